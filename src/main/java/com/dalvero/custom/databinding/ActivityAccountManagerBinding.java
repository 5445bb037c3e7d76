package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_account_manager that its screen uses.
 */
public abstract class ActivityAccountManagerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clChangeMobile;

  @NonNull
  public final ConstraintLayout clLogout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvChangeMobile;

  protected ActivityAccountManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clChangeMobile, ConstraintLayout clLogout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvChangeMobile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clChangeMobile = clChangeMobile;
    this.clLogout = clLogout;
    this.toolbar = toolbar;
    this.tvChangeMobile = tvChangeMobile;
  }
}
