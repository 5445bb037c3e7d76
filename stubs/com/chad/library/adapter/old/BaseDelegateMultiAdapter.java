// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.old.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

import java.util.List;

/** Several view types: the delegate gives each item's type and each type's layout. */
public abstract class BaseDelegateMultiAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private BaseMultiTypeDelegate<T> mMultiTypeDelegate;

    public BaseDelegateMultiAdapter(@Nullable List<T> data) {
        super(0, data);
    }

    public void setMultiTypeDelegate(@NonNull BaseMultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public BaseMultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    private BaseMultiTypeDelegate<T> delegate() {
        if (mMultiTypeDelegate == null) {
            throw new IllegalStateException("Please use setMultiTypeDelegate first!");
        }
        return mMultiTypeDelegate;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return delegate().getItemType(getData(), position);
    }

    @Override
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, delegate().getLayoutId(viewType));
    }
}
