/*
 * Stores final references to a layout's views: a Banner, two buttons, two ConstraintLayout groups,
 * one image view and a white-toolbar binding, each set once by the constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

public abstract class ActivityBindBikeTypeBinding extends ViewDataBinding {
  /**
   * Banner is a view from the com.youth.banner library, not from AndroidX.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final AppCompatButton btnBindAdd;

  @NonNull
  public final AppCompatButton btnBindBle;

  @NonNull
  public final ConstraintLayout clBleBind;

  @NonNull
  public final ConstraintLayout clScanAdd;

  @NonNull
  public final AppCompatImageView ivBindTypeBle;

  /**
   * This toolbar is a ViewActivityToolbarWhiteBinding, not the ViewToolbarCommonBinding used by
   * the SOS and trip bindings, so its child views come from that binding's own fields.
   */
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  public ActivityBindBikeTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, AppCompatButton btnBindAdd, AppCompatButton btnBindBle,
      ConstraintLayout clBleBind, ConstraintLayout clScanAdd, AppCompatImageView ivBindTypeBle,
      ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btnBindAdd = btnBindAdd;
    this.btnBindBle = btnBindBle;
    this.clBleBind = clBleBind;
    this.clScanAdd = clScanAdd;
    this.ivBindTypeBle = ivBindTypeBle;
    this.toolbar = toolbar;
  }
}
