/*
 * Binds a layout whose ConstraintLayout root holds one AppCompatTextView. The view-mapping
 * constructor fills a two-slot array and delegates to the array constructor. That constructor
 * passes the text view to the superclass, clears the root's tag, registers this binding on the
 * root and calls invalidateAll. The dirty flag goes to 1 there and back to 0 in executeBindings.
 * No variables or observable fields exist, so nothing else changes on a rebind.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class PopSuccessBindingImpl extends PopSuccessBinding {
    /**
     * Nonzero means a rebind is pending. The initial -1 keeps hasPendingBindings true from
     * construction until the first executeBindings.
     */
    public long mDirtyFlags = -1;
    public final ConstraintLayout mboundView0;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tv_content is the only mapped child and takes slot 1.
        sViewsWithIds.put(R.id.tv_content, 1);
    }

    public PopSuccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 2 covers root slot 0 and the one mapped child.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public PopSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds tv_content; slot 0 is kept separately as mboundView0.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag, which makes hasPendingBindings false until the next
            // invalidateAll.
            this.mDirtyFlags = 0;
        }
    }
}
