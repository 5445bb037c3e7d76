/*
 * Binds the share screen to a CabinetShareVM. The account RecyclerView gets the VM's
 * cabinetShareManagerAdapter, and both share text views get one click listener that forwards to
 * the VM's getCode. Changes to the VM reference or to the included toolbar are recorded as bits in
 * mDirtyFlags and applied in executeBindings. The toolbar binding is invalidated, checked and
 * executed together with this one.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.BR;

// 分享界面
public class ActivityCabinetShareBindingImpl extends ActivityCabinetShareBinding  {


    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * One listener instance is created lazily and reused across rebinds; only the VM it points at
     * changes.
     */
    @Nullable
    public OnClickListenerImpl mCabinetShareVMGetCodeAndroidViewViewOnClickListener;

    // State field.
    public long mDirtyFlags = -1L;
    static {
        // Slot 0 includes the white toolbar layout, whose binding is placed in slot 4 of the five
        // mapped slots.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {4},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar_white});
        sViewsWithIds = null;
    }

    public ActivityCabinetShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityCabinetShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local field (slot 0) is registered, the toolbar. Mapped slots: 1 is the account
        // list, 3 tvShareQq, 2 tvShareWeixin, 4 the toolbar.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerAccount.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvShareQq.setTag(null);
        this.tvShareWeixin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 toolbar changed, 0x2 VM replaced, 0x4 full invalidate; the 0x6
                // mask in executeBindings covers the last two.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.dalvero.custom.BR.CabinetShareVM == variableId) {
            setCabinetShareVM((com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCabinetShareVM(@Nullable com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM CabinetShareVM) {
        this.mCabinetShareVM = CabinetShareVM;
        synchronized(this) {
            // Setting 0x2 makes the next executeBindings re-read the adapter and rebuild the click
            // listener for the new VM.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.dalvero.custom.BR.CabinetShareVM);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only the toolbar is watched here, since the VM exposes no observables that this
                // layout registers.
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM cabinetShareVM = mCabinetShareVM;
        android.view.View.OnClickListener cabinetShareVMGetCodeAndroidViewViewOnClickListener = null;
        com.dalvero.custom.review.adapter.cabinet.CabinetShareManagerAdapter cabinetShareVMCabinetShareManagerAdapter = null;

        // 0x6 means the VM changed or everything was invalidated. A toolbar-only change (0x1)
        // skips this block and the view updates below.
        if ((dirtyFlags & 0x6L) != 0) {
                if (cabinetShareVM != null) {
                    if (mCabinetShareVMGetCodeAndroidViewViewOnClickListener == null) {
                        mCabinetShareVMGetCodeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // With a non-null VM setValue returns the shared listener. When the VM is null
                    // the local stays null and the click listeners below are cleared.
                    cabinetShareVMGetCodeAndroidViewViewOnClickListener = mCabinetShareVMGetCodeAndroidViewViewOnClickListener.setValue(cabinetShareVM);
                    // read cabinetShareVM.cabinetShareManagerAdapter
                    cabinetShareVMCabinetShareManagerAdapter = cabinetShareVM.cabinetShareManagerAdapter;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.recyclerAccount, 0, false, cabinetShareVMCabinetShareManagerAdapter);
            // Both share views use the same listener; getCode receives the clicked view, so the VM
            // can tell them apart.
            this.tvShareQq.setOnClickListener(cabinetShareVMGetCodeAndroidViewViewOnClickListener);
            this.tvShareWeixin.setOnClickListener(cabinetShareVMGetCodeAndroidViewViewOnClickListener);
        }
        this.toolbar.executeBindingsOn(toolbar);
    }
    /**
     * Forwards clicks to the CabinetShareVM held in value by calling its getCode with the clicked
     * view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM value;
        public OnClickListenerImpl setValue(com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM value) {
            this.value = value;
            // Returning null for a null VM lets the caller install no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.getCode(arg0);
        }
    }
}
