/*
 * Abstract binding for a layout whose root view is a FrameLayout, exposed as container; the
 * implementation passes the root from slot 0.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityExperienceBikeHomeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  public ActivityExperienceBikeHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
