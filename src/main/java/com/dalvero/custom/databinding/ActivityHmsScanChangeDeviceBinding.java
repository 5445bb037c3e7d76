package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_hms_scan_change_device that its screen uses.
 */
public abstract class ActivityHmsScanChangeDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRim;

  @NonNull
  public final AppCompatImageView ivFlashlight;

  @NonNull
  public final AppCompatImageView ivPhoto;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  protected ActivityHmsScanChangeDeviceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRim, AppCompatImageView ivFlashlight,
      AppCompatImageView ivPhoto, ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRim = clRim;
    this.ivFlashlight = ivFlashlight;
    this.ivPhoto = ivPhoto;
    this.toolbar = toolbar;
  }
}
