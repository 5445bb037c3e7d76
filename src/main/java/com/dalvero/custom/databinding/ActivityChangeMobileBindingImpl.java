/*
 * Keeps the change-mobile screen's views and a ChangeMobileViewModel in step in both directions.
 * Setting the view model, or a change in any of its seven observable fields, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock, re-reads only the affected fields, and re-registers listeners on the current observables.
 * It then writes the values into the two edit texts and the countdown and send-code text views.
 * The two InverseBindingListener fields carry edits back into the model's code and newMobile
 * fields. The constructor must end with invalidateAll so the first pass binds every view and
 * attaches the text watchers.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityChangeMobileBindingImpl extends ActivityChangeMobileBinding  {

    /**
     * No layouts are merged by index here, so mapBindings gets null. The toolbar in slot 5 is
     * wrapped separately with ViewToolbarCommonBinding.bind in the constructor.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps ids of views that have no binding expression to fixed slots 5 to 8 of the bindings
        // array. Slot 0 is the root and slots 1 to 4 are the tagged views cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.toolbar, 5);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_hint, 6);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.ll_phone, 7);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 8);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener etCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // write etCode's text back to changeMobileViewModel.code
            java.lang.String etCodeText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel changeMobileViewModel = mChangeMobileViewModel;
            if (changeMobileViewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> changeMobileViewModelCode = changeMobileViewModel.getCode();
                if (changeMobileViewModelCode != null) {
                    // Setting the field fires onFieldChange for local field 3, which sets bit 0x8.
                    // The next pass then writes the same string back into etCode through
                    // TextViewBindingAdapter.setText.
                    changeMobileViewModelCode.set(etCodeText);
                }
            }
        }
    };
    /**
     * Same path as the code listener, but for etPhone and newMobile. A set here comes back as bit
     * 0x1 and refreshes etPhone through mask 0x181.
     */
    public androidx.databinding.InverseBindingListener etPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // write etPhone's text back to changeMobileViewModel.newMobile
            java.lang.String etPhoneText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel changeMobileViewModel = mChangeMobileViewModel;
            if (changeMobileViewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> changeMobileViewModelNewMobile = changeMobileViewModel.getNewMobile();
                if (changeMobileViewModelNewMobile != null) {
                    changeMobileViewModelNewMobile.set(etPhoneText);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree into 9 slots, using the tags for slots 0 to 4 and
     * sViewsWithIds for slots 5 to 8.
     */
    public ActivityChangeMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityChangeMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 7 must match the registration slots 0 to 6 used by
        // updateRegistration and onFieldChange, one per observable field of the view model.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (bindings[5] != null) ? ViewToolbarCommonBinding.bind((android.view.View) bindings[5]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags no longer hold
        // layout markers.
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCountDown.setTag(null);
        this.tvSendCode.setTag(null);
        // The root tag must be set before the first rebind so the binding can be looked up from
        // its root view.
        setRootTag(root);
        // Called last, after every view field is assigned, because the rebind it schedules touches
        // etCode, etPhone, tvCountDown and tvSendCode.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 8 is set. Every mask that executeBindings tests contains 0x100, so this
                // one bit re-reads all seven fields and reattaches the text watchers. Example:
                // 0x100 & 0x181 = 0x100, which is non-zero.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a field, the view model or invalidateAll, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 23 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        // 23: changeMobileViewModel
        if (23 == variableId) {
            // The cast throws ClassCastException if a non-null object of another type is passed
            // for id 23.
            setChangeMobileViewModel((com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChangeMobileViewModel(@Nullable com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel changeMobileViewModel) {
        this.mChangeMobileViewModel = changeMobileViewModel;
        synchronized(this) {
            // Bit 7 (0x80) is part of every field mask. Example: 0x80 & 0x1a0 = 0x80. Replacing
            // the view model therefore re-reads all seven fields and moves the registrations to
            // the new model's observables.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        // requestRebind runs executeBindings later. It does not run it inside this call.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. An unknown slot
        // returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeChangeMobileViewModelNewMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeChangeMobileViewModelCaptchaBtnTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeChangeMobileViewModelCountdownText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeChangeMobileViewModelCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeChangeMobileViewModelIsShowCountDown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeChangeMobileViewModelCaptchaBtn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeChangeMobileViewModelCaptchaBtnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Handlers of this form mark their bit only when the change is reported with field id 0. Any
     * other id returns false, so no rebind is scheduled. This one sets bit 0x1, which mask 0x181
     * ties to etPhone.
     */
    public final boolean onChangeChangeMobileViewModelNewMobile(androidx.databinding.ObservableField<java.lang.String> ChangeMobileViewModelNewMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the send-code text color through mask 0x182.
     */
    public final boolean onChangeChangeMobileViewModelCaptchaBtnTextColor(androidx.databinding.ObservableInt ChangeMobileViewModelCaptchaBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds tvCountDown's text through mask 0x184.
     */
    public final boolean onChangeChangeMobileViewModelCountdownText(androidx.databinding.ObservableField<java.lang.String> ChangeMobileViewModelCountdownText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds etCode's text through mask 0x188.
     */
    public final boolean onChangeChangeMobileViewModelCode(androidx.databinding.ObservableField<java.lang.String> ChangeMobileViewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds tvCountDown's visibility through mask 0x190.
     */
    public final boolean onChangeChangeMobileViewModelIsShowCountDown(androidx.databinding.ObservableBoolean ChangeMobileViewModelIsShowCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds the send-code text through mask 0x1a0.
     */
    public final boolean onChangeChangeMobileViewModelCaptchaBtn(androidx.databinding.ObservableField<java.lang.String> ChangeMobileViewModelCaptchaBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds the send-code enabled state through mask 0x1c0.
     */
    public final boolean onChangeChangeMobileViewModelCaptchaBtnEnabled(androidx.databinding.ObservableBoolean ChangeMobileViewModelCaptchaBtnEnabled, int fieldId) {
        if (fieldId == 0) {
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
        // The bits are copied and cleared in one locked step. A change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when the view model or a field is null. A null model leaves both
        // edit texts and both text views with null text, disables tvSendCode, and hides
        // tvCountDown as INVISIBLE.
        java.lang.String changeMobileViewModelNewMobileGet = null;
        int changeMobileViewModelCaptchaBtnTextColorGet = 0;
        java.lang.String changeMobileViewModelCountdownTextGet = null;
        java.lang.String changeMobileViewModelCodeGet = null;
        boolean changeMobileViewModelIsShowCountDownGet = false;
        int changeMobileViewModelIsShowCountDownViewVISIBLEViewINVISIBLE = 0;
        com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel changeMobileViewModel = mChangeMobileViewModel;
        java.lang.String changeMobileViewModelCaptchaBtnGet = null;
        boolean changeMobileViewModelCaptchaBtnEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> changeMobileViewModelNewMobile = null;
        androidx.databinding.ObservableInt changeMobileViewModelCaptchaBtnTextColor = null;
        androidx.databinding.ObservableField<java.lang.String> changeMobileViewModelCountdownText = null;
        androidx.databinding.ObservableField<java.lang.String> changeMobileViewModelCode = null;
        androidx.databinding.ObservableBoolean changeMobileViewModelIsShowCountDown = null;
        androidx.databinding.ObservableField<java.lang.String> changeMobileViewModelCaptchaBtn = null;
        androidx.databinding.ObservableBoolean changeMobileViewModelCaptchaBtnEnabled = null;


        // 0x1ff covers bits 0 to 8, so the reads below run whenever anything at all is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is newMobile (0x1), the view model (0x80) and the initial pass (0x100)
            // combined.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.newMobile
                        changeMobileViewModelNewMobile = changeMobileViewModel.getNewMobile();
                    }
                    // Registers on the current observable for slot 0, or drops the registration
                    // when it is null. Changes to a replaced model's field then stop reaching this
                    // binding.
                    updateRegistration(0, changeMobileViewModelNewMobile);


                    if (changeMobileViewModelNewMobile != null) {
                        // read changeMobileViewModel.newMobile.get()
                        changeMobileViewModelNewMobileGet = changeMobileViewModelNewMobile.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.captchaBtnTextColor
                        changeMobileViewModelCaptchaBtnTextColor = changeMobileViewModel.getCaptchaBtnTextColor();
                    }
                    updateRegistration(1, changeMobileViewModelCaptchaBtnTextColor);


                    if (changeMobileViewModelCaptchaBtnTextColor != null) {
                        // read changeMobileViewModel.captchaBtnTextColor.get()
                        changeMobileViewModelCaptchaBtnTextColorGet = changeMobileViewModelCaptchaBtnTextColor.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.countdownText
                        changeMobileViewModelCountdownText = changeMobileViewModel.getCountdownText();
                    }
                    updateRegistration(2, changeMobileViewModelCountdownText);


                    if (changeMobileViewModelCountdownText != null) {
                        // read changeMobileViewModel.countdownText.get()
                        changeMobileViewModelCountdownTextGet = changeMobileViewModelCountdownText.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.code
                        changeMobileViewModelCode = changeMobileViewModel.getCode();
                    }
                    updateRegistration(3, changeMobileViewModelCode);


                    if (changeMobileViewModelCode != null) {
                        // read changeMobileViewModel.code.get()
                        changeMobileViewModelCodeGet = changeMobileViewModelCode.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.isShowCountDown
                        changeMobileViewModelIsShowCountDown = changeMobileViewModel.isShowCountDown();
                    }
                    updateRegistration(4, changeMobileViewModelIsShowCountDown);


                    if (changeMobileViewModelIsShowCountDown != null) {
                        // read changeMobileViewModel.isShowCountDown.get()
                        changeMobileViewModelIsShowCountDownGet = changeMobileViewModelIsShowCountDown.get();
                    }
                // The same mask is tested again. The chosen branch is recorded as bit 0x400 or
                // 0x200, but only in the local copy, which is never written back to mDirtyFlags.
                if((dirtyFlags & 0x190L) != 0) {
                    if(changeMobileViewModelIsShowCountDownGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read changeMobileViewModel.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE
                    changeMobileViewModelIsShowCountDownViewVISIBLEViewINVISIBLE = ((changeMobileViewModelIsShowCountDownGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.captchaBtn
                        changeMobileViewModelCaptchaBtn = changeMobileViewModel.getCaptchaBtn();
                    }
                    updateRegistration(5, changeMobileViewModelCaptchaBtn);


                    if (changeMobileViewModelCaptchaBtn != null) {
                        // read changeMobileViewModel.captchaBtn.get()
                        changeMobileViewModelCaptchaBtnGet = changeMobileViewModelCaptchaBtn.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (changeMobileViewModel != null) {
                        // read changeMobileViewModel.captchaBtnEnabled
                        changeMobileViewModelCaptchaBtnEnabled = changeMobileViewModel.getCaptchaBtnEnabled();
                    }
                    updateRegistration(6, changeMobileViewModelCaptchaBtnEnabled);


                    if (changeMobileViewModelCaptchaBtnEnabled != null) {
                        // read changeMobileViewModel.captchaBtnEnabled.get()
                        changeMobileViewModelCaptchaBtnEnabledGet = changeMobileViewModelCaptchaBtnEnabled.get();
                    }
            }
        }
        // Each write below tests the same mask as its read above. A view is touched only when its
        // own field, the view model, or the initial pass is dirty.
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, changeMobileViewModelCodeGet);
        }
        // The text watchers are attached only on the initial pass (bit 0x100). They do not need
        // reattaching when the view model changes, because they look up mChangeMobileViewModel
        // each time they fire.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, changeMobileViewModelNewMobileGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountDown, changeMobileViewModelCountdownTextGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.tvCountDown.setVisibility(changeMobileViewModelIsShowCountDownViewVISIBLEViewINVISIBLE);
        }
        // With no view model or no captchaBtnEnabled field, the default false disables tvSendCode.
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.tvSendCode.setEnabled(changeMobileViewModelCaptchaBtnEnabledGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendCode, changeMobileViewModelCaptchaBtnGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The color goes through the project's CommonBindingAdapter as an int. It is 0 when
            // the view model or the color field is null.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.tvSendCode, changeMobileViewModelCaptchaBtnTextColorGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changeMobileViewModel.newMobile
        flag 1 (0x2L): changeMobileViewModel.captchaBtnTextColor
        flag 2 (0x4L): changeMobileViewModel.countdownText
        flag 3 (0x8L): changeMobileViewModel.code
        flag 4 (0x10L): changeMobileViewModel.isShowCountDown
        flag 5 (0x20L): changeMobileViewModel.captchaBtn
        flag 6 (0x40L): changeMobileViewModel.captchaBtnEnabled
        flag 7 (0x80L): changeMobileViewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): changeMobileViewModel.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): changeMobileViewModel.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
