/*
 * RecyclerView holder for one inflated item view that finds child views by id and caches them in a
 * sparse array. Each setter goes through getView, skips a view that is not found, and returns this
 * for chaining.
 */
package net.fennora.custom.home.staggered_grid.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewFinder extends RecyclerView.ViewHolder implements IViewFinder {
    public SparseArray<View> mViews;
    public final View mConvertView;

    public ViewFinder(@NonNull View itemView) {
        super(itemView);
        this.mViews = new SparseArray<>();
        this.mConvertView = itemView;
    }

    public static IViewFinder create(View itemView) {
        return new ViewFinder(itemView);
    }

    @Override
    public Context getContext() {
        return this.mConvertView.getContext();
    }

    @Override
    public View getView(int viewId) {
        // A lookup that found nothing is stored as null, which reads back like a miss, so absent
        // views are searched again on every call.
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }
        return view;
    }

    @Override
    public IViewFinder setVisibility(int viewId, int visibility) {
        View view = this.getView(viewId);
        if (view != null) {
            // Skips the call when the visibility already matches.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
        return this;
    }

    @Override
    public IViewFinder setText(int viewId, int stringId) {
        // Resolves the string resource through the item view's context, then reuses the
        // CharSequence overload.
        String text = this.mConvertView.getContext().getString(stringId);
        return this.setText(viewId, text);
    }

    @Override
    public IViewFinder setText(int viewId, CharSequence text) {
        // The cast throws if the id names a view that is not a TextView; a null text leaves the
        // current text unchanged.
        TextView textView = (TextView) this.getView(viewId);
        if (textView != null && text != null) {
            textView.setText(text);
        }
        return this;
    }

    @Override
    public IViewFinder setTextColor(int viewId, int textColor) {
        TextView textView = (TextView) this.getView(viewId);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        return this;
    }

    @Override
    public IViewFinder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public IViewFinder setImageResource(int viewId, Drawable imageDrawable) {
        // The cast requires an ImageView; the drawable is passed through as given, null included.
        ImageView imageView = (ImageView) this.getView(viewId);
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
        return this;
    }
}
