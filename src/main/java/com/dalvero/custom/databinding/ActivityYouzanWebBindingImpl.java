/*
 * Fills ActivityYouzanWebBinding from a five-slot view array and keeps a single dirty bit, with no
 * bound expressions. No layouts are included: the toolbar and the browser are found by id in slots
 * 2 and 4, while the root, refresh layout and header use slots 0, 1 and 3. The constructor binds
 * the nested bindings. invalidateAll then sets bit 0x1 and requests a rebind, and executeBindings
 * only clears that bit.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityYouzanWebBindingImpl extends ActivityYouzanWebBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no include entries, the toolbar is bound from its plain view in slot 2 instead of
        // as an included layout.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.dalvero.custom.R.id.youzanBrowser, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityYouzanWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityYouzanWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (bindings[2] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonWhiteBinding.bind((android.view.View) bindings[2]) : null
            , (com.youzan.androidsdkx5.YouzanBrowser) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 3 holds the refresh header; when that slot is null, mboundView1 stays null.
        this.mboundView1 = (bindings[3] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag in this binding; the constructor's call replaces the all-ones
                // initial value with 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because only
            // invalidateAll sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, discards the value and returns true.
        return true;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
