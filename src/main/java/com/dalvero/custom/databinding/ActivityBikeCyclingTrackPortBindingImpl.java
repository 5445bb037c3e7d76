/*
 * Binds a cycling-track layout purely as a holder of view references, with no variables and no
 * observable fields. mapBindings fills 15 slots: slots 0 and 1 come from layout tags, and slots
 * 2–14 come from sViewsWithIds. The constructor passes these slots to the superclass in positional
 * order. With nothing to bind, the dirty flag only records that a pass is pending, and
 * executeBindings just clears it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityBikeCyclingTrackPortBindingImpl extends ActivityBikeCyclingTrackPortBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Unlike ActivityBikeCyclingTrackBindingImpl, the distance, speed, start and end text
        // views here are found by id rather than by tag, so no values are bound into them.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.baidu.R.id.line, 3);
        sViewsWithIds.put(R.id.map_view, 4);
        sViewsWithIds.put(R.id.container_layout, 5);
        // Raw numeric ids fill slots 6, 8, 9, 11 and 14; the super call decides their view types.
        sViewsWithIds.put(2131369790, 6);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_distance, 7);
        sViewsWithIds.put(2131366723, 8);
        sViewsWithIds.put(2131369787, 9);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 10);
        sViewsWithIds.put(2131369634, 11);
        sViewsWithIds.put(R.id.tv_start, 12);
        sViewsWithIds.put(R.id.tv_end, 13);
        sViewsWithIds.put(2131365492, 14);
    }
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityBikeCyclingTrackPortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityBikeCyclingTrackPortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing is ever registered and onFieldChange has no slots to
        // report. Argument order must match the superclass constructor, since same-typed views
        // would swap silently.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , bindings[3] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[3]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (com.amap.api.maps.MapView) bindings[4]
            , bindings[2] != null ? ViewToolbarCommonWhiteBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Only slots 0 and 1 carry layout tags, so only they have tags to clear.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses.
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no change reaches this method that needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no values to write; clearing the flag is what makes hasPendingBindings
            // return false again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
