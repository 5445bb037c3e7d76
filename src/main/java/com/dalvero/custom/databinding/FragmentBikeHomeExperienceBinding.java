/*
 * Holds typed references to the views of a layout driven by an ExperienceBikeHomeVM, plus the mVm
 * slot. The constructor stores each argument in the field of the same name and forwards the
 * component, root and observable-slot count to ViewDataBinding. Because setVm is abstract, a
 * subclass decides how a new view model reaches the views. Several names do not match their types,
 * so a maintainer should check the declared type before using a field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeHomeVM;
import com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Every view field is final and assigned exactly once in the constructor; only mVm can change
 * afterwards.
 */
public abstract class FragmentBikeHomeExperienceBinding extends ViewDataBinding {

    /**
     * Declared as a BannerViewPager even though its name starts with cl like the ConstraintLayout
     * fields.
     */
    public final BannerViewPager clAd;

    public final ConstraintLayout clAll;

    public final ConstraintLayout clBattery;

    public final ConstraintLayout clBikeLocation;

    public final ConstraintLayout clBikeShare;

    public final ConstraintLayout clMoreFunctionBottom;

    public final ConstraintLayout clSlide;

    public final ConstraintLayout clTop;

    public final ConstraintLayout clTpmsAbnormal;

    public final ConstraintLayout clTpmsNormal;

    public final ConstraintLayout clTrip;

    public final ConstraintLayout clYilian;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivBike;

    public final AppCompatImageView ivBluetooth;

    public final AppCompatImageView ivBluetoothAnimation;

    public final AppCompatImageView ivFindBike;

    public final AppCompatImageView ivFortify;

    public final AppCompatImageView ivImage;

    public final AppCompatImageView ivMessage;

    public final AppCompatImageView ivMoreFunction;

    public final AppCompatImageView ivNike1;

    public final AppCompatImageView ivNike2;

    public final AppCompatImageView ivPressure;

    public final AppCompatImageView ivPressureAb;

    public final AppCompatImageView ivSaddle;

    public final AppCompatImageView ivShareAdd;

    /**
     * Both share-user fields are ImageFilterView, unlike the other iv fields, which are
     * AppCompatImageView.
     */
    public final ImageFilterView ivShareUser1;

    public final ImageFilterView ivShareUser2;

    public final AppCompatImageView ivWifi;

    public final LinearLayoutCompat llControlTop;

    /**
     * These four ll fields are ConstraintLayout, while llControlTop, llTripNumber, llUnit and
     * llWifiBle are LinearLayoutCompat; casting by name prefix would fail.
     */
    public final ConstraintLayout llFindBike;

    public final ConstraintLayout llFortify;

    public final ConstraintLayout llMoreFunction;

    public final ConstraintLayout llSaddle;

    public final LinearLayoutCompat llTripNumber;

    public final LinearLayoutCompat llUnit;

    public final LinearLayoutCompat llWifiBle;

    /**
     * The six lv fields are LottieAnimationView instances, kept separate from the plain image
     * views with similar names.
     */
    public final LottieAnimationView lvClosePowerLoading;

    public final LottieAnimationView lvFindBike;

    public final LottieAnimationView lvFortify;

    public final LottieAnimationView lvOpenPowerLoading;

    public final LottieAnimationView lvPowerBg;

    public final LottieAnimationView lvSaddle;

    /**
     * A LinearProgressIndicator, unlike the circular indicator used in the battery-manager binding
     * above.
     */
    public final LinearProgressIndicator progress;

    public final RecyclerView recycler;

    public final NestedScrollView scrollview;

    /**
     * Typed as SlideToggleViewForAE, not the SlideToggleView used by the bluetooth home binding.
     */
    public final SlideToggleViewForAE slideToggleView;

    public final SmartRefreshLayout smartRefreshLayout;

    public final AppCompatTextView tvBatteryElectric;

    public final AppCompatTextView tvBikeChoose;

    public final AppCompatTextView tvCarServiceOverdue;

    public final AppCompatTextView tvDuration;

    public final AppCompatTextView tvElectricityNumber;

    public final AppCompatTextView tvEndurance;

    /**
     * Despite the tv prefix this is an AppCompatImageView, so text setters are not available on
     * it.
     */
    public final AppCompatImageView tvFinishExperience;

    public final AppCompatTextView tvLabel;

    public final AppCompatTextView tvMileage;

    public final AppCompatTextView tvNavi2;

    public final AppCompatTextView tvRemark;

    public final AppCompatTextView tvTripLabel;

    /**
     * Not final and not set by the constructor; it stays null until setVm or a subclass assigns
     * it.
     */
    public ExperienceBikeHomeVM mVm;

