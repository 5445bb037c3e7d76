/*
 * Binds a five-slot layout with a RadioGroup, two radio buttons and an included white toolbar, and
 * drives the toolbar's binding together with its own. The constructor takes slot 1 as the
 * already-bound include, links it with setContainedBinding, then invalidates. Bit 0x2 means full
 * invalidation and bit 0x1 means the toolbar reported a change. Each of invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings also reaches the toolbar.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.fennora.sytaren.ec.R;

public class ActivityRecycleBindingImpl extends ActivityRecycleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // One include is recorded in the root view at slot 0 and stored at slot 1 under the given
        // layout id; the table has room for all five slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {1},
            new int[] {2131560793});
        // The group and both buttons are found by id at slots 2, 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radioGroup, 2);
        sViewsWithIds.put(2131363502, 3);
        sViewsWithIds.put(2131363503, 4);
    }
    /**
     * Fully dirty until the constructor's invalidateAll sets it to 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayoutCompat mboundView0;

    public ActivityRecycleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityRecycleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 gives the toolbar local field id 0. Slot 3 becomes btnTransferHandleOff
        // and slot 4 becomes btnTransferHandleOn.
        super(bindingComponent, root, 1
            , (AppCompatRadioButton) bindings[3]
            , (AppCompatRadioButton) bindings[4]
            , (RadioGroup) bindings[2]
            , (ViewActivityToolbarWhiteBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the toolbar binding to this one; toolbar must already be assigned by super() before
        // this runs.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any toolbar bit with 0x2 before requesting a rebind.
                mDirtyFlags = 0x2L;
        }
        // Without this call, the child would keep stale bindings after a full invalidation.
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
        // Pending work in the included toolbar also makes this binding report pending.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the child on the same lifecycle owner as the parent.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // With no variables declared, any id is reported as set.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0, the toolbar slot, is handled; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // 0: the whole included binding changed
            case 0: {
                synchronized(this) {
                        // Marks the toolbar bit and returns true. With fieldId 0 and flags at 0x2,
                        // the flags become 0x3; with any other fieldId, false is returned and the
                        // flags are untouched.
                        mDirtyFlags |= 0x1L;
                }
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
        // Runs the child's pending bindings right after this binding's flag is cleared, so both
        // layouts finish in one pass.
        executeBindingsOn(toolbar);
    }
}
