package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_unbind that its screen uses.
 */
public abstract class ActivityBikeUnbindBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivUnbindHint;

  protected ActivityBikeUnbindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, ViewToolbarCommonBinding toolbar, androidx.appcompat.widget.AppCompatImageView ivUnbindHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.toolbar = toolbar;
    this.ivUnbindHint = ivUnbindHint;
  }
}
