// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.old.listener.OnItemChildClickListener;
import com.chad.library.adapter.old.listener.OnItemClickListener;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.util.AdapterUtilsKt;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, one layout per item (or per type in the multi-type
 * subclasses). Subclasses fill a row in convert(). Item and child-view clicks go to the listeners;
 * an adapter that implements LoadMoreModule gets a load-more footer after the last item.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /** The view type of the load-more footer. */
    public static final int LOAD_MORE_VIEW = 0x10000555;

    @LayoutRes
    private final int layoutResId;
    private List<T> data;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private BaseLoadMoreModule mLoadMoreModule;

    /** The list is kept, not copied: later changes to it show after a notify call. */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        if (this instanceof LoadMoreModule) {
            mLoadMoreModule = ((LoadMoreModule) this).addLoadMoreModule(this);
        }
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills the row of the item. */
    protected abstract void convert(@NonNull VH holder, T item);

    /** Fills the row of the item for a partial update (a notify call with payloads). */
    protected void convert(@NonNull VH holder, T item, @NonNull List<?> payloads) {
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Replaces the items with a copy of the list's contents. */
    public void setList(@Nullable Collection<? extends T> list) {
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        } else {
            List<T> copy = new ArrayList<>(list);
            data.clear();
            data.addAll(copy);
        }
        if (mLoadMoreModule != null) {
            mLoadMoreModule.reset();
        }
        notifyDataSetChanged();
        if (mLoadMoreModule != null) {
            mLoadMoreModule.checkDisableLoadMoreIfNotFullPage();
        }
    }

    /** Uses the given list itself as the items. */
    public void setNewInstance(@Nullable List<T> list) {
        if (list == data) {
            return;
        }
        data = list == null ? new ArrayList<>() : list;
        if (mLoadMoreModule != null) {
            mLoadMoreModule.reset();
        }
        notifyDataSetChanged();
        if (mLoadMoreModule != null) {
            mLoadMoreModule.checkDisableLoadMoreIfNotFullPage();
        }
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /** When the list went from empty to this size, the whole list is redrawn (the footer comes and goes). */
    private void compatibilityDataSizeChanged(int size) {
        if (data.size() == size) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** The child views (by id) whose clicks go to the item-child click listener. */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    /** The load-more footer's state; only for adapters that implement LoadMoreModule. */
    @NonNull
    public BaseLoadMoreModule getLoadMoreModule() {
        if (mLoadMoreModule == null) {
            throw new IllegalStateException("Please first implements LoadMoreModule");
        }
        return mLoadMoreModule;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** The context of the RecyclerView the adapter is attached to. */
    @NonNull
    public Context getContext() {
        if (mRecyclerView == null) {
            throw new IllegalStateException("Please get it after onAttachedToRecyclerView()");
        }
        return mRecyclerView.getContext();
    }

    private boolean hasLoadMoreFooter() {
        return mLoadMoreModule != null && mLoadMoreModule.hasLoadMoreView();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size() && hasLoadMoreFooter()) {
            return LOAD_MORE_VIEW;
        }
        return getDefItemViewType(position);
    }

    /** The view type of the item at the position (0 unless a multi-type subclass says otherwise). */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW) {
            VH holder = createBaseViewHolder(mLoadMoreModule.createView(parent));
            mLoadMoreModule.setupViewHolder(holder);
            return holder;
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(holder);
        return holder;
    }

    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected VH createBaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(AdapterUtilsKt.getItemView(parent, layoutResId));
    }

    /**
     * Makes a holder of the class the subclass names as its VH type argument (found through the
     * generic superclasses), with its (View) constructor; a plain BaseViewHolder when none is found.
     */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(@NonNull View view) {
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(view);
            } catch (ReflectiveOperationException ignored) {
                // Falls back to the plain holder below.
            }
        }
        return (VH) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return null;
    }

    /** Item clicks and child-view clicks, for the listeners set when the holder is made. */
    protected void bindViewClickListener(@NonNull VH holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (mOnItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = holder.itemView.findViewById(id);
                if (child == null) continue;
                if (!child.isClickable()) {
                    child.setClickable(true);
                }
                child.setOnClickListener(v -> {
                    int position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mOnItemChildClickListener.onItemChildClick(this, v, position);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mLoadMoreModule != null) {
            mLoadMoreModule.autoLoadMore(position);
        }
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            mLoadMoreModule.convert(holder);
            return;
        }
        convert(holder, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if (mLoadMoreModule != null) {
            mLoadMoreModule.autoLoadMore(position);
        }
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            mLoadMoreModule.convert(holder);
            return;
        }
        convert(holder, getItem(position), payloads);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // The footer takes a whole row of a grid.
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup defLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == LOAD_MORE_VIEW) {
                        return grid.getSpanCount();
                    }
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }
}
