/*
 * Holds a button, the root layout and an optional toolbar binding, which the subclass passes in
 * and which are stored unchanged.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBatteryConfigSuccessBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final LinearLayoutCompat llBg;

  /**
   * Null when no toolbar view was found in the inflated tree.
   */
  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  public ActivityBatteryConfigSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSure, LinearLayoutCompat llBg,
      ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.llBg = llBg;
    this.toolbar = toolbar;
  }
}
