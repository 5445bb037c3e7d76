/*
 * Exposes a layout's views as final typed fields: image and text views, a RecyclerView, a
 * SmartRefreshLayout and a nested toolbar binding. Alongside them it holds one replaceable view
 * model reference. The constructor hands its first three arguments to ViewDataBinding and stores
 * the twenty remaining views in matching fields, in declaration order. The view model field is the
 * only state that can change after construction, and it starts null because the constructor never
 * assigns it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeTripInfoViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityTripInfoBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRank;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatImageView ivRankHint;

    @NonNull
    public final AppCompatImageView ivRankStart;

    @NonNull
    public final AppCompatImageView ivTripRank;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Holds the SmartRefreshLayout as its concrete library type, so its refresh API is available
     * without a cast.
     */
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    /**
     * A nested binding rather than a View, so the toolbar's own child views are reached through
     * this object.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvAllCarbonEmission;

    @NonNull
    public final AppCompatTextView tvAllCarbonEmissionUnit;

    @NonNull
    public final AppCompatTextView tvAllCyclingTime;

    @NonNull
    public final AppCompatTextView tvAllDays;

    @NonNull
    public final AppCompatTextView tvAllDaysUnit;

    @NonNull
    public final AppCompatTextView tvAllMileage;

    @NonNull
    public final AppCompatTextView tvAllMileageUnit;

    @NonNull
    public final AppCompatTextView tvAllTimeUnit;

    @NonNull
    public final AppCompatTextView tvDetail;

    @NonNull
    public final AppCompatTextView tvRank;

    @NonNull
    public final AppCompatTextView tvRank1;

    @NonNull
    public final AppCompatTextView tvRank2;

    @Bindable
    public BikeTripInfoViewModel mBikeTripInfoViewModel;

    public ActivityTripInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clRank, AppCompatImageView ivArrow, AppCompatImageView ivRankHint,
            AppCompatImageView ivRankStart, AppCompatImageView ivTripRank, RecyclerView recycler,
            SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvAllCarbonEmission, AppCompatTextView tvAllCarbonEmissionUnit,
            AppCompatTextView tvAllCyclingTime, AppCompatTextView tvAllDays,
            AppCompatTextView tvAllDaysUnit, AppCompatTextView tvAllMileage,
            AppCompatTextView tvAllMileageUnit, AppCompatTextView tvAllTimeUnit,
            AppCompatTextView tvDetail, AppCompatTextView tvRank, AppCompatTextView tvRank1,
            AppCompatTextView tvRank2) {
        // Four AppCompatImageView and twelve AppCompatTextView parameters run in sequence. The
        // compiler cannot catch two of the same type being swapped, so callers must pass views in
        // exactly this order. Nothing here checks for null.
        super(_bindingComponent, _root, _localFieldCount);
        this.clRank = clRank;
        this.ivArrow = ivArrow;
        this.ivRankHint = ivRankHint;
        this.ivRankStart = ivRankStart;
        this.ivTripRank = ivTripRank;
        this.recycler = recycler;
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.tvAllCarbonEmission = tvAllCarbonEmission;
        this.tvAllCarbonEmissionUnit = tvAllCarbonEmissionUnit;
        this.tvAllCyclingTime = tvAllCyclingTime;
        this.tvAllDays = tvAllDays;
        this.tvAllDaysUnit = tvAllDaysUnit;
        this.tvAllMileage = tvAllMileage;
        this.tvAllMileageUnit = tvAllMileageUnit;
        this.tvAllTimeUnit = tvAllTimeUnit;
        this.tvDetail = tvDetail;
        this.tvRank = tvRank;
        this.tvRank1 = tvRank1;
        this.tvRank2 = tvRank2;
    }
}
