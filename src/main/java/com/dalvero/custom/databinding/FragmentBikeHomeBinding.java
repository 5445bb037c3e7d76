/*
 * Keeps typed references to the views of the bike home screen and to the BikeHomeVM bound to it,
 * so screen code can reach each widget without looking it up by id. Construction runs in one pass.
 * A concrete subclass passes every view to the constructor, which first hands the binding
 * component, root view and observed-field count to ViewDataBinding. It then stores each view in a
 * final field. After that the view fields never change; only mVm can be reassigned, through setVm,
 * whose body this abstract type leaves to its subclass. No method here reads or changes the views
 * themselves.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM;
import com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Abstract because setVm has no body here, so only a concrete subclass can be created. That
 * subclass must supply the views in the constructor's exact parameter order.
 */
public abstract class FragmentBikeHomeBinding extends ViewDataBinding {
  /**
   * Despite its cl prefix this field holds a BannerViewPager, not a ConstraintLayout, so code that
   * treats every cl field as a layout container must leave this one out.
   */
  @NonNull
  public final BannerViewPager clAd;

  @NonNull
  public final ConstraintLayout clAiStatusPop;

  @NonNull
  public final ConstraintLayout clAll;

  @NonNull
  public final ConstraintLayout clBattery;

  @NonNull
  public final ConstraintLayout clBikeLocation;

  @NonNull
  public final ConstraintLayout clBikeShare;

  @NonNull
  public final ConstraintLayout clBleLowPop;

  @NonNull
  public final ConstraintLayout clInviteReward;

  @NonNull
  public final ConstraintLayout clJiuchangNavi;

  @NonNull
  public final ConstraintLayout clMoreFunctionBottom;

  @NonNull
  public final ConstraintLayout clQuestionnaireSurvey;

  @NonNull
  public final ConstraintLayout clSlide;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout clTpmsAbnormal;

  @NonNull
  public final ConstraintLayout clTpmsNormal;

  @NonNull
  public final ConstraintLayout clTrip;

  @NonNull
  public final ConstraintLayout clYilian;

  @NonNull
  public final ConstraintLayout clZuhepingNavi;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivBleLow;

  @NonNull
  public final AppCompatImageView ivBluetooth;

  @NonNull
  public final AppCompatImageView ivBluetoothAnimation;

  @NonNull
  public final AppCompatImageView ivCloseInvite;

  @NonNull
  public final AppCompatImageView ivCloseQuestionnaire;

  @NonNull
  public final AppCompatImageView ivCloseSafeTravel;

  @NonNull
  public final AppCompatImageView ivCloseTopBanner;

  @NonNull
  public final AppCompatImageView ivFindBike;

  @NonNull
  public final AppCompatImageView ivFortify;

  /**
   * Declared as ImageFilterView rather than AppCompatImageView, like ivShareUser1 and
   * ivShareUser2. Code can use its filter-specific methods through this field without a cast.
   */
  @NonNull
  public final ImageFilterView ivHintGreen;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivInviteReward;

  @NonNull
  public final AppCompatImageView ivMessage;

  @NonNull
  public final AppCompatImageView ivMoreFunction;

  @NonNull
  public final AppCompatImageView ivNike1;

  @NonNull
  public final AppCompatImageView ivNike2;

  @NonNull
  public final AppCompatImageView ivPressure;

  @NonNull
  public final AppCompatImageView ivPressureAb;

  @NonNull
  public final AppCompatImageView ivQuestionnaireSurvey;

  @NonNull
  public final AppCompatImageView ivSaddle;

  @NonNull
  public final AppCompatImageView ivShareAdd;

  @NonNull
  public final ImageFilterView ivShareUser1;

  @NonNull
  public final ImageFilterView ivShareUser2;

  @NonNull
  public final AppCompatImageView ivWifi;

  @NonNull
  public final AppCompatImageView ivYuanAi;

  /**
   * llControlTop is a LinearLayoutCompat, but llFindBike, llFortify, llMoreFunction and llSaddle
   * below are ConstraintLayouts, so the ll prefix does not tell the type.
   */
  @NonNull
  public final LinearLayoutCompat llControlTop;

