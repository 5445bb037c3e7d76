/*
 * Holds final references to a check screen's widgets: a check button, a result container with its
 * icon and text, a bike image, a Lottie animation view, a RecyclerView list and a nested toolbar
 * binding. A subclass passes all eight through the constructor, which forwards the base arguments
 * to ViewDataBinding before storing each one.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ActivityBikeCheckBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton btnCheck;

    @NonNull
    public final ConstraintLayout clCheckResult;

    @NonNull
    public final AppCompatImageView ivBike;

    @NonNull
    public final AppCompatImageView ivCheckResult;

    /**
     * Nothing in this class starts, stops or loads the animation; the code using this binding does
     * that.
     */
    @NonNull
    public final LottieAnimationView lottie;

    /**
     * No adapter or layout manager is set here, so the list stays empty until one is attached.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvCheckResult;

    /**
     * The eight widgets arrive in field order after the three base arguments, and each is stored
     * unchanged and unchecked.
     */
    public ActivityBikeCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnCheck, ConstraintLayout clCheckResult, AppCompatImageView ivBike,
            AppCompatImageView ivCheckResult, LottieAnimationView lottie, RecyclerView recyclerView,
            ViewToolbarCommonBinding toolbar, AppCompatTextView tvCheckResult) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCheck = btnCheck;
        this.clCheckResult = clCheckResult;
        this.ivBike = ivBike;
        this.ivCheckResult = ivCheckResult;
        this.lottie = lottie;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvCheckResult = tvCheckResult;
    }
}
