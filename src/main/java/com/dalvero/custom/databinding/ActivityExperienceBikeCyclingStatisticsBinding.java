/*
 * Binds a cycling statistics screen: a tab strip, a ViewPager2, a white toolbar, and text views
 * for total days, mileage, time and carbon emission along with their unit labels. The abstract
 * class extends ViewDataBinding; its constructor passes the binding component, root view and local
 * field count to the superclass, then stores each view in a public final field. A nullable
 * view-model field, never set by the constructor, begins as null.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingStatisticsVM;

public abstract class ActivityExperienceBikeCyclingStatisticsBinding extends ViewDataBinding {

  /**
   * The tab strip and viewPager2 are stored as independent fields; this class does not link their
   * selection in any way.
   */
  @NonNull
  public final CommonTabLayout commonTabLayout;

  /**
   * Nested binding for the white toolbar layout rather than a View.
   */
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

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
   * Not final and not assigned in the constructor, so it is null until a caller sets it.
   */
  @Nullable
  public ExperienceBikeCyclingStatisticsVM mExperienceBikeCyclingStatisticsVM;

  /**
   * Parameters are matched to fields by position; eight are AppCompatTextView, so a swap compiles
   * but binds the wrong views.
   */
  public ActivityExperienceBikeCyclingStatisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonTabLayout commonTabLayout,
      ViewActivityToolbarWhiteBinding toolbar, AppCompatTextView tvAllCarbonEmission,
      AppCompatTextView tvAllCarbonEmissionUnit, AppCompatTextView tvAllCyclingTime,
      AppCompatTextView tvAllDays, AppCompatTextView tvAllDaysUnit,
      AppCompatTextView tvAllMileage, AppCompatTextView tvAllMileageUnit,
      AppCompatTextView tvAllTimeUnit, ViewPager2 viewPager2) {
    // Has to run before the field assignments, because Java requires the superclass constructor
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.commonTabLayout = commonTabLayout;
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
