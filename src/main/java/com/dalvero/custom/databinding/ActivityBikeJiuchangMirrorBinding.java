/*
 * Holds the views of the mirror screen: a button, an image and an included common toolbar binding.
 * The subclass passes them in once at construction, and callers read the public final fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeJiuchangMirrorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnMirror;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  public ActivityBikeJiuchangMirrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnMirror, AppCompatImageView ivImage,
      ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMirror = btnMirror;
    this.ivImage = ivImage;
    this.toolbar = toolbar;
  }
}
