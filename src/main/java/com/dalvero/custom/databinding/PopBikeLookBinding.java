package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_look that its screen uses.
 */
public abstract class PopBikeLookBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvIndex;

  protected PopBikeLookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvIndex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvIndex = tvIndex;
  }
}
