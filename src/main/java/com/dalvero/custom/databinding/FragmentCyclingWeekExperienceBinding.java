/*
 * Gives callers typed, final access to the views of one layout: a bar chart, a constraint layout
 * and eight text views. The class is abstract, so a subclass resolves the views and calls the
 * constructor. The constructor passes the binding component, root and local field count to
 * ViewDataBinding, then assigns each view once; after construction the references stay fixed for
 * the life of the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentCyclingWeekExperienceBinding extends ViewDataBinding {
  /**
   * Only the reference to the chart is held; any chart data or axis setup happens outside this
   * class.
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
   * Arguments map to fields by position, and eight share the AppCompatTextView type, so a
   * reordered call compiles but binds the wrong views.
   */
  public FragmentCyclingWeekExperienceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChart, ConstraintLayout llTime,
      AppCompatTextView tvOnceCarbonemission, AppCompatTextView tvOnceCarbonemissionHint,
      AppCompatTextView tvOnceCarbonemissionUnit, AppCompatTextView tvOnceTotalMileage,
      AppCompatTextView tvOnceTotalMileageHint, AppCompatTextView tvOnceTotalMileageUnit,
      AppCompatTextView tvOnceTotalTime, AppCompatTextView tvOnceTotalTimeHint) {
    // Must come first under Java rules; ViewDataBinding keeps the root view and binding component.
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
