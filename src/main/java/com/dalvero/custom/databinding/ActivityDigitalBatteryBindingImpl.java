/*
 * Binds a layout's views to a DigitalBatteryVM, whose ten observable properties drive a progress
 * indicator, several text views and three visibility toggles. Each observable is registered under
 * a local field id 0–9. When one changes, onFieldChange sets that id's bit in mDirtyFlags and the
 * base class schedules executeBindings. executeBindings snapshots and clears the flags, then
 * re-reads and re-registers only the observables whose group mask matches. It then writes only the
 * views tied to those groups. setDigitalBatteryVm and invalidateAll set the two bits that every
 * group mask includes, so they refresh everything.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.DigitalBatteryVM;

import net.fennora.sytaren.ec.R;

public class ActivityDigitalBatteryBindingImpl extends ActivityDigitalBatteryBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Image whose visibility follows isCharging: VISIBLE when true, otherwise INVISIBLE, so it
     * keeps its layout space even when hidden.
     */
    public final androidx.appcompat.widget.AppCompatImageView mboundView3;
    /**
     * Bindings for the included line layouts at slots 11–14, each null if its slot held no view;
     * no expressions are applied to them.
     */
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView61;
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView92;

    /**
     * Bits 0x1 through 0x200 are local fields 0–9, in this order: chargerbind,
     * currentBatteryTemperature, strChargerid, strBatteryElectricity, isCharging, isShowChargerid,
     * leftChargeTime, batteryElectricity, updateTime, currentChargeElectricity. 0x400 means the
     * view model was replaced and 0x800 means invalidateAll; 0xfff covers all twelve bits.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 15–24 are found by id; slots 0–14 are found through their binding tags and are not
        // listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 16);
        sViewsWithIds.put(R.id.layout_charger, 17);
        sViewsWithIds.put(R.id.tv_tips, 18);
        sViewsWithIds.put(R.id.arc, 19);
        sViewsWithIds.put(R.id.tv_battery_temperature, 20);
        sViewsWithIds.put(R.id.tv_charge_electricity, 21);
        sViewsWithIds.put(R.id.tv_chargingtype, 22);
        sViewsWithIds.put(R.id.layout_chargingtype, 23);
        sViewsWithIds.put(R.id.tv_updatetime, 24);
    }
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView6;
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView91;
    /**
     * Shows currentChargeElectricity with the suffix Ah appended.
     */
    public final androidx.appcompat.widget.AppCompatTextView mboundView7;
    /**
     * Shows currentBatteryTemperature with the suffix ℃ appended.
     */
    public final androidx.appcompat.widget.AppCompatTextView mboundView8;
    /**
     * Visible only while chargerbind is true, otherwise GONE.
     */
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView9;
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView93;

    public ActivityDigitalBatteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 25 slots cover indices 0–24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public ActivityDigitalBatteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable local fields, ids 0–9, used by onFieldChange and
        // updateRegistration. Slot 15 is the included toolbar, bound via
        // ViewToolbarCommonBinding.bind or null when absent.
        super(bindingComponent, root, 10
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (bindings[15] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[15]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            );
        this.arcProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.mboundView6.setTag(null);
        // Include line bindings at slots 11–14 are bound directly with bind, since sIncludes is
        // null.
        this.mboundView61 = (bindings[11] != null) ? com.dalvero.custom.databinding.ViewLineE7e7e7Binding.bind((android.view.View) bindings[11]) : null;
        this.mboundView91 = (bindings[12] != null) ? com.dalvero.custom.databinding.ViewLineE7e7e7Binding.bind((android.view.View) bindings[12]) : null;
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView92 = (bindings[13] != null) ? com.dalvero.custom.databinding.ViewLineE7e7e7Binding.bind((android.view.View) bindings[13]) : null;
        this.mboundView93 = (bindings[14] != null) ? com.dalvero.custom.databinding.ViewLineE7e7e7Binding.bind((android.view.View) bindings[14]) : null;
        // Clears the tags on the views that executeBindings writes, after mapBindings has used
        // them to locate the views.
        this.tvChargerid.setTag(null);
        this.tvElectricNum.setTag(null);
        this.tvLeftChargerTime.setTag(null);
        this.tvUpdateTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is in every mask executeBindings tests, so each property group is re-read
                // and each bound view rewritten.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any invalidation or field change until executeBindings clears the flags.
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
        // 25 is the id for the view model, the same id setDigitalBatteryVm passes to
        // notifyPropertyChanged; any other id is rejected by returning false.
        if (25 == variableId) {
            setDigitalBatteryVm((DigitalBatteryVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDigitalBatteryVm(DigitalBatteryVM DigitalBatteryVm) {
        // Replacing the model sets 0x400, which every group mask includes. The next
        // executeBindings therefore re-reads all ten properties from the new model and moves each
        // listener onto the new observables. A null model is accepted; every property then reads
        // as null, false or 0.
        this.mDigitalBatteryVm = DigitalBatteryVm;
        synchronized(this) {
            // Guarded by the lock because setters and change callbacks may run on a different
            // thread from executeBindings.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings, and each case's
        // cast must match the type registered under that id. Returning true tells the base class
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDigitalBatteryVmChargerbind((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDigitalBatteryVmCurrentBatteryTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDigitalBatteryVmStrChargerid((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDigitalBatteryVmStrBatteryElectricity((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDigitalBatteryVmIsCharging((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeDigitalBatteryVmIsShowChargerid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeDigitalBatteryVmLeftChargeTime((androidx.databinding.ObservableField<android.text.SpannedString>) object, fieldId);
            case 7 :
                return onChangeDigitalBatteryVmBatteryElectricity((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeDigitalBatteryVmUpdateTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDigitalBatteryVmCurrentChargeElectricity((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmChargerbind(androidx.databinding.ObservableBoolean DigitalBatteryVmChargerbind, int fieldId) {
        // Only a whole-value change, which ObservableBoolean.set notifies with field id 0, marks
        // the field dirty; other field ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmCurrentBatteryTemperature(androidx.databinding.ObservableField<java.lang.String> DigitalBatteryVmCurrentBatteryTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmStrChargerid(androidx.databinding.ObservableField<java.lang.String> DigitalBatteryVmStrChargerid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmStrBatteryElectricity(androidx.databinding.ObservableField<java.lang.String> DigitalBatteryVmStrBatteryElectricity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmIsCharging(androidx.databinding.ObservableBoolean DigitalBatteryVmIsCharging, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmIsShowChargerid(androidx.databinding.ObservableBoolean DigitalBatteryVmIsShowChargerid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmLeftChargeTime(androidx.databinding.ObservableField<android.text.SpannedString> DigitalBatteryVmLeftChargeTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmBatteryElectricity(androidx.databinding.ObservableInt DigitalBatteryVmBatteryElectricity, int fieldId) {
        // Example: batteryElectricity.set(80) leads to onFieldChange(7, …, 0), which lands here
        // and sets 0x80. The next executeBindings matches only the 0xc80 group, re-reads 80 and
        // passes it to arcProgress.setProgress.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmUpdateTime(androidx.databinding.ObservableField<java.lang.String> DigitalBatteryVmUpdateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDigitalBatteryVmCurrentChargeElectricity(androidx.databinding.ObservableField<java.lang.String> DigitalBatteryVmCurrentChargeElectricity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock. A change arriving while views are being written then
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean digitalBatteryVmChargerbind = null;
        androidx.databinding.ObservableField<java.lang.String> digitalBatteryVmCurrentBatteryTemperature = null;
        java.lang.String digitalBatteryVmCurrentChargeElectricityJavaLangObjectToString = null;
        androidx.databinding.ObservableBoolean digitalBatteryVmIsCharging = null;
        // Read once so every group below works from the same model even if the setter runs
        // meanwhile.
        com.dalvero.custom.newversion.ui.viewModel.bike.DigitalBatteryVM digitalBatteryVm = mDigitalBatteryVm;
        androidx.databinding.ObservableField<java.lang.String> digitalBatteryVmStrBatteryElectricity = null;
        androidx.databinding.ObservableInt digitalBatteryVmBatteryElectricity = null;
        android.text.SpannedString digitalBatteryVmLeftChargeTimeGet = null;
        java.lang.String digitalBatteryVmCurrentBatteryTemperatureJavaLangObjectToString = null;
        int digitalBatteryVmBatteryElectricityGet = 0;
        java.lang.String digitalBatteryVmUpdateTimeGet = null;
        int digitalBatteryVmIsChargingMboundViewVISIBLEMboundViewINVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> digitalBatteryVmCurrentChargeElectricity = null;
        androidx.databinding.ObservableField<android.text.SpannedString> digitalBatteryVmLeftChargeTime = null;
        androidx.databinding.ObservableField<java.lang.String> digitalBatteryVmStrChargerid = null;
        java.lang.String digitalBatteryVmStrBatteryElectricityGet = null;
        boolean digitalBatteryVmIsShowChargeridGet = false;
        int digitalBatteryVmChargerbindVISIBLEGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> digitalBatteryVmUpdateTime = null;
        boolean digitalBatteryVmChargerbindGet = false;
        androidx.databinding.ObservableBoolean digitalBatteryVmIsShowChargerid = null;
        android.text.Spanned digitalBatteryVmLeftChargeTimeJavaLangObjectToString = null;
        boolean digitalBatteryVmIsChargingGet = false;
        int digitalBatteryVmIsShowChargeridVISIBLEGONE = 0;
        java.lang.String digitalBatteryVmStrChargeridJavaLangObjectToString = null;
        java.lang.String digitalBatteryVmCurrentChargeElectricityGet = null;
        java.lang.String digitalBatteryVmStrChargeridGet = null;

        // Skips the whole read phase when none of the twelve bits is set.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xc01 is chargerbind (0x1) plus model-replaced (0x400) plus full refresh (0x800);
            // each later group mask follows the same pattern with its own field bit.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.chargerbind
                        digitalBatteryVmChargerbind = digitalBatteryVm.getChargerbind();
                    }
                    // Moves the listener for local field 0 to the current observable, or drops it
                    // when the model or its getter gives null, so later changes reach
                    // onFieldChange with id 0.
                    updateRegistration(0, digitalBatteryVmChargerbind);


                    // A missing observable leaves the default false, which maps to GONE below.
                    if (digitalBatteryVmChargerbind != null) {
                        // read digitalBatteryVm.chargerbind.get()
                        digitalBatteryVmChargerbindGet = digitalBatteryVmChargerbind.get();
                    }
                if((dirtyFlags & 0xc01L) != 0) {
                    if(digitalBatteryVmChargerbindGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read digitalBatteryVm.chargerbind.get() ? View.VISIBLE : View.GONE
                    digitalBatteryVmChargerbindVISIBLEGONE = ((digitalBatteryVmChargerbindGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x2; the value gets the ℃ suffix before it reaches mboundView8.
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.currentBatteryTemperature
                        digitalBatteryVmCurrentBatteryTemperature = digitalBatteryVm.getCurrentBatteryTemperature();
                    }
                    updateRegistration(1, digitalBatteryVmCurrentBatteryTemperature);


                    if (digitalBatteryVmCurrentBatteryTemperature != null) {
                        // read digitalBatteryVm.currentBatteryTemperature.get()
                        digitalBatteryVmCurrentBatteryTemperatureJavaLangObjectToString = digitalBatteryVmCurrentBatteryTemperature.get();
                    }

                    // read (digitalBatteryVm.currentBatteryTemperature.get()) + ("℃")
                    digitalBatteryVmCurrentBatteryTemperatureJavaLangObjectToString = (digitalBatteryVmCurrentBatteryTemperatureJavaLangObjectToString) + ("℃");
            }
            // Bit 0x4; the value is prefixed with a fixed label and shown as tvChargerid's text.
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.strChargerid
                        digitalBatteryVmStrChargerid = digitalBatteryVm.getStrChargerid();
                    }
                    updateRegistration(2, digitalBatteryVmStrChargerid);


                    if (digitalBatteryVmStrChargerid != null) {
                        // read digitalBatteryVm.strChargerid.get()
                        digitalBatteryVmStrChargeridGet = digitalBatteryVmStrChargerid.get();
                    }

                    // read ("充电器编码:") + (digitalBatteryVm.strChargerid.get())
                    digitalBatteryVmStrChargeridJavaLangObjectToString = ("充电器编码:") + (digitalBatteryVmStrChargeridGet);
            }
            // Bit 0x8; the string goes to tvElectricNum as is, with no prefix or suffix added.
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.strBatteryElectricity
                        digitalBatteryVmStrBatteryElectricity = digitalBatteryVm.getStrBatteryElectricity();
                    }
                    updateRegistration(3, digitalBatteryVmStrBatteryElectricity);


                    if (digitalBatteryVmStrBatteryElectricity != null) {
                        // read digitalBatteryVm.strBatteryElectricity.get()
                        digitalBatteryVmStrBatteryElectricityGet = digitalBatteryVmStrBatteryElectricity.get();
                    }
            }
            // Bit 0x10; drives mboundView3's visibility, with false (including a null model)
            // giving INVISIBLE.
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.isCharging
                        digitalBatteryVmIsCharging = digitalBatteryVm.isCharging();
                    }
                    updateRegistration(4, digitalBatteryVmIsCharging);


                    if (digitalBatteryVmIsCharging != null) {
                        // read digitalBatteryVm.isCharging.get()
                        digitalBatteryVmIsChargingGet = digitalBatteryVmIsCharging.get();
                    }
                if((dirtyFlags & 0xc10L) != 0) {
                    if(digitalBatteryVmIsChargingGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read digitalBatteryVm.isCharging.get() ? View.VISIBLE : View.INVISIBLE
                    digitalBatteryVmIsChargingMboundViewVISIBLEMboundViewINVISIBLE = ((digitalBatteryVmIsChargingGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Bit 0x20; controls only tvChargerid's visibility, separately from its text, which
            // bit 0x4 controls.
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.isShowChargerid
                        digitalBatteryVmIsShowChargerid = digitalBatteryVm.isShowChargerid();
                    }
                    updateRegistration(5, digitalBatteryVmIsShowChargerid);


                    if (digitalBatteryVmIsShowChargerid != null) {
                        // read digitalBatteryVm.isShowChargerid.get()
                        digitalBatteryVmIsShowChargeridGet = digitalBatteryVmIsShowChargerid.get();
                    }
                if((dirtyFlags & 0xc20L) != 0) {
                    if(digitalBatteryVmIsShowChargeridGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // read digitalBatteryVm.isShowChargerid.get() ? View.VISIBLE : View.GONE
                    digitalBatteryVmIsShowChargeridVISIBLEGONE = ((digitalBatteryVmIsShowChargeridGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x40; the SpannedString is passed through unchanged, so its styling reaches
            // tvLeftChargerTime.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.leftChargeTime
                        digitalBatteryVmLeftChargeTime = digitalBatteryVm.getLeftChargeTime();
                    }
                    updateRegistration(6, digitalBatteryVmLeftChargeTime);


                    if (digitalBatteryVmLeftChargeTime != null) {
                        // read digitalBatteryVm.leftChargeTime.get()
                        digitalBatteryVmLeftChargeTimeGet = digitalBatteryVmLeftChargeTime.get();
                    }

                    // read (digitalBatteryVm.leftChargeTime.get())
                    digitalBatteryVmLeftChargeTimeJavaLangObjectToString = (digitalBatteryVmLeftChargeTimeGet);
            }
            // Bit 0x80; a null model or observable leaves the progress value at 0.
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.batteryElectricity
                        digitalBatteryVmBatteryElectricity = digitalBatteryVm.getBatteryElectricity();
                    }
                    updateRegistration(7, digitalBatteryVmBatteryElectricity);


                    if (digitalBatteryVmBatteryElectricity != null) {
                        // read digitalBatteryVm.batteryElectricity.get()
                        digitalBatteryVmBatteryElectricityGet = digitalBatteryVmBatteryElectricity.get();
                    }
            }
            // 0xd00 is 0x100 plus the two global bits; the value goes to tvUpdateTime as is.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.updateTime
                        digitalBatteryVmUpdateTime = digitalBatteryVm.getUpdateTime();
                    }
                    updateRegistration(8, digitalBatteryVmUpdateTime);


                    if (digitalBatteryVmUpdateTime != null) {
                        // read digitalBatteryVm.updateTime.get()
                        digitalBatteryVmUpdateTimeGet = digitalBatteryVmUpdateTime.get();
                    }
            }
            // 0xe00 is 0x200 plus the two global bits; the value gets the Ah suffix for
            // mboundView7.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (digitalBatteryVm != null) {
                        // read digitalBatteryVm.currentChargeElectricity
                        digitalBatteryVmCurrentChargeElectricity = digitalBatteryVm.getCurrentChargeElectricity();
                    }
                    updateRegistration(9, digitalBatteryVmCurrentChargeElectricity);


                    if (digitalBatteryVmCurrentChargeElectricity != null) {
                        // read digitalBatteryVm.currentChargeElectricity.get()
                        digitalBatteryVmCurrentChargeElectricityGet = digitalBatteryVmCurrentChargeElectricity.get();
                    }

                    // read (digitalBatteryVm.currentChargeElectricity.get()) + ("Ah")
                    digitalBatteryVmCurrentChargeElectricityJavaLangObjectToString = (digitalBatteryVmCurrentChargeElectricityGet) + ("Ah");
            }
        }
        // Write phase: each view is updated under the same mask as its read group, so a view is
        // only touched when its input was re-read above.
        if ((dirtyFlags & 0xc80L) != 0) {

            this.arcProgress.setProgress(digitalBatteryVmBatteryElectricityGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            this.mboundView3.setVisibility(digitalBatteryVmIsChargingMboundViewVISIBLEMboundViewINVISIBLE);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, digitalBatteryVmCurrentChargeElectricityJavaLangObjectToString);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, digitalBatteryVmCurrentBatteryTemperatureJavaLangObjectToString);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            // Hides or shows the whole mboundView9 container from the chargerbind result.
            this.mboundView9.setVisibility(digitalBatteryVmChargerbindVISIBLEGONE);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChargerid, digitalBatteryVmStrChargeridJavaLangObjectToString);
        }
        // tvChargerid is written by two groups, text under 0x4 and visibility under 0x20, so a
        // change to one leaves the other untouched.
        if ((dirtyFlags & 0xc20L) != 0) {

            this.tvChargerid.setVisibility(digitalBatteryVmIsShowChargeridVISIBLEGONE);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvElectricNum, digitalBatteryVmStrBatteryElectricityGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeftChargerTime, digitalBatteryVmLeftChargeTimeJavaLangObjectToString);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateTime, digitalBatteryVmUpdateTimeGet);
        }
    }
}
