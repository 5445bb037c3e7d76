/*
 * Binds the bike trip summary screen to an ExperienceBikeTripInfoVM. Four observable string totals
 * fill four text views, and the VM's adapter is passed, with the recycler, to a binding adapter.
 * setExperienceBikeTripInfoVM (or setVariable) stores the VM and sets bit 0x20. Each
 * ObservableField change arrives through onFieldChange, which maps local field ids 0 to 4 to dirty
 * bits. executeBindings then snapshots and clears mDirtyFlags and refreshes only the views whose
 * bits are set. The included white toolbar is a child binding that is invalidated, checked and
 * executed alongside this one.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ActivityExperienceBikeTripInfoBindingImpl extends ActivityExperienceBikeTripInfoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots. The layout under slot 0 includes the white toolbar, whose binding goes
        // into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {6},
            new int[] {2131560793});
        // Slots 7 to 10 are found by id. Slots 0 to 5 are the root and the bound views, which the
        // constructor later untags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131369475, 7);
        sViewsWithIds.put(2131369478, 8);
        sViewsWithIds.put(2131369472, 9);
        sViewsWithIds.put(2131369469, 10);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityExperienceBikeTripInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceBikeTripInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields are observed: the four totals and the toolbar. Their ids match the
        // cases in onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (ViewActivityToolbarWhiteBinding) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are reset on the root and on each view that receives a bound value.
        this.recycler.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvAllCarbonEmission.setTag(null);
        this.tvAllCyclingTime.setTag(null);
        this.tvAllDays.setTag(null);
        this.tvAllMileage.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x40 in place of the all-ones start value and schedules the
        // first bind. During that bind, listeners are registered on the VM's fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The toolbar's own flags are invalidated too, so a full rebind also reaches the included
        // layout.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending toolbar bind counts as pending here, even when this binding's own flags are
        // clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 31, the same id the setter notifies, is accepted. Any other id returns
        // false and changes nothing.
        if (31 == variableId) {
            setExperienceBikeTripInfoVM((com.dalvero.custom.review.ui.experience.vm.ExperienceBikeTripInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any VM, or null, may be set. With a null VM, every read in executeBindings stays null, so
     * the text views and the adapter call receive null.
     */
    public void setExperienceBikeTripInfoVM(@Nullable com.dalvero.custom.review.ui.experience.vm.ExperienceBikeTripInfoVM ExperienceBikeTripInfoVM) {
        this.mExperienceBikeTripInfoVM = ExperienceBikeTripInfoVM;
        synchronized(this) {
            // Bit 0x20 is part of every mask in executeBindings, so a new VM makes every
            // VM-dependent block run again.
            mDirtyFlags |= 0x20L;
        }
        // Notifies property-change listeners of this binding that variable 31 changed, then asks
        // for a rebind.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field ids are 0 for totalHour, 1 for the toolbar, 2 for totalDay, 3 for
                // totalCarbonemission and 4 for totalMileage. Any other id returns false.
                return onChangeExperienceBikeTripInfoVMTotalHour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeToolbar((ViewActivityToolbarWhiteBinding) object, fieldId);
            case 2 :
                return onChangeExperienceBikeTripInfoVMTotalDay((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeExperienceBikeTripInfoVMTotalCarbonemission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeExperienceBikeTripInfoVMTotalMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeExperienceBikeTripInfoVMTotalHour(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeTripInfoVMTotalHour, int fieldId) {
        // Field id 0 is the notification an ObservableField sends when its value is replaced. It
        // sets bit 0x1, and returning true asks for a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The toolbar bit 0x2 is tested by no mask in executeBindings. Only the
                    // closing executeBindingsOn(toolbar) acts on it.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeTripInfoVMTotalDay(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeTripInfoVMTotalDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is picked up only by the 0x64 block, which re-reads totalDay and
                    // rewrites tvAllDays.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeTripInfoVMTotalCarbonemission(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeTripInfoVMTotalCarbonemission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 is picked up only by the 0x68 block, which re-reads
                    // totalCarbonemission and rewrites tvAllCarbonEmission.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeTripInfoVMTotalMileage(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeTripInfoVMTotalMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 is picked up only by the 0x70 block, which re-reads totalMileage
                    // and rewrites tvAllMileage.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that lands during the bind
        // sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String experienceBikeTripInfoVMTotalHourGet = null;
        java.lang.String experienceBikeTripInfoVMTotalDayGet = null;
        com.dalvero.custom.newversion.adapter.bike.BikeTripInfoAdapter experienceBikeTripInfoVMBikeTripInfoAdapter = null;
        java.lang.String experienceBikeTripInfoVMTotalCarbonemissionGet = null;
        com.dalvero.custom.review.ui.experience.vm.ExperienceBikeTripInfoVM experienceBikeTripInfoVM = mExperienceBikeTripInfoVM;
        java.lang.String experienceBikeTripInfoVMTotalMileageGet = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeTripInfoVMTotalHour = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeTripInfoVMTotalDay = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeTripInfoVMTotalCarbonemission = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeTripInfoVMTotalMileage = null;

        // 0x7d is every bit except the toolbar's 0x2. A toolbar-only change (flags 0x2) skips all
        // reads and goes straight to the toolbar's bind.
        if ((dirtyFlags & 0x7dL) != 0) {


            // 0x61 is 0x40 (full) plus 0x20 (VM) plus 0x1 (totalHour). For example, totalHour.set
            // makes the flags 0x1; only this read and the tvAllCyclingTime write then run, and the
            // other three texts keep their values.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (experienceBikeTripInfoVM != null) {
                        // read ExperienceBikeTripInfoVM.totalHour
                        experienceBikeTripInfoVMTotalHour = experienceBikeTripInfoVM.totalHour;
                    }
                    // Runs even when the field is null. It points listener slot 0 at whichever
                    // ObservableField is current, so after a VM swap the old VM's field no longer
                    // drives this binding.
                    updateRegistration(0, experienceBikeTripInfoVMTotalHour);


                    if (experienceBikeTripInfoVMTotalHour != null) {
                        // read ExperienceBikeTripInfoVM.totalHour.get()
                        experienceBikeTripInfoVMTotalHourGet = experienceBikeTripInfoVMTotalHour.get();
                    }
            }
            // The adapter is not an observed field. It is re-read only when the VM is replaced or
            // everything is invalidated (0x60).
            if ((dirtyFlags & 0x60L) != 0) {



                    if (experienceBikeTripInfoVM != null) {
                        // read ExperienceBikeTripInfoVM.bikeTripInfoAdapter
                        experienceBikeTripInfoVMBikeTripInfoAdapter = experienceBikeTripInfoVM.bikeTripInfoAdapter;
                    }
            }
            // 0x64 is full plus VM plus the totalDay bit 0x4. updateRegistration(2) keeps listener
            // slot 2 on the current totalDay field.
            if ((dirtyFlags & 0x64L) != 0) {


                    if (experienceBikeTripInfoVM != null) {
                        // read ExperienceBikeTripInfoVM.totalDay
                        experienceBikeTripInfoVMTotalDay = experienceBikeTripInfoVM.totalDay;
                    }
                    updateRegistration(2, experienceBikeTripInfoVMTotalDay);


                    if (experienceBikeTripInfoVMTotalDay != null) {
                        // read ExperienceBikeTripInfoVM.totalDay.get()
                        experienceBikeTripInfoVMTotalDayGet = experienceBikeTripInfoVMTotalDay.get();
                    }
            }
            // 0x68 is full plus VM plus the totalCarbonemission bit 0x8, with listener slot 3.
            if ((dirtyFlags & 0x68L) != 0) {


                    if (experienceBikeTripInfoVM != null) {
                        // read ExperienceBikeTripInfoVM.totalCarbonemission
                        experienceBikeTripInfoVMTotalCarbonemission = experienceBikeTripInfoVM.totalCarbonemission;
                    }
                    updateRegistration(3, experienceBikeTripInfoVMTotalCarbonemission);


                    if (experienceBikeTripInfoVMTotalCarbonemission != null) {
                        // read ExperienceBikeTripInfoVM.totalCarbonemission.get()
                        experienceBikeTripInfoVMTotalCarbonemissionGet = experienceBikeTripInfoVMTotalCarbonemission.get();
                    }
            }
            // 0x70 is full plus VM plus the totalMileage bit 0x10, with listener slot 4.
            if ((dirtyFlags & 0x70L) != 0) {



                    if (experienceBikeTripInfoVM != null) {
                        // read ExperienceBikeTripInfoVM.totalMileage
                        experienceBikeTripInfoVMTotalMileage = experienceBikeTripInfoVM.totalMileage;
                    }
                    updateRegistration(4, experienceBikeTripInfoVMTotalMileage);


                    if (experienceBikeTripInfoVMTotalMileage != null) {
                        // read ExperienceBikeTripInfoVM.totalMileage.get()
                        experienceBikeTripInfoVMTotalMileageGet = experienceBikeTripInfoVMTotalMileage.get();
                    }
            }
        }
        // Uses the same 0x60 mask as the adapter read, so the recycler is handed the adapter only
        // when the VM is replaced or a full rebind runs.
        if ((dirtyFlags & 0x60L) != 0) {
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.recycler, 0, false, experienceBikeTripInfoVMBikeTripInfoAdapter);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Each setText uses the same mask as its read, so a view is written only when its own
            // value was just read again. A missing VM or field writes null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCarbonEmission, experienceBikeTripInfoVMTotalCarbonemissionGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllCyclingTime, experienceBikeTripInfoVMTotalHourGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllDays, experienceBikeTripInfoVMTotalDayGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAllMileage, experienceBikeTripInfoVMTotalMileageGet);
        }
        // Runs last, with no condition, so the toolbar's pending bindings are applied in the same
        // pass as this binding's.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;/* flag mapping
        flag 0 (0x1L): ExperienceBikeTripInfoVM.totalHour
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): ExperienceBikeTripInfoVM.totalDay
        flag 3 (0x8L): ExperienceBikeTripInfoVM.totalCarbonemission
        flag 4 (0x10L): ExperienceBikeTripInfoVM.totalMileage
        flag 5 (0x20L): ExperienceBikeTripInfoVM
        flag 6 (0x40L): null
    flag mapping end*/
}
