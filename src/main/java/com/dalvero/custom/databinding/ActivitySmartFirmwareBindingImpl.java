/*
 * Binds a layout whose root is a LinearLayoutCompat and whose other thirteen views, including an
 * included toolbar, are located only by id and handed to the superclass constructor. No variables
 * or observables are tracked. The dirty mask has one bit, set by invalidateAll, and
 * executeBindings just clears it. The 14-slot array from mapBindings fixes the index each view
 * arrives in, and the constructor relies on those indices when it casts.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivitySmartFirmwareBindingImpl extends ActivitySmartFirmwareBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array. Most ids are written as
        // integer literals and the rest through R classes. The slot number, not the way the id is
        // written, decides where a view lands.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(2131366003, 2);
        sViewsWithIds.put(2131363949, 3);
        sViewsWithIds.put(2131367854, 4);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_progress, 5);
        sViewsWithIds.put(2131370685, 6);
        sViewsWithIds.put(2131370316, 7);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_desc, 8);
        sViewsWithIds.put(2131363923, 9);
        sViewsWithIds.put(2131370281, 10);
        sViewsWithIds.put(2131370282, 11);
        sViewsWithIds.put(2131364004, 12);
        sViewsWithIds.put(2131363506, 13);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    public long mDirtyFlags = -1L;
    public ActivitySmartFirmwareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at index 0 plus indices 1 to 13 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivitySmartFirmwareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so slots
        // are taken out of sequence (13, 9, 3, ...). Changing either side without the other hands
        // the wrong view to a field or fails a cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[4]
            , bindings[1] != null ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the root's tag; setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing the value, since no variable field exists here.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
