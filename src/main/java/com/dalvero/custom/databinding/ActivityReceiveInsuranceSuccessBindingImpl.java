/*
 * Binds a five-slot layout whose root contains an included toolbar layout, and keeps that child
 * binding in step with this one. The constructor casts slot 1 straight to
 * ViewActivityToolbarBinding and registers it with setContainedBinding. From then on,
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to the
 * toolbar as well. Dirty bit 0x1 records a change reported for the toolbar and 0x2 records a full
 * invalidation.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.fennora.sytaren.ec.R;

public class ActivityReceiveInsuranceSuccessBindingImpl extends ActivityReceiveInsuranceSuccessBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the five binding slots. It records that the view in slot 0
        // contains one include, stored at slot 1, built from the given layout id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar"},
            new int[] {1},
            new int[] {2131560791});
        // Slots 2 to 4 come from ids; slot 0 is found by tag and slot 1 through the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_top_bg, 2);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_title, 3);
        sViewsWithIds.put(2131370685, 4);
    }
    /**
     * -1 sets both the 0x1 and 0x2 bits until the constructor's invalidateAll resets the value to
     * 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;

    public ActivityReceiveInsuranceSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityReceiveInsuranceSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves local field id 0, which onFieldChange uses for the toolbar. Text
        // views come from slot 4 for tvStatus and slot 3 for tvTitle.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[2]
            , (ViewActivityToolbarBinding) bindings[1]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Must run after super() has stored toolbar; without it, the toolbar would not be tied to
        // this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit; for example, flags of 0x1 become 0x2, not
                // 0x3.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so the next pass rebinds both layouts.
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
        // The binding still counts as pending when only the included toolbar has work left.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes the same lifecycle as its parent.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so every id is accepted and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the single slot reserved by the constructor; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ViewActivityToolbarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeToolbar(ViewActivityToolbarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // 0: the whole included binding changed
            case 0: {
                synchronized(this) {
                        // ORs in the toolbar bit and returns true to ask for a rebind. A call with
                        // fieldId 0 turns flags of 0 into 0x1, while any other fieldId leaves the
                        // flags unchanged and returns false.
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
        // After clearing its own flag, it runs the included toolbar's pending bindings so the
        // child is rebound in the same pass.
        executeBindingsOn(toolbar);
    }
}
