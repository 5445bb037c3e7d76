/*
 * Abstract binding base for a track screen: a bottom bar, a back icon and a km icon, a map view,
 * four text views, and the screen's view-model reference. The constructor only stores the views a
 * subclass hands over after mapping the layout. It relies on the argument order matching the
 * parameter list.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityExperienceBikeCyclingTrackBinding extends ViewDataBinding {

    public final ConstraintLayout clBottom;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivKm;
    public final com.amap.api.maps.MapView mapView;
    public final AppCompatTextView tvDistance;
    public final AppCompatTextView tvEnd;
    public final AppCompatTextView tvKm;
    public final AppCompatTextView tvStart;
    /**
     * Left null here. It is written by a subclass when the variable is set.
     */
    public com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingTrackVM mExperienceBikeCyclingTrackVM;

    public ActivityExperienceBikeCyclingTrackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clBottom, AppCompatImageView ivBack, AppCompatImageView ivKm
        , com.amap.api.maps.MapView mapView, AppCompatTextView tvDistance, AppCompatTextView tvEnd
        , AppCompatTextView tvKm, AppCompatTextView tvStart
    ) {
        // _localFieldCount sizes the observable-listener slots the base class keeps for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.clBottom = clBottom;
        this.ivBack = ivBack;
        this.ivKm = ivKm;
        this.mapView = mapView;
        this.tvDistance = tvDistance;
        this.tvEnd = tvEnd;
        this.tvKm = tvKm;
        this.tvStart = tvStart;
    }
}
