/*
 * Declares the views of the BeiDou frame number screen and the view model the layout binds to. A
 * concrete subclass fills the final view fields in the constructor and reacts when the view model
 * is set.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeFrameNumBeidouViewModel;

/**
 * 车辆车架号设置（北斗）
 */
public abstract class ActivityBikeFrameNumBeidouBinding extends ViewDataBinding {
    /**
     * The view model the layout reads from. Writing this field directly sets no dirty bit, so the
     * views keep their old values until the subclass setter or another change triggers a pass.
     */
    @Bindable
    public BikeFrameNumBeidouViewModel mBikeFrameNumBeidouVM;

    @NonNull
    public final AppCompatButton btnBind;

    @NonNull
    public final AppCompatButton btnNoLy;

    @NonNull
    public final AppCompatEditText etInput;

    @NonNull
    public final AppCompatImageView ivScan;

    @NonNull
    public final ViewToolbarCommonBinding toolbar;


    public ActivityBikeFrameNumBeidouBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnBind, AppCompatButton btnNoLy, AppCompatEditText etInput, AppCompatImageView ivScan, ViewToolbarCommonBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBind = btnBind;
        this.btnNoLy = btnNoLy;
        this.etInput = etInput;
        this.ivScan = ivScan;
        this.toolbar = toolbar;
    }
}
