package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_fortify_hint that its screen uses.
 */
public abstract class PopFortifyHintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvCancel;

  protected PopFortifyHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
  }
}
