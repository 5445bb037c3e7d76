/*
 * Binds the views of a ride report screen to the observable fields of a
 * BikeSmartPowerReportVIewModel held as vm. The constructor gathers 93 views into an array through
 * layout tags and the id table, passes most of them to the superclass and keeps ten as mboundView
 * fields. setVm, invalidateAll and changes to any of the model's 27 observables set bits in
 * mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits, reads only
 * the fields they mark, re-registers listeners and writes text, visibility, images and a text
 * colour into the views. mDirtyFlags is the shared state, and every read or write of it is done
 * under synchronized(this).
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportVIewModel;

import net.fennora.sytaren.ec.R;

/**
 * Each dirty bit from 0 to 26 matches one observable on vm and one local field id in
 * onFieldChange. Bit 27 means vm was replaced, and bit 28 means everything must be rebound. The
 * three must stay in step: the bit an onChange method sets, the id passed to updateRegistration,
 * and the mask tested in executeBindings.
 */
public class ActivityBikeSmartPowerReportBindingImpl extends ActivityBikeSmartPowerReportBinding {

    /**
     * Null, so mapBindings resolves no included layout by itself. The toolbar's nested binding is
     * built by hand in the constructor from slot 30 instead.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id in the layout to its slot in the 93-entry bindings array. Slots 30 to 92 are
     * filled this way, one id per slot, and slots 0 to 29 are found through the views' binding
     * tags. A view whose id is missing here and which has no tag leaves its slot null.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No include mapping is used, so included content is reached only through ordinary id
        // slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 30 receives the toolbar view. The constructor wraps it with
        // ViewToolbarCommonBinding.bind only when the slot is non-null.
        sViewsWithIds.put(R.id.toolbar, 30);
        sViewsWithIds.put(2131363806, 31);
        sViewsWithIds.put(2131366877, 32);
        sViewsWithIds.put(2131364001, 33);
        sViewsWithIds.put(2131365904, 34);
        sViewsWithIds.put(2131365905, 35);
        sViewsWithIds.put(2131363865, 36);
        sViewsWithIds.put(2131363863, 37);
        sViewsWithIds.put(2131370438, 38);
        sViewsWithIds.put(2131370437, 39);
        sViewsWithIds.put(2131363864, 40);
        sViewsWithIds.put(2131370360, 41);
        sViewsWithIds.put(2131370359, 42);
        sViewsWithIds.put(2131363860, 43);
        sViewsWithIds.put(2131369633, 44);
        sViewsWithIds.put(2131369632, 45);
        // This id comes from another package's R class, not the app's own R, yet it is mapped into
        // slot 46 like the others. The constructor passes slot 46 to the superclass as a plain
        // View.
        sViewsWithIds.put(com.baidu.R.id.line, 46);
        sViewsWithIds.put(2131366001, 47);
        sViewsWithIds.put(2131365772, 48);
        sViewsWithIds.put(2131365648, 49);
        sViewsWithIds.put(2131363861, 50);
        sViewsWithIds.put(2131363944, 51);
        sViewsWithIds.put(2131370439, 52);
        sViewsWithIds.put(2131363811, 53);
        sViewsWithIds.put(2131369526, 54);
        sViewsWithIds.put(2131369525, 55);
        sViewsWithIds.put(2131363902, 56);
        sViewsWithIds.put(2131370171, 57);
        sViewsWithIds.put(2131370170, 58);
        sViewsWithIds.put(2131363795, 59);
        sViewsWithIds.put(2131369431, 60);
        sViewsWithIds.put(2131369430, 61);
        sViewsWithIds.put(2131363794, 62);
        sViewsWithIds.put(2131369428, 63);
        sViewsWithIds.put(2131369427, 64);
        sViewsWithIds.put(2131370440, 65);
        sViewsWithIds.put(2131370668, 66);
        sViewsWithIds.put(2131363760, 67);
        sViewsWithIds.put(2131370247, 68);
        sViewsWithIds.put(2131366545, 69);
        sViewsWithIds.put(2131365714, 70);
        sViewsWithIds.put(2131363975, 71);
        sViewsWithIds.put(2131370649, 72);
        sViewsWithIds.put(2131365713, 73);
        sViewsWithIds.put(2131363978, 74);
        sViewsWithIds.put(2131370653, 75);
        sViewsWithIds.put(2131370651, 76);
        sViewsWithIds.put(2131363976, 77);
        sViewsWithIds.put(2131370648, 78);
        sViewsWithIds.put(2131370647, 79);
        sViewsWithIds.put(2131363812, 80);
        sViewsWithIds.put(2131369529, 81);
        sViewsWithIds.put(2131369528, 82);
        sViewsWithIds.put(2131363977, 83);
        sViewsWithIds.put(2131363762, 84);
        sViewsWithIds.put(2131363874, 85);
        sViewsWithIds.put(2131369904, 86);
        sViewsWithIds.put(2131363759, 87);
        sViewsWithIds.put(2131363857, 88);
        sViewsWithIds.put(2131369752, 89);
        sViewsWithIds.put(2131369751, 90);
        sViewsWithIds.put(2131370246, 91);
        // The last entry fills slot 92. That is why the constructor asks mapBindings for 93 slots
        // (indices 0 to 92), and the size must grow if another entry is added.
        sViewsWithIds.put(2131363758, 92);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shows vm.modeText as text; it is refreshed when bit 1, 27 or 28 is dirty.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView10;
    /**
     * Shows vm.startaddress; its update mask 0x1a000000 is bit 25 plus the vm and rebind-all bits.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView15;
    /**
     * Shows vm.endaddress, refreshed under mask 0x18000004.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView16;
    /**
     * Holds both the text of vm.nitroBannerText and the visibility from vm.isShowNitroBanner.
     * These two are driven by separate bits (23 and 9), so changing one does not reapply the
     * other.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView17;
    /**
     * Receives an image loaded from vm.bikeUrl through ImageBindingAdapter.loadImage, with both
     * extra arguments passed as 0.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView18;
    /**
     * Gets its text from vm.rideScript (bit 24) and its colour from vm.rideScriptColor (bit 15).
     * The two writes happen in separate blocks of executeBindings.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView20;
    /**
     * Shows vm.cyclingDistanceUnit, refreshed on bit 17.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * Made VISIBLE when vm.isShowProgressMileage is true and GONE otherwise, in step with
     * llProgressMileage.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView7;
    /**
     * Shows vm.ylMileage, refreshed on bit 13.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView8;
    /**
     * Has the opposite visibility of mboundView7: GONE when vm.isShowProgressMileage is true and
     * VISIBLE when it is false. Exactly one of the two groups is shown.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView9;

    /**
     * Entry point used when inflating. mapBindings walks the view tree under root and returns a
     * 93-slot array, using tags for slots 0 to 29 and sViewsWithIds for 30 to 92. The array is
     * then handed to the second constructor.
     */
    public ActivityBikeSmartPowerReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 93 must be one more than the highest slot index used anywhere in this class,
        // which is 92.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 93, sIncludes, sViewsWithIds));
    }
    /**
     * Distributes the mapped views: the superclass receives its named views in its own declared
     * order, and this class keeps ten unnamed ones. Each cast assumes the view in that slot has
     * exactly that type. A mismatch throws ClassCastException during inflation.
     */
    public ActivityBikeSmartPowerReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 27 passed to the superclass is the number of local observable field ids, 0 to 26. It
        // matches the cases in onFieldChange and the ids given to updateRegistration, so it must
        // change whenever an observable is added or removed.
        super(bindingComponent, root, 27
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[92]
            , (com.github.mikephil.charting.charts.PieChart) bindings[87]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[67]
            , (com.github.mikephil.charting.charts.LineChart) bindings[84]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[80]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[88]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[85]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[71]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[77]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[83]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[74]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[19]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[73]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[70]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[47]
            , (android.view.View) bindings[46]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[69]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (com.amap.api.maps.MapView) bindings[32]
            , bindings[30] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[30]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[91]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views, so later tag lookups do not
        // see them. Views found through sViewsWithIds are left alone.
        this.bgSmartPower.setTag(null);
        this.ivCycleExp.setTag(null);
        this.ivSmartPower.setTag(null);
        this.llProgressMileage.setTag(null);
        // Slot 0 is the root layout, kept so its tag can also be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (androidx.appcompat.widget.AppCompatImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (androidx.appcompat.widget.AppCompatTextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAccelerationDuration.setTag(null);
        this.tvAccelerationTimes.setTag(null);
        this.tvAvePower.setTag(null);
        this.tvAveSlope.setTag(null);
        this.tvCarbon.setTag(null);
        this.tvDistance.setTag(null);
        this.tvMaxPower.setTag(null);
        this.tvMin.setTag(null);
        this.tvOnceTotalMileage.setTag(null);
        this.tvPowerConsumption.setTag(null);
        this.tvPowerRecover.setTag(null);
        this.tvSlopeDownMax.setTag(null);
        this.tvSlopeNum1.setTag(null);
        this.tvSlopeUpMax.setTag(null);
        this.tvTime.setTag(null);
        // Attaches this binding to the root view, so the root can be used later to look up the
        // same binding object.
        setRootTag(root);
        // Schedules the first full bind. It replaces the all-ones initial value of mDirtyFlags
        // with just the rebind-all bit, which is still enough to make every block run.
        invalidateAll();
    }

    /**
     * Forces a rebind of every view. Assigning 0x10000000 (bit 28) rather than OR-ing is enough
     * because each block mask in executeBindings includes bit 28. For example, 0x18000001 &
     * 0x10000000 is non-zero, so the nitroDuration block runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000000L;
        }
        // Asks the base class to schedule executeBindings. This is called outside the lock so the
        // lock is not held while the rebind is requested.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set. executeBindings resets mDirtyFlags to 0, so this
     * turns false after a pass until the next change arrives.
     */
    @Override
    public boolean hasPendingBindings() {
        // The read is locked so it sees bits set by setVm or onFieldChange on another thread.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 50 is known, and it is the same id setVm passes to notifyPropertyChanged.
     * The variable is cast to BikeSmartPowerReportVIewModel, so a value of another type throws
     * ClassCastException. Any other id returns false, telling the caller the variable was not
     * taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setVm((com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportVIewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model and marks bit 27. Bit 27 is in every block mask, so the next pass
     * rereads all 27 observables from the new model and moves each listener registration to it. A
     * null model is allowed; see executeBindings for what the views then show.
     */
    public void setVm(@Nullable BikeSmartPowerReportVIewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 27 is OR-ed in, so bits already pending from field changes are kept.
            mDirtyFlags |= 0x8000000L;
        }
        // Property id 50 lets anything observing this binding learn that vm changed.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Routes a change on a registered observable to its handler by the local id given to
     * updateRegistration. Each handler sets the bit whose position equals that id: for example, id
     * 9 leads to onChangeVmIsShowNitroBanner, which sets 0x200 (1 << 9). An unknown id returns
     * false and marks nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast assumes the observable registered under that id has this type.
        // ObservableBoolean is used for ids 9 and 16, ObservableInt for 11 and 15, and
        // ObservableField<String> for the rest.
        switch (localFieldId) {
            case 0 :
                return onChangeVmNitroDuration((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmModeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmEndaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmCyclingTimeMin((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmCarbonEmission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmSocConsume((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmUpCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmMaxPower((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeVmIsShowNitroBanner((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeVmPowerConsume((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmRideType((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeVmBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeVmYlMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeVmDownCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeVmRideScriptColor((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeVmIsShowProgressMileage((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeVmCyclingDistanceUnit((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeVmNitroCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeVmMaxSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeVmDownMaxSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeVmAvgSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeVmCyclingSpeed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeVmNitroBannerText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeVmRideScript((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 25 :
                return onChangeVmStartaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 26 :
                return onChangeVmCyclingDistance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0 (0x1) when vm.nitroDuration reports a change to its whole value, which arrives
     * with fieldId 0. Any other fieldId returns false so no rebind is asked for. Bit 0 drives
     * tvAccelerationDuration.
     */
    public final boolean onChangeVmNitroDuration(androidx.databinding.ObservableField<java.lang.String> VmNitroDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 1 (0x2) for a whole-value change of vm.modeText, which mboundView10 displays.
     */
    private boolean onChangeVmModeText(androidx.databinding.ObservableField<java.lang.String> VmModeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 2 (0x4) for vm.endaddress, shown in mboundView16. A fieldId other than 0 is
     * ignored and returns false.
     */
    private boolean onChangeVmEndaddress(androidx.databinding.ObservableField<java.lang.String> VmEndaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 3 (0x8) for vm.cyclingTimeMin, which feeds tvMin.
     */
    private boolean onChangeVmCyclingTimeMin(androidx.databinding.ObservableField<java.lang.String> VmCyclingTimeMin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 4 (0x10) for vm.carbonEmission, which feeds tvCarbon.
     */
    private boolean onChangeVmCarbonEmission(androidx.databinding.ObservableField<java.lang.String> VmCarbonEmission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 5 (0x20) for vm.socConsume, which fills tvPowerConsumption.
     */
    private boolean onChangeVmSocConsume(androidx.databinding.ObservableField<java.lang.String> VmSocConsume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 6 (0x40) for vm.upCount, which fills tvSlopeNum1.
     */
    private boolean onChangeVmUpCount(androidx.databinding.ObservableField<java.lang.String> VmUpCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 7 (0x80) for the observable returned by vm.getDate(), which fills tvTime.
     */
    private boolean onChangeVmDate(androidx.databinding.ObservableField<java.lang.String> VmDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 8 (0x100) for vm.maxPower, which fills tvMaxPower.
     */
    private boolean onChangeVmMaxPower(androidx.databinding.ObservableField<java.lang.String> VmMaxPower, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 9 (0x200) for the boolean vm.isShowNitroBanner. That bit controls the visibility
     * of bgSmartPower, ivSmartPower and mboundView17.
     */
    private boolean onChangeVmIsShowNitroBanner(androidx.databinding.ObservableBoolean VmIsShowNitroBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 10 (0x400) for vm.powerConsume, which fills tvAvePower.
     */
    private boolean onChangeVmPowerConsume(androidx.databinding.ObservableField<java.lang.String> VmPowerConsume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 11 (0x800) for the int vm.rideType, which decides the image loaded into
     * ivCycleExp.
     */
    private boolean onChangeVmRideType(androidx.databinding.ObservableInt VmRideType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 12 (0x1000) for vm.bikeUrl, which reloads the image in mboundView18.
     */
    public final boolean onChangeVmBikeUrl(androidx.databinding.ObservableField<java.lang.String> VmBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 13 (0x2000) for vm.ylMileage, which fills mboundView8.
     */
    private boolean onChangeVmYlMileage(androidx.databinding.ObservableField<java.lang.String> VmYlMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 14 (0x4000) for vm.downCount, which fills tvPowerRecover.
     */
    private boolean onChangeVmDownCount(androidx.databinding.ObservableField<java.lang.String> VmDownCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 15 (0x8000) for the int vm.rideScriptColor, applied as the text colour of
     * mboundView20.
     */
    private boolean onChangeVmRideScriptColor(androidx.databinding.ObservableInt VmRideScriptColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 16 (0x10000) for vm.isShowProgressMileage. That bit toggles llProgressMileage and
     * mboundView7 against mboundView9.
     */
    private boolean onChangeVmIsShowProgressMileage(androidx.databinding.ObservableBoolean VmIsShowProgressMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 17 (0x20000) for vm.cyclingDistanceUnit, which fills mboundView4.
     */
    private boolean onChangeVmCyclingDistanceUnit(androidx.databinding.ObservableField<java.lang.String> VmCyclingDistanceUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 18 (0x40000) for vm.nitroCount, which fills tvAccelerationTimes.
     */
    private boolean onChangeVmNitroCount(androidx.databinding.ObservableField<java.lang.String> VmNitroCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 19 (0x80000) for vm.maxSlope, which fills tvSlopeUpMax.
     */
    private boolean onChangeVmMaxSlope(androidx.databinding.ObservableField<java.lang.String> VmMaxSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 20 (0x100000) for vm.downMaxSlope, which fills tvSlopeDownMax.
     */
    private boolean onChangeVmDownMaxSlope(androidx.databinding.ObservableField<java.lang.String> VmDownMaxSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 21 (0x200000) for vm.avgSlope, which fills tvAveSlope.
     */
    private boolean onChangeVmAvgSlope(androidx.databinding.ObservableField<java.lang.String> VmAvgSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 22 (0x400000) for vm.cyclingSpeed, which fills tvOnceTotalMileage.
     */
    private boolean onChangeVmCyclingSpeed(androidx.databinding.ObservableField<java.lang.String> VmCyclingSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 23 (0x800000) for vm.nitroBannerText, which sets the text of mboundView17.
     */
    private boolean onChangeVmNitroBannerText(androidx.databinding.ObservableField<java.lang.String> VmNitroBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 24 (0x1000000) for vm.rideScript, which sets the text of mboundView20.
     */
    private boolean onChangeVmRideScript(androidx.databinding.ObservableField<java.lang.String> VmRideScript, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 25 (0x2000000) for vm.startaddress, which fills mboundView15.
     */
    private boolean onChangeVmStartaddress(androidx.databinding.ObservableField<java.lang.String> VmStartaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 26 (0x4000000) for vm.cyclingDistance, which fills tvDistance. This is the highest
     * per-field bit; bits 27 and 28 are reserved for the model and a full rebind.
     */
    private boolean onChangeVmCyclingDistance(androidx.databinding.ObservableField<java.lang.String> VmCyclingDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass in two phases. First it reads each observable whose bit, or bit 27 or
     * 28, is dirty into locals and re-registers its listener. Then it writes those locals into the
     * views under the same masks. A block skipped in the first phase is also skipped in the
     * second, so stale default locals never reach a view.
     */
    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives during the
        // pass then sets a fresh bit and triggers another pass instead of being wiped out at the
        // end.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, false, 0) are what reach the views when vm or one of its
        // observables is null. In that case the texts are cleared, the nitro banner views become
        // INVISIBLE, and only mboundView9 of the progress group is VISIBLE.
        androidx.databinding.ObservableInt vmRideScriptColor = null;
        java.lang.String vmCarbonEmissionGet = null;
        boolean vmIsShowNitroBannerGet = false;
        java.lang.String vmRideScriptGet = null;
        java.lang.String vmPowerConsumeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNitroBannerText = null;
        androidx.databinding.ObservableInt vmRideType = null;
        java.lang.String vmBikeUrlGet = null;
        java.lang.String vmYlMileageGet = null;
        int vmIsShowNitroBannerViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> vmNitroDuration = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingTimeMin = null;
        int vmIsShowProgressMileageViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean vmIsShowProgressMileage = null;
        boolean vmIsShowProgressMileageGet = false;
        androidx.databinding.ObservableField<java.lang.String> vmMaxSlope = null;
        java.lang.String vmMaxSlopeGet = null;
        java.lang.String vmDownMaxSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDate = null;
        java.lang.String vmDateGet = null;
        java.lang.String vmEndaddressGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmRideScript = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingSpeed = null;
        androidx.databinding.ObservableField<java.lang.String> vmModeText = null;
        java.lang.String vmModeTextGet = null;
        java.lang.String vmMaxPowerGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownCount = null;
        java.lang.String vmDownCountGet = null;
        java.lang.String vmNitroCountGet = null;
        java.lang.String vmAvgSlopeGet = null;
        androidx.databinding.ObservableBoolean vmIsShowNitroBanner = null;
        java.lang.String vmCyclingDistanceUnitGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCarbonEmission = null;
        androidx.databinding.ObservableField<java.lang.String> vmAvgSlope = null;
        androidx.databinding.ObservableField<java.lang.String> vmMaxPower = null;
        androidx.databinding.ObservableField<java.lang.String> vmSocConsume = null;
        java.lang.String vmSocConsumeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmPowerConsume = null;
        java.lang.String vmCyclingTimeMinGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingDistanceUnit = null;
        java.lang.String vmCyclingDistanceGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmYlMileage = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownMaxSlope = null;
        java.lang.String vmUpCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmStartaddress = null;
        java.lang.String vmStartaddressGet = null;
        java.lang.String vmCyclingSpeedGet = null;
        java.lang.String vmNitroDurationGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNitroCount = null;
        java.lang.String vmNitroBannerTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingDistance = null;
        androidx.databinding.ObservableField<java.lang.String> vmBikeUrl = null;
        // mVm is read once, so every block in this pass reads from the same model even if setVm
        // replaces it during the pass.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportVIewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmEndaddress = null;
        int vmIsShowProgressMileageViewVISIBLEViewGONE = 0;
        int vmRideTypeGet = 0;
        int vmRideScriptColorGet = 0;
        androidx.databinding.ObservableField<java.lang.String> vmUpCount = null;

        // 0x1fffffff covers bits 0 to 28, meaning any field bit, the vm bit or the rebind-all bit.
        // With no dirty bits, none of the read blocks run.
        if ((dirtyFlags & 0x1fffffffL) != 0) {


            // Each mask is the field's own bit plus 0x18000000 (bits 27 and 28). Here 0x18000001
            // runs when nitroDuration changed, vm was replaced, or a full rebind was asked for.
            if ((dirtyFlags & 0x18000001L) != 0) {

                    if (vm != null) {
                        // read vm.nitroDuration
                        vmNitroDuration = vm.nitroDuration;
                    }
                    // Registers this binding on the current observable under local id 0, so its
                    // later changes reach onFieldChange with id 0. When vm is null, the null
                    // observable clears the earlier registration, so the old model stops driving
                    // the view.
                    updateRegistration(0, vmNitroDuration);


                    // A null observable leaves vmNitroDurationGet null, and the matching setText
                    // call later clears tvAccelerationDuration.
                    if (vmNitroDuration != null) {
                        // read vm.nitroDuration.get()
                        vmNitroDurationGet = vmNitroDuration.get();
                    }
            }
            if ((dirtyFlags & 0x18000002L) != 0) {

                    if (vm != null) {
                        // read vm.modeText
                        vmModeText = vm.modeText;
                    }
                    // Id 1 here must match case 1 in onFieldChange and the 0x2 bit set by
                    // onChangeVmModeText.
                    updateRegistration(1, vmModeText);


                    if (vmModeText != null) {
                        // read vm.modeText.get()
                        vmModeTextGet = vmModeText.get();
                    }
            }
            if ((dirtyFlags & 0x18000004L) != 0) {

                    if (vm != null) {
                        // read vm.endaddress
                        vmEndaddress = vm.endaddress;
                    }
                    // Id 2 ties the endaddress observable to bit 0x4, so only its own change (or
                    // bits 27/28) rereads it.
                    updateRegistration(2, vmEndaddress);


                    if (vmEndaddress != null) {
                        // read vm.endaddress.get()
                        vmEndaddressGet = vmEndaddress.get();
                    }
            }
            if ((dirtyFlags & 0x18000008L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingTimeMin
                        vmCyclingTimeMin = vm.cyclingTimeMin;
                    }
                    updateRegistration(3, vmCyclingTimeMin);


                    if (vmCyclingTimeMin != null) {
                        // read vm.cyclingTimeMin.get()
                        vmCyclingTimeMinGet = vmCyclingTimeMin.get();
                    }
            }
            if ((dirtyFlags & 0x18000010L) != 0) {

                    if (vm != null) {
                        // read vm.carbonEmission
                        vmCarbonEmission = vm.carbonEmission;
                    }
                    updateRegistration(4, vmCarbonEmission);


                    if (vmCarbonEmission != null) {
                        // read vm.carbonEmission.get()
                        vmCarbonEmissionGet = vmCarbonEmission.get();
                    }
            }
            // Mask 0x18000020 combines socConsume's bit 5 with the vm and rebind-all bits.
            if ((dirtyFlags & 0x18000020L) != 0) {

                    if (vm != null) {
                        // read vm.socConsume
                        vmSocConsume = vm.socConsume;
                    }
                    updateRegistration(5, vmSocConsume);


                    if (vmSocConsume != null) {
                        // read vm.socConsume.get()
                        vmSocConsumeGet = vmSocConsume.get();
                    }
            }
            if ((dirtyFlags & 0x18000040L) != 0) {

                    if (vm != null) {
                        // read vm.upCount
                        vmUpCount = vm.upCount;
                    }
                    updateRegistration(6, vmUpCount);


                    if (vmUpCount != null) {
                        // read vm.upCount.get()
                        vmUpCountGet = vmUpCount.get();
                    }
            }
            // Unlike the other fields, the date observable is obtained through getDate() rather
            // than a direct field read. It is registered under id 7.
            if ((dirtyFlags & 0x18000080L) != 0) {

                    if (vm != null) {
                        // read vm.date
                        vmDate = vm.getDate();
                    }
                    updateRegistration(7, vmDate);


                    if (vmDate != null) {
                        // read vm.date.get()
                        vmDateGet = vmDate.get();
                    }
            }
            if ((dirtyFlags & 0x18000100L) != 0) {

                    if (vm != null) {
                        // read vm.maxPower
                        vmMaxPower = vm.maxPower;
                    }
                    updateRegistration(8, vmMaxPower);


                    if (vmMaxPower != null) {
                        // read vm.maxPower.get()
                        vmMaxPowerGet = vmMaxPower.get();
                    }
            }
            // 0x18000200 is bit 9 plus bits 27 and 28. The boolean read here decides the
            // visibility of three views together.
            if ((dirtyFlags & 0x18000200L) != 0) {

                    if (vm != null) {
                        // read vm.isShowNitroBanner
                        vmIsShowNitroBanner = vm.isShowNitroBanner;
                    }
                    updateRegistration(9, vmIsShowNitroBanner);


                    // With a null observable the value stays false, which leads to View.INVISIBLE
                    // below.
                    if (vmIsShowNitroBanner != null) {
                        // read vm.isShowNitroBanner.get()
                        vmIsShowNitroBannerGet = vmIsShowNitroBanner.get();
                    }
                // The same mask as the enclosing block, so this branch always runs when the block
                // does.
                if((dirtyFlags & 0x18000200L) != 0) {
                    if(vmIsShowNitroBannerGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                    // read vm.isShowNitroBanner.get() ? View.VISIBLE : View.INVISIBLE
                    vmIsShowNitroBannerViewVISIBLEViewINVISIBLE = ((vmIsShowNitroBannerGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
            if ((dirtyFlags & 0x18000400L) != 0) {

                    if (vm != null) {
                        // read vm.powerConsume
                        vmPowerConsume = vm.powerConsume;
                    }
                    updateRegistration(10, vmPowerConsume);


                    if (vmPowerConsume != null) {
                        // read vm.powerConsume.get()
                        vmPowerConsumeGet = vmPowerConsume.get();
                    }
            }
            // rideType is an ObservableInt. When vm or the observable is null, vmRideTypeGet stays
            // 0 and 0 is passed to loadImageSrc.
            if ((dirtyFlags & 0x18000800L) != 0) {

                    if (vm != null) {
                        // read vm.rideType
                        vmRideType = vm.rideType;
                    }
                    updateRegistration(11, vmRideType);


                    if (vmRideType != null) {
                        // read vm.rideType.get()
                        vmRideTypeGet = vmRideType.get();
                    }
            }
            // Mask 0x18001000 selects bikeUrl's bit 12 together with bits 27 and 28.
            if ((dirtyFlags & 0x18001000L) != 0) {

                    if (vm != null) {
                        // read vm.bikeUrl
                        vmBikeUrl = vm.bikeUrl;
                    }
                    updateRegistration(12, vmBikeUrl);


                    if (vmBikeUrl != null) {
                        // read vm.bikeUrl.get()
                        vmBikeUrlGet = vmBikeUrl.get();
                    }
            }
            if ((dirtyFlags & 0x18002000L) != 0) {

                    if (vm != null) {
                        // read vm.ylMileage
                        vmYlMileage = vm.ylMileage;
                    }
                    updateRegistration(13, vmYlMileage);


                    if (vmYlMileage != null) {
                        // read vm.ylMileage.get()
                        vmYlMileageGet = vmYlMileage.get();
                    }
            }
            if ((dirtyFlags & 0x18004000L) != 0) {

                    if (vm != null) {
                        // read vm.downCount
                        vmDownCount = vm.downCount;
                    }
                    updateRegistration(14, vmDownCount);


                    if (vmDownCount != null) {
                        // read vm.downCount.get()
                        vmDownCountGet = vmDownCount.get();
                    }
            }
            // rideScriptColor defaults to 0 when absent, and that 0 is passed on to setTextColor
            // for mboundView20.
            if ((dirtyFlags & 0x18008000L) != 0) {

                    if (vm != null) {
                        // read vm.rideScriptColor
                        vmRideScriptColor = vm.rideScriptColor;
                    }
                    updateRegistration(15, vmRideScriptColor);


                    if (vmRideScriptColor != null) {
                        // read vm.rideScriptColor.get()
                        vmRideScriptColorGet = vmRideScriptColor.get();
                    }
            }
            // One boolean yields two opposite visibility values, so the two view groups always
            // swap. The mask 0x18010000 is bit 16 plus bits 27 and 28.
            if ((dirtyFlags & 0x18010000L) != 0) {

                    if (vm != null) {
                        // read vm.isShowProgressMileage
                        vmIsShowProgressMileage = vm.isShowProgressMileage;
                    }
                    updateRegistration(16, vmIsShowProgressMileage);


                    if (vmIsShowProgressMileage != null) {
                        // read vm.isShowProgressMileage.get()
                        vmIsShowProgressMileageGet = vmIsShowProgressMileage.get();
                    }
                if((dirtyFlags & 0x18010000L) != 0) {
                    if(vmIsShowProgressMileageGet) {
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                    // read vm.isShowProgressMileage.get() ? View.GONE : View.VISIBLE
                    vmIsShowProgressMileageViewGONEViewVISIBLE = ((vmIsShowProgressMileageGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read vm.isShowProgressMileage.get() ? View.VISIBLE : View.GONE
                    vmIsShowProgressMileageViewVISIBLEViewGONE = ((vmIsShowProgressMileageGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            if ((dirtyFlags & 0x18020000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingDistanceUnit
                        vmCyclingDistanceUnit = vm.cyclingDistanceUnit;
                    }
                    updateRegistration(17, vmCyclingDistanceUnit);


                    if (vmCyclingDistanceUnit != null) {
                        // read vm.cyclingDistanceUnit.get()
                        vmCyclingDistanceUnitGet = vmCyclingDistanceUnit.get();
                    }
            }
            // Mask 0x18040000 selects nitroCount's bit 18.
            if ((dirtyFlags & 0x18040000L) != 0) {

                    if (vm != null) {
                        // read vm.nitroCount
                        vmNitroCount = vm.nitroCount;
                    }
                    updateRegistration(18, vmNitroCount);


                    if (vmNitroCount != null) {
                        // read vm.nitroCount.get()
                        vmNitroCountGet = vmNitroCount.get();
                    }
            }
            if ((dirtyFlags & 0x18080000L) != 0) {

                    if (vm != null) {
                        // read vm.maxSlope
                        vmMaxSlope = vm.maxSlope;
                    }
                    updateRegistration(19, vmMaxSlope);


                    if (vmMaxSlope != null) {
                        // read vm.maxSlope.get()
                        vmMaxSlopeGet = vmMaxSlope.get();
                    }
            }
            if ((dirtyFlags & 0x18100000L) != 0) {

                    if (vm != null) {
                        // read vm.downMaxSlope
                        vmDownMaxSlope = vm.downMaxSlope;
                    }
                    updateRegistration(20, vmDownMaxSlope);


                    if (vmDownMaxSlope != null) {
                        // read vm.downMaxSlope.get()
                        vmDownMaxSlopeGet = vmDownMaxSlope.get();
                    }
            }
            // Mask 0x18200000 selects avgSlope's bit 21.
            if ((dirtyFlags & 0x18200000L) != 0) {

                    if (vm != null) {
                        // read vm.avgSlope
                        vmAvgSlope = vm.avgSlope;
                    }
                    updateRegistration(21, vmAvgSlope);


                    if (vmAvgSlope != null) {
                        // read vm.avgSlope.get()
                        vmAvgSlopeGet = vmAvgSlope.get();
                    }
            }
            if ((dirtyFlags & 0x18400000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingSpeed
                        vmCyclingSpeed = vm.cyclingSpeed;
                    }
                    updateRegistration(22, vmCyclingSpeed);


                    if (vmCyclingSpeed != null) {
                        // read vm.cyclingSpeed.get()
                        vmCyclingSpeedGet = vmCyclingSpeed.get();
                    }
            }
            // Mask 0x18800000 covers only the banner text. The banner's visibility is handled by
            // bit 9 in its own block.
            if ((dirtyFlags & 0x18800000L) != 0) {

                    if (vm != null) {
                        // read vm.nitroBannerText
                        vmNitroBannerText = vm.nitroBannerText;
                    }
                    updateRegistration(23, vmNitroBannerText);


                    if (vmNitroBannerText != null) {
                        // read vm.nitroBannerText.get()
                        vmNitroBannerTextGet = vmNitroBannerText.get();
                    }
            }
            // 0x19000000 is 0x01000000 (bit 24) plus 0x18000000. The masks look different from
            // here on only because the field bits now reach the same hex digit as bits 27 and 28.
            if ((dirtyFlags & 0x19000000L) != 0) {

                    if (vm != null) {
                        // read vm.rideScript
                        vmRideScript = vm.rideScript;
                    }
                    updateRegistration(24, vmRideScript);


                    if (vmRideScript != null) {
                        // read vm.rideScript.get()
                        vmRideScriptGet = vmRideScript.get();
                    }
            }
            // 0x1a000000 is 0x02000000 (bit 25) plus 0x08000000 and 0x10000000.
            if ((dirtyFlags & 0x1a000000L) != 0) {

                    if (vm != null) {
                        // read vm.startaddress
                        vmStartaddress = vm.startaddress;
                    }
                    updateRegistration(25, vmStartaddress);


                    if (vmStartaddress != null) {
                        // read vm.startaddress.get()
                        vmStartaddressGet = vmStartaddress.get();
                    }
            }
            // 0x1c000000 is 0x04000000 (bit 26) plus the vm and rebind-all bits.
            if ((dirtyFlags & 0x1c000000L) != 0) {

                    if (vm != null) {
                        // read vm.cyclingDistance
                        vmCyclingDistance = vm.cyclingDistance;
                    }
                    updateRegistration(26, vmCyclingDistance);


                    if (vmCyclingDistance != null) {
                        // read vm.cyclingDistance.get()
                        vmCyclingDistanceGet = vmCyclingDistance.get();
                    }
            }
        }
        // The write phase reuses each read block's mask, so a view is touched only when its value
        // was just read. The three nitro banner views share one visibility value.
        if ((dirtyFlags & 0x18000200L) != 0) {

            this.bgSmartPower.setVisibility(vmIsShowNitroBannerViewVISIBLEViewINVISIBLE);
            this.ivSmartPower.setVisibility(vmIsShowNitroBannerViewVISIBLEViewINVISIBLE);
            this.mboundView17.setVisibility(vmIsShowNitroBannerViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x18000800L) != 0) {

            // Passes the raw int from vm.rideType to the app's ImageBindingAdapter, which chooses
            // what ivCycleExp shows.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.ivCycleExp, vmRideTypeGet);
        }
        if ((dirtyFlags & 0x18010000L) != 0) {

            // Both views in this group get the VISIBLE-when-true value, while mboundView9 gets the
            // inverse on the next line.
            this.llProgressMileage.setVisibility(vmIsShowProgressMileageViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(vmIsShowProgressMileageViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(vmIsShowProgressMileageViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x18000002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, vmModeTextGet);
        }
        if ((dirtyFlags & 0x1a000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, vmStartaddressGet);
        }
        if ((dirtyFlags & 0x18000004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, vmEndaddressGet);
        }
        if ((dirtyFlags & 0x18800000L) != 0) {

            // mboundView17 also had its visibility set above. The text is written only when bit 23
            // (or 27/28) is dirty, independently of that.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, vmNitroBannerTextGet);
        }
        if ((dirtyFlags & 0x18001000L) != 0) {

            // Passes the URL string from vm.bikeUrl and two zero arguments to the app's loadImage
            // for mboundView18. A null URL reaches the adapter as null.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.mboundView18, vmBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x19000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, vmRideScriptGet);
        }
        if ((dirtyFlags & 0x18008000L) != 0) {

            // The colour is applied separately from the text above, so a change to rideScript
            // alone does not re-run setTextColor.
            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextColor(this.mboundView20, vmRideScriptColorGet);
        }
        if ((dirtyFlags & 0x18020000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmCyclingDistanceUnitGet);
        }
        if ((dirtyFlags & 0x18002000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, vmYlMileageGet);
        }
        if ((dirtyFlags & 0x18000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccelerationDuration, vmNitroDurationGet);
        }
        if ((dirtyFlags & 0x18040000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccelerationTimes, vmNitroCountGet);
        }
        if ((dirtyFlags & 0x18000400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAvePower, vmPowerConsumeGet);
        }
        if ((dirtyFlags & 0x18200000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAveSlope, vmAvgSlopeGet);
        }
        if ((dirtyFlags & 0x18000010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarbon, vmCarbonEmissionGet);
        }
        if ((dirtyFlags & 0x1c000000L) != 0) {

            // Runs under mask 0x1c000000, the same mask that read vmCyclingDistanceGet, so the
            // text always comes from this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, vmCyclingDistanceGet);
        }
        if ((dirtyFlags & 0x18000100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaxPower, vmMaxPowerGet);
        }
        if ((dirtyFlags & 0x18000008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMin, vmCyclingTimeMinGet);
        }
        if ((dirtyFlags & 0x18400000L) != 0) {

            // tvOnceTotalMileage shows the value of vm.cyclingSpeed, because that is the field
            // this block reads.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOnceTotalMileage, vmCyclingSpeedGet);
        }
        if ((dirtyFlags & 0x18000020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerConsumption, vmSocConsumeGet);
        }
        if ((dirtyFlags & 0x18004000L) != 0) {

            // tvPowerRecover shows vm.downCount under mask 0x18004000.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerRecover, vmDownCountGet);
        }
        if ((dirtyFlags & 0x18100000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeDownMax, vmDownMaxSlopeGet);
        }
        if ((dirtyFlags & 0x18000040L) != 0) {

            // tvSlopeNum1 shows vm.upCount under mask 0x18000040.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeNum1, vmUpCountGet);
        }
        if ((dirtyFlags & 0x18080000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeUpMax, vmMaxSlopeGet);
        }
        if ((dirtyFlags & 0x18000080L) != 0) {

            // The last write. tvTime shows the string from vm.getDate(), or is cleared when the
            // model or that observable is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, vmDateGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.nitroDuration
        flag 1 (0x2L): vm.modeText
        flag 2 (0x4L): vm.endaddress
        flag 3 (0x8L): vm.cyclingTimeMin
        flag 4 (0x10L): vm.carbonEmission
        flag 5 (0x20L): vm.socConsume
        flag 6 (0x40L): vm.upCount
        flag 7 (0x80L): vm.date
        flag 8 (0x100L): vm.maxPower
        flag 9 (0x200L): vm.isShowNitroBanner
        flag 10 (0x400L): vm.powerConsume
        flag 11 (0x800L): vm.rideType
        flag 12 (0x1000L): vm.bikeUrl
        flag 13 (0x2000L): vm.ylMileage
        flag 14 (0x4000L): vm.downCount
        flag 15 (0x8000L): vm.rideScriptColor
        flag 16 (0x10000L): vm.isShowProgressMileage
        flag 17 (0x20000L): vm.cyclingDistanceUnit
        flag 18 (0x40000L): vm.nitroCount
        flag 19 (0x80000L): vm.maxSlope
        flag 20 (0x100000L): vm.downMaxSlope
        flag 21 (0x200000L): vm.avgSlope
        flag 22 (0x400000L): vm.cyclingSpeed
        flag 23 (0x800000L): vm.nitroBannerText
        flag 24 (0x1000000L): vm.rideScript
        flag 25 (0x2000000L): vm.startaddress
        flag 26 (0x4000000L): vm.cyclingDistance
        flag 27 (0x8000000L): vm
        flag 28 (0x10000000L): null
        flag 29 (0x20000000L): !vm.isShowProgressMileage.get()
        flag 30 (0x40000000L): vm.isShowProgressMileage.get()
        flag 31 (0x80000000L): !vm.isShowNitroBanner.get()
        flag 32 (0x100000000L): vm.isShowNitroBanner.get()
        flag 33 (0x200000000L): !vm.isShowProgressMileage.get()
        flag 34 (0x400000000L): vm.isShowProgressMileage.get()
    flag mapping end*/
}
