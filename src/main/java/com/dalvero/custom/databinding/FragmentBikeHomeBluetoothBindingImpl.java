/*
 * Binds a bike-home screen layout to a BikeHomeBluetoothVM. It maps the inflated views into
 * fields, watches 25 observable values on the view model, and pushes their current values into
 * visibility, text, images, click listeners and pull-to-refresh state. Each observable owns one
 * bit of mDirtyFlags: local id n sets bit 1<<n, bit 25 (0x2000000) marks a new view model and bit
 * 26 (0x4000000) a full invalidation. onFieldChange and setBikeHomeBluetoothVM only set bits and
 * request a rebind. executeBindings later takes and clears those bits under the object lock,
 * re-reads only the flagged values, re-registers their observers, and touches only the views those
 * bits feed.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.dalvero.custom.bindAdapter.ViewBindingAdapter;
import com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter;
import com.dalvero.custom.review.adapter.AdBannerAdapter;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bindAdapter.CommonBindingAdapter;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;
import com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter;
import com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import net.sytaren.engine.map.R;

/**
 * Concrete binding whose view fields come from the parent class's constructor. The state it owns
 * is the view model reference, the dirty-bit word and four cached click listeners; the binding
 * machinery drives it through setVariable, onFieldChange and executeBindings.
 */
public class FragmentBikeHomeBluetoothBindingImpl extends FragmentBikeHomeBluetoothBinding {

