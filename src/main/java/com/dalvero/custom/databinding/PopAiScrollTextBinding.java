package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_ai_scroll_text that its screen uses.
 */
public abstract class PopAiScrollTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ViewFlipper vfHint;

  protected PopAiScrollTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ViewFlipper vfHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vfHint = vfHint;
  }
}
