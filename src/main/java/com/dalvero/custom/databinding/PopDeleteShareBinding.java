package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_delete_share that its screen uses.
 */
public abstract class PopDeleteShareBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvDeleteHint;

  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopDeleteShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvDeleteHint, ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDeleteHint = tvDeleteHint;
    this.viewButton = viewButton;
  }
}
