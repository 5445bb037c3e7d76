/*
 * Base list adapter for data-binding rows. Each bind request, full or with payloads, drops null
 * items and holders that have no binding. It hands everything else to the subclass's bindData and
 * then flushes pending bindings. It also supplies the load-more module the quick-adapter library
 * asks for.
 */
package com.dalvero.custom.review.adapter.singleAdapter;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseDataBindingHolder;

import java.util.List;

public abstract class BaseBindingSingleAdapter<T, VB extends ViewDataBinding> extends BaseQuickAdapter<T, BaseDataBindingHolder<VB>> implements LoadMoreModule {

    protected BaseBindingSingleAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseDataBindingHolder holder, Object o) {
        if (o == null) {
            return;
        }

        ViewDataBinding dataBinding = holder.getDataBinding();
        if (dataBinding == null) {
            return;
        }

        bindData(holder, dataBinding, o);
        // Flushes bindings now so the row shows the new values before it is drawn, instead of on
        // the next frame.
        dataBinding.executePendingBindings();
    }

    @Override
    public void convert(BaseDataBindingHolder holder, Object item, List payloads) {
        if (item == null) {
            return;
        }

        ViewDataBinding dataBinding = holder.getDataBinding();
        if (dataBinding == null) {
            return;
        }

        // Payload variant, used for partial refreshes that update only the changed parts of a row.
        bindData(holder, dataBinding, item, payloads);
        dataBinding.executePendingBindings();
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public abstract void bindData(BaseDataBindingHolder holder, ViewDataBinding binding, Object item);

    public abstract void bindData(BaseDataBindingHolder holder, ViewDataBinding binding, Object item, List payloads);
}
