/*
 * Holds an ordered list of binders, each supplying its layout and its own bind step, so rows of
 * different kinds can share one RecyclerView. The layout resource id doubles as the view type, and
 * onCreateViewHolder inflates it directly. The add and remove methods change the list and notify
 * only the positions they touch; removeAllFast clears the list and refreshes everything at once.
 */
package net.fennora.sytaren.navi.layer.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MirrorSearchAdapter extends RecyclerView.Adapter<MirrorSearchHolder> {

    public ArrayList<MirrorSearchBinder> binders = new ArrayList<>();

    @NonNull
    @Override
    public MirrorSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MirrorSearchHolder.crateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MirrorSearchHolder holder, int position) {
        // The raw list element is treated as an Object binder and applies the value it stores
        // itself.
        MirrorSearchBinder<Object> viewBinder = binders.get(position);
        viewBinder.onBindView(holder, viewBinder.mBinder);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with the same layout share one view type, so their holders are recycled between
        // them.
        MirrorSearchBinder binderLayout = binders.get(position);
        return binderLayout.getLayoutId();
    }

    @Override
    public int getItemCount() {
        return binders.size();
    }


    public void addView(MirrorSearchBinder binder) {
        binders.add(binder);
        // The binder is already appended, so the last index is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addView(int index, MirrorSearchBinder binder) {
        binders.add(index, binder);
        notifyItemInserted(index);
    }

    public boolean contains(MirrorSearchBinder binder) {
        // Matches with the binders' equals, so a binder of the same class wrapping an equal value
        // counts as present.
        return binders.contains(binder);
    }

    @Nullable
    public MirrorSearchBinder getViewBinder(int position) {
        // An out-of-range position, or any position in an empty list, gives null instead of
        // throwing.
        if (position < 0 || position > binders.size() - 1) {
            return null;
        }
        return binders.get(position);
    }

    public List<MirrorSearchBinder> getViewBinders() {
        // This is the live list; changes made through it send no notifications.
        return binders;
    }

    public void notifyAllData() {
        // Rebinds the existing rows in place without any structural change.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void removeAll() {
        truncateTo(0);
    }

    public void removeAllFast() {
        binders.clear();
        notifyDataSetChanged();
    }

    /**
     * 除了基础一列元素，其他均删除
     */
    public void removeAllSaveFirst() {
        // Keeps only the binder at index 0 and removes the rest from the end.
        truncateTo(1);
    }

    public void removeLast() {
        int itemCount = binders.size();
        if (itemCount > 0) {
            binders.remove(itemCount - 1);
            notifyItemRemoved(itemCount - 1);
        }
    }

    public void removeView(MirrorSearchBinder binder) {
        int index = binders.indexOf(binder);
        if (index != -1) {
            binders.remove(index);
            notifyItemRemoved(index);
        }
    }

    // Removes items from the end one by one until only count remain
    private void truncateTo(int count) {
        // Example: with 4 items and a count of 1, positions 3, 2 and 1 are removed and notified in
        // turn, then size 1 stops the recursion; a count at or above the size does nothing.
        int itemCount = binders.size();
        if (itemCount <= count) {
            return;
        }
        int pos = itemCount - 1;
        binders.remove(pos);

        notifyItemRemoved(pos);

        truncateTo(count);
    }

}
