/*
 * Binds a bike-function list screen. The view model's bikeFunctionAdapter is applied to a
 * RecyclerView through the app's binding adapter. An included toolbar has its own binding, and
 * this class keeps it in step by forwarding invalidation, pending checks, the lifecycle owner and
 * execution to it. Flags: 0x1 is the toolbar, 0x2 is the view model and 0x4 is a full refresh, all
 * guarded by synchronized(this).
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityExperienceBikeFunctionBindingImpl extends ActivityExperienceBikeFunctionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three slots in all: the root in slot 0 holds one include, identified by its layout name
        // and layout resource id, whose binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {2},
            new int[] {2131560793});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView1;

    public ActivityExperienceBikeFunctionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceBikeFunctionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the toolbar binding as local field 0.
        super(bindingComponent, root, 1
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the toolbar as local field 0, so its changes arrive in onChangeToolbar, and
        // makes it a child of this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in the 0x6 mask, so the next pass reads the adapter again even if no
                // model was ever set.
                mDirtyFlags = 0x4L;
        }
        // The toolbar is invalidated too, so both bindings refresh together.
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
        // Pending if this binding's flags or the toolbar's still need a pass.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setExperienceBikeFunctionVM((com.dalvero.custom.review.ui.experience.vm.ExperienceBikeFunctionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExperienceBikeFunctionVM(@Nullable com.dalvero.custom.review.ui.experience.vm.ExperienceBikeFunctionVM ExperienceBikeFunctionVM) {
        this.mExperienceBikeFunctionVM = ExperienceBikeFunctionVM;
        synchronized(this) {
            // Bit 0x2 is in mask 0x6, so the next pass re-reads the adapter from the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included toolbar binding uses the same lifecycle owner as this one.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar; any other id returns false.
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        // Bit 0x1 is not in mask 0x6, so a toolbar change causes a pass that only re-runs the
        // toolbar's own bindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalvero.custom.review.adapter.ExperienceBikeFunctionAdapter experienceBikeFunctionVMBikeFunctionAdapter = null;
        com.dalvero.custom.review.ui.experience.vm.ExperienceBikeFunctionVM experienceBikeFunctionVM = mExperienceBikeFunctionVM;

        // With a null view model the adapter stays null and null is passed to the RecyclerView
        // adapter call.
        if ((dirtyFlags & 0x6L) != 0) {



                if (experienceBikeFunctionVM != null) {
                    // read experienceBikeFunctionVM.bikeFunctionAdapter
                    experienceBikeFunctionVMBikeFunctionAdapter = experienceBikeFunctionVM.bikeFunctionAdapter;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The list, two fixed arguments and the adapter go to the app's binding adapter, where
            // the meaning of 0 and false is defined.
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.mboundView1, 0, false, experienceBikeFunctionVMBikeFunctionAdapter);
        }
        // Runs the toolbar's bindings on every pass, after this binding's own, whatever flags were
        // set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): experienceBikeFunctionVM
        flag 2 (0x4L): null
    flag mapping end*/
}
