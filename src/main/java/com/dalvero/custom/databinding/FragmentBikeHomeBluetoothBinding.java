/*
 * Holds typed references to the views of one layout and a slot for a BikeHomeBluetoothVM, with no
 * logic beyond storing what the constructor receives. Being abstract, it is used through a
 * subclass, which looks up each view and passes it in the constructor's parameter order.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * All view fields are final and are set once in the constructor; the ViewDataBinding parent keeps
 * the component, root and observable-slot count.
 */
public abstract class FragmentBikeHomeBluetoothBinding extends ViewDataBinding {

    public final Banner banner;

    public final ConstraintLayout clMessage;

    public final LinearLayoutCompat clMessageTop;

    public final ConstraintLayout clSlide;

    public final ConstraintLayout clTop;

    public final AppCompatImageView ivBattery;

    public final AppCompatImageView ivBg;

    public final AppCompatImageView ivBikeBg;

    public final AppCompatImageView ivBikeUrl;

    public final AppCompatImageView ivConnect;

    public final AppCompatImageView ivGps;

    public final LinearLayoutCompat llFindBike;

    public final LinearLayoutCompat llFortify;

    public final LinearLayoutCompat llSaddle;

    public final RecyclerView rvFunction;

    public final NestedScrollView scrollView;

    public final ShadowLayout slSlide;

    public final SlideToggleView slideToggleView;

    public final SmartRefreshLayout smartRefreshLayout;

    public final AppCompatTextView tvBattery;

    public final AppCompatTextView tvBg;

    public final AppCompatTextView tvBikeControlText;

    public final AppCompatTextView tvBluetooth;

    public final AppCompatTextView tvGps;

    /**
     * A binding object for an included layout, not a plain view, so its own views are reached
     * through it.
     */
    public final ViewLineBikeHomeBinding viewLine;

    /**
     * Not final and not set by the constructor, so it stays null until something assigns it.
     */
    public BikeHomeBluetoothVM mBikeHomeBluetoothVM;

    /**
     * Stores each view argument as given, with no null checks; a caller that swaps two arguments
     * of the same type would silently bind the wrong views.
     */
    public FragmentBikeHomeBluetoothBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Banner banner, ConstraintLayout clMessage,
        LinearLayoutCompat clMessageTop, ConstraintLayout clSlide, ConstraintLayout clTop,
        AppCompatImageView ivBattery, AppCompatImageView ivBg, AppCompatImageView ivBikeBg,
        AppCompatImageView ivBikeUrl, AppCompatImageView ivConnect, AppCompatImageView ivGps,
        LinearLayoutCompat llFindBike, LinearLayoutCompat llFortify, LinearLayoutCompat llSaddle,
        RecyclerView rvFunction, NestedScrollView scrollView, ShadowLayout slSlide,
        SlideToggleView slideToggleView, SmartRefreshLayout smartRefreshLayout,
        AppCompatTextView tvBattery, AppCompatTextView tvBg, AppCompatTextView tvBikeControlText,
        AppCompatTextView tvBluetooth, AppCompatTextView tvGps, ViewLineBikeHomeBinding viewLine) {
        // The slot count goes up unchanged; in the battery-manager binding above it is 5, one per
        // registered observable.
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.clMessage = clMessage;
        this.clMessageTop = clMessageTop;
        this.clSlide = clSlide;
        this.clTop = clTop;
        this.ivBattery = ivBattery;
        this.ivBg = ivBg;
        this.ivBikeBg = ivBikeBg;
        this.ivBikeUrl = ivBikeUrl;
        this.ivConnect = ivConnect;
        this.ivGps = ivGps;
        this.llFindBike = llFindBike;
        this.llFortify = llFortify;
        this.llSaddle = llSaddle;
        this.rvFunction = rvFunction;
        this.scrollView = scrollView;
        this.slSlide = slSlide;
        this.slideToggleView = slideToggleView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.tvBattery = tvBattery;
        this.tvBg = tvBg;
        this.tvBikeControlText = tvBikeControlText;
        this.tvBluetooth = tvBluetooth;
        this.tvGps = tvGps;
        this.viewLine = viewLine;
    }

}
