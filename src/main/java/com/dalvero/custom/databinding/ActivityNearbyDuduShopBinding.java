/*
 * Holds references to a screen's views: an AMap MapView, two ConstraintLayout containers, a
 * location icon and text, and a nested toolbar binding. The constructor sets each of them once.
 * The class declares no view-model field and no binding logic of its own.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNearbyDuduShopBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clLocation;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRefresh;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLocation;
    /**
     * This is typed as the AMap SDK's MapView, not as a platform view class.
     */
    @NonNull
    public final com.amap.api.maps.MapView mapView;
    /**
     * This is a nested binding object, not a View; the toolbar's own views are reached through it.
     */
    @NonNull
    public final com.dalvero.custom.databinding.ViewActivityToolbarBikeBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLocation;

    public ActivityNearbyDuduShopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clLocation, androidx.constraintlayout.widget.ConstraintLayout clRefresh, androidx.appcompat.widget.AppCompatImageView ivLocation
        , com.amap.api.maps.MapView mapView, com.dalvero.custom.databinding.ViewActivityToolbarBikeBinding toolbar, androidx.appcompat.widget.AppCompatTextView tvLocation
    ) {
        // The listener slot count passes straight through to ViewDataBinding; this class registers
        // no observables itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.clLocation = clLocation;
        this.clRefresh = clRefresh;
        this.ivLocation = ivLocation;
        this.mapView = mapView;
        this.toolbar = toolbar;
        this.tvLocation = tvLocation;
    }

}
