package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_hms_scan_charger that its screen uses.
 */
public abstract class ActivityHmsScanChargerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRim;

  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFlashlight;

  @NonNull
  public final AppCompatImageView ivLight;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAlbum;

  @NonNull
  public final AppCompatTextView tvLight;

  protected ActivityHmsScanChargerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRim, FrameLayout flScan, AppCompatImageView ivBack,
      AppCompatImageView ivFlashlight, AppCompatImageView ivLight, AppCompatImageView ivPhoto,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAlbum, AppCompatTextView tvLight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRim = clRim;
    this.flScan = flScan;
    this.ivBack = ivBack;
    this.ivFlashlight = ivFlashlight;
    this.ivLight = ivLight;
    this.ivPhoto = ivPhoto;
    this.toolbar = toolbar;
    this.tvAlbum = tvAlbum;
    this.tvLight = tvLight;
  }
}
