/*
 * A binder-based multi-type adapter with load-more paging. Implementing LoadMoreModule makes the
 * base adapter call addLoadMoreModule, which returns the library's default module bound to this
 * adapter.
 */
package com.dalvero.custom.review.adapter.multi.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.BaseBinderAdapter;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;

public class BaseMultiBinderAdapter extends BaseBinderAdapter implements LoadMoreModule {
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
