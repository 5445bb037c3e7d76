package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_has_been_bound that its screen uses.
 */
public abstract class PopBikeHasBeenBoundBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvChange;

  @NonNull
  public final AppCompatTextView tvSure;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected PopBikeHasBeenBoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvChange, AppCompatTextView tvSure, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvChange = tvChange;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }
}
