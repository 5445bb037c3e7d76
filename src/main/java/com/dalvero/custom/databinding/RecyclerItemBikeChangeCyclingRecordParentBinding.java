/*
 * ViewBinding holder for a parent row; getRoot returns the LinearLayoutCompat held in rootView,
 * null until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemBikeChangeCyclingRecordParentBinding implements ViewBinding {
    public LinearLayoutCompat rootView;

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
