/*
 * Holds typed references to a layout's confirm button, number input and included toolbar binding.
 * The implementing subclass locates these views in the view tree and passes them in.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityDeviceNumBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatButton btnSure;
    public final androidx.appcompat.widget.AppCompatEditText etNum;
    public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
    public ActivityDeviceNumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnSure
        , androidx.appcompat.widget.AppCompatEditText etNum
        , com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar
    ) {
        // The implementing subclass passes zero here, because the layout observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSure = btnSure;
        this.etNum = etNum;
        this.toolbar = toolbar;
    }

}
