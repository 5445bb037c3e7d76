/*
 * Concrete binding for the screen held by ActivityBikeAiYuanGenieBinding: it locates ten views by
 * id, hands them to the base class and keeps the root layout. It has no variables or observables,
 * so the dirty-flag cycle shrinks to one bit: invalidateAll sets it, hasPendingBindings reports
 * it, and executeBindings only clears it without touching any view.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeAiYuanGenieBindingImpl extends ActivityBikeAiYuanGenieBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each listed view id maps to its slot in the ten-entry bindings array; slot 0, the root,
        // is not listed, and slot 9 is keyed by a plain numeric resource id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 2);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_image, 3);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_describe, 4);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_remark, 5);
        sViewsWithIds.put(R.id.sc_status, 6);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_close, 7);
        sViewsWithIds.put(R.id.tv_open, 8);
        sViewsWithIds.put(2131365747, 9);
    }
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityBikeAiYuanGenieBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a ten-entry array from root using the id table; the other constructor
        // unpacks it by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityBikeAiYuanGenieBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is registered; the argument order must match
        // the base constructor, so slot 9 becomes ivImageContent and slot 3 becomes ivImage.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (bindings[1] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[1]) : null)
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Only the root has its tag cleared; the other views come from the id table.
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
            // Accepts any variable id, stores nothing and returns true.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
