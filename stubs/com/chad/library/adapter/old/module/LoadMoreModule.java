// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.module;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.BaseQuickAdapter;

/** An adapter that implements this gets a load-more footer (see BaseQuickAdapter.getLoadMoreModule). */
public interface LoadMoreModule {

    @NonNull
    default BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
