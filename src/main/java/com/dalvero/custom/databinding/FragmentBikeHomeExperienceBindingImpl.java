/*
 * Copies observable values from an ExperienceBikeHomeVM object onto about forty views of one
 * layout. Booleans become View visibilities, strings become text, and ints become image resources
 * or a text color. The constructors gather the 80 views with mapBindings and a static id-to-slot
 * table, and the constructor's invalidateAll requests the first pass. setVm and the per-observable
 * change callbacks only set bits in mDirtyFlags under the object lock. executeBindings takes and
 * clears those bits, re-reads and re-registers every observable whose own bit, the vm bit or the
 * invalidate-all bit is set, and then writes only the views tied to those bits.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.review.bindAdapter.CommonBindingAdapter;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;

import net.sytaren.engine.map.R;

/**
 * Declares the extra views it writes (the mboundView fields) and uses inherited ones such as clAd,
 * ivBluetooth and tvMileage, which the superclass constructor receives already cast. All view
 * updates happen in executeBindings, and all bookkeeping goes through the dirty bits described at
 * mDirtyFlags_1.
 */
public class FragmentBikeHomeExperienceBindingImpl extends FragmentBikeHomeExperienceBinding  {

    /**
     * Null means mapBindings is given no table of included layouts to resolve while it walks the
     * view tree.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keyed by view id, each value is the slot of the bindings array where mapBindings stores the
     * view with that id.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // This table fills slots 48 to 79; mapBindings fills the slots below 48 without it, and
        // together they make the 80 entries the first constructor asks for. Ids come from several
        // R classes and from plain int values, and each key must stay unique, because a second put
        // with the same id would replace the earlier slot.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 48 is cast to NestedScrollView in the second constructor, so the view found under
        // this id must be of that type or construction throws ClassCastException.
        sViewsWithIds.put(R.id.scrollview, 48);
        // Slot 49, like slots 59, 60, 62, 64 and 66 below, is cast to LottieAnimationView, so the
        // views behind these ids must be of that class.
        sViewsWithIds.put(2131366854, 49);
        sViewsWithIds.put(2131363806, 50);
        sViewsWithIds.put(2131366762, 51);
        sViewsWithIds.put(2131365505, 52);
        sViewsWithIds.put(2131369545, 53);
        // Slot 54 is cast to LinearProgressIndicator in the second constructor.
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.progress, 54);
        sViewsWithIds.put(2131365897, 55);
        sViewsWithIds.put(2131365898, 56);
        sViewsWithIds.put(2131363974, 57);
        // Slot 58 is cast to SlideToggleViewForAE in the second constructor.
        sViewsWithIds.put(2131368828, 58);
        sViewsWithIds.put(2131366839, 59);
        sViewsWithIds.put(2131366851, 60);
        sViewsWithIds.put(2131366494, 61);
        sViewsWithIds.put(2131366842, 62);
        sViewsWithIds.put(2131365951, 63);
        sViewsWithIds.put(2131366859, 64);
        sViewsWithIds.put(2131365667, 65);
        sViewsWithIds.put(2131366841, 66);
        sViewsWithIds.put(2131365808, 67);
        sViewsWithIds.put(2131370803, 68);
        sViewsWithIds.put(2131365847, 69);
        sViewsWithIds.put(2131370259, 70);
        sViewsWithIds.put(2131365848, 71);
        // Slot 72 is cast to RecyclerView, and slot 73 on the next entry is cast to
        // AppCompatImageView.
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.recycler, 72);
        sViewsWithIds.put(R.id.iv_image, 73);
        sViewsWithIds.put(2131370095, 74);
        // Slot 75 is cast to AppCompatTextView and slot 76 to AppCompatImageView, matching the
        // order of arguments given to the superclass constructor.
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_remark, 75);
        sViewsWithIds.put(R.id.iv_back, 76);
        sViewsWithIds.put(2131363997, 77);
        sViewsWithIds.put(2131369943, 78);
        sViewsWithIds.put(2131369628, 79);
    }
    // dirty flags
    public long mDirtyFlags = -1L;
    /**
     * Second flag word. invalidateAll and executeBindings zero it and hasPendingBindings reads it,
     * while every bit this class sets lives in mDirtyFlags: bits 0 to 42 for the observable slots,
     * bit 43 (0x80000000000) for a new vm and bit 44 (0x100000000000) for invalidateAll. Both
     * words start at -1L, so the binding reports pending work even before the constructor reaches
     * invalidateAll.
     */
    public long mDirtyFlags_1 = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Binding for the header held in bindings slot 47. It is null when that slot holds no view, so
     * any caller must check before using it.
     */
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshAeHeaderBinding mboundView1;
    /**
     * Each mboundView field holds bindings[N] for the N in its name; mboundView12 is bindings[12]
     * and follows isShowPower with GONE when false.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView12;
    /**
     * mboundView13 and mboundView15 share the isShowPowerRightIcon visibility, while mboundView14
     * and mboundView16 share isShowPowerLeftIcon; all four use INVISIBLE, so their layout space is
     * kept when hidden.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView13;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView14;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView15;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView16;
    /**
     * Receives the getFortifyText string through TextViewBindingAdapter.setText.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView19;
    /**
     * mboundView24 and mboundView25 flip in opposite directions on getBikeLocationBg, so after any
     * pass that touches slot 15 exactly one of the two is VISIBLE and the other is GONE.
     */
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView mboundView24;
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView mboundView25;
    /**
     * Receives the getBikeAddress string.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView26;
    /**
     * mboundView28 follows getIsbikeTripDefault and mboundView29 follows isShowTripBg, both with
     * GONE when false.
     */
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView mboundView28;
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView mboundView29;
    /**
     * Follows isShowBluetoothModule, using INVISIBLE rather than GONE when the value is false.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    /**
     * Follows getIsbikeTripEmpty with GONE when false.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView30;
    /**
     * Follows getIsbikeTripMore with GONE when false.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView35;
    /**
     * Visible only when isHasShareUser is false, the opposite of ivShareAdd and ivShareUser1,
     * which become visible when it is true.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView38;
    /**
     * Follows isCarServiceOverdue with GONE when false.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView46;
    /**
     * Takes the same getBatteryElectricTextColor value as tvElectricityNumber, through
     * CommonBindingAdapter.setTextColor.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView7;

    /**
     * Walks root once to collect every view the binding needs, then hands the array to the second
     * constructor.
     */
    public FragmentBikeHomeExperienceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 80 is the size of the bindings array, one entry for each slot from 0 to 79 that the
        // second constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 80, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each bindings entry to the view type the layout must provide at that slot; a different
     * view type at any slot throws ClassCastException here.
     */
    public FragmentBikeHomeExperienceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 43 is the number of observable slots, 0 through 42, that updateRegistration and
        // onFieldChange use, one per ObservableInt, ObservableBoolean or ObservableField read from
        // vm.
        super(bindingComponent, root, 43
            , (com.zhpan.bannerview.BannerViewPager) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[57]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[77]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[76]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[52]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[65]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[73]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[67]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[69]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[71]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[63]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[40]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[51]
            , (com.airbnb.lottie.LottieAnimationView) bindings[59]
            , (com.airbnb.lottie.LottieAnimationView) bindings[66]
            , (com.airbnb.lottie.LottieAnimationView) bindings[62]
            , (com.airbnb.lottie.LottieAnimationView) bindings[60]
            , (com.airbnb.lottie.LottieAnimationView) bindings[49]
            , (com.airbnb.lottie.LottieAnimationView) bindings[64]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[54]
            , (androidx.recyclerview.widget.RecyclerView) bindings[72]
            , (androidx.core.widget.NestedScrollView) bindings[48]
            , (com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE) bindings[58]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            );
        // Clears the tag of every view this binding writes, including inherited ones, so the
        // markers mapBindings used to locate views do not stay on them.
        this.clAd.setTag(null);
        this.clBattery.setTag(null);
        this.clBikeLocation.setTag(null);
        this.clBikeShare.setTag(null);
        this.clMoreFunctionBottom.setTag(null);
        this.clTpmsAbnormal.setTag(null);
        this.clTpmsNormal.setTag(null);
        this.clTrip.setTag(null);
        this.clYilian.setTag(null);
        this.ivBike.setTag(null);
        this.ivBluetooth.setTag(null);
        this.ivFortify.setTag(null);
        this.ivMessage.setTag(null);
        this.ivShareAdd.setTag(null);
        this.ivShareUser1.setTag(null);
        this.ivShareUser2.setTag(null);
        this.ivWifi.setTag(null);
        this.llFindBike.setTag(null);
        this.llFortify.setTag(null);
        this.llMoreFunction.setTag(null);
        this.llSaddle.setTag(null);
        this.llTripNumber.setTag(null);
        this.llUnit.setTag(null);
        // Slot 0 is the root ConstraintLayout of the layout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The header binding is created only when slot 47 holds a view, which is why mboundView1
        // is the one nullable view field.
        this.mboundView1 = bindings[47] != null ? com.dalvero.custom.databinding.CustomRefreshAeHeaderBinding.bind((android.view.View) bindings[47]) : null;
        this.mboundView12 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.AppCompatImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView19 = (androidx.appcompat.widget.AppCompatTextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView24 = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (androidx.appcompat.widget.AppCompatTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView30 = (androidx.appcompat.widget.AppCompatTextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView35 = (androidx.appcompat.widget.AppCompatImageView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView38 = (androidx.appcompat.widget.AppCompatImageView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView46 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[46];
        this.mboundView46.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvBikeChoose.setTag(null);
        this.tvDuration.setTag(null);
        this.tvElectricityNumber.setTag(null);
        this.tvEndurance.setTag(null);
        this.tvMileage.setTag(null);
        // Attaches this binding to root so the binding can be found again from its root view.
        setRootTag(root);
        // Marks everything dirty and requests the first pass, so the views receive vm values even
        // if setVm is never called; with no vm, every boolean reads as false and every string as
        // null.
        invalidateAll();
    }

    /**
     * Forces the next executeBindings to recompute every value and rewrite every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 44 is enough, because every compute and apply mask includes
                // 0x180000000000 (bits 43 and 44). For example, 0x100000000000 & 0x180000000001 is
                // nonzero, so the isAddOrMore block runs. The plain assignment also drops any
                // single-slot bits already pending, since the full pass covers them.
                mDirtyFlags = 0x100000000000L;
                mDirtyFlags_1 = 0;
        }
        // Schedules a pass that ends in executeBindings; the flags set above are what that pass
        // reads.
        requestRebind();
    }

    /**
     * Reports true while either flag word is nonzero, meaning some change has been recorded but
     * not yet applied to the views.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock matches the one every flag writer takes, so a bit set on another thread is seen
        // here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the variable by id; any id other than 50 is ignored and reported with
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the binding id of the "vm" variable
        if (50 == variableId) {
            // The cast throws ClassCastException if id 50 is given an object that is not an
            // ExperienceBikeHomeVM; null passes the cast and clears the vm.
            setVm((com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeHomeVM) variable);
        }
        else {
            // False tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound vm object and queues a full recompute, because every observable may now
     * be a different instance.
     */
    @Override
    public void setVm(@Nullable com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeHomeVM Vm) {
        // Assigned before the flag is set, so the pass that sees bit 43 reads the new object from
        // mVm.
        this.mVm = Vm;
        synchronized(this) {
            // Bit 43 (0x80000000000) is in every compute and apply mask, so the next
            // executeBindings re-reads all 43 observables from the new vm and moves each listener
            // registration to them.
            mDirtyFlags |= 0x80000000000L;
        }
        // Notifies listeners of this binding that the property with id 50 changed.
        notifyPropertyChanged(50);
        // Asks for a pass that applies the new vm to the views.
        super.requestRebind();
    }

    /**
     * Called when an observable registered in a slot reports a change; localFieldId is the slot
     * number given to updateRegistration.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts here must match the observable type stored in each slot in executeBindings;
        // slot 2, for example, is always the ObservableField from getBikeTripRunTimes.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsAddOrMore((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeVmIsShowBluetoothModule((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmBikeTripRunTimes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmIsShowFortify((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmIsbikeTripDefault((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmIsShowShare((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmIsbikeTripEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVmIsShowMoreFunction((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmFortifyImageRes((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeVmBatteryElectricTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeVmBikeTripMileage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmIsShowSaddle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeVmIsShowTripBg((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeVmIsShowLocation((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeVmIsShowPower((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeVmBikeLocationBg((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeVmIsShowTpmsAbnormal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeVmIsShowTpmsNormal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeVmIsHasShareUser((androidx.databinding.ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeVmIsHasTwoShareUser((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeVmFortifyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeVmIsHasCar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 22 :
                return onChangeVmBleRes((androidx.databinding.ObservableInt) object, fieldId);
            case 23 :
                return onChangeVmIsShowPowerLeftIcon((androidx.databinding.ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeVmIsShowFindBike((androidx.databinding.ObservableBoolean) object, fieldId);
            case 25 :
                return onChangeVmIsShowADBanner((androidx.databinding.ObservableBoolean) object, fieldId);
            case 26 :
                return onChangeVmIsbikeTripMore((androidx.databinding.ObservableBoolean) object, fieldId);
            case 27 :
                return onChangeVmShareHeaderUrl1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 28 :
                return onChangeVmBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 29 :
                return onChangeVmIsShowBatteryElectric((androidx.databinding.ObservableBoolean) object, fieldId);
            case 30 :
                return onChangeVmIsCarServiceOverdue((androidx.databinding.ObservableBoolean) object, fieldId);
            case 31 :
                return onChangeVmBatteryText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 32 :
                return onChangeVmIsbikeTripData((androidx.databinding.ObservableBoolean) object, fieldId);
            case 33 :
                return onChangeVmGpsRes((androidx.databinding.ObservableInt) object, fieldId);
            case 34 :
                return onChangeVmBikeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 35 :
                return onChangeVmShareHeaderUrl2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 36 :
                return onChangeVmIsShowBluetooth((androidx.databinding.ObservableBoolean) object, fieldId);
            case 37 :
                return onChangeVmIsShowYiLianNavi((androidx.databinding.ObservableBoolean) object, fieldId);
            case 38 :
                return onChangeVmMessageReadShowRes((androidx.databinding.ObservableInt) object, fieldId);
            case 39 :
                return onChangeVmBikeAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 40 :
                return onChangeVmIsShowGps((androidx.databinding.ObservableBoolean) object, fieldId);
            case 41 :
                return onChangeVmIsShowTripLast((androidx.databinding.ObservableBoolean) object, fieldId);
            case 42 :
                return onChangeVmIsShowPowerRightIcon((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // A slot outside 0 to 42 records nothing, and returning false means no rebind is requested
        // for it.
        return false;
    }
    /**
     * Slot 0 sets bit 0x1 (1 << 0). Only fieldId 0, the id used for a change of the whole
     * observable, counts, and the observable argument itself is not read. The next pass reloads
     * the ivShareAdd image resource.
     */
    private boolean onChangeVmIsAddOrMore(androidx.databinding.ObservableInt VmIsAddOrMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2. The next pass recomputes the INVISIBLE or VISIBLE state of mboundView3.
     */
    private boolean onChangeVmIsShowBluetoothModule(androidx.databinding.ObservableBoolean VmIsShowBluetoothModule, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 0x4. The next pass rewrites the tvDuration text from getBikeTripRunTimes.
     */
    private boolean onChangeVmBikeTripRunTimes(androidx.databinding.ObservableField<java.lang.String> VmBikeTripRunTimes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8. The next pass recomputes llFortify visibility.
     */
    private boolean onChangeVmIsShowFortify(androidx.databinding.ObservableBoolean VmIsShowFortify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10. The next pass recomputes mboundView28 visibility.
     */
    private boolean onChangeVmIsbikeTripDefault(androidx.databinding.ObservableBoolean VmIsbikeTripDefault, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 0x20. The next pass recomputes clBikeShare, which is GONE when isShowShare
     * is true, the reverse of most flags here.
     */
    private boolean onChangeVmIsShowShare(androidx.databinding.ObservableBoolean VmIsShowShare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets bit 0x40. The next pass recomputes mboundView30 visibility.
     */
    private boolean onChangeVmIsbikeTripEmpty(androidx.databinding.ObservableBoolean VmIsbikeTripEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets bit 0x80. The next pass recomputes both clMoreFunctionBottom and llMoreFunction
     * from one value.
     */
    private boolean onChangeVmIsShowMoreFunction(androidx.databinding.ObservableBoolean VmIsShowMoreFunction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets bit 0x100. The next pass reloads the ivFortify image resource.
     */
    private boolean onChangeVmFortifyImageRes(androidx.databinding.ObservableInt VmFortifyImageRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets bit 0x200. The next pass reapplies the text color of mboundView7 and
     * tvElectricityNumber.
     */
    private boolean onChangeVmBatteryElectricTextColor(androidx.databinding.ObservableInt VmBatteryElectricTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets bit 0x400. The next pass rewrites the tvMileage text.
     */
    private boolean onChangeVmBikeTripMileage(androidx.databinding.ObservableField<java.lang.String> VmBikeTripMileage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets bit 0x800. The next pass recomputes llSaddle visibility.
     */
    private boolean onChangeVmIsShowSaddle(androidx.databinding.ObservableBoolean VmIsShowSaddle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets bit 0x1000. The next pass recomputes mboundView29 visibility.
     */
    private boolean onChangeVmIsShowTripBg(androidx.databinding.ObservableBoolean VmIsShowTripBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets bit 0x2000. The next pass recomputes clBikeLocation visibility.
     */
    private boolean onChangeVmIsShowLocation(androidx.databinding.ObservableBoolean VmIsShowLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 sets bit 0x4000. The next pass recomputes mboundView12 visibility.
     */
    private boolean onChangeVmIsShowPower(androidx.databinding.ObservableBoolean VmIsShowPower, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 sets bit 0x8000. The next pass recomputes the paired visibilities of mboundView24
     * and mboundView25.
     */
    private boolean onChangeVmBikeLocationBg(androidx.databinding.ObservableBoolean VmBikeLocationBg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 sets bit 0x10000. The next pass recomputes clTpmsAbnormal visibility.
     */
    private boolean onChangeVmIsShowTpmsAbnormal(androidx.databinding.ObservableBoolean VmIsShowTpmsAbnormal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 sets bit 0x20000. The next pass recomputes clTpmsNormal visibility.
     */
    private boolean onChangeVmIsShowTpmsNormal(androidx.databinding.ObservableBoolean VmIsShowTpmsNormal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 sets bit 0x40000. The next pass recomputes ivShareAdd, ivShareUser1 and mboundView38
     * together.
     */
    private boolean onChangeVmIsHasShareUser(androidx.databinding.ObservableBoolean VmIsHasShareUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 sets bit 0x80000. The next pass recomputes ivShareUser2 visibility.
     */
    private boolean onChangeVmIsHasTwoShareUser(androidx.databinding.ObservableBoolean VmIsHasTwoShareUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 sets bit 0x100000. The next pass rewrites the mboundView19 text.
     */
    private boolean onChangeVmFortifyText(androidx.databinding.ObservableField<java.lang.String> VmFortifyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 sets bit 0x200000. The next pass recomputes smartRefreshLayout visibility, which
     * hides the whole refreshable area when isHasCar is false.
     */
    private boolean onChangeVmIsHasCar(androidx.databinding.ObservableBoolean VmIsHasCar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 sets bit 0x400000 (1 << 22). The next pass reloads the ivBluetooth image resource,
     * independently of its visibility in slot 36.
     */
    private boolean onChangeVmBleRes(androidx.databinding.ObservableInt VmBleRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 sets bit 0x800000. The next pass recomputes mboundView14 and mboundView16.
     */
    private boolean onChangeVmIsShowPowerLeftIcon(androidx.databinding.ObservableBoolean VmIsShowPowerLeftIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 sets bit 0x1000000. The next pass recomputes llFindBike visibility.
     */
    private boolean onChangeVmIsShowFindBike(androidx.databinding.ObservableBoolean VmIsShowFindBike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 sets bit 0x2000000. The next pass recomputes clAd visibility.
     */
    private boolean onChangeVmIsShowADBanner(androidx.databinding.ObservableBoolean VmIsShowADBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 sets bit 0x4000000. The next pass recomputes mboundView35 visibility.
     */
    private boolean onChangeVmIsbikeTripMore(androidx.databinding.ObservableBoolean VmIsbikeTripMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27 sets bit 0x8000000. The next pass reloads the ivShareUser1 image from its url
     * string.
     */
    private boolean onChangeVmShareHeaderUrl1(androidx.databinding.ObservableField<java.lang.String> VmShareHeaderUrl1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28 sets bit 0x10000000. The next pass reloads the ivBike image from its url string.
     */
    private boolean onChangeVmBikeUrl(androidx.databinding.ObservableField<java.lang.String> VmBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29 sets bit 0x20000000. The next pass recomputes clBattery visibility.
     */
    private boolean onChangeVmIsShowBatteryElectric(androidx.databinding.ObservableBoolean VmIsShowBatteryElectric, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 30 sets bit 0x40000000. The next pass recomputes mboundView46 visibility.
     */
    private boolean onChangeVmIsCarServiceOverdue(androidx.databinding.ObservableBoolean VmIsCarServiceOverdue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31 sets bit 0x80000000. The next pass rewrites the tvEndurance text from
     * getBatteryText.
     */
    private boolean onChangeVmBatteryText(androidx.databinding.ObservableField<java.lang.String> VmBatteryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32 sets bit 0x100000000, which needs the long literal because it is above 32 bits. The
     * next pass recomputes llTripNumber and llUnit together.
     */
    private boolean onChangeVmIsbikeTripData(androidx.databinding.ObservableBoolean VmIsbikeTripData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33 sets bit 0x200000000. The next pass reloads the ivWifi image resource, independently
     * of its visibility in slot 40.
     */
    private boolean onChangeVmGpsRes(androidx.databinding.ObservableInt VmGpsRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 34 sets bit 0x400000000. The next pass rewrites the tvBikeChoose text from getBikeName.
     */
    private boolean onChangeVmBikeName(androidx.databinding.ObservableField<java.lang.String> VmBikeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 35 sets bit 0x800000000. The next pass reloads the ivShareUser2 image from its url
     * string.
     */
    private boolean onChangeVmShareHeaderUrl2(androidx.databinding.ObservableField<java.lang.String> VmShareHeaderUrl2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 36 sets bit 0x1000000000. The next pass recomputes ivBluetooth visibility.
     */
    private boolean onChangeVmIsShowBluetooth(androidx.databinding.ObservableBoolean VmIsShowBluetooth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 37 sets bit 0x2000000000. The next pass recomputes clYilian visibility.
     */
    private boolean onChangeVmIsShowYiLianNavi(androidx.databinding.ObservableBoolean VmIsShowYiLianNavi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 38 sets bit 0x4000000000 (1 << 38). The next pass reloads the ivMessage image resource.
     */
    private boolean onChangeVmMessageReadShowRes(androidx.databinding.ObservableInt VmMessageReadShowRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 39 sets bit 0x8000000000. The next pass rewrites the mboundView26 text from
     * getBikeAddress.
     */
    private boolean onChangeVmBikeAddress(androidx.databinding.ObservableField<java.lang.String> VmBikeAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 40 sets bit 0x10000000000. The next pass recomputes ivWifi visibility.
     */
    private boolean onChangeVmIsShowGps(androidx.databinding.ObservableBoolean VmIsShowGps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 41 sets bit 0x20000000000. The next pass recomputes clTrip visibility.
     */
    private boolean onChangeVmIsShowTripLast(androidx.databinding.ObservableBoolean VmIsShowTripLast, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 42, the last of the 43 slots, sets bit 0x40000000000, just below the vm bit 43. The
     * next pass recomputes mboundView13 and mboundView15.
     */
    private boolean onChangeVmIsShowPowerRightIcon(androidx.databinding.ObservableBoolean VmIsShowPowerRightIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First, each block whose mask matches reads one observable from vm,
     * re-registers it and turns its value into a local. Then each apply block with the same mask
     * writes that local to its views. Because the masks pair up exactly, a local's default 0 or
     * null is never written to a view.
     */
    @Override
    public void executeBindings() {
        // Works on a local copy, so a change reported during the pass sets a fresh bit in
        // mDirtyFlags and causes another pass instead of being lost.
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps a concurrent setter from having
        // its bit cleared without being applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags_1 = 0;
        }
        // vm is read once, so the whole pass uses one object even if setVm runs meanwhile.
        com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeHomeVM vm = mVm;
        // These defaults only matter for blocks that run. In those blocks a null vm or null
        // observable gives 0 for ints and null for strings, and booleans read as false, so most
        // flag-driven views end GONE or INVISIBLE.
        int vmIsAddOrMoreGet = 0;
        int vmIsShowBluetoothModuleVisibility = 0;
        java.lang.String vmBikeTripRunTimesGet = null;
        int vmIsShowFortifyVisibility = 0;
        int vmIsbikeTripDefaultVisibility = 0;
        int vmIsShowShareVisibility = 0;
        int vmIsbikeTripEmptyVisibility = 0;
        int vmIsShowMoreFunctionVisibility = 0;
        int vmFortifyImageResGet = 0;
        int vmBatteryElectricTextColorGet = 0;
        java.lang.String vmBikeTripMileageGet = null;
        int vmIsShowSaddleVisibility = 0;
        int vmIsShowTripBgVisibility = 0;
        int vmIsShowLocationVisibility = 0;
        int vmIsShowPowerVisibility = 0;
        int vmBikeLocationBgVisibility = 0;
        int vmBikeLocationBgInverseVisibility = 0;
        int vmIsShowTpmsAbnormalVisibility = 0;
        int vmIsShowTpmsNormalVisibility = 0;
        int vmIsHasShareUserVisibility = 0;
        int vmIsHasShareUserInverseVisibility = 0;
        int vmIsHasTwoShareUserVisibility = 0;
        java.lang.String vmFortifyTextGet = null;
        int vmIsHasCarVisibility = 0;
        int vmBleResGet = 0;
        int vmIsShowPowerLeftIconVisibility = 0;
        int vmIsShowFindBikeVisibility = 0;
        int vmIsShowADBannerVisibility = 0;
        int vmIsbikeTripMoreVisibility = 0;
        java.lang.String vmShareHeaderUrl1Get = null;
        java.lang.String vmBikeUrlGet = null;
        int vmIsShowBatteryElectricVisibility = 0;
        int vmIsCarServiceOverdueVisibility = 0;
        java.lang.String vmBatteryTextGet = null;
        int vmIsbikeTripDataVisibility = 0;
        int vmGpsResGet = 0;
        java.lang.String vmBikeNameGet = null;
        java.lang.String vmShareHeaderUrl2Get = null;
        int vmIsShowBluetoothVisibility = 0;
        int vmIsShowYiLianNaviVisibility = 0;
        int vmMessageReadShowResGet = 0;
        java.lang.String vmBikeAddressGet = null;
        int vmIsShowGpsVisibility = 0;
        int vmIsShowTripLastVisibility = 0;
        int vmIsShowPowerRightIconVisibility = 0;

        // 0x1fffffffffff covers bits 0 to 44, all 43 slots plus the vm and invalidate-all bits, so
        // the compute phase is skipped when only other bits are set.
        if ((dirtyFlags & 0x1fffffffffffL) != 0) {


            // Every compute mask is 0x180000000000 plus the slot's own bit. For example,
            // 0x180000000001 runs this block for a change to isAddOrMore (bit 0), a new vm (bit
            // 43) or invalidateAll (bit 44).
            if ((dirtyFlags & 0x180000000001L) != 0) {
                androidx.databinding.ObservableInt VmIsAddOrMore = null;
                if (vm != null) {
                    // read vm.isAddOrMore()
                    VmIsAddOrMore = vm.isAddOrMore();
                }
                // Registers a listener on the observable now returned by vm for slot 0 and drops
                // the one on any earlier instance. Passing null just clears the slot, so a removed
                // vm stops sending callbacks.
                updateRegistration(0, VmIsAddOrMore);


                // With no observable, vmIsAddOrMoreGet keeps 0, and that 0 is handed to
                // loadImageSrc for ivShareAdd.
                if (VmIsAddOrMore != null) {
                    // read vm.isAddOrMore().get()
                    vmIsAddOrMoreGet = VmIsAddOrMore.get();
                }
            }
            // Slot 1 maps false to INVISIBLE, not GONE, so mboundView3 keeps its layout space
            // while hidden.
            if ((dirtyFlags & 0x180000000002L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowBluetoothModule = null;
                if (vm != null) {
                    // read vm.isShowBluetoothModule()
                    VmIsShowBluetoothModule = vm.isShowBluetoothModule();
                }
                updateRegistration(1, VmIsShowBluetoothModule);


                    // read vm.isShowBluetoothModule().get()
                    boolean vmIsShowBluetoothModuleGet = (VmIsShowBluetoothModule != null) ? VmIsShowBluetoothModule.get() : false;
                    // read !vm.isShowBluetoothModule().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsShowBluetoothModuleVisibility = ((!vmIsShowBluetoothModuleGet) ? View.INVISIBLE : View.VISIBLE);
            }
            // The string stays null when vm or the field is null, and that null is passed to
            // setText for tvDuration.
            if ((dirtyFlags & 0x180000000004L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmBikeTripRunTimes = null;
                if (vm != null) {
                    // read vm.getBikeTripRunTimes()
                    VmBikeTripRunTimes = vm.getBikeTripRunTimes();
                }
                updateRegistration(2, VmBikeTripRunTimes);


                if (VmBikeTripRunTimes != null) {
                    // read vm.getBikeTripRunTimes().get()
                    vmBikeTripRunTimesGet = VmBikeTripRunTimes.get();
                }
            }
            // A false or missing isShowFortify collapses llFortify with GONE.
            if ((dirtyFlags & 0x180000000008L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowFortify = null;
                if (vm != null) {
                    // read vm.isShowFortify()
                    VmIsShowFortify = vm.isShowFortify();
                }
                updateRegistration(3, VmIsShowFortify);


                    // read vm.isShowFortify().get()
                    boolean vmIsShowFortifyGet = (VmIsShowFortify != null) ? VmIsShowFortify.get() : false;
                    // read !vm.isShowFortify().get() ? View.GONE : View.VISIBLE
                    vmIsShowFortifyVisibility = ((!vmIsShowFortifyGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000000010L) != 0) {
                androidx.databinding.ObservableBoolean VmIsbikeTripDefault = null;
                if (vm != null) {
                    // read vm.getIsbikeTripDefault()
                    VmIsbikeTripDefault = vm.getIsbikeTripDefault();
                }
                updateRegistration(4, VmIsbikeTripDefault);


                    // read vm.getIsbikeTripDefault().get()
                    boolean vmIsbikeTripDefaultGet = (VmIsbikeTripDefault != null) ? VmIsbikeTripDefault.get() : false;
                if((dirtyFlags & 0x180000000010L) != 0) {
                    if(vmIsbikeTripDefaultGet) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }
                    // read !vm.getIsbikeTripDefault().get() ? View.GONE : View.VISIBLE
                    vmIsbikeTripDefaultVisibility = ((!vmIsbikeTripDefaultGet) ? View.GONE : View.VISIBLE);
            }
            // isShowShare is inverted: true yields GONE, and false or a missing vm yields VISIBLE
            // for clBikeShare.
            if ((dirtyFlags & 0x180000000020L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowShare = null;
                if (vm != null) {
                    // read vm.isShowShare()
                    VmIsShowShare = vm.isShowShare();
                }
                updateRegistration(5, VmIsShowShare);


                    // read vm.isShowShare().get()
                    boolean vmIsShowShareGet = (VmIsShowShare != null) ? VmIsShowShare.get() : false;
                if((dirtyFlags & 0x180000000020L) != 0) {
                    if(vmIsShowShareGet) {
                            dirtyFlags |= 0x40000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000000L;
                    }
                }
                    // read vm.isShowShare().get() ? View.GONE : View.VISIBLE
                    vmIsShowShareVisibility = ((vmIsShowShareGet) ? View.GONE : View.VISIBLE);
            }
            // getIsbikeTripEmpty drives only mboundView30; getIsbikeTripData in slot 32 and
            // getIsbikeTripMore in slot 26 drive other views, so each is recomputed on its own.
            if ((dirtyFlags & 0x180000000040L) != 0) {
                androidx.databinding.ObservableBoolean VmIsbikeTripEmpty = null;
                if (vm != null) {
                    // read vm.getIsbikeTripEmpty()
                    VmIsbikeTripEmpty = vm.getIsbikeTripEmpty();
                }
                updateRegistration(6, VmIsbikeTripEmpty);


                    // read vm.getIsbikeTripEmpty().get()
                    boolean vmIsbikeTripEmptyGet = (VmIsbikeTripEmpty != null) ? VmIsbikeTripEmpty.get() : false;
                    // read !vm.getIsbikeTripEmpty().get() ? View.GONE : View.VISIBLE
                    vmIsbikeTripEmptyVisibility = ((!vmIsbikeTripEmptyGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000000080L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowMoreFunction = null;
                if (vm != null) {
                    // read vm.isShowMoreFunction()
                    VmIsShowMoreFunction = vm.isShowMoreFunction();
                }
                updateRegistration(7, VmIsShowMoreFunction);


                    // read vm.isShowMoreFunction().get()
                    boolean vmIsShowMoreFunctionGet = (VmIsShowMoreFunction != null) ? VmIsShowMoreFunction.get() : false;
                    // read !vm.isShowMoreFunction().get() ? View.GONE : View.VISIBLE
                    vmIsShowMoreFunctionVisibility = ((!vmIsShowMoreFunctionGet) ? View.GONE : View.VISIBLE);
            }
            // The int from getFortifyImageRes is handed to loadImageSrc for ivFortify; without an
            // observable it stays 0.
            if ((dirtyFlags & 0x180000000100L) != 0) {
                androidx.databinding.ObservableInt VmFortifyImageRes = null;
                if (vm != null) {
                    // read vm.getFortifyImageRes()
                    VmFortifyImageRes = vm.getFortifyImageRes();
                }
                updateRegistration(8, VmFortifyImageRes);


                if (VmFortifyImageRes != null) {
                    // read vm.getFortifyImageRes().get()
                    vmFortifyImageResGet = VmFortifyImageRes.get();
                }
            }
            // One color int feeds two text views, so both update whenever slot 9, the vm or
            // invalidateAll is flagged.
            if ((dirtyFlags & 0x180000000200L) != 0) {
                androidx.databinding.ObservableInt VmBatteryElectricTextColor = null;
                if (vm != null) {
                    // read vm.getBatteryElectricTextColor()
                    VmBatteryElectricTextColor = vm.getBatteryElectricTextColor();
                }
                updateRegistration(9, VmBatteryElectricTextColor);


                if (VmBatteryElectricTextColor != null) {
                    // read vm.getBatteryElectricTextColor().get()
                    vmBatteryElectricTextColorGet = VmBatteryElectricTextColor.get();
                }
            }
            if ((dirtyFlags & 0x180000000400L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmBikeTripMileage = null;
                if (vm != null) {
                    // read vm.getBikeTripMileage()
                    VmBikeTripMileage = vm.getBikeTripMileage();
                }
                updateRegistration(10, VmBikeTripMileage);


                if (VmBikeTripMileage != null) {
                    // read vm.getBikeTripMileage().get()
                    vmBikeTripMileageGet = VmBikeTripMileage.get();
                }
            }
            if ((dirtyFlags & 0x180000000800L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowSaddle = null;
                if (vm != null) {
                    // read vm.isShowSaddle()
                    VmIsShowSaddle = vm.isShowSaddle();
                }
                updateRegistration(11, VmIsShowSaddle);


                    // read vm.isShowSaddle().get()
                    boolean vmIsShowSaddleGet = (VmIsShowSaddle != null) ? VmIsShowSaddle.get() : false;
                    // read !vm.isShowSaddle().get() ? View.GONE : View.VISIBLE
                    vmIsShowSaddleVisibility = ((!vmIsShowSaddleGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000001000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowTripBg = null;
                if (vm != null) {
                    // read vm.isShowTripBg()
                    VmIsShowTripBg = vm.isShowTripBg();
                }
                updateRegistration(12, VmIsShowTripBg);


                    // read vm.isShowTripBg().get()
                    boolean vmIsShowTripBgGet = (VmIsShowTripBg != null) ? VmIsShowTripBg.get() : false;
                    // read !vm.isShowTripBg().get() ? View.GONE : View.VISIBLE
                    vmIsShowTripBgVisibility = ((!vmIsShowTripBgGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000002000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowLocation = null;
                if (vm != null) {
                    // read vm.isShowLocation()
                    VmIsShowLocation = vm.isShowLocation();
                }
                updateRegistration(13, VmIsShowLocation);


                    // read vm.isShowLocation().get()
                    boolean vmIsShowLocationGet = (VmIsShowLocation != null) ? VmIsShowLocation.get() : false;
                    // read !vm.isShowLocation().get() ? View.GONE : View.VISIBLE
                    vmIsShowLocationVisibility = ((!vmIsShowLocationGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000004000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowPower = null;
                if (vm != null) {
                    // read vm.isShowPower()
                    VmIsShowPower = vm.isShowPower();
                }
                updateRegistration(14, VmIsShowPower);


                    // read vm.isShowPower().get()
                    boolean vmIsShowPowerGet = (VmIsShowPower != null) ? VmIsShowPower.get() : false;
                    // read !vm.isShowPower().get() ? View.GONE : View.VISIBLE
                    vmIsShowPowerVisibility = ((!vmIsShowPowerGet) ? View.GONE : View.VISIBLE);
            }
            // One boolean yields two opposite values. For example, true gives GONE for
            // mboundView24 and VISIBLE for mboundView25, and false gives the reverse.
            if ((dirtyFlags & 0x180000008000L) != 0) {
                androidx.databinding.ObservableBoolean VmBikeLocationBg = null;
                if (vm != null) {
                    // read vm.getBikeLocationBg()
                    VmBikeLocationBg = vm.getBikeLocationBg();
                }
                updateRegistration(15, VmBikeLocationBg);


                    // read vm.getBikeLocationBg().get()
                    boolean vmBikeLocationBgGet = (VmBikeLocationBg != null) ? VmBikeLocationBg.get() : false;
                if((dirtyFlags & 0x180000008000L) != 0) {
                    if(vmBikeLocationBgGet) {
                            dirtyFlags |= 0x4004000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2002000000000000L;
                    }
                }
                    // read vm.getBikeLocationBg().get() ? View.GONE : View.VISIBLE
                    vmBikeLocationBgVisibility = ((vmBikeLocationBgGet) ? View.GONE : View.VISIBLE);
                    // read vm.getBikeLocationBg().get() ? View.VISIBLE : View.GONE
                    vmBikeLocationBgInverseVisibility = ((vmBikeLocationBgGet) ? View.VISIBLE : View.GONE);
            }
            if ((dirtyFlags & 0x180000010000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowTpmsAbnormal = null;
                if (vm != null) {
                    // read vm.isShowTpmsAbnormal()
                    VmIsShowTpmsAbnormal = vm.isShowTpmsAbnormal();
                }
                updateRegistration(16, VmIsShowTpmsAbnormal);


                    // read vm.isShowTpmsAbnormal().get()
                    boolean vmIsShowTpmsAbnormalGet = (VmIsShowTpmsAbnormal != null) ? VmIsShowTpmsAbnormal.get() : false;
                    // read !vm.isShowTpmsAbnormal().get() ? View.GONE : View.VISIBLE
                    vmIsShowTpmsAbnormalVisibility = ((!vmIsShowTpmsAbnormalGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000020000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowTpmsNormal = null;
                if (vm != null) {
                    // read vm.isShowTpmsNormal()
                    VmIsShowTpmsNormal = vm.isShowTpmsNormal();
                }
                updateRegistration(17, VmIsShowTpmsNormal);


                    // read vm.isShowTpmsNormal().get()
                    boolean vmIsShowTpmsNormalGet = (VmIsShowTpmsNormal != null) ? VmIsShowTpmsNormal.get() : false;
                    // read !vm.isShowTpmsNormal().get() ? View.GONE : View.VISIBLE
                    vmIsShowTpmsNormalVisibility = ((!vmIsShowTpmsNormalGet) ? View.GONE : View.VISIBLE);
            }
            // True gives VISIBLE to the two share-user views and INVISIBLE to mboundView38, and
            // false swaps them, so the add view and the avatar area never show together.
            if ((dirtyFlags & 0x180000040000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsHasShareUser = null;
                if (vm != null) {
                    // read vm.isHasShareUser()
                    VmIsHasShareUser = vm.isHasShareUser();
                }
                updateRegistration(18, VmIsHasShareUser);


                    // read vm.isHasShareUser().get()
                    boolean vmIsHasShareUserGet = (VmIsHasShareUser != null) ? VmIsHasShareUser.get() : false;
                if((dirtyFlags & 0x180000040000L) != 0) {
                    if(!vmIsHasShareUserGet) {
                            dirtyFlags |= 0x8000000000000000L;
                    }
                }
                    // read vm.isHasShareUser().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsHasShareUserVisibility = ((vmIsHasShareUserGet) ? View.INVISIBLE : View.VISIBLE);
                    // read vm.isHasShareUser().get() ? View.VISIBLE : View.INVISIBLE
                    vmIsHasShareUserInverseVisibility = ((vmIsHasShareUserGet) ? View.VISIBLE : View.INVISIBLE);
            }
            // ivShareUser2 visibility depends only on isHasTwoShareUser; its visibility is not
            // combined with isHasShareUser in this code.
            if ((dirtyFlags & 0x180000080000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsHasTwoShareUser = null;
                if (vm != null) {
                    // read vm.isHasTwoShareUser()
                    VmIsHasTwoShareUser = vm.isHasTwoShareUser();
                }
                updateRegistration(19, VmIsHasTwoShareUser);


                    // read vm.isHasTwoShareUser().get()
                    boolean vmIsHasTwoShareUserGet = (VmIsHasTwoShareUser != null) ? VmIsHasTwoShareUser.get() : false;
                    // read !vm.isHasTwoShareUser().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsHasTwoShareUserVisibility = ((!vmIsHasTwoShareUserGet) ? View.INVISIBLE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180000100000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmFortifyText = null;
                if (vm != null) {
                    // read vm.getFortifyText()
                    VmFortifyText = vm.getFortifyText();
                }
                updateRegistration(20, VmFortifyText);


                if (VmFortifyText != null) {
                    // read vm.getFortifyText().get()
                    vmFortifyTextGet = VmFortifyText.get();
                }
            }
            // The smartRefreshLayout visibility comes from isHasCar with GONE when false, so with
            // no vm the whole refresh area is collapsed.
            if ((dirtyFlags & 0x180000200000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsHasCar = null;
                if (vm != null) {
                    // read vm.isHasCar()
                    VmIsHasCar = vm.isHasCar();
                }
                updateRegistration(21, VmIsHasCar);


                    // read vm.isHasCar().get()
                    boolean vmIsHasCarGet = (VmIsHasCar != null) ? VmIsHasCar.get() : false;
                    // read !vm.isHasCar().get() ? View.GONE : View.VISIBLE
                    vmIsHasCarVisibility = ((!vmIsHasCarGet) ? View.GONE : View.VISIBLE);
            }
            // The int from getBleRes becomes the ivBluetooth image source; its visibility is
            // computed separately from slot 36.
            if ((dirtyFlags & 0x180000400000L) != 0) {
                androidx.databinding.ObservableInt VmBleRes = null;
                if (vm != null) {
                    // read vm.getBleRes()
                    VmBleRes = vm.getBleRes();
                }
                updateRegistration(22, VmBleRes);


                if (VmBleRes != null) {
                    // read vm.getBleRes().get()
                    vmBleResGet = VmBleRes.get();
                }
            }
            // Left and right power icons read separate observables, slots 23 and 42, and both use
            // INVISIBLE when false.
            if ((dirtyFlags & 0x180000800000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowPowerLeftIcon = null;
                if (vm != null) {
                    // read vm.isShowPowerLeftIcon()
                    VmIsShowPowerLeftIcon = vm.isShowPowerLeftIcon();
                }
                updateRegistration(23, VmIsShowPowerLeftIcon);


                    // read vm.isShowPowerLeftIcon().get()
                    boolean vmIsShowPowerLeftIconGet = (VmIsShowPowerLeftIcon != null) ? VmIsShowPowerLeftIcon.get() : false;
                if((dirtyFlags & 0x180000800000L) != 0) {
                    if(vmIsShowPowerLeftIconGet) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                    // read !vm.isShowPowerLeftIcon().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsShowPowerLeftIconVisibility = ((!vmIsShowPowerLeftIconGet) ? View.INVISIBLE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180001000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowFindBike = null;
                if (vm != null) {
                    // read vm.isShowFindBike()
                    VmIsShowFindBike = vm.isShowFindBike();
                }
                updateRegistration(24, VmIsShowFindBike);


                    // read vm.isShowFindBike().get()
                    boolean vmIsShowFindBikeGet = (VmIsShowFindBike != null) ? VmIsShowFindBike.get() : false;
                    // read !vm.isShowFindBike().get() ? View.GONE : View.VISIBLE
                    vmIsShowFindBikeVisibility = ((!vmIsShowFindBikeGet) ? View.GONE : View.VISIBLE);
            }
            // clAd visibility follows isShowADBanner with GONE when false.
            if ((dirtyFlags & 0x180002000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowADBanner = null;
                if (vm != null) {
                    // read vm.isShowADBanner()
                    VmIsShowADBanner = vm.isShowADBanner();
                }
                updateRegistration(25, VmIsShowADBanner);


                    // read vm.isShowADBanner().get()
                    boolean vmIsShowADBannerGet = (VmIsShowADBanner != null) ? VmIsShowADBanner.get() : false;
                if((dirtyFlags & 0x180002000000L) != 0) {
                    if(vmIsShowADBannerGet) {
                            dirtyFlags |= 0x400000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000000L;
                    }
                }
                    // read !vm.isShowADBanner().get() ? View.GONE : View.VISIBLE
                    vmIsShowADBannerVisibility = ((!vmIsShowADBannerGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180004000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsbikeTripMore = null;
                if (vm != null) {
                    // read vm.getIsbikeTripMore()
                    VmIsbikeTripMore = vm.getIsbikeTripMore();
                }
                updateRegistration(26, VmIsbikeTripMore);


                    // read vm.getIsbikeTripMore().get()
                    boolean vmIsbikeTripMoreGet = (VmIsbikeTripMore != null) ? VmIsbikeTripMore.get() : false;
                    // read !vm.getIsbikeTripMore().get() ? View.GONE : View.VISIBLE
                    vmIsbikeTripMoreVisibility = ((!vmIsbikeTripMoreGet) ? View.GONE : View.VISIBLE);
            }
            // Each avatar url, slot 27 for ivShareUser1 and slot 35 for ivShareUser2, is read on
            // its own, so changing one does not reload the other.
            if ((dirtyFlags & 0x180008000000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmShareHeaderUrl1 = null;
                if (vm != null) {
                    // read vm.getShareHeaderUrl1()
                    VmShareHeaderUrl1 = vm.getShareHeaderUrl1();
                }
                updateRegistration(27, VmShareHeaderUrl1);


                if (VmShareHeaderUrl1 != null) {
                    // read vm.getShareHeaderUrl1().get()
                    vmShareHeaderUrl1Get = VmShareHeaderUrl1.get();
                }
            }
            if ((dirtyFlags & 0x180010000000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmBikeUrl = null;
                if (vm != null) {
                    // read vm.getBikeUrl()
                    VmBikeUrl = vm.getBikeUrl();
                }
                updateRegistration(28, VmBikeUrl);


                if (VmBikeUrl != null) {
                    // read vm.getBikeUrl().get()
                    vmBikeUrlGet = VmBikeUrl.get();
                }
            }
            // clBattery uses INVISIBLE when isShowBatteryElectric is false, keeping its space in
            // the layout.
            if ((dirtyFlags & 0x180020000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowBatteryElectric = null;
                if (vm != null) {
                    // read vm.isShowBatteryElectric()
                    VmIsShowBatteryElectric = vm.isShowBatteryElectric();
                }
                updateRegistration(29, VmIsShowBatteryElectric);


                    // read vm.isShowBatteryElectric().get()
                    boolean vmIsShowBatteryElectricGet = (VmIsShowBatteryElectric != null) ? VmIsShowBatteryElectric.get() : false;
                    // read !vm.isShowBatteryElectric().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsShowBatteryElectricVisibility = ((!vmIsShowBatteryElectricGet) ? View.INVISIBLE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180040000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsCarServiceOverdue = null;
                if (vm != null) {
                    // read vm.isCarServiceOverdue()
                    VmIsCarServiceOverdue = vm.isCarServiceOverdue();
                }
                updateRegistration(30, VmIsCarServiceOverdue);


                    // read vm.isCarServiceOverdue().get()
                    boolean vmIsCarServiceOverdueGet = (VmIsCarServiceOverdue != null) ? VmIsCarServiceOverdue.get() : false;
                    // read !vm.isCarServiceOverdue().get() ? View.GONE : View.VISIBLE
                    vmIsCarServiceOverdueVisibility = ((!vmIsCarServiceOverdueGet) ? View.GONE : View.VISIBLE);
            }
            if ((dirtyFlags & 0x180080000000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmBatteryText = null;
                if (vm != null) {
                    // read vm.getBatteryText()
                    VmBatteryText = vm.getBatteryText();
                }
                updateRegistration(31, VmBatteryText);


                if (VmBatteryText != null) {
                    // read vm.getBatteryText().get()
                    vmBatteryTextGet = VmBatteryText.get();
                }
            }
            // One boolean drives both llTripNumber and llUnit with GONE when false.
            if ((dirtyFlags & 0x180100000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsbikeTripData = null;
                if (vm != null) {
                    // read vm.getIsbikeTripData()
                    VmIsbikeTripData = vm.getIsbikeTripData();
                }
                updateRegistration(32, VmIsbikeTripData);


                    // read vm.getIsbikeTripData().get()
                    boolean vmIsbikeTripDataGet = (VmIsbikeTripData != null) ? VmIsbikeTripData.get() : false;
                if((dirtyFlags & 0x180100000000L) != 0) {
                    if(vmIsbikeTripDataGet) {
                            dirtyFlags |= 0x10000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000000L;
                    }
                }
                    // read !vm.getIsbikeTripData().get() ? View.GONE : View.VISIBLE
                    vmIsbikeTripDataVisibility = ((!vmIsbikeTripDataGet) ? View.GONE : View.VISIBLE);
            }
            // The int from getGpsRes is the ivWifi image source; ivWifi visibility comes from
            // isShowGps in slot 40.
            if ((dirtyFlags & 0x180200000000L) != 0) {
                androidx.databinding.ObservableInt VmGpsRes = null;
                if (vm != null) {
                    // read vm.getGpsRes()
                    VmGpsRes = vm.getGpsRes();
                }
                updateRegistration(33, VmGpsRes);


                if (VmGpsRes != null) {
                    // read vm.getGpsRes().get()
                    vmGpsResGet = VmGpsRes.get();
                }
            }
            if ((dirtyFlags & 0x180400000000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmBikeName = null;
                if (vm != null) {
                    // read vm.getBikeName()
                    VmBikeName = vm.getBikeName();
                }
                updateRegistration(34, VmBikeName);


                if (VmBikeName != null) {
                    // read vm.getBikeName().get()
                    vmBikeNameGet = VmBikeName.get();
                }
            }
            if ((dirtyFlags & 0x180800000000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmShareHeaderUrl2 = null;
                if (vm != null) {
                    // read vm.getShareHeaderUrl2()
                    VmShareHeaderUrl2 = vm.getShareHeaderUrl2();
                }
                updateRegistration(35, VmShareHeaderUrl2);


                if (VmShareHeaderUrl2 != null) {
                    // read vm.getShareHeaderUrl2().get()
                    vmShareHeaderUrl2Get = VmShareHeaderUrl2.get();
                }
            }
            // ivBluetooth uses INVISIBLE when isShowBluetooth is false, so the view keeps its
            // place while its image is still updated from slot 22.
            if ((dirtyFlags & 0x181000000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowBluetooth = null;
                if (vm != null) {
                    // read vm.isShowBluetooth()
                    VmIsShowBluetooth = vm.isShowBluetooth();
                }
                updateRegistration(36, VmIsShowBluetooth);


                    // read vm.isShowBluetooth().get()
                    boolean vmIsShowBluetoothGet = (VmIsShowBluetooth != null) ? VmIsShowBluetooth.get() : false;
                if((dirtyFlags & 0x181000000000L) != 0) {
                    if(vmIsShowBluetoothGet) {
                            dirtyFlags |= 0x1000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000000L;
                    }
                }
                    // read !vm.isShowBluetooth().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsShowBluetoothVisibility = ((!vmIsShowBluetoothGet) ? View.INVISIBLE : View.VISIBLE);
            }
            // clYilian visibility follows isShowYiLianNavi with GONE when false.
            if ((dirtyFlags & 0x182000000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowYiLianNavi = null;
                if (vm != null) {
                    // read vm.isShowYiLianNavi()
                    VmIsShowYiLianNavi = vm.isShowYiLianNavi();
                }
                updateRegistration(37, VmIsShowYiLianNavi);


                    // read vm.isShowYiLianNavi().get()
                    boolean vmIsShowYiLianNaviGet = (VmIsShowYiLianNavi != null) ? VmIsShowYiLianNavi.get() : false;
                if((dirtyFlags & 0x182000000000L) != 0) {
                    if(vmIsShowYiLianNaviGet) {
                            dirtyFlags |= 0x100000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000000L;
                    }
                }
                    // read !vm.isShowYiLianNavi().get() ? View.GONE : View.VISIBLE
                    vmIsShowYiLianNaviVisibility = ((!vmIsShowYiLianNaviGet) ? View.GONE : View.VISIBLE);
            }
            // The int from getMessageReadShowRes becomes the ivMessage image source.
            if ((dirtyFlags & 0x184000000000L) != 0) {
                androidx.databinding.ObservableInt VmMessageReadShowRes = null;
                if (vm != null) {
                    // read vm.getMessageReadShowRes()
                    VmMessageReadShowRes = vm.getMessageReadShowRes();
                }
                updateRegistration(38, VmMessageReadShowRes);


                if (VmMessageReadShowRes != null) {
                    // read vm.getMessageReadShowRes().get()
                    vmMessageReadShowResGet = VmMessageReadShowRes.get();
                }
            }
            if ((dirtyFlags & 0x188000000000L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> VmBikeAddress = null;
                if (vm != null) {
                    // read vm.getBikeAddress()
                    VmBikeAddress = vm.getBikeAddress();
                }
                updateRegistration(39, VmBikeAddress);


                if (VmBikeAddress != null) {
                    // read vm.getBikeAddress().get()
                    vmBikeAddressGet = VmBikeAddress.get();
                }
            }
            // Unlike the other INVISIBLE-style icons, ivWifi is collapsed with GONE when isShowGps
            // is false.
            if ((dirtyFlags & 0x190000000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowGps = null;
                if (vm != null) {
                    // read vm.isShowGps()
                    VmIsShowGps = vm.isShowGps();
                }
                updateRegistration(40, VmIsShowGps);


                    // read vm.isShowGps().get()
                    boolean vmIsShowGpsGet = (VmIsShowGps != null) ? VmIsShowGps.get() : false;
                    // read !vm.isShowGps().get() ? View.GONE : View.VISIBLE
                    vmIsShowGpsVisibility = ((!vmIsShowGpsGet) ? View.GONE : View.VISIBLE);
            }
            // clTrip visibility follows isShowTripLast with GONE when false.
            if ((dirtyFlags & 0x1a0000000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowTripLast = null;
                if (vm != null) {
                    // read vm.isShowTripLast()
                    VmIsShowTripLast = vm.isShowTripLast();
                }
                updateRegistration(41, VmIsShowTripLast);


                    // read vm.isShowTripLast().get()
                    boolean vmIsShowTripLastGet = (VmIsShowTripLast != null) ? VmIsShowTripLast.get() : false;
                    // read !vm.isShowTripLast().get() ? View.GONE : View.VISIBLE
                    vmIsShowTripLastVisibility = ((!vmIsShowTripLastGet) ? View.GONE : View.VISIBLE);
            }
            // isShowPowerRightIcon, the last slot, feeds mboundView13 and mboundView15.
            if ((dirtyFlags & 0x1c0000000000L) != 0) {
                androidx.databinding.ObservableBoolean VmIsShowPowerRightIcon = null;
                if (vm != null) {
                    // read vm.isShowPowerRightIcon()
                    VmIsShowPowerRightIcon = vm.isShowPowerRightIcon();
                }
                updateRegistration(42, VmIsShowPowerRightIcon);


                    // read vm.isShowPowerRightIcon().get()
                    boolean vmIsShowPowerRightIconGet = (VmIsShowPowerRightIcon != null) ? VmIsShowPowerRightIcon.get() : false;
                    // read !vm.isShowPowerRightIcon().get() ? View.INVISIBLE : View.VISIBLE
                    vmIsShowPowerRightIconVisibility = ((!vmIsShowPowerRightIconGet) ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180002000000L) != 0) {
            // Each apply mask repeats its compute mask, so a view is written only in a pass where
            // its local was just computed.
            this.clAd.setVisibility(vmIsShowADBannerVisibility);
        }
        if ((dirtyFlags & 0x180020000000L) != 0) {
            this.clBattery.setVisibility(vmIsShowBatteryElectricVisibility);
        }
        if ((dirtyFlags & 0x180000002000L) != 0) {
            this.clBikeLocation.setVisibility(vmIsShowLocationVisibility);
        }
        if ((dirtyFlags & 0x180000000020L) != 0) {
            this.clBikeShare.setVisibility(vmIsShowShareVisibility);
        }
        if ((dirtyFlags & 0x180000000080L) != 0) {
            // Both views take one value, so they always share the same visibility.
            this.clMoreFunctionBottom.setVisibility(vmIsShowMoreFunctionVisibility);
            this.llMoreFunction.setVisibility(vmIsShowMoreFunctionVisibility);
        }
        if ((dirtyFlags & 0x180000010000L) != 0) {
            this.clTpmsAbnormal.setVisibility(vmIsShowTpmsAbnormalVisibility);
        }
        if ((dirtyFlags & 0x180000020000L) != 0) {
            this.clTpmsNormal.setVisibility(vmIsShowTpmsNormalVisibility);
        }
        if ((dirtyFlags & 0x1a0000000000L) != 0) {
            this.clTrip.setVisibility(vmIsShowTripLastVisibility);
        }
        if ((dirtyFlags & 0x182000000000L) != 0) {
            this.clYilian.setVisibility(vmIsShowYiLianNaviVisibility);
        }
        if ((dirtyFlags & 0x180010000000L) != 0) {
            // The bike image is loaded from the url string with 0 for both extra int arguments;
            // unlike the avatars below, it passes no drawable resource.
            ImageBindingAdapter.loadImage(this.ivBike, vmBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x181000000000L) != 0) {
            this.ivBluetooth.setVisibility(vmIsShowBluetoothVisibility);
        }
        if ((dirtyFlags & 0x180000400000L) != 0) {
            // ivBluetooth may receive both a visibility and an image source in one pass, each
            // guarded by its own mask.
            ImageBindingAdapter.loadImageSrc(this.ivBluetooth, vmBleResGet);
        }
        if ((dirtyFlags & 0x180000000100L) != 0) {
            ImageBindingAdapter.loadImageSrc(this.ivFortify, vmFortifyImageResGet);
        }
        if ((dirtyFlags & 0x184000000000L) != 0) {
            ImageBindingAdapter.loadImageSrc(this.ivMessage, vmMessageReadShowResGet);
        }
        if ((dirtyFlags & 0x180000000001L) != 0) {
            // ivShareAdd's image source comes from the isAddOrMore int in slot 0, while its
            // visibility comes from slot 18 in the next block.
            ImageBindingAdapter.loadImageSrc(this.ivShareAdd, vmIsAddOrMoreGet);
        }
        if ((dirtyFlags & 0x180000040000L) != 0) {
            // ivShareAdd and ivShareUser1 get the inverse value and mboundView38 the direct one,
            // which keeps them mutually exclusive.
            this.ivShareAdd.setVisibility(vmIsHasShareUserInverseVisibility);
            this.ivShareUser1.setVisibility(vmIsHasShareUserInverseVisibility);
            this.mboundView38.setVisibility(vmIsHasShareUserVisibility);
        }
        if ((dirtyFlags & 0x180008000000L) != 0) {
            // Both avatar loads pass the same drawable resource as the third argument and 0 as the
            // fourth.
            ImageBindingAdapter.loadImage(this.ivShareUser1, vmShareHeaderUrl1Get, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
        if ((dirtyFlags & 0x180000080000L) != 0) {
            this.ivShareUser2.setVisibility(vmIsHasTwoShareUserVisibility);
        }
        if ((dirtyFlags & 0x180800000000L) != 0) {
            ImageBindingAdapter.loadImage(this.ivShareUser2, vmShareHeaderUrl2Get, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
        if ((dirtyFlags & 0x190000000000L) != 0) {
            // The visibility and the image of ivWifi are applied under separate masks, slot 40 and
            // slot 33.
            this.ivWifi.setVisibility(vmIsShowGpsVisibility);
        }
        if ((dirtyFlags & 0x180200000000L) != 0) {
            ImageBindingAdapter.loadImageSrc(this.ivWifi, vmGpsResGet);
        }
        if ((dirtyFlags & 0x180001000000L) != 0) {
            this.llFindBike.setVisibility(vmIsShowFindBikeVisibility);
        }
        if ((dirtyFlags & 0x180000000008L) != 0) {
            this.llFortify.setVisibility(vmIsShowFortifyVisibility);
        }
        if ((dirtyFlags & 0x180000000800L) != 0) {
            this.llSaddle.setVisibility(vmIsShowSaddleVisibility);
        }
        if ((dirtyFlags & 0x180100000000L) != 0) {
            // Trip number and unit appear or collapse together.
            this.llTripNumber.setVisibility(vmIsbikeTripDataVisibility);
            this.llUnit.setVisibility(vmIsbikeTripDataVisibility);
        }
        if ((dirtyFlags & 0x180000004000L) != 0) {
            this.mboundView12.setVisibility(vmIsShowPowerVisibility);
        }
        if ((dirtyFlags & 0x1c0000000000L) != 0) {
            // The right-side pair shares one visibility value.
            this.mboundView13.setVisibility(vmIsShowPowerRightIconVisibility);
            this.mboundView15.setVisibility(vmIsShowPowerRightIconVisibility);
        }
        if ((dirtyFlags & 0x180000800000L) != 0) {
            // The left-side pair shares one visibility value.
            this.mboundView14.setVisibility(vmIsShowPowerLeftIconVisibility);
            this.mboundView16.setVisibility(vmIsShowPowerLeftIconVisibility);
        }
        if ((dirtyFlags & 0x180000100000L) != 0) {
            // Goes through the library text adapter, which leaves the view alone when the text is
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, vmFortifyTextGet);
        }
        if ((dirtyFlags & 0x180000008000L) != 0) {
            // mboundView24 and mboundView25 always take opposite visibilities from the same
            // boolean.
            this.mboundView24.setVisibility(vmBikeLocationBgVisibility);
            this.mboundView25.setVisibility(vmBikeLocationBgInverseVisibility);
        }
        if ((dirtyFlags & 0x188000000000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView26, vmBikeAddressGet);
        }
        if ((dirtyFlags & 0x180000000010L) != 0) {
            this.mboundView28.setVisibility(vmIsbikeTripDefaultVisibility);
        }
        if ((dirtyFlags & 0x180000001000L) != 0) {
            this.mboundView29.setVisibility(vmIsShowTripBgVisibility);
        }
        if ((dirtyFlags & 0x180000000002L) != 0) {
            this.mboundView3.setVisibility(vmIsShowBluetoothModuleVisibility);
        }
        if ((dirtyFlags & 0x180000000040L) != 0) {
            this.mboundView30.setVisibility(vmIsbikeTripEmptyVisibility);
        }
        if ((dirtyFlags & 0x180004000000L) != 0) {
            this.mboundView35.setVisibility(vmIsbikeTripMoreVisibility);
        }
        if ((dirtyFlags & 0x180040000000L) != 0) {
            this.mboundView46.setVisibility(vmIsCarServiceOverdueVisibility);
        }
        if ((dirtyFlags & 0x180000000200L) != 0) {
            // The same color int is applied to both battery text views, so they cannot drift
            // apart.
            CommonBindingAdapter.setTextColor(this.mboundView7, vmBatteryElectricTextColorGet);
            CommonBindingAdapter.setTextColor(this.tvElectricityNumber, vmBatteryElectricTextColorGet);
        }
        if ((dirtyFlags & 0x180000200000L) != 0) {
            // Hiding the refresh layout also hides everything inside it.
            this.smartRefreshLayout.setVisibility(vmIsHasCarVisibility);
        }
        if ((dirtyFlags & 0x180400000000L) != 0) {
            // A null name from a missing vm or field is passed on to setText as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBikeChoose, vmBikeNameGet);
        }
        if ((dirtyFlags & 0x180000000004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, vmBikeTripRunTimesGet);
        }
        if ((dirtyFlags & 0x180080000000L) != 0) {
            // tvEndurance shows getBatteryText, read in slot 31.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndurance, vmBatteryTextGet);
        }
        if ((dirtyFlags & 0x180000000400L) != 0) {
            // tvMileage shows getBikeTripMileage, read in slot 10; like every text write here, it
            // runs only when slot 10, the vm bit or the invalidate-all bit was set at the start of
            // the pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMileage, vmBikeTripMileageGet);
        }
    }

}
