/*
 * Exposes one button, two edit texts, three text views and a nested toolbar binding, with the same
 * names, types and constructor order as ActivityBikeSosAddContactBinding; the two classes share no
 * supertype beyond ViewDataBinding, so a method typed to one cannot take the other.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeSosAddOwnerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvNameHint;

  @NonNull
  public final AppCompatTextView tvNameLength;

  @NonNull
  public final AppCompatTextView tvPhoneHint;

  public ActivityBikeSosAddOwnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatEditText etName, AppCompatEditText etPhone,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvNameHint, AppCompatTextView tvNameLength,
      AppCompatTextView tvPhoneHint) {
    // The base receives the binding component, root view and count of observable local fields
    // before any view field is assigned.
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
