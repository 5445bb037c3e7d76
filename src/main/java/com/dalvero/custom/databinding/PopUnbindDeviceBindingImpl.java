/*
 * Binds a LinearLayoutCompat root with one text view and an included button view. The included
 * view is found in slot 1 and wrapped with ViewTwoButtonBinding.bind. The text view from slot 2 is
 * passed straight through. As with the other pop-up bindings here, invalidateAll raises
 * mDirtyFlags and requests a rebind, and executeBindings lowers it to zero without touching any
 * view.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class PopUnbindDeviceBindingImpl extends PopUnbindDeviceBinding {
    public long mDirtyFlags = -1;
    public final LinearLayoutCompat mboundView0;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // view_button gets slot 1 and tv_num slot 2, so the text view comes after the included
        // view in the array.
        sViewsWithIds.put(R.id.view_button, 1);
        sViewsWithIds.put(R.id.tv_num, 2);
    }

    public PopUnbindDeviceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public PopUnbindDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvNum (slot 2) comes first to match the superclass order. A null slot 1 yields a null
        // viewButton.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], bindings[1] != null ? ViewTwoButtonBinding.bind((View) bindings[1]) : null);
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
        // True for any id; nothing is stored because the layout declares no variables.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change is ever acted on.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
