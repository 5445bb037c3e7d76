/*
 * Binds one trip-entry list row. The constructor finds nine views through a static table that maps
 * view ids to array slots, passes them to the superclass and schedules a first rebind. No
 * variables are bound, so executeBindings only clears the single dirty bit that invalidateAll sets
 * and never touches a view.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.R;

public class RecyclerItemBikeTripInfoBindingImpl extends RecyclerItemBikeTripInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so ids take
        // slots 1 to 8, which matches the size of 9 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 1);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_start, 2);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_end, 3);
        sViewsWithIds.put(com.dalvero.custom.R.id.ll_time_rank, 4);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_time, 5);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_rank, 6);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 7);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_mileage, 8);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RecyclerItemBikeTripInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view hierarchy and fills a 9-element array using sIncludes
        // and sViewsWithIds. The three-argument constructor then reads fixed indices from that
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public RecyclerItemBikeTripInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds an included layout's root, so it is wrapped with bind when present and
        // passed as null otherwise. The other slots are plain casts, and the 0 is the local field
        // count, since nothing is observed.
        super(bindingComponent, root, 0
            , bindings[1] != null ? com.dalvero.custom.databinding.ViewLineE7e7e7Binding.bind((View) bindings[1]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's own tag before setRootTag lets the binding store itself on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs at least once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is only one flag bit because no variables exist. Any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * No observable fields are registered, so this always reports that nothing changed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written here. Resetting the flags to 0 is what makes hasPendingBindings
            // return false afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
