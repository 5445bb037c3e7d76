/*
 * Wraps a RecyclerAdapter and puts one header row at position 0, which shifts every inner row down
 * by one. Counts, view types, holder creation and binding for the rows after the header go to the
 * inner adapter with the position reduced by one. The header row reuses the single view given to
 * setHeaderView. add and clear change the inner list and send the change notice from this wrapper.
 */
package net.fennora.sytaren.common.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Sentinel view type for the header; it must differ from every type the inner adapter returns,
     * or rows of that type would be built from the header view.
     */
    private static final int HEADER_TYPE = 100000;

    public RecyclerAdapter<T> adapter;
    public View headerView;

    public HeaderRecyclerAdapter(RecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void add(T item) {
        adapter.add(item);
        // After the add, the new item is the last row of the wrapper; e.g. 3 inner items plus the
        // header give a count of 5, so row 4 is reported as inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public void clear() {
        adapter.clear();
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so an empty inner adapter still gives a count of 1.
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEADER_TYPE;
        return adapter.getItemViewType(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The header view is built by the caller, so there is nothing to bind at position 0.
        if (position == 0) return;
        adapter.onBindViewHolder(holder, position - 1);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return RecyclerViewHolder.fromView(headerView);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }
}
