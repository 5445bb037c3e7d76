/*
 * Binds the login screen's views to a LoginViewModel in both directions. Observable fields on the
 * model drive the two edit texts, the checkbox, and the send-code view's text, colour and enabled
 * state, plus the countdown text and its visibility. The checkbox and both edit texts write user
 * input back into the model through inverse listeners. Each change sets one bit in mDirtyFlags
 * under a lock; the bit comes from a field callback routed through onFieldChange, from setLoginVM,
 * or from invalidateAll. executeBindings later takes and clears those bits, re-reads only the
 * flagged fields and pushes their values into the views.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

/**
 * Bits 0x1 to 0x80 of mDirtyFlags match the eight observed fields in the order of registration
 * slots 0 to 7. Bit 0x100 means the view model was replaced, and 0x200 means a full rebind
 * requested by invalidateAll. Each field check combines its own bit with 0x300, so a new model or
 * a full rebind refreshes every field.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that carry no binding expression to slots 6 to 12 of the bindings
        // array; slots 0 to 5 hold the root and the bound views, which this table does not list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.tv_hint, 7);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_hint1, 8);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.ll_phone, 9);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.btn_login, 10);
        sViewsWithIds.put(R.id.tv_use_pwd, 11);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tv_agreement, 12);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Collects the 13 views (slots 0 to 12) from the inflated root and hands the array to the main
     * constructor.
     */
    public ActivityLoginBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed as local field count reserves one listener slot per observed view-model
        // field, matching ids 0 to 7 in onFieldChange and in the updateRegistration calls.
        super(bindingComponent, root, 8
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Tags are cleared on the bound views and the root once the views have been mapped into
        // the array.
        this.cb.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCountDown.setTag(null);
        this.tvSendCode.setTag(null);
        // Links the root view back to this binding so the binding can be found from the view.
        setRootTag(root);
        // Replaces the all-ones initial dirty value with 0x200 and schedules the first pass. Until
        // a model is set, that pass binds defaults (null text, false, 0) and installs the three
        // inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 alone is enough because every field check includes it, and it is the only
                // bit that attaches the checkbox and text-watcher listeners.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including one set by a field change that has not been
            // bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 38 is the id of the loginVM variable, the same id announced by setLoginVM. Any other id
        // returns false and the value is ignored.
        if (38 == variableId) {
            setLoginVM((com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel LoginVM) {
        // The reference is stored before the lock is taken. Bit 0x100 then makes the next pass
        // re-read all eight fields from the new model and move each registration slot onto the new
        // observables, or clear the slot when the model is null.
        this.mLoginVM = LoginVM;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners of this binding that the loginVM property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so each case
        // casts to the type registered in that slot. An unknown slot returns false and marks
        // nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginVMCaptchaBtn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoginVMCaptchaBtnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLoginVMCaptchaBtnTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeLoginVMPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeLoginVMIsShowCountDown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeLoginVMCaptcha((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeLoginVMIsChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeLoginVMCountdownText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLoginVMCaptchaBtn(androidx.databinding.ObservableField<java.lang.String> LoginVMCaptchaBtn, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the field dirty. Any other id
        // returns false, so no rebind follows; the seven handlers below apply the same rule with
        // their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginVMCaptchaBtnEnabled(androidx.databinding.ObservableBoolean LoginVMCaptchaBtnEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginVMCaptchaBtnTextColor(androidx.databinding.ObservableInt LoginVMCaptchaBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginVMPhone(androidx.databinding.ObservableField<java.lang.String> LoginVMPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives both the reading of the flag and the visibility of the countdown view in the
     * next pass.
     */
    public final boolean onChangeLoginVMIsShowCountDown(androidx.databinding.ObservableBoolean LoginVMIsShowCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginVMCaptcha(androidx.databinding.ObservableField<java.lang.String> LoginVMCaptcha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginVMIsChecked(androidx.databinding.ObservableBoolean LoginVMIsChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginVMCountdownText(androidx.databinding.ObservableField<java.lang.String> LoginVMCountdownText, int fieldId) {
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
        // The bits are copied and cleared in one locked step. A field change that lands while
        // views are being updated therefore sets a fresh bit and requests another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals are the values bound when the model or a field is null: null text, false
        // booleans, colour 0, and a visibility computed from false.
        java.lang.String loginVMCaptchaBtnGet = null;
        androidx.databinding.ObservableBoolean loginVMIsShowCountDown = null;
        boolean loginVMCaptchaBtnEnabledGet = false;
        int loginVMCountDown = 0;
        boolean loginVMIsShowCountDownGet = false;
        // The model is read once into a local, so the whole pass uses one instance even if
        // setLoginVM runs meanwhile.
        com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel loginVM = mLoginVM;
        java.lang.String loginVMCountdownTextGet = null;
        java.lang.String loginVMPhoneGet = null;
        boolean loginVMIsCheckedGet = false;
        java.lang.String loginVMCaptchaValue = null;
        int loginVMCaptchaBtnTextColorGet = 0;

        // 0x3ff covers bits 0x1 through 0x200, every bit tested by the read steps below.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: after only the captchaBtn field changes, dirtyFlags is 0x1. This block
            // passes (0x1 & 0x301), the other seven reads are skipped, and later only the
            // send-code text is set.
            if ((dirtyFlags & 0x301L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> loginVMCaptchaBtn = null;
                    if (loginVM != null) {
                        // read loginVM.captchaBtn
                        loginVMCaptchaBtn = loginVM.getCaptchaBtn();
                    }
                    // Registration runs even when the field is null, so the slot stops watching an
                    // observable from a previous model.
                    updateRegistration(0, loginVMCaptchaBtn);

                    if (loginVMCaptchaBtn != null) {
                        // read loginVM.captchaBtn.get()
                        loginVMCaptchaBtnGet = loginVMCaptchaBtn.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    androidx.databinding.ObservableBoolean loginVMCaptchaBtnEnabled = null;
                    if (loginVM != null) {
                        // read loginVM.captchaBtnEnabled
                        loginVMCaptchaBtnEnabled = loginVM.getCaptchaBtnEnabled();
                    }
                    updateRegistration(1, loginVMCaptchaBtnEnabled);

                    if (loginVMCaptchaBtnEnabled != null) {
                        // read loginVM.captchaBtnEnabled.get()
                        loginVMCaptchaBtnEnabledGet = loginVMCaptchaBtnEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    androidx.databinding.ObservableInt loginVMCaptchaBtnTextColor = null;
                    if (loginVM != null) {
                        // read loginVM.captchaBtnTextColor
                        loginVMCaptchaBtnTextColor = loginVM.getCaptchaBtnTextColor();
                    }
                    updateRegistration(2, loginVMCaptchaBtnTextColor);

                    if (loginVMCaptchaBtnTextColor != null) {
                        // read loginVM.captchaBtnTextColor.get()
                        loginVMCaptchaBtnTextColorGet = loginVMCaptchaBtnTextColor.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> loginVMPhone = null;
                    if (loginVM != null) {
                        // read loginVM.phone
                        loginVMPhone = loginVM.getPhone();
                    }
                    updateRegistration(3, loginVMPhone);

                    if (loginVMPhone != null) {
                        // read loginVM.phone.get()
                        loginVMPhoneGet = loginVMPhone.get();
                    }
            }
            // False maps to INVISIBLE rather than GONE, so the countdown view keeps its space in
            // the layout. With a null model or field the flag stays false and the view is hidden.
            if ((dirtyFlags & 0x310L) != 0) {
                    if (loginVM != null) {
                        // read loginVM.isShowCountDown
                        loginVMIsShowCountDown = loginVM.isShowCountDown();
                    }
                    updateRegistration(4, loginVMIsShowCountDown);


                    if (loginVMIsShowCountDown != null) {
                        // read loginVM.isShowCountDown.get()
                        loginVMIsShowCountDownGet = loginVMIsShowCountDown.get();
                    }
                if((dirtyFlags & 0x310L) != 0) {
                    if(loginVMIsShowCountDownGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read loginVM.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE
                    loginVMCountDown = ((loginVMIsShowCountDownGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> loginVMCaptcha = null;
                    if (loginVM != null) {
                        // read loginVM.captcha
                        loginVMCaptcha = loginVM.getCaptcha();
                    }
                    updateRegistration(5, loginVMCaptcha);

                    if (loginVMCaptcha != null) {
                        // read loginVM.captcha.get()
                        loginVMCaptchaValue = loginVMCaptcha.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                    androidx.databinding.ObservableBoolean loginVMIsChecked = null;
                    if (loginVM != null) {
                        // read loginVM.isChecked
                        loginVMIsChecked = loginVM.isChecked();
                    }
                    updateRegistration(6, loginVMIsChecked);

                    if (loginVMIsChecked != null) {
                        // read loginVM.isChecked.get()
                        loginVMIsCheckedGet = loginVMIsChecked.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> loginVMCountdownText = null;
                    if (loginVM != null) {
                        // read loginVM.countdownText
                        loginVMCountdownText = loginVM.getCountdownText();
                    }
                    updateRegistration(7, loginVMCountdownText);

                    if (loginVMCountdownText != null) {
                        // read loginVM.countdownText.get()
                        loginVMCountdownTextGet = loginVMCountdownText.get();
                    }
            }
        }
        // View updates use the same masks as the reads, so each view is touched only when its
        // source field, the model or a full rebind is dirty.
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cb, loginVMIsCheckedGet);
        }
        // Listeners are attached only on a full rebind; a model change (0x100) alone keeps the
        // installed ones. Each listener reads mLoginVM at callback time, so it follows the new
        // model anyway.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cb, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx
            .databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx
            .databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, loginVMCaptchaValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, loginVMPhoneGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountDown, loginVMCountdownTextGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Applies the visibility computed in the 0x310 read step; a model without
            // isShowCountDown leaves the view INVISIBLE.
            this.tvCountDown.setVisibility(loginVMCountDown);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendCode, loginVMCaptchaBtnGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // False, the value when the model or field is missing, disables the send-code view.
            this.tvSendCode.setEnabled(loginVMCaptchaBtnEnabledGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // The colour int goes to a project binding adapter; with no model it is 0.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.tvSendCode, loginVMCaptchaBtnTextColorGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Writes the checkbox state into loginVM.isChecked when it changes. With no model, or a null
     * field, the input is dropped. Setting the field fires onChangeLoginVMIsChecked, which marks
     * 0x40, and the next pass applies the same value back to the checkbox.
     */
    public androidx.databinding.InverseBindingListener cbandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginVM.isChecked.get()
            //         is loginVM.isChecked.set((boolean) callbackArg_0)
            boolean callbackArg_0 = cb.isChecked();
            // loginVM.isChecked != null
            boolean loginVMIsCheckedJavaLangObjectNull = false;
            // loginVM.isChecked
            androidx.databinding.ObservableBoolean loginVMIsChecked = null;
            // loginVM != null
            boolean loginVMJavaLangObjectNull = false;
            // loginVM
            com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel loginVM = mLoginVM;



            loginVMJavaLangObjectNull = (loginVM) != (null);
            if (loginVMJavaLangObjectNull) {


                loginVMIsChecked = loginVM.isChecked();

                loginVMIsCheckedJavaLangObjectNull = (loginVMIsChecked) != (null);
                if (loginVMIsCheckedJavaLangObjectNull) {




                    loginVMIsChecked.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the code edit text into loginVM.captcha on each text change, using the model current
     * at call time. Nothing is stored when the model or its captcha field is null.
     */
    public androidx.databinding.InverseBindingListener etCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginVM.captcha.get()
            //         is loginVM.captcha.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // loginVM.captcha != null
            boolean loginVMCaptchaJavaLangObjectNull = false;
            // loginVM.captcha
            androidx.databinding.ObservableField<java.lang.String> loginVMCaptcha = null;
            // loginVM != null
            boolean loginVMJavaLangObjectNull = false;
            // loginVM
            com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel loginVM = mLoginVM;



            loginVMJavaLangObjectNull = (loginVM) != (null);
            if (loginVMJavaLangObjectNull) {


                loginVMCaptcha = loginVM.getCaptcha();

                loginVMCaptchaJavaLangObjectNull = (loginVMCaptcha) != (null);
                if (loginVMCaptchaJavaLangObjectNull) {




                    loginVMCaptcha.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Does the same for the phone edit text into loginVM.phone. The resulting field change sets
     * bit 0x8, and the next pass writes the text back to etPhone with setText.
     */
    public androidx.databinding.InverseBindingListener etPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginVM.phone.get()
            //         is loginVM.phone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // loginVM.phone != null
            boolean loginVMPhoneJavaLangObjectNull = false;
            // loginVM.phone
            androidx.databinding.ObservableField<java.lang.String> loginVMPhone = null;
            // loginVM != null
            boolean loginVMJavaLangObjectNull = false;
            // loginVM
            com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel loginVM = mLoginVM;



            loginVMJavaLangObjectNull = (loginVM) != (null);
            if (loginVMJavaLangObjectNull) {


                loginVMPhone = loginVM.getPhone();

                loginVMPhoneJavaLangObjectNull = (loginVMPhone) != (null);
                if (loginVMPhoneJavaLangObjectNull) {




                    loginVMPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

}
