/*
 * Binds a statistics view model's observable strings and its pager adapter to eight text views and
 * a ViewPager2, and drives the included white toolbar binding alongside them. Changes arrive in
 * two ways: the view-model setter, or onFieldChange callbacks from ObservableFields registered
 * during a previous pass. Either way a bit is set in mDirtyFlags under the object lock and a
 * rebind is requested. executeBindings then takes and clears the bits, re-reads only the
 * view-model fields whose masks match, re-registers listeners on them, writes the views, and
 * finally runs the toolbar's own bindings.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The unchecked casts this covers are the Object-to-ObservableField<String> casts in
 * onFieldChange.
 */
@SuppressWarnings("unchecked")
public class ActivityExperienceBikeCyclingStatisticsBindingImpl extends ActivityExperienceBikeCyclingStatisticsBinding  {

    /**
     * Describes one include inside the root (index 0): the layout named here, whose child binding
     * is placed in slot 10 of the bindings array and is later passed to the base class as the
     * toolbar.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // 12 is the size of the bindings array that mapBindings fills, slots 0 through 11; the
        // public constructor passes the same count.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {10},
            new int[] {2131560793});
        // Views that carry no binding expression are found by id rather than by tag; the single
        // entry puts its view in slot 11, which the constructor passes first to the base class as
        // the CommonTabLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364041, 11);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    /**
     * mapBindings walks the inflated tree and fills the 12-slot array: tagged views by their
     * index, slot 10 from the include, and slot 11 through the id table. The array then goes to
     * the three-argument constructor.
     */
    public ActivityExperienceBikeCyclingStatisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceBikeCyclingStatisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the count of observable slots: slot 0 for the toolbar and slots 1 to 8 for the
        // view-model fields, matching the ids used by updateRegistration and onFieldChange. The
        // array casts must follow the base constructor's parameter order, or views will be swapped
        // or a ClassCastException thrown.
        super(bindingComponent, root, 9
            , (com.flyco.tablayout.CommonTabLayout) bindings[11]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        // Slot 0 is always the layout's root element.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag that mapBindings used to find each view, so the view no longer carries
        // the binding's marker tag once it is bound.
        this.mboundView0.setTag(null);
        // Makes the toolbar binding a child of this one, so it is tied to this binding's rebind
        // and lifecycle handling.
        setContainedBinding(this.toolbar);
        this.tvAllCarbonEmission.setTag(null);
        this.tvAllCarbonEmissionUnit.setTag(null);
        this.tvAllCyclingTime.setTag(null);
        this.tvAllDays.setTag(null);
        this.tvAllDaysUnit.setTag(null);
        this.tvAllMileage.setTag(null);
        this.tvAllMileageUnit.setTag(null);
        this.tvAllTimeUnit.setTag(null);
        this.viewPager2.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Schedules the first full pass. This replaces the all-ones starting value of mDirtyFlags
        // with the refresh bit.
        invalidateAll();
    }

    /**
     * Sets only bit 0x400. Every mask in executeBindings (0x7fe, 0x6xx, 0x700) contains 0x400, so
     * one bit is enough to re-read every field and rewrite every view. Assigning rather than
     * OR-ing loses nothing, because that bit already covers all the others.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // The toolbar keeps its own dirty state, so it has to be invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * A rebind is pending if this binding has any dirty bit or the toolbar child has pending work.
     * The toolbar is checked outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 28, the same id this binding passes to notifyPropertyChanged in the
     * setter. Any other id returns false and changes nothing, so the caller learns the variable
     * was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            // A value of the wrong type throws ClassCastException here. A null value is accepted.
            setExperienceBikeCyclingStatisticsVM((com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingStatisticsVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x200 (flag 9), which every per-field mask includes, so the next pass re-reads all
     * eight fields and the adapter from the new object. If the object is null, every text view
     * gets null text, the adapter is set to null, and all field listeners are dropped.
     */
    public void setExperienceBikeCyclingStatisticsVM(@Nullable com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingStatisticsVM ExperienceBikeCyclingStatisticsVM) {
        this.mExperienceBikeCyclingStatisticsVM = ExperienceBikeCyclingStatisticsVM;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(28);
        // The rebind is posted, not run immediately, so several setter calls before the next frame
        // collapse into one executeBindings.
        super.requestRebind();
    }

