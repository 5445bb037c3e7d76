/*
 * Keeps a layout's views in step with 29 observable values on a view model. A static table assigns
 * views to slots in a bindings array, and the constructor unpacks that array into view fields.
 * When one of the view model's observables fires, onFieldChange sets that value's bit in the
 * shared mDirtyFlags mask; setVm and invalidateAll set the higher bits instead. Each
 * executeBindings pass takes and clears the mask under the object lock, re-reads and re-registers
 * only the flagged observables, then writes text, visibility, text color and images to the
 * matching views. The dirty bit must be set before requestRebind, and every read block and its
 * view write use the same mask.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.review.bindAdapter.CommonBindingAdapter;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;

import net.fennora.sytaren.ec.R;

/**
 * Holds the views of one layout and copies view-model values into them. The named view fields used
 * below (tvDistance, bgSmartPower, llProgressMileage and so on) come from the superclass through
 * the constructor's super call; the mboundView fields are declared here.
 */
public class ActivityBikeSmartPowerReportShareBindingImpl extends ActivityBikeSmartPowerReportShareBinding  {

    /**
     * No layouts are merged in through include tags, so mapBindings gets null. The toolbar binding
     * is instead built by hand from slot 32 in the constructor.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key is a view id and each value is that view's slot in the 105-entry bindings
        // array. This table fills slots 32 through 104; mapBindings fills the lower slots from the
        // layout's binding tags. The constructor reads every slot by a fixed index, so a slot
        // number changed here must be changed in the matching cast as well.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 32);
        sViewsWithIds.put(2131363971, 33);
        sViewsWithIds.put(2131366877, 34);
        sViewsWithIds.put(com.dalvero.custom.R.id.iv_head, 35);
        sViewsWithIds.put(2131364001, 36);
        sViewsWithIds.put(2131365904, 37);
        sViewsWithIds.put(2131365905, 38);
        sViewsWithIds.put(2131363865, 39);
        sViewsWithIds.put(2131363863, 40);
        sViewsWithIds.put(2131370438, 41);
        sViewsWithIds.put(2131370437, 42);
        sViewsWithIds.put(2131363864, 43);
        sViewsWithIds.put(2131370360, 44);
        sViewsWithIds.put(2131370359, 45);
        sViewsWithIds.put(2131363860, 46);
        sViewsWithIds.put(2131369633, 47);
        sViewsWithIds.put(2131369632, 48);
        sViewsWithIds.put(com.baidu.R.id.line, 49);
        sViewsWithIds.put(2131366001, 50);
        sViewsWithIds.put(2131365772, 51);
        sViewsWithIds.put(2131365648, 52);
        sViewsWithIds.put(2131363861, 53);
        sViewsWithIds.put(2131363944, 54);
        sViewsWithIds.put(2131370439, 55);
        sViewsWithIds.put(2131363811, 56);
        sViewsWithIds.put(2131369526, 57);
        sViewsWithIds.put(2131369525, 58);
        sViewsWithIds.put(2131363902, 59);
        sViewsWithIds.put(2131370171, 60);
        sViewsWithIds.put(2131370170, 61);
        sViewsWithIds.put(2131363795, 62);
        sViewsWithIds.put(2131369431, 63);
        sViewsWithIds.put(2131369430, 64);
        sViewsWithIds.put(2131363794, 65);
        sViewsWithIds.put(2131369428, 66);
        sViewsWithIds.put(2131369427, 67);
        sViewsWithIds.put(2131370440, 68);
        sViewsWithIds.put(2131370668, 69);
        sViewsWithIds.put(2131363760, 70);
        sViewsWithIds.put(2131370247, 71);
        sViewsWithIds.put(2131365714, 72);
        sViewsWithIds.put(2131363975, 73);
        sViewsWithIds.put(2131370649, 74);
        sViewsWithIds.put(2131363978, 75);
        sViewsWithIds.put(2131370653, 76);
        sViewsWithIds.put(2131370651, 77);
        sViewsWithIds.put(2131363976, 78);
        sViewsWithIds.put(2131370648, 79);
        sViewsWithIds.put(2131370647, 80);
        sViewsWithIds.put(2131363812, 81);
        sViewsWithIds.put(2131369529, 82);
        sViewsWithIds.put(2131369528, 83);
        sViewsWithIds.put(2131363977, 84);
        sViewsWithIds.put(2131363762, 85);
        sViewsWithIds.put(2131363874, 86);
        sViewsWithIds.put(2131369904, 87);
        sViewsWithIds.put(2131363759, 88);
        sViewsWithIds.put(2131363857, 89);
        sViewsWithIds.put(2131369752, 90);
        sViewsWithIds.put(2131369751, 91);
        sViewsWithIds.put(2131370246, 92);
        sViewsWithIds.put(2131363758, 93);
        sViewsWithIds.put(2131365570, 94);
        sViewsWithIds.put(net.fennora.sytaren.music.R.id.iv_logo, 95);
        sViewsWithIds.put(2131365782, 96);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_bottom, 97);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_wechat, 98);
        sViewsWithIds.put(2131370888, 99);
        sViewsWithIds.put(2131366757, 100);
        sViewsWithIds.put(2131370889, 101);
        sViewsWithIds.put(2131366683, 102);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_save, 103);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_cancel, 104);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Each mboundViewN field holds bindings[N], a view with no id that is still written during
     * binding. For example, mboundView10 is slot 10 and shows ylMileage.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView10;
    /**
     * mboundView11 is visible when isShowProgressMileage is false and gone when it is true, the
     * opposite of mboundView9 and llProgressMileage.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView11;
    /**
     * mboundView12 receives modeText, guarded by dirty bit 0x2.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView12;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView17;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView18;
    /**
     * mboundView19 is written twice with separate bits: its visibility follows isShowNitroBanner
     * (0x200) and its text follows nitroBannerText (0x1000000). Either value can change without
     * the other being rewritten.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView19;
    /**
     * mboundView20 shows the image loaded from bikeUrl, guarded by bit 0x1000.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView20;
    /**
     * mboundView22 takes its text from rideScript (bit 0x2000000) and its color from
     * rideScriptColor (bit 0x8000). These are two independent updates.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView22;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    /**
     * mboundView9 shares llProgressMileage's visibility value, so the two always show or hide
     * together.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView9;

    /**
     * Entry used for an inflated root. mapBindings walks the view tree once and returns an array
     * of 105 slots, which the three-argument constructor then unpacks by index.
     */
    public ActivityBikeSmartPowerReportShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 105, sIncludes, sViewsWithIds));
    }
    /**
     * Works on an array that is already filled. A slot with no matching view holds null; a plain
     * cast of null passes through without error. Only the toolbar slot is checked for null
     * explicitly before its nested binding is made.
     */
    public ActivityBikeSmartPowerReportShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 29 is how many observables this binding can listen to. It matches localFieldId 0 to 28
        // in onFieldChange and the slots given to updateRegistration. The remaining arguments pass
        // views to the superclass constructor in the order it declares them. The toolbar argument
        // becomes a nested ViewToolbarCommonBinding, or null if slot 32 is empty.
        super(bindingComponent, root, 29
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[93]
            , (com.github.mikephil.charting.charts.PieChart) bindings[88]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[70]
            , (com.github.mikephil.charting.charts.LineChart) bindings[85]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[65]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[81]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[89]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[86]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[73]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[78]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[84]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[75]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[94]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[21]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[52]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[72]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[95]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[96]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[50]
            , (android.view.View) bindings[49]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[97]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[102]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[98]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[100]
            , (com.amap.api.maps.MapView) bindings[34]
            , bindings[32] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[32]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[104]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[91]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[87]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[92]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[103]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[77]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[69]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[99]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[101]
            );
        // Only views that executeBindings writes appear in this run of calls. They carry tags that
        // let mapBindings find them, and clearing each tag once the view is stored frees the view
        // tag for other use.
        this.bgSmartPower.setTag(null);
        this.ivCycleExp.setTag(null);
        this.ivSmartPower.setTag(null);
        this.llProgressMileage.setTag(null);
        // Slot 0 is the root layout. It is stored and its tag cleared, but no binding writes to
        // it.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView17 = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (androidx.appcompat.widget.AppCompatTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (androidx.appcompat.widget.AppCompatTextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (androidx.appcompat.widget.AppCompatImageView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (androidx.appcompat.widget.AppCompatTextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAccelerationDuration.setTag(null);
        this.tvAccelerationTimes.setTag(null);
        this.tvAvePower.setTag(null);
        this.tvAveSlope.setTag(null);
        this.tvBikeName.setTag(null);
        this.tvCarbon.setTag(null);
        this.tvDistance.setTag(null);
        this.tvMaxPower.setTag(null);
        this.tvMin.setTag(null);
        this.tvMode.setTag(null);
        this.tvOnceTotalMileage.setTag(null);
        this.tvPowerConsumption.setTag(null);
        this.tvPowerRecover.setTag(null);
        this.tvSlopeDownMax.setTag(null);
        this.tvSlopeNum1.setTag(null);
        this.tvSlopeUpMax.setTag(null);
        this.tvTime.setTag(null);
        // Links root to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Sets mDirtyFlags to 0x40000000 so the first pass runs every block, even before a view
        // model is set. The field's all-ones initializer runs after the super call returns, so
        // this call is what replaces it.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x40000000 instead of OR-ing into it. Every block mask in
     * executeBindings includes that bit, so the next pass re-reads all 29 observables,
     * re-registers their listeners and rewrites every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000000L;
        }
        // Requests a pass only after the bit is stored, so the pass it schedules is sure to see
        // the change.
        requestRebind();
    }

    /**
     * Returns true whenever any dirty bit is set, meaning a recorded change has not yet been
     * consumed by executeBindings. It does not check whether a value actually differs from what is
     * shown.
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
     * Sets a variable by numeric id. Only id 50 is handled, and it is routed to setVm. Any other
     * id returns false, telling the caller this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setVm((com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and marks bit 0x20000000, which every block mask in
     * executeBindings contains. The next pass therefore re-reads all 29 observables from the new
     * object and moves each listener from the old model's fields to the new ones. A null model is
     * accepted: reads then yield null strings, false booleans and 0 ints.
     */
    public void setVm(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportShareViewModel Vm) {
        // mVm is written outside the lock. executeBindings copies it to a local once per pass, so
        // a single pass uses one model throughout.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20000000L;
        }
        // Tells observers of this binding that property 50 changed, then schedules the rebind that
        // applies the new model.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Called when a registered observable fires. localFieldId is the slot given to
     * updateRegistration, so case N here must stay paired with updateRegistration(N, ...) in
     * executeBindings. The casts depend on that pairing: slots 11 and 15 are ObservableInt, slots
     * 9 and 16 are ObservableBoolean, and the rest are ObservableField of String. An unknown slot
     * returns false and marks nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
                return onChangeVmBikeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeVmAvgSlope((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeVmCyclingSpeed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeVmNitroBannerText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 25 :
                return onChangeVmRideScript((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 26 :
                return onChangeVmStartaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 27 :
                return onChangeVmBikeMode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 28 :
                return onChangeVmCyclingDistance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField, ObservableInt and ObservableBoolean all report field id 0 when their value
     * is set. Any other id marks nothing and returns false, which tells the caller nothing was
     * rebound. Slot 0 owns bit 0x1, which the 0x60000001 block checks before setting
     * tvAccelerationDuration's text from nitroDuration.
     */
    private boolean onChangeVmNitroDuration(androidx.databinding.ObservableField<java.lang.String> VmNitroDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 owns bit 0x2. The next pass re-reads modeText and writes it to mboundView12 only;
     * every other block is skipped unless its own bit is set too.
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
     * Slot 2 owns bit 0x4, which re-reads endaddress into mboundView18.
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
     * Slot 3 owns bit 0x8, which re-reads cyclingTimeMin into tvMin.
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
     * Slot 4 owns bit 0x10, which re-reads carbonEmission into tvCarbon.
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
     * Slot 5 owns bit 0x20, which re-reads socConsume into tvPowerConsumption.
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
     * Slot 6 owns bit 0x40, which re-reads upCount into tvSlopeNum1.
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
     * Slot 7 owns bit 0x80. This observable is obtained through vm.getDate() rather than a field,
     * and its value goes to tvTime.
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
     * Slot 8 owns bit 0x100, which re-reads maxPower into tvMaxPower.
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
     * Slot 9 owns bit 0x200. This one bit drives the visibility of three views: bgSmartPower,
     * ivSmartPower and mboundView19.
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
     * Slot 10 owns bit 0x400, which re-reads powerConsume into tvAvePower.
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
     * Slot 11 owns bit 0x800. rideType is an int, and it is passed to
     * ImageBindingAdapter.loadImageSrc for ivCycleExp.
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
     * Slot 12 owns bit 0x1000, which reloads mboundView20 from bikeUrl.
     */
    private boolean onChangeVmBikeUrl(androidx.databinding.ObservableField<java.lang.String> VmBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 owns bit 0x2000, which re-reads ylMileage into mboundView10.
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
     * Slot 14 owns bit 0x4000, which re-reads downCount into tvPowerRecover.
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
     * Slot 15 owns bit 0x8000, which sets mboundView22's text color. It is separate from the text
     * bit 0x2000000, so a color change leaves the text untouched.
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
     * Slot 16 owns bit 0x10000, which sets the visibility of llProgressMileage, mboundView9 and
     * mboundView11 together.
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
     * Slot 17 owns bit 0x20000, which re-reads cyclingDistanceUnit into mboundView6.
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
     * Slot 18 owns bit 0x40000, which re-reads nitroCount into tvAccelerationTimes.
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
     * Slot 19 owns bit 0x80000, which re-reads maxSlope into tvSlopeUpMax.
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
     * Slot 20 owns bit 0x100000, which re-reads downMaxSlope into tvSlopeDownMax.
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
     * Slot 21 owns bit 0x200000, which re-reads bikeName into tvBikeName.
     */
    public final boolean onChangeVmBikeName(androidx.databinding.ObservableField<java.lang.String> VmBikeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 owns bit 0x400000, which re-reads avgSlope into tvAveSlope.
     */
    private boolean onChangeVmAvgSlope(androidx.databinding.ObservableField<java.lang.String> VmAvgSlope, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 owns bit 0x800000, which re-reads cyclingSpeed into tvOnceTotalMileage.
     */
    private boolean onChangeVmCyclingSpeed(androidx.databinding.ObservableField<java.lang.String> VmCyclingSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 owns bit 0x1000000, which re-reads nitroBannerText into mboundView19's text.
     */
    private boolean onChangeVmNitroBannerText(androidx.databinding.ObservableField<java.lang.String> VmNitroBannerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 owns bit 0x2000000, which re-reads rideScript into mboundView22's text.
     */
    private boolean onChangeVmRideScript(androidx.databinding.ObservableField<java.lang.String> VmRideScript, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 owns bit 0x4000000, which re-reads startaddress into mboundView17.
     */
    private boolean onChangeVmStartaddress(androidx.databinding.ObservableField<java.lang.String> VmStartaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27 owns bit 0x8000000, which re-reads bikeMode into tvMode.
     */
    public final boolean onChangeVmBikeMode(androidx.databinding.ObservableField<java.lang.String> VmBikeMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28 owns bit 0x10000000, the highest field bit, just below setVm's 0x20000000. It
     * re-reads cyclingDistance into tvDistance.
     */
    private boolean onChangeVmCyclingDistance(androidx.databinding.ObservableField<java.lang.String> VmCyclingDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. The read phase fetches and re-registers each flagged observable; the
     * write phase then updates only the views whose bits are set. For example, if only
     * nitroDuration fired, the mask is 0x1. Only the 0x60000001 blocks match, so one read and one
     * setText on tvAccelerationDuration happen.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the mask under the lock. A change that arrives while views are being
        // written sets a fresh bit in mDirtyFlags and is handled by the next pass instead of being
        // wiped here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so a setVm call during this pass takes effect only in the next
        // one.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportShareViewModel vm = mVm;
        // Locals start as null, false or 0. A value that is not read in this pass is never
        // written, because the same mask guards both its read and its view write.
        androidx.databinding.ObservableField<java.lang.String> vmNitroDuration = null;
        java.lang.String vmNitroDurationGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmModeText = null;
        java.lang.String vmModeTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmEndaddress = null;
        java.lang.String vmEndaddressGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingTimeMin = null;
        java.lang.String vmCyclingTimeMinGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCarbonEmission = null;
        java.lang.String vmCarbonEmissionGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSocConsume = null;
        java.lang.String vmSocConsumeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmUpCount = null;
        java.lang.String vmUpCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDate = null;
        java.lang.String vmDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmMaxPower = null;
        java.lang.String vmMaxPowerGet = null;
        androidx.databinding.ObservableBoolean vmIsShowNitroBanner = null;
        boolean vmIsShowNitroBannerGet = false;
        int vmIsShowNitroBannerViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> vmPowerConsume = null;
        java.lang.String vmPowerConsumeGet = null;
        androidx.databinding.ObservableInt vmRideType = null;
        int vmRideTypeGet = 0;
        androidx.databinding.ObservableField<java.lang.String> vmBikeUrl = null;
        java.lang.String vmBikeUrlGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmYlMileage = null;
        java.lang.String vmYlMileageGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownCount = null;
        java.lang.String vmDownCountGet = null;
        androidx.databinding.ObservableInt vmRideScriptColor = null;
        int vmRideScriptColorGet = 0;
        androidx.databinding.ObservableBoolean vmIsShowProgressMileage = null;
        boolean vmIsShowProgressMileageGet = false;
        int vmIsShowProgressMileageViewGONEViewVISIBLE = 0;
        int vmIsShowProgressMileageViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingDistanceUnit = null;
        java.lang.String vmCyclingDistanceUnitGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNitroCount = null;
        java.lang.String vmNitroCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmMaxSlope = null;
        java.lang.String vmMaxSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmDownMaxSlope = null;
        java.lang.String vmDownMaxSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmBikeName = null;
        java.lang.String vmBikeNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmAvgSlope = null;
        java.lang.String vmAvgSlopeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingSpeed = null;
        java.lang.String vmCyclingSpeedGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmNitroBannerText = null;
        java.lang.String vmNitroBannerTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmRideScript = null;
        java.lang.String vmRideScriptGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmStartaddress = null;
        java.lang.String vmStartaddressGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmBikeMode = null;
        java.lang.String vmBikeModeGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmCyclingDistance = null;
        java.lang.String vmCyclingDistanceGet = null;

        // 0x7fffffff covers bits 0 through 30: the 29 field bits, setVm's 0x20000000 and
        // invalidateAll's 0x40000000. If none of them is set, the whole read phase is skipped.
        if ((dirtyFlags & 0x7fffffffL) != 0) {


            // Every block mask is the field's own bit OR 0x60000000. A block therefore runs when
            // its own observable fired, when the model was replaced, or on a full invalidation.
            // After only modeText fired, the mask is 0x2, and 0x2 & 0x60000001 is 0, so this block
            // is skipped.
            if ((dirtyFlags & 0x60000001L) != 0) {
                    if (vm != null) {
                        // read vm.nitroDuration
                        vmNitroDuration = vm.nitroDuration;
                    }
                // Moves slot 0's listener to the observable just read and drops the old one. Given
                // null, it only removes the listener, so a replaced or cleared model stops driving
                // this binding.
                updateRegistration(0, vmNitroDuration);


                // A null observable, from a null model or an unset field, leaves the value null.
                // setText then clears tvAccelerationDuration.
                if (vmNitroDuration != null) {
                    // read vm.nitroDuration.get()
                    vmNitroDurationGet = vmNitroDuration.get();
                }
            }
            if ((dirtyFlags & 0x60000002L) != 0) {
                    if (vm != null) {
                        // read vm.modeText
                        vmModeText = vm.modeText;
                    }
                updateRegistration(1, vmModeText);


                if (vmModeText != null) {
                    // read vm.modeText.get()
                    vmModeTextGet = vmModeText.get();
                }
            }
            if ((dirtyFlags & 0x60000004L) != 0) {
                    if (vm != null) {
                        // read vm.endaddress
                        vmEndaddress = vm.endaddress;
                    }
                updateRegistration(2, vmEndaddress);


                if (vmEndaddress != null) {
                    // read vm.endaddress.get()
                    vmEndaddressGet = vmEndaddress.get();
                }
            }
            if ((dirtyFlags & 0x60000008L) != 0) {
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
            if ((dirtyFlags & 0x60000010L) != 0) {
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
            if ((dirtyFlags & 0x60000020L) != 0) {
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
            if ((dirtyFlags & 0x60000040L) != 0) {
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
            // getDate() is called on every pass whose mask matches. Whatever object it returns is
            // registered on slot 7, so a different object each time moves the listener each time.
            if ((dirtyFlags & 0x60000080L) != 0) {
                    if (vm != null) {
                        // read vm.getDate()
                        vmDate = vm.getDate();
                    }
                updateRegistration(7, vmDate);


                if (vmDate != null) {
                    // read vm.getDate().get()
                    vmDateGet = vmDate.get();
                }
            }
            if ((dirtyFlags & 0x60000100L) != 0) {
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
            // The same mask is tested again inside the block, so the visibility value is always
            // derived here. true gives VISIBLE; false, or a null model or field, gives INVISIBLE,
            // which hides the three views but keeps their layout space.
            if ((dirtyFlags & 0x60000200L) != 0) {
                    if (vm != null) {
                        // read vm.isShowNitroBanner
                        vmIsShowNitroBanner = vm.isShowNitroBanner;
                    }
                updateRegistration(9, vmIsShowNitroBanner);


                if (vmIsShowNitroBanner != null) {
                    // read vm.isShowNitroBanner.get()
                    vmIsShowNitroBannerGet = vmIsShowNitroBanner.get();
                }
            if((dirtyFlags & 0x60000200L) != 0) {
                if(vmIsShowNitroBannerGet) {
                        dirtyFlags |= 0x400000000L;
                } else {
                        dirtyFlags |= 0x200000000L;
                }
            }
                    // read vm.isShowNitroBanner.get() ? View.VISIBLE : View.INVISIBLE
                    vmIsShowNitroBannerViewVISIBLEViewINVISIBLE = vmIsShowNitroBannerGet ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            if ((dirtyFlags & 0x60000400L) != 0) {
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
            // With a null model or field, rideType stays 0 and that 0 is still passed to
            // loadImageSrc.
            if ((dirtyFlags & 0x60000800L) != 0) {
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
            // A null bikeUrl is passed as is to ImageBindingAdapter.loadImage.
            if ((dirtyFlags & 0x60001000L) != 0) {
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
            if ((dirtyFlags & 0x60002000L) != 0) {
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
            if ((dirtyFlags & 0x60004000L) != 0) {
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
            // With a null model, the color stays 0 and is passed as is to
            // CommonBindingAdapter.setTextColor.
            if ((dirtyFlags & 0x60008000L) != 0) {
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
            // One boolean yields two opposite values. true makes llProgressMileage and mboundView9
            // VISIBLE and mboundView11 GONE; false, or a null model, reverses all three.
            if ((dirtyFlags & 0x60010000L) != 0) {
                    if (vm != null) {
                        // read vm.isShowProgressMileage
                        vmIsShowProgressMileage = vm.isShowProgressMileage;
                    }
                updateRegistration(16, vmIsShowProgressMileage);


                if (vmIsShowProgressMileage != null) {
                    // read vm.isShowProgressMileage.get()
                    vmIsShowProgressMileageGet = vmIsShowProgressMileage.get();
                }
            if((dirtyFlags & 0x60010000L) != 0) {
                if(vmIsShowProgressMileageGet) {
                        dirtyFlags |= 0x1100000000L;
                } else {
                        dirtyFlags |= 0x880000000L;
                }
            }
                    // read vm.isShowProgressMileage.get() ? View.GONE : View.VISIBLE
                    vmIsShowProgressMileageViewGONEViewVISIBLE = vmIsShowProgressMileageGet ? android.view.View.GONE : android.view.View.VISIBLE;
                    // read vm.isShowProgressMileage.get() ? View.VISIBLE : View.GONE
                    vmIsShowProgressMileageViewVISIBLEViewGONE = vmIsShowProgressMileageGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x60020000L) != 0) {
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
            if ((dirtyFlags & 0x60040000L) != 0) {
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
            if ((dirtyFlags & 0x60080000L) != 0) {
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
            if ((dirtyFlags & 0x60100000L) != 0) {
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
            if ((dirtyFlags & 0x60200000L) != 0) {
                    if (vm != null) {
                        // read vm.bikeName
                        vmBikeName = vm.bikeName;
                    }
                updateRegistration(21, vmBikeName);


                if (vmBikeName != null) {
                    // read vm.bikeName.get()
                    vmBikeNameGet = vmBikeName.get();
                }
            }
            if ((dirtyFlags & 0x60400000L) != 0) {
                    if (vm != null) {
                        // read vm.avgSlope
                        vmAvgSlope = vm.avgSlope;
                    }
                updateRegistration(22, vmAvgSlope);


                if (vmAvgSlope != null) {
                    // read vm.avgSlope.get()
                    vmAvgSlopeGet = vmAvgSlope.get();
                }
            }
            if ((dirtyFlags & 0x60800000L) != 0) {
                    if (vm != null) {
                        // read vm.cyclingSpeed
                        vmCyclingSpeed = vm.cyclingSpeed;
                    }
                updateRegistration(23, vmCyclingSpeed);


                if (vmCyclingSpeed != null) {
                    // read vm.cyclingSpeed.get()
                    vmCyclingSpeedGet = vmCyclingSpeed.get();
                }
            }
            // nitroBannerText only supplies mboundView19's text; whether that view is shown is
            // decided by the isShowNitroBanner block.
            if ((dirtyFlags & 0x61000000L) != 0) {
                    if (vm != null) {
                        // read vm.nitroBannerText
                        vmNitroBannerText = vm.nitroBannerText;
                    }
                updateRegistration(24, vmNitroBannerText);


                if (vmNitroBannerText != null) {
                    // read vm.nitroBannerText.get()
                    vmNitroBannerTextGet = vmNitroBannerText.get();
                }
            }
            if ((dirtyFlags & 0x62000000L) != 0) {
                    if (vm != null) {
                        // read vm.rideScript
                        vmRideScript = vm.rideScript;
                    }
                updateRegistration(25, vmRideScript);


                if (vmRideScript != null) {
                    // read vm.rideScript.get()
                    vmRideScriptGet = vmRideScript.get();
                }
            }
            if ((dirtyFlags & 0x64000000L) != 0) {
                    if (vm != null) {
                        // read vm.startaddress
                        vmStartaddress = vm.startaddress;
                    }
                updateRegistration(26, vmStartaddress);


                if (vmStartaddress != null) {
                    // read vm.startaddress.get()
                    vmStartaddressGet = vmStartaddress.get();
                }
            }
            if ((dirtyFlags & 0x68000000L) != 0) {
                    if (vm != null) {
                        // read vm.bikeMode
                        vmBikeMode = vm.bikeMode;
                    }
                updateRegistration(27, vmBikeMode);


                if (vmBikeMode != null) {
                    // read vm.bikeMode.get()
                    vmBikeModeGet = vmBikeMode.get();
                }
            }
            // cyclingDistance's mask 0x70000000 is 0x10000000 | 0x60000000, following the same
            // pattern as every other block.
            if ((dirtyFlags & 0x70000000L) != 0) {
                    if (vm != null) {
                        // read vm.cyclingDistance
                        vmCyclingDistance = vm.cyclingDistance;
                    }
                updateRegistration(28, vmCyclingDistance);


                if (vmCyclingDistance != null) {
                    // read vm.cyclingDistance.get()
                    vmCyclingDistanceGet = vmCyclingDistance.get();
                }
            }
        }
        // The write phase starts here. The three views take the same visibility value, so they
        // always appear or hide together.
        if ((dirtyFlags & 0x60000200L) != 0) {

            this.bgSmartPower.setVisibility(vmIsShowNitroBannerViewVISIBLEViewINVISIBLE);
            this.ivSmartPower.setVisibility(vmIsShowNitroBannerViewVISIBLEViewINVISIBLE);
            this.mboundView19.setVisibility(vmIsShowNitroBannerViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x60000800L) != 0) {

            // ivCycleExp receives only an int; how it becomes an image is left to
            // ImageBindingAdapter.loadImageSrc.
            ImageBindingAdapter.loadImageSrc(this.ivCycleExp, vmRideTypeGet);
        }
        if ((dirtyFlags & 0x60010000L) != 0) {

            // llProgressMileage and mboundView9 take one value and mboundView11 the opposite, so
            // exactly one of the two groups is visible at a time.
            this.llProgressMileage.setVisibility(vmIsShowProgressMileageViewVISIBLEViewGONE);
            this.mboundView11.setVisibility(vmIsShowProgressMileageViewGONEViewVISIBLE);
            this.mboundView9.setVisibility(vmIsShowProgressMileageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60002000L) != 0) {

            // TextViewBindingAdapter.setText compares against the current text and skips the set
            // when the contents are equal. Rewriting every view after a full invalidation
            // therefore does not reset text that has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, vmYlMileageGet);
        }
        if ((dirtyFlags & 0x60000002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, vmModeTextGet);
        }
        if ((dirtyFlags & 0x64000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, vmStartaddressGet);
        }
        if ((dirtyFlags & 0x60000004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, vmEndaddressGet);
        }
        if ((dirtyFlags & 0x61000000L) != 0) {

            // This text write is independent of the visibility write above, which has its own bit
            // 0x200.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, vmNitroBannerTextGet);
        }
        if ((dirtyFlags & 0x60001000L) != 0) {

            // The two zeros are passed to the adapter's extra parameters without change.
            ImageBindingAdapter.loadImage(this.mboundView20, vmBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x62000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, vmRideScriptGet);
        }
        if ((dirtyFlags & 0x60008000L) != 0) {

            // Guarded only by 0x8000, so a rideScript text change does not reapply the color, and
            // a color change does not rewrite the text.
            CommonBindingAdapter.setTextColor(this.mboundView22, vmRideScriptColorGet);
        }
        if ((dirtyFlags & 0x60020000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, vmCyclingDistanceUnitGet);
        }
        if ((dirtyFlags & 0x60000001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccelerationDuration, vmNitroDurationGet);
        }
        if ((dirtyFlags & 0x60040000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccelerationTimes, vmNitroCountGet);
        }
        if ((dirtyFlags & 0x60000400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAvePower, vmPowerConsumeGet);
        }
        if ((dirtyFlags & 0x60400000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAveSlope, vmAvgSlopeGet);
        }
        if ((dirtyFlags & 0x60200000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBikeName, vmBikeNameGet);
        }
        if ((dirtyFlags & 0x60000010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarbon, vmCarbonEmissionGet);
        }
        if ((dirtyFlags & 0x70000000L) != 0) {

            // tvDistance shows cyclingDistance, while the unit from cyclingDistanceUnit goes to
            // mboundView6 under its own bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, vmCyclingDistanceGet);
        }
        if ((dirtyFlags & 0x60000100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaxPower, vmMaxPowerGet);
        }
        if ((dirtyFlags & 0x60000008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMin, vmCyclingTimeMinGet);
        }
        if ((dirtyFlags & 0x68000000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMode, vmBikeModeGet);
        }
        if ((dirtyFlags & 0x60800000L) != 0) {

            // tvOnceTotalMileage receives cyclingSpeed, guarded by bit 0x800000.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOnceTotalMileage, vmCyclingSpeedGet);
        }
        if ((dirtyFlags & 0x60000020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerConsumption, vmSocConsumeGet);
        }
        if ((dirtyFlags & 0x60004000L) != 0) {

            // tvPowerRecover receives downCount, guarded by bit 0x4000.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerRecover, vmDownCountGet);
        }
        if ((dirtyFlags & 0x60100000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeDownMax, vmDownMaxSlopeGet);
        }
        if ((dirtyFlags & 0x60000040L) != 0) {

            // tvSlopeNum1 receives upCount, guarded by bit 0x40.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeNum1, vmUpCountGet);
        }
        if ((dirtyFlags & 0x60080000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSlopeUpMax, vmMaxSlopeGet);
        }
        if ((dirtyFlags & 0x60000080L) != 0) {

            // tvTime receives the value of the observable returned by vm.getDate(), guarded by bit
            // 0x80.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, vmDateGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
