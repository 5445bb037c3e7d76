/*
 * Keeps the change-GPS screen's views in step with a ChangeGpsidVM view model. Each observable
 * field the screen reads (new GPS, old GPS, phone, captcha, captcha button text and its enabled
 * state) is watched, and a change sets that field's bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the flags, re-reads only the fields whose bits are set,
 * and pushes the values into text views, buttons and click listeners. The captcha edit text is
 * two-way: a text watcher writes typed text back into the view model's captcha field. The included
 * toolbar binding is invalidated, rebound and given the lifecycle owner together with this one.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityChangeGpsBindingImpl extends ActivityChangeGpsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 10 binding slots; the root layout in slot 0 includes the toolbar layout,
        // whose binding lands in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {7},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar_white});
        // Views found by id rather than by binding tag go to slots 8 and 9; no expressions are
        // bound to them, so they are only handed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_captch_hint, 8);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_old_gps, 9);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton mboundView5;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton mboundView6;
    // listeners
    public OnClickListenerImpl mChangeGpsidVMRequestCaptchAndroidViewViewOnClickListener;
    public OnClickListenerImpl1 mChangeGpsidVMUpdateGpsidAndroidViewViewOnClickListener;

    public ActivityChangeGpsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 10-entry array indexed by slot: tagged views 0–6
        // (etCode is 4), the toolbar binding 7, and the id-mapped text views 8 and 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityChangeGpsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable slots, matching ids 0–6 handled in onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Clears the tag each bound view carried so it could be located while mapping.
        this.etCode.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.mboundView6.setTag(null);
        // Links the toolbar binding to this one so the two are rebound together.
        setContainedBinding(toolbar);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 (flag 8) is contained in every mask that executeBindings tests, so
                // assigning it alone forces a full rebind. For example, 0x100 & 0x181 != 0
                // re-reads oldGPS, and 0x100 alone reattaches the captcha text watcher.
                mDirtyFlags = 0x100L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any own flag is set or the toolbar still has bindings to run.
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
        // Id 22 is the one this binding accepts for the view model and also the id passed to
        // notifyPropertyChanged below; any other id returns false so the caller knows the variable
        // was not taken.
        if (22 == variableId) {
            setChangeGpsidVM((com.dalvero.custom.review.viewModel.ChangeGpsidVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the view model raises 0x80, which every field mask in executeBindings includes, so
     * all fields are re-read and their listeners move to the new model's fields. Null is allowed
     * and binds null text, a disabled captcha button and no click listeners.
     */
    public void setChangeGpsidVM(@Nullable com.dalvero.custom.review.viewModel.ChangeGpsidVM ChangeGpsidVM) {
        this.mChangeGpsidVM = ChangeGpsidVM;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings (0–6); a
        // true return means this binding now needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeChangeGpsidVMOldGPS((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeChangeGpsidVMCaptcha((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeChangeGpsidVMCaptchaBtnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 4 :
                return onChangeChangeGpsidVMCaptchaBtn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeChangeGpsidVMPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeChangeGpsidVMNewGPS((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, setting its field's bit and returning true; any other
     * id leaves the flags untouched and returns false.
     */
    public final boolean onChangeChangeGpsidVMOldGPS(androidx.databinding.ObservableField<java.lang.String> ChangeGpsidVMOldGPS, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChangeGpsidVMCaptcha(androidx.databinding.ObservableField<java.lang.String> ChangeGpsidVMCaptcha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChangeGpsidVMCaptchaBtnEnabled(androidx.databinding.ObservableBoolean ChangeGpsidVMCaptchaBtnEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x8 is in none of executeBindings' masks (0x1f7 skips bit 3), so a toolbar change triggers a
     * pass that updates none of this layout's views; the toolbar itself is refreshed through
     * executeBindingsOn.
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChangeGpsidVMCaptchaBtn(androidx.databinding.ObservableField<java.lang.String> ChangeGpsidVMCaptchaBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChangeGpsidVMPhone(androidx.databinding.ObservableField<java.lang.String> ChangeGpsidVMPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChangeGpsidVMNewGPS(androidx.databinding.ObservableField<java.lang.String> ChangeGpsidVMNewGPS, int fieldId) {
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
        // Flags are copied and cleared under the lock so a change arriving during this pass sets
        // fresh bits for the next one instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String changeGpsidVMOldGPSGet = null;
        androidx.databinding.ObservableBoolean changeGpsidVMCaptchaBtnEnabled = null;
        com.dalvero.custom.review.viewModel.ChangeGpsidVM changeGpsidVM = mChangeGpsidVM;
        java.lang.String changeGpsidVMCaptchaGet = null;
        boolean changeGpsidVMCaptchaBtnEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> changeGpsidVMOldGPS = null;
        OnClickListenerImpl changeGpsidVMRequestCaptchAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 changeGpsidVMUpdateGpsidAndroidViewViewOnClickListener = null;
        java.lang.String changeGpsidVMCaptchaBtnGet = null;
        java.lang.String changeGpsidVMPhoneGet = null;
        androidx.databinding.ObservableField<java.lang.String> changeGpsidVMCaptcha = null;
        java.lang.String changeGpsidVMNewGPSGet = null;
        androidx.databinding.ObservableField<java.lang.String> changeGpsidVMCaptchaBtn = null;
        androidx.databinding.ObservableField<java.lang.String> changeGpsidVMPhone = null;
        androidx.databinding.ObservableField<java.lang.String> changeGpsidVMNewGPS = null;

        // 0x1f7 is the union of every mask below; a pass with only the toolbar bit set skips all
        // view-model reads.
        if ((dirtyFlags & 0x1f7L) != 0) {


            // Each mask is the field's own bit plus 0x80 (view model replaced) plus 0x100 (full
            // invalidate). For example, oldGPS.set sets 0x1, and 0x1 & 0x181 != 0, so only oldGPS
            // is re-read and only mboundView2 is updated.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (changeGpsidVM != null) {
                        // read ChangeGpsidVM.oldGPS
                        changeGpsidVMOldGPS = changeGpsidVM.oldGPS;
                    }
                    // Registration runs even when the field is null, so a previous model's field
                    // stops being observed once the model is replaced or cleared.
                    updateRegistration(0, changeGpsidVMOldGPS);


                    if (changeGpsidVMOldGPS != null) {
                        // read ChangeGpsidVM.oldGPS.get()
                        changeGpsidVMOldGPSGet = changeGpsidVMOldGPS.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (changeGpsidVM != null) {
                        // read ChangeGpsidVM.captcha
                        changeGpsidVMCaptcha = changeGpsidVM.captcha;
                    }
                    updateRegistration(1, changeGpsidVMCaptcha);


                    if (changeGpsidVMCaptcha != null) {
                        // read ChangeGpsidVM.captcha.get()
                        changeGpsidVMCaptchaGet = changeGpsidVMCaptcha.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (changeGpsidVM != null) {
                        // read ChangeGpsidVM.captchaBtnEnabled
                        changeGpsidVMCaptchaBtnEnabled = changeGpsidVM.captchaBtnEnabled;
                    }
                    updateRegistration(2, changeGpsidVMCaptchaBtnEnabled);


                    if (changeGpsidVMCaptchaBtnEnabled != null) {
                        // read ChangeGpsidVM.captchaBtnEnabled.get()
                        changeGpsidVMCaptchaBtnEnabledGet = changeGpsidVMCaptchaBtnEnabled.get();
                    }
            }
            // The click listeners depend only on the view model reference, not on any observable
            // field, so only 0x80 or 0x100 rebuilds them.
            if ((dirtyFlags & 0x180L) != 0) {



                    // Listener objects are created once and reused by swapping their target. When
                    // the model is null this block is skipped, the locals stay null and both
                    // buttons lose their listeners.
                    if (changeGpsidVM != null) {
                        // read (ChangeGpsidVM)::requestCaptch
                        changeGpsidVMRequestCaptchAndroidViewViewOnClickListener = (((mChangeGpsidVMRequestCaptchAndroidViewViewOnClickListener == null) ? (mChangeGpsidVMRequestCaptchAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mChangeGpsidVMRequestCaptchAndroidViewViewOnClickListener).setValue(changeGpsidVM));
                        // read (ChangeGpsidVM)::updateGpsid
                        changeGpsidVMUpdateGpsidAndroidViewViewOnClickListener = (((mChangeGpsidVMUpdateGpsidAndroidViewViewOnClickListener == null) ? (mChangeGpsidVMUpdateGpsidAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mChangeGpsidVMUpdateGpsidAndroidViewViewOnClickListener).setValue(changeGpsidVM));
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (changeGpsidVM != null) {
                        // read ChangeGpsidVM.captchaBtn
                        changeGpsidVMCaptchaBtn = changeGpsidVM.captchaBtn;
                    }
                    updateRegistration(4, changeGpsidVMCaptchaBtn);


                    if (changeGpsidVMCaptchaBtn != null) {
                        // read ChangeGpsidVM.captchaBtn.get()
                        changeGpsidVMCaptchaBtnGet = changeGpsidVMCaptchaBtn.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (changeGpsidVM != null) {
                        // read ChangeGpsidVM.phone
                        changeGpsidVMPhone = changeGpsidVM.phone;
                    }
                    updateRegistration(5, changeGpsidVMPhone);


                    if (changeGpsidVMPhone != null) {
                        // read ChangeGpsidVM.phone.get()
                        changeGpsidVMPhoneGet = changeGpsidVMPhone.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (changeGpsidVM != null) {
                        // read ChangeGpsidVM.newGPS
                        changeGpsidVMNewGPS = changeGpsidVM.newGPS;
                    }
                    updateRegistration(6, changeGpsidVMNewGPS);


                    if (changeGpsidVMNewGPS != null) {
                        // read ChangeGpsidVM.newGPS.get()
                        changeGpsidVMNewGPSGet = changeGpsidVMNewGPS.get();
                    }
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // TextViewBindingAdapter.setText leaves the text alone when it already matches, so the
            // watcher echoing typed text back through captcha does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, changeGpsidVMCaptchaGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The watcher is attached only on a full invalidation, that is, at construction or
            // after invalidateAll, and not on every field change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, changeGpsidVMNewGPSGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, changeGpsidVMOldGPSGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, changeGpsidVMPhoneGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, changeGpsidVMCaptchaBtnGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The captcha button is disabled whenever the view model or its captchaBtnEnabled
            // field is null, because the read value then stays false.
            this.mboundView5.setEnabled(changeGpsidVMCaptchaBtnEnabledGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.mboundView5.setOnClickListener(changeGpsidVMRequestCaptchAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(changeGpsidVMUpdateGpsidAndroidViewViewOnClickListener);
        }
        // The included toolbar binding runs its own pending bindings after this layout's views are
        // set.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model whose requestCaptch runs on click, replaced on each rebind through
         * setValue.
         */
        public com.dalvero.custom.review.viewModel.ChangeGpsidVM value;
        /**
         * Returns null for a null model, so the view gets no listener rather than one that would
         * call into null.
         */
        public OnClickListenerImpl setValue(com.dalvero.custom.review.viewModel.ChangeGpsidVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Only reached when attached, which happens only with a non-null value.
            this.value.requestCaptch(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but the click is forwarded to updateGpsid on the view
     * model.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.viewModel.ChangeGpsidVM value;
        public OnClickListenerImpl1 setValue(com.dalvero.custom.review.viewModel.ChangeGpsidVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.updateGpsid(arg0);
        }
    }
    /**
     * Fired by the text watcher on etCode. It copies the current text into ChangeGpsidVM.captcha,
     * which raises flag 0x2 and rebinds etCode with the same text. Nothing is written when the
     * model or its captcha field is null.
     */
    public InverseBindingListener etCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ChangeGpsidVM.captcha.get()
            //         is ChangeGpsidVM.captcha.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // localize variables for thread safety
            // ChangeGpsidVM
            com.dalvero.custom.review.viewModel.ChangeGpsidVM changeGpsidVM = mChangeGpsidVM;
            // ChangeGpsidVM.captcha
            androidx.databinding.ObservableField<java.lang.String> changeGpsidVMCaptcha = null;
            // ChangeGpsidVM != null
            boolean changeGpsidVMJavaLangObjectNull = false;



            // mChangeGpsidVM is read once into a local above, so a concurrent setChangeGpsidVM
            // cannot swap the model between the null check and the write.
            changeGpsidVMJavaLangObjectNull = (changeGpsidVM) != (null);
            if (changeGpsidVMJavaLangObjectNull) {


                changeGpsidVMCaptcha = changeGpsidVM.captcha;

                if (changeGpsidVMCaptcha != null) {
                    changeGpsidVMCaptcha.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): changeGpsidVM.oldGPS
        flag 1 (0x2L): changeGpsidVM.captcha
        flag 2 (0x4L): changeGpsidVM.captchaBtnEnabled
        flag 3 (0x8L): toolbar
        flag 4 (0x10L): changeGpsidVM.captchaBtn
        flag 5 (0x20L): changeGpsidVM.phone
        flag 6 (0x40L): changeGpsidVM.newGPS
        flag 7 (0x80L): changeGpsidVM
        flag 8 (0x100L): null
    flag mapping end
    */
}
