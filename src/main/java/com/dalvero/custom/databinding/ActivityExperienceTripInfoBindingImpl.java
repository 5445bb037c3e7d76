/*
 * Binds an ExperienceBikeTripInfoViewModel to a trip summary screen. Eight ObservableField<String>
 * values, read straight from the model's public fields, are copied into eight text views: totals
 * and units for days, hours, mileage and carbon emission. Each field owns one dirty bit from 0x1
 * to 0x80; the model owns 0x100 and a full invalidation owns 0x200. A change marks its bit under
 * the object's lock and requests a rebind. executeBindings takes and clears the bits and tests
 * each field against its own bit plus 0x300, so a single field change updates one view while a new
 * model or invalidateAll refreshes all eight.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeTripInfoViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.fennora.sytaren.ec.R;

public class ActivityExperienceTripInfoBindingImpl extends ActivityExperienceTripInfoBinding  {

    /**
     * No include goes through this table. The toolbar at index 11 and the refresh header at index
     * 12 are both bound directly in the constructor.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view ids of the layout mapped to their binding indices
        sViewsWithIds.put(R.id.toolbar, 11);
        // The raw integer ids map to indices 13 to 23. The super call casts by these indices, so
        // an id and its index must change together.
        sViewsWithIds.put(2131369826, 13);
        sViewsWithIds.put(2131363952, 14);
        sViewsWithIds.put(2131366044, 15);
        sViewsWithIds.put(2131365914, 16);
        sViewsWithIds.put(2131365916, 17);
        sViewsWithIds.put(2131370490, 18);
        sViewsWithIds.put(2131370488, 19);
        sViewsWithIds.put(2131370489, 20);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_arrow, 21);
        sViewsWithIds.put(R.id.recycler, 22);
        sViewsWithIds.put(2131369943, 23);
    }
    public final ConstraintLayout mboundView0;
    public final LinearLayoutCompat mboundView1;
    /**
     * Despite its name, this is filled from index 12 in the constructor, not index 10.
     */
    public final CustomRefreshMaterialHeaderBinding mboundView10;

    public ActivityExperienceTripInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array length 24 must be greater than the highest index used, which is 23 in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceTripInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots, matching cases 0 to 7 in onFieldChange. Indices
        // 2 to 10 come from layout tags, not the id map, and a cast that disagrees with the layout
        // throws ClassCastException here.
        super(bindingComponent, root, 8
            , (ConstraintLayout) bindings[14]
            , (AppCompatImageView) bindings[21]
            , (AppCompatImageView) bindings[16]
            , (AppCompatImageView) bindings[17]
            , (AppCompatImageView) bindings[15]
            , (RecyclerView) bindings[22]
            , (SmartRefreshLayout) bindings[10]
            , (bindings[11] != null) ? ViewToolbarCommonBinding.bind((View) bindings[11]) : null
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[13]
            , (AppCompatImageView) bindings[23]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[18]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // The header binding exists only if index 12 holds a view; otherwise the field stays null.
        // This class sets no variables on it.
        this.mboundView10 = (bindings[12] != null) ? CustomRefreshMaterialHeaderBinding.bind((View) bindings[12]) : null;
        // Clears the tags that mapBindings used to find the refresh layout and the eight text
        // views that receive data.
        this.smartRefreshLayout.setTag(null);
        this.tvAllCarbonEmission.setTag(null);
        this.tvAllCarbonEmissionUnit.setTag(null);
        this.tvAllCyclingTime.setTag(null);
        this.tvAllDays.setTag(null);
        this.tvAllDaysUnit.setTag(null);
        this.tvAllMileage.setTag(null);
        this.tvAllMileageUnit.setTag(null);
        this.tvAllTimeUnit.setTag(null);
        // Associates this binding with the root view so that it can later be looked up from that
        // view.
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x200, which every field
        // mask includes, so the first pass fills all eight texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x200 alone is enough because every mask tested in
                // executeBindings contains 0x300.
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
        // Only variable id 32 is handled. Other ids return false, and a value of the wrong type
        // throws ClassCastException at the cast.
        if (32 == variableId) {
            setExperienceBikeTripInfoViewModel((ExperienceBikeTripInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before bit 0x100 is raised. Because every mask includes 0x100, the next
     * pass re-reads all eight fields from this instance and moves all eight listener slots to
     * them.
     */
    public void setExperienceBikeTripInfoViewModel(ExperienceBikeTripInfoViewModel ExperienceBikeTripInfoViewModel) {
        this.mExperienceBikeTripInfoViewModel = ExperienceBikeTripInfoViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the flag mapping, not the order of the views on screen. For example,
        // slot 5 is totalDay, while tvAllDays is written sixth in executeBindings. An unknown slot
        // returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeExperienceBikeTripInfoViewModelTotalCarbonemissionUnit((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeExperienceBikeTripInfoViewModelTotalHour((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeExperienceBikeTripInfoViewModelTotalDayUnit((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeExperienceBikeTripInfoViewModelTotalMileage((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeExperienceBikeTripInfoViewModelTotalCarbonemission((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeExperienceBikeTripInfoViewModelTotalDay((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeExperienceBikeTripInfoViewModelTotalMileageUnit((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeExperienceBikeTripInfoViewModelTotalHourUnit((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 sets 0x1. Only the 0x301 mask tests it, so only tvAllCarbonEmissionUnit is re-read
     * and rewritten.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalCarbonemissionUnit(ObservableField<String> ExperienceBikeTripInfoViewModelTotalCarbonemissionUnit, int fieldId) {
        // ObservableField reports a value change with field id 0. Other ids are ignored and return
        // false, so no rebind is scheduled for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2. Only the 0x302 mask tests it, so only tvAllCyclingTime is refreshed from
     * totalHour.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalHour(ObservableField<String> ExperienceBikeTripInfoViewModelTotalHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4. Only the 0x304 mask tests it, so only tvAllDaysUnit is refreshed.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalDayUnit(ObservableField<String> ExperienceBikeTripInfoViewModelTotalDayUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8. Only the 0x308 mask tests it, so only tvAllMileage is refreshed.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalMileage(ObservableField<String> ExperienceBikeTripInfoViewModelTotalMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10. Only the 0x310 mask tests it, so only tvAllCarbonEmission is refreshed.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalCarbonemission(ObservableField<String> ExperienceBikeTripInfoViewModelTotalCarbonemission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20. Only the 0x320 mask tests it, so only tvAllDays is refreshed.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalDay(ObservableField<String> ExperienceBikeTripInfoViewModelTotalDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets 0x40. Only the 0x340 mask tests it, so only tvAllMileageUnit is refreshed.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalMileageUnit(ObservableField<String> ExperienceBikeTripInfoViewModelTotalMileageUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets 0x80. Only the 0x380 mask tests it, so only tvAllTimeUnit is refreshed.
     */
    public final boolean onChangeExperienceBikeTripInfoViewModelTotalHourUnit(ObservableField<String> ExperienceBikeTripInfoViewModelTotalHourUnit, int fieldId) {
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
        synchronized(this) {
            // Taking and clearing the flags in one locked step means that a change arriving
            // mid-pass sets new bits for a later rebind instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalCarbonemissionUnit = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalHour = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalCarbonemission = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalCarbonemission = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalDay = null;
        // The model is read once into a local, so every block in this pass reads from the same
        // instance.
        ExperienceBikeTripInfoViewModel androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel = mExperienceBikeTripInfoViewModel;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalMileage = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalCarbonemissionUnit = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalHour = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalDayUnit = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalDay = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalDayUnit = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalMileageUnit = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalHourUnit = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalHourUnit = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalMileageUnit = null;
        ObservableField<String> ExperienceBikeTripInfoViewModelTotalMileage = null;

        // 0x3ff covers all ten flags, bits 0 to 9. When none is set, every block below is skipped.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Each block tests its own bit plus 0x300. For example, a change to
            // totalCarbonemissionUnit alone leaves 0x1, which only this mask matches, while 0x100
            // or 0x200 match all eight masks.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalCarbonemissionUnit
                        ExperienceBikeTripInfoViewModelTotalCarbonemissionUnit = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalCarbonemissionUnit;
                    }
                    // When the model is null this passes null, which drops the listener held in
                    // slot 0. Later changes to the old field are then no longer reported.
                    updateRegistration(0, ExperienceBikeTripInfoViewModelTotalCarbonemissionUnit);

                // A null field or null value leaves this local null, and null is what is later
                // passed to setText.
                if (ExperienceBikeTripInfoViewModelTotalCarbonemissionUnit != null) {
                    // read ExperienceBikeTripInfoViewModel.totalCarbonemissionUnit.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalCarbonemissionUnit = ExperienceBikeTripInfoViewModelTotalCarbonemissionUnit.get();
                }
            }
            // With only 0x2 set, this is the one block that runs, so the other seven fields are
            // neither re-read nor re-registered.
            if ((dirtyFlags & 0x302L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalHour
                        ExperienceBikeTripInfoViewModelTotalHour = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalHour;
                    }
                    updateRegistration(1, ExperienceBikeTripInfoViewModelTotalHour);

                if (ExperienceBikeTripInfoViewModelTotalHour != null) {
                    // read ExperienceBikeTripInfoViewModel.totalHour.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalHour = ExperienceBikeTripInfoViewModelTotalHour.get();
                }
            }
            // Reads directly from the public field, not a getter. Replacing the field object on
            // the model only takes effect after another pass that matches 0x304.
            if ((dirtyFlags & 0x304L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalDayUnit
                        ExperienceBikeTripInfoViewModelTotalDayUnit = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalDayUnit;
                    }
                    updateRegistration(2, ExperienceBikeTripInfoViewModelTotalDayUnit);

                if (ExperienceBikeTripInfoViewModelTotalDayUnit != null) {
                    // read ExperienceBikeTripInfoViewModel.totalDayUnit.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalDayUnit = ExperienceBikeTripInfoViewModelTotalDayUnit.get();
                }
            }
            // Slot 3 is re-registered on each matching pass. If the model now holds a different
            // totalMileage object, the listener moves to it.
            if ((dirtyFlags & 0x308L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalMileage
                        ExperienceBikeTripInfoViewModelTotalMileage = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalMileage;
                    }
                    updateRegistration(3, ExperienceBikeTripInfoViewModelTotalMileage);

                if (ExperienceBikeTripInfoViewModelTotalMileage != null) {
                    // read ExperienceBikeTripInfoViewModel.totalMileage.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalMileage = ExperienceBikeTripInfoViewModelTotalMileage.get();
                }
            }
            // Same read-and-register sequence for totalCarbonemission, using slot 4 and bit 0x10.
            if ((dirtyFlags & 0x310L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalCarbonemission
                        ExperienceBikeTripInfoViewModelTotalCarbonemission = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalCarbonemission;
                    }
                    updateRegistration(4, ExperienceBikeTripInfoViewModelTotalCarbonemission);

                if (ExperienceBikeTripInfoViewModelTotalCarbonemission != null) {
                    // read ExperienceBikeTripInfoViewModel.totalCarbonemission.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalCarbonemission = ExperienceBikeTripInfoViewModelTotalCarbonemission.get();
                }
            }
            // Same sequence for totalDay, using slot 5 and bit 0x20. For example, if totalDay
            // holds "12", tvAllDays later receives "12".
            if ((dirtyFlags & 0x320L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalDay
                        ExperienceBikeTripInfoViewModelTotalDay = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalDay;
                    }
                    updateRegistration(5, ExperienceBikeTripInfoViewModelTotalDay);

                if (ExperienceBikeTripInfoViewModelTotalDay != null) {
                    // read ExperienceBikeTripInfoViewModel.totalDay.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalDay = ExperienceBikeTripInfoViewModelTotalDay.get();
                }
            }
            // Same sequence for totalMileageUnit, using slot 6 and bit 0x40.
            if ((dirtyFlags & 0x340L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalMileageUnit
                        ExperienceBikeTripInfoViewModelTotalMileageUnit = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalMileageUnit;
                    }
                    updateRegistration(6, ExperienceBikeTripInfoViewModelTotalMileageUnit);

                if (ExperienceBikeTripInfoViewModelTotalMileageUnit != null) {
                    // read ExperienceBikeTripInfoViewModel.totalMileageUnit.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalMileageUnit = ExperienceBikeTripInfoViewModelTotalMileageUnit.get();
                }
            }
            // Same sequence for totalHourUnit, using slot 7 and bit 0x80.
            if ((dirtyFlags & 0x380L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel != null) {
                        // read ExperienceBikeTripInfoViewModel.totalHourUnit
                        ExperienceBikeTripInfoViewModelTotalHourUnit = androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModel.totalHourUnit;
                    }
                    updateRegistration(7, ExperienceBikeTripInfoViewModelTotalHourUnit);

                if (ExperienceBikeTripInfoViewModelTotalHourUnit != null) {
                    // read ExperienceBikeTripInfoViewModel.totalHourUnit.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalHourUnit = ExperienceBikeTripInfoViewModelTotalHourUnit.get();
                }
            }
        }
        // All writes happen after all reads. Each view is guarded by the same mask as its read, so
        // it is written only with a value read in this pass, never with an unread null local.
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllCarbonEmission, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalCarbonemission);
        }
        // Writes the unit read under mask 0x301.
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllCarbonEmissionUnit, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalCarbonemissionUnit);
        }
        // tvAllCyclingTime shows totalHour, the value read under mask 0x302.
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllCyclingTime, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalHour);
        }
        // tvAllDays shows totalDay, guarded by 0x320.
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllDays, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalDay);
        }
        // tvAllDaysUnit shows totalDayUnit, guarded by 0x304.
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllDaysUnit, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalDayUnit);
        }
        // tvAllMileage shows totalMileage, guarded by 0x308.
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllMileage, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalMileage);
        }
        // tvAllMileageUnit shows totalMileageUnit, guarded by 0x340.
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllMileageUnit, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalMileageUnit);
        }
        // tvAllTimeUnit shows totalHourUnit, guarded by 0x380.
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.tvAllTimeUnit, androidxDatabindingViewDataBindingSafeUnboxExperienceBikeTripInfoViewModelTotalHourUnit);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ExperienceBikeTripInfoViewModel.totalCarbonemissionUnit
        flag 1 (0x2L): ExperienceBikeTripInfoViewModel.totalHour
        flag 2 (0x4L): ExperienceBikeTripInfoViewModel.totalDayUnit
        flag 3 (0x8L): ExperienceBikeTripInfoViewModel.totalMileage
        flag 4 (0x10L): ExperienceBikeTripInfoViewModel.totalCarbonemission
        flag 5 (0x20L): ExperienceBikeTripInfoViewModel.totalDay
        flag 6 (0x40L): ExperienceBikeTripInfoViewModel.totalMileageUnit
        flag 7 (0x80L): ExperienceBikeTripInfoViewModel.totalHourUnit
        flag 8 (0x100L): ExperienceBikeTripInfoViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
