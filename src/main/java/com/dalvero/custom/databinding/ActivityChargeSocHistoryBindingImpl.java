/*
 * Binds the charge SOC history layout to the views it holds. The layout has no variables or
 * observable fields, so after construction a binding pass only clears the dirty flags. The
 * constructor maps 14 view slots, wraps the toolbar in slot 2 and the refresh header in slot 3 in
 * their own bindings when those views exist, and hands the views to the base class.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityChargeSocHistoryBindingImpl extends ActivityChargeSocHistoryBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without expressions are placed by id in slots 2 and 4 to 13. Slots 0, 1 and 3 are
        // found by their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.toolbar, 2);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_num, 4);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_status, 5);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_type, 6);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_soc_start, 7);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_time, 8);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_soc_end, 9);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_soh_start, 10);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_time_start, 11);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_soh_end, 12);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.recycler, 13);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Stays null when slot 3 holds no view, so callers must check it before use.
     */
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityChargeSocHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root (0), the refresh layout (1), the toolbar (2), the header (3) and the
        // ten id-mapped views (4 to 13).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityChargeSocHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is registered for change events, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (bindings[2] != null) ? ViewToolbarCommonBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // The header binding is built from slot 3 only when that view is present.
        this.mboundView1 = (bindings[3] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        // Clears the layout tag that mapBindings used to find the refresh layout.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Setting it makes hasPendingBindings true until the
                // scheduled pass clears it.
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
            // Returns true for every id without storing the object.
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No expressions are bound, so clearing the flags is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
