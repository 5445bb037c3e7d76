/*
 * Holds references to a guide screen's views: a confirm button, three image views and the included
 * toolbar's binding. A subclass constructor supplies them once, and the fields are never
 * reassigned.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeBindGuideBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatImageView ivNfc;

  @NonNull
  public final AppCompatImageView ivNfc1;

  @NonNull
  public final AppCompatImageView ivNfc2;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  public ActivityBikeBindGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatImageView ivNfc, AppCompatImageView ivNfc1,
      AppCompatImageView ivNfc2, ViewToolbarCommonBinding toolbar) {
    // _localFieldCount is the number of observable slots the subclass will register; the guide
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.ivNfc = ivNfc;
    this.ivNfc1 = ivNfc1;
    this.ivNfc2 = ivNfc2;
    this.toolbar = toolbar;
  }
}
