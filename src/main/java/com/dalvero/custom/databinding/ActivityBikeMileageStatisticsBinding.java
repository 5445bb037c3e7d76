/*
 * Declares the typed view handles for the mileage statistics screen: a title bar, a tab strip,
 * three image views, a list, two refresh containers, a title text and a pager. The constructor
 * passes the binding component, root view and observed-field count to ViewDataBinding, then stores
 * each view once. All ten fields are final, so a subclass must supply every view at construction
 * and none can be replaced afterwards.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeMileageStatisticsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final CommonTabLayout commonTabLayout;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivHelp;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final ViewPager2 viewPager2;

    /**
     * The views after _localFieldCount are assigned in parameter order. Several share a type, such
     * as the three image views or the two refresh layouts, so a subclass that swaps two of them
     * still compiles but puts views in the wrong fields.
     */
    public ActivityBikeMileageStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clTitle, CommonTabLayout commonTabLayout, AppCompatImageView ivBack,
            AppCompatImageView ivHelp, AppCompatImageView ivShare, RecyclerView recycler,
            SmartRefreshLayout refreshLayout, SmartRefreshLayout smartRefreshLayout, AppCompatTextView tvTitle,
            ViewPager2 viewPager2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTitle = clTitle;
        this.commonTabLayout = commonTabLayout;
        this.ivBack = ivBack;
        this.ivHelp = ivHelp;
        this.ivShare = ivShare;
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.smartRefreshLayout = smartRefreshLayout;
        this.tvTitle = tvTitle;
        this.viewPager2 = viewPager2;
    }
}
