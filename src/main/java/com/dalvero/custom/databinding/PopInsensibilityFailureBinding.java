package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_insensibility_failure that its screen uses.
 */
public abstract class PopInsensibilityFailureBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvSure;

  protected PopInsensibilityFailureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvCancel, AppCompatTextView tvContent,
      AppCompatTextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSure = tvSure;
  }
}
