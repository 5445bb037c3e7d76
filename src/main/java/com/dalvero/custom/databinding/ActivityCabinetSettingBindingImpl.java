/*
 * Binds the cabinet settings screen to a CabinetSettingVM, and to the white toolbar layout
 * included in it. The binding drives a pull-to-refresh container and a RecyclerView below it.
 * Setters and observable callbacks record what changed as bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits under the lock, reads only the affected VM
 * values, and pushes them to the views through static binding adapters. The included toolbar
 * binding is invalidated, given the lifecycle owner, checked for pending work and executed
 * together with this one.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.BR;

public class ActivityCabinetSettingBindingImpl extends ActivityCabinetSettingBinding  {


    /**
     * Five binding slots are mapped; the root (slot 0) includes view_activity_toolbar_white, and
     * that binding lands in slot 4.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView11;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;

    // State field.
    public long mDirtyFlags = -1L;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {4},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar_white});
        sViewsWithIds = null;
    }

    public ActivityCabinetSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree to fill the five-slot array. sViewsWithIds is null,
        // so only tagged views and the include are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityCabinetSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three local fields are the observable slots used by onFieldChange: 0 is the
        // autoRefresh flag, 1 is the toolbar and 2 is the finishRefresh flag.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[4]
            );
        // Tags used during mapping are cleared so the views no longer carry binding markers.
        this.llView.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        // the included refresh header may be absent from the layout
        this.mboundView11 = (bindings[3] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((View) bindings[3]) : null;
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Invalidating here makes the first executeBindings push every value, not just the changed
        // ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 autoRefresh changed, 0x2 toolbar, 0x4 finishRefresh, 0x8 VM
                // replaced, 0x10 full invalidate. Assigning 0x10 works because every mask in
                // executeBindings (0x1d, 0x19, 0x1c, 0x18) contains it, so all branches run.
                mDirtyFlags = 0x10L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work counts both this binding's own bits and any left in the included
            // toolbar.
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
        // Only the CabinetSettingVM id is accepted; other ids return false. A non-null object of
        // another type fails the cast with ClassCastException.
        if (com.dalvero.custom.BR.CabinetSettingVM == variableId) {
            setCabinetSettingVM((com.dalvero.custom.review.viewModel.cabinet.CabinetSettingVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCabinetSettingVM(@Nullable com.dalvero.custom.review.viewModel.cabinet.CabinetSettingVM CabinetSettingVM) {
        this.mCabinetSettingVM = CabinetSettingVM;
        synchronized(this) {
            // 0x8 is covered by masks 0x18, 0x19 and 0x1c, so a new VM re-reads the listener and
            // adapter and re-registers both observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.dalvero.custom.BR.CabinetSettingVM);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot numbers passed to updateRegistration, so 0 and 2 arrive
        // from the VM's refresh-style flags.
        switch (localFieldId) {
            case 0 :
                return onChangeCabinetSettingVMSmartRefreshStyleAutoRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 2 :
                return onChangeCabinetSettingVMSmartRefreshStyleFinishRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCabinetSettingVMSmartRefreshStyleAutoRefresh(androidx.databinding.ObservableBoolean CabinetSettingVMSmartRefreshStyleAutoRefresh, int fieldId) {
        // ObservableBoolean change notifications come through here; only BR._all sets the bit, and
        // returning true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCabinetSettingVMSmartRefreshStyleFinishRefresh(androidx.databinding.ObservableBoolean CabinetSettingVMSmartRefreshStyleFinishRefresh, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock, so a change arriving mid-bind sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean smartRefreshStyleAutoRefreshGet = false;
        com.dalvero.custom.review.base.style.SmartRefreshStyle smartRefreshStyle = null;
        androidx.databinding.ObservableBoolean smartRefreshStyleAutoRefresh = null;
        com.dalvero.custom.review.viewModel.cabinet.CabinetSettingVM CabinetSettingVM = mCabinetSettingVM;
        boolean smartRefreshStyleFinishRefreshGet = false;
        androidx.databinding.ObservableBoolean smartRefreshStyleFinishRefresh = null;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener cabinetSettingVMOnRefreshListener = null;
        com.dalvero.custom.review.adapter.cabinet.CabinetSettingAdapter cabinetSettingVMCabinetSettingAdapter = null;

        // 0x1d leaves out 0x2. A toolbar-only change therefore skips every VM read and just runs
        // the toolbar's bindings at the end.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                if (CabinetSettingVM != null) {
                    // read CabinetSettingVM.onRefreshListener
                    cabinetSettingVMOnRefreshListener = CabinetSettingVM.onRefreshListener;
                    // read CabinetSettingVM.cabinetSettingAdapter
                    cabinetSettingVMCabinetSettingAdapter = CabinetSettingVM.cabinetSettingAdapter;
                }
            }
            if (CabinetSettingVM != null) {
                // read CabinetSettingVM.smartRefreshStyle
                smartRefreshStyle = CabinetSettingVM.smartRefreshStyle;
            }

            // Example: autoRefresh.set(true) sets 0x1; 0x1 & 0x19 is non-zero but 0x1 & 0x1c is
            // zero, so only the autoRefresh value is pushed.
            if ((dirtyFlags & 0x19L) != 0) {
                if (smartRefreshStyle != null) {
                    // read CabinetSettingVM.smartRefreshStyle.autoRefresh
                    smartRefreshStyleAutoRefresh = smartRefreshStyle.autoRefresh;
                }
                // Re-registering moves the listener to the current observable. With a null VM or
                // style, the slot is unregistered and the default false is pushed.
                updateRegistration(0, smartRefreshStyleAutoRefresh);

                if (smartRefreshStyleAutoRefresh != null) {
                    // read CabinetSettingVM.smartRefreshStyle.autoRefresh.get()
                    smartRefreshStyleAutoRefreshGet = smartRefreshStyleAutoRefresh.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (smartRefreshStyle != null) {
                    // read CabinetSettingVM.smartRefreshStyle.finishRefresh
                    smartRefreshStyleFinishRefresh = smartRefreshStyle.finishRefresh;
                }
                // Slot 2 follows the same rule for finishRefresh, and its value feeds
                // RefreshBindingAdapter.isRefresh below.
                updateRegistration(2, smartRefreshStyleFinishRefresh);

                if (smartRefreshStyleFinishRefresh != null) {
                    // read CabinetSettingVM.smartRefreshStyle.finishRefresh.get()
                    smartRefreshStyleFinishRefreshGet = smartRefreshStyleFinishRefresh.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.autoRefresh(this.mboundView1, smartRefreshStyleAutoRefreshGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.isRefresh(this.mboundView1, smartRefreshStyleFinishRefreshGet);
        }
        // The listener and adapter are plain fields, not observables, so they are re-applied only
        // when the VM is replaced or everything is invalidated.
        if ((dirtyFlags & 0x18L) != 0) {
            // A null third argument passes no load-more listener.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.mboundView1, cabinetSettingVMOnRefreshListener, null);
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.mboundView2, 0, false, cabinetSettingVMCabinetSettingAdapter);
        }
        // The included toolbar runs its own pending bindings after the parent's.
        this.toolbar.executeBindingsOn(toolbar);
    }
}
