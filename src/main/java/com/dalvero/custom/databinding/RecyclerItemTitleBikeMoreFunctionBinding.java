/*
 * Holds the two views of a recycler title row, a linear layout and its text view, on top of the
 * shared ViewDataBinding base.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerItemTitleBikeMoreFunctionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat llTitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Passes the binding component, root and local field count to the base first, then stores
     * views the subclass has already resolved.
     */
    public RecyclerItemTitleBikeMoreFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat llTitle, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTitle = llTitle;
        this.tvTitle = tvTitle;
    }
}
