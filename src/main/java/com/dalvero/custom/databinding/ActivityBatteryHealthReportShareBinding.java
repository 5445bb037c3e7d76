package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.RadarChart;

/**
 * Views of activity_battery_health_report_share.
 */
public abstract class ActivityBatteryHealthReportShareBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCard;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final ImageFilterView ivHead;

  @NonNull
  public final ImageFilterView ivLogo;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final ConstraintLayout llShare;

  @NonNull
  public final LinearLayoutCompat llView;

  @NonNull
  public final LinearLayoutCompat llWechat;

  @NonNull
  public final LinearLayoutCompat llWechatCircle;

  @NonNull
  public final RadarChart radarChart;

  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvChargerCount;

  @NonNull
  public final AppCompatTextView tvDeepPct;

  @NonNull
  public final AppCompatTextView tvDeepPctHint;

  @NonNull
  public final AppCompatTextView tvEvaluate;

  @NonNull
  public final AppCompatTextView tvEvaluateHint;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvUploadCount;

  @NonNull
  public final AppCompatTextView tvUserNickname;

  @NonNull
  public final AppCompatTextView tvWechat;

  @NonNull
  public final AppCompatTextView tvWechatCircle;

  protected ActivityBatteryHealthReportShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCard, AppCompatImageView ivBg,
      AppCompatImageView ivBike, ImageFilterView ivHead, ImageFilterView ivLogo,
      LinearLayoutCompat llBottom, LinearLayoutCompat llSave, ConstraintLayout llShare,
      LinearLayoutCompat llView, LinearLayoutCompat llWechat, LinearLayoutCompat llWechatCircle,
      RadarChart radarChart, ViewToolbarCommonBinding toolbar, AppCompatTextView tvBikeName,
      AppCompatTextView tvCancel, AppCompatTextView tvChargerCount, AppCompatTextView tvDeepPct,
      AppCompatTextView tvDeepPctHint, AppCompatTextView tvEvaluate,
      AppCompatTextView tvEvaluateHint, AppCompatTextView tvSave, AppCompatTextView tvUploadCount,
      AppCompatTextView tvUserNickname, AppCompatTextView tvWechat,
      AppCompatTextView tvWechatCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCard = clCard;
    this.ivBg = ivBg;
    this.ivBike = ivBike;
    this.ivHead = ivHead;
    this.ivLogo = ivLogo;
    this.llBottom = llBottom;
    this.llSave = llSave;
    this.llShare = llShare;
    this.llView = llView;
    this.llWechat = llWechat;
    this.llWechatCircle = llWechatCircle;
    this.radarChart = radarChart;
    this.toolbar = toolbar;
    this.tvBikeName = tvBikeName;
    this.tvCancel = tvCancel;
    this.tvChargerCount = tvChargerCount;
    this.tvDeepPct = tvDeepPct;
    this.tvDeepPctHint = tvDeepPctHint;
    this.tvEvaluate = tvEvaluate;
    this.tvEvaluateHint = tvEvaluateHint;
    this.tvSave = tvSave;
    this.tvUploadCount = tvUploadCount;
    this.tvUserNickname = tvUserNickname;
    this.tvWechat = tvWechat;
    this.tvWechatCircle = tvWechatCircle;
  }
}
