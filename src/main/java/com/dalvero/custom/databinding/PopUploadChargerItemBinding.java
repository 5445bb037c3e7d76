/*
 * Gives typed access to the views of an upload charger item pop-up. These are an ArcProgress from
 * the circleprogress library, a done image, and three linear rows for battery capacity,
 * temperature and time, each with a matching text view. There are also text views for cancel,
 * progress, update and an upload hint. The class is abstract, so a subclass passes in the found
 * views; the constructor sets up ViewDataBinding and then fills each final field once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;

public abstract class PopUploadChargerItemBinding extends ViewDataBinding {
  @NonNull
  public final ArcProgress arcProgress;

  @NonNull
  public final AppCompatImageView ivBatteryDone;

  @NonNull
  public final LinearLayoutCompat llBatteryCapacity;

  @NonNull
  public final LinearLayoutCompat llBatteryTemperature;

  @NonNull
  public final LinearLayoutCompat llBatteryTime;

  @NonNull
  public final AppCompatTextView tvBatteryCapacity;

  @NonNull
  public final AppCompatTextView tvBatteryTemperature;

  @NonNull
  public final AppCompatTextView tvBatteryTime;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvUpdate;

  @NonNull
  public final AppCompatTextView tvUploadHint;

  /**
   * Arguments bind to fields by position. Seven are AppCompatTextView and three are
   * LinearLayoutCompat, so swapping two of the same type compiles but wires the wrong views.
   */
  public PopUploadChargerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArcProgress arcProgress, AppCompatImageView ivBatteryDone,
      LinearLayoutCompat llBatteryCapacity, LinearLayoutCompat llBatteryTemperature,
      LinearLayoutCompat llBatteryTime, AppCompatTextView tvBatteryCapacity,
      AppCompatTextView tvBatteryTemperature, AppCompatTextView tvBatteryTime,
      AppCompatTextView tvCancel, AppCompatTextView tvProgress, AppCompatTextView tvUpdate,
      AppCompatTextView tvUploadHint) {
    // The base constructor must run first; it stores the root and binding component and sizes
    // observer slots from the local field count.
    super(_bindingComponent, _root, _localFieldCount);
    // Views are stored without null checks, so every argument must be non-null to match the
    // @NonNull fields.
    this.arcProgress = arcProgress;
    this.ivBatteryDone = ivBatteryDone;
    this.llBatteryCapacity = llBatteryCapacity;
    this.llBatteryTemperature = llBatteryTemperature;
    this.llBatteryTime = llBatteryTime;
    this.tvBatteryCapacity = tvBatteryCapacity;
    this.tvBatteryTemperature = tvBatteryTemperature;
    this.tvBatteryTime = tvBatteryTime;
    this.tvCancel = tvCancel;
    this.tvProgress = tvProgress;
    this.tvUpdate = tvUpdate;
    this.tvUploadHint = tvUploadHint;
  }
}
