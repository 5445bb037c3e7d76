/*
 * Base binding for the change-GPS screen. It holds the code input, the included toolbar binding
 * and two hint text views, all passed in by the constructor and kept as final fields, plus the
 * current ChangeGpsidVM.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.ChangeGpsidVM;

public abstract class ActivityChangeGpsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCodeHint;

  @NonNull
  public final AppCompatTextView tvMobileHint;

  /**
   * Plain field holding the VM bound to this layout; it stays null until a subclass or caller
   * assigns it.
   */
  public ChangeGpsidVM mChangeGpsidVM;

  public ActivityChangeGpsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etCode, ViewActivityToolbarWhiteBinding toolbar,
      AppCompatTextView tvCodeHint, AppCompatTextView tvMobileHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.toolbar = toolbar;
    this.tvCodeHint = tvCodeHint;
    this.tvMobileHint = tvMobileHint;
  }
}
