/*
 * Binds a battery screen layout to one view model held in mBatteryManager and keeps the views in
 * step with its eight observable values. setBatteryManager and the per-field change callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later snapshots and clears those
 * bits, re-reads only the observables whose bits are set, re-registers listeners on them and
 * pushes the values into the views. Bits 8 (variable replaced) and 9 (full invalidation) are part
 * of every mask, so either one refreshes every view. Flag updates happen under the binding's own
 * lock, while view writes happen outside it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBatteryManagerBindingImpl extends ActivityBatteryManagerBinding {

    /**
     * No include table is used; the two included bindings in slots 12 and 13 and the toolbar in
     * slot 14 are wrapped by hand in the constructor instead.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed view id to its slot in the 19-entry bindings array that mapBindings
        // fills, here slots 14 to 18; these slot numbers must match the indexes the constructor
        // reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 15);
        // Slots 16 to 18 are keyed by plain numeric resource ids rather than R constants.
        sViewsWithIds.put(2131363817, 16);
        sViewsWithIds.put(2131366518, 17);
        sViewsWithIds.put(2131369889, 18);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView10;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView11;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView6;
    /**
     * Same pattern as mboundView1, wrapping slot 13.
     */
    @Nullable
    public final ViewLineE7e7e7Binding mboundView61;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView8;
    /**
     * Plain View whose visibility follows isShowRange, together with clRange.
     */
    @NonNull
    public final android.view.View mboundView9;

    /**
     * mapBindings walks root and collects up to 19 views into an array, which the three-argument
     * constructor then unpacks by slot index.
     */
    public ActivityBatteryManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivityBatteryManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed up is the number of observable slots (0 to 7) that updateRegistration and
        // onFieldChange use; the remaining arguments hand views to the base class in its declared
        // parameter order.
        super(bindingComponent, root, 8
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (bindings[14] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[14]) : null)
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Each view read from slots 0 to 11 has its tag cleared once captured; views found by id
        // through sViewsWithIds (slots 14 to 18) are left untouched.
        this.arcProgress.setTag(null);
        this.clRange.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The view in slot 12 is wrapped in its own binding class; a missing view gives null
        // instead of an exception.
        this.mboundView1 = (bindings[12] != null) ? CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[12]) : null;
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView61 = (bindings[13] != null) ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[13]) : null;
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvElectricNum.setTag(null);
        this.tvUpdateTime.setTag(null);
        // Attaches this binding to the root view after every field is set, then invalidateAll
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with only bit 9 (0x200); every mask in executeBindings
                // includes 0x200, so the next pass re-reads every observable. Example: 0x200 &
                // 0x304 is nonzero, so visibility is recomputed even though bit 2 is clear.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one raised by a field change that has not
            // yet been bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is recognized and routed to setBatteryManager; the value is cast
        // unchecked, so an object of another type under id 3 throws ClassCastException. Any other
        // id returns false and changes nothing.
        if (3 == variableId) {
            setBatteryManager((com.dalvero.custom.newversion.ui.viewModel.bike.BatteryManagerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBatteryManager(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BatteryManagerVM BatteryManager) {
        // The new view model is stored before bit 8 (0x100) is raised, so the rebind reads the new
        // object. A null view model is allowed: the next pass reads no observables and binds
        // defaults, with progress 0, range views GONE and texts built from null values.
        this.mBatteryManager = BatteryManager;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners of this binding with the same id 3 that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local slot number given to updateRegistration in executeBindings; each
        // case must cast to the type registered in that slot (0 electricColor through 7 range).
        // Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeBatteryManagerElectricColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeBatteryManagerBatteryTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBatteryManagerIsShowRange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeBatteryManagerUpdateTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBatteryManagerElectricNum((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeBatteryManagerStrElectricNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBatteryManagerCycleTimes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeBatteryManagerRange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeBatteryManagerElectricColor(androidx.databinding.ObservableInt BatteryManagerElectricColor, int fieldId) {
        // Field id 0 is the whole-value notification that set() on an ObservableInt sends; only
        // then is bit 0 raised, and returning true lets the base class schedule a rebind. Other
        // field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerBatteryTemperature(androidx.databinding.ObservableField<java.lang.String> BatteryManagerBatteryTemperature, int fieldId) {
        // Same rule as the color callback, raising bit 1 (0x2) so that only the temperature text
        // under mask 0x302 is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerIsShowRange(androidx.databinding.ObservableBoolean BatteryManagerIsShowRange, int fieldId) {
        // Raises bit 2, which recomputes the visibility of clRange and mboundView9 under mask
        // 0x304.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerUpdateTime(androidx.databinding.ObservableField<java.lang.String> BatteryManagerUpdateTime, int fieldId) {
        // Raises bit 3, which rewrites only the tvUpdateTime text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerElectricNum(androidx.databinding.ObservableInt BatteryManagerElectricNum, int fieldId) {
        // Raises bit 4, which moves only the progress arc.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerStrElectricNum(androidx.databinding.ObservableField<java.lang.String> BatteryManagerStrElectricNum, int fieldId) {
        // Raises bit 5, which rewrites the tvElectricNum text but not its color; the color is
        // under bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerCycleTimes(androidx.databinding.ObservableField<java.lang.String> BatteryManagerCycleTimes, int fieldId) {
        // Raises bit 6, which rewrites the cycle text in mboundView10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBatteryManagerRange(androidx.databinding.ObservableField<java.lang.String> BatteryManagerRange, int fieldId) {
        // Raises bit 7, which rewrites the range text in mboundView8.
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
        long dirtyFlags = 0;
        // Copies and zeroes mDirtyFlags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at the defaults (0, null, false) that get bound whenever the view model or
        // one of its observables is null.
        int batteryManagerElectricColorGet = 0;
        com.dalvero.custom.newversion.ui.viewModel.bike.BatteryManagerVM batteryManager = mBatteryManager;
        androidx.databinding.ObservableField<java.lang.String> batteryManagerUpdateTime = null;
        java.lang.String batteryManagerUpdateTimeGet = null;
        int batteryManagerElectricNumGet = 0;
        java.lang.String batteryManagerStrElectricNumGet = null;
        androidx.databinding.ObservableField<java.lang.String> batteryManagerRange = null;
        androidx.databinding.ObservableInt batteryManagerElectricColor = null;
        java.lang.String batteryManagerBatteryTemperatureGet = null;
        java.lang.String strBatteryTemperatureGetJavaLangString2308BatteryManagerBatteryTemperature = null;
        java.lang.String batteryManagerRangeGet = null;
        androidx.databinding.ObservableBoolean batteryManagerIsShowRange = null;
        androidx.databinding.ObservableField<java.lang.String> batteryManagerBatteryTemperature = null;
        androidx.databinding.ObservableInt batteryManagerElectricNum = null;
        java.lang.String cycleTimesGet = null;
        java.lang.String strCycleTimesGetJavaLangStringC = null;
        int batteryManagerIsShowRangeViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> batteryManagerStrElectricNum = null;
        androidx.databinding.ObservableField<java.lang.String> cycleTimes = null;
        boolean batteryManagerIsShowRangeGet = false;

        // 0x3ff covers bits 0 to 9, every bit that can make a read needed.
        if ((dirtyFlags & 0x3ffL) != 0) {


                // Example of the mask scheme: 0x301 is bit 0 (electricColor) | bit 8 (variable) |
                // bit 9 (invalidate). A change to electricColor alone gives dirtyFlags 0x1, which
                // passes here but fails every other block, so only the two text colors are
                // rewritten.
                if ((dirtyFlags & 0x301L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.electricColor
                            batteryManagerElectricColor = batteryManager.getElectricColor();
                        }
                        // Registration runs even when the observable is null, which keeps slot 0
                        // tied to whatever the current view model exposes; the slot number must
                        // match case 0 in onFieldChange.
                        updateRegistration(0, batteryManagerElectricColor);


                        if (batteryManagerElectricColor != null) {
                            // read batteryManager.electricColor.get()
                            batteryManagerElectricColorGet = batteryManagerElectricColor.get();
                        }
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.batteryTemperature
                            batteryManagerBatteryTemperature = batteryManager.getBatteryTemperature();
                        }
                        updateRegistration(1, batteryManagerBatteryTemperature);


                        // The Celsius sign is appended below; a null value concatenates as the
                        // text null, giving "null℃". Example: "36" becomes "36℃".
                        if (batteryManagerBatteryTemperature != null) {
                            // read batteryManager.batteryTemperature.get()
                            batteryManagerBatteryTemperatureGet = batteryManagerBatteryTemperature.get();
                        }


                        // read (batteryManager.batteryTemperature.get()) + ("℃")
                        strBatteryTemperatureGetJavaLangString2308BatteryManagerBatteryTemperature = (batteryManagerBatteryTemperatureGet) + ("℃");
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.isShowRange
                            batteryManagerIsShowRange = batteryManager.isShowRange();
                        }
                        updateRegistration(2, batteryManagerIsShowRange);


                        // A false value, or a null anywhere along the chain, yields View.GONE, so
                        // the range views are hidden by default.
                        if (batteryManagerIsShowRange != null) {
                            // read batteryManager.isShowRange.get()
                            batteryManagerIsShowRangeGet = batteryManagerIsShowRange.get();
                        }
                    // Records the chosen branch in bit 11 (VISIBLE) or bit 10 (GONE) of the local
                    // copy, matching the flag mapping.
                    if((dirtyFlags & 0x304L) != 0) {
                        if(batteryManagerIsShowRangeGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read batteryManager.isShowRange.get() ? View.VISIBLE : View.GONE
                        batteryManagerIsShowRangeViewVISIBLEViewGONE = ((batteryManagerIsShowRangeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.updateTime
                            batteryManagerUpdateTime = batteryManager.getUpdateTime();
                        }
                        updateRegistration(3, batteryManagerUpdateTime);


                        if (batteryManagerUpdateTime != null) {
                            // read batteryManager.updateTime.get()
                            batteryManagerUpdateTimeGet = batteryManagerUpdateTime.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.electricNum
                            batteryManagerElectricNum = batteryManager.getElectricNum();
                        }
                        updateRegistration(4, batteryManagerElectricNum);


                        if (batteryManagerElectricNum != null) {
                            // read batteryManager.electricNum.get()
                            batteryManagerElectricNumGet = batteryManagerElectricNum.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.strElectricNum
                            batteryManagerStrElectricNum = batteryManager.getStrElectricNum();
                        }
                        updateRegistration(5, batteryManagerStrElectricNum);


                        if (batteryManagerStrElectricNum != null) {
                            // read batteryManager.strElectricNum.get()
                            batteryManagerStrElectricNumGet = batteryManagerStrElectricNum.get();
                        }
                }
                if ((dirtyFlags & 0x340L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.cycleTimes
                            cycleTimes = batteryManager.getCycleTimes();
                        }
                        updateRegistration(6, cycleTimes);


                        // A fixed suffix character is appended below, and a null count becomes the
                        // text null before it.
                        if (cycleTimes != null) {
                            // read batteryManager.cycleTimes.get()
                            cycleTimesGet = cycleTimes.get();
                        }


                        // read (batteryManager.cycleTimes.get()) + ("次")
                        strCycleTimesGetJavaLangStringC = (cycleTimesGet) + ("次");
                }
                if ((dirtyFlags & 0x380L) != 0) {
                        if (batteryManager != null) {
                            // read batteryManager.range
                            batteryManagerRange = batteryManager.getRange();
                        }
                        updateRegistration(7, batteryManagerRange);


                        if (batteryManagerRange != null) {
                            // read batteryManager.range.get()
                            batteryManagerRangeGet = batteryManagerRange.get();
                        }
                }
        }
        // Each view is written only under the same mask its value was read under, so a pass
        // triggered by one field leaves the others untouched and unread defaults never reach a
        // view.
        if ((dirtyFlags & 0x310L) != 0) {

            // The integer electricNum drives the arc, while the string strElectricNum drives the
            // number text under its own mask.
            this.arcProgress.setProgress(batteryManagerElectricNumGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // clRange and mboundView9 always receive the same visibility value.
            this.clRange.setVisibility(batteryManagerIsShowRangeViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(batteryManagerIsShowRangeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, strCycleTimesGetJavaLangStringC);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, strBatteryTemperatureGetJavaLangString2308BatteryManagerBatteryTemperature);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // The project's adapter applies the color to both mboundView4 and tvElectricNum.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.mboundView4, batteryManagerElectricColorGet);
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.tvElectricNum, batteryManagerElectricColorGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, batteryManagerRangeGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // tvElectricNum takes its text from strElectricNum (mask 0x320) and its color from
            // electricColor (mask 0x301), so the two refresh independently.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvElectricNum, batteryManagerStrElectricNumGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateTime, batteryManagerUpdateTimeGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): batteryManager.electricColor
        flag 1 (0x2L): batteryManager.batteryTemperature
        flag 2 (0x4L): batteryManager.isShowRange
        flag 3 (0x8L): batteryManager.updateTime
        flag 4 (0x10L): batteryManager.electricNum
        flag 5 (0x20L): batteryManager.strElectricNum
        flag 6 (0x40L): batteryManager.cycleTimes
        flag 7 (0x80L): batteryManager.range
        flag 8 (0x100L): batteryManager
        flag 9 (0x200L): null
        flag 10 (0x400L): android.view.View.GONE
        flag 11 (0x800L): android.view.View.VISIBLE
    flag mapping end*/
}
