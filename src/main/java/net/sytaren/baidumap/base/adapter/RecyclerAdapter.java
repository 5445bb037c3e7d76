/*
 * Base RecyclerView adapter that keeps its items in a CopyOnWriteArrayList and binds each row
 * through a ViewFinder. Subclasses give one row layout in getItemLayout and fill each row in
 * convert, which onBindViewHolder calls with that position's item.
 */
package net.sytaren.baidumap.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewFinder> {

    protected CopyOnWriteArrayList<T> mDataSet = null;

    protected Context mContext;

    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        mDataSet = new CopyOnWriteArrayList<>();
    }

    public RecyclerAdapter(Context mContext, CopyOnWriteArrayList<T> mDataSet) {

        this.mContext = mContext;
        // A null list becomes an empty one; otherwise the caller's own list is kept, not copied.
        this.mDataSet = mDataSet == null ? new CopyOnWriteArrayList<T>() : mDataSet;
    }

    @Override
    @NonNull
    public ViewFinder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type i is ignored, so every row uses one layout; attachToRoot is false because
        // RecyclerView attaches rows itself.
        return (ViewFinder) ViewFinder.create(LayoutInflater.from(mContext).inflate(getItemLayout(), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewFinder viewFinder, int position) {

        convert(viewFinder, mDataSet.get(position), position);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return this.mDataSet.size();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getData(int i) {
        return mDataSet.get(i);
    }

    /**
     * Neither clean nor addAll notifies the adapter, so callers must call a notify method
     * afterwards.
     */
    public void clean() {
        this.mDataSet.clear();
    }

    public void addAll(List<T> list) {
        mDataSet.addAll(list);
    }

    public abstract void convert(ViewFinder helper, T item, int position);

    public abstract int getItemLayout();
}
