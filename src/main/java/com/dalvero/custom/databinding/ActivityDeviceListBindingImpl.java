/*
 * Binds a layout holding a refresh layout, two recycler views, an included toolbar and an included
 * refresh header. The layout has no variables and no observed fields. The constructor maps the
 * inflated view tree into a 19-slot array, hands the typed views to the superclass and binds the
 * two includes. The dirty-flag methods only track whether a rebind is pending, and executeBindings
 * has nothing to write, so it just clears the flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityDeviceListBindingImpl extends ActivityDeviceListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with the single bit
     * 0x1, which executeBindings clears.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Views found by id rather than by binding tag, each mapped to its slot in the array
        // mapBindings fills. Slots 0, 1 and 3 are located through their tags, so they do not
        // appear here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.btn_import, 4);
        sViewsWithIds.put(R.id.recycler, 5);
        sViewsWithIds.put(R.id.recycler_search, 6);
        sViewsWithIds.put(R.id.tv_all, 7);
        sViewsWithIds.put(R.id.iv_all_select, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_location, 9);
        sViewsWithIds.put(R.id.tv_r1, 10);
        sViewsWithIds.put(R.id.iv_r2_select, 11);
        sViewsWithIds.put(R.id.tv_battery, 12);
        sViewsWithIds.put(R.id.iv_r3_select, 13);
        sViewsWithIds.put(R.id.tv_r3, 14);
        sViewsWithIds.put(R.id.tv_reset, 15);
        sViewsWithIds.put(R.id.tv_search, 16);
        sViewsWithIds.put(R.id.tv_numeric_input, 17);
        sViewsWithIds.put(R.id.btn_bind, 18);
    }
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    /**
     * Binding for the include at slot 3; null when mapBindings found no view in that slot.
     */
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityDeviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and places each tagged or listed view into a 19-element array,
        // indices 0–18, which covers the highest slot used (18).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Typed views are pulled from fixed slots. Slot 2 holds the included toolbar's root, so it
        // is wrapped with ViewToolbarCommonBinding.bind, or passed as null if that slot is empty.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (bindings[2] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (bindings[3] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        this.smartRefreshLayout.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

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
            // Any nonzero bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observables are registered; the superclass was given zero local
        // fields.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply; clearing the flags is what lets
            // hasPendingBindings report false again.
            mDirtyFlags = 0;
        }
    }
}
