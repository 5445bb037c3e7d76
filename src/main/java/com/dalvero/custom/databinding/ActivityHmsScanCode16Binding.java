/*
 * Keeps typed references to one screen's views. They arrive through the constructor and are stored
 * once in final fields, so callers read them as plain fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityHmsScanCode16Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRim;

  @NonNull
  public final AppCompatImageView ivFlashlight;

  @NonNull
  public final AppCompatImageView ivPhoto;

  /**
   * Typed as a nested binding, not a View, so the toolbar's own views are reached through its
   * fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  public ActivityHmsScanCode16Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRim, AppCompatImageView ivFlashlight, AppCompatImageView ivPhoto,
      ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRim = clRim;
    this.ivFlashlight = ivFlashlight;
    this.ivPhoto = ivPhoto;
    this.toolbar = toolbar;
  }
}
