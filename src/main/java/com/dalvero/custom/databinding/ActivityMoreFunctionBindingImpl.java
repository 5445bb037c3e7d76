/*
 * Binds a layout with no data variables. The constructor collects views from mapBindings into five
 * slots, and the binding methods only maintain the dirty flag, so nothing is written to the views
 * after construction.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityMoreFunctionBindingImpl extends ActivityMoreFunctionBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // The toolbar is not declared as an include. It is found by id in slot 2 and bound by hand
        // in the constructor, and the recycler is found by id in slot 4.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.toolbar, 2);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.recycler, 4);
    }
    // views
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityMoreFunctionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityMoreFunctionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The refresh layout comes from
        // slot 1.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , bindings[2] != null ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // The header binding is created only when slot 3 holds a view.
        this.mboundView1 = bindings[3] != null ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings true until executeBindings clears
                // it.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every variable id as set, although no value is stored.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change is ever relevant.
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
