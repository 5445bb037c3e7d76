/*
 * Binds a layout rooted at a LinearLayoutCompat that includes a white toolbar and exposes two
 * buttons, two constraint rows and two image views through the parent class. mapBindings fills an
 * eight-slot array: the root at 0, the toolbar binding at 1, and slots 2 to 7 from the id-to-slot
 * table. The second constructor casts each slot to its field. No layout expressions are evaluated
 * here, so the dirty flags only track a full refresh and toolbar changes, and each rebind just
 * runs the toolbar's bindings.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityBindCabinetTypeBindingImpl extends ActivityBindCabinetTypeBinding {

    /**
     * Declares one include on the root view, whose binding mapBindings stores in slot 1.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"view_activity_toolbar_white"},
                new int[]{1}, new int[]{2131560793});
        // Maps resource ids to slots for the views that are located by id rather than by binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363827, 2);
        sViewsWithIds.put(2131365496, 3);
        sViewsWithIds.put(2131363415, 4);
        sViewsWithIds.put(2131363961, 5);
        sViewsWithIds.put(2131365497, 6);
        sViewsWithIds.put(2131363419, 7);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 2, and a toolbar
     * change adds bit 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayoutCompat mboundView0;

    public ActivityBindCabinetTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes,
                sViewsWithIds));
    }

    public ActivityBindCabinetTypeBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Reserves one local field, id 0, which onFieldChange uses for the toolbar.
        super(bindingComponent, root, 1
                , (AppCompatButton) bindings[4]
                , (AppCompatButton) bindings[7]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[5]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[6]
                , (ViewActivityToolbarWhiteBinding) bindings[1]
        );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Links the toolbar as a child binding before invalidateAll, which then invalidates both
        // bindings and schedules the first bind.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding has unapplied flags or the toolbar reports pending bindings
     * of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Gives the included toolbar the same lifecycle owner, so both bindings observe with one
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-object change (field id 0) of the toolbar sets bit 0 and requests a rebind by
     * returning true. Other field ids are ignored.
     */
    private boolean onChangeToolbar(ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and resets the flags under the lock, then only executes the toolbar's bindings because
     * this layout binds nothing directly.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
