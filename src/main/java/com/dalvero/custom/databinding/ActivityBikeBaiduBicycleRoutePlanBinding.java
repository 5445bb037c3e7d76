/*
 * Abstract holder for a screen built around a map view, with a route container, three plan panels
 * that each have their own distance, time, tag and light-count text views, a bottom control panel,
 * a start button and a close icon. Subclasses locate these views and pass them in. This class only
 * stores them as public final fields and has no binding logic of its own.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;

public abstract class ActivityBikeBaiduBicycleRoutePlanBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton btnStartNavi;

    @NonNull
    public final ConstraintLayout clBottomControl;

    @NonNull
    public final ConstraintLayout clPlan1;

    @NonNull
    public final ConstraintLayout clPlan2;

    @NonNull
    public final ConstraintLayout clPlan3;

    @NonNull
    public final AppCompatImageView ivCloseNavi;

    @NonNull
    public final LinearLayoutCompat llRouteContainer;

    /**
     * The map view is held like the other views; this class calls nothing on it.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final AppCompatTextView tvDistance1;

    @NonNull
    public final AppCompatTextView tvDistance2;

    @NonNull
    public final AppCompatTextView tvDistance3;

    /**
     * The first plan's light-count view is named tvLightCount with no suffix, while the second and
     * third carry 2 and 3; the other per-plan groups use 1 to 3.
     */
    @NonNull
    public final AppCompatTextView tvLightCount;

    @NonNull
    public final AppCompatTextView tvLightCount2;

    @NonNull
    public final AppCompatTextView tvLightCount3;

    @NonNull
    public final AppCompatTextView tvTag1;

    @NonNull
    public final AppCompatTextView tvTag2;

    @NonNull
    public final AppCompatTextView tvTag3;

    @NonNull
    public final AppCompatTextView tvTime1;

    @NonNull
    public final AppCompatTextView tvTime2;

    @NonNull
    public final AppCompatTextView tvTime3;

    public ActivityBikeBaiduBicycleRoutePlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton btnStartNavi
        , ConstraintLayout clBottomControl
        , ConstraintLayout clPlan1
        , ConstraintLayout clPlan2
        , ConstraintLayout clPlan3
        , AppCompatImageView ivCloseNavi
        , LinearLayoutCompat llRouteContainer
        , MapView mapView
        , AppCompatTextView tvDistance1
        , AppCompatTextView tvDistance2
        , AppCompatTextView tvDistance3
        , AppCompatTextView tvLightCount
        , AppCompatTextView tvLightCount2
        , AppCompatTextView tvLightCount3
        , AppCompatTextView tvTag1
        , AppCompatTextView tvTag2
        , AppCompatTextView tvTag3
        , AppCompatTextView tvTime1
        , AppCompatTextView tvTime2
        , AppCompatTextView tvTime3
    ) {
        // Each argument is stored in the field of the same name. Subclasses must pass views in
        // exactly this parameter order, since neighbouring parameters share types and a swap would
        // still compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnStartNavi = btnStartNavi;
        this.clBottomControl = clBottomControl;
        this.clPlan1 = clPlan1;
        this.clPlan2 = clPlan2;
        this.clPlan3 = clPlan3;
        this.ivCloseNavi = ivCloseNavi;
        this.llRouteContainer = llRouteContainer;
        this.mapView = mapView;
        this.tvDistance1 = tvDistance1;
        this.tvDistance2 = tvDistance2;
        this.tvDistance3 = tvDistance3;
        this.tvLightCount = tvLightCount;
        this.tvLightCount2 = tvLightCount2;
        this.tvLightCount3 = tvLightCount3;
        this.tvTag1 = tvTag1;
        this.tvTag2 = tvTag2;
        this.tvTag3 = tvTag3;
        this.tvTime1 = tvTime1;
        this.tvTime2 = tvTime2;
        this.tvTime3 = tvTime3;
    }

}
