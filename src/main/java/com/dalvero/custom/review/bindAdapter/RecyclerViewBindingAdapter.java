/*
 * Binding adapter that configures a RecyclerView from three attributes, all required. A null
 * adapter is skipped, and a cacheSize of 0 or less keeps the default item view cache. hasFixedSize
 * is applied on every call.
 */
package com.dalvero.custom.review.bindAdapter;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBindingAdapter {
    @BindingAdapter(value = {"cacheSize", "hasFixedSize", "adapter"})
    public static void layoutManager(RecyclerView view, int cacheSize, boolean hasFixedSize, RecyclerView.Adapter adapter) {
        if (adapter != null) {
            view.setAdapter(adapter);
        }
        if (cacheSize > 0) {
            view.setItemViewCacheSize(cacheSize);
        }
        view.setHasFixedSize(hasFixedSize);
    }
}
