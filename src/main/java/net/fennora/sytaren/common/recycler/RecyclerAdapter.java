/*
 * Base list adapter that keeps items of T in a public list and inflates every row from one layout
 * id set by setItemLayout. Subclasses implement convert to fill a holder from one item, and
 * onBindViewHolder looks up that item by position. add, clear and setData change only the list and
 * send no change notice, so the caller must notify, as HeaderRecyclerAdapter does.
 */
package net.fennora.sytaren.common.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public List<T> data = new ArrayList<>();
    public int layoutId;

    public void add(T item) {
        this.data.add(item);
    }

    public void clear() {
        if (this.data != null) {
            this.data.clear();
        }
    }

    public abstract void convert(RecyclerViewHolder viewHolder, T item, int position);

    @Override
    public int getItemCount() {
        // A null list, which setData(null) can leave, counts as empty.
        return data != null ? data.size() : 0;
    }

    public int getPosition(@NonNull T item) {
        if (data != null && data.size() > 0) {
            // Matches by equals and returns -1 when the item is absent.
            return data.indexOf(item);
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Reads the item at the position argument, which a wrapping adapter may offset.
        convert(holder, data.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every row uses layoutId, so setItemLayout must run before the
        // first row is created.
        return RecyclerViewHolder.crateHolder(parent, layoutId);
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself, so later changes to that list show up here without any
        // notice.
        this.data = data;
    }

    public void setItemLayout(int layoutId) {
        this.layoutId = layoutId;
    }
}
