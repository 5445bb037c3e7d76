/*
 * Declares the typed view references and the view-model variable for a layout with a toolbar
 * binding, a refreshable list and several text and container views. A concrete subclass resolves
 * the views from the inflated tree and passes them to the constructor, which stores each one once.
 * The subclass's setter writes the view-model field, and its binding pass reads it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeMessageSettingViewModel;

abstract public class ActivityBikeMessageSettingBinding extends ViewDataBinding {

    /**
     * Holds the last value given to the subclass's setter. It may be null, and the bound views
     * then fall back to default text and visibility.
     */
    public BikeMessageSettingViewModel mNotificationVM;

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivBike;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llBikeNow;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llQiehuan;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
    /**
     * Wraps the toolbar's own views as a separate binding object rather than a single view.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvChange;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvModel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvOpenNotify;

    /**
     * _localFieldCount tells the superclass how many observable fields the subclass will register.
     * The views arrive already resolved and cast, in this parameter order.
     */
    public ActivityBikeMessageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivBike
        , androidx.constraintlayout.widget.ConstraintLayout llBikeNow
        , androidx.appcompat.widget.LinearLayoutCompat llQiehuan
        , androidx.recyclerview.widget.RecyclerView recycler
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
        , ViewToolbarCommonBinding toolbar
        , androidx.appcompat.widget.AppCompatTextView tvChange
        , androidx.appcompat.widget.AppCompatTextView tvContent
        , androidx.appcompat.widget.AppCompatTextView tvModel
        , androidx.appcompat.widget.AppCompatTextView tvOpenNotify
    ) {
        // The superclass is built first; the final fields below are then each assigned exactly
        // once.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBike = ivBike;
        this.llBikeNow = llBikeNow;
        this.llQiehuan = llQiehuan;
        this.recycler = recycler;
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.tvChange = tvChange;
        this.tvContent = tvContent;
        this.tvModel = tvModel;
        this.tvOpenNotify = tvOpenNotify;
    }
}
