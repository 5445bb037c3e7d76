/*
 * Abstract binding for a bike-function screen. It holds the included toolbar binding and the
 * bindable view model that the implementation reads.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeFunctionVM;

public abstract class ActivityExperienceBikeFunctionBinding extends ViewDataBinding {
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @Bindable
  public ExperienceBikeFunctionVM mExperienceBikeFunctionVM;

  /**
   * _localFieldCount sizes the base class's table of observed slots; the implementation passes 1,
   * for the toolbar.
   */
  public ActivityExperienceBikeFunctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
