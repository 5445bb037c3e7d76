/*
 * Wraps a ConstraintLayout as a view binding root; getRoot returns rootView as it is, null until
 * assigned.
 */
package com.dalvero.custom.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemZuhepingThemeBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }


}
