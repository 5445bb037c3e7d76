/*
 * A generic holder that looks up child views by id on demand and caches them. It gives binders
 * short setters for text, colour, image, visibility and clicks. getView fills the cache on the
 * first request for each id, and each setter casts the result to the widget type it needs.
 */
package net.fennora.sytaren.navi.layer.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.view.OnSingleClickListener;

public class MirrorSearchHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id; a holder is only reused for rows of the same layout, so the cached views
     * stay valid.
     */
    public SparseArray<View> views = new SparseArray<>();

    public MirrorSearchHolder(View itemView) {
        super(itemView);
    }

    @NonNull
    public static MirrorSearchHolder crateHolder(@NonNull ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MirrorSearchHolder(view);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setOnClickListener(OnSingleClickListener listener) {
        this.itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.itemView.setOnLongClickListener(listener);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setOnClickListener(int id, OnSingleClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    @NonNull
    public final <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id not found in the layout caches null, so the lookup repeats on every call and the
        // caller receives null.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong widget type fails with ClassCastException where the
        // caller uses the result.
        return (T) view;
    }
}
