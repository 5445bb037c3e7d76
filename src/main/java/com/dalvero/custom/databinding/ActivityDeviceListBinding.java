/*
 * Exposes 17 views of one screen: an AppCompatButton, three AppCompatTextViews with btnBind names,
 * three ConstraintLayouts, a LinearLayoutCompat, two RecyclerViews, a SmartRefreshLayout, a
 * ViewToolbarCommonBinding toolbar and five more AppCompatTextViews. The constructor forwards the
 * base arguments to ViewDataBinding and then assigns every view to its final field once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityDeviceListBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatButton btnBind;

  /**
   * Despite the btn prefix this is an AppCompatTextView, as are btnBindLocation and
   * btnBindSocBattery; only btnBind has the AppCompatButton type.
   */
  @NonNull
  public final AppCompatTextView btnBindBattery;

  @NonNull
  public final AppCompatTextView btnBindLocation;

  @NonNull
  public final AppCompatTextView btnBindSocBattery;

  @NonNull
  public final ConstraintLayout clBindBattery;

  @NonNull
  public final ConstraintLayout clBindLocation;

  @NonNull
  public final ConstraintLayout clBindSocBattery;

  @NonNull
  public final LinearLayoutCompat llBind;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Shares the RecyclerView type with recycler, so only argument position keeps the two lists
   * apart when the binding is constructed.
   */
  @NonNull
  public final RecyclerView tireRecycler;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBattery;

  @NonNull
  public final AppCompatTextView tvDeviceHint;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvNearbyShop;

  @NonNull
  public final AppCompatTextView tvSocBattery;

  /**
   * Takes 20 arguments: 3 for the base class and 17 views. Argument order must match the parameter
   * list exactly, because several neighbouring parameters share a type and a swap would still
   * compile.
   */
  public ActivityDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBind, AppCompatTextView btnBindBattery,
      AppCompatTextView btnBindLocation, AppCompatTextView btnBindSocBattery,
      ConstraintLayout clBindBattery, ConstraintLayout clBindLocation,
      ConstraintLayout clBindSocBattery, LinearLayoutCompat llBind, RecyclerView recycler,
      SmartRefreshLayout smartRefreshLayout, RecyclerView tireRecycler, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvBattery, AppCompatTextView tvDeviceHint, AppCompatTextView tvLocation,
      AppCompatTextView tvNearbyShop, AppCompatTextView tvSocBattery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBind = btnBind;
    this.btnBindBattery = btnBindBattery;
    this.btnBindLocation = btnBindLocation;
    this.btnBindSocBattery = btnBindSocBattery;
    this.clBindBattery = clBindBattery;
    this.clBindLocation = clBindLocation;
    this.clBindSocBattery = clBindSocBattery;
    this.llBind = llBind;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tireRecycler = tireRecycler;
    this.toolbar = toolbar;
    this.tvBattery = tvBattery;
    this.tvDeviceHint = tvDeviceHint;
    this.tvLocation = tvLocation;
    this.tvNearbyShop = tvNearbyShop;
    this.tvSocBattery = tvSocBattery;
  }

}
