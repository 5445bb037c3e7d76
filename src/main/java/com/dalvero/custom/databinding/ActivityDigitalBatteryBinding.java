/*
 * Exposes 15 views of one screen and a DigitalBatteryVM field marked @Bindable. The views are a
 * CircularProgressIndicator, a ConstraintLayout, an image view named ivRefresh, a
 * LinearLayoutCompat, a NestedScrollView, a ViewToolbarCommonBinding toolbar and nine
 * AppCompatTextView labels; there is no SmartRefreshLayout. The constructor lets ViewDataBinding
 * set up first, then stores each view once, leaving the view model field for later assignment.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalvero.custom.newversion.ui.viewModel.bike.DigitalBatteryVM;

public abstract class ActivityDigitalBatteryBinding extends ViewDataBinding {

  /**
   * A material CircularProgressIndicator despite the arcProgress name, so it takes that
   * component's progress API rather than that of the ArcProgress type used by
   * ActivityDeviceDigitalBatteryBinding.
   */
  @NonNull
  public final CircularProgressIndicator arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final LinearLayoutCompat llElectricNum;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvChargerInfo;

  @NonNull
  public final AppCompatTextView tvChargerid;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  @NonNull
  public final AppCompatTextView tvHeath;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvLeftChargerTime;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  @NonNull
  public final AppCompatTextView tvUserGuide;

  @Bindable
  public DigitalBatteryVM mDigitalBatteryVm;

  /**
   * 3 base arguments plus 15 views give 18 parameters, and the nine text views among them are
   * matched to fields only by position.
   */
  public ActivityDigitalBatteryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator arcProgress, ConstraintLayout clBgParent,
      AppCompatImageView ivRefresh, LinearLayoutCompat llElectricNum, NestedScrollView scrollView,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvChargerInfo,
      AppCompatTextView tvChargerid, AppCompatTextView tvElectricNum,
      AppCompatTextView tvElectricNumHint, AppCompatTextView tvHeath, AppCompatTextView tvHistory,
      AppCompatTextView tvLeftChargerTime, AppCompatTextView tvUpdateTime,
      AppCompatTextView tvUserGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.ivRefresh = ivRefresh;
    this.llElectricNum = llElectricNum;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvChargerInfo = tvChargerInfo;
    this.tvChargerid = tvChargerid;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvHeath = tvHeath;
    this.tvHistory = tvHistory;
    this.tvLeftChargerTime = tvLeftChargerTime;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUserGuide = tvUserGuide;
  }
}
