package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_dial_phone that its screen uses.
 */
public abstract class PopDialPhoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopDialPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvPhone, AppCompatTextView tvTitle, ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
    this.viewButton = viewButton;
  }
}
