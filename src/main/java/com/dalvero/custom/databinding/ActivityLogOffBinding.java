/*
 * Declares the typed view references and the view-model variable for the log-off layout, leaving
 * the binding logic to a subclass. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding and stores the views exactly as given. mLogOffVM starts
 * null and is assigned later by the subclass's setter.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.user.LogOffViewModel;

public abstract class ActivityLogOffBinding extends ViewDataBinding {
  public final AppCompatButton btnSure;

  public final ConstraintLayout clCode;

  public final AppCompatEditText etCode;

  public LogOffViewModel mLogOffVM;

  /**
   * A nested binding for its own toolbar layout rather than a plain view, so its views are reached
   * through this object.
   */
  public final ViewToolbarCommonBinding toolbar;

  public final AppCompatTextView tvCountDown;

  public final AppCompatTextView tvMobileHint;

  public final AppCompatTextView tvSendCode;

  public ActivityLogOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, ConstraintLayout clCode, AppCompatEditText etCode,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvCountDown,
      AppCompatTextView tvMobileHint, AppCompatTextView tvSendCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.clCode = clCode;
    this.etCode = etCode;
    this.toolbar = toolbar;
    this.tvCountDown = tvCountDown;
    this.tvMobileHint = tvMobileHint;
    this.tvSendCode = tvSendCode;
  }
}
