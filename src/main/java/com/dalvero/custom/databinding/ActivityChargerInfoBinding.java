/*
 * Wraps final references to a layout's views: one button, one image view, a LinearLayoutCompat, a
 * common toolbar binding and four text views, each stored once by the constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChargerInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnUnbind;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final LinearLayoutCompat llItem;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvChargerid;

  @NonNull
  public final AppCompatTextView tvMac;

  @NonNull
  public final AppCompatTextView tvModel;

  @NonNull
  public final AppCompatTextView tvSpec;

  /**
   * The four AppCompatTextView parameters come in the order tvChargerid, tvMac, tvModel, tvSpec;
   * swapping two of them compiles but puts text in the wrong view.
   */
  public ActivityChargerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnUnbind, AppCompatImageView ivBike, LinearLayoutCompat llItem,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvChargerid, AppCompatTextView tvMac,
      AppCompatTextView tvModel, AppCompatTextView tvSpec) {
    // The ViewDataBinding base takes the binding component, root view and local field count before
    // any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnbind = btnUnbind;
    this.ivBike = ivBike;
    this.llItem = llItem;
    this.toolbar = toolbar;
    this.tvChargerid = tvChargerid;
    this.tvMac = tvMac;
    this.tvModel = tvModel;
    this.tvSpec = tvSpec;
  }
}
