package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Views of fragment_bike_mileage_statistics that its screen uses: the mileage and the battery
 * consumption charts, and the four texts of the selected bar.
 */
public abstract class FragmentBikeMileageStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final BarChart barChartAh;

  @NonNull
  public final BarChart barChartKM;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvElectricity;

  @NonNull
  public final AppCompatTextView tvMileage;

  @NonNull
  public final AppCompatTextView tvSpeed;

  protected FragmentBikeMileageStatisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChartAh, BarChart barChartKM, AppCompatTextView tvDuration,
      AppCompatTextView tvElectricity, AppCompatTextView tvMileage, AppCompatTextView tvSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barChartAh = barChartAh;
    this.barChartKM = barChartKM;
    this.tvDuration = tvDuration;
    this.tvElectricity = tvElectricity;
    this.tvMileage = tvMileage;
    this.tvSpeed = tvSpeed;
  }
}
