/*
 * Binds a search screen's views to a CabinetBleSearchVM. The RecyclerView and the ConstraintLayout
 * swap visibility on the model's isHasDevice flag, and the list gets the model's adapter. Setters
 * and observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock and applies only the parts they mark.
 * The included toolbar binding is nested, so invalidation, pending checks, the lifecycle owner and
 * rebinds are passed on to it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCabinetBleSearchBindingImpl extends ActivityCabinetBleSearchBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The binding array has seven slots, and slot 3 inside the root (index 0) holds the
        // included white toolbar layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {3},
            new int[] {net.sytaren.engine.map.R.layout.view_activity_toolbar_white});
        sViewsWithIds = new SparseIntArray();
        // Views found by these ids go into slots 4, 5 and 6, which the second constructor passes
        // to the superclass fields.
        sViewsWithIds.put(2131365455, 4);
        sViewsWithIds.put(2131365501, 5);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_hint, 6);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public ActivityCabinetBleSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns the 7-slot array that the next constructor
        // casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityCabinetBleSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is the isHasDevice ObservableBoolean
        // and slot 1 the toolbar binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The tags used to find views while mapping are cleared, here and for the two views below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Registers the toolbar as a child binding, so its bindings are driven from this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Comes last so every field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because flag 3 alone means a full rebind: both masks
            // tested in executeBindings (0xd and 0xc) include 0x8.
            mDirtyFlags = 0x8L;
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
        // Pending work in the included toolbar also counts as pending here.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is handled; any other id changes nothing and returns false.
        if (17 == variableId) {
            setCabinetBleSearchVM((com.dalvero.custom.review.viewModel.cabinet.CabinetBleSearchVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCabinetBleSearchVM(@Nullable com.dalvero.custom.review.viewModel.cabinet.CabinetBleSearchVM CabinetBleSearchVM) {
        this.mCabinetBleSearchVM = CabinetBleSearchVM;
        synchronized(this) {
            // Flag 2 marks the model as replaced, so on the next pass both the visibility block
            // (mask 0xd) and the adapter block (mask 0xc) run.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration slot and the constructor's field count;
        // unknown slots return false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCabinetBleSearchVMIsHasDevice((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCabinetBleSearchVMIsHasDevice(androidx.databinding.ObservableBoolean CabinetBleSearchVMIsHasDevice, int fieldId) {
        // Only a change reported as BR._all marks the flag; any other field id returns false.
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a change that arrives during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean cabinetBleSearchVMIsHasDevice = null;
        com.dalvero.custom.review.adapter.cabinet.CabinetBleSearchAdapter cabinetBleSearchVMCabinetBleSearchAdapter = null;
        boolean cabinetBleSearchVMIsHasDeviceGet = false;
        int boundViewMboundView2AndroidViewVisibilityMboundView1AndroidViewVisibility = 0;
        int boundViewMboundView1AndroidViewVisibilityMboundView2AndroidViewVisibility = 0;
        com.dalvero.custom.review.viewModel.cabinet.CabinetBleSearchVM cabinetBleSearchVM = mCabinetBleSearchVM;

        // Mask 0xd is isHasDevice (0x1), the model (0x4) or full invalidation (0x8); a change in
        // the toolbar alone (0x2) skips this whole block.
        if ((dirtyFlags & 0xdL) != 0) {


                if (cabinetBleSearchVM != null) {
                    // read cabinetBleSearchVM.isHasDevice
                    cabinetBleSearchVMIsHasDevice = cabinetBleSearchVM.isHasDevice;
                }
                // Moves observer slot 0 onto the current ObservableBoolean so its later changes
                // reach onFieldChange; it gets null when there is no model.
                updateRegistration(0, cabinetBleSearchVMIsHasDevice);


                // With no model or no field the value stays false, giving list INVISIBLE and
                // mboundView2 VISIBLE; a true value gives the reverse.
                if (cabinetBleSearchVMIsHasDevice != null) {
                    // read cabinetBleSearchVM.isHasDevice.get()
                    cabinetBleSearchVMIsHasDeviceGet = cabinetBleSearchVMIsHasDevice.get();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(cabinetBleSearchVMIsHasDeviceGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // the hint layout is hidden once a device has been found
            if((dirtyFlags & 0xdL) != 0) {
                if(cabinetBleSearchVMIsHasDeviceGet) {
                        boundViewMboundView2AndroidViewVisibilityMboundView1AndroidViewVisibility = View.INVISIBLE;
                }
                else {
                        boundViewMboundView2AndroidViewVisibilityMboundView1AndroidViewVisibility = View.VISIBLE;
                }
            }


            if ((dirtyFlags & 0xdL) != 0) {
                if (cabinetBleSearchVMIsHasDeviceGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // the device list is shown once a device has been found
            if ((dirtyFlags & 0xdL) != 0) {
                if (cabinetBleSearchVMIsHasDeviceGet) {
                    boundViewMboundView1AndroidViewVisibilityMboundView2AndroidViewVisibility = View.VISIBLE;
                }
                else {
                    boundViewMboundView1AndroidViewVisibilityMboundView2AndroidViewVisibility = View.INVISIBLE;
                }
            }


            // Mask 0xc is the model (0x4) or full invalidation (0x8); a flip of isHasDevice alone
            // (0x1 & 0xc == 0) leaves the adapter untouched.
            if ((dirtyFlags & 0xcL) != 0) {



                    if (cabinetBleSearchVM != null) {
                        // read cabinetBleSearchVM.cabinetBleSearchAdapter
                        cabinetBleSearchVMCabinetBleSearchAdapter = cabinetBleSearchVM.cabinetBleSearchAdapter;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // Both values come from the same boolean, so whenever they are applied exactly one of
            // the two views is visible.
            this.mboundView1.setVisibility(boundViewMboundView1AndroidViewVisibilityMboundView2AndroidViewVisibility);
            this.mboundView2.setVisibility(boundViewMboundView2AndroidViewVisibilityMboundView1AndroidViewVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Passes the model's adapter, or null when no model is set, along with the fixed
            // arguments 0 and false.
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.mboundView1, ((int) 0), ((boolean) false), cabinetBleSearchVMCabinetBleSearchAdapter);
        }
        // The toolbar's pending bindings run after this layout's own, within the same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cabinetBleSearchVM.isHasDevice
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): cabinetBleSearchVM
        flag 3 (0x8L): null
        flag 4 (0x10L): cabinetBleSearchVM.isHasDevice.get() ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): cabinetBleSearchVM.isHasDevice.get() ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): cabinetBleSearchVM.isHasDevice.get() ? View.INVISIBLE : View.VISIBLE
        flag 7 (0x80L): cabinetBleSearchVM.isHasDevice.get() ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
}
