/*
 * Carries final references to a layout's views: a RecyclerView, a SmartRefreshLayout, a
 * white-toolbar binding and twelve text views. Nine of those follow the value, hint and unit
 * naming of ActivityChargeSocHistoryBinding, and tvChargerid, tvHint and tvUpdateTime are extra.
 * The constructor copies each argument into the field of the same name once the ViewDataBinding
 * base is set up.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargerChargeHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * ActivityChargerHistoryBinding matches this class field for field except here, where its
   * toolbar is a ViewToolbarCommonBinding, so toolbar code cannot be shared between the two
   * through this field.
   */
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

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
   * Twelve parameters share the AppCompatTextView type, so callers must keep the order
   * tvChargerid, the Dianliang trio, tvHint, the Integral trio, the Time trio, then tvUpdateTime.
   */
  public ActivityChargerChargeHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewActivityToolbarWhiteBinding toolbar, AppCompatTextView tvChargerid,
      AppCompatTextView tvDianliang, AppCompatTextView tvDianliangHint,
      AppCompatTextView tvDianliangUnit, AppCompatTextView tvHint, AppCompatTextView tvIntegral,
      AppCompatTextView tvIntegralHint, AppCompatTextView tvIntegralUnit, AppCompatTextView tvTime,
      AppCompatTextView tvTimeHint, AppCompatTextView tvTimeUnit, AppCompatTextView tvUpdateTime) {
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
