/*
 * Holds a bar chart, a time container and eight text views for a month view of cycling figures,
 * the same set FragmentCyclingDayBinding holds but as an unrelated type. The constructor gives the
 * binding component, root and observed-field count to ViewDataBinding, then fills each final field
 * once. With no view model or setter, values shown in these views come from code that reads the
 * fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentCyclingMonthBinding extends ViewDataBinding {
  /**
   * Chart reference only; data sets and axis setup are applied elsewhere, not in this class.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ConstraintLayout llTime;

  @NonNull
  public final AppCompatTextView tvOnceCarbonemission;

  @NonNull
  public final AppCompatTextView tvOnceCarbonemissionHint;

  @NonNull
  public final AppCompatTextView tvOnceCarbonemissionUnit;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileage;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileageHint;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileageUnit;

  @NonNull
  public final AppCompatTextView tvOnceTotalTime;

  @NonNull
  public final AppCompatTextView tvOnceTotalTimeHint;

  /**
   * Parameter order must match the fields' order used here. Because eight parameters are
   * AppCompatTextView, a caller that swaps tvOnceTotalTime and tvOnceTotalTimeHint compiles
   * without error but gets each view in the other's field.
   */
  public FragmentCyclingMonthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart barChart, ConstraintLayout llTime, AppCompatTextView tvOnceCarbonemission,
      AppCompatTextView tvOnceCarbonemissionHint, AppCompatTextView tvOnceCarbonemissionUnit,
      AppCompatTextView tvOnceTotalMileage, AppCompatTextView tvOnceTotalMileageHint,
      AppCompatTextView tvOnceTotalMileageUnit, AppCompatTextView tvOnceTotalTime,
      AppCompatTextView tvOnceTotalTimeHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barChart = barChart;
    this.llTime = llTime;
    this.tvOnceCarbonemission = tvOnceCarbonemission;
    this.tvOnceCarbonemissionHint = tvOnceCarbonemissionHint;
    this.tvOnceCarbonemissionUnit = tvOnceCarbonemissionUnit;
    this.tvOnceTotalMileage = tvOnceTotalMileage;
    this.tvOnceTotalMileageHint = tvOnceTotalMileageHint;
    this.tvOnceTotalMileageUnit = tvOnceTotalMileageUnit;
    this.tvOnceTotalTime = tvOnceTotalTime;
    this.tvOnceTotalTimeHint = tvOnceTotalTimeHint;
  }
}
