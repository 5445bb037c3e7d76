package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_add_device_hint that its screen uses.
 */
public abstract class ActivityAddDeviceHintBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBind;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityAddDeviceHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBind, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBind = btnBind;
    this.toolbar = toolbar;
  }
}
