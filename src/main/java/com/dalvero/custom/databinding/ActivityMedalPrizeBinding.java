/*
 * Holds typed references to every view in the medal prize screen, so callers reach them as fields
 * instead of looking them up by id. A subclass resolves the views from the inflated hierarchy and
 * passes them to the single constructor, which stores each one in a final field that never changes
 * afterwards. The layout has three numbered medal entries, each made of a container, a medal
 * image, a gift image and a line text. It also has a scrolling description area, a coupon prize
 * area and a pager. The view model field stays null until the subclass setter stores one.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvero.custom.newversion.ui.viewModel.user.MedalPrizeViewModel;

public abstract class ActivityMedalPrizeBinding extends ViewDataBinding {
  /**
   * 徽章一
   */
  @NonNull
  public final ConstraintLayout clMedal1;
  /**
   * 徽章二
   */
  @NonNull
  public final ConstraintLayout clMedal2;
  /**
   * 徽章三
   */
  @NonNull
  public final ConstraintLayout clMedal3;
  @NonNull
  public final ConstraintLayout clPrizePop;
  /**
   * Gift images, one for each medal entry; the number suffix matches the container and medal image
   * that have the same suffix.
   */
  @NonNull
  public final AppCompatImageView ivGift1;
  @NonNull
  public final AppCompatImageView ivGift2;
  @NonNull
  public final AppCompatImageView ivGift3;
  /**
   * 光效
   */
  @NonNull
  public final AppCompatImageView ivLightEffect;
  /**
   * Medal images for the three entries, numbered 1 to 3 like clMedal1 to clMedal3.
   */
  @NonNull
  public final AppCompatImageView ivMedal1;
  @NonNull
  public final AppCompatImageView ivMedal2;
  @NonNull
  public final AppCompatImageView ivMedal3;
  /**
   * 标题
   */
  @NonNull
  public final AppCompatImageView ivTitle;
  @NonNull
  public final LinearLayoutCompat llContent;
  /**
   * 上下滑动
   */
  @NonNull
  public final NestedScrollView scrollView;
  /**
   * This is a binding of the shared toolbar layout, not a plain view, so the toolbar's own child
   * views are reached through this object.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;
  /**
   * 优惠券GetState
   */
  @NonNull
  public final AppCompatTextView tvCouponGetState;
  /**
   * 优惠券名称
   */
  @NonNull
  public final AppCompatTextView tvCouponName;
  /**
   * 优惠券折扣
   */
  @NonNull
  public final AppCompatTextView tvDiscount;
  /**
   * 优惠券折扣提示
   */
  @NonNull
  public final AppCompatTextView tvDiscountHint;
  /**
   * 优惠券获得时间
   */
  @NonNull
  public final AppCompatTextView tvGetTime;
  /**
   * Line texts for the three medal entries, numbered the same way as the containers.
   */
  @NonNull
  public final AppCompatTextView tvLine1;
  @NonNull
  public final AppCompatTextView tvLine2;
  @NonNull
  public final AppCompatTextView tvLine3;
  /**
   * 描述
   */
  @NonNull
  public final AppCompatTextView tvMedalDesc;
  @NonNull
  public final AppCompatTextView tvMedalDescBack;
  @NonNull
  public final AppCompatTextView tvMedalDescFront;
  /**
   * 标题
   */
  @NonNull
  public final AppCompatTextView tvMedalTitle;
  @NonNull
  public final AppCompatTextView tvTime;
  /**
   * 优惠券有效期
   */
  @NonNull
  public final AppCompatTextView tvTimeValidity;
  /**
   * Pager for the medal pages; no adapter is attached to it in this class.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * View model variable for the screen; it is null until setMedalPrizeVM in the subclass stores
   * one.
   */
  public MedalPrizeViewModel mMedalPrizeVM;

  /**
   * Takes the binding component, the root view and the count of observed local fields for the base
   * class, then one view for each field in the order the fields are declared. Callers must keep
   * exactly this order, because many arguments share a type and a swap would still compile but
   * point fields at the wrong views.
   */
  public ActivityMedalPrizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMedal1, ConstraintLayout clMedal2, ConstraintLayout clMedal3,
      ConstraintLayout clPrizePop, AppCompatImageView ivGift1, AppCompatImageView ivGift2,
      AppCompatImageView ivGift3, AppCompatImageView ivLightEffect, AppCompatImageView ivMedal1,
      AppCompatImageView ivMedal2, AppCompatImageView ivMedal3, AppCompatImageView ivTitle,
      LinearLayoutCompat llContent, NestedScrollView scrollView, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvCouponGetState, AppCompatTextView tvCouponName,
      AppCompatTextView tvDiscount, AppCompatTextView tvDiscountHint, AppCompatTextView tvGetTime,
      AppCompatTextView tvLine1, AppCompatTextView tvLine2, AppCompatTextView tvLine3,
      AppCompatTextView tvMedalDesc, AppCompatTextView tvMedalDescBack,
      AppCompatTextView tvMedalDescFront, AppCompatTextView tvMedalTitle,
      AppCompatTextView tvTime, AppCompatTextView tvTimeValidity, ViewPager2 viewPager) {
    // The base class must be set up first, because it keeps the root and the component that the
    // subclass later uses for tagging and rebinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.clMedal1 = clMedal1;
    this.clMedal2 = clMedal2;
    this.clMedal3 = clMedal3;
    this.clPrizePop = clPrizePop;
    this.ivGift1 = ivGift1;
    this.ivGift2 = ivGift2;
    this.ivGift3 = ivGift3;
    this.ivLightEffect = ivLightEffect;
    this.ivMedal1 = ivMedal1;
    this.ivMedal2 = ivMedal2;
    this.ivMedal3 = ivMedal3;
    this.ivTitle = ivTitle;
    this.llContent = llContent;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvCouponGetState = tvCouponGetState;
    this.tvCouponName = tvCouponName;
    this.tvDiscount = tvDiscount;
    this.tvDiscountHint = tvDiscountHint;
    this.tvGetTime = tvGetTime;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
    this.tvLine3 = tvLine3;
    this.tvMedalDesc = tvMedalDesc;
    this.tvMedalDescBack = tvMedalDescBack;
    this.tvMedalDescFront = tvMedalDescFront;
    this.tvMedalTitle = tvMedalTitle;
    this.tvTime = tvTime;
    this.tvTimeValidity = tvTimeValidity;
    this.viewPager = viewPager;
  }
}
