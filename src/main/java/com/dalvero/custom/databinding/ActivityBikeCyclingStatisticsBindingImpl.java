/*
 * Keeps eight statistics text views in step with eight string observables on a bike cycling
 * statistics view model. Setting the view model, through setVariable or its setter, marks bit
 * 0x100. A change in one observable reaches onFieldChange, which marks that field's own bit from
 * 0x1 to 0x80, and invalidateAll marks 0x200. Each path leads to requestRebind, and
 * executeBindings later takes and clears the flags, re-reads only the affected observables, moves
 * its listeners onto them and writes their text. The superclass receives the tab layout, refresh
 * layout, toolbar binding, text views and pager taken from the mapped slots.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingStatisticsViewModel;

import net.fennora.sytaren.ec.R;

public class ActivityBikeCyclingStatisticsBindingImpl extends ActivityBikeCyclingStatisticsBinding {

    /**
     * No include map is given; slots not listed in sViewsWithIds, such as 1 to 9 and 11, are found
     * through their layout tags.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    public static final SparseIntArray sViewsWithIds;

    static {
        // Only the toolbar, tab layout and pager are found by id; their slots 10, 12 and 13 must
        // match the indexes the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(2131364041, 12);
        sViewsWithIds.put(2131371381, 13);
    }

    // bits 0x1-0x80: view model fields, 0x100: view model, 0x200: full rebind
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;
    /**
     * Nullable because slot 11 may be missing from the inflated view, in which case no header
     * binding is created.
     */
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityBikeCyclingStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 0 for the root, and 1 to 13 for the views read in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityBikeCyclingStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observed local fields, one per string observable; it matches the
        // registration ids 0 to 7 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 8
            , (com.flyco.tablayout.CommonTabLayout) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
                , bindings[10] != null ? ViewToolbarCommonBinding.bind((View) bindings[10]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[13]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = bindings[11] != null ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((View) bindings[11]) : null;
        // Views in slots 1 to 9 were located by their layout tags, and those tags are cleared once
        // the views are mapped.
        this.smartRefreshLayout.setTag(null);
        this.tvAllCarbonEmission.setTag(null);
        this.tvAllCarbonEmissionUnit.setTag(null);
        this.tvAllCyclingTime.setTag(null);
        this.tvAllDays.setTag(null);
        this.tvAllDaysUnit.setTag(null);
        this.tvAllMileage.setTag(null);
        this.tvAllMileageUnit.setTag(null);
        this.tvAllTimeUnit.setTag(null);

        // Registers this binding on the root, then marks 0x200 so the first pass reads every
        // observable even before a view model is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 alone opens every branch in executeBindings, because every mask there
                // includes it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the only variable id this layout accepts; any other id returns false so the caller
        // can tell the variable does not belong here.
        if (6 == variableId) {
            setBikeCyclingStatisticsViewModel((BikeCyclingStatisticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeCyclingStatisticsViewModel(@Nullable BikeCyclingStatisticsViewModel BikeCyclingStatisticsViewModel) {
        // Stored before the flag is set, so the pass scheduled below reads the new model.
        this.mBikeCyclingStatisticsViewModel = BikeCyclingStatisticsViewModel;
        // Setting the flag under the same lock that executeBindings takes means a running pass
        // cannot clear the flag before it is seen.
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells listeners on this binding that variable 6 changed; the rebind request then
        // schedules executeBindings.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration, so 0 is totalMileage, 1
        // totalCarbonemissionUnit and so on up to 7 totalHour. A true result makes the base class
        // request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBikeCyclingStatisticsViewModelTotalMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBikeCyclingStatisticsViewModelTotalCarbonemissionUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBikeCyclingStatisticsViewModelTotalHourUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBikeCyclingStatisticsViewModelTotalMileageUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBikeCyclingStatisticsViewModelTotalDay((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBikeCyclingStatisticsViewModelTotalDayUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBikeCyclingStatisticsViewModelTotalCarbonemission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeBikeCyclingStatisticsViewModelTotalHour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown local id marks nothing and returns false.
        return false;
    }
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalMileage(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalMileage, int fieldId) {
        // Only fieldId 0, the change of the whole observable value, counts; any other property id
        // is ignored and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as totalMileage, setting bit 0x2 so only the carbon emission unit text is
     * refreshed.
     */
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalCarbonemissionUnit(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalCarbonemissionUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalHourUnit(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalHourUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalMileageUnit(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalMileageUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 for the day count; like the other handlers it only marks the bit and leaves the
     * read to executeBindings.
     */
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalDay(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalDayUnit(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalDayUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalCarbonemission(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalCarbonemission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80, the highest field bit; the view model bit 0x100 and the full-rebind bit 0x200 sit
     * just above it.
     */
    public final boolean onChangeBikeCyclingStatisticsViewModelTotalHour(androidx.databinding.ObservableField<java.lang.String> BikeCyclingStatisticsViewModelTotalHour, int fieldId) {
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
        // Flags are copied and cleared in one locked step, so a field change that lands while
        // views are being written sets new bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalMileage = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalCarbonemissionUnit = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalHourUnit = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalMileageUnit = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalDay = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalDayUnit = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalCarbonemission = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingStatisticsViewModelTotalHour = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalMileageGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalHourUnitGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalMileageUnitGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalCarbonemissionUnitGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalDayUnitGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalDayGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalHourGet = null;
        java.lang.String bikeCyclingStatisticsViewModelTotalCarbonemissionGet = null;

        // Read once into a local so every branch in this pass uses the same view model even if the
        // setter runs meanwhile.
        BikeCyclingStatisticsViewModel bikeCyclingStatisticsViewModel = mBikeCyclingStatisticsViewModel;

        // 0x3ff is the union of all ten bits; with none of them set, nothing is read or written.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask is the field's own bit plus 0x100 and 0x200, so a new view model or a full
            // invalidate refreshes all eight views while a single field change refreshes one. For
            // example, dirtyFlags 0x1 passes only this test, so only tvAllMileage is rewritten,
            // while 0x100 passes all eight.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalMileage
                        bikeCyclingStatisticsViewModelTotalMileage = bikeCyclingStatisticsViewModel.totalMileage;
                    }
                    // Moves the listener for id 0 from any observable seen in an earlier pass to
                    // the current one, or drops it when the view model or the field is null.
                    updateRegistration(0, bikeCyclingStatisticsViewModelTotalMileage);
                    if (bikeCyclingStatisticsViewModelTotalMileage != null) {
                        // With a null view model or a null field, the local string stays null and
                        // is passed to setText as is.
                        bikeCyclingStatisticsViewModelTotalMileageGet = bikeCyclingStatisticsViewModelTotalMileage.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalCarbonemissionUnit
                        bikeCyclingStatisticsViewModelTotalCarbonemissionUnit = bikeCyclingStatisticsViewModel.totalCarbonemissionUnit;
                    }
                    updateRegistration(1, bikeCyclingStatisticsViewModelTotalCarbonemissionUnit);
                    if (bikeCyclingStatisticsViewModelTotalCarbonemissionUnit != null) {
                        bikeCyclingStatisticsViewModelTotalCarbonemissionUnitGet = bikeCyclingStatisticsViewModelTotalCarbonemissionUnit.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalHourUnit
                        bikeCyclingStatisticsViewModelTotalHourUnit = bikeCyclingStatisticsViewModel.totalHourUnit;
                    }
                    updateRegistration(2, bikeCyclingStatisticsViewModelTotalHourUnit);
                    if (bikeCyclingStatisticsViewModelTotalHourUnit != null) {
                        bikeCyclingStatisticsViewModelTotalHourUnitGet = bikeCyclingStatisticsViewModelTotalHourUnit.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalMileageUnit
                        bikeCyclingStatisticsViewModelTotalMileageUnit = bikeCyclingStatisticsViewModel.totalMileageUnit;
                    }
                    updateRegistration(3, bikeCyclingStatisticsViewModelTotalMileageUnit);
                    if (bikeCyclingStatisticsViewModelTotalMileageUnit != null) {
                        bikeCyclingStatisticsViewModelTotalMileageUnitGet = bikeCyclingStatisticsViewModelTotalMileageUnit.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalDay
                        bikeCyclingStatisticsViewModelTotalDay = bikeCyclingStatisticsViewModel.totalDay;
                    }
                    updateRegistration(4, bikeCyclingStatisticsViewModelTotalDay);
                    if (bikeCyclingStatisticsViewModelTotalDay != null) {
                        bikeCyclingStatisticsViewModelTotalDayGet = bikeCyclingStatisticsViewModelTotalDay.get();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalDayUnit
                        bikeCyclingStatisticsViewModelTotalDayUnit = bikeCyclingStatisticsViewModel.totalDayUnit;
                    }
                    updateRegistration(5, bikeCyclingStatisticsViewModelTotalDayUnit);
                    if (bikeCyclingStatisticsViewModelTotalDayUnit != null) {
                        bikeCyclingStatisticsViewModelTotalDayUnitGet = bikeCyclingStatisticsViewModelTotalDayUnit.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalCarbonemission
                        bikeCyclingStatisticsViewModelTotalCarbonemission = bikeCyclingStatisticsViewModel.totalCarbonemission;
                    }
                    updateRegistration(6, bikeCyclingStatisticsViewModelTotalCarbonemission);
                    if (bikeCyclingStatisticsViewModelTotalCarbonemission != null) {
                        bikeCyclingStatisticsViewModelTotalCarbonemissionGet = bikeCyclingStatisticsViewModelTotalCarbonemission.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                    if (bikeCyclingStatisticsViewModel != null) {
                        // read BikeCyclingStatisticsViewModel.totalHour
                        bikeCyclingStatisticsViewModelTotalHour = bikeCyclingStatisticsViewModel.totalHour;
                    }
                    updateRegistration(7, bikeCyclingStatisticsViewModelTotalHour);
                    if (bikeCyclingStatisticsViewModelTotalHour != null) {
                        bikeCyclingStatisticsViewModelTotalHourGet = bikeCyclingStatisticsViewModelTotalHour.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x340L) != 0) {

            // View writes use the same masks as the reads above, so a text view is set only when
            // its string was read in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmission, bikeCyclingStatisticsViewModelTotalCarbonemissionGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmissionUnit, bikeCyclingStatisticsViewModelTotalCarbonemissionUnitGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // The pairing is not by name: tvAllCyclingTime shows totalHour (bit 0x80) and
            // tvAllTimeUnit shows totalHourUnit (bit 0x4).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCyclingTime, bikeCyclingStatisticsViewModelTotalHourGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDays, bikeCyclingStatisticsViewModelTotalDayGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDaysUnit, bikeCyclingStatisticsViewModelTotalDayUnitGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileage, bikeCyclingStatisticsViewModelTotalMileageGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileageUnit, bikeCyclingStatisticsViewModelTotalMileageUnitGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // The last write; the writes are independent, so their order among views has no
            // effect.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllTimeUnit, bikeCyclingStatisticsViewModelTotalHourUnitGet);
        }
    }
}
