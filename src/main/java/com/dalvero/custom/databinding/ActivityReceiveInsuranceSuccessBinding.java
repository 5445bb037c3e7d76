/*
 * Holds a background image, two text views and an included toolbar binding for an insurance
 * success screen. ActivityReceiveInsuranceSuccessBindingImpl supplies them from mapBindings slots
 * 1 to 4.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class ActivityReceiveInsuranceSuccessBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivTopBg;

  /**
   * The subclass takes this binding directly from the include slot, already bound by mapBindings,
   * rather than wrapping a view with bind.
   */
  @NonNull
  public final ViewActivityToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Passes the local field count of 1 through to ViewDataBinding, then stores each reference
   * unchanged.
   */
  public ActivityReceiveInsuranceSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivTopBg, ViewActivityToolbarBinding toolbar,
      AppCompatTextView tvStatus, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTopBg = ivTopBg;
    this.toolbar = toolbar;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }
}
