/*
 * Stores final references to the views of one layout: a bar chart, a constraint layout and eight
 * text views. A subclass must find those views and pass them in. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding and then assigns every field
 * exactly once. The field set is the same as in FragmentCyclingTimeBinding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentCyclingWeekBinding extends ViewDataBinding {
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
   * Eight AppCompatTextView parameters mean only positional order keeps each view in its intended
   * field.
   */
  public FragmentCyclingWeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart barChart, ConstraintLayout llTime, AppCompatTextView tvOnceCarbonemission,
      AppCompatTextView tvOnceCarbonemissionHint, AppCompatTextView tvOnceCarbonemissionUnit,
      AppCompatTextView tvOnceTotalMileage, AppCompatTextView tvOnceTotalMileageHint,
      AppCompatTextView tvOnceTotalMileageUnit, AppCompatTextView tvOnceTotalTime,
      AppCompatTextView tvOnceTotalTimeHint) {
    // Java requires this call before the assignments; ViewDataBinding keeps the root returned by
    // getRoot().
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
