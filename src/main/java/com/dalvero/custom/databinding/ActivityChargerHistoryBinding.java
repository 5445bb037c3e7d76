/*
 * Provides final references to a layout's views: a RecyclerView, a SmartRefreshLayout, a common
 * toolbar binding and twelve text views, nine in value, hint and unit groups plus tvChargerid,
 * tvHint and tvUpdateTime. Its fields match ActivityChargerChargeHistoryBinding in name and order
 * except for the toolbar's type. The constructor sets each field once after the ViewDataBinding
 * base.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargerHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The matching field in ActivityChargerChargeHistoryBinding is a
   * ViewActivityToolbarWhiteBinding, so code moved between the two must switch to that binding's
   * view fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvChargerid;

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

  /**
   * All twelve AppCompatTextView parameters are interchangeable to the compiler; a caller that
   * swapped, say, tvTime and tvTimeUnit would still compile and put text in the wrong view at run
   * time.
   */
  public ActivityChargerHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvChargerid, AppCompatTextView tvDianliang,
      AppCompatTextView tvDianliangHint, AppCompatTextView tvDianliangUnit,
      AppCompatTextView tvHint, AppCompatTextView tvIntegral, AppCompatTextView tvIntegralHint,
      AppCompatTextView tvIntegralUnit, AppCompatTextView tvTime, AppCompatTextView tvTimeHint,
      AppCompatTextView tvTimeUnit, AppCompatTextView tvUpdateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvChargerid = tvChargerid;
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
