/*
 * Base binding for the car type presentation screen. It holds the included toolbar binding and the
 * current CarTypePresentationVM, which the subclass assigns in its setter.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.CarTypePresentationVM;

public abstract class ActivityCarTypePresentationBinding extends ViewDataBinding {
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  public CarTypePresentationVM mCarTypePresentationVM;

  public ActivityCarTypePresentationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
