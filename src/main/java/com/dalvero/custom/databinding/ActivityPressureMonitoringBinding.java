/*
 * Holds the views of a pressure monitoring screen as public final fields so callers can reach them
 * after binding. There are fourteen views plus one included toolbar binding.
 * ActivityPressureMonitoringBindingImpl supplies each one from a slot filled by mapBindings and
 * passes them through this constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings("unused")
public abstract class ActivityPressureMonitoringBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivFrontStatus;

  @NonNull
  public final AppCompatImageView ivRearStatus;

  @NonNull
  public final LinearLayoutCompat llFrontWheel;

  @NonNull
  public final LinearLayoutCompat llRearWheel;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The subclass builds this with ViewToolbarCommonBinding.bind from slot 2 and passes null when
   * that slot held no view.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBindFront;

  @NonNull
  public final AppCompatTextView tvBindRear;

  @NonNull
  public final AppCompatTextView tvFrontAbnormal;

  @NonNull
  public final AppCompatTextView tvPressure;

  @NonNull
  public final AppCompatTextView tvPressure2;

  @NonNull
  public final AppCompatTextView tvPressureNumber;

  @NonNull
  public final AppCompatTextView tvPressureNumber2;

  @NonNull
  public final AppCompatTextView tvRearAbnormal;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Hands the component, root and local field count to ViewDataBinding first, then stores each
   * argument unchanged. The subclass passes a count of 0 because it observes no fields. Arguments
   * must arrive in exactly this order, since adjacent parameters share a type and a swap would
   * still compile.
   */
  public ActivityPressureMonitoringBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivFrontStatus, AppCompatImageView ivRearStatus,
      LinearLayoutCompat llFrontWheel, LinearLayoutCompat llRearWheel,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvBindFront, AppCompatTextView tvBindRear,
      AppCompatTextView tvFrontAbnormal, AppCompatTextView tvPressure, AppCompatTextView tvPressure2,
      AppCompatTextView tvPressureNumber, AppCompatTextView tvPressureNumber2,
      AppCompatTextView tvRearAbnormal, AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFrontStatus = ivFrontStatus;
    this.ivRearStatus = ivRearStatus;
    this.llFrontWheel = llFrontWheel;
    this.llRearWheel = llRearWheel;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvBindFront = tvBindFront;
    this.tvBindRear = tvBindRear;
    this.tvFrontAbnormal = tvFrontAbnormal;
    this.tvPressure = tvPressure;
    this.tvPressure2 = tvPressure2;
    this.tvPressureNumber = tvPressureNumber;
    this.tvPressureNumber2 = tvPressureNumber2;
    this.tvRearAbnormal = tvRearAbnormal;
    this.tvTime = tvTime;
  }
}
