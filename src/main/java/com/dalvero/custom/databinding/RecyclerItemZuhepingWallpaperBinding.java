/*
 * Exposes a ConstraintLayout root through the view binding contract; getRoot returns rootView,
 * which starts null.
 */
package com.dalvero.custom.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemZuhepingWallpaperBinding implements ViewBinding {
    public ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }


}
