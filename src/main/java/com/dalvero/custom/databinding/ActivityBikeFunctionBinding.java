/*
 * Declares the views of the vehicle function settings screen, a SmartRefreshLayout and an included
 * white toolbar, together with the view model its layout binds to.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.BikeFunctionVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 车辆功能设置
 */
public abstract class ActivityBikeFunctionBinding extends ViewDataBinding {
    /**
     * Holds the view model the layout reads. This abstract class only declares the field and never
     * assigns it.
     */
    @Bindable
    public BikeFunctionVM mBikeFunctionVM;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final ViewActivityToolbarWhiteBinding toolbar;


    public ActivityBikeFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout smartRefreshLayout, ViewActivityToolbarWhiteBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
    }

}
