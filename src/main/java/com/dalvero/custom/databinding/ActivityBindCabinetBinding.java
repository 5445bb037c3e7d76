/*
 * Declares the view references for the cabinet screen, which are a bind button, two image views,
 * an item row and an included bike toolbar, plus a bindable BindCabinetVM. A subclass fills these
 * fields from its mapped view array and does the actual binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.BindCabinetVM;

/**
 * 绑定柜子
 */
public abstract class ActivityBindCabinetBinding extends ViewDataBinding {

    /**
     * The subclass's setBindCabinetVM writes this field and also marks it dirty and schedules a
     * rebind. Assigning the field directly skips both steps.
     */
    @Bindable
    public BindCabinetVM mBindCabinetVM;
    @NonNull
    public final AppCompatButton btnBind;
    @NonNull
    public final AppCompatImageView ivBike;
    @NonNull
    public final AppCompatImageView ivCenter;
    @NonNull
    public final LinearLayoutCompat llItem;
    @NonNull
    public final ViewActivityToolbarBikeBinding toolbar;

    /**
     * _localFieldCount tells ViewDataBinding how many observer slots to reserve. The views passed
     * in must already be inflated, and each one is stored unchanged.
     */
    public ActivityBindCabinetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatButton btnBind
            , AppCompatImageView ivBike
            , AppCompatImageView ivCenter
            , LinearLayoutCompat llItem
            , ViewActivityToolbarBikeBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBind = btnBind;
        this.ivBike = ivBike;
        this.ivCenter = ivCenter;
        this.llItem = llItem;
        this.toolbar = toolbar;
    }

}
