/*
 * Binds a layout whose views take no data: no variables are stored and no fields are observed. The
 * first constructor walks the view tree with mapBindings into an 18-slot array, using
 * sViewsWithIds to turn view ids into slots. The second constructor hands the slots to the
 * superclass. invalidateAll marks the single dirty bit and asks for a rebind. executeBindings only
 * clears that bit, so hasPendingBindings turns false after each pass.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeZuhepingGuidePermissionBindingImpl extends ActivityBikeZuhepingGuidePermissionBinding {

    /**
     * No included layouts, so mapBindings places views only through the id table below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the bindings array, filling slots 1 to 17;
        // slot 0 is read as mboundView0 and has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(2131366578, 2);
        sViewsWithIds.put(2131365871, 3);
        sViewsWithIds.put(2131370255, 4);
        sViewsWithIds.put(2131369819, 5);
        sViewsWithIds.put(2131365470, 6);
        sViewsWithIds.put(2131366442, 7);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_battery, 8);
        sViewsWithIds.put(2131370249, 9);
        sViewsWithIds.put(2131369816, 10);
        sViewsWithIds.put(2131365464, 11);
        sViewsWithIds.put(2131366689, 12);
        sViewsWithIds.put(2131365974, 13);
        sViewsWithIds.put(2131370256, 14);
        sViewsWithIds.put(2131369820, 15);
        sViewsWithIds.put(2131365471, 16);
        sViewsWithIds.put(R.id.btn_next, 17);
    }
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityBikeZuhepingGuidePermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 18 must exceed the highest slot in sViewsWithIds (17), or that view would
        // have nowhere to go.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ActivityBikeZuhepingGuidePermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed; the toolbar slot is wrapped in its own
        // binding only when a view was found there, otherwise null is passed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , bindings[1] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // The slot-0 view's tag is cleared once the view has been taken from the array.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so the first rebind request is queued right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses; any nonzero value counts as pending.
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
        // Stores nothing and returns true for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no registration can report a change here.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, resetting the flags is all that marks the bindings as
        // done.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
