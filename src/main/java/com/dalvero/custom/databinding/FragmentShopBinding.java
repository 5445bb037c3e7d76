/*
 * Holds an included toolbar's binding and a YouzanBrowser view from a bound layout as final
 * fields, set once by the constructor after ViewDataBinding receives the component, root and field
 * count.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.youzan.androidsdkx5.YouzanBrowser;

public abstract class FragmentShopBinding extends ViewDataBinding {
  @Nullable
  public final ViewToolbarCommonWhiteBinding toolbar;

  @NonNull
  public final YouzanBrowser youzanBrowser;

  public FragmentShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarCommonWhiteBinding toolbar, YouzanBrowser youzanBrowser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.youzanBrowser = youzanBrowser;
  }
}
