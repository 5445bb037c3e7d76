/*
 * Declares the typed handle for the battery health layout: it exposes the included toolbar's
 * binding as a final field and holds a bindable BatteryHealthVM, leaving view lookup and value
 * binding to a subclass.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.BatteryHealthVM;

public abstract class ActivityBatteryHealthBinding extends ViewDataBinding {

  @NonNull
  public final ViewActivityToolbarBinding toolbarBinding;

  @Bindable
  protected BatteryHealthVM viewModel;

  protected ActivityBatteryHealthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewActivityToolbarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarBinding = toolbarBinding;
  }
}
