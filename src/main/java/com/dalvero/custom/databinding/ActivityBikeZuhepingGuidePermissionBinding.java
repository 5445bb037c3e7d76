package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_zuheping_guide_permission.
 */
public abstract class ActivityBikeZuhepingGuidePermissionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatImageView ivArrowBattery;

  @NonNull
  public final AppCompatImageView ivArrowLocation;

  @NonNull
  public final AppCompatImageView ivArrowService;

  @NonNull
  public final AppCompatImageView ivBattery;

  @NonNull
  public final AppCompatImageView ivLocation;

  @NonNull
  public final AppCompatImageView ivService;

  @NonNull
  public final ConstraintLayout llBattery;

  @NonNull
  public final ConstraintLayout llLocation;

  @NonNull
  public final ConstraintLayout llService;

  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvHintBattery;

  @NonNull
  public final AppCompatTextView tvHintLocation;

  @NonNull
  public final AppCompatTextView tvHintService;

  @NonNull
  public final AppCompatTextView tvNameBattery;

  @NonNull
  public final AppCompatTextView tvNameLocation;

  @NonNull
  public final AppCompatTextView tvNameService;

  protected ActivityBikeZuhepingGuidePermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnNext, AppCompatImageView ivArrowBattery,
      AppCompatImageView ivArrowLocation, AppCompatImageView ivArrowService,
      AppCompatImageView ivBattery, AppCompatImageView ivLocation, AppCompatImageView ivService,
      ConstraintLayout llBattery, ConstraintLayout llLocation, ConstraintLayout llService,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvHintBattery,
      AppCompatTextView tvHintLocation, AppCompatTextView tvHintService,
      AppCompatTextView tvNameBattery, AppCompatTextView tvNameLocation,
      AppCompatTextView tvNameService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivArrowBattery = ivArrowBattery;
    this.ivArrowLocation = ivArrowLocation;
    this.ivArrowService = ivArrowService;
    this.ivBattery = ivBattery;
    this.ivLocation = ivLocation;
    this.ivService = ivService;
    this.llBattery = llBattery;
    this.llLocation = llLocation;
    this.llService = llService;
    this.toolbar = toolbar;
    this.tvHintBattery = tvHintBattery;
    this.tvHintLocation = tvHintLocation;
    this.tvHintService = tvHintService;
    this.tvNameBattery = tvNameBattery;
    this.tvNameLocation = tvNameLocation;
    this.tvNameService = tvNameService;
  }
}