    /**
     * Each argument is stored without null checks in the field of the same name; argument order is
     * the only link between a view and its field, so adding a view means changing this list and
     * every caller together.
     */
    public FragmentBikeHomeExperienceBinding(Object _bindingComponent, View _root,
        int _localFieldCount, BannerViewPager clAd, ConstraintLayout clAll,
        ConstraintLayout clBattery, ConstraintLayout clBikeLocation, ConstraintLayout clBikeShare,
        ConstraintLayout clMoreFunctionBottom, ConstraintLayout clSlide, ConstraintLayout clTop,
        ConstraintLayout clTpmsAbnormal, ConstraintLayout clTpmsNormal, ConstraintLayout clTrip,
        ConstraintLayout clYilian, AppCompatImageView ivBack, AppCompatImageView ivBike,
        AppCompatImageView ivBluetooth, AppCompatImageView ivBluetoothAnimation,
        AppCompatImageView ivFindBike, AppCompatImageView ivFortify, AppCompatImageView ivImage,
        AppCompatImageView ivMessage, AppCompatImageView ivMoreFunction,
        AppCompatImageView ivNike1, AppCompatImageView ivNike2, AppCompatImageView ivPressure,
        AppCompatImageView ivPressureAb, AppCompatImageView ivSaddle,
        AppCompatImageView ivShareAdd, ImageFilterView ivShareUser1,
        ImageFilterView ivShareUser2, AppCompatImageView ivWifi,
        LinearLayoutCompat llControlTop, ConstraintLayout llFindBike, ConstraintLayout llFortify,
        ConstraintLayout llMoreFunction, ConstraintLayout llSaddle,
        LinearLayoutCompat llTripNumber, LinearLayoutCompat llUnit,
        LinearLayoutCompat llWifiBle, LottieAnimationView lvClosePowerLoading,
        LottieAnimationView lvFindBike, LottieAnimationView lvFortify,
        LottieAnimationView lvOpenPowerLoading, LottieAnimationView lvPowerBg,
        LottieAnimationView lvSaddle, LinearProgressIndicator progress, RecyclerView recycler,
        NestedScrollView scrollview, SlideToggleViewForAE slideToggleView,
        SmartRefreshLayout smartRefreshLayout, AppCompatTextView tvBatteryElectric,
        AppCompatTextView tvBikeChoose, AppCompatTextView tvCarServiceOverdue,
        AppCompatTextView tvDuration, AppCompatTextView tvElectricityNumber,
        AppCompatTextView tvEndurance, AppCompatImageView tvFinishExperience,
        AppCompatTextView tvLabel, AppCompatTextView tvMileage, AppCompatTextView tvNavi2,
        AppCompatTextView tvRemark, AppCompatTextView tvTripLabel) {
        // The parent must be set up before any field is stored; it receives the component, root
        // and observable-slot count as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.clAd = clAd;
        this.clAll = clAll;
        this.clBattery = clBattery;
        this.clBikeLocation = clBikeLocation;
        this.clBikeShare = clBikeShare;
        this.clMoreFunctionBottom = clMoreFunctionBottom;
        this.clSlide = clSlide;
        this.clTop = clTop;
        this.clTpmsAbnormal = clTpmsAbnormal;
        this.clTpmsNormal = clTpmsNormal;
        this.clTrip = clTrip;
        this.clYilian = clYilian;
        this.ivBack = ivBack;
        this.ivBike = ivBike;
        this.ivBluetooth = ivBluetooth;
        this.ivBluetoothAnimation = ivBluetoothAnimation;
        this.ivFindBike = ivFindBike;
        this.ivFortify = ivFortify;
        this.ivImage = ivImage;
        this.ivMessage = ivMessage;
        this.ivMoreFunction = ivMoreFunction;
        this.ivNike1 = ivNike1;
        this.ivNike2 = ivNike2;
        this.ivPressure = ivPressure;
        this.ivPressureAb = ivPressureAb;
        this.ivSaddle = ivSaddle;
        this.ivShareAdd = ivShareAdd;
        this.ivShareUser1 = ivShareUser1;
        this.ivShareUser2 = ivShareUser2;
        this.ivWifi = ivWifi;
        this.llControlTop = llControlTop;
        this.llFindBike = llFindBike;
        this.llFortify = llFortify;
        this.llMoreFunction = llMoreFunction;
        this.llSaddle = llSaddle;
        this.llTripNumber = llTripNumber;
        this.llUnit = llUnit;
        this.llWifiBle = llWifiBle;
        this.lvClosePowerLoading = lvClosePowerLoading;
        this.lvFindBike = lvFindBike;
        this.lvFortify = lvFortify;
        this.lvOpenPowerLoading = lvOpenPowerLoading;
        this.lvPowerBg = lvPowerBg;
        this.lvSaddle = lvSaddle;
        this.progress = progress;
        this.recycler = recycler;
        this.scrollview = scrollview;
        this.slideToggleView = slideToggleView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.tvBatteryElectric = tvBatteryElectric;
        this.tvBikeChoose = tvBikeChoose;
        this.tvCarServiceOverdue = tvCarServiceOverdue;
        this.tvDuration = tvDuration;
        this.tvElectricityNumber = tvElectricityNumber;
        this.tvEndurance = tvEndurance;
        this.tvFinishExperience = tvFinishExperience;
        this.tvLabel = tvLabel;
        this.tvMileage = tvMileage;
        this.tvNavi2 = tvNavi2;
        this.tvRemark = tvRemark;
        this.tvTripLabel = tvTripLabel;
    }

    /**
     * Abstract: the subclass decides what happens when a view model is set, including whether it
     * is stored in mVm and whether a rebind is requested.
     */
    public abstract void setVm(ExperienceBikeHomeVM vm);

}
