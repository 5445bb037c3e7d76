package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

/**
 * Views of activity_bike_track_ext that its screen uses.
 */
public abstract class ActivityBikeTrackExtBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnQuery;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RadioGroup rgDateRange;

  @NonNull
  public final RadioGroup rgTime;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvEndTime;

  @NonNull
  public final AppCompatTextView tvStartTime;

  protected ActivityBikeTrackExtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnQuery, AppCompatButton btnSure, MapView mapView, RadioGroup rgDateRange,
      RadioGroup rgTime, ViewToolbarCommonBinding toolbar, AppCompatTextView tvEndTime,
      AppCompatTextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnQuery = btnQuery;
    this.btnSure = btnSure;
    this.mapView = mapView;
    this.rgDateRange = rgDateRange;
    this.rgTime = rgTime;
    this.toolbar = toolbar;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }
}
