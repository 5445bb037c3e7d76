/*
 * Holds final references to a map screen's widgets: a map view, a constraint container, a tip row,
 * six text labels (cycling time, date, distance, end, speed, start) and two nested bindings, a
 * line and a white toolbar. It has the same set as ActivityBikeCyclingTrackBinding, minus
 * tvCarbonemission and minus that class's view-model field. The constructor forwards the base
 * arguments to ViewDataBinding and then stores each widget.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

public abstract class ActivityBikeChangeCyclingTrackBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clBottom;

    /**
     * line and toolbar are nested bindings, not views, so their widgets are reached through their
     * own fields.
     */
    @NonNull
    public final ViewLineE7e7e7Binding line;

    @NonNull
    public final LinearLayoutCompat llTip;

    /**
     * The map view from the com.amap library needs its lifecycle calls (onCreate, onResume,
     * onPause, onDestroy) forwarded by the host. Keeping a reference here does none of that.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final ViewToolbarCommonWhiteBinding toolbar;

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
     * The eleven widget parameters follow field order. Six are AppCompatTextView, so a swapped
     * pair such as tvStart and tvEnd compiles silently.
     */
    public ActivityBikeChangeCyclingTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clBottom, ViewLineE7e7e7Binding line, LinearLayoutCompat llTip, MapView mapView,
            ViewToolbarCommonWhiteBinding toolbar, AppCompatTextView tvCyclingTime, AppCompatTextView tvDate,
            AppCompatTextView tvDistance, AppCompatTextView tvEnd, AppCompatTextView tvSpeed,
            AppCompatTextView tvStart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBottom = clBottom;
        this.line = line;
        this.llTip = llTip;
        this.mapView = mapView;
        this.toolbar = toolbar;
        this.tvCyclingTime = tvCyclingTime;
        this.tvDate = tvDate;
        this.tvDistance = tvDistance;
        this.tvEnd = tvEnd;
        this.tvSpeed = tvSpeed;
        this.tvStart = tvStart;
    }
}
