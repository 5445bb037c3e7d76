/*
 * Abstract binding that holds a recycler, a refresh layout and an included common toolbar binding,
 * all assigned once by the constructor. It declares no data variable.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityMoreFunctionBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recycler;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
    public final ViewToolbarCommonBinding toolbar;

    /**
     * The toolbar argument may be null when the subclass finds no toolbar view, and the final
     * fields can only be set here.
     */
    public ActivityMoreFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recycler
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
        , ViewToolbarCommonBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
    }
}
