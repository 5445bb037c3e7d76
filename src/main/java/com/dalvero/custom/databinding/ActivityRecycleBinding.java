/*
 * Holds two radio buttons, their RadioGroup and an included white toolbar binding for a recycle
 * screen. ActivityRecycleBindingImpl fills them from mapBindings slots 1 to 4.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class ActivityRecycleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton btnTransferHandleOff;

  @NonNull
  public final AppCompatRadioButton btnTransferHandleOn;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  /**
   * Passes the component, root and count to ViewDataBinding and then stores the four references
   * unchanged. The two radio buttons share a type, so swapping them here would still compile.
   */
  public ActivityRecycleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton btnTransferHandleOff, AppCompatRadioButton btnTransferHandleOn,
      RadioGroup radioGroup, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTransferHandleOff = btnTransferHandleOff;
    this.btnTransferHandleOn = btnTransferHandleOn;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
  }
}
