/*
 * Binds the views of a login screen and carries a LoginViewModel marked @Bindable for data
 * binding. The constructor passes component, root and local field count to ViewDataBinding and
 * then fixes each view field. The model field is mutable and starts null, because the constructor
 * never assigns it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @Bindable
  public LoginViewModel mLoginVM;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatCheckBox cb;

  /**
   * etCode and etPhone are editable inputs whose text is the user's current entry; this class
   * never validates or trims it.
   */
  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayoutCompat llPhone;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvCountDown;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvHint1;

  @NonNull
  public final AppCompatTextView tvOneKeyLogin;

  @NonNull
  public final AppCompatTextView tvSendCode;

  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnLogin, AppCompatCheckBox cb, AppCompatEditText etCode,
      AppCompatEditText etPhone, AppCompatImageView ivBack, LinearLayoutCompat llPhone,
      AppCompatTextView tvAgreement, AppCompatTextView tvCountDown, AppCompatTextView tvHint,
      AppCompatTextView tvHint1, AppCompatTextView tvOneKeyLogin, AppCompatTextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.cb = cb;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.llPhone = llPhone;
    this.tvAgreement = tvAgreement;
    this.tvCountDown = tvCountDown;
    this.tvHint = tvHint;
    this.tvHint1 = tvHint1;
    this.tvOneKeyLogin = tvOneKeyLogin;
    this.tvSendCode = tvSendCode;
  }
}
