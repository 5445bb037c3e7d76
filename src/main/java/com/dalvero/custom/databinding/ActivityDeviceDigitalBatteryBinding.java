/*
 * Holds 27 view references for one screen: an ArcProgress, two ConstraintLayouts, two image views,
 * a plain View named line1, two LinearLayoutCompat rows, a NestedScrollView, a SmartRefreshLayout,
 * a ViewActivityToolbarBikeBinding toolbar and 16 AppCompatTextView labels. It declares no
 * @Bindable view model field, unlike the cabinet and digital battery bindings in this document, so
 * nothing here links the layout to a view model. The constructor hands the base arguments to
 * ViewDataBinding, then stores each view once in a final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityDeviceDigitalBatteryBinding extends ViewDataBinding {

  /**
   * An ArcProgress from com.github.lzyzsd.circleprogress. ActivityDigitalBatteryBinding uses the
   * same field name for a material CircularProgressIndicator, so calls made on arcProgress do not
   * carry over between the two classes.
   */
  @NonNull
  public final ArcProgress arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final ConstraintLayout clRefresh;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivCharging;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayoutCompat llHealth;

  @NonNull
  public final LinearLayoutCompat llHistory;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewActivityToolbarBikeBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBindCharger;

  /**
   * tvChargerTemperature, tvTemperature and tvTime each come with a Desc and a Hint companion, so
   * each of those readings spans three text views, while tvElectricNum has only a Hint.
   */
  @NonNull
  public final AppCompatTextView tvChargerTemperature;

  @NonNull
  public final AppCompatTextView tvChargerTemperatureDesc;

  @NonNull
  public final AppCompatTextView tvChargerTemperatureHint;

  @NonNull
  public final AppCompatTextView tvChargerid;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  @NonNull
  public final AppCompatTextView tvLeftChargerTime;

  @NonNull
  public final AppCompatTextView tvTemperature;

  @NonNull
  public final AppCompatTextView tvTemperatureDesc;

  @NonNull
  public final AppCompatTextView tvTemperatureHint;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTimeDesc;

  @NonNull
  public final AppCompatTextView tvTimeHint;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  @NonNull
  public final AppCompatTextView tvUseGuide;

  /**
   * Takes 30 arguments: 3 for the base class and 27 views. The 16 AppCompatTextView parameters
   * after toolbar are told apart only by position, so reordering them compiles but attaches labels
   * to the wrong fields.
   */
  public ActivityDeviceDigitalBatteryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ArcProgress arcProgress, ConstraintLayout clBgParent,
      ConstraintLayout clRefresh, AppCompatImageView ivBg, AppCompatImageView ivCharging, View line1,
      LinearLayoutCompat llHealth, LinearLayoutCompat llHistory, NestedScrollView scrollView,
      SmartRefreshLayout smartRefreshLayout, ViewActivityToolbarBikeBinding toolbar,
      AppCompatTextView tvBindCharger, AppCompatTextView tvChargerTemperature,
      AppCompatTextView tvChargerTemperatureDesc, AppCompatTextView tvChargerTemperatureHint,
      AppCompatTextView tvChargerid, AppCompatTextView tvElectricNum,
      AppCompatTextView tvElectricNumHint, AppCompatTextView tvLeftChargerTime,
      AppCompatTextView tvTemperature, AppCompatTextView tvTemperatureDesc,
      AppCompatTextView tvTemperatureHint, AppCompatTextView tvTime, AppCompatTextView tvTimeDesc,
      AppCompatTextView tvTimeHint, AppCompatTextView tvUpdateTime,
      AppCompatTextView tvUseGuide) {
    // Runs before the assignments, so ViewDataBinding's constructor sees none of these fields set.
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.clRefresh = clRefresh;
    this.ivBg = ivBg;
    this.ivCharging = ivCharging;
    this.line1 = line1;
    this.llHealth = llHealth;
    this.llHistory = llHistory;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvBindCharger = tvBindCharger;
    this.tvChargerTemperature = tvChargerTemperature;
    this.tvChargerTemperatureDesc = tvChargerTemperatureDesc;
    this.tvChargerTemperatureHint = tvChargerTemperatureHint;
    this.tvChargerid = tvChargerid;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvLeftChargerTime = tvLeftChargerTime;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureDesc = tvTemperatureDesc;
    this.tvTemperatureHint = tvTemperatureHint;
    this.tvTime = tvTime;
    this.tvTimeDesc = tvTimeDesc;
    this.tvTimeHint = tvTimeHint;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUseGuide = tvUseGuide;
  }

}
