/*
 * Binds 12 views: a RecyclerView, a SmartRefreshLayout, a ViewActivityToolbarWhiteBinding toolbar
 * and nine AppCompatTextViews forming three value, hint and unit groups. It has no tvHint or
 * tvUpdateTime field, unlike the two bindings above, so code shared with them must not expect
 * those labels here. The constructor passes the base arguments to ViewDataBinding and then stores
 * each view once in its final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargerSoeHistoryPortBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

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
   * Worked count: 3 base arguments plus 12 views gives 15 parameters. The nine text views are
   * matched to fields purely by position, so arguments must follow the order tvDianliang,
   * tvDianliangHint, tvDianliangUnit, tvIntegral and onward as listed.
   */
  public ActivityChargerSoeHistoryPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewActivityToolbarWhiteBinding toolbar, AppCompatTextView tvDianliang,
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
