/*
 * Holds final references to a statistics screen: a tab layout, a ViewPager2, a pull-to-refresh
 * container, a nested toolbar binding, and eight text views for totals and their units. It also
 * carries a public view-model slot that the constructor leaves unset. The constructor forwards the
 * base arguments to ViewDataBinding and stores the twelve widgets.
 * ActivityBikeCyclingStatisticsPortBinding has the same widgets but no view-model slot.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingStatisticsViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeCyclingStatisticsBinding extends ViewDataBinding {

    /**
     * Not final and not set by the constructor, so it is null until something assigns it; any read
     * before that must allow for null.
     */
    public BikeCyclingStatisticsViewModel mBikeCyclingStatisticsViewModel;

    /**
     * The tab layout and viewPager2 are independent fields with no link made here. Choosing a tab
     * does not change the page unless the code using this binding connects the two.
     */
    @NonNull
    public final CommonTabLayout commonTabLayout;

    /**
     * No refresh or load listener is registered here, so pulling does nothing until one is set on
     * this view.
     */
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    /**
     * Each total has its own unit label: carbon emission, days and mileage pair with their Unit
     * fields, and cycling time pairs with tvAllTimeUnit. Changing a value's scale may therefore
     * need the matching unit label updated too.
     */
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
    public final ViewPager2 viewPager2;

    /**
     * Eight of the twelve widget parameters are AppCompatTextView, so order must match the fields
     * exactly. Passing tvAllDays where tvAllDaysUnit belongs still compiles.
     */
    public ActivityBikeCyclingStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CommonTabLayout commonTabLayout, SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvAllCarbonEmission, AppCompatTextView tvAllCarbonEmissionUnit,
            AppCompatTextView tvAllCyclingTime, AppCompatTextView tvAllDays, AppCompatTextView tvAllDaysUnit,
            AppCompatTextView tvAllMileage, AppCompatTextView tvAllMileageUnit, AppCompatTextView tvAllTimeUnit,
            ViewPager2 viewPager2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commonTabLayout = commonTabLayout;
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
        this.viewPager2 = viewPager2;
    }
}
