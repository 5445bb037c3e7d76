package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bind_bike_type that its screen uses.
 */
public abstract class PopBindBikeTypeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBle;

  @NonNull
  public final ViewLineE6e8eaBinding lineBle;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvInput;

  @NonNull
  public final AppCompatTextView tvScan;

  protected PopBindBikeTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBle, ViewLineE6e8eaBinding lineBle, AppCompatTextView tvCancel, AppCompatTextView tvInput,
      AppCompatTextView tvScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBle = clBle;
    this.lineBle = lineBle;
    this.tvCancel = tvCancel;
    this.tvInput = tvInput;
    this.tvScan = tvScan;
  }
}
