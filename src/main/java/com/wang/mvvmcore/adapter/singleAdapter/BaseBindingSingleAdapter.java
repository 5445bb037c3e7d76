/*
 * Base for a single-layout list adapter that binds each non-null item through a DataBinding holder
 * and offers load-more support. The quick-adapter base calls one of the two convert overloads.
 * Each fetches the holder's binding, passes it to the subclass's bindItem or bindItemWithPayloads,
 * then flushes pending binding changes at once.
 */
package com.wang.mvvmcore.adapter.singleAdapter;

import androidx.annotation.NonNull;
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

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Each call returns a new load-more module that wraps the adapter it is given.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
    @Override
    protected void convert(@NonNull BaseDataBindingHolder viewHoder, Object item) {
        if(item == null){
            return;
        }
        // Unchecked cast to the subclass's binding type; if the holder has no binding, the item is
        // skipped without error.
        VB binding = (VB) viewHoder.getDataBinding();
        if (binding != null) {
            bindItem(viewHoder, binding, item);
            // Applies the binding's changes now instead of on the next frame, so the row shows its
            // new values before it is laid out.
            binding.executePendingBindings();
        }
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder holder, Object item, @NonNull List payloads) {
        if(item == null){
            return;
        }
        VB binding = (VB) holder.getDataBinding();
        if (binding != null) {
            // Payload path for partial updates; the payload list goes to the subclass unchanged.
            bindItemWithPayloads(holder, binding, item,payloads);
            binding.executePendingBindings();
        }
    }
    public abstract void bindItem(@NonNull BaseDataBindingHolder holder, VB binding, Object data);
    public abstract void bindItemWithPayloads(@NonNull BaseDataBindingHolder holder, VB binding, Object data,@NonNull List payloads);
}
