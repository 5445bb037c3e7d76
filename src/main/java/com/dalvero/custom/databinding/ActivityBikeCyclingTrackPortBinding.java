/*
 * Holds final references to a map screen with the same widgets as ActivityBikeCyclingTrackBinding
 * plus a bike image view, thirteen in all. It has no view-model field. The constructor forwards
 * the base arguments to ViewDataBinding and stores each widget. line and toolbar are nested
 * bindings rather than views.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

public abstract class ActivityBikeCyclingTrackPortBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clBottom;

    /**
     * This field exists only in the Port variant, so code shared with
     * ActivityBikeCyclingTrackBinding must not rely on it.
     */
    @NonNull
    public final AppCompatImageView ivBike;

    @NonNull
    public final ViewLineE7e7e7Binding line;

    @NonNull
    public final LinearLayoutCompat llTip;

    /**
     * The com.amap map view needs its lifecycle calls forwarded by the host; this class only keeps
     * the reference.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final ViewToolbarCommonWhiteBinding toolbar;

    @NonNull
    public final AppCompatTextView tvCarbonemission;

    @NonNull
    public final AppCompatTextView tvCyclingTime;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvDistance;

    @NonNull
    public final AppCompatTextView tvEnd;

    @NonNull
    public final AppCompatTextView tvSpeed;

    @NonNull
    public final AppCompatTextView tvStart;

    /**
     * ivBike comes second, after clBottom, so arguments copied from the
     * ActivityBikeCyclingTrackBinding constructor shift by one. The types catch that mistake for
     * most positions, but not among the seven AppCompatTextView arguments at the end.
     */
    public ActivityBikeCyclingTrackPortBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clBottom, AppCompatImageView ivBike, ViewLineE7e7e7Binding line,
            LinearLayoutCompat llTip, MapView mapView, ViewToolbarCommonWhiteBinding toolbar,
            AppCompatTextView tvCarbonemission, AppCompatTextView tvCyclingTime, AppCompatTextView tvDate,
            AppCompatTextView tvDistance, AppCompatTextView tvEnd, AppCompatTextView tvSpeed,
            AppCompatTextView tvStart) {
        // The super call must come first. After it, each reference is stored as given, and a null
        // argument is not rejected.
        super(_bindingComponent, _root, _localFieldCount);
        this.clBottom = clBottom;
        this.ivBike = ivBike;
        this.line = line;
        this.llTip = llTip;
        this.mapView = mapView;
        this.toolbar = toolbar;
        this.tvCarbonemission = tvCarbonemission;
        this.tvCyclingTime = tvCyclingTime;
        this.tvDate = tvDate;
        this.tvDistance = tvDistance;
        this.tvEnd = tvEnd;
        this.tvSpeed = tvSpeed;
        this.tvStart = tvStart;
    }
}
