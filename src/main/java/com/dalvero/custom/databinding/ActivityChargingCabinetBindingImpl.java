/*
 * Binds a charging-cabinet screen's views to a ChargingCabinetVM using the androidx data binding
 * dirty-flag scheme. A VM swap or a change in one of its observables ORs a bit into mDirtyFlags
 * under the instance lock and asks for a rebind. executeBindings then takes and clears those bits,
 * reads only the observables whose bit (or the VM-swap or invalidate-all bit) is set, and
 * re-registers each one under its local id 0–22. It then pushes text, colours, images, visibility,
 * enabled state and listeners into the views. The local ids in updateRegistration, the cases in
 * onFieldChange and the bit masks must stay in step with each other.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter;
import com.dalvero.custom.review.adapter.cabinet.CabinetHomeFunctionAdapter;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bindAdapter.CommonBindingAdapter;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;
import com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter;
import com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import net.sytaren.engine.map.R;

/**
 * Holds the views resolved from a 42-slot bindings array plus a cached click listener per VM
 * method, and keeps all pending work in one long of dirty bits. Stored bits run 0x1 to 0x1000000;
 * executeBindings adds higher bits only to its local copy to remember which branch of a
 * conditional it took.
 */
public class ActivityChargingCabinetBindingImpl extends ActivityChargingCabinetBinding   {

    
    /**
     * Null, so mapBindings gets no included-layout table; the two nested bindings made in the
     * constructor are built by calling bind directly on the objects in slots 31 and 32.
     */
    public static final  ViewDataBinding.IncludedLayouts sIncludes;
    
