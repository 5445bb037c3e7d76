/*
 * Binds a layout's views, including a toolbar, a refresh layout and a list, to typed fields, and
 * holds no data variables. The id table maps view ids to slots of a 16-element array, and the
 * two-argument constructor has mapBindings fill that array. The three-argument constructor passes
 * the slots to the superclass in its parameter order and wraps the toolbar and refresh-header
 * slots in their own bindings. A rebind only clears the single dirty flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeMessageBindingImpl extends ActivityBikeMessageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 0, 1 and 3 have no id entry here: 0 is the root, and 1 and 3 are filled from the
        // views' tags. The highest slot, 15, sets the array size of 16 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.iv_car, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.view_line_day, 6);
        sViewsWithIds.put(R.id.tv_location, 7);
        sViewsWithIds.put(R.id.tv_car_out, 8);
        sViewsWithIds.put(R.id.vew_line_2, 9);
        sViewsWithIds.put(R.id.iv_type1, 10);
        sViewsWithIds.put(R.id.tv_type_vcu, 11);
        sViewsWithIds.put(R.id.view_line_week, 12);
        sViewsWithIds.put(R.id.ll_week_type, 13);
        sViewsWithIds.put(2131370371, 14);
        sViewsWithIds.put(R.id.recycler, 15);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @Nullable
    public final ViewRefreshHeadCommonBinding mboundView1;

    public ActivityBikeMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public ActivityBikeMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 10 goes first.
        // Slot 2, the toolbar, is wrapped by ViewToolbarCommonBinding.bind only when present, else
        // null. 0 observable fields are tracked.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[10], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[7], (androidx.appcompat.widget.LinearLayoutCompat) bindings[13], (androidx.recyclerview.widget.RecyclerView) bindings[15], (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1], bindings[2] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[2]) : null, (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (android.view.View) bindings[12], (android.view.View) bindings[6], (android.view.View) bindings[9]);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 3 holds the refresh header's view; it is wrapped in its own binding, or left null
        // when that view is absent.
        this.mboundView1 = bindings[3] != null ? ViewRefreshHeadCommonBinding.bind((android.view.View) bindings[3]) : null;
        // smartRefreshLayout is slot 1, so its marker tag is cleared like the root's once it has
        // been resolved.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        // Runs after all fields are set: marks the one dirty flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it replaces the all-ones initial value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so the value is dropped and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no change marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so a rebind just clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): null
	flag mapping end*/
}
