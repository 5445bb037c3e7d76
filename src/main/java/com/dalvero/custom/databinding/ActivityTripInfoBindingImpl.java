/*
 * Binds the views of a trip summary screen to a BikeTripInfoViewModel and keeps eight text views
 * in step with eight ObservableField<String> properties of that model. The constructor takes the
 * views that mapBindings found in the layout, passes most of them to the superclass fields and
 * then asks for a first full bind. Each observed field owns one bit of mDirtyFlags, which
 * onFieldChange sets; setBikeTripInfoViewModel sets 0x100 and invalidateAll sets 0x200.
 * executeBindings takes and clears the flags under a lock, then re-reads only the properties whose
 * bits (or a whole-model bit) are set and writes their text. Every read or write of mDirtyFlags is
 * synchronized on this, while reading the model and updating views happen outside the lock.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityTripInfoBindingImpl extends ActivityTripInfoBinding {

    /**
     * Null because this layout resolves no included layouts through the include table; the toolbar
     * and the refresh header are bound by hand in the constructor from slots 10 and 11 instead.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array that mapBindings fills; for example a
        // view with R.id.recycler lands in slot 21, which the constructor casts to RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.summary_container, 12);
        sViewsWithIds.put(R.id.cl_total, 13);
        sViewsWithIds.put(R.id.iv_bike, 14);
        sViewsWithIds.put(R.id.iv_clock, 15);
        sViewsWithIds.put(R.id.iv_date, 16);
        sViewsWithIds.put(R.id.iv_trip_icon, 17);
        sViewsWithIds.put(R.id.tv_trip_icon_name, 18);
        sViewsWithIds.put(R.id.tv_trip_detail, 19);
        // This id comes from a different package's R class than the others, so that resource must
        // be visible to this module for the lookup to find the arrow view.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_arrow, 20);
        sViewsWithIds.put(R.id.recycler, 21);
    }
    /**
     * Root of the layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Nested binding built from slot 11, not slot 9; it stays null when mapBindings left that slot
     * empty.
     */
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView9;

    /**
     * Bit set of pending updates, guarded by synchronized(this); bits 0 to 7 are the observed
     * fields, 0x100 the model and 0x200 a full refresh. The initial -1 is replaced with 0x200 by
     * invalidateAll during construction.
     */
    public long mDirtyFlags = -1L;


    public ActivityTripInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the bindings array, slots 0 through 21, which covers the highest index
        // used below (21).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ActivityTripInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of local observable fields, matching ids 0 to 7 used by
        // updateRegistration and onFieldChange. The casts must follow the superclass constructor's
        // parameter order exactly; a wrong slot would throw ClassCastException or bind the wrong
        // view.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
            , (bindings[10] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[10]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Tags on the bound views are cleared once they have been mapped, so the inflation-time
        // tags no longer sit on these views.
        this.mboundView0.setTag(null);
        // The header binding is created only when slot 11 holds a view, so layouts without that
        // view leave mboundView9 null.
        this.mboundView9 = (bindings[11] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[11]) : null;
        this.smartRefreshLayout.setTag(null);
        this.tvAllCarbonEmission.setTag(null);
        this.tvAllCarbonEmissionUnit.setTag(null);
        this.tvAllCyclingTime.setTag(null);
        this.tvAllDays.setTag(null);
        this.tvAllDaysUnit.setTag(null);
        this.tvAllMileage.setTag(null);
        this.tvAllMileageUnit.setTag(null);
        this.tvAllTimeUnit.setTag(null);
        // Ties this binding to the root view so it can later be found from that view.
        setRootTag(root);
        // Schedules the first full bind; until it runs, none of the eight text views shows model
        // data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, but 0x200 is inside every mask in executeBindings (0x301
            // through 0x380), so all eight properties are read and all eight views written; for
            // example 0x200 & 0x301 = 0x200, which is non-zero.
            mDirtyFlags = 0x200L;
        }
        // Only schedules executeBindings; the views are not updated on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true whenever any bit is left over, which is the case between a change and the
        // next executeBindings, because that method resets the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns whether the id was recognised, so a caller can tell if the value was accepted.
        boolean variableSet = true;
        // 14: bikeTripInfoViewModel variable id
        if (14 == variableId) {
            setBikeTripInfoViewModel((com.dalvero.custom.newversion.ui.viewModel.bike.BikeTripInfoViewModel) variable);
        }
        else {
            // Any other id leaves the model and the flags untouched.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeTripInfoViewModel(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeTripInfoViewModel BikeTripInfoViewModel) {
        // The field is written outside the lock; executeBindings reads it once into a local, so
        // each pass sees a single model.
        this.mBikeTripInfoViewModel = BikeTripInfoViewModel;
        synchronized(this) {
            // 0x100 is in all eight property masks, so swapping the model re-reads every property
            // and moves every listener onto the new model's fields.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding that variable 14 changed, then schedules a rebind.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * localFieldId is the index that executeBindings passed to updateRegistration, so case 0 is
     * totalCarbonemission and case 7 is totalDayUnit. A true result means the change marked this
     * binding dirty; an unknown id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeTripInfoViewModelTotalCarbonemission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBikeTripInfoViewModelTotalMileageUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBikeTripInfoViewModelTotalMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBikeTripInfoViewModelTotalDay((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBikeTripInfoViewModelTotalCarbonemissionUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBikeTripInfoViewModelTotalHourUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBikeTripInfoViewModelTotalHour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeBikeTripInfoViewModelTotalDayUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeBikeTripInfoViewModelTotalCarbonemission(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalCarbonemission, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the bit; changes reported under
        // any other field id are ignored and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as above, but for totalMileageUnit, using bit 0x2.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalMileageUnit(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalMileageUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4, which the 0x304 blocks use to refresh tvAllMileage.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalMileage(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x8 for totalDay, which drives tvAllDays.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalDay(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x10 for totalCarbonemissionUnit, which drives tvAllCarbonEmissionUnit.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalCarbonemissionUnit(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalCarbonemissionUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x20 for totalHourUnit, which drives tvAllTimeUnit.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalHourUnit(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalHourUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x40 for totalHour, which drives tvAllCyclingTime.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalHour(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x80 for totalDayUnit, which drives tvAllDaysUnit.
     */
    public final boolean onChangeBikeTripInfoViewModelTotalDayUnit(androidx.databinding.ObservableField<java.lang.String> BikeTripInfoViewModelTotalDayUnit, int fieldId) {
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
        // The flags are taken and cleared in one locked step, so a change that arrives during this
        // pass sets a new bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalHour = null;
        // The model is read once so that a concurrent setBikeTripInfoViewModel cannot mix two
        // models within one pass.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeTripInfoViewModel bikeTripInfoViewModel = mBikeTripInfoViewModel;
        java.lang.String bikeTripInfoViewModelTotalCarbonemissionJavaLangString = null;
        java.lang.String bikeTripInfoViewModelTotalDayJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalMileage = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalDayUnit = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalCarbonemissionUnit = null;
        java.lang.String bikeTripInfoViewModelTotalMileageUnitJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalCarbonemission = null;
        java.lang.String bikeTripInfoViewModelTotalMileageJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalMileageUnit = null;
        java.lang.String bikeTripInfoViewModelTotalDayUnitJavaLangString = null;
        java.lang.String bikeTripInfoViewModelTotalHourUnitJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalDay = null;
        java.lang.String bikeTripInfoViewModelTotalCarbonemissionUnitJavaLangString = null;
        java.lang.String bikeTripInfoViewModelTotalHourJavaLangString = null;
        androidx.databinding.ObservableField<java.lang.String> bikeTripInfoViewModelTotalHourUnit = null;

        // 0x3ff covers all ten flag bits.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is the field's own bit 0x1 plus the model bit 0x100 and the full-refresh bit
            // 0x200. If only totalMileage changed, the flags are 0x4, so only the 0x304 blocks run
            // and the other seven views keep their text.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalCarbonemission
                        bikeTripInfoViewModelTotalCarbonemission = bikeTripInfoViewModel.totalCarbonemission;
                    }
                    // Runs even when the model or field is null, so the listener on a previous
                    // field object is dropped and, if there is a new one, moved onto it; later
                    // changes then come back through onFieldChange with id 0.
                    updateRegistration(0, bikeTripInfoViewModelTotalCarbonemission);


                    // A null field leaves the string null, and the view is then given null text.
                    if (bikeTripInfoViewModelTotalCarbonemission != null) {
                        // read BikeTripInfoViewModel.totalCarbonemission.get()
                        bikeTripInfoViewModelTotalCarbonemissionJavaLangString = bikeTripInfoViewModelTotalCarbonemission.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalMileageUnit
                        bikeTripInfoViewModelTotalMileageUnit = bikeTripInfoViewModel.totalMileageUnit;
                    }
                    // Registration slot 1 must match case 1 in onFieldChange.
                    updateRegistration(1, bikeTripInfoViewModelTotalMileageUnit);


                    if (bikeTripInfoViewModelTotalMileageUnit != null) {
                        // read BikeTripInfoViewModel.totalMileageUnit.get()
                        bikeTripInfoViewModelTotalMileageUnitJavaLangString = bikeTripInfoViewModelTotalMileageUnit.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalMileage
                        bikeTripInfoViewModelTotalMileage = bikeTripInfoViewModel.totalMileage;
                    }
                    // Registration slot 2, the slot that onFieldChange routes to totalMileage.
                    updateRegistration(2, bikeTripInfoViewModelTotalMileage);


                    if (bikeTripInfoViewModelTotalMileage != null) {
                        // read BikeTripInfoViewModel.totalMileage.get()
                        bikeTripInfoViewModelTotalMileageJavaLangString = bikeTripInfoViewModelTotalMileage.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalDay
                        bikeTripInfoViewModelTotalDay = bikeTripInfoViewModel.totalDay;
                    }
                    // Registration slot 3, the slot for totalDay.
                    updateRegistration(3, bikeTripInfoViewModelTotalDay);


                    if (bikeTripInfoViewModelTotalDay != null) {
                        // read BikeTripInfoViewModel.totalDay.get()
                        bikeTripInfoViewModelTotalDayJavaLangString = bikeTripInfoViewModelTotalDay.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalCarbonemissionUnit
                        bikeTripInfoViewModelTotalCarbonemissionUnit = bikeTripInfoViewModel.totalCarbonemissionUnit;
                    }
                    // Registration slot 4, the slot for totalCarbonemissionUnit.
                    updateRegistration(4, bikeTripInfoViewModelTotalCarbonemissionUnit);


                    if (bikeTripInfoViewModelTotalCarbonemissionUnit != null) {
                        // read BikeTripInfoViewModel.totalCarbonemissionUnit.get()
                        bikeTripInfoViewModelTotalCarbonemissionUnitJavaLangString = bikeTripInfoViewModelTotalCarbonemissionUnit.get();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalHourUnit
                        bikeTripInfoViewModelTotalHourUnit = bikeTripInfoViewModel.totalHourUnit;
                    }
                    // Registration slot 5, the slot for totalHourUnit.
                    updateRegistration(5, bikeTripInfoViewModelTotalHourUnit);


                    if (bikeTripInfoViewModelTotalHourUnit != null) {
                        // read BikeTripInfoViewModel.totalHourUnit.get()
                        bikeTripInfoViewModelTotalHourUnitJavaLangString = bikeTripInfoViewModelTotalHourUnit.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalHour
                        bikeTripInfoViewModelTotalHour = bikeTripInfoViewModel.totalHour;
                    }
                    // Registration slot 6, the slot for totalHour.
                    updateRegistration(6, bikeTripInfoViewModelTotalHour);


                    if (bikeTripInfoViewModelTotalHour != null) {
                        // read BikeTripInfoViewModel.totalHour.get()
                        bikeTripInfoViewModelTotalHourJavaLangString = bikeTripInfoViewModelTotalHour.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (bikeTripInfoViewModel != null) {
                        // read BikeTripInfoViewModel.totalDayUnit
                        bikeTripInfoViewModelTotalDayUnit = bikeTripInfoViewModel.totalDayUnit;
                    }
                    // Registration slot 7, the slot for totalDayUnit.
                    updateRegistration(7, bikeTripInfoViewModelTotalDayUnit);


                    if (bikeTripInfoViewModelTotalDayUnit != null) {
                        // read BikeTripInfoViewModel.totalDayUnit.get()
                        bikeTripInfoViewModelTotalDayUnitJavaLangString = bikeTripInfoViewModelTotalDayUnit.get();
                    }
            }
        }
        // Each view write uses the same mask as the block that read its value, so a view is
        // written exactly when its string was recomputed in this pass; the order of the writes
        // below does not matter.
        if ((dirtyFlags & 0x310L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one, so repeated full refreshes leave unchanged text in place.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmissionUnit, bikeTripInfoViewModelTotalCarbonemissionUnitJavaLangString);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmission, bikeTripInfoViewModelTotalCarbonemissionJavaLangString);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDaysUnit, bikeTripInfoViewModelTotalDayUnitJavaLangString);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileageUnit, bikeTripInfoViewModelTotalMileageUnitJavaLangString);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // totalHour feeds tvAllCyclingTime, and totalHourUnit feeds tvAllTimeUnit below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCyclingTime, bikeTripInfoViewModelTotalHourJavaLangString);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllTimeUnit, bikeTripInfoViewModelTotalHourUnitJavaLangString);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDays, bikeTripInfoViewModelTotalDayJavaLangString);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // Last write of the pass; no bit is set again here, so the flags stay 0 until the next
            // change.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileage, bikeTripInfoViewModelTotalMileageJavaLangString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): bikeTripInfoViewModel.totalCarbonemission
        flag 1 (0x2L): bikeTripInfoViewModel.totalMileageUnit
        flag 2 (0x4L): bikeTripInfoViewModel.totalMileage
        flag 3 (0x8L): bikeTripInfoViewModel.totalDay
        flag 4 (0x10L): bikeTripInfoViewModel.totalCarbonemissionUnit
        flag 5 (0x20L): bikeTripInfoViewModel.totalHourUnit
        flag 6 (0x40L): bikeTripInfoViewModel.totalHour
        flag 7 (0x80L): bikeTripInfoViewModel.totalDayUnit
        flag 8 (0x100L): bikeTripInfoViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
