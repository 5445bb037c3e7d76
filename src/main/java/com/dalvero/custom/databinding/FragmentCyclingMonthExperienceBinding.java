/*
 * Holds fixed references to the views of one layout: a bar chart, a constraint layout and eight
 * text views, so callers reach them as fields instead of looking them up. Being abstract, it is
 * used only through a subclass, which must pass every view already resolved. The constructor hands
 * the root and bookkeeping values to ViewDataBinding and then stores each view once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentCyclingMonthExperienceBinding extends ViewDataBinding {
  /**
   * The chart comes from the MPAndroidChart library; this class only holds it and sets no data or
   * styling.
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
   * After _localFieldCount, arguments map to fields by position; eight share the AppCompatTextView
   * type, so swapping two still compiles but binds the wrong views.
   */
  public FragmentCyclingMonthExperienceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChart, ConstraintLayout llTime,
      AppCompatTextView tvOnceCarbonemission, AppCompatTextView tvOnceCarbonemissionHint,
      AppCompatTextView tvOnceCarbonemissionUnit, AppCompatTextView tvOnceTotalMileage,
      AppCompatTextView tvOnceTotalMileageHint, AppCompatTextView tvOnceTotalMileageUnit,
      AppCompatTextView tvOnceTotalTime, AppCompatTextView tvOnceTotalTimeHint) {
    // Java requires this call first; ViewDataBinding keeps the root view and binding component.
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
