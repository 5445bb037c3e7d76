/*
 * Holds final references to the views of one layout: a bar chart, three LinearLayoutCompat
 * containers and four text views. A subclass resolves those views and passes them to the
 * constructor. The constructor forwards the root and bookkeeping values to ViewDataBinding and
 * then stores each view once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentExperienceCyclingDayBinding extends ViewDataBinding {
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
   * Same-typed parameters are matched to fields by position, three containers and four text views,
   * so swapping two of them compiles but misbinds.
   */
  public FragmentExperienceCyclingDayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChart, LinearLayoutCompat llCarbonEmission,
      LinearLayoutCompat llDistance, LinearLayoutCompat llTime,
      AppCompatTextView tvOnceCarbonemission, AppCompatTextView tvOnceTotalDate,
      AppCompatTextView tvOnceTotalMileage, AppCompatTextView tvOnceTotalTime) {
    // Runs first; ViewDataBinding keeps the root view.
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
