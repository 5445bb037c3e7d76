/*
 * Declares fields for the cabinet settings layout: the model variable, a LinearLayoutCompat and
 * the included white toolbar binding. The constructor assigns the two views once, after the base
 * class setup.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.cabinet.CabinetSettingVM;

public abstract class ActivityCabinetSettingBinding extends ViewDataBinding {

  /**
   * This holds the current settings model, which is the layout's only declared variable.
   */
  public CabinetSettingVM mCabinetSettingVM;

  @NonNull
  public final LinearLayoutCompat llView;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  public ActivityCabinetSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llView, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llView = llView;
    this.toolbar = toolbar;
  }
}
