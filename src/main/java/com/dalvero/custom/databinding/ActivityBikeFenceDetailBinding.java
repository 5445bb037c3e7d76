/*
 * Declares the view references for the vehicle electronic fence detail screen: a confirm button, a
 * name input, a location image, a map view, an on/off switch, an included toolbar and the text
 * views for the name hint and the range. It declares no bindable variable. A concrete subclass
 * finds the views in the inflated layout and passes them to the constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

/**
 * 车辆电子围栏
 */
public abstract class ActivityBikeFenceDetailBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnSure;

    @NonNull
    public final AppCompatEditText etName;

    @NonNull
    public final AppCompatImageView ivLocation;

    @NonNull
    public final MapView map;

    @NonNull
    public final SwitchCompat scFence;

    /**
     * This is the binding of an included toolbar layout, not a plain view, so the toolbar's own
     * views are reached through this object.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvNameHint;

    @NonNull
    public final AppCompatTextView tvRange;

    @NonNull
    public final AppCompatTextView tvRangeHint;

    @NonNull
    public final AppCompatTextView tvRangeLeft;

    @NonNull
    public final AppCompatTextView tvRangeRight;


    /**
     * The first three arguments go straight to ViewDataBinding, and _localFieldCount is the number
     * of observable slots the subclass tracks. Each remaining argument is stored as-is in the
     * field of the same name.
     */
    public ActivityBikeFenceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnSure, AppCompatEditText etName, AppCompatImageView ivLocation, MapView map, SwitchCompat scFence, ViewToolbarCommonBinding toolbar, AppCompatTextView tvNameHint, AppCompatTextView tvRange, AppCompatTextView tvRangeHint, AppCompatTextView tvRangeLeft, AppCompatTextView tvRangeRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSure = btnSure;
        this.etName = etName;
        this.ivLocation = ivLocation;
        this.map = map;
        this.scFence = scFence;
        this.toolbar = toolbar;
        this.tvNameHint = tvNameHint;
        this.tvRange = tvRange;
        this.tvRangeHint = tvRangeHint;
        this.tvRangeLeft = tvRangeLeft;
        this.tvRangeRight = tvRangeRight;
    }

}
