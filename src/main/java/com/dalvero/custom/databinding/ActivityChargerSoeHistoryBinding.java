/*
 * Exposes 14 views of one screen as public final fields: a RecyclerView, a SmartRefreshLayout, a
 * ViewToolbarCommonBinding for the toolbar and 11 AppCompatTextView labels. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding, then copies each
 * view argument into its field exactly once. Its field names and order match
 * ActivityChargerSoeChargeHistoryBinding above, and only the toolbar's binding type differs. Code
 * typed against one of the two classes cannot accept the other.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargerSoeHistoryBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recycler;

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
  public final AppCompatTextView tvHint;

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

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  public ActivityChargerSoeHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvDianliang,
      AppCompatTextView tvDianliangHint, AppCompatTextView tvDianliangUnit,
      AppCompatTextView tvHint, AppCompatTextView tvIntegral, AppCompatTextView tvIntegralHint,
      AppCompatTextView tvIntegralUnit, AppCompatTextView tvTime, AppCompatTextView tvTimeHint,
      AppCompatTextView tvTimeUnit, AppCompatTextView tvUpdateTime) {
    // Java requires this call first, so every field below is still null while ViewDataBinding's
    // constructor runs; the local field count sizes the base class's set of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvDianliang = tvDianliang;
    this.tvDianliangHint = tvDianliangHint;
    this.tvDianliangUnit = tvDianliangUnit;
    this.tvHint = tvHint;
    this.tvIntegral = tvIntegral;
    this.tvIntegralHint = tvIntegralHint;
    this.tvIntegralUnit = tvIntegralUnit;
    this.tvTime = tvTime;
    this.tvTimeHint = tvTimeHint;
    this.tvTimeUnit = tvTimeUnit;
    this.tvUpdateTime = tvUpdateTime;
  }

}
