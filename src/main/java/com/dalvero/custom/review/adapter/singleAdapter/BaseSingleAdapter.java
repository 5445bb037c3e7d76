/*
 * Base list adapter for plain view holders, built from a layout resource and an initial list.
 * Non-null items are cast to T and passed to the subclass's bindData, with or without payloads,
 * and a load-more module is supplied for the library.
 */
package com.dalvero.custom.review.adapter.singleAdapter;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseSingleAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements LoadMoreModule {

    public BaseSingleAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        if (o == null) {
            return;
        }
        // Null items are dropped before this unchecked cast, so bindData never receives null.
        bindData(holder, (T) o);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, List payloads) {
        if (item == null) {
            return;
        }
        bindData(holder, (T) item, payloads);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public abstract void bindData(BaseViewHolder holder, T item);

    public abstract void bindData(BaseViewHolder holder, T item, List<?> payloads);
}
