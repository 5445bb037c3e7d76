/*
 * Builds the fence detail binding by mapping each view of the inflated layout into a numbered slot
 * and passing the slots to the abstract parent. The layout has no binding expressions and no
 * variables, so the dirty-flag cycle only marks a pass as pending and executeBindings just clears
 * it. The toolbar in slot 2 and the two lines in slots 3 and 4 are included layouts, and each one
 * is wrapped in its own binding.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

/**
 * 车辆电子围栏
 */
public class ActivityBikeFenceDetailBindingImpl extends ActivityBikeFenceDetailBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its index in the bindings array, and mapBindings uses it to put each
        // view with an id into that slot. Slots 0, 1, 3 and 4 are not listed, so they are filled
        // without this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.sc_fence, 5);
        sViewsWithIds.put(R.id.tv_name_hint, 6);
        sViewsWithIds.put(R.id.et_name, 7);
        sViewsWithIds.put(R.id.tv_range_hint, 8);
        sViewsWithIds.put(R.id.tv_range_left, 9);
        sViewsWithIds.put(R.id.tv_range_right, 10);
        sViewsWithIds.put(R.id.map, 11);
        sViewsWithIds.put(R.id.tv_range, 12);
        // These two IDs come from the net.sytaren.engine.map R class, not the app's own, so
        // renaming them there breaks this lookup.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_location, 13);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 14);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    @NonNull
    public final ViewLineE7e7e7Binding mboundView11;
    @NonNull
    public final ViewLineE7e7e7Binding mboundView12;

    public ActivityBikeFenceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover indices 0 through 14, and 14 is the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type. Slots that hold included layouts become nested bindings,
     * or null when the slot is empty.
     */
    public ActivityBikeFenceDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count is zero because nothing in this layout is watched as an observable.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.amap.api.maps.MapView) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            , bindings[2] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view no longer carries
        // it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = bindings[3] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[3]) : null;
        this.mboundView12 = bindings[4] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[4]) : null;
        // Stores this binding on the root view, then calls invalidateAll to schedule the first
        // pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit rather than ORing into it,
                // so hasPendingBindings stays true until executeBindings runs.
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
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With a local field count of 0, no observable is ever registered, so no change reaches
        // this switch.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the whole pass, because there is no expression whose value
            // could be pushed to a view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
