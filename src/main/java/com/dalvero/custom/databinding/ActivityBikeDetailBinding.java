/*
 * Holds the view references of a bike-detail layout as final fields, plus a BikeDetailViewModel
 * field, on top of the data binding base class. A concrete subclass builds it from the inflated
 * root and passes each view to the constructor, which stores each one as given. _localFieldCount
 * goes straight to ViewDataBinding and tells it how many observable slots the subclass will
 * register.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeDetailViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeDetailBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatButton btnUnbind;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clNickname;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clOta;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  /**
   * This is a binding for an included layout, not a view, so the toolbar's own views are reached
   * through its fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvCode16;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvColor;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFrameNum;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvGps;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvMac;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvNaviBle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTtfBt;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTtfWifi;

  /**
   * Not final and never assigned in this class, so it stays null until other code sets it.
   */
  public BikeDetailViewModel mBikeDetailViewModel;

  public ActivityBikeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnUnbind, ConstraintLayout clNickname, ConstraintLayout clOta,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvCode16, AppCompatTextView tvColor, AppCompatTextView tvFrameNum,
      AppCompatTextView tvGps, AppCompatTextView tvMac, AppCompatTextView tvNaviBle,
      AppCompatTextView tvTtfBt, AppCompatTextView tvTtfWifi) {
    // Must run first, as Java requires, so the base class knows the root view and slot count
    // before the fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnbind = btnUnbind;
    this.clNickname = clNickname;
    this.clOta = clOta;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvCode16 = tvCode16;
    this.tvColor = tvColor;
    this.tvFrameNum = tvFrameNum;
    this.tvGps = tvGps;
    this.tvMac = tvMac;
    this.tvNaviBle = tvNaviBle;
    this.tvTtfBt = tvTtfBt;
    this.tvTtfWifi = tvTtfWifi;
  }

}
