// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.old.provider.BaseItemProvider;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

import java.util.List;

/** Several view types, each drawn by its own BaseItemProvider; getItemType picks the type of an item. */
public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final SparseArray<BaseItemProvider<T>> mItemProviders = new SparseArray<>();

    public BaseProviderMultiAdapter() {
        this(null);
    }

    public BaseProviderMultiAdapter(@Nullable List<T> data) {
        super(0, data);
    }

    protected abstract int getItemType(@NonNull List<? extends T> data, int position);

    public void addItemProvider(@NonNull BaseItemProvider<T> provider) {
        provider.setAdapter(this);
        mItemProviders.put(provider.getItemViewType(), provider);
    }

    protected BaseItemProvider<T> getItemProvider(int viewType) {
        BaseItemProvider<T> provider = mItemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " has no provider; add one with addItemProvider()");
        }
        return provider;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getItemProvider(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        getItemProvider(holder.getItemViewType()).convert(holder, item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item, @NonNull List<?> payloads) {
        getItemProvider(holder.getItemViewType()).convert(holder, item, payloads);
    }
}
