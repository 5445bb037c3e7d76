/*
 * Binds a LinearLayoutCompat root containing an AppCompatEditText, an AppCompatImageView, an
 * AppCompatTextView and an included button view. mapBindings fills five slots. The array
 * constructor casts slots 2, 3 and 4, wraps slot 1 through ViewTwoButtonBinding.bind and keeps
 * slot 0 as the root. invalidateAll and executeBindings toggle mDirtyFlags between 1 and 0. No
 * variable or observable feeds the views, so text typed into the editor is not read by this class.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class PopUpdateUserNicknameBindingImpl extends PopUpdateUserNicknameBinding {
    public long mDirtyFlags = -1;
    public final LinearLayoutCompat mboundView0;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids here come from the R class imported above. Slots: view_button 1, et_nickname 2,
        // iv_clear 3, tv_length 4.
        sViewsWithIds.put(R.id.view_button, 1);
        sViewsWithIds.put(R.id.et_nickname, 2);
        sViewsWithIds.put(R.id.iv_clear, 3);
        sViewsWithIds.put(R.id.tv_length, 4);
    }

    public PopUpdateUserNicknameBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 5 equals the root slot plus four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public PopUpdateUserNicknameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is editor, clear icon, length label, then the nested binding, which is null when
        // slot 1 is null.
        super(bindingComponent, root, 0, (AppCompatEditText) bindings[2], (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[4], bindings[1] != null ? ViewTwoButtonBinding.bind((View) bindings[1]) : null);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is scheduled only after every field is assigned.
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
            // Checks only this binding's flag. A pending state inside viewButton does not count
            // here.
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
            this.mDirtyFlags = 0;
        }
    }
}
