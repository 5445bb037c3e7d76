/*
 * Binds a ConstraintLayout root with fifteen identified descendants and keeps no data state beyond
 * mDirtyFlags. The view-mapping constructor fills a sixteen-slot array from sViewsWithIds and
 * forwards it. The array constructor reorders those slots into the superclass's alphabetical
 * parameter list, keeps slot 0 as mboundView0, registers the binding on the root and requests the
 * first rebind. Later rebinds only reset the dirty flag, since no variable or observable is wired.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class PopTripRankBindingImpl extends PopTripRankBinding {
    public long mDirtyFlags = -1;
    public final ConstraintLayout mboundView0;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 15 follow this listing order, starting from ll_pop at 1 and ending with
        // iv_close at 15. The constructor's casts depend on these numbers staying in step.
        sViewsWithIds.put(R.id.ll_pop, 1);
        sViewsWithIds.put(R.id.ll_title, 2);
        sViewsWithIds.put(R.id.iv_title, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.cl_info, 5);
        sViewsWithIds.put(R.id.iv_rank, 6);
        sViewsWithIds.put(R.id.iv_rank_up, 7);
        sViewsWithIds.put(R.id.tv_rank, 8);
        sViewsWithIds.put(R.id.iv_head, 9);
        sViewsWithIds.put(R.id.tv_name, 10);
        sViewsWithIds.put(R.id.tv_model, 11);
        sViewsWithIds.put(R.id.tv_trip, 12);
        sViewsWithIds.put(R.id.tv_rank_desc, 13);
        sViewsWithIds.put(R.id.tv_more, 14);
        sViewsWithIds.put(R.id.iv_close, 15);
    }

    public PopTripRankBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 equals the root slot plus the fifteen mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public PopTripRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced through the map: clInfo is the first parameter and cl_info was given slot 5, so
        // bindings[5] comes first. ivClose comes next and reads slot 15, iv_close. tvTrip comes
        // last and reads slot 12. A view whose type does not match its cast fails here with
        // ClassCastException.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[5], (AppCompatImageView) bindings[15], (ImageFilterView) bindings[9], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[1], (LinearLayoutCompat) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[12]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and schedules executeBindings. hasPendingBindings stays true until
        // that pass runs.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing anything, since the layout has no variables.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
