/*
 * Binds a layout's views as two parallel sets, each of a button, a ConstraintLayout and an image
 * view, one named Ble and one named Scan, plus a white-toolbar binding; the constructor assigns
 * every field once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindCabinetTypeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBindBle;

  @NonNull
  public final AppCompatButton btnBindScan;

  @NonNull
  public final ConstraintLayout clBleBind;

  @NonNull
  public final ConstraintLayout clScanBind;

  @NonNull
  public final AppCompatImageView ivBindTypeBle;

  @NonNull
  public final AppCompatImageView ivBindTypeScan;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  /**
   * The parallel sets make arguments easy to swap: btnBindBle and btnBindScan share a type, as do
   * the two layouts and the two images, and a swapped pair compiles without any error.
   */
  public ActivityBindCabinetTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBindBle, AppCompatButton btnBindScan,
      ConstraintLayout clBleBind, ConstraintLayout clScanBind, AppCompatImageView ivBindTypeBle,
      AppCompatImageView ivBindTypeScan, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBindBle = btnBindBle;
    this.btnBindScan = btnBindScan;
    this.clBleBind = clBleBind;
    this.clScanBind = clScanBind;
    this.ivBindTypeBle = ivBindTypeBle;
    this.ivBindTypeScan = ivBindTypeScan;
    this.toolbar = toolbar;
  }
}
