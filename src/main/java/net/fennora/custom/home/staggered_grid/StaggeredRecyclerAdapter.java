/*
 * Holds an ordered list of grid items and adapts it to a RecyclerView, asking each item for its
 * view type, layout and binding. Items are told apart by key: add skips an item already present by
 * identity or key, and messages and removals by key go to the first match. Removal and clear call
 * onDestroy on each affected item before dropping it and notifying the view. Binding links each
 * item back to the adapter so it can request its own refresh.
 */
package net.fennora.custom.home.staggered_grid;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.custom.home.LogUtil;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;
import net.fennora.custom.home.staggered_grid.viewholder.ViewFinder;

public class StaggeredRecyclerAdapter<T extends StaggeredGridItem> extends RecyclerView.Adapter<ViewFinder> {
    public List<T> mDataSet;
    public Context mContext;

    public StaggeredRecyclerAdapter(Context context) {
        this.mDataSet = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public ViewFinder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the first item whose type matches, and that item gets onCreate even when
        // another item of the same type is bound to the holder later. Throws when no current item
        // has the type.
        for (T t : this.mDataSet) {
            if (viewType == t.getItemType()) {
                IViewFinder viewFinder = ViewFinder.create(LayoutInflater.from(mContext).inflate(t.getItemLayout(), parent, false));
                t.onCreate(viewFinder);
                return (ViewFinder) viewFinder;
            }
        }

        throw new RuntimeException("wrong viewType");
    }

    @Override
    public int getItemViewType(int position) {
        return this.mDataSet.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewFinder holder, int position) {
        T item = this.mDataSet.get(position);
        item.onBindViewHolder(holder, position);
        // Reinstalled on every bind; the lambda looks the item up by index at call time, so it
        // still finds the right position after others shift.
        item.setStaggeredActionListener(() -> StaggeredRecyclerAdapter.this.notifyItemChanged(item));
        // item 和 itemView 绑定
        holder.itemView.setTag(item.getKey());
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Only under a StaggeredGridLayoutManager: a single-line item spans all columns,
                // and others fill one column's width with content height.
                layoutParams.setFullSpan(item.isSingleLine());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void sendMessage2Item(String itemKey, Message message) {
        for (int i = 0; i < mDataSet.size(); i++) {
            if (mDataSet.get(i).getKey().equals(itemKey)) {
                // Only the first item with the key receives the message; a false return skips the
                // rebind.
                if (mDataSet.get(i).onReceiveMessage(message)) {
                    this.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewFinder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewFinder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public List<T> getData() {
        return this.mDataSet;
    }

    public boolean contains(StaggeredGridItem item) {
        // First checks list equality, then falls back to any item with the same key, so a
        // different object with a known key counts as present.
        if (this.mDataSet.contains(item)) {
            return true;
        }
        for (StaggeredGridItem i : this.mDataSet) {
            if (i.getKey().equals(item.getKey())) {
                return true;
            }
        }

        return false;
    }

    public synchronized void add(T item) {
        if (this.contains(item)) {
            return;
        }
        this.mDataSet.add(item);
        // The new item is last, so this is the old size, e.g. 3 for a list that held 3 items.
        this.notifyItemInserted(this.mDataSet.indexOf(item));
    }

    public T findItemWithKey(String key) {
        for (T t : this.mDataSet) {
            if (t.getKey().equals(key)) {
                return t;
            }
        }

        return null;
    }

    public synchronized void remove(T item) {
        // The range check rejects the -1 that indexOf returns when the item is absent.
        int index = this.mDataSet.indexOf(item);
        if (index < 0 || index >= this.mDataSet.size()) {
            LogUtil.INSTANCE.e("StaggeredRecyclerAdapter", "This position exceeds the length of the StaggeredRecyclerAdapter");
            return;
        }

        Iterator<T> iterator = this.mDataSet.iterator();
        while (iterator.hasNext()) {
            T t = iterator.next();
            // Matches by identity; after removal, positions from index to the end are refreshed,
            // e.g. removing index 1 of 4 items rebinds positions 1 and 2.
            if (t == item) {
                t.onDestroy();
                iterator.remove();
                this.notifyItemRemoved(index);
                this.notifyItemRangeChanged(index, this.mDataSet.size() - index);
            }
        }
    }

    /**
     * Resolves the key to its first matching item, then removes that object.
     */
    public synchronized void remove(String key) {
        T t = this.findItemWithKey(key);
        if (t != null) {
            this.remove(t);
        } else {
            LogUtil.INSTANCE.e("StaggeredRecyclerAdapter", "The current key in StaggeredRecyclerAdapter has no item content");
        }
    }

    public void notifyItemChanged(T item) {
        int index = this.mDataSet.indexOf(item);
        if (index < 0 || index >= this.mDataSet.size()) {
            LogUtil.INSTANCE.e("StaggeredRecyclerAdapter", "This position exceeds the length of the StaggeredRecyclerAdapter");
            return;
        }

        this.notifyItemChanged(index);
    }

    public void clear() {
        LogUtil.INSTANCE.d("StaggeredRecyclerAdapter", "clear()");
        // onDestroy runs for each item before the list empties, then the whole view is refreshed.
        for (T t : this.mDataSet) {
            t.onDestroy();
        }
        this.mDataSet.clear();
        this.notifyDataSetChanged();
    }
}
