package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_select_share_validity that its screen uses.
 */
public abstract class PopSelectShareValidityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSure;

  @NonNull
  public final com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout dateWheelLayout;

  protected PopSelectShareValidityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvCancel, AppCompatTextView tvSure, com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout dateWheelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.dateWheelLayout = dateWheelLayout;
  }
}
