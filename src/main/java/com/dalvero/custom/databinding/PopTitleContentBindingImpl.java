/*
 * Binds a LinearLayoutCompat root containing a title, a content text and an included button view.
 * The mapped view in slot 1 is wrapped through ViewTwoButtonBinding.bind before reaching the
 * superclass. Construction ends in invalidateAll. executeBindings only clears mDirtyFlags, and
 * hasPendingBindings looks at that flag alone, not at the nested binding.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class PopTitleContentBindingImpl extends PopTitleContentBinding {
    public long mDirtyFlags = -1;
    public final LinearLayoutCompat mboundView0;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots are not assigned in the order the lines appear: view_button is 1, tv_title 2,
        // tv_content 3.
        sViewsWithIds.put(R.id.view_button, 1);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_title, 2);
    }

    public PopTitleContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus three mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PopTitleContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tv_content from slot 3 comes first to match the superclass parameters. If slot 1 is
        // null, viewButton becomes null instead of calling bind on null.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], bindings[1] != null ? ViewTwoButtonBinding.bind((View) bindings[1]) : null);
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
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change because the layout observes no fields.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
