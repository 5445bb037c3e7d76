package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_change_phone that its screen uses.
 */
public abstract class PopChangePhoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopChangePhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvPhone, ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPhone = tvPhone;
    this.viewButton = viewButton;
  }
}
