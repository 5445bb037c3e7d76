package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeBindBeiDouViewModel;

/**
 * Views of activity_bike_bind_bei_dou and its variable.
 */
public abstract class ActivityBikeBindBeiDouBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cb;

  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvDeviceType;

  @NonNull
  public final AppCompatTextView tvModel;

  @NonNull
  public final AppCompatButton tvSure;

  @Bindable
  protected BikeBindBeiDouViewModel mBikeBindBeiDouVM;

  protected ActivityBikeBindBeiDouBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox cb, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAgreement, AppCompatTextView tvDeviceType, AppCompatTextView tvModel,
      AppCompatButton tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.toolbar = toolbar;
    this.tvAgreement = tvAgreement;
    this.tvDeviceType = tvDeviceType;
    this.tvModel = tvModel;
    this.tvSure = tvSure;
  }
}
