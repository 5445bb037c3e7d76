package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BatteryManagerVM;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_battery_manager and its variable.
 */
public abstract class ActivityBatteryManagerBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressIndicator arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final ConstraintLayout clRange;

  @NonNull
  public final LinearLayoutCompat llElectricNum;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  @Bindable
  protected BatteryManagerVM mBatteryManager;

  protected ActivityBatteryManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator arcProgress, ConstraintLayout clBgParent,
      ConstraintLayout clRange, LinearLayoutCompat llElectricNum, NestedScrollView scrollView,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvElectricNum, AppCompatTextView tvElectricNumHint,
      AppCompatTextView tvUpdateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.clRange = clRange;
    this.llElectricNum = llElectricNum;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvUpdateTime = tvUpdateTime;
  }
}
