package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.widget.AutoLinkStyleTextView;
import com.github.mikephil.charting.charts.RadarChart;

/**
 * Views of activity_battery_health_report.
 */
public abstract class ActivityBatteryHealthReportBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDetection;

  @NonNull
  public final RadarChart radarChart;

  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAdvice;

  @NonNull
  public final AppCompatTextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvChargerCount;

  @NonNull
  public final AppCompatTextView tvDeep;

  @NonNull
  public final AppCompatTextView tvDeepPct;

  @NonNull
  public final AppCompatTextView tvDeepPctHint;

  @NonNull
  public final AutoLinkStyleTextView tvEvaluate;

  @NonNull
  public final AppCompatTextView tvEvaluateHint;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  @NonNull
  public final AppCompatTextView tvUploadCount;

  protected ActivityBatteryHealthReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnDetection, RadarChart radarChart,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAdvice, AppCompatTextView tvBikeName,
      AppCompatTextView tvChargerCount, AppCompatTextView tvDeep, AppCompatTextView tvDeepPct,
      AppCompatTextView tvDeepPctHint, AutoLinkStyleTextView tvEvaluate,
      AppCompatTextView tvEvaluateHint, AppCompatTextView tvUpdateTime,
      AppCompatTextView tvUploadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetection = btnDetection;
    this.radarChart = radarChart;
    this.toolbar = toolbar;
    this.tvAdvice = tvAdvice;
    this.tvBikeName = tvBikeName;
    this.tvChargerCount = tvChargerCount;
    this.tvDeep = tvDeep;
    this.tvDeepPct = tvDeepPct;
    this.tvDeepPctHint = tvDeepPctHint;
    this.tvEvaluate = tvEvaluate;
    this.tvEvaluateHint = tvEvaluateHint;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUploadCount = tvUploadCount;
  }
}