  @NonNull
  public final ConstraintLayout llFindBike;

  @NonNull
  public final ConstraintLayout llFortify;

  @NonNull
  public final ConstraintLayout llMoreFunction;

  @NonNull
  public final ConstraintLayout llSaddle;

  @NonNull
  public final LinearLayoutCompat llTopBanner;

  @NonNull
  public final LinearLayoutCompat llTopPop;

  @NonNull
  public final LinearLayoutCompat llTripNumber;

  @NonNull
  public final LinearLayoutCompat llUnit;

  @NonNull
  public final LinearLayoutCompat llWifiBle;

  /**
   * Six Lottie animation views follow; this class only stores them and never loads, starts or
   * stops an animation.
   */
  @NonNull
  public final LottieAnimationView lvClosePowerLoading;

  @NonNull
  public final LottieAnimationView lvFindBike;

  @NonNull
  public final LottieAnimationView lvFortify;

  @NonNull
  public final LottieAnimationView lvOpenPowerLoading;

  @NonNull
  public final LottieAnimationView lvPowerBg;

  @NonNull
  public final LottieAnimationView lvSaddle;

  /**
   * Material LinearProgressIndicator stored as a reference only; no progress value or range is set
   * in this class.
   */
  @NonNull
  public final LinearProgressIndicator progress;

  /**
   * Three RecyclerViews are kept here without an adapter or layout manager being set, so any items
   * they show depend on code outside this class.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerLoveBikeService;

  @NonNull
  public final RecyclerView recyclerSafeTravel;

  @NonNull
  public final NestedScrollView scrollview;

  /**
   * Typed as SlideToggleViewForAE, so that widget's own methods are reachable without a cast.
   */
  @NonNull
  public final SlideToggleViewForAE slideToggleView;

  /**
   * The SmartRefreshLayout and the NestedScrollView above are stored as references only; no
   * refresh or scroll listener is attached here.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * The 26 text views from here on are the last fields before mVm and the last constructor
   * parameters; no text is set on them in this class.
   */
  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvAiExit;

  @NonNull
  public final AppCompatTextView tvAiStatusText;

  @NonNull
  public final AppCompatTextView tvBatteryElectric;

  @NonNull
  public final AppCompatTextView tvBikeChoose;

  @NonNull
  public final AppCompatTextView tvCarServiceOverdue;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvElectricityNumber;

  @NonNull
  public final AppCompatTextView tvEndurance;

  @NonNull
  public final AppCompatTextView tvHistoryHint;

  @NonNull
  public final AppCompatTextView tvJiuchangHint;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvLocationHint;

  @NonNull
  public final AppCompatTextView tvLoveBikeService;

  @NonNull
  public final AppCompatTextView tvMileage;

  @NonNull
  public final AppCompatTextView tvNavi;

  @NonNull
  public final AppCompatTextView tvNavi2;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRemark;

  @NonNull
  public final AppCompatTextView tvTopBannerContent;

  @NonNull
  public final AppCompatTextView tvTopBannerTitle;

  @NonNull
  public final AppCompatTextView tvTravelShopTitle;

  @NonNull
  public final AppCompatTextView tvTripLabel;

  @NonNull
  public final AppCompatTextView tvZuhepingAddress;

  @NonNull
  public final AppCompatTextView tvZuhepingHint;

  @NonNull
  public final AppCompatTextView tvZuhepingNavi;

  @Bindable
  public BikeHomeVM mVm;

