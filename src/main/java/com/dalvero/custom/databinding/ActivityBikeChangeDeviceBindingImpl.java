/*
 * Keeps a screen's views in step with one view model: fourteen observable fields on that model
 * feed the text, visibility, enabled state and text colour of the views, and the captcha edit text
 * writes its typed text back into the model. Each change to an observed field, and each new model,
 * sets a bit in mDirtyFlags under a lock and requests a rebind. executeBindings later takes and
 * clears those bits. It re-reads only the dirty fields, moves its change listeners onto them, and
 * pushes the values into the views. The constructor must fill every view slot before invalidateAll
 * queues the first full pass.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeChangeDeviceViewModel;

import net.fennora.sytaren.ec.R;

public class ActivityBikeChangeDeviceBindingImpl extends ActivityBikeChangeDeviceBinding  {

    /**
     * Null, so no layouts are resolved through an include table; the include bindings used here
     * are built in the constructor from plain views found in their slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to indexes in the bindings array that mapBindings fills; views bound by
     * expression but not listed here are located by their binding tags instead.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 14 is later wrapped in a ViewToolbarCommonBinding, or left null if the layout has
        // no such view.
        sViewsWithIds.put(R.id.toolbar, 14);
        // Slots 16 and 17 are each wrapped in a ViewLineE7e7e7Binding in the constructor, only
        // when a view is present.
        sViewsWithIds.put(com.baidu.R.id.line1, 16);
        sViewsWithIds.put(com.baidu.R.id.line2, 17);
        // Slots 18 to 21 are only handed to the base class; no expression in executeBindings
        // writes to them.
        sViewsWithIds.put(R.id.tv_phone_hint, 18);
        sViewsWithIds.put(R.id.tv_code_hint, 19);
        sViewsWithIds.put(R.id.ll_phone, 20);
        // The id comes from a different R class than the others, so this slot depends on that
        // resource set defining the id.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 21);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * mboundView0 and mboundView1 are the layouts taken from slots 0 and 1; they get their tags
     * cleared but no value from the view model.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    /**
     * Nullable because it is built only when slot 15 holds a view; it is read from slot 15, not
     * slot 11.
     */
    @Nullable
    public final ViewLineE7e7e7Binding mboundView11;
    /**
     * Receives oldDeviceText whenever bit 0x20, 0x4000 or 0x8000 is dirty.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    /**
     * Receives oldDeviceNum under mask 0xc800.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    /**
     * Receives oldWifiNum under mask 0xe000.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    /**
     * Receives newDeviceText under mask 0xc002.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    /**
     * Receives newDeviceNum under mask 0xc010.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView7;
    /**
     * Receives newWifiNum under mask 0xc004.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView9;
    // listeners
    public InverseBindingListener etCodeandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in etCode once executeBindings has attached it, and copies the
        // text into the model's captcha field. That set reports a change with field id 0, which
        // marks bit 0x1000 and triggers a rebind that writes the same text back.
        // TextViewBindingAdapter.setText skips text that has not changed, so the round trip stops
        // there.
        @Override
        public void onChange() {
            // Inverse of mBikeChangeBleViewModel.captcha.get()
            //         is mBikeChangeBleViewModel.captcha.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etCode);
            // mBikeChangeBleViewModel
            BikeChangeDeviceViewModel mBikeChangeBleViewModel = ActivityBikeChangeDeviceBindingImpl.this.mBikeChangeBleViewModel;
            // mBikeChangeBleViewModel.captcha
            ObservableField<java.lang.String> mBikeChangeBleViewModelCaptcha = null;

            // Before a model is set, typed text is dropped here and reaches nothing.
            if (mBikeChangeBleViewModel != null) {

                mBikeChangeBleViewModelCaptcha = mBikeChangeBleViewModel.getCaptcha();

                // A model whose captcha field is null also drops the edit; nothing is created in
                // its place.
                if (mBikeChangeBleViewModelCaptcha != null) {
                    mBikeChangeBleViewModelCaptcha.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree and fills 22 slots, indexes 0 to 21, by tag and by the
     * ids in sViewsWithIds.
     */
    public ActivityBikeChangeDeviceBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ActivityBikeChangeDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the count of observed model fields and must match local field ids 0 to 13 used by
        // updateRegistration and onFieldChange. Adding an observed field means raising this count.
        // The remaining arguments are slot views in the order the base class declares them, and
        // the three include bindings are null when their slot is empty.
        super(bindingComponent, root, 14
            , (AppCompatButton) bindings[21]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[4]
            , (AppCompatEditText) bindings[11]
            , (AppCompatTextView) bindings[10]
            , bindings[16] != null ? ViewLineE7e7e7Binding.bind((View) bindings[16]) : null
            , bindings[17] != null ? ViewLineE7e7e7Binding.bind((View) bindings[17]) : null
            , (LinearLayoutCompat) bindings[20]
            , bindings[14] != null ? ViewToolbarCommonBinding.bind((View) bindings[14]) : null
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[18]
            , (AppCompatTextView) bindings[12]
            );
        // The binding tags have served their purpose once the views are captured, so they are
        // cleared on each bound view.
        this.clNewWifi.setTag(null);
        this.clOldWifi.setTag(null);
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // Built from slot 15 only when that slot holds a view; otherwise the field stays null and
        // no setTag call is made for it.
        this.mboundView11 = bindings[15] != null ? ViewLineE7e7e7Binding.bind((View) bindings[15]) : null;
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvCountDown.setTag(null);
        this.tvSendCode.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Must come last: it queues a pass that reads the view fields assigned above, so those
        // fields have to be set first.
        invalidateAll();
    }

    /**
     * Overwrites mDirtyFlags with only flag 15, which discards the all-ones starting value and any
     * pending bits. Every mask tested in executeBindings includes 0x8000, so this one bit
     * refreshes every view. It is also the only bit that attaches the etCode text watcher.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is shared by field callbacks, setters and executeBindings, so every read and
        // write of it holds this lock.
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True as soon as any bit is set, including bits set after the last executeBindings
            // took its copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 5 is the only variable id this binding accepts. Any other id returns false so the caller can
     * tell it was not handled. A non-null value of the wrong type for id 5 fails at the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setBikeChangeBleViewModel((com.dalvero.custom.newversion.ui.viewModel.bike.BikeChangeDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The reference is stored before the bit is set, so a pass triggered by this call reads the
     * new model. Flag 14 (0x4000) belongs to every per-field mask, so every field is re-read and
     * every listener moves to the new model's observables. A null model leaves text null, booleans
     * false and colour 0. The text watcher is not reattached because its check is 0x8000 alone,
     * and it looks up the current model at each change anyway.
     */
    public void setBikeChangeBleViewModel(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeChangeDeviceViewModel BikeChangeBleViewModel) {
        this.mBikeChangeBleViewModel = BikeChangeBleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding under the same id 5 that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateRegistration in executeBindings, and each index has
     * its own handler. An unknown index returns false, which tells the base class that no rebind
     * is needed. Returning true asks for one.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeChangeBleViewModelPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBikeChangeBleViewModelNewDeviceText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBikeChangeBleViewModelNewWifiNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBikeChangeBleViewModelCountdownText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBikeChangeBleViewModelNewDeviceNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBikeChangeBleViewModelOldDeviceText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBikeChangeBleViewModelCaptchaBtnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeBikeChangeBleViewModelIsShowCountDown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeBikeChangeBleViewModelCaptchaBtn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeBikeChangeBleViewModelCaptchaBtnTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeBikeChangeBleViewModelIsShowWifiAddress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeBikeChangeBleViewModelOldDeviceNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeBikeChangeBleViewModelCaptcha((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeBikeChangeBleViewModelOldWifiNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only when fieldId is 0, the whole-value id an ObservableField, ObservableBoolean or
     * ObservableInt reports from set; any other id leaves the flags unchanged and returns false.
     * For example, phone.set("x") reaches case 0 and sets bit 0x1. The next pass then matches mask
     * 0xc001 only, and only etPhone is rewritten.
     */
    public final boolean onChangeBikeChangeBleViewModelPhone(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which drives mboundView6's text.
     */
    public final boolean onChangeBikeChangeBleViewModelNewDeviceText(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelNewDeviceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, which drives mboundView9's text.
     */
    public final boolean onChangeBikeChangeBleViewModelNewWifiNum(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelNewWifiNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which drives tvCountDown's text but not its visibility.
     */
    public final boolean onChangeBikeChangeBleViewModelCountdownText(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelCountdownText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10, which drives mboundView7's text.
     */
    public final boolean onChangeBikeChangeBleViewModelNewDeviceNum(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelNewDeviceNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20, which drives mboundView2's text.
     */
    public final boolean onChangeBikeChangeBleViewModelOldDeviceText(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelOldDeviceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40, which drives whether tvSendCode is enabled.
     */
    public final boolean onChangeBikeChangeBleViewModelCaptchaBtnEnabled(androidx.databinding.ObservableBoolean BikeChangeBleViewModelCaptchaBtnEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80, which drives tvCountDown's visibility.
     */
    public final boolean onChangeBikeChangeBleViewModelIsShowCountDown(androidx.databinding.ObservableBoolean BikeChangeBleViewModelIsShowCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x100, which drives tvSendCode's text.
     */
    public final boolean onChangeBikeChangeBleViewModelCaptchaBtn(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelCaptchaBtn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x200, which drives tvSendCode's text colour.
     */
    public final boolean onChangeBikeChangeBleViewModelCaptchaBtnTextColor(androidx.databinding.ObservableInt BikeChangeBleViewModelCaptchaBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x400, which drives the visibility of both clNewWifi and clOldWifi together.
     */
    public final boolean onChangeBikeChangeBleViewModelIsShowWifiAddress(androidx.databinding.ObservableBoolean BikeChangeBleViewModelIsShowWifiAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x800, which drives mboundView3's text.
     */
    public final boolean onChangeBikeChangeBleViewModelOldDeviceNum(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelOldDeviceNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x1000, which drives etCode's text; it fires after every keystroke because the
     * inverse listener writes into this field.
     */
    public final boolean onChangeBikeChangeBleViewModelCaptcha(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelCaptcha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2000, which drives mboundView5's text.
     */
    public final boolean onChangeBikeChangeBleViewModelOldWifiNum(androidx.databinding.ObservableField<java.lang.String> BikeChangeBleViewModelOldWifiNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock in one step. A change that arrives during
        // the pass sets a fresh bit and causes another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model or one of its fields is null:
        // null text, false for booleans and 0 for the colour.
        boolean bikeChangeBleViewModelIsShowCountDownGet = false;
        boolean bikeChangeBleViewModelCaptchaBtnEnabledGet = false;
        int bikeChangeBleViewModelCaptchaBtnTextColorGet = 0;
        ObservableBoolean bikeChangeBleViewModelIsShowCountDown = null;
        java.lang.String bikeChangeBleViewModelCountdownTextGet = null;
        ObservableBoolean bikeChangeBleViewModelCaptchaBtnEnabled = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelCountdownText = null;
        java.lang.String bikeChangeBleViewModelNewDeviceNumGet = null;
        int bikeChangeBleViewModelIsShowCountDownViewVISIBLEViewINVISIBLE = 0;
        ObservableField<java.lang.String> bikeChangeBleViewModelNewWifiNum = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelNewDeviceText = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelCaptchaBtn = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelPhone = null;
        java.lang.String bikeChangeBleViewModelOldDeviceTextGet = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelOldWifiNum = null;
        int bikeChangeBleViewModelIsShowWifiAddressViewVISIBLEViewGONE = 0;
        BikeChangeDeviceViewModel bikeChangeBleViewModel = mBikeChangeBleViewModel;
        java.lang.String bikeChangeBleViewModelPhoneGet = null;
        java.lang.String bikeChangeBleViewModelNewWifiNumGet = null;
        ObservableInt bikeChangeBleViewModelCaptchaBtnTextColor = null;
        java.lang.String bikeChangeBleViewModelCaptchaBtnGet = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelOldDeviceText = null;
        ObservableBoolean bikeChangeBleViewModelIsShowWifiAddress = null;
        java.lang.String bikeChangeBleViewModelOldDeviceNumGet = null;
        boolean bikeChangeBleViewModelIsShowWifiAddressGet = false;
        ObservableField<java.lang.String> bikeChangeBleViewModelOldDeviceNum = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelCaptcha = null;
        java.lang.String bikeChangeBleViewModelCaptchaGet = null;
        ObservableField<java.lang.String> bikeChangeBleViewModelNewDeviceNum = null;
        java.lang.String bikeChangeBleViewModelOldWifiNumGet = null;
        java.lang.String bikeChangeBleViewModelNewDeviceTextGet = null;

        // Covers bits 0 to 15. When none is set, no model reads or registrations happen, and every
        // view check below also fails.
        if ((dirtyFlags & 0xffffL) != 0) {


            // 0xc001 is flag 15 (0x8000), flag 14 (0x4000) and flag 0 (0x1) together. So a full
            // invalidation, a new model, or a phone change each re-read phone; each block below
            // follows the same pattern with its own bit.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.phone
                        bikeChangeBleViewModelPhone = bikeChangeBleViewModel.getPhone();
                    }
                    // Called even with null: index 0 now watches this model's phone field, and any
                    // listener on the previous model's field is dropped. Without it, phone changes
                    // would never reach onFieldChange case 0.
                    updateRegistration(0, bikeChangeBleViewModelPhone);


                    if (bikeChangeBleViewModelPhone != null) {
                        // read bikeChangeBleViewModel.phone.get()
                        bikeChangeBleViewModelPhoneGet = bikeChangeBleViewModelPhone.get();
                    }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.newDeviceText
                        bikeChangeBleViewModelNewDeviceText = bikeChangeBleViewModel.getNewDeviceText();
                    }
                    updateRegistration(1, bikeChangeBleViewModelNewDeviceText);


                    if (bikeChangeBleViewModelNewDeviceText != null) {
                        // read bikeChangeBleViewModel.newDeviceText.get()
                        bikeChangeBleViewModelNewDeviceTextGet = bikeChangeBleViewModelNewDeviceText.get();
                    }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.newWifiNum
                        bikeChangeBleViewModelNewWifiNum = bikeChangeBleViewModel.getNewWifiNum();
                    }
                    updateRegistration(2, bikeChangeBleViewModelNewWifiNum);


                    if (bikeChangeBleViewModelNewWifiNum != null) {
                        // read bikeChangeBleViewModel.newWifiNum.get()
                        bikeChangeBleViewModelNewWifiNumGet = bikeChangeBleViewModelNewWifiNum.get();
                    }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.countdownText
                        bikeChangeBleViewModelCountdownText = bikeChangeBleViewModel.getCountdownText();
                    }
                    updateRegistration(3, bikeChangeBleViewModelCountdownText);


                    if (bikeChangeBleViewModelCountdownText != null) {
                        // read bikeChangeBleViewModel.countdownText.get()
                        bikeChangeBleViewModelCountdownTextGet = bikeChangeBleViewModelCountdownText.get();
                    }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.newDeviceNum
                        bikeChangeBleViewModelNewDeviceNum = bikeChangeBleViewModel.getNewDeviceNum();
                    }
                    updateRegistration(4, bikeChangeBleViewModelNewDeviceNum);


                    if (bikeChangeBleViewModelNewDeviceNum != null) {
                        // read bikeChangeBleViewModel.newDeviceNum.get()
                        bikeChangeBleViewModelNewDeviceNumGet = bikeChangeBleViewModelNewDeviceNum.get();
                    }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.oldDeviceText
                        bikeChangeBleViewModelOldDeviceText = bikeChangeBleViewModel.getOldDeviceText();
                    }
                    updateRegistration(5, bikeChangeBleViewModelOldDeviceText);


                    if (bikeChangeBleViewModelOldDeviceText != null) {
                        // read bikeChangeBleViewModel.oldDeviceText.get()
                        bikeChangeBleViewModelOldDeviceTextGet = bikeChangeBleViewModelOldDeviceText.get();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.captchaBtnEnabled
                        bikeChangeBleViewModelCaptchaBtnEnabled = bikeChangeBleViewModel.getCaptchaBtnEnabled();
                    }
                    updateRegistration(6, bikeChangeBleViewModelCaptchaBtnEnabled);


                    if (bikeChangeBleViewModelCaptchaBtnEnabled != null) {
                        // read bikeChangeBleViewModel.captchaBtnEnabled.get()
                        bikeChangeBleViewModelCaptchaBtnEnabledGet = bikeChangeBleViewModelCaptchaBtnEnabled.get();
                    }
            }
            // When the model or the field is null, the flag stays false and the result is
            // INVISIBLE.
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.isShowCountDown
                        bikeChangeBleViewModelIsShowCountDown = bikeChangeBleViewModel.isShowCountDown();
                    }
                    updateRegistration(7, bikeChangeBleViewModelIsShowCountDown);


                    if (bikeChangeBleViewModelIsShowCountDown != null) {
                        // read bikeChangeBleViewModel.isShowCountDown.get()
                        bikeChangeBleViewModelIsShowCountDownGet = bikeChangeBleViewModelIsShowCountDown.get();
                    }
                // Sets a bit above 15 on the local copy only to record the chosen branch;
                // mDirtyFlags is untouched and the visibility value below is computed straight
                // from the boolean.
                if((dirtyFlags & 0xc080L) != 0) {
                    if(bikeChangeBleViewModelIsShowCountDownGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read bikeChangeBleViewModel.isShowCountDown.get() ? View.VISIBLE : View.INVISIBLE
                    bikeChangeBleViewModelIsShowCountDownViewVISIBLEViewINVISIBLE = ((bikeChangeBleViewModelIsShowCountDownGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.captchaBtn
                        bikeChangeBleViewModelCaptchaBtn = bikeChangeBleViewModel.getCaptchaBtn();
                    }
                    updateRegistration(8, bikeChangeBleViewModelCaptchaBtn);


                    if (bikeChangeBleViewModelCaptchaBtn != null) {
                        // read bikeChangeBleViewModel.captchaBtn.get()
                        bikeChangeBleViewModelCaptchaBtnGet = bikeChangeBleViewModelCaptchaBtn.get();
                    }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.captchaBtnTextColor
                        bikeChangeBleViewModelCaptchaBtnTextColor = bikeChangeBleViewModel.getCaptchaBtnTextColor();
                    }
                    updateRegistration(9, bikeChangeBleViewModelCaptchaBtnTextColor);


                    if (bikeChangeBleViewModelCaptchaBtnTextColor != null) {
                        // read bikeChangeBleViewModel.captchaBtnTextColor.get()
                        bikeChangeBleViewModelCaptchaBtnTextColorGet = bikeChangeBleViewModelCaptchaBtnTextColor.get();
                    }
            }
            // Uses GONE rather than INVISIBLE, so the hidden wifi blocks give up their layout
            // space, while tvCountDown keeps its space when hidden.
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.isShowWifiAddress
                        bikeChangeBleViewModelIsShowWifiAddress = bikeChangeBleViewModel.isShowWifiAddress();
                    }
                    updateRegistration(10, bikeChangeBleViewModelIsShowWifiAddress);


                    if (bikeChangeBleViewModelIsShowWifiAddress != null) {
                        // read bikeChangeBleViewModel.isShowWifiAddress.get()
                        bikeChangeBleViewModelIsShowWifiAddressGet = bikeChangeBleViewModelIsShowWifiAddress.get();
                    }
                // Like the countdown branch, this records the choice in the local copy only, using
                // bits 0x20000 or 0x10000.
                if((dirtyFlags & 0xc400L) != 0) {
                    if(bikeChangeBleViewModelIsShowWifiAddressGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read bikeChangeBleViewModel.isShowWifiAddress.get() ? View.VISIBLE : View.GONE
                    bikeChangeBleViewModelIsShowWifiAddressViewVISIBLEViewGONE = ((bikeChangeBleViewModelIsShowWifiAddressGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.oldDeviceNum
                        bikeChangeBleViewModelOldDeviceNum = bikeChangeBleViewModel.getOldDeviceNum();
                    }
                    updateRegistration(11, bikeChangeBleViewModelOldDeviceNum);


                    if (bikeChangeBleViewModelOldDeviceNum != null) {
                        // read bikeChangeBleViewModel.oldDeviceNum.get()
                        bikeChangeBleViewModelOldDeviceNumGet = bikeChangeBleViewModelOldDeviceNum.get();
                    }
            }
            // 0xd000 is 0x8000, 0x4000 and 0x1000 together; the leading hex digit differs from the
            // others only because bit 12 falls in that digit.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.captcha
                        bikeChangeBleViewModelCaptcha = bikeChangeBleViewModel.getCaptcha();
                    }
                    updateRegistration(12, bikeChangeBleViewModelCaptcha);


                    if (bikeChangeBleViewModelCaptcha != null) {
                        // read bikeChangeBleViewModel.captcha.get()
                        bikeChangeBleViewModelCaptchaGet = bikeChangeBleViewModelCaptcha.get();
                    }
            }
            // 0xe000 is 0x8000, 0x4000 and 0x2000 together.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (bikeChangeBleViewModel != null) {
                        // read bikeChangeBleViewModel.oldWifiNum
                        bikeChangeBleViewModelOldWifiNum = bikeChangeBleViewModel.getOldWifiNum();
                    }
                    updateRegistration(13, bikeChangeBleViewModelOldWifiNum);


                    if (bikeChangeBleViewModelOldWifiNum != null) {
                        // read bikeChangeBleViewModel.oldWifiNum.get()
                        bikeChangeBleViewModelOldWifiNumGet = bikeChangeBleViewModelOldWifiNum.get();
                    }
            }
        }
        // Both containers take the one value, so they are always shown or hidden together.
        if ((dirtyFlags & 0xc400L) != 0) {

            this.clNewWifi.setVisibility(bikeChangeBleViewModelIsShowWifiAddressViewVISIBLEViewGONE);
            this.clOldWifi.setVisibility(bikeChangeBleViewModelIsShowWifiAddressViewVISIBLEViewGONE);
        }
        // Writes the captcha into etCode. Because unchanged text is skipped, the write triggered
        // by the inverse listener does not move the cursor or start another cycle.
        if ((dirtyFlags & 0xd000L) != 0) {

            TextViewBindingAdapter.setText(this.etCode, bikeChangeBleViewModelCaptchaGet);
        }
        // Only flag 15 attaches the watcher, so it is added on the first pass and after an
        // invalidateAll, never from a model swap alone. Only the after-change callback is
        // supplied, so edits are reported once the text has changed.
        if ((dirtyFlags & 0x8000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etCode, null, null, null, etCodeandroidTextAttrChanged);
        }
        // Phone flows only from the model into etPhone; this class attaches no listener that
        // writes etPhone edits back.
        if ((dirtyFlags & 0xc001L) != 0) {

            TextViewBindingAdapter.setText(this.etPhone, bikeChangeBleViewModelPhoneGet);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, bikeChangeBleViewModelOldDeviceTextGet);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, bikeChangeBleViewModelOldDeviceNumGet);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, bikeChangeBleViewModelOldWifiNumGet);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView6, bikeChangeBleViewModelNewDeviceTextGet);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, bikeChangeBleViewModelNewDeviceNumGet);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView9, bikeChangeBleViewModelNewWifiNumGet);
        }
        // tvCountDown's text and visibility come from separate fields with separate bits, so
        // either can change without rewriting the other.
        if ((dirtyFlags & 0xc008L) != 0) {

            TextViewBindingAdapter.setText(this.tvCountDown, bikeChangeBleViewModelCountdownTextGet);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            this.tvCountDown.setVisibility(bikeChangeBleViewModelIsShowCountDownViewVISIBLEViewINVISIBLE);
        }
        // With no model or no field, the default false leaves tvSendCode disabled.
        if ((dirtyFlags & 0xc040L) != 0) {

            this.tvSendCode.setEnabled(bikeChangeBleViewModelCaptchaBtnEnabledGet);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            TextViewBindingAdapter.setText(this.tvSendCode, bikeChangeBleViewModelCaptchaBtnGet);
        }
        // The raw int from captchaBtnTextColor is passed on unchanged to
        // CommonBindingAdapter.setTextColor; it is 0 when the model or field is null.
        if ((dirtyFlags & 0xc200L) != 0) {

            CommonBindingAdapter.setTextColor(this.tvSendCode, bikeChangeBleViewModelCaptchaBtnTextColorGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bikeChangeBleViewModel.phone
        flag 1 (0x2L): bikeChangeBleViewModel.newDeviceText
        flag 2 (0x4L): bikeChangeBleViewModel.newWifiNum
        flag 3 (0x8L): bikeChangeBleViewModel.countdownText
        flag 4 (0x10L): bikeChangeBleViewModel.newDeviceNum
        flag 5 (0x20L): bikeChangeBleViewModel.oldDeviceText
        flag 6 (0x40L): bikeChangeBleViewModel.captchaBtnEnabled
        flag 7 (0x80L): bikeChangeBleViewModel.isShowCountDown
        flag 8 (0x100L): bikeChangeBleViewModel.captchaBtn
        flag 9 (0x200L): bikeChangeBleViewModel.captchaBtnTextColor
        flag 10 (0x400L): bikeChangeBleViewModel.isShowWifiAddress
        flag 11 (0x800L): bikeChangeBleViewModel.oldDeviceNum
        flag 12 (0x1000L): bikeChangeBleViewModel.captcha
        flag 13 (0x2000L): bikeChangeBleViewModel.oldWifiNum
        flag 14 (0x4000L): bikeChangeBleViewModel
        flag 15 (0x8000L): null
    flag mapping end*/
}
