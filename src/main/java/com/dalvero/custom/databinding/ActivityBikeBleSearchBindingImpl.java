/*
 * Pushes state from a BikeBleSearchViewModel into the layout's views. setVm stores the model, and
 * changes to nine observable fields of the model arrive through onFieldChange. Both of these only
 * set bits in mDirtyFlags under the object lock. executeBindings later takes a snapshot of those
 * bits. It rereads only the fields whose bits are set and writes them to the matching views as
 * button text and enablement, a Lottie state, visibility and text. Each field's dirty bit, its
 * updateRegistration slot and its onFieldChange case share one number from 0 to 8.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityBikeBleSearchBindingImpl extends ActivityBikeBleSearchBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(2131366452, 12);
        sViewsWithIds.put(2131371439, 13);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView8;

    public ActivityBikeBleSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indices 0 to 13, the highest being the viewParent slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityBikeBleSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 matches the nine cases of onFieldChange. The arguments follow superclass parameter
        // order, so their slots jump around: btnScan comes from slot 9 and tvSearch from slot 1.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (bindings[11] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((View) bindings[11]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            );
        // Clears the tags of the views that binding expressions write to, once they have been
        // located.
        this.btnScan.setTag(null);
        this.clScanBle.setTag(null);
        this.lottieScanBle.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView8 has no public field in the base class, but its visibility is bound, so it is
        // held here.
        this.mboundView8 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[8];
        this.mboundView8.setTag(null);
        this.recycler.setTag(null);
        this.recyclerOther.setTag(null);
        this.tvChangeBindWay.setTag(null);
        this.tvOther.setTag(null);
        this.tvSearch.setTag(null);
        this.tvWant.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so every view gets its initial value from the model, or the
        // null-model defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is bit 10, the invalidate-all bit. Every mask in executeBindings (0x601 to
                // 0x700, and 0x7ff) includes it, so the next pass rereads all nine fields and
                // writes all bound views.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidateAll, setVm or a field change, means a pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the binding id of the "vm" variable
        if (50 == variableId) {
            // The cast throws ClassCastException if a value of another type is bound under this
            // id.
            setVm((com.dalvero.custom.newversion.ui.viewModel.bike.BikeBleSearchViewModel) variable);
        }
        else {
            // For any other id nothing is stored, and false tells the caller the variable was not
            // taken.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeBleSearchViewModel Vm) {
        // The reference is written outside the lock; only the dirty bit is changed under it.
        this.mVm = Vm;
        synchronized(this) {
            // Bit 9 marks the model as replaced. Every per-field mask contains 0x200, so the next
            // pass reads all nine observables from the new model and moves the registrations onto
            // them.
            mDirtyFlags |= 0x200L;
        }
        // Tells listeners of this binding's own vm property that it changed, then schedules
        // executeBindings.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so case N sets dirty bit 1<<N. For
        // example, a change seen in slot 3 (searchText) sets 0x8. An unknown slot returns false
        // and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeVmOtherTextShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmSearchAnimationStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmNoSearchShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmSearchText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmBtnSearchEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmWantShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmSearchAnimationShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVmOtherShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmBtnSearchText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means all properties of the observable changed
    public final boolean onChangeVmOtherTextShow(androidx.databinding.ObservableBoolean VmOtherTextShow, int fieldId) {
        // For any other fieldId this returns false and leaves the flags alone; true reports that
        // the binding must rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 is tested under mask 0x601, so it alone reruns only the otherTextShow
                    // read and the tvOther visibility.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmSearchAnimationStatus(androidx.databinding.ObservableBoolean VmSearchAnimationStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1, tested under mask 0x602, reaches only the Lottie view.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmNoSearchShow(androidx.databinding.ObservableBoolean VmNoSearchShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 2, tested under mask 0x604, sets the visibility of both mboundView8 and
                    // tvChangeBindWay.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmSearchText(androidx.databinding.ObservableField<java.lang.String> VmSearchText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 3, tested under mask 0x608, updates only the tvSearch text.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmBtnSearchEnable(androidx.databinding.ObservableBoolean VmBtnSearchEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 4, tested under mask 0x610, updates only whether btnScan is enabled.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmWantShow(androidx.databinding.ObservableBoolean VmWantShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 5, tested under mask 0x620, updates recycler and tvWant together.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmSearchAnimationShow(androidx.databinding.ObservableBoolean VmSearchAnimationShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 6, tested under mask 0x640, sets the visibility of clScanBle.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmOtherShow(androidx.databinding.ObservableBoolean VmOtherShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 7, tested under mask 0x680, sets the visibility of recyclerOther.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVmBtnSearchText(androidx.databinding.ObservableField<java.lang.String> VmBtnSearchText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 8, tested under mask 0x700, updates only the btnScan text.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // then sets a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults hold whenever vm or a field is null: booleans stay false, which becomes
        // GONE or a disabled button, and strings stay null.
        androidx.databinding.ObservableBoolean vmOtherTextShow = null;
        boolean vmOtherTextShowGet = false;
        androidx.databinding.ObservableBoolean vmSearchAnimationStatus = null;
        // Read once into a local, so the whole pass uses one model even if setVm runs at the same
        // time.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeBleSearchViewModel vm = mVm;
        androidx.databinding.ObservableBoolean vmNoSearchShow = null;
        boolean vmSearchAnimationStatusGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmSearchText = null;
        int vmNoSearchShowViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean vmBtnSearchEnable = null;
        java.lang.String vmSearchTextGet = null;
        boolean vmBtnSearchEnableGet = false;
        androidx.databinding.ObservableBoolean vmWantShow = null;
        int vmWantShowViewVISIBLEViewGONE = 0;
        int vmSearchAnimationShowViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean vmSearchAnimationShow = null;
        boolean vmSearchAnimationShowGet = false;
        int vmOtherTextShowViewVISIBLEViewGONE = 0;
        boolean vmWantShowGet = false;
        int vmOtherShowViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean vmOtherShow = null;
        boolean vmOtherShowGet = false;
        boolean vmNoSearchShowGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmBtnSearchText = null;
        java.lang.String vmBtnSearchTextGet = null;

        // 0x7ff spans bits 0 to 10, and every view mask below lies inside it. If none of these
        // bits is set, nothing is read or written.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Entered when the model was replaced (0x200), everything was invalidated (0x400) or
            // otherTextShow fired (0x1).
            if ((dirtyFlags & 0x601L) != 0) {

                    if (vm != null) {
                        // read vm.otherTextShow
                        vmOtherTextShow = vm.getOtherTextShow();
                    }
                    // Moves the slot 0 listener onto the observable now held by the model, so that
                    // its later changes reach onChangeVmOtherTextShow.
                    updateRegistration(0, vmOtherTextShow);


                    if (vmOtherTextShow != null) {
                        // read vm.otherTextShow.get()
                        vmOtherTextShowGet = vmOtherTextShow.get();
                    }
                // Notes which visibility branch was taken, only in the local copy of the flags and
                // never in mDirtyFlags.
                if((dirtyFlags & 0x601L) != 0) {
                    if(vmOtherTextShowGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read vm.otherTextShow.get() ? View.VISIBLE : View.GONE
                    vmOtherTextShowViewVISIBLEViewGONE = ((vmOtherTextShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (vm != null) {
                        // read vm.searchAnimationStatus
                        vmSearchAnimationStatus = vm.getSearchAnimationStatus();
                    }
                    // Slot 1 is registered even when the observable is null, so a field from an
                    // old model is not kept as the one watched in this slot.
                    updateRegistration(1, vmSearchAnimationStatus);


                    // This boolean is passed unchanged to the Lottie adapter below rather than
                    // turned into a visibility.
                    if (vmSearchAnimationStatus != null) {
                        // read vm.searchAnimationStatus.get()
                        vmSearchAnimationStatusGet = vmSearchAnimationStatus.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (vm != null) {
                        // read vm.noSearchShow
                        vmNoSearchShow = vm.getNoSearchShow();
                    }
                    updateRegistration(2, vmNoSearchShow);


                    if (vmNoSearchShow != null) {
                        // read vm.noSearchShow.get()
                        vmNoSearchShowGet = vmNoSearchShow.get();
                    }
                if((dirtyFlags & 0x604L) != 0) {
                    if(vmNoSearchShowGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read vm.noSearchShow.get() ? View.VISIBLE : View.GONE
                    vmNoSearchShowViewVISIBLEViewGONE = ((vmNoSearchShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // searchText is an ObservableField, so get() may return null, and that null is passed
            // on to setText.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (vm != null) {
                        // read vm.searchText
                        vmSearchText = vm.getSearchText();
                    }
                    updateRegistration(3, vmSearchText);


                    if (vmSearchText != null) {
                        // read vm.searchText.get()
                        vmSearchTextGet = vmSearchText.get();
                    }
            }
            // btnSearchEnable gets no VISIBLE/GONE mapping; its boolean goes straight to
            // setEnabled.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (vm != null) {
                        // read vm.btnSearchEnable
                        vmBtnSearchEnable = vm.getBtnSearchEnable();
                    }
                    updateRegistration(4, vmBtnSearchEnable);


                    if (vmBtnSearchEnable != null) {
                        // read vm.btnSearchEnable.get()
                        vmBtnSearchEnableGet = vmBtnSearchEnable.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (vm != null) {
                        // read vm.wantShow
                        vmWantShow = vm.getWantShow();
                    }
                    updateRegistration(5, vmWantShow);


                    if (vmWantShow != null) {
                        // read vm.wantShow.get()
                        vmWantShowGet = vmWantShow.get();
                    }
                if((dirtyFlags & 0x620L) != 0) {
                    if(vmWantShowGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read vm.wantShow.get() ? View.VISIBLE : View.GONE
                    vmWantShowViewVISIBLEViewGONE = ((vmWantShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (vm != null) {
                        // read vm.searchAnimationShow
                        vmSearchAnimationShow = vm.getSearchAnimationShow();
                    }
                    updateRegistration(6, vmSearchAnimationShow);


                    if (vmSearchAnimationShow != null) {
                        // read vm.searchAnimationShow.get()
                        vmSearchAnimationShowGet = vmSearchAnimationShow.get();
                    }
                if((dirtyFlags & 0x640L) != 0) {
                    if(vmSearchAnimationShowGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read vm.searchAnimationShow.get() ? View.VISIBLE : View.GONE
                    vmSearchAnimationShowViewVISIBLEViewGONE = ((vmSearchAnimationShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // otherShow and otherTextShow are separate fields with separate bits: the first drives
            // recyclerOther and the second drives tvOther.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (vm != null) {
                        // read vm.otherShow
                        vmOtherShow = vm.getOtherShow();
                    }
                    updateRegistration(7, vmOtherShow);


                    if (vmOtherShow != null) {
                        // read vm.otherShow.get()
                        vmOtherShowGet = vmOtherShow.get();
                    }
                if((dirtyFlags & 0x680L) != 0) {
                    if(vmOtherShowGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read vm.otherShow.get() ? View.VISIBLE : View.GONE
                    vmOtherShowViewVISIBLEViewGONE = ((vmOtherShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (vm != null) {
                        // read vm.btnSearchText
                        vmBtnSearchText = vm.getBtnSearchText();
                    }
                    updateRegistration(8, vmBtnSearchText);


                    if (vmBtnSearchText != null) {
                        // read vm.btnSearchText.get()
                        vmBtnSearchTextGet = vmBtnSearchText.get();
                    }
            }
        }
        // Each view write uses the same mask as its read, so a view is touched only when its
        // source was just reread. After only a searchText change, dirtyFlags is 0x8, and only the
        // tvSearch block under mask 0x608 runs.
        if ((dirtyFlags & 0x610L) != 0) {

            this.btnScan.setEnabled(vmBtnSearchEnableGet);
        }
        // btnScan takes two inputs, enablement from bit 4 and text from bit 8, each under its own
        // mask.
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnScan, vmBtnSearchTextGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.clScanBle.setVisibility(vmSearchAnimationShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.LottieBindingAdapter.loadImageSrc(this.lottieScanBle, vmSearchAnimationStatusGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // One computed visibility is applied to both views, so they always show or hide
            // together.
            this.mboundView8.setVisibility(vmNoSearchShowViewVISIBLEViewGONE);
            this.tvChangeBindWay.setVisibility(vmNoSearchShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // wantShow drives recycler and tvWant from one value in the same way.
            this.recycler.setVisibility(vmWantShowViewVISIBLEViewGONE);
            this.tvWant.setVisibility(vmWantShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.recyclerOther.setVisibility(vmOtherShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.tvOther.setVisibility(vmOtherTextShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSearch, vmSearchTextGet);
        }
    }
    // dirty flag: bits 0-8 are the observed fields of vm, bit 9 is vm itself
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
