package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

/**
 * Views of activity_bike_location that its screen uses.
 */
public abstract class ActivityBikeLocationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnFindCar;

  @NonNull
  public final ConstraintLayout clLocationInfo;

  @NonNull
  public final AppCompatImageView ivGps;

  @NonNull
  public final AppCompatImageView ivGsm;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivRefresh;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvNavigation;

  @NonNull
  public final AppCompatTextView tvRefreshTime;

  protected ActivityBikeLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnFindCar, ConstraintLayout clLocationInfo, AppCompatImageView ivGps,
      AppCompatImageView ivGsm, AppCompatImageView ivLocation, com.airbnb.lottie.LottieAnimationView ivRefresh,
      MapView mapView, ViewToolbarCommonBinding toolbar, AppCompatTextView tvLocation,
      AppCompatTextView tvNavigation, AppCompatTextView tvRefreshTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFindCar = btnFindCar;
    this.clLocationInfo = clLocationInfo;
    this.ivGps = ivGps;
    this.ivGsm = ivGsm;
    this.ivLocation = ivLocation;
    this.ivRefresh = ivRefresh;
    this.mapView = mapView;
    this.toolbar = toolbar;
    this.tvLocation = tvLocation;
    this.tvNavigation = tvNavigation;
    this.tvRefreshTime = tvRefreshTime;
  }
}
