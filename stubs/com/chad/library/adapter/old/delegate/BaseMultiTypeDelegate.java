// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.delegate;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

/** Tells BaseDelegateMultiAdapter the view type of each item and the layout of each type. */
public abstract class BaseMultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public abstract int getItemType(@NonNull List<? extends T> data, int position);

    public BaseMultiTypeDelegate<T> addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public int getLayoutId(int viewType) {
        int layoutResId = layouts.get(viewType);
        if (layoutResId == 0) {
            throw new IllegalArgumentException("No layout for view type " + viewType + "; add it with addItemType()");
        }
        return layoutResId;
    }
}
