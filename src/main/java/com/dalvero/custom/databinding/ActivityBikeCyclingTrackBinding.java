/*
 * Holds final references to a map screen: a map view, a constraint container, a tip row, seven
 * text labels (carbon emission, cycling time, date, distance, end, speed, start) and two nested
 * bindings, a line and a white toolbar. It also carries a public view-model slot that the
 * constructor does not set. The constructor forwards the base arguments to ViewDataBinding and
 * stores the twelve widgets. ActivityBikeCyclingTrackPortBinding adds ivBike and has no view-model
 * slot.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM;

public abstract class ActivityBikeCyclingTrackBinding extends ViewDataBinding {

    /**
     * Public and mutable, and left null by the constructor; reading it before something assigns it
     * yields null.
     */
    public BikeCyclingTrackVM mBikeCyclingTrackVM;

    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final ViewLineE7e7e7Binding line;

    @NonNull
    public final LinearLayoutCompat llTip;

    /**
     * The host must forward the activity lifecycle calls to this com.amap map view, and holding it
     * here does not do that.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final ViewToolbarCommonWhiteBinding toolbar;

    /**
     * This label has no counterpart in ActivityBikeChangeCyclingTrackBinding, so code shared
     * between the two screens cannot assume it exists.
     */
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
     * The twelve widgets follow field order, and seven are AppCompatTextView. Swapping tvSpeed and
     * tvDistance, for example, compiles but points each field at the other's view.
     */
    public ActivityBikeCyclingTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clBottom, ViewLineE7e7e7Binding line, LinearLayoutCompat llTip, MapView mapView,
            ViewToolbarCommonWhiteBinding toolbar, AppCompatTextView tvCarbonemission, AppCompatTextView tvCyclingTime,
            AppCompatTextView tvDate, AppCompatTextView tvDistance, AppCompatTextView tvEnd, AppCompatTextView tvSpeed,
            AppCompatTextView tvStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBottom = clBottom;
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
