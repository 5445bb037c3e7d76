/*
 * Holds typed references to the medal wearing screen's light effect image, toolbar binding,
 * button, title, description and pager. A subclass fills them once through the constructor, and
 * they stay fixed after that.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityMedalWearingBinding extends ViewDataBinding {
  /**
   * 光效
   */
  @NonNull
  public final AppCompatImageView ivLightEffect;
  @NonNull
  public final ViewToolbarCommonBinding toolbar;
  @NonNull
  public final AppCompatTextView tvBtn;
  /**
   * 描述
   */
  @NonNull
  public final AppCompatTextView tvMedalDesc;
  /**
   * 标题
   */
  @NonNull
  public final AppCompatTextView tvMedalTitle;
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments after the field count must follow the field order; three of them are text views, so
   * swapping them would still compile but bind the wrong views.
   */
  public ActivityMedalWearingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLightEffect, ViewToolbarCommonBinding toolbar, AppCompatTextView tvBtn,
      AppCompatTextView tvMedalDesc, AppCompatTextView tvMedalTitle, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLightEffect = ivLightEffect;
    this.toolbar = toolbar;
    this.tvBtn = tvBtn;
    this.tvMedalDesc = tvMedalDesc;
    this.tvMedalTitle = tvMedalTitle;
    this.viewPager = viewPager;
  }

}
