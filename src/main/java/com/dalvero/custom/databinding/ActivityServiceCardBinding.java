package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_service_card that its screen uses.
 */
public abstract class ActivityServiceCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCustomerService;

  @NonNull
  public final ConstraintLayout clServiceCardInfo;

  @NonNull
  public final LinearLayoutCompat llEmptyServiceCard;

  @NonNull
  public final LinearLayoutCompat llNoBike;

  @NonNull
  public final LinearLayoutCompat llWarrantyInstructions;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAddBike;

  @NonNull
  public final AppCompatTextView tvBuyCarTime;

  @NonNull
  public final AppCompatTextView tvCardAnnotation;

  @NonNull
  public final AppCompatTextView tvChassisnumber;

  @NonNull
  public final ViewItemShopBinding viewShop;

  protected ActivityServiceCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCustomerService, ConstraintLayout clServiceCardInfo,
      LinearLayoutCompat llEmptyServiceCard, LinearLayoutCompat llNoBike,
      LinearLayoutCompat llWarrantyInstructions, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAddBike, AppCompatTextView tvBuyCarTime,
      AppCompatTextView tvCardAnnotation, AppCompatTextView tvChassisnumber, ViewItemShopBinding viewShop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCustomerService = clCustomerService;
    this.clServiceCardInfo = clServiceCardInfo;
    this.llEmptyServiceCard = llEmptyServiceCard;
    this.llNoBike = llNoBike;
    this.llWarrantyInstructions = llWarrantyInstructions;
    this.toolbar = toolbar;
    this.tvAddBike = tvAddBike;
    this.tvBuyCarTime = tvBuyCarTime;
    this.tvCardAnnotation = tvCardAnnotation;
    this.tvChassisnumber = tvChassisnumber;
    this.viewShop = viewShop;
  }
}
