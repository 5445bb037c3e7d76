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
  public final View lineBattery;

  @NonNull
  public final View lineGps;

  @NonNull
  public final View lineSocBattery;

  @NonNull
  public final AppCompatTextView tvBattery;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvGps;

  @NonNull
  public final AppCompatTextView tvSocBattery;

  protected PopBindDeviceTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View lineBattery, View lineGps, View lineSocBattery, AppCompatTextView tvBattery,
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
