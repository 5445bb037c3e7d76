package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_open_insensibility that its screen uses.
 */
public abstract class PopOpenInsensibilityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatTextView tvSure;

  protected PopOpenInsensibilityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivCancel, AppCompatTextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCancel = ivCancel;
    this.tvSure = tvSure;
  }
}
