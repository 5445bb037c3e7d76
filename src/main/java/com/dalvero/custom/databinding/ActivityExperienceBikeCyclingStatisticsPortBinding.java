/*
 * Binds a variant of the cycling statistics screen that adds a pull-to-refresh container and a
 * finish control, but has no view-model field. The class is abstract and extends ViewDataBinding.
 * Its constructor sends the binding component, root view and local field count to the superclass,
 * then assigns each view once to a public final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityExperienceBikeCyclingStatisticsPortBinding extends ViewDataBinding {

  @NonNull
  public final CommonTabLayout commonTabLayout;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Nested binding for the common toolbar rather than the white toolbar used by the other
   * statistics binding; its views are fields of this object.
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

  /**
   * Typed as AppCompatImageView despite the tv prefix, so TextView methods such as setText are not
   * available on it.
   */
  @NonNull
  public final AppCompatImageView tvFinishExperience;

  /**
   * Kept beside commonTabLayout as a separate field; this class does not link the two.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Arguments are stored by position, and most share the AppCompatTextView type, so swapped
   * arguments compile silently.
   */
  public ActivityExperienceBikeCyclingStatisticsPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonTabLayout commonTabLayout,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAllCarbonEmission, AppCompatTextView tvAllCarbonEmissionUnit,
      AppCompatTextView tvAllCyclingTime, AppCompatTextView tvAllDays,
      AppCompatTextView tvAllDaysUnit, AppCompatTextView tvAllMileage,
      AppCompatTextView tvAllMileageUnit, AppCompatTextView tvAllTimeUnit,
      AppCompatImageView tvFinishExperience, ViewPager2 viewPager2) {
    // Java requires this superclass call before the field assignments.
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
    this.tvFinishExperience = tvFinishExperience;
    this.viewPager2 = viewPager2;
  }
}