    /**
     * Maps each listed id to the slot mapBindings fills for it; every slot here lies in 32–41,
     * above the slots used for the bound views.
     */
    public static final  SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once at class load; the ids come from several different id classes, so each entry
        // must use the class that actually declares that id or the lookup misses.
        sViewsWithIds = new SparseIntArray();
        // Slot 32 is the one the constructor passes to ViewLineBikeHomeBinding.bind, and that call
        // is skipped when the slot is null.
        sViewsWithIds.put(R.id.view_line, 32);
        // Slot 33 becomes the ninth view argument of the superclass constructor.
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.iv_bg, 33);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 34);
        // Slot 35 becomes the sixth view argument of the superclass constructor.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.clScrollHeader, 35);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.motionLayout, 36);
        sViewsWithIds.put(R.id.iv_exit, 37);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.view_filter, 38);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.view_mid, 39);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.view_mid_bottom, 40);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.view_mid_top, 41);
    }
    
    /**
     * Views held only by this class. The number in each name is its bindings slot, except
     * mboundView5, which is built from slot 31.
     */
    public final  ConstraintLayout mboundView0;
    public final  AppCompatTextView mboundView2;
    public final  AppCompatTextView mboundView26;
    public final  AppCompatTextView mboundView28;
    public final  ConstraintLayout mboundView29;
    public final  AppCompatButton mboundView30;
    public final  AppCompatTextView mboundView4;
    /**
     * Nested binding for the refresh header; it stays null when slot 31 held no view.
     */
    public final ViewRefreshHeaderBinding mboundView5;
    public final  LinearLayoutCompat mboundView6;
    public final  AppCompatTextView mboundView7;
    
    /**
     * Created on the first rebind that has a non-null VM and reused after that; each rebind only
     * swaps the VM it points to, so views keep the same listener object.
     */
    public OnClickListenerImpl mChargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener;
    
    /**
     * Cached like the field above; it forwards clicks on mboundView30 to startScanCodeActivity.
     */
    public OnClickListenerImpl1 mChargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener;
    
    /**
     * Cached like the fields above; it serves both mboundView2 and mboundView26.
     */
    public OnClickListenerImpl2 mChargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener;
    
    /**
     * Cached like the fields above; it is attached to mlOpenDoor, whose enabled state comes from
     * openDoorStatus.
     */
    public OnClickListenerImpl3 mChargingCabinetVMOpenDoorAndroidViewViewOnClickListener;
    /**
     * Guarded by synchronized(this). Bit 1<<n belongs to the observable with local id n (0x1 for
     * id 0 up to 0x400000 for id 22), 0x800000 marks a VM swap and 0x1000000 a full invalidate.
     * The initial -1 is replaced by invalidateAll at the end of the constructor.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills an array of 42 slots, indices 0–41,
     * which the second constructor reads.
     */
    public ActivityChargingCabinetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Reads views out of the slot array by fixed index, so each index must match the slot
     * mapBindings gave that view.
     */
    public ActivityChargingCabinetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 23 is the count of observable local ids, matching cases 0–22 in onFieldChange. The views
        // that follow must keep the exact order of the superclass constructor's parameters, since
        // each is cast by slot and assigned by position.
        super(bindingComponent, root, 23
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[27]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.core.widget.NestedScrollView) bindings[34]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (bindings[32] != null) ? ViewLineBikeHomeBinding.bind((android.view.View) bindings[32]) : null
            , (android.view.View) bindings[38]
            );
        // Each bound view's tag is cleared once its slot has been read, so the tag no longer marks
        // it after binding.
        this.clCabinet.setTag(null);
        this.clMessage.setTag(null);
        this.clMessage1.setTag(null);
        this.clMessageBottom.setTag(null);
        this.clMessageTop.setTag(null);
        this.ivBattery.setTag(null);
        this.ivBatteryCharge.setTag(null);
        this.ivBluetooth.setTag(null);
        this.ivDevice.setTag(null);
        this.ivOpenDoorIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView26 = (androidx.appcompat.widget.AppCompatTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (androidx.appcompat.widget.AppCompatTextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (androidx.appcompat.widget.AppCompatButton) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        // Unlike the other mboundView fields this is a nested binding, not a view, so it gets no
        // setTag(null) call.
        this.mboundView5 = (bindings[31] != null) ? ViewRefreshHeaderBinding.bind((android.view.View) bindings[31]) : null;
        this.mboundView6 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mlOpenDoor.setTag(null);
        this.rvFunction.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvBattery.setTag(null);
        this.tvBatteryNum.setTag(null);
        this.tvBluetooth.setTag(null);
        this.tvCurrentChargeTime.setTag(null);
        this.tvCurrentChargeTimeHint.setTag(null);
        this.tvLeftChargeTime.setTag(null);
        this.tvLeftChargeTimeHint.setTag(null);
        this.tvOpenDoorText.setTag(null);
        this.tvTemperatureNum.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Runs last so every field above is set before the first executeBindings, which this
        // guarantees will run every block.
        invalidateAll();
    }

    /**
     * Marks everything stale. It assigns rather than ORs, which loses no work because 0x1000000 is
     * part of every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
        }
        // Schedules executeBindings instead of binding at once, so several changes in a row
        // collapse into one pass.
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that setters and executeBindings use. Any set bit,
     * including a lone VM-swap bit, counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry used when the variable is set by id; only id 24 is known here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            // The cast throws ClassCastException if the object passed for id 24 is not a
            // ChargingCabinetVM.
            setChargingCabinetVM((com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM) variable);
        }
        else {
            // Unknown ids are ignored and reported with false so the caller can tell nothing was
            // set.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The reference is stored before the lock is taken; the lock guards only the flags. A null VM
     * is accepted, and the next pass then clears texts, images and listeners to their defaults.
     */
    public void setChargingCabinetVM(@Nullable com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM ChargingCabinetVM) {
        this.mChargingCabinetVM = ChargingCabinetVM;
        synchronized(this) {
            // 0x800000 is in every mask of executeBindings, so swapping the VM makes the next pass
            // re-read every field and move each registration onto the new VM's observables.
            mDirtyFlags |= 0x800000L;
        }
        // Tells property-change callbacks registered on this binding that variable 24 changed; it
        // uses the same id that setVariable checks.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Called when an observable registered under localFieldId reports a change. It dispatches by
     * that id to the method that owns its dirty bit. Returning true makes the base class request a
     * rebind, and false leaves the views as they are.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case id must equal the first argument of the matching updateRegistration call in
        // executeBindings. If one is renumbered without the other, a change sets the wrong bit and
        // refreshes the wrong views.
        switch (localFieldId) {
            case 0 :
                return onChangeChargingCabinetVMLeftChargeTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeChargingCabinetVMSmartRefreshStyleAutoRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeChargingCabinetVMBatteryTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeChargingCabinetVMIsHasBattery((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeChargingCabinetVMBatteryTemperatureTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeChargingCabinetVMOpenDoorStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeChargingCabinetVMOpenDoorIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeChargingCabinetVMOpenDoorTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeChargingCabinetVMBatteryNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeChargingCabinetVMBluetoothRes((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeChargingCabinetVMOpenDoorText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeChargingCabinetVMDeviceImageUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeChargingCabinetVMChargeStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeChargingCabinetVMSmartRefreshStyleEnableRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeChargingCabinetVMCabinetName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeChargingCabinetVMBatteryNumTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeChargingCabinetVMSmartRefreshStyleFinishRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeChargingCabinetVMChargeStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 18 :
                return onChangeChargingCabinetVMStrBleStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeChargingCabinetVMBatteryRes((androidx.databinding.ObservableInt) object, fieldId);
            case 20 :
                return onChangeChargingCabinetVMIsHasCabinet((androidx.databinding.ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeChargingCabinetVMCurrentChargeTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeChargingCabinetVMMessageNumShow((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // Ids outside 0–22 mark nothing and trigger no rebind.
        return false;
    }
    /**
     * Every onChange method follows this pattern: only fieldId 0 sets its bit and returns true,
     * and any other id returns false and marks nothing. Here local id 0 sets 0x1, which only the
     * tvLeftChargeTime blocks test. For example, leftChargeTime.set gives dirtyFlags 0x1, so the
     * next pass updates only that text.
     */
    public final boolean onChangeChargingCabinetVMLeftChargeTime(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMLeftChargeTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 1 sets 0x2. This observable sits one level down inside smartRefreshStyle, and its
     * bit drives autoRefresh on the refresh layout.
     */
    public final boolean onChangeChargingCabinetVMSmartRefreshStyleAutoRefresh(androidx.databinding.ObservableBoolean ChargingCabinetVMSmartRefreshStyleAutoRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 2 sets 0x4, which refreshes tvTemperatureNum's text; the colour of the same view
     * has its own bit, 0x10.
     */
    public final boolean onChangeChargingCabinetVMBatteryTemperature(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMBatteryTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3 sets 0x8. That bit is in both the plain battery-visibility mask 0x1800008 and the
     * combined icon mask 0x1820008, so it redraws both groups.
     */
    public final boolean onChangeChargingCabinetVMIsHasBattery(androidx.databinding.ObservableBoolean ChargingCabinetVMIsHasBattery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMBatteryTemperatureTextColor(androidx.databinding.ObservableInt ChargingCabinetVMBatteryTemperatureTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5 sets 0x20, which re-evaluates whether the status equals 0 and so whether
     * mlOpenDoor is enabled.
     */
    public final boolean onChangeChargingCabinetVMOpenDoorStatus(androidx.databinding.ObservableInt ChargingCabinetVMOpenDoorStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMOpenDoorIcon(androidx.databinding.ObservableInt ChargingCabinetVMOpenDoorIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMOpenDoorTextColor(androidx.databinding.ObservableInt ChargingCabinetVMOpenDoorTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8 sets 0x100 for tvBatteryNum's text; its colour is handled separately by id 15,
     * bit 0x8000.
     */
    public final boolean onChangeChargingCabinetVMBatteryNum(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMBatteryNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMBluetoothRes(androidx.databinding.ObservableInt ChargingCabinetVMBluetoothRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMOpenDoorText(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMOpenDoorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMDeviceImageUrl(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMDeviceImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMChargeStatusText(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMChargeStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 13 sets 0x2000; like ids 1 and 16 it belongs to the nested smartRefreshStyle
     * object.
     */
    public final boolean onChangeChargingCabinetVMSmartRefreshStyleEnableRefresh(androidx.databinding.ObservableBoolean ChargingCabinetVMSmartRefreshStyleEnableRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 14 sets 0x4000, and one change updates the same name in both mboundView2 and
     * mboundView26.
     */
    public final boolean onChangeChargingCabinetVMCabinetName(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMCabinetName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMBatteryNumTextColor(androidx.databinding.ObservableInt ChargingCabinetVMBatteryNumTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMSmartRefreshStyleFinishRefresh(androidx.databinding.ObservableBoolean ChargingCabinetVMSmartRefreshStyleFinishRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 17 sets 0x20000. This bit is tested only inside the combined mask 0x1820008, so a
     * status change recomputes the two battery icon visibilities. It leaves the plain
     * battery-visibility views alone.
     */
    public final boolean onChangeChargingCabinetVMChargeStatus(androidx.databinding.ObservableInt ChargingCabinetVMChargeStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMStrBleStatus(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMStrBleStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMBatteryRes(androidx.databinding.ObservableInt ChargingCabinetVMBatteryRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 20 sets 0x100000, which switches four views between VISIBLE and GONE in one pass.
     */
    public final boolean onChangeChargingCabinetVMIsHasCabinet(androidx.databinding.ObservableBoolean ChargingCabinetVMIsHasCabinet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeChargingCabinetVMCurrentChargeTime(androidx.databinding.ObservableField<java.lang.String> ChargingCabinetVMCurrentChargeTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 22 sets 0x400000, the highest per-observable bit; 0x800000 and 0x1000000 above it
     * are reserved for VM swap and invalidate-all.
     */
    public final boolean onChangeChargingCabinetVMMessageNumShow(androidx.databinding.ObservableBoolean ChargingCabinetVMMessageNumShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the scheduled rebind. It reads only observables whose bits are set, computes derived
     * values into locals, then applies them to the views in a second phase gated by the same
     * masks. Each mask ORs one field bit with 0x800000 and 0x1000000; for example 0x1800001 reacts
     * to leftChargeTime, a VM swap or a full invalidate.
     */
    @Override
    public void executeBindings() {
        // Takes a snapshot of the bits and clears them under the lock. A change that arrives
        // during this pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works with a single VM even if the setter runs
        // again meanwhile.
        ChargingCabinetVM chargingCabinetVM = mChargingCabinetVM;
        // Every local starts as null, 0 or false, and these defaults are what the views receive
        // when the VM or the field is null. A null text source yields null text, and a null
        // visibility source yields false, which then picks the false branch.
        ObservableField<String> chargingCabinetVMLeftChargeTime = null;
        ObservableField<String> chargingCabinetVMBatteryTemperature = null;
        ObservableBoolean chargingCabinetVMIsHasBattery = null;
        ObservableInt chargingCabinetVMBatteryTemperatureTextColor = null;
        ObservableInt chargingCabinetVMOpenDoorStatus = null;
        ObservableInt chargingCabinetVMOpenDoorIcon = null;
        ObservableInt chargingCabinetVMOpenDoorTextColor = null;
        ObservableField<String> chargingCabinetVMBatteryNum = null;
        ObservableInt chargingCabinetVMBluetoothRes = null;
        ObservableField<String> chargingCabinetVMOpenDoorText = null;
        SmartRefreshStyle chargingCabinetVMSmartRefreshStyle = null;
        ObservableBoolean chargingCabinetVMSmartRefreshStyleAutoRefresh = null;
        ObservableBoolean chargingCabinetVMSmartRefreshStyleEnableRefresh = null;
        ObservableBoolean chargingCabinetVMSmartRefreshStyleFinishRefresh = null;
        ObservableField<String> chargingCabinetVMDeviceImageUrl = null;
        ObservableField<String> chargingCabinetVMChargeStatusText = null;
        ObservableField<String> chargingCabinetVMCabinetName = null;
        ObservableInt chargingCabinetVMBatteryNumTextColor = null;
        ObservableField<String> chargingCabinetVMStrBleStatus = null;
        ObservableInt chargingCabinetVMBatteryRes = null;
        ObservableBoolean chargingCabinetVMIsHasCabinet = null;
        ObservableField<String> chargingCabinetVMCurrentChargeTime = null;
        ObservableBoolean chargingCabinetVMMessageNumShow = null;
        ObservableInt chargingCabinetVMChargeStatus = null;

        java.lang.String chargingCabinetVMLeftChargeTimeGet = null;
        java.lang.String chargingCabinetVMBatteryTemperatureGet = null;
        boolean chargingCabinetVMIsHasBatteryGet = false;
        int chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE = 0;
        int chargingCabinetVMIsHasBatteryViewINVISIBLEViewVISIBLE = 0;
        CabinetHomeFunctionAdapter chargingCabinetVMCabinetHomeFunctionAdapter = null;
        OnRefreshListener chargingCabinetVMOnRefreshListener = null;
        android.view.View.OnClickListener chargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener chargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener chargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener chargingCabinetVMOpenDoorAndroidViewViewOnClickListener = null;
        int chargingCabinetVMBatteryTemperatureTextColorGet = 0;
        boolean chargingCabinetVMOpenDoorStatusInt0 = false;
        int chargingCabinetVMOpenDoorIconGet = 0;
        int chargingCabinetVMOpenDoorTextColorGet = 0;
        java.lang.String chargingCabinetVMBatteryNumGet = null;
        int chargingCabinetVMBluetoothResGet = 0;
        java.lang.String chargingCabinetVMOpenDoorTextGet = null;
        boolean chargingCabinetVMSmartRefreshStyleAutoRefreshGet = false;
        boolean chargingCabinetVMSmartRefreshStyleEnableRefreshGet = false;
        boolean chargingCabinetVMSmartRefreshStyleFinishRefreshGet = false;
        java.lang.String chargingCabinetVMDeviceImageUrlGet = null;
        java.lang.String chargingCabinetVMChargeStatusTextGet = null;
        java.lang.String chargingCabinetVMCabinetNameGet = null;
        int chargingCabinetVMBatteryNumTextColorGet = 0;
        java.lang.String chargingCabinetVMStrBleStatusGet = null;
        int chargingCabinetVMBatteryResGet = 0;
        int chargingCabinetVMIsHasCabinetViewGONEViewVISIBLE = 0;
        int chargingCabinetVMIsHasCabinetViewVISIBLEViewGONE = 0;
        java.lang.String chargingCabinetVMCurrentChargeTimeGet = null;
        int chargingCabinetVMMessageNumShowViewVISIBLEViewINVISIBLE = 0;

        // 0x1ffffff covers all 25 stored bits. Bits above it are only ever set on the local copy
        // inside this block, so the later blocks gated by them can run only after this block has.
        if ((dirtyFlags & 0x1ffffffL) != 0) {


                if ((dirtyFlags & 0x1800001L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.leftChargeTime
                            chargingCabinetVMLeftChargeTime = chargingCabinetVM.leftChargeTime;
                        }
                        // Registers the listener for local id 0 on whatever object was read. A
                        // null VM passes null, which drops the registration, and a new VM moves it
                        // to the new field.
                        updateRegistration(0, chargingCabinetVMLeftChargeTime);


                        if (chargingCabinetVMLeftChargeTime != null) {
                            // read chargingCabinetVM.leftChargeTime.get()
                            chargingCabinetVMLeftChargeTimeGet = chargingCabinetVMLeftChargeTime.get();
                        }
                }
                if ((dirtyFlags & 0x1800004L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.batteryTemperature
                            chargingCabinetVMBatteryTemperature = chargingCabinetVM.batteryTemperature;
                        }
                        updateRegistration(2, chargingCabinetVMBatteryTemperature);


                        if (chargingCabinetVMBatteryTemperature != null) {
                            // read chargingCabinetVM.batteryTemperature.get()
                            chargingCabinetVMBatteryTemperatureGet = chargingCabinetVMBatteryTemperature.get();
                        }
                }
                // The mask also includes 0x20000, so a chargeStatus change alone comes here too.
                // isHasBattery is re-read because the combined icon visibility needs both values.
                if ((dirtyFlags & 0x1820008L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.isHasBattery
                            chargingCabinetVMIsHasBattery = chargingCabinetVM.isHasBattery;
                        }
                        updateRegistration(3, chargingCabinetVMIsHasBattery);


                        if (chargingCabinetVMIsHasBattery != null) {
                            // read chargingCabinetVM.isHasBattery.get()
                            chargingCabinetVMIsHasBatteryGet = chargingCabinetVMIsHasBattery.get();
                        }
                    // When isHasBattery is true this ORs in 0x10000000 and 0x40000000000, the two
                    // bits that later gate reading chargeStatus and its == 0 and == 1 tests.
                    if((dirtyFlags & 0x1820008L) != 0) {
                        if(chargingCabinetVMIsHasBatteryGet) {
                                dirtyFlags |= 0x40010000000L;
                        }
                        else {
                                dirtyFlags |= 0x20008000000L;
                        }
                    }
                    // Uses the narrower mask without 0x20000, so a chargeStatus-only change skips
                    // the plain battery visibility.
                    if((dirtyFlags & 0x1800008L) != 0) {
                        if(chargingCabinetVMIsHasBatteryGet) {
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000L;
                        }
                    }
                    // Two complementary values come from one boolean: true gives VISIBLE for the
                    // battery views and INVISIBLE for mboundView7, and false gives the reverse.
                    // INVISIBLE keeps the hidden views' space in the layout.
                    if ((dirtyFlags & 0x1800008L) != 0) {

                            // read chargingCabinetVM.isHasBattery.get() ? View.VISIBLE : View.INVISIBLE
                            chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE = ((chargingCabinetVMIsHasBatteryGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        if((dirtyFlags & 0x1800008L) != 0) {
                            if(!chargingCabinetVMIsHasBatteryGet) {
                                    dirtyFlags |= 0x4000000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000000L;
                            }
                        }


                            // read !chargingCabinetVM.isHasBattery.get() ? View.VISIBLE : View.INVISIBLE
                            chargingCabinetVMIsHasBatteryViewINVISIBLEViewVISIBLE = ((!chargingCabinetVMIsHasBatteryGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    }
                }
                // Reacts only to a VM swap or full invalidate, because the adapter, refresh
                // listener and method references are plain fields. Reassigning them on the VM is
                // not seen until the VM is set again or everything is invalidated.
                if ((dirtyFlags & 0x1800000L) != 0) {

                        // With a null VM all five locals stay null, so the click listeners are
                        // cleared and the adapter and refresh listener helpers receive null.
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.cabinetHomeFunctionAdapter
                            chargingCabinetVMCabinetHomeFunctionAdapter = chargingCabinetVM.cabinetHomeFunctionAdapter;


                            // read chargingCabinetVM::openCabinetMessage
                            chargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener = (((mChargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener == null) ? (mChargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mChargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener).setValue(chargingCabinetVM));
                            // read chargingCabinetVM::startScanCodeActivity
                            chargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener = (((mChargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener == null) ? (mChargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mChargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener).setValue(chargingCabinetVM));
                            // read chargingCabinetVM.onRefreshListener
                            chargingCabinetVMOnRefreshListener = chargingCabinetVM.onRefreshListener;
                            // read chargingCabinetVM::showChangeBikePop
                            chargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener = (((mChargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener == null) ? (mChargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mChargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener).setValue(chargingCabinetVM));
                            // read chargingCabinetVM::openDoor
                            chargingCabinetVMOpenDoorAndroidViewViewOnClickListener = (((mChargingCabinetVMOpenDoorAndroidViewViewOnClickListener == null) ? (mChargingCabinetVMOpenDoorAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mChargingCabinetVMOpenDoorAndroidViewViewOnClickListener).setValue(chargingCabinetVM));
                        }
                }
                // Local id 4, bit 0x10: the colour for tvTemperatureNum. A missing field gives
                // colour value 0.
                if ((dirtyFlags & 0x1800010L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.batteryTemperatureTextColor
                            chargingCabinetVMBatteryTemperatureTextColor = chargingCabinetVM.batteryTemperatureTextColor;
                        }
                        updateRegistration(4, chargingCabinetVMBatteryTemperatureTextColor);


                        if (chargingCabinetVMBatteryTemperatureTextColor != null) {
                            // read chargingCabinetVM.batteryTemperatureTextColor.get()
                            chargingCabinetVMBatteryTemperatureTextColorGet = chargingCabinetVMBatteryTemperatureTextColor.get();
                        }
                }
                // Local id 5, bit 0x20: the derived boolean decides whether mlOpenDoor is enabled.
                if ((dirtyFlags & 0x1800020L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.openDoorStatus
                            chargingCabinetVMOpenDoorStatus = chargingCabinetVM.openDoorStatus;
                        }
                        // A null openDoorStatus is read as 0, so the door control stays enabled.
                        // For example, status 0 enables mlOpenDoor, and status 3 gives false and
                        // disables it.
                        updateRegistration(5, chargingCabinetVMOpenDoorStatus);


                        // read chargingCabinetVM.openDoorStatus.get() == 0
                        chargingCabinetVMOpenDoorStatusInt0 = ((chargingCabinetVMOpenDoorStatus != null) ? chargingCabinetVMOpenDoorStatus.get() : 0) == 0;
                    if((dirtyFlags & 0x1800020L) != 0) {
                        if(chargingCabinetVMOpenDoorStatusInt0) {
                                dirtyFlags |= 0x1000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000L;
                        }
                    }
                }
                // Local id 6, bit 0x40: an int image source for ivOpenDoorIcon, passed through
                // unchanged, with 0 when missing.
                if ((dirtyFlags & 0x1800040L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.openDoorIcon
                            chargingCabinetVMOpenDoorIcon = chargingCabinetVM.openDoorIcon;
                        }
                        updateRegistration(6, chargingCabinetVMOpenDoorIcon);


                        if (chargingCabinetVMOpenDoorIcon != null) {
                            // read chargingCabinetVM.openDoorIcon.get()
                            chargingCabinetVMOpenDoorIconGet = chargingCabinetVMOpenDoorIcon.get();
                        }
                }
                // Local id 7, bit 0x80: the text colour for tvOpenDoorText.
                if ((dirtyFlags & 0x1800080L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.openDoorTextColor
                            chargingCabinetVMOpenDoorTextColor = chargingCabinetVM.openDoorTextColor;
                        }
                        updateRegistration(7, chargingCabinetVMOpenDoorTextColor);


                        if (chargingCabinetVMOpenDoorTextColor != null) {
                            // read chargingCabinetVM.openDoorTextColor.get()
                            chargingCabinetVMOpenDoorTextColorGet = chargingCabinetVMOpenDoorTextColor.get();
                        }
                }
                // Local id 8, bit 0x100: the text for tvBatteryNum.
                if ((dirtyFlags & 0x1800100L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.batteryNum
                            chargingCabinetVMBatteryNum = chargingCabinetVM.batteryNum;
                        }
                        updateRegistration(8, chargingCabinetVMBatteryNum);


                        if (chargingCabinetVMBatteryNum != null) {
                            // read chargingCabinetVM.batteryNum.get()
                            chargingCabinetVMBatteryNumGet = chargingCabinetVMBatteryNum.get();
                        }
                }
                // Local id 9, bit 0x200: an int image source for ivBluetooth.
                if ((dirtyFlags & 0x1800200L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.bluetoothRes
                            chargingCabinetVMBluetoothRes = chargingCabinetVM.bluetoothRes;
                        }
                        updateRegistration(9, chargingCabinetVMBluetoothRes);


                        if (chargingCabinetVMBluetoothRes != null) {
                            // read chargingCabinetVM.bluetoothRes.get()
                            chargingCabinetVMBluetoothResGet = chargingCabinetVMBluetoothRes.get();
                        }
                }
                // Local id 10, bit 0x400: the text for tvOpenDoorText, applied after its colour
                // later in this method.
                if ((dirtyFlags & 0x1800400L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.openDoorText
                            chargingCabinetVMOpenDoorText = chargingCabinetVM.openDoorText;
                        }
                        updateRegistration(10, chargingCabinetVMOpenDoorText);


                        if (chargingCabinetVMOpenDoorText != null) {
                            // read chargingCabinetVM.openDoorText.get()
                            chargingCabinetVMOpenDoorTextGet = chargingCabinetVMOpenDoorText.get();
                        }
                }
                // 0x1812002 merges the bits of the three nested refresh observables (0x2, 0x2000,
                // 0x10000). smartRefreshStyle itself is a plain field and is never registered, so
                // replacing that object is noticed only on a VM swap or full invalidate.
                if ((dirtyFlags & 0x1812002L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.smartRefreshStyle
                            chargingCabinetVMSmartRefreshStyle = chargingCabinetVM.smartRefreshStyle;
                        }


                        // The inner masks split the merged one, so a change to one nested flag
                        // re-reads and re-registers only that flag.
                        if ((dirtyFlags & 0x1800002L) != 0) {

                                if (chargingCabinetVMSmartRefreshStyle != null) {
                                    // read chargingCabinetVM.smartRefreshStyle.autoRefresh
                                    chargingCabinetVMSmartRefreshStyleAutoRefresh = chargingCabinetVMSmartRefreshStyle.autoRefresh;
                                }
                                // Registers local id 1 even when smartRefreshStyle is null; that
                                // passes null and drops any earlier registration for the id.
                                updateRegistration(1, chargingCabinetVMSmartRefreshStyleAutoRefresh);


                                if (chargingCabinetVMSmartRefreshStyleAutoRefresh != null) {
                                    // read chargingCabinetVM.smartRefreshStyle.autoRefresh.get()
                                    chargingCabinetVMSmartRefreshStyleAutoRefreshGet = chargingCabinetVMSmartRefreshStyleAutoRefresh.get();
                                }
                        }
                        if ((dirtyFlags & 0x1802000L) != 0) {

                                if (chargingCabinetVMSmartRefreshStyle != null) {
                                    // read chargingCabinetVM.smartRefreshStyle.enableRefresh
                                    chargingCabinetVMSmartRefreshStyleEnableRefresh = chargingCabinetVMSmartRefreshStyle.enableRefresh;
                                }
                                // Local id 13: a null style or field leaves enableRefresh false
                                // when it is applied.
                                updateRegistration(13, chargingCabinetVMSmartRefreshStyleEnableRefresh);


                                if (chargingCabinetVMSmartRefreshStyleEnableRefresh != null) {
                                    // read chargingCabinetVM.smartRefreshStyle.enableRefresh.get()
                                    chargingCabinetVMSmartRefreshStyleEnableRefreshGet = chargingCabinetVMSmartRefreshStyleEnableRefresh.get();
                                }
                        }
                        if ((dirtyFlags & 0x1810000L) != 0) {

                                if (chargingCabinetVMSmartRefreshStyle != null) {
                                    // read chargingCabinetVM.smartRefreshStyle.finishRefresh
                                    chargingCabinetVMSmartRefreshStyleFinishRefresh = chargingCabinetVMSmartRefreshStyle.finishRefresh;
                                }
                                // Local id 16: a null style or field passes false to isRefresh
                                // when it is applied.
                                updateRegistration(16, chargingCabinetVMSmartRefreshStyleFinishRefresh);


                                if (chargingCabinetVMSmartRefreshStyleFinishRefresh != null) {
                                    // read chargingCabinetVM.smartRefreshStyle.finishRefresh.get()
                                    chargingCabinetVMSmartRefreshStyleFinishRefreshGet = chargingCabinetVMSmartRefreshStyleFinishRefresh.get();
                                }
                        }
                }
                // Local id 11, bit 0x800: the URL string for ivDevice, null when missing.
                if ((dirtyFlags & 0x1800800L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.deviceImageUrl
                            chargingCabinetVMDeviceImageUrl = chargingCabinetVM.deviceImageUrl;
                        }
                        updateRegistration(11, chargingCabinetVMDeviceImageUrl);


                        if (chargingCabinetVMDeviceImageUrl != null) {
                            // read chargingCabinetVM.deviceImageUrl.get()
                            chargingCabinetVMDeviceImageUrlGet = chargingCabinetVMDeviceImageUrl.get();
                        }
                }
                // Local id 12, bit 0x1000: the text shown in tvBattery.
                if ((dirtyFlags & 0x1801000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.chargeStatusText
                            chargingCabinetVMChargeStatusText = chargingCabinetVM.chargeStatusText;
                        }
                        updateRegistration(12, chargingCabinetVMChargeStatusText);


                        if (chargingCabinetVMChargeStatusText != null) {
                            // read chargingCabinetVM.chargeStatusText.get()
                            chargingCabinetVMChargeStatusTextGet = chargingCabinetVMChargeStatusText.get();
                        }
                }
                // Local id 14, bit 0x4000: one read feeds the same name into two text views.
                if ((dirtyFlags & 0x1804000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.cabinetName
                            chargingCabinetVMCabinetName = chargingCabinetVM.cabinetName;
                        }
                        updateRegistration(14, chargingCabinetVMCabinetName);


                        if (chargingCabinetVMCabinetName != null) {
                            // read chargingCabinetVM.cabinetName.get()
                            chargingCabinetVMCabinetNameGet = chargingCabinetVMCabinetName.get();
                        }
                }
                // Local id 15, bit 0x8000: the colour for tvBatteryNum, kept apart from its text
                // so either can refresh alone.
                if ((dirtyFlags & 0x1808000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.batteryNumTextColor
                            chargingCabinetVMBatteryNumTextColor = chargingCabinetVM.batteryNumTextColor;
                        }
                        updateRegistration(15, chargingCabinetVMBatteryNumTextColor);


                        if (chargingCabinetVMBatteryNumTextColor != null) {
                            // read chargingCabinetVM.batteryNumTextColor.get()
                            chargingCabinetVMBatteryNumTextColorGet = chargingCabinetVMBatteryNumTextColor.get();
                        }
                }
                // Local id 18, bit 0x40000: the status text for tvBluetooth.
                if ((dirtyFlags & 0x1840000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.strBleStatus
                            chargingCabinetVMStrBleStatus = chargingCabinetVM.strBleStatus;
                        }
                        updateRegistration(18, chargingCabinetVMStrBleStatus);


                        if (chargingCabinetVMStrBleStatus != null) {
                            // read chargingCabinetVM.strBleStatus.get()
                            chargingCabinetVMStrBleStatusGet = chargingCabinetVMStrBleStatus.get();
                        }
                }
                // Local id 19, bit 0x80000: an int image source that only replaces ivBattery's
                // image; that view's visibility comes from the combined battery mask instead.
                if ((dirtyFlags & 0x1880000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.batteryRes
                            chargingCabinetVMBatteryRes = chargingCabinetVM.batteryRes;
                        }
                        updateRegistration(19, chargingCabinetVMBatteryRes);


                        if (chargingCabinetVMBatteryRes != null) {
                            // read chargingCabinetVM.batteryRes.get()
                            chargingCabinetVMBatteryResGet = chargingCabinetVMBatteryRes.get();
                        }
                }
                // Local id 20, bit 0x100000: a null field counts as false, which shows
                // mboundView29 and hides the other three views.
                if ((dirtyFlags & 0x1900000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.isHasCabinet
                            chargingCabinetVMIsHasCabinet = chargingCabinetVM.isHasCabinet;
                        }
                        updateRegistration(20, chargingCabinetVMIsHasCabinet);


                        // Declared in the block rather than at the top because nothing after this
                        // block reads it.
                        boolean chargingCabinetVMIsHasCabinetGet = false;
                        if (chargingCabinetVMIsHasCabinet != null) {
                            // read chargingCabinetVM.isHasCabinet.get()
                            chargingCabinetVMIsHasCabinetGet = chargingCabinetVMIsHasCabinet.get();
                        }
                    if((dirtyFlags & 0x1900000L) != 0) {
                        if(chargingCabinetVMIsHasCabinetGet) {
                                dirtyFlags |= 0x4040000000L;
                        }
                        else {
                                dirtyFlags |= 0x2020000000L;
                        }
                    }


                        // read chargingCabinetVM.isHasCabinet.get() ? View.GONE : View.VISIBLE
                        chargingCabinetVMIsHasCabinetViewGONEViewVISIBLE = ((chargingCabinetVMIsHasCabinetGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                        // read chargingCabinetVM.isHasCabinet.get() ? View.VISIBLE : View.GONE
                        chargingCabinetVMIsHasCabinetViewVISIBLEViewGONE = ((chargingCabinetVMIsHasCabinetGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Local id 21, bit 0x200000: the text for tvCurrentChargeTime.
                if ((dirtyFlags & 0x1a00000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.currentChargeTime
                            chargingCabinetVMCurrentChargeTime = chargingCabinetVM.currentChargeTime;
                        }
                        updateRegistration(21, chargingCabinetVMCurrentChargeTime);


                        if (chargingCabinetVMCurrentChargeTime != null) {
                            // read chargingCabinetVM.currentChargeTime.get()
                            chargingCabinetVMCurrentChargeTimeGet = chargingCabinetVMCurrentChargeTime.get();
                        }
                }
                // Local id 22, bit 0x400000: one boolean sets the visibility of both mboundView28
                // and mboundView4.
                if ((dirtyFlags & 0x1c00000L) != 0) {
                        if (chargingCabinetVM != null) {
                            // read chargingCabinetVM.messageNumShow
                            chargingCabinetVMMessageNumShow = chargingCabinetVM.messageNumShow;
                        }
                        updateRegistration(22, chargingCabinetVMMessageNumShow);


                        boolean chargingCabinetVMMessageNumShowGet = false;
                        if (chargingCabinetVMMessageNumShow != null) {
                            // read chargingCabinetVM.messageNumShow.get()
                            chargingCabinetVMMessageNumShowGet = chargingCabinetVMMessageNumShow.get();
                        }
                    if((dirtyFlags & 0x1c00000L) != 0) {
                        if(chargingCabinetVMMessageNumShowGet) {
                                dirtyFlags |= 0x10000000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000000L;
                        }
                    }


                        // read chargingCabinetVM.messageNumShow.get() ? View.VISIBLE : View.INVISIBLE
                        chargingCabinetVMMessageNumShowViewVISIBLEViewINVISIBLE = ((chargingCabinetVMMessageNumShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
        }

        // Both stay false unless chargeStatus is read below, which hides both battery icons when
        // isHasBattery is false.
        boolean chargingCabinetVMChargeStatusInt0 = false;
        boolean chargingCabinetVMChargeStatusInt1 = false;
        // Runs only when isHasBattery was true in this pass, so chargeStatus is neither read nor
        // registered while there is no battery.
        if ((dirtyFlags & 0x40010000000L) != 0) {

                if (chargingCabinetVM != null) {
                    // read chargingCabinetVM.chargeStatus
                    chargingCabinetVMChargeStatus = chargingCabinetVM.chargeStatus;
                }
                // Registers local id 17 only on this path. Its bit 0x20000 then routes future
                // status changes back through the isHasBattery block.
                updateRegistration(17, chargingCabinetVMChargeStatus);


                // A null chargeStatus field counts as 0, which makes the == 0 test true.
                int chargingCabinetVMChargeStatusGet = 0;
                if (chargingCabinetVMChargeStatus != null) {
                    // read chargingCabinetVM.chargeStatus.get()
                    chargingCabinetVMChargeStatusGet = chargingCabinetVMChargeStatus.get();
                }

                if ((dirtyFlags & 0x10000000L) != 0) {
                        // read chargingCabinetVM.chargeStatus.get() == 0
                        chargingCabinetVMChargeStatusInt0 = chargingCabinetVMChargeStatusGet == 0;
                }
                if ((dirtyFlags & 0x40000000000L) != 0) {
                        // read chargingCabinetVM.chargeStatus.get() == 1
                        chargingCabinetVMChargeStatusInt1 = chargingCabinetVMChargeStatusGet == 1;
                }
        }

        // Combine isHasBattery with chargeStatus: each icon is VISIBLE only when the battery flag
        // is true and the status matches. Otherwise it is INVISIBLE.
        int chargingCabinetVMIsHasBatteryChargeStatusInt0ViewVISIBLEViewINVISIBLE = 0;
        int chargingCabinetVMIsHasBatteryChargeStatusInt1ViewVISIBLEViewINVISIBLE = 0;
        if ((dirtyFlags & 0x1820008L) != 0) {

                // read chargingCabinetVM.isHasBattery.get() ? chargingCabinetVM.chargeStatus.get() == 0 : false
                boolean chargingCabinetVMIsHasBatteryChargingCabinetVMChargeStatusInt0BooleanFalse = ((chargingCabinetVMIsHasBatteryGet) ? (chargingCabinetVMChargeStatusInt0) : (false));
                // read chargingCabinetVM.isHasBattery.get() ? chargingCabinetVM.chargeStatus.get() == 1 : false
                boolean chargingCabinetVMIsHasBatteryChargingCabinetVMChargeStatusInt1BooleanFalse = ((chargingCabinetVMIsHasBatteryGet) ? (chargingCabinetVMChargeStatusInt1) : (false));
            if((dirtyFlags & 0x1820008L) != 0) {
                if(chargingCabinetVMIsHasBatteryChargingCabinetVMChargeStatusInt0BooleanFalse) {
                        dirtyFlags |= 0x100000000000L;
                }
                else {
                        dirtyFlags |= 0x80000000000L;
                }
            }
            if((dirtyFlags & 0x1820008L) != 0) {
                if(chargingCabinetVMIsHasBatteryChargingCabinetVMChargeStatusInt1BooleanFalse) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }


                // For example, isHasBattery true with status 1 hides ivBattery and shows
                // ivBatteryCharge, status 0 does the opposite, and status 2 or no battery hides
                // both.
                chargingCabinetVMIsHasBatteryChargeStatusInt0ViewVISIBLEViewINVISIBLE = ((chargingCabinetVMIsHasBatteryChargingCabinetVMChargeStatusInt0BooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                chargingCabinetVMIsHasBatteryChargeStatusInt1ViewVISIBLEViewINVISIBLE = ((chargingCabinetVMIsHasBatteryChargingCabinetVMChargeStatusInt1BooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Apply phase: each block below reuses the mask that computed its values, so a view is
        // touched only when its inputs were recomputed in this pass.
        if ((dirtyFlags & 0x1800008L) != 0) {
            // api target 1

            this.clCabinet.setVisibility(chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE);
            // mboundView7 uses the inverse value, so it shows exactly when the battery views are
            // hidden.
            this.mboundView7.setVisibility(chargingCabinetVMIsHasBatteryViewINVISIBLEViewVISIBLE);
            this.tvBattery.setVisibility(chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE);
            this.tvCurrentChargeTime.setVisibility(chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE);
            this.tvCurrentChargeTimeHint.setVisibility(chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE);
            this.tvLeftChargeTime.setVisibility(chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE);
            this.tvLeftChargeTimeHint.setVisibility(chargingCabinetVMIsHasBatteryViewVISIBLEViewINVISIBLE);
        }
        // Four views switch together from the single isHasCabinet read above.
        if ((dirtyFlags & 0x1900000L) != 0) {
            // api target 1

            this.clMessage.setVisibility(chargingCabinetVMIsHasCabinetViewVISIBLEViewGONE);
            this.clMessage1.setVisibility(chargingCabinetVMIsHasCabinetViewVISIBLEViewGONE);
            this.mboundView29.setVisibility(chargingCabinetVMIsHasCabinetViewGONEViewVISIBLE);
            this.smartRefreshLayout.setVisibility(chargingCabinetVMIsHasCabinetViewVISIBLEViewGONE);
        }
        // Re-applied only on a VM swap or full invalidate. The same cached listener serves both
        // message containers, and a second one serves both name texts.
        if ((dirtyFlags & 0x1800000L) != 0) {
            // api target 1

            this.clMessageBottom.setOnClickListener(chargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener);
            this.clMessageTop.setOnClickListener(chargingCabinetVMOpenCabinetMessageAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(chargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener);
            this.mboundView26.setOnClickListener(chargingCabinetVMShowChangeBikePopAndroidViewViewOnClickListener);
            this.mboundView30.setOnClickListener(chargingCabinetVMStartScanCodeActivityAndroidViewViewOnClickListener);
            this.mlOpenDoor.setOnClickListener(chargingCabinetVMOpenDoorAndroidViewViewOnClickListener);
            // Passes the VM's adapter with the fixed arguments 0 and false; a null VM passes a
            // null adapter.
            RecyclerViewBindingAdapter.layoutManager(this.rvFunction, 0, false, chargingCabinetVMCabinetHomeFunctionAdapter);
            // Passes null as the second listener, so only the refresh listener from the VM is
            // supplied.
            RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.smartRefreshLayout, chargingCabinetVMOnRefreshListener, null);
        }
        // Runs on chargeStatus changes as well as isHasBattery changes, because both icon
        // visibilities depend on the two values together.
        if ((dirtyFlags & 0x1820008L) != 0) {
            // api target 1

            this.ivBattery.setVisibility(chargingCabinetVMIsHasBatteryChargeStatusInt0ViewVISIBLEViewINVISIBLE);
            this.ivBatteryCharge.setVisibility(chargingCabinetVMIsHasBatteryChargeStatusInt1ViewVISIBLEViewINVISIBLE);
        }
        // Sets ivBattery's image only; its visibility above has its own mask, so each can change
        // without the other.
        if ((dirtyFlags & 0x1880000L) != 0) {
            // api target 1

            ImageBindingAdapter.loadImageSrc(this.ivBattery, chargingCabinetVMBatteryResGet);
        }
        if ((dirtyFlags & 0x1800200L) != 0) {
            // api target 1

            ImageBindingAdapter.loadImageSrc(this.ivBluetooth, chargingCabinetVMBluetoothResGet);
        }
        // Passes the URL with two zero arguments; a null URL is passed on as it is.
        if ((dirtyFlags & 0x1800800L) != 0) {
            // api target 1

            ImageBindingAdapter.loadImage(this.ivDevice, chargingCabinetVMDeviceImageUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x1800040L) != 0) {
            // api target 1

            ImageBindingAdapter.loadImageSrc(this.ivOpenDoorIcon, chargingCabinetVMOpenDoorIconGet);
        }
        // Both name views receive the same string from one read.
        if ((dirtyFlags & 0x1804000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView2, chargingCabinetVMCabinetNameGet);
            TextViewBindingAdapter.setText(this.mboundView26, chargingCabinetVMCabinetNameGet);
        }
        // One boolean drives both views, INVISIBLE when false, so they keep their space in the
        // layout.
        if ((dirtyFlags & 0x1c00000L) != 0) {
            // api target 1

            this.mboundView28.setVisibility(chargingCabinetVMMessageNumShowViewVISIBLEViewINVISIBLE);
            this.mboundView4.setVisibility(chargingCabinetVMMessageNumShowViewVISIBLEViewINVISIBLE);
        }
        // Enabled only when openDoorStatus equals 0 or the field is missing; any other value
        // disables the control that opens the door.
        if ((dirtyFlags & 0x1800020L) != 0) {
            // api target 1

            this.mlOpenDoor.setEnabled(chargingCabinetVMOpenDoorStatusInt0);
        }
        // Each refresh flag is applied by its own call under its own bit, so changing one does not
        // re-apply the other two.
        if ((dirtyFlags & 0x1800002L) != 0) {
            // api target 1

            RefreshBindingAdapter.autoRefresh(this.smartRefreshLayout, chargingCabinetVMSmartRefreshStyleAutoRefreshGet);
        }
        if ((dirtyFlags & 0x1802000L) != 0) {
            // api target 1

            RefreshBindingAdapter.enableRefresh(this.smartRefreshLayout, chargingCabinetVMSmartRefreshStyleEnableRefreshGet);
        }
        // Passes finishRefresh's value to isRefresh, which is defaulted to false when the style or
        // field is null.
        if ((dirtyFlags & 0x1810000L) != 0) {
            // api target 1

            RefreshBindingAdapter.isRefresh(this.smartRefreshLayout, chargingCabinetVMSmartRefreshStyleFinishRefreshGet);
        }
        if ((dirtyFlags & 0x1801000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvBattery, chargingCabinetVMChargeStatusTextGet);
        }
        // The colour is applied from its own bit, 0x8000, independent of the text set just below.
        if ((dirtyFlags & 0x1808000L) != 0) {
            // api target 1

            CommonBindingAdapter.setTextColor(this.tvBatteryNum, chargingCabinetVMBatteryNumTextColorGet);
        }
        if ((dirtyFlags & 0x1800100L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvBatteryNum, chargingCabinetVMBatteryNumGet);
        }
        if ((dirtyFlags & 0x1840000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvBluetooth, chargingCabinetVMStrBleStatusGet);
        }
        if ((dirtyFlags & 0x1a00000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvCurrentChargeTime, chargingCabinetVMCurrentChargeTimeGet);
        }
        if ((dirtyFlags & 0x1800001L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvLeftChargeTime, chargingCabinetVMLeftChargeTimeGet);
        }
        // Colour and text of tvOpenDoorText have separate bits, 0x80 and 0x400; the colour call
        // comes first.
        if ((dirtyFlags & 0x1800080L) != 0) {
            // api target 1

            CommonBindingAdapter.setTextColor(this.tvOpenDoorText, chargingCabinetVMOpenDoorTextColorGet);
        }
        if ((dirtyFlags & 0x1800400L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvOpenDoorText, chargingCabinetVMOpenDoorTextGet);
        }
        // Text for tvTemperatureNum; its colour follows under bit 0x10.
        if ((dirtyFlags & 0x1800004L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvTemperatureNum, chargingCabinetVMBatteryTemperatureGet);
        }
        if ((dirtyFlags & 0x1800010L) != 0) {
            // api target 1

            CommonBindingAdapter.setTextColor(this.tvTemperatureNum, chargingCabinetVMBatteryTemperatureTextColorGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The VM that receives the click; it is replaced on each rebind that has a non-null VM.
         */
        public com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value;
        /**
         * Returns null for a null VM so the caller installs no listener; otherwise it returns
         * this, now holding the new VM.
         */
        public OnClickListenerImpl setValue(com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here because this instance reaches a view only after setValue
            // returned it for a non-null VM. The clicked view is forwarded unchanged.
            this.value.openCabinetMessage(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding the click to startScanCodeActivity.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value;
        public OnClickListenerImpl1 setValue(com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, which is mboundView30 in this binding.
            this.value.startScanCodeActivity(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to showChangeBikePop; this one instance is shared by the two name
     * text views.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value;
        public OnClickListenerImpl2 setValue(com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The argument tells the VM which of the two name views was clicked.
            this.value.showChangeBikePop(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to openDoor, for the view whose enabled state follows
     * openDoorStatus.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value;
        public OnClickListenerImpl3 setValue(com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Is reached only while mlOpenDoor is enabled, which requires openDoorStatus to equal
            // 0 or the field to be missing.
            this.value.openDoor(arg0); 
        }
    }
}
