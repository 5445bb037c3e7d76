/*
 * Base binding for a layout that exposes no named views. It only forwards the component, the root
 * and the local field count to ViewDataBinding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerItemTitleBikeMessageSettingBinding extends ViewDataBinding {
    public RecyclerItemTitleBikeMessageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
