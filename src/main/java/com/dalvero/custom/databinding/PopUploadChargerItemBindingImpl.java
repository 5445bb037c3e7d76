/*
 * Binds a LinearLayoutCompat root holding an ArcProgress, an image view, three LinearLayoutCompats
 * and seven AppCompatTextViews, twelve children in all. sViewsWithIds assigns them slots 1 to 12.
 * Its keys come from two R classes and from seven literal integers. The array constructor casts
 * each slot and passes the views to the superclass in that class's parameter order, then keeps
 * slot 0 as the root and calls invalidateAll. The only state is mDirtyFlags, set to 1 on
 * invalidation and cleared by executeBindings.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;

import net.sytaren.engine.map.R;

public class PopUploadChargerItemBindingImpl extends PopUploadChargerItemBinding {
    public long mDirtyFlags = -1;
    public final LinearLayoutCompat mboundView0;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 use named ids and slots 11 and 12 do too. tv_progress and tv_cancel are
        // read from the imported R class, the others from com.dalvero.custom.R.
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_upload_hint, 1);
        sViewsWithIds.put(com.dalvero.custom.R.id.arc_progress, 2);
        sViewsWithIds.put(R.id.tv_progress, 3);
        // Slots 4 to 10 are keyed by literal integers. A child whose id does not equal one of
        // these values is not placed in its slot, which then stays null.
        sViewsWithIds.put(2131365486, 4);
        sViewsWithIds.put(2131366443, 5);
        sViewsWithIds.put(2131369543, 6);
        sViewsWithIds.put(2131366444, 7);
        sViewsWithIds.put(2131369551, 8);
        sViewsWithIds.put(2131366445, 9);
        sViewsWithIds.put(2131369552, 10);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_update, 11);
        sViewsWithIds.put(R.id.tv_cancel, 12);
    }

    public PopUploadChargerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 slots: the root and twelve mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public PopUploadChargerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ArcProgress in slot 2 comes first. The three LinearLayoutCompats come from slots 5,
        // 7 and 9, and the text view in slot 1 comes last. Passing a slot to the wrong cast throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0, (ArcProgress) bindings[2], (AppCompatImageView) bindings[4], (LinearLayoutCompat) bindings[5], (LinearLayoutCompat) bindings[7], (LinearLayoutCompat) bindings[9], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[1]);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Returns true for any variable id while storing nothing.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag. No view property is written because no binding expression
            // exists.
            this.mDirtyFlags = 0;
        }
    }
}
