/*
 * Exposes final references to a layout's views: a RecyclerView, a SmartRefreshLayout, a common
 * toolbar binding and nine text views named as three groups of value, hint and unit (Dianliang,
 * Integral and Time). The constructor assigns each field once from the argument of the same name,
 * after the ViewDataBinding base has taken the binding component, root view and local field count.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargeSocHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * SmartRefreshLayout comes from the com.scwang.smart.refresh library rather than AndroidX.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDianliang;

  @NonNull
  public final AppCompatTextView tvDianliangHint;

  @NonNull
  public final AppCompatTextView tvDianliangUnit;

  @NonNull
  public final AppCompatTextView tvIntegral;

  @NonNull
  public final AppCompatTextView tvIntegralHint;

  @NonNull
  public final AppCompatTextView tvIntegralUnit;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTimeHint;

  @NonNull
  public final AppCompatTextView tvTimeUnit;

  /**
   * Nine parameters are AppCompatTextView, passed in value, hint, unit order for each group in
   * turn; mixing two of them up still compiles.
   */
  public ActivityChargeSocHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvDianliang,
      AppCompatTextView tvDianliangHint, AppCompatTextView tvDianliangUnit,
      AppCompatTextView tvIntegral, AppCompatTextView tvIntegralHint,
      AppCompatTextView tvIntegralUnit, AppCompatTextView tvTime, AppCompatTextView tvTimeHint,
      AppCompatTextView tvTimeUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvDianliang = tvDianliang;
    this.tvDianliangHint = tvDianliangHint;
    this.tvDianliangUnit = tvDianliangUnit;
    this.tvIntegral = tvIntegral;
    this.tvIntegralHint = tvIntegralHint;
    this.tvIntegralUnit = tvIntegralUnit;
    this.tvTime = tvTime;
    this.tvTimeHint = tvTimeHint;
    this.tvTimeUnit = tvTimeUnit;
  }
}
