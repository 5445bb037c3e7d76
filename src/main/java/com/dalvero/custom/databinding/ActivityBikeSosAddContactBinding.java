/*
 * Gives a layout's views typed access: one button, two editable text fields, three text views and
 * a nested toolbar binding, each stored once by the constructor in a final field, so callers reach
 * the views without id lookups.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeSosAddContactBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPhone;

  /**
   * The toolbar is a binding of its own, so its child views are reached through this field's
   * fields rather than directly on this class.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvNameHint;

  @NonNull
  public final AppCompatTextView tvNameLength;

  @NonNull
  public final AppCompatTextView tvPhoneHint;

  public ActivityBikeSosAddContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatEditText etName, AppCompatEditText etPhone,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvNameHint, AppCompatTextView tvNameLength,
      AppCompatTextView tvPhoneHint) {
    // The ViewDataBinding base is set up first, and only then are the view fields filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.etName = etName;
    this.etPhone = etPhone;
    this.toolbar = toolbar;
    this.tvNameHint = tvNameHint;
    this.tvNameLength = tvNameLength;
    this.tvPhoneHint = tvPhoneHint;
  }
}
