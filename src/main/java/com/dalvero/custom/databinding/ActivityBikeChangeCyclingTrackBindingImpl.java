/*
 * Turns an inflated cycling-track layout into a binding object: tagged and id-bearing descendants
 * of the root are collected into a 13-slot array, selected slots are handed to the base class, and
 * the root LinearLayoutCompat and a ConstraintLayout are kept here. Two slots hold included
 * layouts and are wrapped in their own bindings. The layout declares no variables, so the only
 * state is a dirty flag that the constructor sets and executeBindings clears.
 */
package com.dalvero.custom.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

import net.fennora.sytaren.ec.R;

public class ActivityBikeChangeCyclingTrackBindingImpl extends ActivityBikeChangeCyclingTrackBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot index in the bindings array; slots 0 and 1 are
        // absent because those views are found by tag instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.baidu.R.id.line, 3);
        sViewsWithIds.put(2131366877, 4);
        sViewsWithIds.put(2131363829, 5);
        sViewsWithIds.put(2131369790, 6);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_distance, 7);
        sViewsWithIds.put(2131366723, 8);
        sViewsWithIds.put(2131369787, 9);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 10);
        sViewsWithIds.put(R.id.tv_start, 11);
        sViewsWithIds.put(R.id.tv_end, 12);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityBikeChangeCyclingTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count, indexes 0 to 12, matching the highest index 12 put into
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    public ActivityBikeChangeCyclingTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields; an included view is wrapped in its binding only if mapping
        // found it, otherwise the base class receives null.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (bindings[3]!=null) ? ViewLineE7e7e7Binding.bind((View) bindings[3]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (com.amap.api.maps.MapView) bindings[4]
            , (bindings[2]!=null) ? ViewToolbarCommonWhiteBinding.bind((View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Tags were needed only to locate these views during mapping, so they are cleared
        // afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Must come last: it marks the binding dirty and schedules a rebind once every field is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, the single bit 0x1 is enough to mean everything needs
                // rebinding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply; clearing the flag is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