    /**
     * Forwards the owner so the included toolbar binding follows the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration when the field was read. An unknown
     * slot returns false, meaning no rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 1 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalDay((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalHourUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalDayUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalMileageUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalCarbonemission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeExperienceBikeCyclingStatisticsVMTotalHour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 (the whole object changed) is acted on. Bit 0x1 is inside no mask in
     * executeBindings; the toolbar is rebound through executeBindingsOn at the end of every pass.
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * ObservableField.set reports fieldId 0, so any new value sets the field's bit and returns
     * true, which makes the framework schedule a rebind.
     */
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: when totalDay.set is called with a new string, the listener in slot 2 calls
     * onFieldChange(2, field, 0). That sets bit 0x4, so on the next pass only the 0x604 block runs
     * and only tvAllDays is rewritten.
     */
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalDay(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalHourUnit(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalHourUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalDayUnit(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalDayUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalMileageUnit(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalMileageUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalMileage(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalCarbonemission(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalCarbonemission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingStatisticsVMTotalHour(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalHour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are copied and zeroed under the lock. A change that arrives while views are being
     * written then sets a fresh bit for the next pass and is not wiped out.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnitGet = null;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalDayGet = null;
        // The view model is read once into a local, so a setter call on another thread cannot mix
        // two objects within one pass.
        com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingStatisticsVM ExperienceBikeCyclingStatisticsVM = mExperienceBikeCyclingStatisticsVM;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalHourUnitGet = null;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalDayUnitGet = null;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalMileageUnitGet = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit = null;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalMileageGet = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalDay = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalHourUnit = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalDayUnit = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalMileageUnit = null;
        com.dalvero.custom.review.baseAdapter.ViewPager2Adapter CommonVMViewPager2Adapter = null;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalCarbonemissionGet = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalMileage = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalCarbonemission = null;
        androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingStatisticsVMTotalHour = null;
        java.lang.String ExperienceBikeCyclingStatisticsVMTotalHourGet = null;

        // 0x7fe covers bits 1 through 10. When only the toolbar bit 0x1 is set, all view-model
        // reads are skipped.
        if ((dirtyFlags & 0x7feL) != 0) {


            // 0x602 is this field's own bit (0x2) plus the view-model bit (0x200) and the
            // full-refresh bit (0x400). Each following block uses the same pattern with its own
            // bit.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalCarbonemissionUnit
                        ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit = ExperienceBikeCyclingStatisticsVM.totalCarbonemissionUnit;
                    }
                    // Moves the slot-1 listener to the current field object, or removes it when
                    // the field is null, so a replaced field stops triggering rebinds.
                    updateRegistration(1, ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit);


                    // A null view model or a null field leaves the text null, and that null is
                    // then written to the view.
                    if (ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalCarbonemissionUnit.get()
                        ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnitGet = ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnit.get();
                    }
            }
            // The adapter is a plain field with no listener, so it is only re-read when the view
            // model is set or everything is invalidated.
            if ((dirtyFlags & 0x600L) != 0) {



                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.viewPager2Adapter
                        CommonVMViewPager2Adapter = ExperienceBikeCyclingStatisticsVM.viewPager2Adapter;
                    }
            }
            // Same read, register and get steps for totalDay in slot 2, guarded by 0x604.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalDay
                        ExperienceBikeCyclingStatisticsVMTotalDay = ExperienceBikeCyclingStatisticsVM.totalDay;
                    }
                    updateRegistration(2, ExperienceBikeCyclingStatisticsVMTotalDay);


                    if (ExperienceBikeCyclingStatisticsVMTotalDay != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalDay.get()
                        ExperienceBikeCyclingStatisticsVMTotalDayGet = ExperienceBikeCyclingStatisticsVMTotalDay.get();
                    }
            }
            // Slot 3 holds totalHourUnit, gated by bit 0x8.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalHourUnit
                        ExperienceBikeCyclingStatisticsVMTotalHourUnit = ExperienceBikeCyclingStatisticsVM.totalHourUnit;
                    }
                    updateRegistration(3, ExperienceBikeCyclingStatisticsVMTotalHourUnit);


                    if (ExperienceBikeCyclingStatisticsVMTotalHourUnit != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalHourUnit.get()
                        ExperienceBikeCyclingStatisticsVMTotalHourUnitGet = ExperienceBikeCyclingStatisticsVMTotalHourUnit.get();
                    }
            }
            // Slot 4 holds totalDayUnit, gated by bit 0x10.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalDayUnit
                        ExperienceBikeCyclingStatisticsVMTotalDayUnit = ExperienceBikeCyclingStatisticsVM.totalDayUnit;
                    }
                    updateRegistration(4, ExperienceBikeCyclingStatisticsVMTotalDayUnit);


