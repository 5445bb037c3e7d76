/*
 * Keeps final references to a trip summary screen: a list, a toolbar binding and eight text views
 * that show totals and their units for carbon emission, cycling time, days and mileage. The
 * constructor fills every view field once. The view model field is the only mutable member and
 * starts null.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeTripInfoVM;

public abstract class ActivityExperienceBikeTripInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * The toolbar here is a ViewActivityToolbarWhiteBinding, not the ViewToolbarCommonBinding that
   * other screens in this package use, so toolbar code written for one type does not carry over to
   * this one.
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

  /**
   * This field is not final and the constructor does not set it, so it stays null until assigned.
   * Any code that reads it must allow for null.
   */
  public ExperienceBikeTripInfoVM mExperienceBikeTripInfoVM;

  /**
   * Arguments are positional, and eight AppCompatTextViews run in a row after the toolbar.
   * Reordering them still compiles but shows a value in the wrong view; for example, swapping
   * tvAllDays and tvAllDaysUnit puts the day count where its unit belongs.
   */
  public ActivityExperienceBikeTripInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, ViewActivityToolbarWhiteBinding toolbar,
      AppCompatTextView tvAllCarbonEmission, AppCompatTextView tvAllCarbonEmissionUnit,
      AppCompatTextView tvAllCyclingTime, AppCompatTextView tvAllDays,
      AppCompatTextView tvAllDaysUnit, AppCompatTextView tvAllMileage,
      AppCompatTextView tvAllMileageUnit, AppCompatTextView tvAllTimeUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvAllCarbonEmission = tvAllCarbonEmission;
    this.tvAllCarbonEmissionUnit = tvAllCarbonEmissionUnit;
    this.tvAllCyclingTime = tvAllCyclingTime;
    this.tvAllDays = tvAllDays;
    this.tvAllDaysUnit = tvAllDaysUnit;
    this.tvAllMileage = tvAllMileage;
    this.tvAllMileageUnit = tvAllMileageUnit;
    this.tvAllTimeUnit = tvAllTimeUnit;
  }
}
