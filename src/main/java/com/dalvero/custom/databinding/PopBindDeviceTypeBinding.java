package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bind_device_type that its screen uses.
 */
public abstract class PopBindDeviceTypeBinding extends ViewDataBinding {
  @NonNull
  public final ViewLineE6e8eaBinding lineBattery;

  @NonNull
  public final ViewLineE6e8eaBinding lineGps;

  @NonNull
  public final ViewLineE6e8eaBinding lineSocBattery;

  @NonNull
  public final AppCompatTextView tvBattery;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvGps;

  @NonNull
  public final AppCompatTextView tvSocBattery;

  protected PopBindDeviceTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewLineE6e8eaBinding lineBattery, ViewLineE6e8eaBinding lineGps, ViewLineE6e8eaBinding lineSocBattery, AppCompatTextView tvBattery,
      AppCompatTextView tvCancel, AppCompatTextView tvGps, AppCompatTextView tvSocBattery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineBattery = lineBattery;
    this.lineGps = lineGps;
    this.lineSocBattery = lineSocBattery;
    this.tvBattery = tvBattery;
    this.tvCancel = tvCancel;
    this.tvGps = tvGps;
    this.tvSocBattery = tvSocBattery;
  }
}
