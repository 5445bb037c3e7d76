/*
 * Declares typed handles to the views of a layout, plus the BikeBleSearchViewModel it binds as its
 * "vm" variable. The generated subclass looks up each view, passes it into this constructor, and
 * later writes model values into these fields. The mVm field is set through setVm in that subclass
 * and read once at the start of each binding pass.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeBleSearchViewModel;

/**
 * Abstract because the field lookup, dirty tracking and binding logic live in
 * ActivityBikeBleSearchBindingImpl.
 */
public abstract class ActivityBikeBleSearchBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnScan;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clScanBle;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llBleDevice;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieScanBle;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerOther;
    @NonNull
    public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvChangeBindWay;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvOther;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSearch;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvWant;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout viewParent;
    @Bindable
    public BikeBleSearchViewModel mVm;

    /**
     * _localFieldCount is the number of observables the base class can track for this binding; the
     * subclass passes 9, one for each observed field of the model.
     */
    public ActivityBikeBleSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnScan
        , androidx.constraintlayout.widget.ConstraintLayout clScanBle
        , androidx.appcompat.widget.LinearLayoutCompat llBleDevice
        , com.airbnb.lottie.LottieAnimationView lottieScanBle
        , androidx.recyclerview.widget.RecyclerView recycler
        , androidx.recyclerview.widget.RecyclerView recyclerOther
        , com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar
        , androidx.appcompat.widget.AppCompatTextView tvChangeBindWay
        , androidx.appcompat.widget.AppCompatTextView tvOther
        , androidx.appcompat.widget.AppCompatTextView tvSearch
        , androidx.appcompat.widget.AppCompatTextView tvWant
        , androidx.constraintlayout.widget.ConstraintLayout viewParent
    ) {
        // The base class must be set up before the view fields are assigned, so that the subclass
        // can use them right after this returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnScan = btnScan;
        this.clScanBle = clScanBle;
        this.llBleDevice = llBleDevice;
        this.lottieScanBle = lottieScanBle;
        this.recycler = recycler;
        this.recyclerOther = recyclerOther;
        this.toolbar = toolbar;
        this.tvChangeBindWay = tvChangeBindWay;
        this.tvOther = tvOther;
        this.tvSearch = tvSearch;
        this.tvWant = tvWant;
        this.viewParent = viewParent;
    }
}
