/*
 * Makes a fixed set of views act like radio buttons: a click marks that view selected through
 * View.setSelected, unmarks the previous one and reports the change to an optional listener. The
 * views come from an array, the direct children of a ViewGroup, or ids looked up under a root
 * view, and the set is fixed at construction.
 */
package net.fennora.sytaren.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class RadioGroupUtil {
    public final View[] views;
    public View selectedView;
    public OnViewSelected onViewSelected;

    public RadioGroupUtil(View... views) {
        this.views = views;
        init();
    }

    public RadioGroupUtil(ViewGroup vg) {
        int childCount = vg.getChildCount();
        views = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            views[i] = vg.getChildAt(i);
        }
        init();
    }

    public RadioGroupUtil(View v, @IdRes int... idRes) {
        this.views = new View[idRes.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = v.findViewById(idRes[i]);
        }
        init();
    }

    /**
     * Replaces any click listener each view already had; every entry must be non-null here.
     */
    public final void init() {
        for (View view : views) {
            view.setOnClickListener(v -> onClick(v));
        }
    }

    public View getView(int index) {
        return views[index];
    }

    public View[] getViews() {
        return views;
    }

    public void selectedView(@NonNull View view) {
        refreshSelectedView(view, false);
    }

    public void selectedView(int index) {
        refreshSelectedView(views[index], false);
    }

    public final void onClick(View v) {
        refreshSelectedView(v, true);
    }

    /**
     * Does nothing, not even a listener call, when v is already selected, so repeat clicks are
     * ignored. isClick is true only for onClick and false for the selectedView calls. A null v
     * clears the selection and reports null.
     */
    public final void refreshSelectedView(View v, boolean isClick) {
        if (selectedView != v) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            if (v != null) {
                v.setSelected(true);
            }
            selectedView = v;

            if (onViewSelected != null) {
                onViewSelected.onViewSelected(v, isClick);
            }
        }
    }

    /**
     * Clears the selection without notifying the listener, unlike selecting another view.
     */
    public void removeSelected() {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = null;
    }

    public void setOnViewSelected(OnViewSelected onViewSelected) {
        this.onViewSelected = onViewSelected;
    }

    /**
     * Compares by reference and returns -1 for a view outside the group.
     */
    public int indexOf(View view) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == view) {
                return i;
            }
        }
        return -1;
    }

    public interface OnViewSelected {
        void onViewSelected(View view, boolean isClick);
    }
}
