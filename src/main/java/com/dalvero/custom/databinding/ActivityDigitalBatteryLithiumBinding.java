/*
 * Holds typed references to the views of one battery screen so callers use fields instead of
 * looking up each view by id. The class extends ViewDataBinding and is abstract, so only a
 * subclass can build it through the single constructor. That constructor first hands the binding
 * component, root view and local field count to the superclass, then stores each view once in a
 * public final field. No field can be reassigned after construction, so the set of bound views is
 * fixed for the life of the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityDigitalBatteryLithiumBinding extends ViewDataBinding {

  /**
   * Typed as ArcProgress from the circleprogress library, not the Material indicator that the
   * other battery bindings use, so that library's own progress methods apply.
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
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * A nested binding object rather than a View; the toolbar's own child views are reached through
   * its fields.
   */
  @NonNull
  public final ViewActivityToolbarBikeBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBindCharger;

  @NonNull
  public final AppCompatTextView tvChargerid;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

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
   * Arguments map onto fields by position. Many share the AppCompatTextView type, so passing two
   * of them in swapped order still compiles but binds the wrong views.
   */
  public ActivityDigitalBatteryLithiumBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ArcProgress arcProgress, ConstraintLayout clBgParent,
      ConstraintLayout clRefresh, AppCompatImageView ivBg, AppCompatImageView ivCharging, View line1,
      NestedScrollView scrollView, SmartRefreshLayout smartRefreshLayout,
      ViewActivityToolbarBikeBinding toolbar, AppCompatTextView tvBindCharger,
      AppCompatTextView tvChargerid, AppCompatTextView tvElectricNum,
      AppCompatTextView tvElectricNumHint, AppCompatTextView tvTemperature,
      AppCompatTextView tvTemperatureDesc, AppCompatTextView tvTemperatureHint,
      AppCompatTextView tvTime, AppCompatTextView tvTimeDesc, AppCompatTextView tvTimeHint,
      AppCompatTextView tvUpdateTime, AppCompatTextView tvUseGuide) {
    // Java requires this call before any field assignment; the superclass keeps the root view and
    // uses the local field count to size its tracking of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    // @NonNull on the fields is only an annotation: each assignment stores whatever reference was
    // passed, with no check.
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.clRefresh = clRefresh;
    this.ivBg = ivBg;
    this.ivCharging = ivCharging;
    this.line1 = line1;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvBindCharger = tvBindCharger;
    this.tvChargerid = tvChargerid;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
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
