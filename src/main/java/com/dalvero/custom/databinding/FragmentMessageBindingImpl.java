/*
 * Binds a four-view layout: a ConstraintLayout root, a SmartRefreshLayout, an included header and
 * a RecyclerView. The public constructor gets the views from mapBindings as a slot array, and the
 * second constructor casts them into the parent's fields or wraps the header in its own binding.
 * It then clears layout tags, registers itself on the root and marks itself dirty. There are no
 * variables, so rebinding only resets the dirty flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.fennora.sytaren.ec.R;

public class FragmentMessageBindingImpl extends FragmentMessageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is found by id and placed in slot 3; mapBindings finds slots 0 to
        // 2 without this table.
        sViewsWithIds.put(R.id.recycler, 3);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @Nullable
    public final ViewRefreshHeadCommonBinding mboundView1;

    public FragmentMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root, 1 the SmartRefreshLayout, 2 the root of the included header, and 3
        // the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The include is wrapped by its own binding class; if slot 2 is empty, mboundView1 stays
        // null, as its @Nullable mark allows.
        this.mboundView1 = bindings[2] != null ? ViewRefreshHeadCommonBinding.bind((View) bindings[2]) : null;
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the requested rebind runs on a fully built
        // object.
        invalidateAll();
    }

    /**
     * Sets only bit 0 under the lock, the single flag this layout uses, then asks ViewDataBinding
     * to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered, since the parent got a count of 0, so a change notice
     * never causes a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