  public FragmentBikeHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPager clAd, ConstraintLayout clAiStatusPop, ConstraintLayout clAll,
      ConstraintLayout clBattery, ConstraintLayout clBikeLocation, ConstraintLayout clBikeShare,
      ConstraintLayout clBleLowPop, ConstraintLayout clInviteReward, ConstraintLayout clJiuchangNavi,
      ConstraintLayout clMoreFunctionBottom, ConstraintLayout clQuestionnaireSurvey,
      ConstraintLayout clSlide, ConstraintLayout clTop, ConstraintLayout clTpmsAbnormal,
      ConstraintLayout clTpmsNormal, ConstraintLayout clTrip, ConstraintLayout clYilian,
      ConstraintLayout clZuhepingNavi, AppCompatImageView ivBack, AppCompatImageView ivBike,
      AppCompatImageView ivBleLow, AppCompatImageView ivBluetooth,
      AppCompatImageView ivBluetoothAnimation, AppCompatImageView ivCloseInvite,
      AppCompatImageView ivCloseQuestionnaire, AppCompatImageView ivCloseSafeTravel,
      AppCompatImageView ivCloseTopBanner, AppCompatImageView ivFindBike,
      AppCompatImageView ivFortify, ImageFilterView ivHintGreen, AppCompatImageView ivImage,
      AppCompatImageView ivInviteReward, AppCompatImageView ivMessage,
      AppCompatImageView ivMoreFunction, AppCompatImageView ivNike1, AppCompatImageView ivNike2,
      AppCompatImageView ivPressure, AppCompatImageView ivPressureAb,
      AppCompatImageView ivQuestionnaireSurvey, AppCompatImageView ivSaddle,
      AppCompatImageView ivShareAdd, ImageFilterView ivShareUser1, ImageFilterView ivShareUser2,
      AppCompatImageView ivWifi, AppCompatImageView ivYuanAi, LinearLayoutCompat llControlTop,
      ConstraintLayout llFindBike, ConstraintLayout llFortify, ConstraintLayout llMoreFunction,
      ConstraintLayout llSaddle, LinearLayoutCompat llTopBanner, LinearLayoutCompat llTopPop,
      LinearLayoutCompat llTripNumber, LinearLayoutCompat llUnit, LinearLayoutCompat llWifiBle,
      LottieAnimationView lvClosePowerLoading, LottieAnimationView lvFindBike,
      LottieAnimationView lvFortify, LottieAnimationView lvOpenPowerLoading,
      LottieAnimationView lvPowerBg, LottieAnimationView lvSaddle,
      LinearProgressIndicator progress, RecyclerView recycler,
      RecyclerView recyclerLoveBikeService, RecyclerView recyclerSafeTravel,
      NestedScrollView scrollview, SlideToggleViewForAE slideToggleView,
      SmartRefreshLayout smartRefreshLayout, AppCompatTextView tvAddress,
      AppCompatTextView tvAiExit, AppCompatTextView tvAiStatusText,
      AppCompatTextView tvBatteryElectric, AppCompatTextView tvBikeChoose,
      AppCompatTextView tvCarServiceOverdue, AppCompatTextView tvDuration,
      AppCompatTextView tvElectricityNumber, AppCompatTextView tvEndurance,
      AppCompatTextView tvHistoryHint, AppCompatTextView tvJiuchangHint, AppCompatTextView tvLabel,
      AppCompatTextView tvLocationHint, AppCompatTextView tvLoveBikeService,
      AppCompatTextView tvMileage, AppCompatTextView tvNavi, AppCompatTextView tvNavi2,
      AppCompatTextView tvRank, AppCompatTextView tvRemark, AppCompatTextView tvTopBannerContent,
      AppCompatTextView tvTopBannerTitle, AppCompatTextView tvTravelShopTitle,
      AppCompatTextView tvTripLabel, AppCompatTextView tvZuhepingAddress,
      AppCompatTextView tvZuhepingHint, AppCompatTextView tvZuhepingNavi) {
    // Java requires the super call first. ViewDataBinding keeps the binding component and root
    // view and sizes its storage for observed local fields from _localFieldCount, so that count
    // must be at least the number of observable fields the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned exactly once in this constructor, and compilation fails if one
    // is left out. A new view field therefore needs a new parameter and an assignment here.
    this.clAd = clAd;
    this.clAiStatusPop = clAiStatusPop;
    this.clAll = clAll;
    this.clBattery = clBattery;
    this.clBikeLocation = clBikeLocation;
    this.clBikeShare = clBikeShare;
    this.clBleLowPop = clBleLowPop;
    this.clInviteReward = clInviteReward;
    this.clJiuchangNavi = clJiuchangNavi;
    this.clMoreFunctionBottom = clMoreFunctionBottom;
    this.clQuestionnaireSurvey = clQuestionnaireSurvey;
    this.clSlide = clSlide;
    this.clTop = clTop;
    this.clTpmsAbnormal = clTpmsAbnormal;
    this.clTpmsNormal = clTpmsNormal;
    this.clTrip = clTrip;
    this.clYilian = clYilian;
    this.clZuhepingNavi = clZuhepingNavi;
    this.ivBack = ivBack;
    this.ivBike = ivBike;
    this.ivBleLow = ivBleLow;
    this.ivBluetooth = ivBluetooth;
    this.ivBluetoothAnimation = ivBluetoothAnimation;
    this.ivCloseInvite = ivCloseInvite;
    this.ivCloseQuestionnaire = ivCloseQuestionnaire;
    this.ivCloseSafeTravel = ivCloseSafeTravel;
    this.ivCloseTopBanner = ivCloseTopBanner;
    this.ivFindBike = ivFindBike;
    this.ivFortify = ivFortify;
    this.ivHintGreen = ivHintGreen;
    this.ivImage = ivImage;
    this.ivInviteReward = ivInviteReward;
    this.ivMessage = ivMessage;
    this.ivMoreFunction = ivMoreFunction;
    this.ivNike1 = ivNike1;
    this.ivNike2 = ivNike2;
    this.ivPressure = ivPressure;
    this.ivPressureAb = ivPressureAb;
    this.ivQuestionnaireSurvey = ivQuestionnaireSurvey;
    this.ivSaddle = ivSaddle;
    this.ivShareAdd = ivShareAdd;
    this.ivShareUser1 = ivShareUser1;
    this.ivShareUser2 = ivShareUser2;
    this.ivWifi = ivWifi;
    this.ivYuanAi = ivYuanAi;
    this.llControlTop = llControlTop;
    this.llFindBike = llFindBike;
    this.llFortify = llFortify;
    this.llMoreFunction = llMoreFunction;
    this.llSaddle = llSaddle;
    this.llTopBanner = llTopBanner;
    this.llTopPop = llTopPop;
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
    this.recyclerLoveBikeService = recyclerLoveBikeService;
    this.recyclerSafeTravel = recyclerSafeTravel;
    this.scrollview = scrollview;
    this.slideToggleView = slideToggleView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvAddress = tvAddress;
    this.tvAiExit = tvAiExit;
    this.tvAiStatusText = tvAiStatusText;
    this.tvBatteryElectric = tvBatteryElectric;
    this.tvBikeChoose = tvBikeChoose;
    this.tvCarServiceOverdue = tvCarServiceOverdue;
    this.tvDuration = tvDuration;
    this.tvElectricityNumber = tvElectricityNumber;
    this.tvEndurance = tvEndurance;
    this.tvHistoryHint = tvHistoryHint;
    this.tvJiuchangHint = tvJiuchangHint;
    this.tvLabel = tvLabel;
    this.tvLocationHint = tvLocationHint;
    this.tvLoveBikeService = tvLoveBikeService;
    this.tvMileage = tvMileage;
    this.tvNavi = tvNavi;
    this.tvNavi2 = tvNavi2;
    this.tvRank = tvRank;
    this.tvRemark = tvRemark;
    this.tvTopBannerContent = tvTopBannerContent;
    this.tvTopBannerTitle = tvTopBannerTitle;
    this.tvTravelShopTitle = tvTravelShopTitle;
    this.tvTripLabel = tvTripLabel;
    this.tvZuhepingAddress = tvZuhepingAddress;
    this.tvZuhepingHint = tvZuhepingHint;
    // Last assignment. mVm is not touched, so it keeps its default null until setVm or a direct
    // write sets it.
    this.tvZuhepingNavi = tvZuhepingNavi;
  }

  public abstract void setVm(@Nullable BikeHomeVM vm);
}
