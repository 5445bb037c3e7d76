package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

/**
 * Views of activity_bike_lose_mode_trip.
 */
public abstract class ActivityBikeLoseModeTripBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton findType;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatRadioButton robberyType;

  @NonNull
  public final AppCompatRadioButton degradedType;

  @NonNull
  public final LinearLayoutCompat llStart;

  @NonNull
  public final MapView tMapView;

  @NonNull
  public final RadioGroup typeGroup;

  @Nullable
  public final ViewToolbarCommonWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvEndTime;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvEndUnit;

  @NonNull
  public final AppCompatTextView tvStartTime;

  protected ActivityBikeLoseModeTripBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton findType, AppCompatButton btnSure,
      AppCompatRadioButton robberyType, AppCompatRadioButton degradedType,
      LinearLayoutCompat llStart, MapView tMapView, RadioGroup typeGroup,
      ViewToolbarCommonWhiteBinding toolbar, AppCompatTextView tvEndTime, AppCompatTextView tvHint,
      AppCompatTextView tvEndUnit, AppCompatTextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.findType = findType;
    this.btnSure = btnSure;
    this.robberyType = robberyType;
    this.degradedType = degradedType;
    this.llStart = llStart;
    this.tMapView = tMapView;
    this.typeGroup = typeGroup;
    this.toolbar = toolbar;
    this.tvEndTime = tvEndTime;
    this.tvHint = tvHint;
    this.tvEndUnit = tvEndUnit;
    this.tvStartTime = tvStartTime;
  }
}
