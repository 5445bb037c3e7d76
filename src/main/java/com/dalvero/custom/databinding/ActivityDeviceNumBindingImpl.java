/*
 * Binds a layout with a root LinearLayoutCompat, an included toolbar, a number input and a button,
 * with no variables or observed fields. The constructor fills a 4-slot array, with the root found
 * by tag and the other three by id, and passes the typed views up. It then requests one rebind,
 * whose executeBindings only clears the pending flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityDeviceNumBindingImpl extends ActivityDeviceNumBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot 0 is the root, found by its binding tag, so only slots 1–3 are listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_num, 2);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 3);
    }
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityDeviceNumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // An array size of 4 covers slots 0–3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceNumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the included toolbar's root view; it is wrapped with
        // ViewToolbarCommonBinding.bind, or passed as null when absent.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (bindings[1] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[1]) : null
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so hasPendingBindings is true until the first executeBindings runs.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
