package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_internet_hint that its screen uses.
 */
public abstract class PopBikeInternetHintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvPurchaseHistory;

  @NonNull
  public final AppCompatTextView tvRedeem;

  protected PopBikeInternetHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvPurchaseHistory, AppCompatTextView tvRedeem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPurchaseHistory = tvPurchaseHistory;
    this.tvRedeem = tvRedeem;
  }
}
