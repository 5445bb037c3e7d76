package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_test_double_ble that its screen uses.
 */
public abstract class ActivityTestDoubleBleBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatButton connect;

  @NonNull
  public final androidx.appcompat.widget.AppCompatButton findNew;

  @NonNull
  public final androidx.appcompat.widget.AppCompatButton find;

  protected ActivityTestDoubleBleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.appcompat.widget.AppCompatButton connect, androidx.appcompat.widget.AppCompatButton findNew, androidx.appcompat.widget.AppCompatButton find) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connect = connect;
    this.findNew = findNew;
    this.find = find;
  }
}
