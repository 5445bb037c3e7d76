/*
 * Binds a cabinet details screen to a CabinetInfoVM. Six ObservableField<String> values feed the
 * unbind button's text, an image load and four text views, and the model's unBind becomes the
 * button's click handler. Each observed field, the toolbar and the model has its own dirty bit, so
 * executeBindings re-reads and re-registers only fields whose own bit, the model bit (0x80) or the
 * full-invalidation bit (0x100) is set. Setters and change callbacks only mark bits and request a
 * rebind; the included toolbar gets the same invalidation, pending check, lifecycle owner and
 * rebind.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCabinetInfoBindingImpl extends ActivityCabinetInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The array has ten slots; slot 7 inside the root holds the included bike toolbar, and the
        // ids below put iv_center and ll_item in slots 8 and 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_bike"},
            new int[] {7},
            new int[] {net.sytaren.engine.map.R.layout.view_activity_toolbar_bike});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_center, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_item, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    // variables
    @Nullable
    public OnClickListenerImpl mCabinetInfoVMUnBindAndroidViewViewOnClickListener;

    public ActivityCabinetInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityCabinetInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are seven observed local fields: slots 0–2 and 4–6 are model strings, and slot 3
        // is the toolbar.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (com.dalvero.custom.databinding.ViewActivityToolbarBikeBinding) bindings[7]
            );
        // btnUnbind and ivBike are bound views, so their tags are cleared like the text views';
        // ivCenter and llItem are not touched here.
        this.btnUnbind.setTag(null);
        this.ivBike.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x100 alone triggers a full rebind, because every mask tested in
            // executeBindings includes 0x100.
            mDirtyFlags = 0x100L;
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
        // Only id 18 sets the model; any other id returns false.
        if (18 == variableId) {
            setCabinetInfoVM((com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCabinetInfoVM(@Nullable com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM CabinetInfoVM) {
        this.mCabinetInfoVM = CabinetInfoVM;
        synchronized(this) {
            // 0x80 is in every inner mask, so replacing the model re-reads all six fields and
            // rebuilds the click listener.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 3 is the toolbar; the other slots are the model fields registered under those
        // numbers in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeCabinetInfoVMCabinetName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCabinetInfoVMBtnUnbindText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCabinetInfoVMCabinetUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarBikeBinding) object, fieldId);
            case 4 :
                return onChangeCabinetInfoVMDeviceCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeCabinetInfoVMCabinetSize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeCabinetInfoVMMac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCabinetInfoVMCabinetName(androidx.databinding.ObservableField<java.lang.String> CabinetInfoVMCabinetName, int fieldId) {
        // Only BR._all sets bit 0; any other field id returns false, and the same rule holds in
        // the handlers below.
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCabinetInfoVMBtnUnbindText(androidx.databinding.ObservableField<java.lang.String> CabinetInfoVMBtnUnbindText, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCabinetInfoVMCabinetUrl(androidx.databinding.ObservableField<java.lang.String> CabinetInfoVMCabinetUrl, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is inside the outer mask 0x1ff but in no inner mask, so a toolbar change reads
     * nothing from the model and only reaches executeBindingsOn.
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarBikeBinding Toolbar, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCabinetInfoVMDeviceCode(androidx.databinding.ObservableField<java.lang.String> CabinetInfoVMDeviceCode, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCabinetInfoVMCabinetSize(androidx.databinding.ObservableField<java.lang.String> CabinetInfoVMCabinetSize, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCabinetInfoVMMac(androidx.databinding.ObservableField<java.lang.String> CabinetInfoVMMac, int fieldId) {
        if (fieldId == net.sytaren.engine.map.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under one lock lets a change that arrives mid-pass be
            // picked up on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> cabinetInfoVMCabinetName = null;
        java.lang.String cabinetInfoVMBtnUnbindTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> cabinetInfoVMCabinetUrl = null;
        java.lang.String cabinetInfoVMCabinetUrlGet = null;
        com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM cabinetInfoVM = mCabinetInfoVM;
        java.lang.String cabinetInfoVMDeviceCodeGet = null;
        androidx.databinding.ObservableField<java.lang.String> cabinetInfoVMBtnUnbindText = null;
        java.lang.String cabinetInfoVMCabinetSizeGet = null;
        OnClickListenerImpl cabinetInfoVMUnBindAndroidViewViewOnClickListener = null;
        java.lang.String cabinetInfoVMMacGet = null;
        java.lang.String cabinetInfoVMCabinetNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> cabinetInfoVMDeviceCode = null;
        androidx.databinding.ObservableField<java.lang.String> cabinetInfoVMCabinetSize = null;
        androidx.databinding.ObservableField<java.lang.String> cabinetInfoVMMac = null;

        // 0x1ff covers bits 0 through 8, meaning any change at all.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is name (0x1) plus model (0x80) plus full (0x100). Each block below follows
            // the same pattern with its own field bit, for example 0x1c0 = mac 0x40 + 0x180.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM.cabinetName
                        cabinetInfoVMCabinetName = cabinetInfoVM.cabinetName;
                    }
                    // Moves observer slot 0 to the current field object, so a field replaced along
                    // with the model is watched; it receives null when there is no model.
                    updateRegistration(0, cabinetInfoVMCabinetName);


                    // With no model or no field the text stays null, and null is what setText
                    // receives.
                    if (cabinetInfoVMCabinetName != null) {
                        // read cabinetInfoVM.cabinetName.get()
                        cabinetInfoVMCabinetNameGet = cabinetInfoVMCabinetName.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM.btnUnbindText
                        cabinetInfoVMBtnUnbindText = cabinetInfoVM.btnUnbindText;
                    }
                    updateRegistration(1, cabinetInfoVMBtnUnbindText);


                    if (cabinetInfoVMBtnUnbindText != null) {
                        // read cabinetInfoVM.btnUnbindText.get()
                        cabinetInfoVMBtnUnbindTextGet = cabinetInfoVMBtnUnbindText.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM.cabinetUrl
                        cabinetInfoVMCabinetUrl = cabinetInfoVM.cabinetUrl;
                    }
                    updateRegistration(2, cabinetInfoVMCabinetUrl);


                    if (cabinetInfoVMCabinetUrl != null) {
                        // read cabinetInfoVM.cabinetUrl.get()
                        cabinetInfoVMCabinetUrlGet = cabinetInfoVMCabinetUrl.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM.deviceCode
                        cabinetInfoVMDeviceCode = cabinetInfoVM.deviceCode;
                    }
                    updateRegistration(4, cabinetInfoVMDeviceCode);


                    if (cabinetInfoVMDeviceCode != null) {
                        // read cabinetInfoVM.deviceCode.get()
                        cabinetInfoVMDeviceCodeGet = cabinetInfoVMDeviceCode.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM.cabinetSize
                        cabinetInfoVMCabinetSize = cabinetInfoVM.cabinetSize;
                    }
                    updateRegistration(5, cabinetInfoVMCabinetSize);


                    if (cabinetInfoVMCabinetSize != null) {
                        // read cabinetInfoVM.cabinetSize.get()
                        cabinetInfoVMCabinetSizeGet = cabinetInfoVMCabinetSize.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM.mac
                        cabinetInfoVMMac = cabinetInfoVM.mac;
                    }
                    updateRegistration(6, cabinetInfoVMMac);


                    if (cabinetInfoVMMac != null) {
                        // read cabinetInfoVM.mac.get()
                        cabinetInfoVMMacGet = cabinetInfoVMMac.get();
                    }
            }
            // 0x180 is the model or full invalidation only, because the listener depends on which
            // model is set and not on any field value.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (cabinetInfoVM != null) {
                        // read cabinetInfoVM::unBind
                        cabinetInfoVMUnBindAndroidViewViewOnClickListener = (((mCabinetInfoVMUnBindAndroidViewViewOnClickListener == null) ? (mCabinetInfoVMUnBindAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mCabinetInfoVMUnBindAndroidViewViewOnClickListener).setValue(cabinetInfoVM));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180L) != 0) {

            // When there is no model the local is null, so the button's click listener is cleared.
            this.btnUnbind.setOnClickListener(cabinetInfoVMUnBindAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // Button text follows btnUnbindText and is re-set only when bits 0x2, 0x80 or 0x100
            // are marked.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnUnbind, cabinetInfoVMBtnUnbindTextGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // Passes the URL, or null, to the image adapter with the fixed arguments 0 and 0.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivBike, cabinetInfoVMCabinetUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, cabinetInfoVMCabinetNameGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, cabinetInfoVMDeviceCodeGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, cabinetInfoVMCabinetSizeGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, cabinetInfoVMMacGet);
        }
        // The toolbar's pending bindings run after this layout's own, in the same pass.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM value;
        /**
         * Returns null for a null model, so the caller clears the click listener instead of
         * installing one without a target.
         */
        public OnClickListenerImpl setValue(com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's unBind method.
            value.unBind(arg0); 
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cabinetInfoVM.cabinetName
        flag 1 (0x2L): cabinetInfoVM.btnUnbindText
        flag 2 (0x4L): cabinetInfoVM.cabinetUrl
        flag 3 (0x8L): toolbar
        flag 4 (0x10L): cabinetInfoVM.deviceCode
        flag 5 (0x20L): cabinetInfoVM.cabinetSize
        flag 6 (0x40L): cabinetInfoVM.mac
        flag 7 (0x80L): cabinetInfoVM
        flag 8 (0x100L): null
    flag mapping end*/
}
