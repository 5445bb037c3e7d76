/*
 * Holds ready references to the views of one screen: an AMap MapView, two switches, three Lottie
 * animation views, text and image views, and a nested white toolbar binding. Callers reach each
 * widget through a field instead of looking it up by id. The constructor forwards the root view
 * and binding state to ViewDataBinding, then stores each widget once in a public final field.
 * Nothing here reads or changes widget state; callers do that through the fields after
 * construction.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.MapView;

/**
 * Abstract, so it is never built directly; a concrete subclass supplies the views to the
 * constructor below.
 */
public abstract class ActivityBikeLoseModeDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ConstraintLayout clLock;

  @NonNull
  public final ConstraintLayout clNotify;

  @NonNull
  public final ConstraintLayout clTrip;

  @NonNull
  public final AppCompatImageView ivArrowTrip;

  @NonNull
  public final AppCompatImageView ivFindCar;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final AppCompatImageView ivLockHint;

  @NonNull
  public final AppCompatImageView ivNavigation;

  @NonNull
  public final AppCompatImageView ivNotifyHint;

  /**
   * Although named like the image views, this is a LottieAnimationView, so it plays an animation
   * through the Lottie API rather than showing a still image.
   */
  @NonNull
  public final LottieAnimationView ivRefresh;

  @NonNull
  public final AppCompatImageView ivTripHint;

  /**
   * A plain View with no widget behaviour of its own.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LottieAnimationView lvFindBike;

  @NonNull
  public final LottieAnimationView lvNavigation;

  /**
   * The AMap MapView does not follow the host lifecycle by itself, so the owner of this binding
   * has to forward onCreate, onResume, onPause, onDestroy and onSaveInstanceState to it for the
   * map to render and release its resources.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final SwitchCompat swLock;

  @NonNull
  public final SwitchCompat swNotify;

  /**
   * A nested binding, not a view: the toolbar's own widgets are reached as toolbar.<field>.
   */
  @NonNull
  public final ViewToolbarCommonWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvFindCar;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvLockDesc;

  @NonNull
  public final AppCompatTextView tvLockHint;

  @NonNull
  public final AppCompatTextView tvNavigation;

  @NonNull
  public final AppCompatTextView tvNotifyDesc;

  @NonNull
  public final AppCompatTextView tvNotifyHint;

  @NonNull
  public final AppCompatTextView tvRefreshTime;

  @NonNull
  public final AppCompatTextView tvTripDesc;

  @NonNull
  public final AppCompatTextView tvTripHint;

  /**
   * Several parameters share a type. Swapping two AppCompatTextView arguments would still compile
   * but bind each field to the wrong view, so keep the argument order in step with the
   * assignments.
   */
  public ActivityBikeLoseModeDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSure, ConstraintLayout clLock,
      ConstraintLayout clNotify, ConstraintLayout clTrip, AppCompatImageView ivArrowTrip,
      AppCompatImageView ivFindCar, AppCompatImageView ivLocation, AppCompatImageView ivLockHint,
      AppCompatImageView ivNavigation, AppCompatImageView ivNotifyHint,
      LottieAnimationView ivRefresh, AppCompatImageView ivTripHint, View line,
      LottieAnimationView lvFindBike, LottieAnimationView lvNavigation, MapView mapView,
      SwitchCompat swLock, SwitchCompat swNotify, ViewToolbarCommonWhiteBinding toolbar,
      AppCompatTextView tvFindCar, AppCompatTextView tvHint, AppCompatTextView tvLocation,
      AppCompatTextView tvLockDesc, AppCompatTextView tvLockHint, AppCompatTextView tvNavigation,
      AppCompatTextView tvNotifyDesc, AppCompatTextView tvNotifyHint,
      AppCompatTextView tvRefreshTime, AppCompatTextView tvTripDesc, AppCompatTextView tvTripHint) {
    // Java requires this call first; ViewDataBinding receives the binding component, the root view
    // and the local field count unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.clLock = clLock;
    this.clNotify = clNotify;
    this.clTrip = clTrip;
    this.ivArrowTrip = ivArrowTrip;
    this.ivFindCar = ivFindCar;
    this.ivLocation = ivLocation;
    this.ivLockHint = ivLockHint;
    this.ivNavigation = ivNavigation;
    this.ivNotifyHint = ivNotifyHint;
    this.ivRefresh = ivRefresh;
    this.ivTripHint = ivTripHint;
    this.line = line;
    this.lvFindBike = lvFindBike;
    this.lvNavigation = lvNavigation;
    this.mapView = mapView;
    this.swLock = swLock;
    this.swNotify = swNotify;
    this.toolbar = toolbar;
    this.tvFindCar = tvFindCar;
    this.tvHint = tvHint;
    this.tvLocation = tvLocation;
    this.tvLockDesc = tvLockDesc;
    this.tvLockHint = tvLockHint;
    this.tvNavigation = tvNavigation;
    this.tvNotifyDesc = tvNotifyDesc;
    this.tvNotifyHint = tvNotifyHint;
    this.tvRefreshTime = tvRefreshTime;
    this.tvTripDesc = tvTripDesc;
    // Every field is final and set once, so an instance keeps pointing at the same views; @NonNull
    // is not checked here, so a null argument is stored as given.
    this.tvTripHint = tvTripHint;
  }
}
