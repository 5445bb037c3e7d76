/*
 * View lookup and setter contract handed to items, with views addressed by resource id; every
 * setter returns the finder so calls can be chained.
 */
package net.fennora.custom.home.staggered_grid.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.StringRes;

public interface IViewFinder {
    Context getContext();
    View getView(int viewId);
    IViewFinder setVisibility(int viewId, int visibility);
    IViewFinder setText(int viewId, @StringRes int stringId);
    IViewFinder setText(int viewId, CharSequence text);
    IViewFinder setTextColor(int viewId, int textColor);
    IViewFinder setOnClickListener(int viewId, View.OnClickListener listener);
    IViewFinder setImageResource(int viewId, Drawable imageDrawable);
}
