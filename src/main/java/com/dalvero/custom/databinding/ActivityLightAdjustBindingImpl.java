/*
 * Binds a layout whose root is a LinearLayoutCompat holding an included white toolbar layout, a
 * seek bar and three text views; this binding sets no values on any of them. The constructor maps
 * the inflated views into an array by slot, hands them to the base class, and registers the
 * toolbar as a contained binding so this binding drives it. Each rebind clears this binding's
 * dirty flags and then runs the toolbar's pending bindings, so all bound values live inside the
 * included layout.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import net.sytaren.engine.map.R;

public class ActivityLightAdjustBindingImpl extends ActivityLightAdjustBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all: 0 is the root, 1 the included toolbar, and 2 to 6 the views listed
        // in sViewsWithIds. The include entry says the layout included inside the view at slot 0
        // fills slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {1},
            new int[] {2131560793});
        // Maps each view id to its slot in the bindings array, which the second constructor casts
        // into typed fields; for example the seek bar id goes to slot 3, which is passed as the
        // seek bar argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131370081, 2);
        sViewsWithIds.put(R.id.seekbar, 3);
        sViewsWithIds.put(2131366547, 4);
        sViewsWithIds.put(2131370644, 5);
        sViewsWithIds.put(2131370645, 6);
    }
    // views
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityLightAdjustBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityLightAdjustBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; its only slot, 0, is the toolbar, handled
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag mapBindings used to locate this view, leaving the tag free for other use.
        this.mboundView0.setTag(null);
        // Makes the toolbar binding a child of this one, so it follows this binding's rebinds and
        // lifecycle owner.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the invalidate-all bit and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated as well, because its bindings are only run from this
        // binding's executeBindings.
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
        // Pending work in the included toolbar counts as pending for this binding too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so observers in the included layout use the same owner as this binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        // Only fieldId 0, a change of the whole toolbar object, marks the toolbar bit; any other
        // property id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's own bindings now instead of waiting for its separate schedule.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
