package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_test_double_ble that its screen uses.
 */
public abstract class ActivityTestDoubleBleBinding extends ViewDataBinding {
  protected ActivityTestDoubleBleBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
