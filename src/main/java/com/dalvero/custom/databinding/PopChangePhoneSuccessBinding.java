package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_change_phone_success that its screen uses.
 */
public abstract class PopChangePhoneSuccessBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvSure;

  protected PopChangePhoneSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSure = tvSure;
  }
}
