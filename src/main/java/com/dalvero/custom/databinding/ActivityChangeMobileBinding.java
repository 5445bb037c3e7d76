/*
 * Abstract binding for the change-mobile screen. It holds typed references to the confirm button,
 * the phone and code inputs, the phone row, the included toolbar binding, and the countdown, hint
 * and send-code text views, plus the current ChangeMobileViewModel. A subclass passes the mapped
 * views into the constructor, which stores each one after handing the observable field count to
 * ViewDataBinding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel;

public abstract class ActivityChangeMobileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final LinearLayoutCompat llPhone;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCountDown;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvSendCode;

  /**
   * No setter is shown here; it stays null until assigned.
   */
  public ChangeMobileViewModel mChangeMobileViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks and is passed up
   * unchanged; the views are stored exactly as given.
   */
  public ActivityChangeMobileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatEditText etCode, AppCompatEditText etPhone,
      LinearLayoutCompat llPhone, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvCountDown, AppCompatTextView tvHint, AppCompatTextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.llPhone = llPhone;
    this.toolbar = toolbar;
    this.tvCountDown = tvCountDown;
    this.tvHint = tvHint;
    this.tvSendCode = tvSendCode;
  }
}
