package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Views of activity_bike_trip_rank that its screen uses.
 */
public abstract class ActivityBikeTripRankBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatTextView tvRule;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final com.flyco.tablayout.CommonTabLayout commonTabLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  protected ActivityBikeTripRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLocation, AppCompatImageView ivBack, AppCompatImageView ivSetting,
      AppCompatTextView tvRule, ViewPager2 viewPager2, com.flyco.tablayout.CommonTabLayout commonTabLayout, androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLocation = clLocation;
    this.ivBack = ivBack;
    this.ivSetting = ivSetting;
    this.tvRule = tvRule;
    this.viewPager2 = viewPager2;
    this.commonTabLayout = commonTabLayout;
    this.toolbar = toolbar;
  }
}
