/*
 * Base for a single-layout adapter with plain view holders and load-more support. It forwards each
 * non-null item from the quick-adapter's convert callbacks to the subclass's convertItem or
 * convertItemWithPayloads. On the way it casts the item to T and the payload list to List<Object>.
 */
package com.wang.mvvmcore.adapter.singleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseSingleAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH>
        implements LoadMoreModule {

    /**
     * The layout id and the optional starting list go straight to the base adapter.
     */
    public BaseSingleAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        // Null items are dropped here, so convertItem never receives null.
        if(item == null){
            return;
        }
        convertItem(holder, (T) item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item, @NonNull List payloads) {
        if(item == null){
            return;
        }
        // Same null rule for partial updates; the raw payload list is only re-typed, not copied.
        convertItemWithPayloads(holder, (T) item, (List<Object>) payloads);
    }

    /**
     * 子类实现此方法来填充数据
     */
    protected abstract void convertItem(@NonNull BaseViewHolder holder, T item);
    public abstract void convertItemWithPayloads(@NonNull BaseViewHolder holder, T item, @NonNull List<Object> payloads);
}
