/*
 * Mirrors ActivityChargeSocHistoryBinding field for field, with the same names, types and
 * constructor order: a RecyclerView, a SmartRefreshLayout, a common toolbar binding and nine text
 * views named as value, hint and unit groups. The two classes have no shared supertype besides
 * ViewDataBinding, so a method typed to one cannot take the other.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargeSoeHistoryPortBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * This is the same ViewToolbarCommonBinding type used by the SOS and trip bindings, so code that
   * works on that toolbar type can be used through this field too.
   */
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
   * Every field is final and set only here, so no view reference can be replaced later on this
   * binding object.
   */
  public ActivityChargeSoeHistoryPortBinding(Object _bindingComponent, View _root,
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
