/*
 * Holds direct references to the views of a statistics screen: two MPAndroidChart BarCharts,
 * period tabs, value and unit texts, rank views, a RecyclerView inside a SmartRefreshLayout and a
 * two-icon toolbar binding. The constructor passes the root view to ViewDataBinding and stores
 * each widget in a public final field. Callers load chart data, list adapters and texts through
 * those fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract, so only a subclass supplying the views can be created.
 */
public abstract class ActivityBikeMileagesStatisticsBinding extends ViewDataBinding {
  /**
   * An MPAndroidChart BarChart, which draws nothing until a caller sets its data and, after
   * changing it, calls invalidate.
   */
  @NonNull
  public final BarChart barChartAh;

  /**
   * A second, independent BarChart with its own data and axis settings; configuring one leaves the
   * other unchanged.
   */
  @NonNull
  public final BarChart barChartKM;

  @NonNull
  public final ConstraintLayout clRank;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivRankHint;

  @NonNull
  public final AppCompatImageView ivRankStart;

  @NonNull
  public final AppCompatImageView ivTripRank;

  @NonNull
  public final LinearLayoutCompat llCard;

  @NonNull
  public final LinearLayoutCompat llTable;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Refresh and load-more callbacks come from this layout, and callers must end each one on it so
   * the indicator stops.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * ViewToolbarCommonTwoIconBinding, unlike the common toolbar of the other screens, so the
   * toolbar fields on offer differ.
   */
  @NonNull
  public final ViewToolbarCommonTwoIconBinding toolbar;

  /**
   * The only plain TextView here; every other text field is an AppCompatTextView.
   */
  @NonNull
  public final TextView tvAhTitle;

  @NonNull
  public final AppCompatTextView tvAll;

  @NonNull
  public final AppCompatTextView tvDay;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvDurationUnit;

  @NonNull
  public final AppCompatTextView tvElectricity;

  @NonNull
  public final AppCompatTextView tvElectricityUnit;

  @NonNull
  public final AppCompatTextView tvMileage;

  @NonNull
  public final AppCompatTextView tvMileageUnit;

  @NonNull
  public final AppCompatTextView tvMonth;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRank1;

  @NonNull
  public final AppCompatTextView tvRank2;

  @NonNull
  public final AppCompatTextView tvSpeed;

  @NonNull
  public final AppCompatTextView tvSpeedUnit;

  @NonNull
  public final AppCompatTextView tvWeek;

  /**
   * With over twenty AppCompatTextView parameters in a row, a swapped pair compiles silently, so
   * keep the order in step with the assignments.
   */
  public ActivityBikeMileagesStatisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BarChart barChartAh, BarChart barChartKM, ConstraintLayout clRank,
      AppCompatImageView ivArrow, AppCompatImageView ivRankHint, AppCompatImageView ivRankStart,
      AppCompatImageView ivTripRank, LinearLayoutCompat llCard, LinearLayoutCompat llTable,
      RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonTwoIconBinding toolbar, TextView tvAhTitle, AppCompatTextView tvAll,
      AppCompatTextView tvDay, AppCompatTextView tvDuration, AppCompatTextView tvDurationUnit,
      AppCompatTextView tvElectricity, AppCompatTextView tvElectricityUnit,
      AppCompatTextView tvMileage, AppCompatTextView tvMileageUnit, AppCompatTextView tvMonth,
      AppCompatTextView tvRank, AppCompatTextView tvRank1, AppCompatTextView tvRank2,
      AppCompatTextView tvSpeed, AppCompatTextView tvSpeedUnit, AppCompatTextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barChartAh = barChartAh;
    this.barChartKM = barChartKM;
    this.clRank = clRank;
    this.ivArrow = ivArrow;
    this.ivRankHint = ivRankHint;
    this.ivRankStart = ivRankStart;
    this.ivTripRank = ivTripRank;
    this.llCard = llCard;
    this.llTable = llTable;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvAhTitle = tvAhTitle;
    this.tvAll = tvAll;
    this.tvDay = tvDay;
    this.tvDuration = tvDuration;
    this.tvDurationUnit = tvDurationUnit;
    this.tvElectricity = tvElectricity;
    this.tvElectricityUnit = tvElectricityUnit;
    this.tvMileage = tvMileage;
    this.tvMileageUnit = tvMileageUnit;
    this.tvMonth = tvMonth;
    this.tvRank = tvRank;
    this.tvRank1 = tvRank1;
    this.tvRank2 = tvRank2;
    this.tvSpeed = tvSpeed;
    this.tvSpeedUnit = tvSpeedUnit;
    // Fields are final and set once; a null argument is stored as given.
    this.tvWeek = tvWeek;
  }
}
