package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_logoff that its screen uses.
 */
public abstract class PopLogoffBinding extends ViewDataBinding {
  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopLogoffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewButton = viewButton;
  }
}
