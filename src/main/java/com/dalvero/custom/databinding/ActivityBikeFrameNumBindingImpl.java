/*
 * Links the frame number input and its error text to the view model in both directions. frameNum
 * flows into etInput, and an inverse listener copies each edit back into frameNum. isError decides
 * whether mboundView2 is VISIBLE or GONE. The setter and the two observables each OR a bit into
 * mDirtyFlags and request a rebind, and executeBindings reads those bits once to choose which
 * views to refresh. The bits are 0x1 for isError, 0x2 for frameNum, 0x4 for a new model and 0x8
 * for a full refresh.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeFrameNumViewModel;

import net.fennora.sytaren.ec.R;

/**
 * 车辆车架号设置
 */
public class ActivityBikeFrameNumBindingImpl extends ActivityBikeFrameNumBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar and the bind button are found by id. Slots 0 to 2 hold the root, the
        // input and the error text, which carry bindings.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.btn_bind, 4);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener etInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.frameNum.get()
            //         is vm.frameNum.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etInput);
            // localize variables for thread safety
            // vm
            BikeFrameNumViewModel bikeFrameNumVM = mBikeFrameNumVM;
            // vm.frameNum
            androidx.databinding.ObservableField<java.lang.String> vmFrameNum = null;

            if (bikeFrameNumVM != null) {
                vmFrameNum = bikeFrameNumVM.getFrameNum();
                if (vmFrameNum != null) {
                    vmFrameNum.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityBikeFrameNumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityBikeFrameNumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares two observable slots: slot 0 watches isError and slot 1 watches frameNum,
        // matching the ids in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , bindings[3] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[3]) : null
            );
        this.etInput.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x8 alone. On the next pass both observables are read and the text
                // watcher is installed, and only this bit causes that installation.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Variable id 10 is the only one accepted. Any other id returns false.
        if (10 == variableId) {
            setBikeFrameNumVM((BikeFrameNumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeFrameNumVM(@Nullable BikeFrameNumViewModel BikeFrameNumVM) {
        this.mBikeFrameNumVM = BikeFrameNumVM;
        synchronized(this) {
            // Bit 0x4 passes both the 0xd and the 0xe masks, so both values are re-read from the
            // new model, but the watcher is not attached again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeFrameNumVMIsError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeBikeFrameNumVMFrameNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeBikeFrameNumVMIsError(androidx.databinding.ObservableBoolean BikeFrameNumVMIsError, int fieldId) {
        // Only fieldId 0, the id an observable reports when its value is set, marks the binding
        // dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeFrameNumVMFrameNum(androidx.databinding.ObservableField<java.lang.String> BikeFrameNumVMFrameNum, int fieldId) {
        if (fieldId == 0) {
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
            // The copy and the reset happen under one lock, so bits set by a change during this
            // pass survive and trigger the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean bikeFrameNumVMIsError = null;
        boolean bikeFrameNumVMIsErrorGet = false;
        java.lang.String bikeFrameNumVMFrameNumGet = null;
        int mboundView2VISIBLEMboundView2GONE = 0;
        BikeFrameNumViewModel bikeFrameNumVM = mBikeFrameNumVM;
        androidx.databinding.ObservableField<java.lang.String> bikeFrameNumVMFrameNum = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8. For example, after setBikeFrameNumVM the flags are 0x4, and 0x4
            // & 0xd = 0x4, so this block runs; an edit that only changes frameNum gives 0x2 & 0xd
            // = 0 and skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                // read bikeFrameNumVM.isError()
                bikeFrameNumVMIsError = (bikeFrameNumVM != null) ? bikeFrameNumVM.isError() : null;
                // Moves slot 0 to the current isError, so a replaced model's old flag stops
                // causing rebinds. A null value leaves the slot empty.
                updateRegistration(0, bikeFrameNumVMIsError);

                // read bikeFrameNumVM.isError().get()
                bikeFrameNumVMIsErrorGet = (bikeFrameNumVMIsError != null) ? bikeFrameNumVMIsError.get() : false;
                if(bikeFrameNumVMIsErrorGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read bikeFrameNumVM.isError().get() ? View.VISIBLE : View.GONE
                mboundView2VISIBLEMboundView2GONE = ((bikeFrameNumVMIsErrorGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe is 0x2|0x4|0x8, so a change in isError alone does not rewrite the input text.
            if((dirtyFlags & 0xeL) != 0) {
                    // read bikeFrameNumVM.frameNum
                    bikeFrameNumVMFrameNum = (bikeFrameNumVM != null) ? bikeFrameNumVM.getFrameNum() : null;
                    updateRegistration(1, bikeFrameNumVMFrameNum);

                    // read bikeFrameNumVM.frameNum.get()
                    bikeFrameNumVMFrameNumGet = (bikeFrameNumVMFrameNum != null) ? bikeFrameNumVMFrameNum.get() : null;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Writes frameNum into the input. The value is null when the model or its field is
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInput, bikeFrameNumVMFrameNumGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only when bit 0x8 is set. The inverse listener is the only callback attached,
            // and the other three are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // GONE takes the error text out of the layout, not just out of sight.
            this.mboundView2.setVisibility(mboundView2VISIBLEMboundView2GONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
