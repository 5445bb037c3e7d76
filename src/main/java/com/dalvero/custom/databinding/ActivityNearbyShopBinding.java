package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;

/**
 * Views of activity_nearby_shop that its screen uses.
 */
public abstract class ActivityNearbyShopBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clBottom;

  protected ActivityNearbyShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLocation, MapView mapView, RecyclerView recyclerView,
      ViewToolbarCommonBinding toolbar, androidx.constraintlayout.widget.ConstraintLayout clBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLocation = ivLocation;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.clBottom = clBottom;
  }
}
