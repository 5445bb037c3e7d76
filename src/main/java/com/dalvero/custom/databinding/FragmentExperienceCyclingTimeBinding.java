/*
 * Keeps final references to a layout's bar chart, three LinearLayoutCompat containers and four
 * text views, so callers use fields instead of lookups. A subclass must supply the resolved views.
 * The constructor gives the binding component, root and local field count to ViewDataBinding, then
 * stores each view so it cannot be reassigned.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentExperienceCyclingTimeBinding extends ViewDataBinding {
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final LinearLayoutCompat llCarbonEmission;

  @NonNull
  public final LinearLayoutCompat llDistance;

  @NonNull
  public final LinearLayoutCompat llTime;

  @NonNull
  public final AppCompatTextView tvOnceCarbonemission;

  @NonNull
  public final AppCompatTextView tvOnceTotalDate;

  @NonNull
  public final AppCompatTextView tvOnceTotalMileage;

  @NonNull
  public final AppCompatTextView tvOnceTotalTime;

  /**
   * Parameters map to fields by position; the repeated view types mean a swapped argument compiles
   * but binds the wrong view.
   */
  public FragmentExperienceCyclingTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChart, LinearLayoutCompat llCarbonEmission,
      LinearLayoutCompat llDistance, LinearLayoutCompat llTime,
      AppCompatTextView tvOnceCarbonemission, AppCompatTextView tvOnceTotalDate,
      AppCompatTextView tvOnceTotalMileage, AppCompatTextView tvOnceTotalTime) {
    // Must run before the assignments; ViewDataBinding stores the root.
    super(_bindingComponent, _root, _localFieldCount);
    this.barChart = barChart;
    this.llCarbonEmission = llCarbonEmission;
    this.llDistance = llDistance;
    this.llTime = llTime;
    this.tvOnceCarbonemission = tvOnceCarbonemission;
    this.tvOnceTotalDate = tvOnceTotalDate;
    this.tvOnceTotalMileage = tvOnceTotalMileage;
    this.tvOnceTotalTime = tvOnceTotalTime;
  }
}
