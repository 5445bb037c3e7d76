/*
 * Holds sixteen final view references for a pressure-monitoring screen: a SmartRefreshLayout, a
 * common toolbar binding, two LinearLayoutCompat containers, three image views and nine text
 * views. The constructor only stores what it receives. A generated Impl subclass supplies each
 * reference from its bindings array and does all the rebinding. No variables are declared, so
 * these fields are the whole public surface.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActivityExperiencePressureMonitoringBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivFrontStatus;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivRearStatus;
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llFrontWheel;
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llRearWheel;
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
  /**
   * Holds the included toolbar's own binding rather than a View, so the toolbar's views are
   * reached through it.
   */
  @NonNull
  public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvBindFront;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvBindRear;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView tvFinishExperience;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFrontAbnormal;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPressure;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPressure2;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPressureNumber;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPressureNumber2;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvRearAbnormal;
  /**
   * Filled from slot 17, whose id the Impl takes from a separate R class.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTime;

  /**
   * Nine parameters share the AppCompatTextView type and three share AppCompatImageView, so the
   * compiler cannot catch two of them being swapped; the Impl must keep this exact order, for
   * example slot 6 as tvPressure and slot 13 as tvPressure2.
   */
  public ActivityExperiencePressureMonitoringBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.appcompat.widget.AppCompatImageView ivFrontStatus,
      androidx.appcompat.widget.AppCompatImageView ivRearStatus,
      androidx.appcompat.widget.LinearLayoutCompat llFrontWheel,
      androidx.appcompat.widget.LinearLayoutCompat llRearWheel,
      com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout,
      com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar,
      androidx.appcompat.widget.AppCompatTextView tvBindFront,
      androidx.appcompat.widget.AppCompatTextView tvBindRear,
      androidx.appcompat.widget.AppCompatImageView tvFinishExperience,
      androidx.appcompat.widget.AppCompatTextView tvFrontAbnormal,
      androidx.appcompat.widget.AppCompatTextView tvPressure,
      androidx.appcompat.widget.AppCompatTextView tvPressure2,
      androidx.appcompat.widget.AppCompatTextView tvPressureNumber,
      androidx.appcompat.widget.AppCompatTextView tvPressureNumber2,
      androidx.appcompat.widget.AppCompatTextView tvRearAbnormal,
      androidx.appcompat.widget.AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFrontStatus = ivFrontStatus;
    this.ivRearStatus = ivRearStatus;
    this.llFrontWheel = llFrontWheel;
    this.llRearWheel = llRearWheel;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvBindFront = tvBindFront;
    this.tvBindRear = tvBindRear;
    this.tvFinishExperience = tvFinishExperience;
    this.tvFrontAbnormal = tvFrontAbnormal;
    this.tvPressure = tvPressure;
    this.tvPressure2 = tvPressure2;
    this.tvPressureNumber = tvPressureNumber;
    this.tvPressureNumber2 = tvPressureNumber2;
    this.tvRearAbnormal = tvRearAbnormal;
    this.tvTime = tvTime;
  }
}
