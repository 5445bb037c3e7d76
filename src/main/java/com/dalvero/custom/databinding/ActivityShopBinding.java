/*
 * Holds the single FrameLayout of a layout that has no bindable variables, as an abstract base;
 * the concrete binding passes the view in through the constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityShopBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flShop;

  public ActivityShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flShop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flShop = flShop;
  }
}