    /**
     * Left null, so mapBindings gets no include table. The included header and line layouts are
     * instead wrapped by hand in the constructor from the raw views in slots 22, 23 and 24.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots in the bindings array for views that carry an id. mapBindings
     * uses it to drop each view with one of these ids into the listed slot while walking the tree.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put pairs an id with its slot. For example, the view with id view_line goes to slot
        // 23, which the constructor then wraps as a ViewLineBikeHomeBinding before passing it to
        // the parent constructor.
        sViewsWithIds.put(R.id.view_line, 23);
        sViewsWithIds.put(R.id.sb_control_social_door, 25);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.iv_bg, 26);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 27);
        sViewsWithIds.put(R.id.llBreakdown, 28);
        sViewsWithIds.put(R.id.break_down_speakers, 29);
        sViewsWithIds.put(R.id.break_down_battery, 30);
        sViewsWithIds.put(R.id.break_down_keys, 31);
        sViewsWithIds.put(R.id.break_down_body, 32);
        sViewsWithIds.put(R.id.break_down_other, 33);
    }

    /**
     * Header binding wrapped from the view in slot 22. It stays null when mapBindings left that
     * slot empty, so any use of it must check for null first.
     */
    public final ViewRefreshHeaderBinding mboundView0;
    /**
     * Second ViewLineBikeHomeBinding, built from slot 24 rather than slot 23. Like the header, it
     * is null when that slot is empty.
     */
    public final ViewLineBikeHomeBinding mboundView41;
    /**
     * Shows bikeName (local id 9) and calls clickSelectBike on tap. Both are applied in
     * executeBindings under different bits, so a name change does not rebind the listener.
     */
    public final AppCompatTextView mboundView1;
    /**
     * Visibility follows isShowActivate, switching between VISIBLE and INVISIBLE so its layout
     * space is kept. A tap goes to onClickDuduActivate through the OnClickListenerImpl1 wrapper.
     */
    public final AppCompatTextView mboundView12;
    /**
     * Shown or collapsed (GONE) by isShowBikeControl, local id 23, bit 0x800000.
     */
    public final ConstraintLayout mboundView13;
    /**
     * Image comes from the integer resource in fortifyImageRes, local id 3. It is reloaded only
     * when bit 0x8 or one of the view-model or full-invalidation bits is set.
     */
    public final AppCompatImageView mboundView16;
    /**
     * Receives both fortifyText and fortifyTextColor. Each has its own bit (0x2000 and 0x40), so
     * changing the colour alone does not resend the text.
     */
    public final AppCompatTextView mboundView17;
    /**
     * Visibility follows messageNumShow, using INVISIBLE rather than GONE so the surrounding
     * layout does not shift.
     */
    public final AppCompatTextView mboundView3;
    public final LinearLayoutCompat mboundView4;
    // listeners
    public OnClickListenerImpl mBikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener;
    /**
     * These fields cache one click-listener wrapper per view-model method. Each wrapper is created
     * on the first bind with a non-null view model and reused after that; later binds only swap
     * its target through setValue.
     */
    public OnClickListenerImpl1 mBikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mBikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mBikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the word with the single full-invalidation bit.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and fills a 34-slot array. Slots are taken from the
     * layout's binding markers and from sViewsWithIds; a slot with no matching view is left null.
     */
    public FragmentBikeHomeBluetoothBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each slot to its widget type and hands them to the parent constructor in its declared
     * order. Because of this, slot numbers here must stay aligned with the layout and with the
     * sViewsWithIds table.
     */
    public FragmentBikeHomeBluetoothBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 25 is the number of observable local ids this binding tracks. It matches cases 0 to
        // 24 in onFieldChange, and the parent uses it to size its table of per-id observer
        // registrations.
        super(bindingComponent, root, 25
                , (Banner) bindings[20]
                , (ConstraintLayout) bindings[25]
                , (LinearLayoutCompat) bindings[2]
                , (ConstraintLayout) bindings[31]
                , (ConstraintLayout) bindings[28]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[26]
                , (AppCompatImageView) bindings[29]
                , (AppCompatImageView) bindings[7]
                , (AppCompatImageView) bindings[11]
                , (AppCompatImageView) bindings[9]
                , (LinearLayoutCompat) bindings[18]
                , (LinearLayoutCompat) bindings[15]
                , (LinearLayoutCompat) bindings[19]
                , (RecyclerView) bindings[21]
                , (NestedScrollView) bindings[27]
                , (ShadowLayout) bindings[14]
                , (SlideToggleView) bindings[33]
                , (SmartRefreshLayout) bindings[0]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[32]
                , (AppCompatTextView) bindings[30]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[8]
                , (null != (bindings[23]) ? ViewLineBikeHomeBinding.bind((android.view.View) bindings[23]) : null)
        );
        // mapBindings finds bound views through their tags. Clearing the tags once the views are
        // mapped leaves each view's tag slot empty for other use.
        this.banner.setTag(null);
        this.clMessageTop.setTag(null);
        this.ivBattery.setTag(null);
        this.ivBikeUrl.setTag(null);
        this.ivConnect.setTag(null);
        this.ivGps.setTag(null);
        this.llFindBike.setTag(null);
        this.llFortify.setTag(null);
        this.llSaddle.setTag(null);
        // Wraps the header view only if mapBindings found one in slot 22; otherwise the field
        // stays null.
        this.mboundView0 = (null != (bindings[22]) ? ViewRefreshHeaderBinding.bind((android.view.View) bindings[22]) : null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ConstraintLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView16 = (AppCompatImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (AppCompatTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayoutCompat) bindings[4];
        this.mboundView4.setTag(null);
        // Same wrapping for slot 24, giving a second line binding separate from the one built from
        // slot 23 for the parent.
        this.mboundView41 = (null != (bindings[24]) ? ViewLineBikeHomeBinding.bind((android.view.View) bindings[24]) : null);
        this.rvFunction.setTag(null);
        this.slSlide.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvBattery.setTag(null);
        this.tvBluetooth.setTag(null);
        this.tvGps.setTag(null);
        // Associates this binding with the root view, so a later lookup of the binding from that
        // view finds this instance.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind. Without this call the views would
        // keep their layout defaults until some observable changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any field bits already pending are dropped, but none
                // are lost in effect, because bit 26 alone makes every block re-read its value.
                mDirtyFlags = 0x4000000L;
        }
        // Schedules executeBindings instead of running it now. Several changes made before the
        // pass are therefore merged into one update.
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
        if (12 == variableId) {
            setBikeHomeBluetoothVM((com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM) variable);
        }
        else {
            // Any other id is rejected with false, so the caller can tell the variable is not part
            // of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the view model. The old observers are not dropped here; executeBindings later calls
     * updateRegistration with the new model's observables, which moves each local id onto the new
     * object.
     */
    public void setBikeHomeBluetoothVM(com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM BikeHomeBluetoothVM) {
        this.mBikeHomeBluetoothVM = BikeHomeBluetoothVM;
        synchronized(this) {
            // Bit 25 (0x2000000) is part of every block mask. A new view model therefore re-reads
            // all 25 observables, the adapters and the four click listeners.
            mDirtyFlags |= 0x2000000L;
        }
        // Tells anything observing this binding that variable 12 changed, before the rebind is
        // requested.
        notifyPropertyChanged(12);
        // Only schedules the rebind. Views keep their old values until executeBindings runs.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeHomeBluetoothVMIsShowGps((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeBikeHomeBluetoothVMBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBikeHomeBluetoothVMIsShowSaddle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeBikeHomeBluetoothVMFortifyImageRes((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeBikeHomeBluetoothVMGpsRes((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeBikeHomeBluetoothVMSmartRefreshStyleAutoRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeBikeHomeBluetoothVMFortifyTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeBikeHomeBluetoothVMIsShowBluetooth((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeBikeHomeBluetoothVMSmartRefreshStyleEnableRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeBikeHomeBluetoothVMBikeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeBikeHomeBluetoothVMBatteryRes((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeBikeHomeBluetoothVMIsShowFindBike((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeBikeHomeBluetoothVMBleConnectStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeBikeHomeBluetoothVMFortifyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeBikeHomeBluetoothVMIsShowPower((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeBikeHomeBluetoothVMBatteryElectric((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeBikeHomeBluetoothVMSmartRefreshStyleFinishRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeBikeHomeBluetoothVMIsShowADBanner((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeBikeHomeBluetoothVMIsShowBatteryElectric((androidx.databinding.ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeBikeHomeBluetoothVMBleRes((androidx.databinding.ObservableInt) object, fieldId);
            case 20 :
                return onChangeBikeHomeBluetoothVMIsShowFortify((androidx.databinding.ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeBikeHomeBluetoothVMMessageNumShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 22 :
                return onChangeBikeHomeBluetoothVMIsHasCar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeBikeHomeBluetoothVMIsShowBikeControl((androidx.databinding.ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeBikeHomeBluetoothVMIsShowActivate((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An id outside 0 to 24 has no registration here, so it does not request a rebind.
        return false;
    }
    /**
     * Each onChange handler reacts only when fieldId is 0, which is the whole-value change that
     * ObservableBoolean, ObservableInt and ObservableField send from set(). Returning true makes
     * the framework request a rebind; false ignores the event.
     */
    public final boolean onChangeBikeHomeBluetoothVMIsShowGps(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowGps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is local id 0 (1<<0). The ivGps and tvGps visibility block checks it
                    // together with bits 25 and 26.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A new bikeUrl string sets bit 0x2, which later triggers ImageBindingAdapter.loadImage on
     * ivBikeUrl with the new address.
     */
    public final boolean onChangeBikeHomeBluetoothVMBikeUrl(androidx.databinding.ObservableField<java.lang.String> BikeHomeBluetoothVMBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowSaddle(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowSaddle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMFortifyImageRes(androidx.databinding.ObservableInt BikeHomeBluetoothVMFortifyImageRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMGpsRes(androidx.databinding.ObservableInt BikeHomeBluetoothVMGpsRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The three smartRefreshStyle handlers (ids 5, 8 and 16) watch observables nested one level
     * deeper, inside the view model's smartRefreshStyle object. Their bits are grouped into one
     * outer mask in executeBindings.
     */
    public final boolean onChangeBikeHomeBluetoothVMSmartRefreshStyleAutoRefresh(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMSmartRefreshStyleAutoRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMFortifyTextColor(androidx.databinding.ObservableInt BikeHomeBluetoothVMFortifyTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowBluetooth(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowBluetooth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMSmartRefreshStyleEnableRefresh(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMSmartRefreshStyleEnableRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMBikeName(androidx.databinding.ObservableField<java.lang.String> BikeHomeBluetoothVMBikeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 (local id 10) only reloads the battery icon image. The battery icon's visibility
     * hangs on bit 0x40000 instead.
     */
    public final boolean onChangeBikeHomeBluetoothVMBatteryRes(androidx.databinding.ObservableInt BikeHomeBluetoothVMBatteryRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowFindBike(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowFindBike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMBleConnectStatusText(androidx.databinding.ObservableField<java.lang.String> BikeHomeBluetoothVMBleConnectStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMFortifyText(androidx.databinding.ObservableField<java.lang.String> BikeHomeBluetoothVMFortifyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowPower(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowPower, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMBatteryElectric(androidx.databinding.ObservableField<java.lang.String> BikeHomeBluetoothVMBatteryElectric, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMSmartRefreshStyleFinishRefresh(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMSmartRefreshStyleFinishRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowADBanner(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowADBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowBatteryElectric(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowBatteryElectric, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 (local id 19) reloads the ivConnect image. ivConnect's visibility is driven
     * separately by isShowBluetooth at bit 0x80.
     */
    public final boolean onChangeBikeHomeBluetoothVMBleRes(androidx.databinding.ObservableInt BikeHomeBluetoothVMBleRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowFortify(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowFortify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMMessageNumShow(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMMessageNumShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400000 (local id 22) controls whether the whole smartRefreshLayout is shown or
     * collapsed with GONE.
     */
    public final boolean onChangeBikeHomeBluetoothVMIsHasCar(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsHasCar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeHomeBluetoothVMIsShowBikeControl(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowBikeControl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000000 is local id 24, the bit directly below the view-model bit. That is why its
     * block mask is 0x7000000 (0x1000000 + 0x2000000 + 0x4000000) rather than the 0x60xxxxx form
     * the other blocks use.
     */
    public final boolean onChangeBikeHomeBluetoothVMIsShowActivate(androidx.databinding.ObservableBoolean BikeHomeBluetoothVMIsShowActivate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking the copy and zeroing the field under one lock means a change reported during this
        // pass sets a fresh bit and leads to another pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so this whole pass works against one
        // consistent reference even if the field is replaced meanwhile.
        BikeHomeBluetoothVM bikeHomeBluetoothVM = mBikeHomeBluetoothVM;
        // Defaults apply when the view model or an observable is null. Texts become null, resource
        // ints 0, refresh flags false, and listeners and adapters null, which detaches them from
        // the views.
        OnRefreshListener bikeHomeBluetoothVMOnRefreshListener = null;
        BikeHomeFunctionAdapter bikeHomeBluetoothVMBikeHomeFunctionAdapter = null;
        AdBannerAdapter bikeHomeBluetoothVMAdBannerAdapter = null;
        OnClickListenerImpl bikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 bikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 bikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 bikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener = null;
        java.lang.String bikeHomeBluetoothVMBikeUrlGet = null;
        java.lang.String bikeHomeBluetoothVMBikeNameGet = null;
        java.lang.String bikeHomeBluetoothVMBleConnectStatusTextGet = null;
        java.lang.String bikeHomeBluetoothVMFortifyTextGet = null;
        java.lang.String bikeHomeBluetoothVMBatteryElectricGet = null;
        int bikeHomeBluetoothVMFortifyImageResGet = 0;
        int bikeHomeBluetoothVMGpsResGet = 0;
        int bikeHomeBluetoothVMFortifyTextColorGet = 0;
        int bikeHomeBluetoothVMBatteryResGet = 0;
        int bikeHomeBluetoothVMBleResGet = 0;
        boolean bikeHomeBluetoothVMSmartRefreshStyleAutoRefreshGet = false;
        boolean bikeHomeBluetoothVMSmartRefreshStyleEnableRefreshGet = false;
        boolean bikeHomeBluetoothVMSmartRefreshStyleFinishRefreshGet = false;
        int bikeHomeBluetoothVMIsShowGpsViewVISIBLEViewINVISIBLE = 0;
        int bikeHomeBluetoothVMIsShowSaddleViewVISIBLEViewGONE = 0;
        int bikeHomeBluetoothVMIsShowBluetoothViewVISIBLEViewINVISIBLE = 0;
        int bikeHomeBluetoothVMIsShowFindBikeViewVISIBLEViewGONE = 0;
        int bikeHomeBluetoothVMIsShowPowerViewVISIBLEViewINVISIBLE = 0;
        int bikeHomeBluetoothVMIsShowADBannerViewVISIBLEViewGONE = 0;
        int bikeHomeBluetoothVMIsShowBatteryElectricViewVISIBLEViewINVISIBLE = 0;
        int bikeHomeBluetoothVMIsShowFortifyViewVISIBLEViewGONE = 0;
        int bikeHomeBluetoothVMMessageNumShowViewVISIBLEViewINVISIBLE = 0;
        int bikeHomeBluetoothVMIsHasCarViewVISIBLEViewGONE = 0;
        int bikeHomeBluetoothVMIsShowBikeControlViewVISIBLEViewGONE = 0;
        int bikeHomeBluetoothVMIsShowActivateViewVISIBLEViewINVISIBLE = 0;

        // 0x7ffffff covers bits 0 to 26: all 25 field bits plus the view-model and
        // full-invalidation bits. If none of these are set, every read is skipped.
        if ((dirtyFlags & 0x7ffffffL) != 0) {


            // Mask 0x6000001 is bit 0 plus bits 25 and 26. The GPS flag is re-read when it
            // changed, when the view model was swapped, or after invalidateAll.
            if ((dirtyFlags & 0x6000001L) != 0) {

                        // read BikeHomeBluetoothVM.isShowGps
                        ObservableBoolean bikeHomeBluetoothVMIsShowGps = null;
                        // With a null view model the observable stays null, the flag below stays
                        // false, and the GPS icon and text end up INVISIBLE.
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowGps = bikeHomeBluetoothVM.isShowGps;
                        }
                        // Registers this binding as observer of the current isShowGps under local
                        // id 0, replacing any earlier registration for that id. Passing null just
                        // drops the old one, so a swapped-out view model stops triggering rebinds.
                        updateRegistration(0, bikeHomeBluetoothVMIsShowGps);

                        boolean bikeHomeBluetoothVMIsShowGpsGet = false;
                        if (bikeHomeBluetoothVMIsShowGps != null) {
                            // read BikeHomeBluetoothVM.isShowGps.get()
                            bikeHomeBluetoothVMIsShowGpsGet = bikeHomeBluetoothVMIsShowGps.get();
                        }
                if((dirtyFlags & 0x6000001L) != 0) {
                    if(bikeHomeBluetoothVMIsShowGpsGet) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }
                        // read BikeHomeBluetoothVM.isShowGps.get() ? View.VISIBLE : View.INVISIBLE
                        bikeHomeBluetoothVMIsShowGpsViewVISIBLEViewINVISIBLE = ((bikeHomeBluetoothVMIsShowGpsGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Runs only on a new view model or full invalidation. The refresh listener, the two
            // adapters and the four click targets are plain fields, not observables, so nothing
            // else signals that they changed.
            if ((dirtyFlags & 0x6000000L) != 0) {

                // Each cached wrapper is created on first use and pointed at the current view
                // model. setValue returns the wrapper itself, or null when given null; with a null
                // model this whole branch is skipped and every local stays null.
                if (bikeHomeBluetoothVM != null) {
                        // read BikeHomeBluetoothVM.onRefreshListener
                        bikeHomeBluetoothVMOnRefreshListener = bikeHomeBluetoothVM.onRefreshListener;
                        // read BikeHomeBluetoothVM.bikeHomeFunctionAdapter
                        bikeHomeBluetoothVMBikeHomeFunctionAdapter = bikeHomeBluetoothVM.bikeHomeFunctionAdapter;
                        // read BikeHomeBluetoothVM::go2CarTypePresentation
                        bikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener = (((mBikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener == null) ? (mBikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mBikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener).setValue(bikeHomeBluetoothVM));
                        // read BikeHomeBluetoothVM.adBannerAdapter
                        bikeHomeBluetoothVMAdBannerAdapter = bikeHomeBluetoothVM.adBannerAdapter;
                        // read BikeHomeBluetoothVM::onClickDuduActivate
                        bikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener = (((mBikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener == null) ? (mBikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mBikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener).setValue(bikeHomeBluetoothVM));
                        // read BikeHomeBluetoothVM::onClick
                        bikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener = (((mBikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener == null) ? (mBikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mBikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener).setValue(bikeHomeBluetoothVM));
                        // read BikeHomeBluetoothVM::clickSelectBike
                        bikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener = (((mBikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener == null) ? (mBikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mBikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener).setValue(bikeHomeBluetoothVM));
                }
            }
            // The URL string is only read here; the image load happens in the apply phase under
            // the same 0x6000002 mask.
            if ((dirtyFlags & 0x6000002L) != 0) {

                        // read BikeHomeBluetoothVM.bikeUrl
                        ObservableField<java.lang.String> bikeHomeBluetoothVMBikeUrl = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMBikeUrl = bikeHomeBluetoothVM.bikeUrl;
                        }
                        // Local id 1 matches case 1 in onFieldChange, so a later set() on bikeUrl
                        // sets bit 0x2.
                        updateRegistration(1, bikeHomeBluetoothVMBikeUrl);


                        if (bikeHomeBluetoothVMBikeUrl != null) {
                            // read BikeHomeBluetoothVM.bikeUrl.get()
                            bikeHomeBluetoothVMBikeUrlGet = bikeHomeBluetoothVMBikeUrl.get();
                        }
            }
            // The saddle flag maps to GONE rather than INVISIBLE, so a hidden llSaddle gives its
            // space to the other buttons.
            if ((dirtyFlags & 0x6000004L) != 0) {

                        // read BikeHomeBluetoothVM.isShowSaddle
                        ObservableBoolean bikeHomeBluetoothVMIsShowSaddle = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowSaddle = bikeHomeBluetoothVM.isShowSaddle;
                        }
                        updateRegistration(2, bikeHomeBluetoothVMIsShowSaddle);

                        boolean bikeHomeBluetoothVMIsShowSaddleGet = false;
                        if (bikeHomeBluetoothVMIsShowSaddle != null) {
                            // read BikeHomeBluetoothVM.isShowSaddle.get()
                            bikeHomeBluetoothVMIsShowSaddleGet = bikeHomeBluetoothVMIsShowSaddle.get();
                        }
                if((dirtyFlags & 0x6000004L) != 0) {
                    if(bikeHomeBluetoothVMIsShowSaddleGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                        // read BikeHomeBluetoothVM.isShowSaddle.get() ? View.VISIBLE : View.GONE
                        bikeHomeBluetoothVMIsShowSaddleViewVISIBLEViewGONE = ((bikeHomeBluetoothVMIsShowSaddleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Reads the fortify icon resource. A null observable leaves 0, which is what gets
            // passed to loadImageSrc for mboundView16.
            if ((dirtyFlags & 0x6000008L) != 0) {

                        // read BikeHomeBluetoothVM.fortifyImageRes
                        ObservableInt bikeHomeBluetoothVMFortifyImageRes = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMFortifyImageRes = bikeHomeBluetoothVM.fortifyImageRes;
                        }
                        updateRegistration(3, bikeHomeBluetoothVMFortifyImageRes);


                        if (bikeHomeBluetoothVMFortifyImageRes != null) {
                            // read BikeHomeBluetoothVM.fortifyImageRes.get()
                            bikeHomeBluetoothVMFortifyImageResGet = bikeHomeBluetoothVMFortifyImageRes.get();
                        }
            }
            // Reads the GPS icon resource under bit 0x10. Because it has its own bit, an icon
            // change does not re-run the GPS visibility block, and a visibility change does not
            // re-run this one.
            if ((dirtyFlags & 0x6000010L) != 0) {

                        // read BikeHomeBluetoothVM.gpsRes
                        ObservableInt bikeHomeBluetoothVMGpsRes = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMGpsRes = bikeHomeBluetoothVM.gpsRes;
                        }
                        updateRegistration(4, bikeHomeBluetoothVMGpsRes);


                        if (bikeHomeBluetoothVMGpsRes != null) {
                            // read BikeHomeBluetoothVM.gpsRes.get()
                            bikeHomeBluetoothVMGpsResGet = bikeHomeBluetoothVMGpsRes.get();
                        }
            }
            // The colour int is kept apart from fortifyText so CommonBindingAdapter.setTextColor
            // runs only when the colour or the model changes.
            if ((dirtyFlags & 0x6000040L) != 0) {

                        // read BikeHomeBluetoothVM.fortifyTextColor
                        ObservableInt bikeHomeBluetoothVMFortifyTextColor = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMFortifyTextColor = bikeHomeBluetoothVM.fortifyTextColor;
                        }
                        updateRegistration(6, bikeHomeBluetoothVMFortifyTextColor);


                        if (bikeHomeBluetoothVMFortifyTextColor != null) {
                            // read BikeHomeBluetoothVM.fortifyTextColor.get()
                            bikeHomeBluetoothVMFortifyTextColorGet = bikeHomeBluetoothVMFortifyTextColor.get();
                        }
            }
            // The Bluetooth flag drives both ivConnect and tvBluetooth, using INVISIBLE to hold
            // their space.
            if ((dirtyFlags & 0x6000080L) != 0) {

                        // read BikeHomeBluetoothVM.isShowBluetooth
                        ObservableBoolean bikeHomeBluetoothVMIsShowBluetooth = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowBluetooth = bikeHomeBluetoothVM.isShowBluetooth;
                        }
                        updateRegistration(7, bikeHomeBluetoothVMIsShowBluetooth);

                        boolean bikeHomeBluetoothVMIsShowBluetoothGet = false;
                        if (bikeHomeBluetoothVMIsShowBluetooth != null) {
                            // read BikeHomeBluetoothVM.isShowBluetooth.get()
                            bikeHomeBluetoothVMIsShowBluetoothGet = bikeHomeBluetoothVMIsShowBluetooth.get();
                        }
                if((dirtyFlags & 0x6000080L) != 0) {
                    if(bikeHomeBluetoothVMIsShowBluetoothGet) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                        // read BikeHomeBluetoothVM.isShowBluetooth.get() ? View.VISIBLE : View.INVISIBLE
                        bikeHomeBluetoothVMIsShowBluetoothViewVISIBLEViewINVISIBLE = ((bikeHomeBluetoothVMIsShowBluetoothGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Reads the bike name shown in mboundView1 under bit 0x200. A null observable or null
            // model leaves the text null.
            if ((dirtyFlags & 0x6000200L) != 0) {

                        // read BikeHomeBluetoothVM.bikeName
                        ObservableField<java.lang.String> bikeHomeBluetoothVMBikeName = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMBikeName = bikeHomeBluetoothVM.bikeName;
                        }
                        updateRegistration(9, bikeHomeBluetoothVMBikeName);


                        if (bikeHomeBluetoothVMBikeName != null) {
                            // read BikeHomeBluetoothVM.bikeName.get()
                            bikeHomeBluetoothVMBikeNameGet = bikeHomeBluetoothVMBikeName.get();
                        }
            }
            // Reads the battery icon resource under bit 0x400, later passed to loadImageSrc on
            // ivBattery.
            if ((dirtyFlags & 0x6000400L) != 0) {

                        // read BikeHomeBluetoothVM.batteryRes
                        ObservableInt bikeHomeBluetoothVMBatteryRes = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMBatteryRes = bikeHomeBluetoothVM.batteryRes;
                        }
                        updateRegistration(10, bikeHomeBluetoothVMBatteryRes);


                        if (bikeHomeBluetoothVMBatteryRes != null) {
                            // read BikeHomeBluetoothVM.batteryRes.get()
                            bikeHomeBluetoothVMBatteryResGet = bikeHomeBluetoothVMBatteryRes.get();
                        }
            }
            // Mask 0x6010120 is 0x6000000 plus the three nested refresh bits 0x10000, 0x100 and
            // 0x20. The smartRefreshStyle holder is fetched once if any of them is set, and the
            // inner checks then read only the flagged ones.
            if ((dirtyFlags & 0x6010120L) != 0) {

                        // read BikeHomeBluetoothVM.smartRefreshStyle
                        SmartRefreshStyle bikeHomeBluetoothVMSmartRefreshStyle = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMSmartRefreshStyle = bikeHomeBluetoothVM.smartRefreshStyle;
                        }

                // Auto-refresh uses local id 5 (bit 0x20). Its inner mask includes bits 25 and 26,
                // so a new view model re-reads it even though the outer mask also matched.
                if ((dirtyFlags & 0x6000020L) != 0) {

                            // read BikeHomeBluetoothVM.smartRefreshStyle.autoRefresh
                            ObservableBoolean bikeHomeBluetoothVMSmartRefreshStyleAutoRefresh = null;
                            if (bikeHomeBluetoothVMSmartRefreshStyle != null) {
                                bikeHomeBluetoothVMSmartRefreshStyleAutoRefresh = bikeHomeBluetoothVMSmartRefreshStyle.autoRefresh;
                            }
                            // The registration targets the autoRefresh observable itself, not the
                            // smartRefreshStyle holder. Only set() calls on autoRefresh come back
                            // as id 5.
                            updateRegistration(5, bikeHomeBluetoothVMSmartRefreshStyleAutoRefresh);


                            if (bikeHomeBluetoothVMSmartRefreshStyleAutoRefresh != null) {
                                // read BikeHomeBluetoothVM.smartRefreshStyle.autoRefresh.get()
                                bikeHomeBluetoothVMSmartRefreshStyleAutoRefreshGet = bikeHomeBluetoothVMSmartRefreshStyleAutoRefresh.get();
                            }
                }
                // enableRefresh is local id 8 (bit 0x100). It is read when that bit, the
                // view-model bit or the full-invalidation bit is present.
                if ((dirtyFlags & 0x6000100L) != 0) {

                            // read BikeHomeBluetoothVM.smartRefreshStyle.enableRefresh
                            ObservableBoolean bikeHomeBluetoothVMSmartRefreshStyleEnableRefresh = null;
                            if (bikeHomeBluetoothVMSmartRefreshStyle != null) {
                                bikeHomeBluetoothVMSmartRefreshStyleEnableRefresh = bikeHomeBluetoothVMSmartRefreshStyle.enableRefresh;
                            }
                            updateRegistration(8, bikeHomeBluetoothVMSmartRefreshStyleEnableRefresh);


                            if (bikeHomeBluetoothVMSmartRefreshStyleEnableRefresh != null) {
                                // read BikeHomeBluetoothVM.smartRefreshStyle.enableRefresh.get()
                                bikeHomeBluetoothVMSmartRefreshStyleEnableRefreshGet = bikeHomeBluetoothVMSmartRefreshStyleEnableRefresh.get();
                            }
                }
                // finishRefresh is local id 16 (bit 0x10000). Its value later goes to
                // RefreshBindingAdapter.isRefresh.
                if ((dirtyFlags & 0x6010000L) != 0) {

                            // read BikeHomeBluetoothVM.smartRefreshStyle.finishRefresh
                            ObservableBoolean bikeHomeBluetoothVMSmartRefreshStyleFinishRefresh = null;
                            if (bikeHomeBluetoothVMSmartRefreshStyle != null) {
                                bikeHomeBluetoothVMSmartRefreshStyleFinishRefresh = bikeHomeBluetoothVMSmartRefreshStyle.finishRefresh;
                            }
                            updateRegistration(16, bikeHomeBluetoothVMSmartRefreshStyleFinishRefresh);


                            if (bikeHomeBluetoothVMSmartRefreshStyleFinishRefresh != null) {
                                // read BikeHomeBluetoothVM.smartRefreshStyle.finishRefresh.get()
                                bikeHomeBluetoothVMSmartRefreshStyleFinishRefreshGet = bikeHomeBluetoothVMSmartRefreshStyleFinishRefresh.get();
                            }
                }
            }
            // Find-bike uses GONE, so a hidden llFindBike takes no space; its click listener is
            // still set in the listener block.
            if ((dirtyFlags & 0x6000800L) != 0) {

                        // read BikeHomeBluetoothVM.isShowFindBike
                        ObservableBoolean bikeHomeBluetoothVMIsShowFindBike = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowFindBike = bikeHomeBluetoothVM.isShowFindBike;
                        }
                        updateRegistration(11, bikeHomeBluetoothVMIsShowFindBike);

                        boolean bikeHomeBluetoothVMIsShowFindBikeGet = false;
                        if (bikeHomeBluetoothVMIsShowFindBike != null) {
                            // read BikeHomeBluetoothVM.isShowFindBike.get()
                            bikeHomeBluetoothVMIsShowFindBikeGet = bikeHomeBluetoothVMIsShowFindBike.get();
                        }
                        // read BikeHomeBluetoothVM.isShowFindBike.get() ? View.VISIBLE : View.GONE
                        bikeHomeBluetoothVMIsShowFindBikeViewVISIBLEViewGONE = ((bikeHomeBluetoothVMIsShowFindBikeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x6000800L) != 0) {
                    if(bikeHomeBluetoothVMIsShowFindBikeGet) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
            }
            // Reads the connection status text shown in tvBluetooth under bit 0x1000.
            if ((dirtyFlags & 0x6001000L) != 0) {

                        // read BikeHomeBluetoothVM.bleConnectStatusText
                        ObservableField<java.lang.String> bikeHomeBluetoothVMBleConnectStatusText = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMBleConnectStatusText = bikeHomeBluetoothVM.bleConnectStatusText;
                        }
                        updateRegistration(12, bikeHomeBluetoothVMBleConnectStatusText);


                        if (bikeHomeBluetoothVMBleConnectStatusText != null) {
                            // read BikeHomeBluetoothVM.bleConnectStatusText.get()
                            bikeHomeBluetoothVMBleConnectStatusTextGet = bikeHomeBluetoothVMBleConnectStatusText.get();
                        }
            }
            // Reads the fortify label for mboundView17 under bit 0x2000. The label's colour is a
            // separate read at bit 0x40.
            if ((dirtyFlags & 0x6002000L) != 0) {

                        // read BikeHomeBluetoothVM.fortifyText
                        ObservableField<java.lang.String> bikeHomeBluetoothVMFortifyText = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMFortifyText = bikeHomeBluetoothVM.fortifyText;
                        }
                        updateRegistration(13, bikeHomeBluetoothVMFortifyText);


                        if (bikeHomeBluetoothVMFortifyText != null) {
                            // read BikeHomeBluetoothVM.fortifyText.get()
                            bikeHomeBluetoothVMFortifyTextGet = bikeHomeBluetoothVMFortifyText.get();
                        }
            }
            // The isShowPower flag toggles slSlide between VISIBLE and INVISIBLE.
            if ((dirtyFlags & 0x6004000L) != 0) {

                        // read BikeHomeBluetoothVM.isShowPower
                        ObservableBoolean bikeHomeBluetoothVMIsShowPower = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowPower = bikeHomeBluetoothVM.isShowPower;
                        }
                        updateRegistration(14, bikeHomeBluetoothVMIsShowPower);

                        boolean bikeHomeBluetoothVMIsShowPowerGet = false;
                        if (bikeHomeBluetoothVMIsShowPower != null) {
                            // read BikeHomeBluetoothVM.isShowPower.get()
                            bikeHomeBluetoothVMIsShowPowerGet = bikeHomeBluetoothVMIsShowPower.get();
                        }
                        // read BikeHomeBluetoothVM.isShowPower.get() ? View.VISIBLE : View.INVISIBLE
                        bikeHomeBluetoothVMIsShowPowerViewVISIBLEViewINVISIBLE = ((bikeHomeBluetoothVMIsShowPowerGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                if((dirtyFlags & 0x6004000L) != 0) {
                    if(bikeHomeBluetoothVMIsShowPowerGet) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
            // Reads the battery text for tvBattery under bit 0x8000. Showing or hiding that text
            // is controlled by isShowBatteryElectric instead.
            if ((dirtyFlags & 0x6008000L) != 0) {

                        // read BikeHomeBluetoothVM.batteryElectric
                        ObservableField<java.lang.String> bikeHomeBluetoothVMBatteryElectric = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMBatteryElectric = bikeHomeBluetoothVM.batteryElectric;
                        }
                        updateRegistration(15, bikeHomeBluetoothVMBatteryElectric);


                        if (bikeHomeBluetoothVMBatteryElectric != null) {
                            // read BikeHomeBluetoothVM.batteryElectric.get()
                            bikeHomeBluetoothVMBatteryElectricGet = bikeHomeBluetoothVMBatteryElectric.get();
                        }
            }
            // The banner flag uses GONE, so a hidden banner frees its space. The banner adapter is
            // still assigned in the listener block whenever the view model changes.
            if ((dirtyFlags & 0x6020000L) != 0) {

                        // read BikeHomeBluetoothVM.isShowADBanner
                        ObservableBoolean bikeHomeBluetoothVMIsShowADBanner = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowADBanner = bikeHomeBluetoothVM.isShowADBanner;
                        }
                        updateRegistration(17, bikeHomeBluetoothVMIsShowADBanner);

                        boolean bikeHomeBluetoothVMIsShowADBannerGet = false;
                        if (bikeHomeBluetoothVMIsShowADBanner != null) {
                            // read BikeHomeBluetoothVM.isShowADBanner.get()
                            bikeHomeBluetoothVMIsShowADBannerGet = bikeHomeBluetoothVMIsShowADBanner.get();
                        }
                        // read BikeHomeBluetoothVM.isShowADBanner.get() ? View.VISIBLE : View.GONE
                        bikeHomeBluetoothVMIsShowADBannerViewVISIBLEViewGONE = ((bikeHomeBluetoothVMIsShowADBannerGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x6020000L) != 0) {
                    if(bikeHomeBluetoothVMIsShowADBannerGet) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
            }
            // One flag hides or shows both ivBattery and tvBattery together, using INVISIBLE.
            if ((dirtyFlags & 0x6040000L) != 0) {

                        // read BikeHomeBluetoothVM.isShowBatteryElectric
                        ObservableBoolean bikeHomeBluetoothVMIsShowBatteryElectric = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowBatteryElectric = bikeHomeBluetoothVM.isShowBatteryElectric;
                        }
                        updateRegistration(18, bikeHomeBluetoothVMIsShowBatteryElectric);

                        boolean bikeHomeBluetoothVMIsShowBatteryElectricGet = false;
                        if (bikeHomeBluetoothVMIsShowBatteryElectric != null) {
                            // read BikeHomeBluetoothVM.isShowBatteryElectric.get()
                            bikeHomeBluetoothVMIsShowBatteryElectricGet = bikeHomeBluetoothVMIsShowBatteryElectric.get();
                        }
                        // read BikeHomeBluetoothVM.isShowBatteryElectric.get() ? View.VISIBLE : View.INVISIBLE
                        bikeHomeBluetoothVMIsShowBatteryElectricViewVISIBLEViewINVISIBLE = ((bikeHomeBluetoothVMIsShowBatteryElectricGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                if((dirtyFlags & 0x6040000L) != 0) {
                    if(bikeHomeBluetoothVMIsShowBatteryElectricGet) {
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }
            }
            // Reads the connection icon resource for ivConnect under bit 0x80000.
            if ((dirtyFlags & 0x6080000L) != 0) {

                        // read BikeHomeBluetoothVM.bleRes
                        ObservableInt bikeHomeBluetoothVMBleRes = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMBleRes = bikeHomeBluetoothVM.bleRes;
                        }
                        updateRegistration(19, bikeHomeBluetoothVMBleRes);


                        if (bikeHomeBluetoothVMBleRes != null) {
                            // read BikeHomeBluetoothVM.bleRes.get()
                            bikeHomeBluetoothVMBleResGet = bikeHomeBluetoothVMBleRes.get();
                        }
            }
            // The fortify flag collapses llFortify with GONE when false.
            if ((dirtyFlags & 0x6100000L) != 0) {

                        // read BikeHomeBluetoothVM.isShowFortify
                        ObservableBoolean bikeHomeBluetoothVMIsShowFortify = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowFortify = bikeHomeBluetoothVM.isShowFortify;
                        }
                        updateRegistration(20, bikeHomeBluetoothVMIsShowFortify);

                        boolean bikeHomeBluetoothVMIsShowFortifyGet = false;
                        if (bikeHomeBluetoothVMIsShowFortify != null) {
                            // read BikeHomeBluetoothVM.isShowFortify.get()
                            bikeHomeBluetoothVMIsShowFortifyGet = bikeHomeBluetoothVMIsShowFortify.get();
                        }
                        // read BikeHomeBluetoothVM.isShowFortify.get() ? View.VISIBLE : View.GONE
                        bikeHomeBluetoothVMIsShowFortifyViewVISIBLEViewGONE = ((bikeHomeBluetoothVMIsShowFortifyGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x6100000L) != 0) {
                    if(bikeHomeBluetoothVMIsShowFortifyGet) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
            }
            // The message-count flag toggles mboundView3 between VISIBLE and INVISIBLE.
            if ((dirtyFlags & 0x6200000L) != 0) {

                        // read BikeHomeBluetoothVM.messageNumShow
                        ObservableBoolean bikeHomeBluetoothVMMessageNumShow = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMMessageNumShow = bikeHomeBluetoothVM.messageNumShow;
                        }
                        updateRegistration(21, bikeHomeBluetoothVMMessageNumShow);

                        boolean bikeHomeBluetoothVMMessageNumShowGet = false;
                        if (bikeHomeBluetoothVMMessageNumShow != null) {
                            // read BikeHomeBluetoothVM.messageNumShow.get()
                            bikeHomeBluetoothVMMessageNumShowGet = bikeHomeBluetoothVMMessageNumShow.get();
                        }
                        // read BikeHomeBluetoothVM.messageNumShow.get() ? View.VISIBLE : View.INVISIBLE
                        bikeHomeBluetoothVMMessageNumShowViewVISIBLEViewINVISIBLE = ((bikeHomeBluetoothVMMessageNumShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                if((dirtyFlags & 0x6200000L) != 0) {
                    if(bikeHomeBluetoothVMMessageNumShowGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
            // When false, the whole smartRefreshLayout becomes GONE. With a null view model the
            // flag stays false, so the refresh area is collapsed.
            if ((dirtyFlags & 0x6400000L) != 0) {

                        // read BikeHomeBluetoothVM.isHasCar
                        ObservableBoolean bikeHomeBluetoothVMIsHasCar = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsHasCar = bikeHomeBluetoothVM.isHasCar;
                        }
                        updateRegistration(22, bikeHomeBluetoothVMIsHasCar);

                        boolean bikeHomeBluetoothVMIsHasCarGet = false;
                        if (bikeHomeBluetoothVMIsHasCar != null) {
                            // read BikeHomeBluetoothVM.isHasCar.get()
                            bikeHomeBluetoothVMIsHasCarGet = bikeHomeBluetoothVMIsHasCar.get();
                        }
                        // read BikeHomeBluetoothVM.isHasCar.get() ? View.VISIBLE : View.GONE
                        bikeHomeBluetoothVMIsHasCarViewVISIBLEViewGONE = ((bikeHomeBluetoothVMIsHasCarGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if((dirtyFlags & 0x6400000L) != 0) {
                    if(bikeHomeBluetoothVMIsHasCarGet) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
            }
            // The bike-control flag collapses mboundView13 with GONE when false.
            if ((dirtyFlags & 0x6800000L) != 0) {

                        // read BikeHomeBluetoothVM.isShowBikeControl
                        ObservableBoolean bikeHomeBluetoothVMIsShowBikeControl = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowBikeControl = bikeHomeBluetoothVM.isShowBikeControl;
                        }
                        updateRegistration(23, bikeHomeBluetoothVMIsShowBikeControl);

                        boolean bikeHomeBluetoothVMIsShowBikeControlGet = false;
                        if (bikeHomeBluetoothVMIsShowBikeControl != null) {
                            // read BikeHomeBluetoothVM.isShowBikeControl.get()
                            bikeHomeBluetoothVMIsShowBikeControlGet = bikeHomeBluetoothVMIsShowBikeControl.get();
                        }
                if((dirtyFlags & 0x6800000L) != 0) {
                    if(bikeHomeBluetoothVMIsShowBikeControlGet) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                        // read BikeHomeBluetoothVM.isShowBikeControl.get() ? View.VISIBLE : View.GONE
                        bikeHomeBluetoothVMIsShowBikeControlViewVISIBLEViewGONE = ((bikeHomeBluetoothVMIsShowBikeControlGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x7000000 includes isShowActivate's own bit 24 along with bits 25 and 26.
            if ((dirtyFlags & 0x7000000L) != 0) {

                        // read BikeHomeBluetoothVM.isShowActivate
                        ObservableBoolean bikeHomeBluetoothVMIsShowActivate = null;
                        if (bikeHomeBluetoothVM != null) {
                            bikeHomeBluetoothVMIsShowActivate = bikeHomeBluetoothVM.isShowActivate;
                        }
                        updateRegistration(24, bikeHomeBluetoothVMIsShowActivate);

                        boolean bikeHomeBluetoothVMIsShowActivateGet = false;
                        if (bikeHomeBluetoothVMIsShowActivate != null) {
                            // read BikeHomeBluetoothVM.isShowActivate.get()
                            bikeHomeBluetoothVMIsShowActivateGet = bikeHomeBluetoothVMIsShowActivate.get();
                        }
                if((dirtyFlags & 0x7000000L) != 0) {
                    if(bikeHomeBluetoothVMIsShowActivateGet) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                        // read BikeHomeBluetoothVM.isShowActivate.get() ? View.VISIBLE : View.INVISIBLE
                        bikeHomeBluetoothVMIsShowActivateViewVISIBLEViewINVISIBLE = ((bikeHomeBluetoothVMIsShowActivateGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6020000L) != 0) {
            // Only the banner's visibility depends on bit 0x20000. Its adapter is set in the next
            // block, which runs only for a model swap or full invalidation.
            this.banner.setVisibility(bikeHomeBluetoothVMIsShowADBannerViewVISIBLEViewGONE);
        }
        // Applies adapters and listeners only when the view model was replaced or everything was
        // invalidated. When the model is null, these calls pass null and clear what earlier binds
        // set.
        if ((dirtyFlags & 0x6000000L) != 0) {
            ViewBindingAdapter.setBindingBannerAdapter(this.banner, bikeHomeBluetoothVMAdBannerAdapter);
            // clMessageTop, llFindBike, llFortify and llSaddle all share one OnClickListenerImpl2,
            // so the view model's onClick receives the tapped view and must tell them apart
            // itself.
            this.clMessageTop.setOnClickListener(bikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener);
            this.ivBikeUrl.setOnClickListener(bikeHomeBluetoothVMGo2CarTypePresentationAndroidViewViewOnClickListener);
            this.llFindBike.setOnClickListener(bikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener);
            this.llFortify.setOnClickListener(bikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener);
            this.llSaddle.setOnClickListener(bikeHomeBluetoothVMOnClickAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(bikeHomeBluetoothVMClickSelectBikeAndroidViewViewOnClickListener);
            this.mboundView12.setOnClickListener(bikeHomeBluetoothVMOnClickDuduActivateAndroidViewViewOnClickListener);
            // The function adapter is handed to RecyclerViewBindingAdapter together with the two
            // fixed arguments 0 and false. The adapter is replaced only when the view model
            // changes.
            RecyclerViewBindingAdapter.layoutManager(this.rvFunction, 0, false, bikeHomeBluetoothVMBikeHomeFunctionAdapter);
            // Only a refresh listener is supplied; the load-more argument is always null here.
            RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.smartRefreshLayout, bikeHomeBluetoothVMOnRefreshListener, null);
        }
        // ivBattery and tvBattery share one computed visibility, so they always appear and
        // disappear together.
        if ((dirtyFlags & 0x6040000L) != 0) {
            this.ivBattery.setVisibility(bikeHomeBluetoothVMIsShowBatteryElectricViewVISIBLEViewINVISIBLE);
            this.tvBattery.setVisibility(bikeHomeBluetoothVMIsShowBatteryElectricViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x6000400L) != 0) {
            // The battery icon reloads independently of its visibility. It runs for bit 0x400 even
            // while the view is INVISIBLE.
            ImageBindingAdapter.loadImageSrc(this.ivBattery, bikeHomeBluetoothVMBatteryResGet);
        }
        if ((dirtyFlags & 0x6000002L) != 0) {
            // The bike image is loaded from the URL string with the two fixed int arguments 0, 0.
            // A null URL is passed through unchanged when the model or observable is null.
            ImageBindingAdapter.loadImage(this.ivBikeUrl, bikeHomeBluetoothVMBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x6080000L) != 0) {
            ImageBindingAdapter.loadImageSrc(this.ivConnect, bikeHomeBluetoothVMBleResGet);
        }
        if ((dirtyFlags & 0x6000080L) != 0) {
            // ivConnect and tvBluetooth share the Bluetooth flag's result; ivConnect's image comes
            // separately from bleRes at bit 0x80000.
            this.ivConnect.setVisibility(bikeHomeBluetoothVMIsShowBluetoothViewVISIBLEViewINVISIBLE);
            this.tvBluetooth.setVisibility(bikeHomeBluetoothVMIsShowBluetoothViewVISIBLEViewINVISIBLE);
        }
        // Both GPS views take the same value computed at bit 0x1, either VISIBLE or INVISIBLE.
        if ((dirtyFlags & 0x6000001L) != 0) {
            this.ivGps.setVisibility(bikeHomeBluetoothVMIsShowGpsViewVISIBLEViewINVISIBLE);
            this.tvGps.setVisibility(bikeHomeBluetoothVMIsShowGpsViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x6000010L) != 0) {
            // The GPS icon resource is applied under its own mask, independent of the visibility
            // written just above.
            ImageBindingAdapter.loadImageSrc(this.ivGps, bikeHomeBluetoothVMGpsResGet);
        }
        if ((dirtyFlags & 0x6000800L) != 0) {
            this.llFindBike.setVisibility(bikeHomeBluetoothVMIsShowFindBikeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6100000L) != 0) {
            this.llFortify.setVisibility(bikeHomeBluetoothVMIsShowFortifyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6000004L) != 0) {
            this.llSaddle.setVisibility(bikeHomeBluetoothVMIsShowSaddleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6000200L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one, so repeated binds of the same name do not relayout.
            TextViewBindingAdapter.setText(this.mboundView1, bikeHomeBluetoothVMBikeNameGet);
        }
        if ((dirtyFlags & 0x7000000L) != 0) {
            // Uses the value computed under mask 0x7000000, the only apply step keyed on bit 24.
            this.mboundView12.setVisibility(bikeHomeBluetoothVMIsShowActivateViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x6800000L) != 0) {
            this.mboundView13.setVisibility(bikeHomeBluetoothVMIsShowBikeControlViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6000008L) != 0) {
            ImageBindingAdapter.loadImageSrc(this.mboundView16, bikeHomeBluetoothVMFortifyImageResGet);
        }
        if ((dirtyFlags & 0x6002000L) != 0) {
            // The label text and the colour below are applied in separate steps, each gated by its
            // own bit, to the same mboundView17.
            TextViewBindingAdapter.setText(this.mboundView17, bikeHomeBluetoothVMFortifyTextGet);
        }
        if ((dirtyFlags & 0x6000040L) != 0) {
            // The colour int comes straight from fortifyTextColor. It is 0 when the observable or
            // view model is null.
            CommonBindingAdapter.setTextColor(this.mboundView17, bikeHomeBluetoothVMFortifyTextColorGet);
        }
        if ((dirtyFlags & 0x6200000L) != 0) {
            this.mboundView3.setVisibility(bikeHomeBluetoothVMMessageNumShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x6004000L) != 0) {
            // slSlide keeps its space when hidden because the computed value is INVISIBLE, not
            // GONE.
            this.slSlide.setVisibility(bikeHomeBluetoothVMIsShowPowerViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x6400000L) != 0) {
            // Hiding the refresh layout with GONE collapses it. The refresh settings below still
            // apply to it while hidden.
            this.smartRefreshLayout.setVisibility(bikeHomeBluetoothVMIsHasCarViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6000020L) != 0) {
            // Runs only for bit 0x20 or a model or full rebind. The current autoRefresh value is
            // passed on each time, so the adapter receives false as well as true.
            RefreshBindingAdapter.autoRefresh(this.smartRefreshLayout, bikeHomeBluetoothVMSmartRefreshStyleAutoRefreshGet);
        }
        if ((dirtyFlags & 0x6000100L) != 0) {
            // Passes the current enableRefresh value whenever bit 0x100, bit 25 or bit 26 is set.
            RefreshBindingAdapter.enableRefresh(this.smartRefreshLayout, bikeHomeBluetoothVMSmartRefreshStyleEnableRefreshGet);
        }
        if ((dirtyFlags & 0x6010000L) != 0) {
            // The finishRefresh value is handed to RefreshBindingAdapter.isRefresh under bit
            // 0x10000 or a model or full rebind.
            RefreshBindingAdapter.isRefresh(this.smartRefreshLayout, bikeHomeBluetoothVMSmartRefreshStyleFinishRefreshGet);
        }
        if ((dirtyFlags & 0x6008000L) != 0) {
            TextViewBindingAdapter.setText(this.tvBattery, bikeHomeBluetoothVMBatteryElectricGet);
        }
        if ((dirtyFlags & 0x6001000L) != 0) {
            // tvBluetooth gets the status string read at bit 0x1000. Its visibility is handled
            // separately under bit 0x80.
            TextViewBindingAdapter.setText(this.tvBluetooth, bikeHomeBluetoothVMBleConnectStatusTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The view model this wrapper forwards taps to. It is replaced on each model change
         * through setValue rather than by creating a new wrapper.
         */
        public com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value;
        /**
         * Returning null for a null model makes executeBindings attach no listener at all, so
         * onClick is only reachable while value is set.
         */
        public OnClickListenerImpl setValue(com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to go2CarTypePresentation on the current model. This
            // listener is attached to ivBikeUrl only.
            this.value.go2CarTypePresentation(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        /**
         * Target model for taps on mboundView12. It is swapped on each model change.
         */
        public com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value;
        /**
         * Same contract as the first wrapper: it stores the model and yields itself only when the
         * model is non-null.
         */
        public OnClickListenerImpl1 setValue(com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on mboundView12 to onClickDuduActivate, passing the view along.
            this.value.onClickDuduActivate(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        /**
         * Target model shared by the four views wired to this one wrapper instance.
         */
        public com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value;
        /**
         * It stores the new model, and a null model yields null, so all four views lose their
         * listener together.
         */
        public OnClickListenerImpl2 setValue(com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // A single onClick handler serves several views; the view argument is what lets the
            // model tell them apart.
            this.value.onClick(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        /**
         * Target model for taps on mboundView1, the bike name text.
         */
        public com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value;
        /**
         * Yields this wrapper only for a non-null model, so the name text is clickable only while
         * a model is bound.
         */
        public OnClickListenerImpl3 setValue(com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on the bike name to clickSelectBike with the tapped view.
            this.value.clickSelectBike(arg0); 
        }
    }
}
