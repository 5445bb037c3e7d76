/*
 * Holds typed references to a bar chart, a time container and eight text views of a day view of
 * cycling figures. It has no view model and no method besides the constructor. The constructor
 * forwards the binding component, root and observed-field count to ViewDataBinding, then stores
 * each view in a final field, after which none of them change.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentCyclingDayBinding extends ViewDataBinding {
  /**
   * MPAndroidChart BarChart kept as given; this class sets no entries, axes or styling on it.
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
   * Ten views arrive in the fields' order and are copied by position. The eight text views share
   * one type, so swapping two, for example tvOnceTotalMileage and tvOnceTotalMileageUnit, still
   * compiles but stores each in the other's field.
   */
  public FragmentCyclingDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
