/*
 * Copies the state of a BikeHomeVM onto the views of the bike home layout and keeps it current.
 * The constructor collects 95 views by id, passes them to the base class with a count of 32
 * observable slots, and asks for a first bind. setVm, or setVariable with BR.vm, stores the model
 * and sets the high dirty bit, while a firing observable reaches onFieldChange and sets the bit of
 * its slot. The base class then runs executeBindings, which clears the flags, registers each
 * observable again in a fixed slot order, reads values with defaults when the model is absent, and
 * writes them to text, color, image, progress and visibility setters. Reads and writes of the
 * dirty flags hold the instance lock.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM;

/**
 * Binds the observables of BikeHomeVM to the views of the bike home fragment. Each observable owns one slot
 * (0 to 31) and one dirty bit; bit 32 marks a new view model. executeBindings re-reads every observable and
 * applies it to its view.
 */
public class FragmentBikeHomeBindingImpl extends FragmentBikeHomeBinding {

    /**
     * Null because the layout has no included layouts with bindings of their own, so mapBindings
     * creates no child bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array, and that index also fixes the view's
     * position in the base constructor's argument list.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Every view of the binding is found by its id; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 94 must match the casts of bindings[i] in the private constructor; if one
        // side is renumbered, the wrong view reaches the base class, and the cast usually throws
        // ClassCastException.
        sViewsWithIds.put(R.id.cl_ad, 1);
        sViewsWithIds.put(R.id.cl_ai_status_pop, 2);
        sViewsWithIds.put(R.id.cl_all, 3);
        sViewsWithIds.put(R.id.cl_battery, 4);
        sViewsWithIds.put(R.id.cl_bike_location, 5);
        sViewsWithIds.put(R.id.cl_bike_share, 6);
        sViewsWithIds.put(R.id.cl_ble_low_pop, 7);
        sViewsWithIds.put(R.id.cl_invite_reward, 8);
        sViewsWithIds.put(R.id.cl_jiuchang_navi, 9);
        sViewsWithIds.put(R.id.cl_more_function_bottom, 10);
        sViewsWithIds.put(R.id.cl_questionnaire_survey, 11);
        sViewsWithIds.put(R.id.cl_slide, 12);
        sViewsWithIds.put(R.id.cl_top, 13);
        sViewsWithIds.put(R.id.cl_tpms_abnormal, 14);
        sViewsWithIds.put(R.id.cl_tpms_normal, 15);
        sViewsWithIds.put(R.id.cl_trip, 16);
        sViewsWithIds.put(R.id.cl_yilian, 17);
        sViewsWithIds.put(R.id.cl_zuheping_navi, 18);
        sViewsWithIds.put(R.id.iv_back, 19);
        sViewsWithIds.put(R.id.iv_bike, 20);
        sViewsWithIds.put(R.id.iv_ble_low, 21);
        sViewsWithIds.put(R.id.iv_bluetooth, 22);
        sViewsWithIds.put(R.id.iv_bluetooth_animation, 23);
        sViewsWithIds.put(R.id.iv_close_invite, 24);
        sViewsWithIds.put(R.id.iv_close_questionnaire, 25);
        sViewsWithIds.put(R.id.iv_close_safe_travel, 26);
        sViewsWithIds.put(R.id.iv_close_top_banner, 27);
        sViewsWithIds.put(R.id.iv_find_bike, 28);
        sViewsWithIds.put(R.id.iv_fortify, 29);
        sViewsWithIds.put(R.id.iv_hint_green, 30);
        sViewsWithIds.put(R.id.iv_image, 31);
        sViewsWithIds.put(R.id.iv_invite_reward, 32);
        sViewsWithIds.put(R.id.iv_message, 33);
        sViewsWithIds.put(R.id.iv_more_function, 34);
        sViewsWithIds.put(R.id.iv_nike1, 35);
        sViewsWithIds.put(R.id.iv_nike2, 36);
        sViewsWithIds.put(R.id.iv_pressure, 37);
        sViewsWithIds.put(R.id.iv_pressure_ab, 38);
        sViewsWithIds.put(R.id.iv_questionnaire_survey, 39);
        sViewsWithIds.put(R.id.iv_saddle, 40);
        sViewsWithIds.put(R.id.iv_share_add, 41);
        sViewsWithIds.put(R.id.iv_share_user1, 42);
        sViewsWithIds.put(R.id.iv_share_user2, 43);
        sViewsWithIds.put(R.id.iv_wifi, 44);
        sViewsWithIds.put(R.id.iv_yuan_ai, 45);
        sViewsWithIds.put(R.id.ll_control_top, 46);
        sViewsWithIds.put(R.id.ll_find_bike, 47);
        sViewsWithIds.put(R.id.ll_fortify, 48);
        sViewsWithIds.put(R.id.ll_more_function, 49);
        sViewsWithIds.put(R.id.ll_saddle, 50);
        sViewsWithIds.put(R.id.ll_top_banner, 51);
        sViewsWithIds.put(R.id.ll_top_pop, 52);
        sViewsWithIds.put(R.id.ll_trip_number, 53);
        sViewsWithIds.put(R.id.ll_unit, 54);
        sViewsWithIds.put(R.id.ll_wifi_ble, 55);
        sViewsWithIds.put(R.id.lv_close_power_loading, 56);
        sViewsWithIds.put(R.id.lv_find_bike, 57);
        sViewsWithIds.put(R.id.lv_fortify, 58);
        sViewsWithIds.put(R.id.lv_open_power_loading, 59);
        sViewsWithIds.put(R.id.lv_power_bg, 60);
        sViewsWithIds.put(R.id.lv_saddle, 61);
        sViewsWithIds.put(R.id.progress, 62);
        sViewsWithIds.put(R.id.recycler, 63);
        sViewsWithIds.put(R.id.recycler_love_bike_service, 64);
        sViewsWithIds.put(R.id.recycler_safe_travel, 65);
        sViewsWithIds.put(R.id.scrollview, 66);
        sViewsWithIds.put(R.id.slide_toggle_view, 67);
        sViewsWithIds.put(R.id.smart_refresh_layout, 68);
        sViewsWithIds.put(R.id.tv_address, 69);
        sViewsWithIds.put(R.id.tv_ai_exit, 70);
        sViewsWithIds.put(R.id.tv_ai_status_text, 71);
        sViewsWithIds.put(R.id.tv_battery_electric, 72);
        sViewsWithIds.put(R.id.tv_bike_choose, 73);
        sViewsWithIds.put(R.id.tv_car_service_overdue, 74);
        sViewsWithIds.put(R.id.tv_duration, 75);
        sViewsWithIds.put(R.id.tv_electricity_number, 76);
        sViewsWithIds.put(R.id.tv_endurance, 77);
        sViewsWithIds.put(R.id.tv_history_hint, 78);
        sViewsWithIds.put(R.id.tv_jiuchang_hint, 79);
        sViewsWithIds.put(R.id.tv_label, 80);
        sViewsWithIds.put(R.id.tv_location_hint, 81);
        sViewsWithIds.put(R.id.tv_love_bike_service, 82);
        sViewsWithIds.put(R.id.tv_mileage, 83);
        sViewsWithIds.put(R.id.tv_navi, 84);
        sViewsWithIds.put(R.id.tv_navi2, 85);
        sViewsWithIds.put(R.id.tv_rank, 86);
        sViewsWithIds.put(R.id.tv_remark, 87);
        sViewsWithIds.put(R.id.tv_top_banner_content, 88);
        sViewsWithIds.put(R.id.tv_top_banner_title, 89);
        sViewsWithIds.put(R.id.tv_travel_shop_title, 90);
        sViewsWithIds.put(R.id.tv_trip_label, 91);
        sViewsWithIds.put(R.id.tv_zuheping_address, 92);
        sViewsWithIds.put(R.id.tv_zuheping_hint, 93);
        sViewsWithIds.put(R.id.tv_zuheping_navi, 94);
    }
    // value fields
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree under root and returns an array of 95 entries, one per index 0 to
     * 94. The length must stay one more than the highest index in sViewsWithIds.
     */
    public FragmentBikeHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 95, sIncludes, sViewsWithIds));
    }

    /**
     * The 32 passed to the base class is the number of observable slots it allocates for
     * updateRegistration; executeBindings uses slots 0 to 31 and onFieldChange rejects anything
     * else, so all three must agree.
     */
    private FragmentBikeHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 32
            , (com.zhpan.bannerview.BannerViewPager) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[42]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[43]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[51]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[52]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[53]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[54]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[55]
            , (com.airbnb.lottie.LottieAnimationView) bindings[56]
            , (com.airbnb.lottie.LottieAnimationView) bindings[57]
            , (com.airbnb.lottie.LottieAnimationView) bindings[58]
            , (com.airbnb.lottie.LottieAnimationView) bindings[59]
            , (com.airbnb.lottie.LottieAnimationView) bindings[60]
            , (com.airbnb.lottie.LottieAnimationView) bindings[61]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[62]
            , (androidx.recyclerview.widget.RecyclerView) bindings[63]
            , (androidx.recyclerview.widget.RecyclerView) bindings[64]
            , (androidx.recyclerview.widget.RecyclerView) bindings[65]
            , (androidx.core.widget.NestedScrollView) bindings[66]
            , (com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE) bindings[67]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[69]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[73]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[77]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[84]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[87]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[88]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[91]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[92]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[93]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[94]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view after its layout tag is cleared, so a lookup of the
        // binding from that view finds this instance.
        setRootTag(root);
        // mDirtyFlags starts at -1L, which sets every bit, and this narrows it to bit 32 and
        // schedules the first pass. With no model set, that pass shows null texts, progress 0 and
        // every flagged view GONE, except the share block, whose flag is inverted and which
        // becomes VISIBLE. Images and the battery text color keep their layout values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR drops any slot bits already set; this works because
            // executeBindings never tests single bits and hasPendingBindings only checks for
            // non-zero.
            mDirtyFlags = 1L << 32;
        }
        // Called after the lock is released so that the scheduled rebind never runs while this
        // monitor is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags. For example, after
            // onFieldChange(5, ...) the flags equal 1 << 5 = 32, so this returns true.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.vm is the only variable this binding accepts; returning false for other ids lets the
        // caller tell that the layout lacks that variable.
        if (BR.vm == variableId) {
            // A null value passes the cast and clears the model, while an object of another type
            // throws ClassCastException here.
            setVm((BikeHomeVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable BikeHomeVM vm) {
        // Written outside the lock. executeBindings reads the field once into a local, so a single
        // pass uses one model throughout.
        this.mVm = vm;
        synchronized(this) {
            // Bit 32 lies above the observable slots 0 to 31 and cannot collide with them. It
            // needs the long literal: an int 1 << 32 masks the shift to 0 and yields 1, which is
            // slot 0's bit.
            mDirtyFlags |= 1L << 32;
        }
        // This binding is itself observable, so listeners registered on it for BR.vm learn that
        // the model was replaced.
        notifyPropertyChanged(BR.vm);
        // Schedules a pass rather than running one, so several setVm calls in a row can end in a
        // single executeBindings.
        super.requestRebind();
    }

    // The observable in slot localFieldId changed: its bit is set and a rebind follows.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that nothing changed that this binding tracks, so
        // no rebind is requested.
        if (localFieldId < 0 || localFieldId >= 32) {
            return false;
        }
        synchronized(this) {
            // The object and fieldId arguments are not read, so any property change on the
            // observable marks its whole slot.
            mDirtyFlags |= 1L << localFieldId;
        }
        // True makes the base class request a rebind, which is what finally runs executeBindings.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before any value is read, so a change that arrives during this pass sets a
            // fresh bit and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // One read of the field, so a setVm from another thread cannot switch models halfway
        // through the 32 slots.
        BikeHomeVM vm = mVm;
        String vBikeName = null;
        // A null model gives a null observable. That clears the slot's registration and leaves
        // vBikeName null.
        ObservableField<String> field0 = vm != null ? vm.getBikeName() : null;
        // Replaces the listener held in slot 0 with one on field0. If the getter returns a
        // different instance than on the last pass, the old instance stops driving this binding.
        updateRegistration(0, field0);
        if (field0 != null) {
            vBikeName = field0.get();
        }
        String vBatteryElectric = null;
        ObservableField<String> field1 = vm != null ? vm.getBatteryElectric() : null;
        updateRegistration(1, field1);
        if (field1 != null) {
            vBatteryElectric = field1.get();
        }
        int vBatteryElectricTextColor = 0;
        // Holds a color resource id, not an ARGB value, because it is later resolved through
        // ContextCompat.getColor.
        ObservableInt field2 = vm != null ? vm.getBatteryElectricTextColor() : null;
        updateRegistration(2, field2);
        if (field2 != null) {
            vBatteryElectricTextColor = field2.get();
        }
        Integer vBatteryElectricProgressText = null;
        // The boxed Integer may be null, either from the field or from a missing model; the
        // progress setter turns that into 0.
        ObservableField<Integer> field3 = vm != null ? vm.getBatteryElectricProgressText() : null;
        updateRegistration(3, field3);
        if (field3 != null) {
            vBatteryElectricProgressText = field3.get();
        }
        boolean vIsShowBatteryElectric = false;
        ObservableBoolean field4 = vm != null ? vm.isShowBatteryElectric() : null;
        updateRegistration(4, field4);
        if (field4 != null) {
            vIsShowBatteryElectric = field4.get();
        }
        int vBleRes = 0;
        ObservableInt field5 = vm != null ? vm.getBleRes() : null;
        updateRegistration(5, field5);
        if (field5 != null) {
            vBleRes = field5.get();
        }
        boolean vIsShowBluetooth = false;
        // Visibility and icon come from separate slots 6 and 5, so the icon can change while the
        // view stays hidden.
        ObservableBoolean field6 = vm != null ? vm.isShowBluetooth() : null;
        updateRegistration(6, field6);
        if (field6 != null) {
            vIsShowBluetooth = field6.get();
        }
        boolean vIsShowBluetoothAnimation = false;
        ObservableBoolean field7 = vm != null ? vm.isShowBluetoothAnimation() : null;
        updateRegistration(7, field7);
        if (field7 != null) {
            vIsShowBluetoothAnimation = field7.get();
        }
        int vMessageReadShowRes = 0;
        ObservableInt field8 = vm != null ? vm.getMessageReadShowRes() : null;
        updateRegistration(8, field8);
        if (field8 != null) {
            vMessageReadShowRes = field8.get();
        }
        boolean vIsShowBikeControl = false;
        ObservableBoolean field9 = vm != null ? vm.isShowBikeControl() : null;
        updateRegistration(9, field9);
        if (field9 != null) {
            vIsShowBikeControl = field9.get();
        }
        boolean vIsShowFortify = false;
        ObservableBoolean field10 = vm != null ? vm.isShowFortify() : null;
        updateRegistration(10, field10);
        if (field10 != null) {
            vIsShowFortify = field10.get();
        }
        int vFortifyImageRes = 0;
        ObservableInt field11 = vm != null ? vm.getFortifyImageRes() : null;
        updateRegistration(11, field11);
        if (field11 != null) {
            vFortifyImageRes = field11.get();
        }
        boolean vIsShowFindBike = false;
        ObservableBoolean field12 = vm != null ? vm.isShowFindBike() : null;
        updateRegistration(12, field12);
        if (field12 != null) {
            vIsShowFindBike = field12.get();
        }
        boolean vIsShowSaddle = false;
        ObservableBoolean field13 = vm != null ? vm.isShowSaddle() : null;
        updateRegistration(13, field13);
        if (field13 != null) {
            vIsShowSaddle = field13.get();
        }
        boolean vIsShowShare = false;
        // Read as a show flag, but the setter below uses it the other way round.
        ObservableBoolean field14 = vm != null ? vm.isShowShare() : null;
        updateRegistration(14, field14);
        if (field14 != null) {
            vIsShowShare = field14.get();
        }
        boolean vIsHasShareUser = false;
        ObservableBoolean field15 = vm != null ? vm.isHasShareUser() : null;
        updateRegistration(15, field15);
        if (field15 != null) {
            vIsHasShareUser = field15.get();
        }
        boolean vIsHasTwoShareUser = false;
        // Independent of slot 15: with this true and slot 15 false, only the second share avatar
        // appears.
        ObservableBoolean field16 = vm != null ? vm.isHasTwoShareUser() : null;
        updateRegistration(16, field16);
        if (field16 != null) {
            vIsHasTwoShareUser = field16.get();
        }
        boolean vIsShowLocation = false;
        ObservableBoolean field17 = vm != null ? vm.isShowLocation() : null;
        updateRegistration(17, field17);
        if (field17 != null) {
            vIsShowLocation = field17.get();
        }
        String vBikeAddress = null;
        ObservableField<String> field18 = vm != null ? vm.getBikeAddress() : null;
        updateRegistration(18, field18);
        if (field18 != null) {
            vBikeAddress = field18.get();
        }
        boolean vIsShowMoreFunction = false;
        ObservableBoolean field19 = vm != null ? vm.isShowMoreFunction() : null;
        updateRegistration(19, field19);
        if (field19 != null) {
            vIsShowMoreFunction = field19.get();
        }
        boolean vIsShowJiuChangeNavi = false;
        ObservableBoolean field20 = vm != null ? vm.isShowJiuChangeNavi() : null;
        updateRegistration(20, field20);
        if (field20 != null) {
            vIsShowJiuChangeNavi = field20.get();
        }
        boolean vIsShowZuHePingNavi = false;
        ObservableBoolean field21 = vm != null ? vm.isShowZuHePingNavi() : null;
        updateRegistration(21, field21);
        if (field21 != null) {
            vIsShowZuHePingNavi = field21.get();
        }
        String vBikeTripMileage = null;
        ObservableField<String> field22 = vm != null ? vm.getBikeTripMileage() : null;
        updateRegistration(22, field22);
        if (field22 != null) {
            vBikeTripMileage = field22.get();
        }
        String vBikeTripRunTimes = null;
        ObservableField<String> field23 = vm != null ? vm.getBikeTripRunTimes() : null;
        updateRegistration(23, field23);
        if (field23 != null) {
            vBikeTripRunTimes = field23.get();
        }
        boolean vIsCarServiceOverdue = false;
        ObservableBoolean field24 = vm != null ? vm.isCarServiceOverdue() : null;
        updateRegistration(24, field24);
        if (field24 != null) {
            vIsCarServiceOverdue = field24.get();
        }
        boolean vIsShowAiYuanGenie = false;
        ObservableBoolean field25 = vm != null ? vm.isShowAiYuanGenie() : null;
        updateRegistration(25, field25);
        if (field25 != null) {
            vIsShowAiYuanGenie = field25.get();
        }
        boolean vIsShowADBanner = false;
        ObservableBoolean field26 = vm != null ? vm.isShowADBanner() : null;
        updateRegistration(26, field26);
        if (field26 != null) {
            vIsShowADBanner = field26.get();
        }
        boolean vIsShowTpmsNormal = false;
        ObservableBoolean field27 = vm != null ? vm.isShowTpmsNormal() : null;
        updateRegistration(27, field27);
        if (field27 != null) {
            vIsShowTpmsNormal = field27.get();
        }
        boolean vIsShowTpmsAbnormal = false;
        ObservableBoolean field28 = vm != null ? vm.isShowTpmsAbnormal() : null;
        updateRegistration(28, field28);
        if (field28 != null) {
            vIsShowTpmsAbnormal = field28.get();
        }
        boolean vIsShowTopBanner = false;
        ObservableBoolean field29 = vm != null ? vm.isShowTopBanner() : null;
        updateRegistration(29, field29);
        if (field29 != null) {
            vIsShowTopBanner = field29.get();
        }
        boolean vIsShowBleLowPop = false;
        ObservableBoolean field30 = vm != null ? vm.isShowBleLowPop() : null;
        updateRegistration(30, field30);
        if (field30 != null) {
            vIsShowBleLowPop = field30.get();
        }
        boolean vIsShowSatisFactionShow = false;
        // Slot 31 is the last one allowed by the 32 slots given to the base class; a 33rd
        // observable would need a larger count there and in the range check of onFieldChange.
        ObservableBoolean field31 = vm != null ? vm.isShowSatisFactionShow() : null;
        updateRegistration(31, field31);
        if (field31 != null) {
            vIsShowSatisFactionShow = field31.get();
        }
        // The adapter compares against the current text and skips the call when the two are equal,
        // which avoids needless relayout.
        TextViewBindingAdapter.setText(this.tvBikeChoose, vBikeName);
        TextViewBindingAdapter.setText(this.tvBatteryElectric, vBatteryElectric);
        // A color id of 0 means no change, so the text keeps whatever color it had before, whether
        // from the layout or an earlier pass.
        if (vBatteryElectricTextColor != 0) {
            // Resolved against the root's context on every pass; an id that does not name a color
            // throws Resources.NotFoundException.
            this.tvBatteryElectric.setTextColor(ContextCompat.getColor(getRoot().getContext(), vBatteryElectricTextColor));
        }
        // Null maps to 0 before unboxing, which would otherwise throw NullPointerException. For
        // example, a missing model gives progress 0.
        this.progress.setProgress(vBatteryElectricProgressText == null ? 0 : vBatteryElectricProgressText);
        // GONE removes the battery block from layout, and its space collapses, unlike INVISIBLE.
        this.clBattery.setVisibility(vIsShowBatteryElectric ? View.VISIBLE : View.GONE);
        // A zero resource id skips the call, so the icon keeps its previous image rather than
        // being cleared.
        if (vBleRes != 0) {
            this.ivBluetooth.setImageResource(vBleRes);
        }
        // Set after the image, though the order has no effect: the image is applied even while the
        // view is GONE.
        this.ivBluetooth.setVisibility(vIsShowBluetooth ? View.VISIBLE : View.GONE);
        this.ivBluetoothAnimation.setVisibility(vIsShowBluetoothAnimation ? View.VISIBLE : View.GONE);
        // The message icon follows the same zero-means-unchanged rule as the bluetooth and fortify
        // images.
        if (vMessageReadShowRes != 0) {
            this.ivMessage.setImageResource(vMessageReadShowRes);
        }
        this.llControlTop.setVisibility(vIsShowBikeControl ? View.VISIBLE : View.GONE);
        this.llFortify.setVisibility(vIsShowFortify ? View.VISIBLE : View.GONE);
        if (vFortifyImageRes != 0) {
            this.ivFortify.setImageResource(vFortifyImageRes);
        }
        this.llFindBike.setVisibility(vIsShowFindBike ? View.VISIBLE : View.GONE);
        this.llSaddle.setVisibility(vIsShowSaddle ? View.VISIBLE : View.GONE);
        // Inverted relative to every other flag: when vIsShowShare is true the share block is
        // GONE, and when it is false or the model is null the block is VISIBLE.
        this.clBikeShare.setVisibility(vIsShowShare ? View.GONE : View.VISIBLE);
        // Each avatar follows only its own flag, so neither one checks the share block's
        // visibility.
        this.ivShareUser1.setVisibility(vIsHasShareUser ? View.VISIBLE : View.GONE);
        this.ivShareUser2.setVisibility(vIsHasTwoShareUser ? View.VISIBLE : View.GONE);
        this.clBikeLocation.setVisibility(vIsShowLocation ? View.VISIBLE : View.GONE);
        TextViewBindingAdapter.setText(this.tvAddress, vBikeAddress);
        this.llMoreFunction.setVisibility(vIsShowMoreFunction ? View.VISIBLE : View.GONE);
        this.clJiuchangNavi.setVisibility(vIsShowJiuChangeNavi ? View.VISIBLE : View.GONE);
        this.clZuhepingNavi.setVisibility(vIsShowZuHePingNavi ? View.VISIBLE : View.GONE);
        // Mileage and duration are shown as given; any unit or format is already in the strings
        // the model supplies.
        TextViewBindingAdapter.setText(this.tvMileage, vBikeTripMileage);
        TextViewBindingAdapter.setText(this.tvDuration, vBikeTripRunTimes);
        // The overdue notice is a text view shown or hidden directly, not a container.
        this.tvCarServiceOverdue.setVisibility(vIsCarServiceOverdue ? View.VISIBLE : View.GONE);
        this.ivYuanAi.setVisibility(vIsShowAiYuanGenie ? View.VISIBLE : View.GONE);
        this.clAd.setVisibility(vIsShowADBanner ? View.VISIBLE : View.GONE);
        this.clTpmsNormal.setVisibility(vIsShowTpmsNormal ? View.VISIBLE : View.GONE);
        this.clTpmsAbnormal.setVisibility(vIsShowTpmsAbnormal ? View.VISIBLE : View.GONE);
        this.llTopBanner.setVisibility(vIsShowTopBanner ? View.VISIBLE : View.GONE);
        this.clBleLowPop.setVisibility(vIsShowBleLowPop ? View.VISIBLE : View.GONE);
        // The questionnaire survey card is driven by the satisfaction flag in slot 31, the final
        // write of the pass.
        this.clQuestionnaireSurvey.setVisibility(vIsShowSatisFactionShow ? View.VISIBLE : View.GONE);
    }
}
