/*
 * Binds a bike location screen made up of a MapView, a bottom panel with location and refresh time
 * text, a refresh area and the bike toolbar. The abstract class extends ViewDataBinding. Its
 * constructor sends the binding component, root view and local field count to the superclass and
 * then assigns each view once to a public final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

public abstract class ActivityExperienceBikeLocationBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clRefresh;

  @NonNull
  public final AppCompatImageView ivLocation;

  /**
   * The com.amap map view; this binding keeps only the reference and makes no calls on it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ViewActivityToolbarBikeBinding toolbar;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvRefreshTime;

  /**
   * Views are stored by position; the two ConstraintLayout and two AppCompatTextView parameters
   * can be swapped without a compile error.
   */
  public ActivityExperienceBikeLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBottom, ConstraintLayout clRefresh,
      AppCompatImageView ivLocation, MapView mapView, ViewActivityToolbarBikeBinding toolbar,
      AppCompatTextView tvLocation, AppCompatTextView tvRefreshTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.clRefresh = clRefresh;
    this.ivLocation = ivLocation;
    this.mapView = mapView;
    this.toolbar = toolbar;
    this.tvLocation = tvLocation;
    this.tvRefreshTime = tvRefreshTime;
  }
}
