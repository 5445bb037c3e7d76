/*
 * Gives typed access to the views of one user screen layout and carries a single data binding
 * variable, a UserBluetoothViewModel. Views arrive through the constructor, which passes the
 * binding component, root and tracked field count to ViewDataBinding and then fills a final field
 * for each of the 50 views. The view model is handled apart from the views: it is not a
 * constructor argument, starts out null, and changes only through the abstract setVm that a
 * concrete subclass implements. Code that reads mVm must therefore allow for null until setVm has
 * been called.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.user.UserBluetoothViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentUserBluetoothBinding extends ViewDataBinding {
  /**
   * Despite the cl prefix, clAddBike and clCustomerService are declared as LinearLayoutCompat, so
   * casts and type checks must follow the declared type, not the name.
   */
  @NonNull
  public final LinearLayoutCompat clAddBike;

  @NonNull
  public final LinearLayoutCompat clCustomerService;

  @NonNull
  public final ConstraintLayout clRank;

  @NonNull
  public final ConstraintLayout clUserInfo;

  /**
   * Like any Flow helper, this one only positions the views it references and has no children of
   * its own, so each arranged item is reached through its own field.
   */
  @NonNull
  public final Flow flowCommonFunctions;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivBikeBg;

  @NonNull
  public final AppCompatImageView ivClick;

  @NonNull
  public final AppCompatImageView ivCloseMybanner;

  /**
   * ivHead, ivMedal and ivMybannerImage are ImageFilterView, which adds rounding and colour
   * filters over a plain image view, so code can set those properties directly on these fields.
   */
  @NonNull
  public final ImageFilterView ivHead;

  @NonNull
  public final ImageFilterView ivMedal;

  @NonNull
  public final AppCompatImageView ivMessage;

  @NonNull
  public final ImageFilterView ivMybannerImage;

  @NonNull
  public final AppCompatImageView ivOnline;

  @NonNull
  public final AppCompatImageView ivRankHint;

  @NonNull
  public final AppCompatImageView ivRankStart;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final LinearLayoutCompat llBeginnerTutorial;

  @NonNull
  public final LinearLayoutCompat llFeedback;

  /**
   * In this class the ll prefix does not always mean LinearLayoutCompat: llFunctionsRow is a
   * ConstraintLayout and llInviteReward, llMineIntegral and llMineOrder are ImageFilterView.
   */
  @NonNull
  public final ConstraintLayout llFunctionsRow;

  @NonNull
  public final ImageFilterView llInviteReward;

  @NonNull
  public final LinearLayoutCompat llMineInsurance;

  @NonNull
  public final ImageFilterView llMineIntegral;

  @NonNull
  public final ImageFilterView llMineOrder;

  @NonNull
  public final LinearLayoutCompat llNearbyShop;

  @NonNull
  public final LinearLayoutCompat llRentCar;

  @NonNull
  public final LinearLayoutCompat llWarrantyInstructions;

  @NonNull
  public final LinearLayoutCompat llWarrantyInstructionsAlone;

  @NonNull
  public final LinearLayoutCompat llWarrantyService;

  /**
   * SmartRefreshLayout, from the SmartRefreshLayout library, adds pull-to-refresh around its
   * content; once a refresh starts, the using code has to finish it, for example with
   * finishRefresh, or the header stays visible.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView tvAddBike;

  @NonNull
  public final AppCompatTextView tvAssetCenter;

  @NonNull
  public final AppCompatTextView tvBeginnerTutorial;

  @NonNull
  public final AppCompatTextView tvBikeHint;

  @NonNull
  public final AppCompatTextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvBindTime;

  @NonNull
  public final AppCompatTextView tvCommonFunction;

  @NonNull
  public final AppCompatTextView tvFeedback;

  @NonNull
  public final AppCompatTextView tvMore;

  @NonNull
  public final AppCompatTextView tvNearbyShop;

  @NonNull
  public final AppCompatTextView tvNoBike;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRank1;

  @NonNull
  public final AppCompatTextView tvRank2;

  @NonNull
  public final AppCompatTextView tvRentCar;

  @NonNull
  public final AppCompatTextView tvServiceGuarantee;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final LinearLayoutCompat viewParent;

  @Bindable
  public UserBluetoothViewModel mVm;

  /**
   * Takes the 50 views in field order but not the view model; with 17 AppCompatTextView arguments
   * in a row, swapping two still compiles and silently binds the wrong text view.
   */
  public FragmentUserBluetoothBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat clAddBike, LinearLayoutCompat clCustomerService,
      ConstraintLayout clRank, ConstraintLayout clUserInfo, Flow flowCommonFunctions,
      AppCompatImageView ivArrow, AppCompatImageView ivBike, AppCompatImageView ivBikeBg,
      AppCompatImageView ivClick, AppCompatImageView ivCloseMybanner, ImageFilterView ivHead,
      ImageFilterView ivMedal, AppCompatImageView ivMessage, ImageFilterView ivMybannerImage,
      AppCompatImageView ivOnline, AppCompatImageView ivRankHint, AppCompatImageView ivRankStart,
      AppCompatImageView ivScan, AppCompatImageView ivSetting,
      LinearLayoutCompat llBeginnerTutorial, LinearLayoutCompat llFeedback,
      ConstraintLayout llFunctionsRow, ImageFilterView llInviteReward,
      LinearLayoutCompat llMineInsurance, ImageFilterView llMineIntegral,
      ImageFilterView llMineOrder, LinearLayoutCompat llNearbyShop, LinearLayoutCompat llRentCar,
      LinearLayoutCompat llWarrantyInstructions, LinearLayoutCompat llWarrantyInstructionsAlone,
      LinearLayoutCompat llWarrantyService, SmartRefreshLayout smartRefreshLayout,
      AppCompatTextView tvAddBike, AppCompatTextView tvAssetCenter,
      AppCompatTextView tvBeginnerTutorial, AppCompatTextView tvBikeHint,
      AppCompatTextView tvBikeName, AppCompatTextView tvBindTime,
      AppCompatTextView tvCommonFunction, AppCompatTextView tvFeedback,
      AppCompatTextView tvMore, AppCompatTextView tvNearbyShop, AppCompatTextView tvNoBike,
      AppCompatTextView tvRank, AppCompatTextView tvRank1, AppCompatTextView tvRank2,
      AppCompatTextView tvRentCar, AppCompatTextView tvServiceGuarantee,
      AppCompatTextView tvTitle, LinearLayoutCompat viewParent) {
    // The base constructor must run first; it stores the root view, the binding component and the
    // count used to size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored as passed, with no null check, so the @NonNull field annotations depend
    // on the caller supplying real views.
    this.clAddBike = clAddBike;
    this.clCustomerService = clCustomerService;
    this.clRank = clRank;
    this.clUserInfo = clUserInfo;
    this.flowCommonFunctions = flowCommonFunctions;
    this.ivArrow = ivArrow;
    this.ivBike = ivBike;
    this.ivBikeBg = ivBikeBg;
    this.ivClick = ivClick;
    this.ivCloseMybanner = ivCloseMybanner;
    this.ivHead = ivHead;
    this.ivMedal = ivMedal;
    this.ivMessage = ivMessage;
    this.ivMybannerImage = ivMybannerImage;
    this.ivOnline = ivOnline;
    this.ivRankHint = ivRankHint;
    this.ivRankStart = ivRankStart;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.llBeginnerTutorial = llBeginnerTutorial;
    this.llFeedback = llFeedback;
    this.llFunctionsRow = llFunctionsRow;
    this.llInviteReward = llInviteReward;
    this.llMineInsurance = llMineInsurance;
    this.llMineIntegral = llMineIntegral;
    this.llMineOrder = llMineOrder;
    this.llNearbyShop = llNearbyShop;
    this.llRentCar = llRentCar;
    this.llWarrantyInstructions = llWarrantyInstructions;
    this.llWarrantyInstructionsAlone = llWarrantyInstructionsAlone;
    this.llWarrantyService = llWarrantyService;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvAddBike = tvAddBike;
    this.tvAssetCenter = tvAssetCenter;
    this.tvBeginnerTutorial = tvBeginnerTutorial;
    this.tvBikeHint = tvBikeHint;
    this.tvBikeName = tvBikeName;
    this.tvBindTime = tvBindTime;
    this.tvCommonFunction = tvCommonFunction;
    this.tvFeedback = tvFeedback;
    this.tvMore = tvMore;
    this.tvNearbyShop = tvNearbyShop;
    this.tvNoBike = tvNoBike;
    this.tvRank = tvRank;
    this.tvRank1 = tvRank1;
    this.tvRank2 = tvRank2;
    this.tvRentCar = tvRentCar;
    this.tvServiceGuarantee = tvServiceGuarantee;
    this.tvTitle = tvTitle;
    this.viewParent = viewParent;
  }

  public abstract void setVm(@Nullable UserBluetoothViewModel vm);
}