                    if (ExperienceBikeCyclingStatisticsVMTotalDayUnit != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalDayUnit.get()
                        ExperienceBikeCyclingStatisticsVMTotalDayUnitGet = ExperienceBikeCyclingStatisticsVMTotalDayUnit.get();
                    }
            }
            // Slot 5 holds totalMileageUnit, gated by bit 0x20.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalMileageUnit
                        ExperienceBikeCyclingStatisticsVMTotalMileageUnit = ExperienceBikeCyclingStatisticsVM.totalMileageUnit;
                    }
                    updateRegistration(5, ExperienceBikeCyclingStatisticsVMTotalMileageUnit);


                    if (ExperienceBikeCyclingStatisticsVMTotalMileageUnit != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalMileageUnit.get()
                        ExperienceBikeCyclingStatisticsVMTotalMileageUnitGet = ExperienceBikeCyclingStatisticsVMTotalMileageUnit.get();
                    }
            }
            // Slot 6 holds totalMileage, gated by bit 0x40.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalMileage
                        ExperienceBikeCyclingStatisticsVMTotalMileage = ExperienceBikeCyclingStatisticsVM.totalMileage;
                    }
                    updateRegistration(6, ExperienceBikeCyclingStatisticsVMTotalMileage);


                    if (ExperienceBikeCyclingStatisticsVMTotalMileage != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalMileage.get()
                        ExperienceBikeCyclingStatisticsVMTotalMileageGet = ExperienceBikeCyclingStatisticsVMTotalMileage.get();
                    }
            }
            // Slot 7 holds totalCarbonemission, gated by bit 0x80.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalCarbonemission
                        ExperienceBikeCyclingStatisticsVMTotalCarbonemission = ExperienceBikeCyclingStatisticsVM.totalCarbonemission;
                    }
                    updateRegistration(7, ExperienceBikeCyclingStatisticsVMTotalCarbonemission);


                    if (ExperienceBikeCyclingStatisticsVMTotalCarbonemission != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalCarbonemission.get()
                        ExperienceBikeCyclingStatisticsVMTotalCarbonemissionGet = ExperienceBikeCyclingStatisticsVMTotalCarbonemission.get();
                    }
            }
            // 0x700 is bit 0x100 for totalHour plus the view-model and refresh bits.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (ExperienceBikeCyclingStatisticsVM != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalHour
                        ExperienceBikeCyclingStatisticsVMTotalHour = ExperienceBikeCyclingStatisticsVM.totalHour;
                    }
                    updateRegistration(8, ExperienceBikeCyclingStatisticsVMTotalHour);


                    if (ExperienceBikeCyclingStatisticsVMTotalHour != null) {
                        // read ExperienceBikeCyclingStatisticsVM.totalHour.get()
                        ExperienceBikeCyclingStatisticsVMTotalHourGet = ExperienceBikeCyclingStatisticsVMTotalHour.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x680L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmission, ExperienceBikeCyclingStatisticsVMTotalCarbonemissionGet);
        }
        // Each view write uses the same mask as its read block, so a view is written only in a
        // pass where its value was just computed.
        if ((dirtyFlags & 0x602L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmissionUnit, ExperienceBikeCyclingStatisticsVMTotalCarbonemissionUnitGet);
        }
        // totalHour feeds the cycling-time view, and totalHourUnit feeds the time-unit view below.
        if ((dirtyFlags & 0x700L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCyclingTime, ExperienceBikeCyclingStatisticsVMTotalHourGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDays, ExperienceBikeCyclingStatisticsVMTotalDayGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDaysUnit, ExperienceBikeCyclingStatisticsVMTotalDayUnitGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileage, ExperienceBikeCyclingStatisticsVMTotalMileageGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileageUnit, ExperienceBikeCyclingStatisticsVMTotalMileageUnitGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllTimeUnit, ExperienceBikeCyclingStatisticsVMTotalHourUnitGet);
        }
        // May set a null adapter when the view model or its adapter is null.
        if ((dirtyFlags & 0x600L) != 0) {
            // api target 1

            this.viewPager2.setAdapter(CommonVMViewPager2Adapter);
        }
        // Runs on every pass, after this binding's own views, so the toolbar's pending changes are
        // applied even when no bit of this binding was set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): ExperienceBikeCyclingStatisticsVM.totalCarbonemissionUnit
        flag 2 (0x4L): ExperienceBikeCyclingStatisticsVM.totalDay
        flag 3 (0x8L): ExperienceBikeCyclingStatisticsVM.totalHourUnit
        flag 4 (0x10L): ExperienceBikeCyclingStatisticsVM.totalDayUnit
        flag 5 (0x20L): ExperienceBikeCyclingStatisticsVM.totalMileageUnit
        flag 6 (0x40L): ExperienceBikeCyclingStatisticsVM.totalMileage
        flag 7 (0x80L): ExperienceBikeCyclingStatisticsVM.totalCarbonemission
        flag 8 (0x100L): ExperienceBikeCyclingStatisticsVM.totalHour
        flag 9 (0x200L): ExperienceBikeCyclingStatisticsVM
        flag 10 (0x400L): null
    flag mapping end*/
}
