/*
 * Holds references to two image views, a hint text view and an included white-toolbar binding,
 * plus a bindable CabinetBleSearchVM. A subclass passes in the inflated views and performs the
 * binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.cabinet.CabinetBleSearchVM;

public abstract class ActivityCabinetBleSearchBinding extends ViewDataBinding {

    @Bindable
    public CabinetBleSearchVM mCabinetBleSearchVM;
    @NonNull
    public final AppCompatImageView ivAnime;
    @NonNull
    public final AppCompatImageView ivBleSearch;
    @NonNull
    public final ViewActivityToolbarWhiteBinding toolbar;
    @NonNull
    public final AppCompatTextView tvHint;

    /**
     * Passes the component, root and observer-slot count up to ViewDataBinding, then stores each
     * view reference unchanged.
     */
    public ActivityCabinetBleSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView ivAnime
            , AppCompatImageView ivBleSearch
            , ViewActivityToolbarWhiteBinding toolbar
            , AppCompatTextView tvHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAnime = ivAnime;
        this.ivBleSearch = ivBleSearch;
        this.toolbar = toolbar;
        this.tvHint = tvHint;
    }

}
