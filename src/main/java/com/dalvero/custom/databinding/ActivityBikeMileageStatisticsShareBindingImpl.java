/*
 * Builds the sharing screen's binding from a 19-slot view array. The root sits in slot 0, and
 * every other view is found through an ID-to-slot table, then cast and passed to the parent in the
 * parent's parameter order. With no variables, no included layouts and no observed fields, the
 * rebind cycle tracks a single dirty bit: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it without writing to any view.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class ActivityBikeMileageStatisticsShareBindingImpl extends ActivityBikeMileageStatisticsShareBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;

    /**
     * All bits are set at first, so the binding reports pending work until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1;
    static {
        sIncludes = null;

        // Each of slots 1 to 18 is keyed by exactly one view ID, so every view except the root
        // must carry one of these IDs to be found. An ID missing from the inflated layout leaves
        // its array slot null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_title, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(2131366695, 3);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_bike_name, 4);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_mileage, 5);
        sViewsWithIds.put(2131370194, 6);
        sViewsWithIds.put(2131365494, 7);
        sViewsWithIds.put(2131366519, 8);
        sViewsWithIds.put(2131369890, 9);
        sViewsWithIds.put(2131366516, 10);
        sViewsWithIds.put(R.id.tv_duration, 11);
        sViewsWithIds.put(2131366703, 12);
        sViewsWithIds.put(R.id.tv_speed, 13);
        sViewsWithIds.put(com.dalvero.custom.R.id.iv_head, 14);
        sViewsWithIds.put(2131370849, 15);
        sViewsWithIds.put(2131370888, 16);
        sViewsWithIds.put(2131370889, 17);
        sViewsWithIds.put(R.id.tv_save, 18);
    }

    public ActivityBikeMileageStatisticsShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size, one more than the highest slot used, which is 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivityBikeMileageStatisticsShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parent's parameters: for example, ivBikeUrl comes from
        // slot 7, ivHead from slot 14 and llShare from slot 3. Any change to the table means these
        // indices must be updated too.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Only the root's tag is cleared after mapping; no other view's tag is reset here.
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
        return false;
    }

    @Override
    public void executeBindings() {
        // Resetting the flags to 0 is the entire binding step, and a later hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
