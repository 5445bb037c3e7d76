/*
 * Holds the same bar chart, time container and eight text views as FragmentCyclingDayBinding, but
 * under a separate type, so code written against that class cannot accept this one.
 * ViewDataBinding receives the binding component, root and observed-field count first. Each view
 * then goes into its final field and stays there. No view model or setter is declared.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentCyclingDayExperienceBinding extends ViewDataBinding {
  /**
   * Stored as given; this class puts no data, labels or styling on the chart.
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

  public FragmentCyclingDayExperienceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChart, ConstraintLayout llTime,
      AppCompatTextView tvOnceCarbonemission, AppCompatTextView tvOnceCarbonemissionHint,
      AppCompatTextView tvOnceCarbonemissionUnit, AppCompatTextView tvOnceTotalMileage,
      AppCompatTextView tvOnceTotalMileageHint, AppCompatTextView tvOnceTotalMileageUnit,
      AppCompatTextView tvOnceTotalTime, AppCompatTextView tvOnceTotalTimeHint) {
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
