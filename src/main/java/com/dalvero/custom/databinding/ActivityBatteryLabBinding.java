/*
 * Declares the typed handle for the battery lab layout: it exposes three bar charts, three line
 * charts, a radar chart, two radio buttons, a radio group, two text views and the included
 * toolbar's binding, and holds a bindable BatteryLabVM, leaving lookup and binding to a subclass.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.dalvero.custom.review.viewModel.BatteryLabVM;

public abstract class ActivityBatteryLabBinding extends ViewDataBinding {

  @NonNull
  public final BarChart firstBarChart;

  @NonNull
  public final BarChart secondBarChart;

  @NonNull
  public final BarChart thirdBarChart;

  @NonNull
  public final LineChart firstLineChart;

  @NonNull
  public final LineChart secondLineChart;

  @NonNull
  public final LineChart thirdLineChart;

  @NonNull
  public final RadioButton firstRadioButton;

  @NonNull
  public final RadioButton secondRadioButton;

  @NonNull
  public final RadarChart radarChart;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ViewActivityToolbarBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  /**
   * Starts null; the constructor does not set it.
   */
  @Bindable
  protected BatteryLabVM viewModel;

  /**
   * Takes every view already located by the caller and stores each in its final field;
   * _localFieldCount goes to ViewDataBinding as the number of observable slots.
   */
  protected ActivityBatteryLabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart firstBarChart, BarChart secondBarChart, BarChart thirdBarChart,
      LineChart firstLineChart, LineChart secondLineChart, LineChart thirdLineChart,
      RadioButton firstRadioButton, RadioButton secondRadioButton, RadarChart radarChart,
      RadioGroup radioGroup, ViewActivityToolbarBinding toolbarBinding,
      AppCompatTextView firstTextView, AppCompatTextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstBarChart = firstBarChart;
    this.secondBarChart = secondBarChart;
    this.thirdBarChart = thirdBarChart;
    this.firstLineChart = firstLineChart;
    this.secondLineChart = secondLineChart;
    this.thirdLineChart = thirdLineChart;
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.radarChart = radarChart;
    this.radioGroup = radioGroup;
    this.toolbarBinding = toolbarBinding;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }
}
