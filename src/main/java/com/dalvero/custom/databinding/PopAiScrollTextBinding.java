package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_ai_scroll_text that its screen uses.
 */
public abstract class PopAiScrollTextBinding extends ViewDataBinding {
  protected PopAiScrollTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
