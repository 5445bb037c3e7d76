/*
 * Keeps the log-off screen's views in step with a LogOffViewModel whose properties are observable
 * fields: account text, entered code, countdown text and visibility, send-code label, enabled
 * states and text colour. Each observable is registered under a local slot 0 to 7. A change calls
 * onFieldChange, which sets that slot's bit in mDirtyFlags and returns true so the base class
 * schedules a rebind. executeBindings takes a snapshot of the flags, then re-reads and
 * re-registers only the fields whose own bit, the view-model bit or the invalidate-all bit is set,
 * and pushes the values into the views. Text typed into etCode flows the other way, through an
 * inverse listener that writes into the view model's code field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.databinding.InverseBindingListener;

import net.fennora.sytaren.ec.R;

public class ActivityLogOffBindingImpl extends ActivityLogOffBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No layouts are included here; the toolbar at slot 6 is bound by calling
        // ViewToolbarCommonBinding.bind on its view in the constructor.
        sIncludes = null;
        // Gives slots 6 to 8 to views that carry no binding expression; slots 0 to 5 come from
        // tags on the bound views themselves.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(2131370202, 7);
        sViewsWithIds.put(2131363852, 8);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final androidx.appcompat.widget.AppCompatTextView mboundView1;
    // Inverse Binding Event Handlers
    public InverseBindingListener etCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of logOffVM.code.get()
            //         is logOffVM.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // localize variables for thread safety
            // logOffVM
            com.dalvero.custom.newversion.ui.viewModel.user.LogOffViewModel logOffVM = mLogOffVM;
            // logOffVM.code
            androidx.databinding.ObservableField<java.lang.String> logOffVMCode = null;
            if (logOffVM != null) {
                logOffVMCode = logOffVM.getCode();
                if (logOffVMCode != null) {
                    logOffVMCode.set((java.lang.String) callbackArg_0);
                }
            }
        }
    };

    public ActivityLogOffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityLogOffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observed local fields, one per view-model observable, matching the
        // eight onFieldChange cases.
        super(bindingComponent, root, 8
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , bindings[6] != null ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[6]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tags mapBindings used to find each bound view, so those tags are free for
        // other use.
        this.btnSure.setTag(null);
        this.etCode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvCountDown.setTag(null);
        this.tvSendCode.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x200, so the first pass binds
        // every view and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x200 alone already selects every block in
                // executeBindings.
                mDirtyFlags = 0x200L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 37 is accepted, routed to setLogOffVM; any other id returns false and
        // leaves the binding unchanged.
        if (37 == variableId) {
            setLogOffVM((com.dalvero.custom.newversion.ui.viewModel.user.LogOffViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLogOffVM(com.dalvero.custom.newversion.ui.viewModel.user.LogOffViewModel LogOffVM) {
        this.mLogOffVM = LogOffVM;
        synchronized(this) {
            // Bit 0x100 is part of every field mask (0x301 to 0x380), so a new view model causes
            // all eight fields to be re-read and re-registered on the next pass.
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners on this binding that variable 37 changed before scheduling the
        // rebind.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 account, 1
        // captchaBtnEnabled, 2 code, 3 sureButtonEnabled, 4 isShowCountDown, 5 countdownText, 6
        // captchaBtn, 7 captchaBtnTextColor. Each handler sets bit 1 << slot, and an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLogOffVMAccount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLogOffVMCaptchaBtnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLogOffVMCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeLogOffVMSureButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeLogOffVMIsShowCountDown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeLogOffVMCountdownText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeLogOffVMCaptchaBtn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeLogOffVMCaptchaBtnTextColor((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLogOffVMAccount(androidx.databinding.ObservableField<java.lang.String> LogOffVMAccount, int fieldId) {
        // Only fieldId 0, a change of the observable's value as a whole, sets the bit; the same
        // test is repeated in each handler below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMCaptchaBtnEnabled(androidx.databinding.ObservableBoolean LogOffVMCaptchaBtnEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMCode(androidx.databinding.ObservableField<java.lang.String> LogOffVMCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMSureButtonEnabled(androidx.databinding.ObservableBoolean LogOffVMSureButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMIsShowCountDown(androidx.databinding.ObservableBoolean LogOffVMIsShowCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMCountdownText(androidx.databinding.ObservableField<java.lang.String> LogOffVMCountdownText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMCaptchaBtn(androidx.databinding.ObservableField<java.lang.String> LogOffVMCaptchaBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLogOffVMCaptchaBtnTextColor(androidx.databinding.ObservableInt LogOffVMCaptchaBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so changes that arrive while views are
        // being updated set fresh bits and trigger another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String logOffVMCountdownTextGet = null;
        androidx.databinding.ObservableBoolean logOffVMCaptchaBtnEnabled = null;
        androidx.databinding.ObservableBoolean logOffVMSureButtonEnabled = null;
        boolean logOffVMCaptchaBtnEnabledGet = false;
        androidx.databinding.ObservableBoolean logOffVMIsShowCountDown = null;
        boolean logOffVMIsShowCountDownGet = false;
        androidx.databinding.ObservableField<java.lang.String> logOffVMCountdownText = null;
        androidx.databinding.ObservableField<java.lang.String> logOffVMCaptchaBtn = null;
        java.lang.String logOffVMCaptchaBtnGet = null;
        androidx.databinding.ObservableInt logOffVMCaptchaBtnTextColor = null;
        int logOffVMCaptchaBtnTextColorGet = 0;
        boolean logOffVMSureButtonEnabledGet = false;
        // The view model is read once into a local, so a concurrent setLogOffVM cannot switch
        // objects partway through this pass.
        com.dalvero.custom.newversion.ui.viewModel.user.LogOffViewModel logOffVM = mLogOffVM;
        androidx.databinding.ObservableField<java.lang.String> logOffVMCode = null;
        androidx.databinding.ObservableField<java.lang.String> logOffVMAccount = null;
        int logOffVMIsShowCountDownViewVISIBLEViewINVISIBLE = 0;
        java.lang.String logOffVMAccountGet = null;
        java.lang.String logOffVMCodeGet = null;

        // 0x3ff covers flags 0 to 9; the two branch flags 0x400 and 0x800 are only set further
        // down, inside this block.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each block's mask is 0x300 plus its own bit. For example, a change to
            // captchaBtnEnabled sets 0x2, and 0x302 & 0x2 is non-zero, so only that field is
            // re-read and only tvSendCode's enabled state is set below.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.account
                        logOffVMAccount = logOffVM.getAccount();
                    }
                    // Moves the slot 0 listener to the current account observable, or removes it
                    // when the view model or the field is null. Later changes then reach
                    // onFieldChange as slot 0.
                    updateRegistration(0, logOffVMAccount);


                    // With no view model or field, the value stays at its default: null text here,
                    // false for the booleans and 0 for the colour further down.
                    if (logOffVMAccount != null) {
                        // read logOffVM.account.get()
                        logOffVMAccountGet = logOffVMAccount.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.captchaBtnEnabled
                        logOffVMCaptchaBtnEnabled = logOffVM.getCaptchaBtnEnabled();
                    }
                    updateRegistration(1, logOffVMCaptchaBtnEnabled);


                    if (logOffVMCaptchaBtnEnabled != null) {
                        // read logOffVM.captchaBtnEnabled.get()
                        logOffVMCaptchaBtnEnabledGet = logOffVMCaptchaBtnEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.code
                        logOffVMCode = logOffVM.getCode();
                    }
                    updateRegistration(2, logOffVMCode);


                    if (logOffVMCode != null) {
                        // read logOffVM.code.get()
                        logOffVMCodeGet = logOffVMCode.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.sureButtonEnabled
                        logOffVMSureButtonEnabled = logOffVM.getSureButtonEnabled();
                    }
                    updateRegistration(3, logOffVMSureButtonEnabled);


                    if (logOffVMSureButtonEnabled != null) {
                        // read logOffVM.sureButtonEnabled.get()
                        logOffVMSureButtonEnabledGet = logOffVMSureButtonEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.isShowCountDown
                        logOffVMIsShowCountDown = logOffVM.isShowCountDown();
                    }
                    updateRegistration(4, logOffVMIsShowCountDown);


                    if (logOffVMIsShowCountDown != null) {
                        // read logOffVM.isShowCountDown.get()
                        logOffVMIsShowCountDownGet = logOffVMIsShowCountDown.get();
                    }
                // Records which side of the visibility choice was taken in the branch bits 0x800
                // (true) and 0x400 (false).
                if((dirtyFlags & 0x310L) != 0) {
                    if(logOffVMIsShowCountDownGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read logOffVM.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE
                    logOffVMIsShowCountDownViewVISIBLEViewINVISIBLE = ((logOffVMIsShowCountDownGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.countdownText
                        logOffVMCountdownText = logOffVM.getCountdownText();
                    }
                    updateRegistration(5, logOffVMCountdownText);


                    if (logOffVMCountdownText != null) {
                        // read logOffVM.countdownText.get()
                        logOffVMCountdownTextGet = logOffVMCountdownText.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.captchaBtn
                        logOffVMCaptchaBtn = logOffVM.getCaptchaBtn();
                    }
                    updateRegistration(6, logOffVMCaptchaBtn);


                    if (logOffVMCaptchaBtn != null) {
                        // read logOffVM.captchaBtn.get()
                        logOffVMCaptchaBtnGet = logOffVMCaptchaBtn.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (logOffVM != null) {
                        // read logOffVM.captchaBtnTextColor
                        logOffVMCaptchaBtnTextColor = logOffVM.getCaptchaBtnTextColor();
                    }
                    updateRegistration(7, logOffVMCaptchaBtnTextColor);


                    if (logOffVMCaptchaBtnTextColor != null) {
                        // read logOffVM.captchaBtnTextColor.get()
                        logOffVMCaptchaBtnTextColorGet = logOffVMCaptchaBtnTextColor.get();
                    }
            }
        }
        // Views are updated only when the mask that produced their value is dirty, so each setter
        // uses a value computed in this pass.
        if ((dirtyFlags & 0x308L) != 0) {

            this.btnSure.setEnabled(logOffVMSureButtonEnabledGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, logOffVMCodeGet);
        }
        // The text watcher is attached only on a pass that carries the invalidate-all bit, such as
        // the first pass after construction, not on every rebind.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, logOffVMAccountGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountDown, logOffVMCountdownTextGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.tvCountDown.setVisibility(logOffVMIsShowCountDownViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendCode, logOffVMCaptchaBtnGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            this.tvSendCode.setEnabled(logOffVMCaptchaBtnEnabledGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // Colour comes from the slot 7 observable, or 0 when it or the view model is null.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.tvSendCode, logOffVMCaptchaBtnTextColorGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): logOffVM.account
        flag 1 (0x2L): logOffVM.captchaBtnEnabled
        flag 2 (0x4L): logOffVM.code
        flag 3 (0x8L): logOffVM.sureButtonEnabled
        flag 4 (0x10L): logOffVM.isShowCountDown
        flag 5 (0x20L): logOffVM.countdownText
        flag 6 (0x40L): logOffVM.captchaBtn
        flag 7 (0x80L): logOffVM.captchaBtnTextColor
        flag 8 (0x100L): logOffVM
        flag 9 (0x200L): invalidate all
        flag 10 (0x400L): logOffVM.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE, false
        flag 11 (0x800L): logOffVM.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE, true
    flag mapping end*/
}
