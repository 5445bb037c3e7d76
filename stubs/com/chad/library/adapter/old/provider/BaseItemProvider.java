// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.provider;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.old.BaseProviderMultiAdapter;
import com.chad.library.adapter.old.util.AdapterUtilsKt;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/** One view type of a BaseProviderMultiAdapter: its type number, its layout and how it fills a row. */
public abstract class BaseItemProvider<T> {

    private WeakReference<BaseProviderMultiAdapter<T>> weakAdapter;

    /** Set by the adapter the provider is added to. */
    public void setAdapter(@NonNull BaseProviderMultiAdapter<T> adapter) {
        weakAdapter = new WeakReference<>(adapter);
    }

    @Nullable
    public BaseProviderMultiAdapter<T> getAdapter() {
        return weakAdapter == null ? null : weakAdapter.get();
    }

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(@NonNull BaseViewHolder helper, T item);

    public void convert(@NonNull BaseViewHolder helper, T item, @NonNull List<?> payloads) {
    }

    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(AdapterUtilsKt.getItemView(parent, getLayoutId()));
    }
}
