/*
 * Adapter whose rows are a list of ViewBinder objects, each giving its own layout and bind logic,
 * so one list can mix kinds of rows. Each binder's layout id is used as the view type, and
 * onCreateViewHolder inflates that id directly. The add, move and remove methods change the list
 * and send the matching notice at once, so list and RecyclerView stay in step only while callers
 * use them instead of editing binders directly.
 */
package net.fennora.sytaren.common.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    public ArrayList<ViewBinder> binders = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final ViewBinder binder = binders.get(position);
        binder.onBindView(holder, binder.mBinder);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it is inflated as is.
        return RecyclerViewHolder.crateHolder(parent, viewType);
    }

    public void addView(int position, ViewBinder binder) {
        binders.add(position, binder);
        notifyItemInserted(position);
    }

    public void addView(ViewBinder binder) {
        binders.add(binder);
        // The count is read after the add, so the new last index is reported; e.g. 3 rows become 4
        // and index 3 is inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public boolean contains(ViewBinder binder) {
        // Uses ViewBinder.equals, so another instance of the same class with equal data also
        // counts as contained.
        return binders.contains(binder);
    }

    @Override
    public int getItemCount() {
        return binders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return binders.get(position).getLayoutId();
    }

    public ViewBinder getViewBinder(int position) {
        int count = binders.size();
        --count;
        // Returns null instead of throwing when out of range; e.g. with 3 binders only 0 to 2 are
        // valid.
        if (position >= 0 && position <= count) {
            return binders.get(position);
        }
        return null;
    }

    public List<ViewBinder> getViewBinders() {
        return binders;
    }

    public void moveView(ViewBinder binder, int toPosition) {
        int fromPosition = binders.indexOf(binder);
        // A binder that is not in the list, or a target outside the current indexes, leaves
        // everything unchanged.
        if (fromPosition == -1) return;
        if (toPosition < 0 || toPosition >= binders.size()) return;
        binders.remove(fromPosition);
        binders.add(toPosition, binder);
        // The move notice shifts the row, and the change notice rebinds it at its new position.
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(toPosition);
    }

    public void moveViewToFirst(ViewBinder binder) {
        moveView(binder, 0);
    }

    public void notifyAllData() {
        // Rebinds every row without any structural change.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void removeAll() {
        trimTo(0);
    }

    /**
     * 移除除第一个以外的所有Item
     */
    public void removeAllSaveFirst() {
        trimTo(1);
    }

    public void removeLast() {
        int size = binders.size();
        if (size > 0)
            removeView(size - 1);
    }

    public void removeView(int position) {
        if (position >= 0 && position < binders.size()) {
            binders.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeView(ViewBinder binder) {
        int position = binders.indexOf(binder);
        // An absent binder gives index -1, which removeView's range check turns into no action.
        removeView(position);
    }

    /**
     * 保留前N个Item，移除剩余的Item
     */
    private void trimTo(int count) {
        int bindersSize = binders.size();
        // Removes from the end one row at a time, each with its own notice, recursing until the
        // size is at most count; e.g. 5 rows trimmed to 1 remove indexes 4, 3, 2, then 1.
        if (bindersSize <= count) return;
        --bindersSize;
        binders.remove(bindersSize);
        notifyItemRemoved(bindersSize);
        trimTo(count);
    }

}
