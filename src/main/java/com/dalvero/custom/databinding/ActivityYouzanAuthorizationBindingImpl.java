/*
 * Binds a layout whose LinearLayout root holds a SmartRefreshLayout, a material refresh header, an
 * included toolbar layout and a YouzanBrowser. The constructor takes every view from a five-slot
 * array built by mapBindings. It then calls invalidateAll, which marks the whole binding dirty and
 * schedules a rebind. A whole-object change on the included toolbar sets bit 0x1 of mDirtyFlags.
 * executeBindings clears the mask and rebinds the toolbar.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.BR;

public class ActivityYouzanAuthorizationBindingImpl extends ActivityYouzanAuthorizationBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Declares one include under the root at index 0: the toolbar layout lands in slot 3 of
        // the bindings array and is bound as its own binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar"},
            new int[] {3},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // youzanBrowser is located by id and stored in slot 4; slots 1 and 2 have no entry in this
        // map.
        sViewsWithIds.put(com.dalvero.custom.R.id.youzanBrowser, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityYouzanAuthorizationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots in all: 0 root, 1 refresh layout, 2 header view, 3 toolbar binding, 4
        // browser.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityYouzanAuthorizationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field id 0 for watching the toolbar binding,
        // which matches the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (com.dalvero.custom.databinding.ViewActivityToolbarBinding) bindings[3]
            , (com.youzan.androidsdkx5.YouzanBrowser) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 may be empty; in that case mboundView1 stays null and no header binding is
        // created.
        this.mboundView1 = (bindings[2] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[2]) : null;
        this.smartRefreshLayout.setTag(null);
        // Links the toolbar binding to this one as its container, so rebind requests on the
        // toolbar go through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x2 and queues the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so a pending toolbar bit is replaced; for example, a
                // mask of 0x3 becomes 0x2.
                mDirtyFlags = 0x2L;
        }
        // The included toolbar is invalidated as well, so hasPendingBindings stays true until it
        // has rebound too.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending work for this binding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the toolbar observes the same lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the only local field, the toolbar; any other id falls through and
                // returns false.
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and reports a change; a specific field
        // id returns false. For example, starting from 0x2 the mask becomes 0x3.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the toolbar pass, so changes that arrive during that pass
            // set fresh bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, discards the value and returns true.
        return true;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
