/*
 * Declares the views of the frame number screen (a bind button, a text input and a toolbar) and
 * the view model its layout binds to. A concrete subclass supplies the views and reacts when the
 * model is set.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeFrameNumViewModel;

/**
 * 车辆车架号设置
 */
public abstract class ActivityBikeFrameNumBinding extends ViewDataBinding {
    /**
     * Set this through the subclass setter, which schedules a rebind. Assigning the field alone
     * updates no view.
     */
    @Bindable
    public BikeFrameNumViewModel mBikeFrameNumVM;

    @NonNull
    public final AppCompatButton btnBind;

    @NonNull
    public final AppCompatEditText etInput;

    @NonNull
    public final ViewToolbarCommonBinding toolbar;


    public ActivityBikeFrameNumBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnBind, AppCompatEditText etInput, ViewToolbarCommonBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBind = btnBind;
        this.etInput = etInput;
        this.toolbar = toolbar;
    }
}
