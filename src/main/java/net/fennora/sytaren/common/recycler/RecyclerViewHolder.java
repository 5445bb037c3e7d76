/*
 * Holds one row view and finds its children by id on demand, caching each lookup in a SparseArray
 * keyed by view id. Holders come either from an existing view through fromView or from a layout
 * inflated into the parent through crateHolder. The setter helpers fetch a child through getView
 * and cast it to the widget type they need.
 */
package net.fennora.sytaren.common.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.view.OnSingleClickListener;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view, filled lazily by getView for the life of this holder.
     */
    public SparseArray views = new SparseArray();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerViewHolder fromView(View view) {
        return new RecyclerViewHolder(view);
    }

    public static RecyclerViewHolder crateHolder(@NonNull ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @NonNull
    public final <T extends View> T getView(int viewId) {
        View view = (View) views.get(viewId);
        // A miss runs findViewById and stores the result, so later binds of a recycled row read
        // the cache.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: if the caller expects another widget type than the found view, a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }

    /**
     * The id must name an ImageView, or the cast throws ClassCastException.
     */
    public void setImageResource(int viewId, int icon) {
        ((ImageView) getView(viewId)).setImageResource(icon);
    }

    public void setOnClickListener(int viewId, OnSingleClickListener listener) {
        this.getView(viewId).setOnClickListener(listener);
    }

    /**
     * Sets the listener on the whole row, unlike the overload that takes a view id.
     */
    public void setOnClickListener(OnSingleClickListener listener) {
        this.itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.itemView.setOnLongClickListener(listener);
    }

    /**
     * The id must name a TextView, or the cast throws ClassCastException.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        this.getView(viewId).setVisibility(visibility);
    }
}
