package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_map_navigation_bottom that its screen uses.
 */
public abstract class PopMapNavigationBottomBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvBaidu;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvGaode;

  @NonNull
  public final AppCompatTextView tvTencent;

  protected PopMapNavigationBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvBaidu, AppCompatTextView tvCancel,
      AppCompatTextView tvGaode, AppCompatTextView tvTencent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBaidu = tvBaidu;
    this.tvCancel = tvCancel;
    this.tvGaode = tvGaode;
    this.tvTencent = tvTencent;
  }
}
