package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bind_bike_hint that its screen uses.
 */
public abstract class PopBindBikeHintBinding extends ViewDataBinding {
  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopBindBikeHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewButton = viewButton;
  }
}
