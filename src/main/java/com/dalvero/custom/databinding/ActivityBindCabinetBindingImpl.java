/*
 * Connects a BindCabinetVM to the cabinet screen. Four text views show its name, device code, size
 * and mac strings, an image view loads its cabinet url, and the bind button calls the view model's
 * checkInfo. Each ObservableField is registered under its own local id, so a change reaches
 * onFieldChange, which sets one dirty bit and requests a rebind. executeBindings then re-reads
 * only the affected fields, updates only their views and finishes with the included toolbar.
 * setBindCabinetVM sets a bit that is part of every field mask, so a new or null view model
 * refreshes everything.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;
import com.dalvero.custom.review.viewModel.BindCabinetVM;

public class ActivityBindCabinetBindingImpl extends ActivityBindCabinetBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The array has ten slots. Slot 0 is the root, slots 1 to 6 are tagged views, slot 7
        // receives the included toolbar binding, and slots 8 and 9 come from the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"view_activity_toolbar_bike"},
                new int[]{7}, new int[]{2131560792});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131365537, 8);
        sViewsWithIds.put(2131366563, 9);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 128, which
     * is bit 7 and part of every mask tested in executeBindings.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final AppCompatTextView mboundView2;
    @NonNull
    public final AppCompatTextView mboundView3;
    @NonNull
    public final AppCompatTextView mboundView4;
    @NonNull
    public final AppCompatTextView mboundView5;
    /**
     * One listener instance is kept across rebinds. Each pass only swaps the view model it
     * forwards to, instead of creating a new listener.
     */
    @Nullable
    public OnClickListenerImpl mBindCabinetVMCheckInfoAndroidViewViewOnClickListener;

    public ActivityBindCabinetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10,
                sIncludes,
                sViewsWithIds));
    }

    public ActivityBindCabinetBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The count of 6 matches local ids 0 to 5 used by updateRegistration and onFieldChange.
        // The toolbar takes id 3.
        super(bindingComponent, root, 6
                , (AppCompatButton) bindings[6]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[8]
                , (LinearLayoutCompat) bindings[9]
                , (ViewActivityToolbarBikeBinding) bindings[7]
        );
        // Clears the marker tags that mapBindings used to find the tagged views.
        this.btnBind.setTag(null);
        this.ivBike.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 128 is bit 7, the full-refresh flag. It appears in every mask, so the next executeBindings
     * re-reads every field and rewrites every view, and the toolbar is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 128;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding has unapplied flags or the included toolbar reports pending
     * bindings of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 16 is accepted, the same id that setBindCabinetVM passes to
     * notifyPropertyChanged. Any other id returns false. A non-BindCabinetVM object given for id
     * 16 fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setBindCabinetVM((BindCabinetVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference, sets bit 6 (0x40) and requests a rebind. The new model's fields are
     * read in executeBindings, which also moves each observer registration from the old model's
     * fields to the new ones.
     */
    public void setBindCabinetVM(@Nullable BindCabinetVM BindCabinetVM) {
        this.mBindCabinetVM = BindCabinetVM;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Gives the included toolbar the same lifecycle owner, so both bindings observe with one
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes an observer callback by the local id used at registration. For example, cabinetName
     * is registered as id 2, so its change reaches onChangeBindCabinetVMCabinetName.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBindCabinetVMMac((ObservableField) object, fieldId);
            case 1:
                return onChangeBindCabinetVMCabinetUrl((ObservableField) object, fieldId);
            case 2:
                return onChangeBindCabinetVMCabinetName((ObservableField) object, fieldId);
            case 3:
                return onChangeToolbar((ViewActivityToolbarBikeBinding) object, fieldId);
            case 4:
                return onChangeBindCabinetVMDeviceCode((ObservableField) object, fieldId);
            case 5:
                return onChangeBindCabinetVMCabinetSize((ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * Each field handler reacts only to field id 0, the whole-value change an ObservableField
     * reports when set. It marks its single bit and returns true so that a rebind is scheduled.
     */
    public final boolean onChangeBindCabinetVMMac(ObservableField Mac, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBindCabinetVMCabinetUrl(ObservableField CabinetUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBindCabinetVMCabinetName(ObservableField CabinetName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A toolbar change sets bit 3 (0x8). That bit is left out of every field mask, so it only
     * leads to the toolbar's own bindings running.
     */
    public final boolean onChangeToolbar(ViewActivityToolbarBikeBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBindCabinetVMDeviceCode(ObservableField DeviceCode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBindCabinetVMCabinetSize(ObservableField CabinetSize, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives while views are being
        // updated then sets fresh bits, and a later pass picks it up.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String bindCabinetVMCabinetUrlGet = null;
        java.lang.String bindCabinetVMDeviceCodeGet = null;
        BindCabinetVM bindCabinetVM = mBindCabinetVM;
        java.lang.String bindCabinetVMMacGet = null;
        View.OnClickListener bindCabinetVMCheckInfoJavaLangObjectAndroidViewViewOnClickListener = null;
        java.lang.String bindCabinetVMCabinetNameGet = null;
        ObservableField<String> bindCabinetVMMac = null;
        ObservableField<String> bindCabinetVMCabinetName = null;
        ObservableField<String> bindCabinetVMDeviceCode = null;
        java.lang.String bindCabinetVMCabinetSizeGet = null;
        ObservableField<String> bindCabinetVMCabinetSize = null;
        ObservableField<String> bindCabinetVMCabinetUrl = null;

        // 0xf7 covers every bit except 0x8, the toolbar bit, so a change to the toolbar alone
        // skips reading the view model.
        if ((dirtyFlags & 0xf7L) != 0) {


            // Each mask is the field's own bit plus 0x40 and 0x80, for example 0xc1 = 0x80 | 0x40
            // | 0x1 for mac. With only cabinetName dirty (0x4), only the 0xc4 branch here and its
            // matching setText below run.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (bindCabinetVM != null) {
                        // read bindCabinetVM.mac
                        bindCabinetVMMac = bindCabinetVM.mac;
                    }
                // Also called when the field is null, which releases any earlier observer for id
                // 0. A view model replaced by null therefore stops sending mac callbacks.
                updateRegistration(0, bindCabinetVMMac);


                if (bindCabinetVMMac != null) {
                    // read bindCabinetVM.mac.get()
                    bindCabinetVMMacGet = bindCabinetVMMac.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (bindCabinetVM != null) {
                        // read bindCabinetVM.cabinetUrl
                        bindCabinetVMCabinetUrl = bindCabinetVM.cabinetUrl;
                    }
                updateRegistration(1, bindCabinetVMCabinetUrl);


                if (bindCabinetVMCabinetUrl != null) {
                    // read bindCabinetVM.cabinetUrl.get()
                    bindCabinetVMCabinetUrlGet = bindCabinetVMCabinetUrl.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (bindCabinetVM != null) {
                        // read bindCabinetVM.cabinetName
                        bindCabinetVMCabinetName = bindCabinetVM.cabinetName;
                    }
                updateRegistration(2, bindCabinetVMCabinetName);


                if (bindCabinetVMCabinetName != null) {
                    // read bindCabinetVM.cabinetName.get()
                    bindCabinetVMCabinetNameGet = bindCabinetVMCabinetName.get();
                }
            }
            // The click listener depends only on the view model itself, so its mask is just 0x40
            // and 0x80.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (bindCabinetVM != null) {
                    // read bindCabinetVM::checkInfo
                    if (mBindCabinetVMCheckInfoAndroidViewViewOnClickListener == null) {
                        mBindCabinetVMCheckInfoAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // When the view model is null this block is skipped, and the listener stays
                    // null.
                    bindCabinetVMCheckInfoJavaLangObjectAndroidViewViewOnClickListener = mBindCabinetVMCheckInfoAndroidViewViewOnClickListener.setValue(bindCabinetVM);
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (bindCabinetVM != null) {
                        // read bindCabinetVM.deviceCode
                        bindCabinetVMDeviceCode = bindCabinetVM.deviceCode;
                    }
                updateRegistration(4, bindCabinetVMDeviceCode);


                if (bindCabinetVMDeviceCode != null) {
                    // read bindCabinetVM.deviceCode.get()
                    bindCabinetVMDeviceCodeGet = bindCabinetVMDeviceCode.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (bindCabinetVM != null) {
                        // read bindCabinetVM.cabinetSize
                        bindCabinetVMCabinetSize = bindCabinetVM.cabinetSize;
                    }
                updateRegistration(5, bindCabinetVMCabinetSize);


                if (bindCabinetVMCabinetSize != null) {
                    // read bindCabinetVM.cabinetSize.get()
                    bindCabinetVMCabinetSizeGet = bindCabinetVMCabinetSize.get();
                }
            }
        }
        // Each view write uses the same mask as its read above, so a view is only touched when its
        // value was re-read in this pass. Otherwise the write uses the null default.
        if ((dirtyFlags & 0xc0L) != 0) {

            // Gets null when the view model is null, which removes the button's click listener.
            this.btnBind.setOnClickListener(bindCabinetVMCheckInfoJavaLangObjectAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The url passes through as read, so it is null when the view model or its cabinetUrl
            // field is null.
            ImageBindingAdapter.loadImage(this.ivBike, bindCabinetVMCabinetUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, bindCabinetVMCabinetNameGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, bindCabinetVMDeviceCodeGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, bindCabinetVMCabinetSizeGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, bindCabinetVMMacGet);
        }
        // Runs the toolbar's own pending bindings at the end of every pass, whichever bits were
        // set.
        executeBindingsOn(toolbar);
    }

    /**
     * Holds the view model that the bind button forwards clicks to. onClick calls checkInfo on it
     * with the clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        public BindCabinetVM value;

        public OnClickListenerImpl setValue(BindCabinetVM value) {
            this.value = value;
            // Returns null for a null model, so the result can be handed straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.checkInfo(arg0);
        }
    }

    /* flag mapping
        flag 0 (0x1L): bindCabinetVM.mac
        flag 1 (0x2L): bindCabinetVM.cabinetUrl
        flag 2 (0x4L): bindCabinetVM.cabinetName
        flag 3 (0x8L): toolbar
        flag 4 (0x10L): bindCabinetVM.deviceCode
        flag 5 (0x20L): bindCabinetVM.cabinetSize
        flag 6 (0x40L): bindCabinetVM
        flag 7 (0x80L): null
    flag mapping end*/
}
