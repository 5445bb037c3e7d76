/*
 * ViewBinding holder whose whole item is a single AppCompatTextView, kept in rootView and returned
 * by getRoot.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemBikeSelectBinding implements ViewBinding {
    public AppCompatTextView rootView;

    @Override
    public AppCompatTextView getRoot() {
        return this.rootView;
    }
}
