/*
 * Keeps the BeiDou frame number screen and its view model in step in both directions. The view
 * model's frameNum is written into etInput, and an inverse listener copies each text edit back
 * into frameNum. The isError flag shows mboundView2 when it is true and hides it otherwise. Every
 * change arrives through setBikeFrameNumBeidouVM or one of the two registered observables, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes the bits under the lock and
 * updates only the views whose inputs changed. The bits are 0x1 for an isError change, 0x2 for a
 * frameNum change, 0x4 for a replaced model and 0x8 for a full refresh.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeFrameNumBeidouViewModel;

import net.fennora.sytaren.ec.R;

/**
 * 车辆车架号设置（北斗）
 */
public class ActivityBikeFrameNumBeidouBindingImpl extends ActivityBikeFrameNumBeidouBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 hold the root, etInput and the error text, which carry bindings and so have
        // no entry here.
        sViewsWithIds.put(R.id.toolbar, 3);
        // iv_scan resolves through the net.sytaren.engine.map R class, not the app's own.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_scan, 4);
        sViewsWithIds.put(R.id.btn_bind, 5);
        sViewsWithIds.put(R.id.btn_no_ly, 6);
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
            BikeFrameNumBeidouViewModel bikeFrameNumBeidouVM = mBikeFrameNumBeidouVM;
            // vm.frameNum
            androidx.databinding.ObservableField<java.lang.String> vmFrameNum = null;

            if (bikeFrameNumBeidouVM != null) {
                vmFrameNum = bikeFrameNumBeidouVM.getFrameNum();
                if (vmFrameNum != null) {
                    vmFrameNum.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityBikeFrameNumBeidouBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityBikeFrameNumBeidouBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares two observable slots: slot 0 is isError and slot 1 is frameNum. These indices
        // match the ones passed to updateRegistration and the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , bindings[3] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[3]) : null
            );
        // etInput carries a binding, so its lookup tag is cleared like those of the other bound
        // views.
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
                // Sets only bit 0x8. The next pass then re-reads both observables and also
                // installs the text watcher, which is the one step that only this bit triggers.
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
        // Only variable id 9 is accepted. Any other id returns false and leaves the state
        // unchanged.
        if (9 == variableId) {
            setBikeFrameNumBeidouVM((BikeFrameNumBeidouViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeFrameNumBeidouVM(@Nullable BikeFrameNumBeidouViewModel BikeFrameNumBeidouVM) {
        this.mBikeFrameNumBeidouVM = BikeFrameNumBeidouVM;
        synchronized(this) {
            // Bit 0x4 makes the next pass re-read both isError and frameNum from the new model
            // without installing the watcher again.
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners of this binding that variable 9 changed, before the rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeFrameNumBeidouVMIsError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeBikeFrameNumBeidouVMFrameNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeBikeFrameNumBeidouVMIsError(androidx.databinding.ObservableBoolean BikeFrameNumBeidouVMIsError, int fieldId) {
        // An observable reports fieldId 0 when its value is set, and that is the only id handled
        // here; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeFrameNumBeidouVMFrameNum(androidx.databinding.ObservableField<java.lang.String> BikeFrameNumBeidouVMFrameNum, int fieldId) {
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
            // The flags are copied and zeroed in one locked step. A change that arrives during the
            // pass then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean bikeFrameNumBeidouVMIsError = null;
        boolean bikeFrameNumBeidouVMIsErrorGet = false;
        java.lang.String bikeFrameNumBeidouVMFrameNumGet = null;
        int mboundView2VISIBLEMboundView2GONE = 0;
        BikeFrameNumBeidouViewModel bikeFrameNumBeidouVM = mBikeFrameNumBeidouVM;
        androidx.databinding.ObservableField<java.lang.String> bikeFrameNumBeidouVMFrameNum = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8, so isError is re-read only when it changed, the model was
            // replaced or everything was invalidated. For example, flags of 0x2 skip this block
            // and leave the error text's visibility as it was.
            if ((dirtyFlags & 0xdL) != 0) {
                // read bikeFrameNumBeidouVM.isError()
                bikeFrameNumBeidouVMIsError = (bikeFrameNumBeidouVM != null) ? bikeFrameNumBeidouVM.isError() : null;
                // Registers slot 0 on the current observable, so after a model swap the old
                // isError no longer triggers this binding. A null value clears the slot.
                updateRegistration(0, bikeFrameNumBeidouVMIsError);

                // read bikeFrameNumBeidouVM.isError().get()
                bikeFrameNumBeidouVMIsErrorGet = (bikeFrameNumBeidouVMIsError != null) ? bikeFrameNumBeidouVMIsError.get() : false;
                if(bikeFrameNumBeidouVMIsErrorGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read bikeFrameNumBeidouVM.isError().get() ? View.VISIBLE : View.GONE
                mboundView2VISIBLEMboundView2GONE = ((bikeFrameNumBeidouVMIsErrorGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe is 0x2|0x4|0x8, so a plain isError change (0x1) leaves the input text untouched.
            if((dirtyFlags & 0xeL) != 0) {
                    // read bikeFrameNumBeidouVM.frameNum
                    bikeFrameNumBeidouVMFrameNum = (bikeFrameNumBeidouVM != null) ? bikeFrameNumBeidouVM.getFrameNum() : null;
                    updateRegistration(1, bikeFrameNumBeidouVMFrameNum);

                    // read bikeFrameNumBeidouVM.frameNum.get()
                    bikeFrameNumBeidouVMFrameNumGet = (bikeFrameNumBeidouVMFrameNum != null) ? bikeFrameNumBeidouVMFrameNum.get() : null;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Pushes frameNum into the input. When the model or its field is null, the value
            // passed is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInput, bikeFrameNumBeidouVMFrameNumGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full refresh. Only the inverse listener is attached here, and the
            // three other text callbacks are passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView2.setVisibility(mboundView2VISIBLEMboundView2GONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
