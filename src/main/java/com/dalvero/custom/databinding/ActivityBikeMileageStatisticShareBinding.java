/*
 * Holds direct references to the views of a share screen: a background and bike image, a
 * round-capable ImageFilterView, value and unit text pairs, save and two share rows, a cancel text
 * and a common toolbar binding. The constructor hands the root view to ViewDataBinding and stores
 * each widget in a public final field. Callers fill in the texts and images and attach click
 * handlers through these fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so it is created only through a subclass that supplies every view.
 */
public abstract class ActivityBikeMileageStatisticShareBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMileage;

  @NonNull
  public final ConstraintLayout clTable;

  @NonNull
  public final ConstraintLayout clUserBike;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBikeUrl;

  /**
   * An ImageFilterView from ConstraintLayout, so rounding and colour filters can be set on it
   * directly instead of on a wrapper.
   */
  @NonNull
  public final ImageFilterView ivHead;

  @NonNull
  public final LinearLayoutCompat llBottom;

  /**
   * Despite the ll prefix, llDuration, llElectricity, llShare and llSpeed are ConstraintLayouts,
   * while llBottom, llSave, llWechat and llWechatCircle are LinearLayoutCompats; code that casts
   * or sets layout params must use the declared types.
   */
  @NonNull
  public final ConstraintLayout llDuration;

  @NonNull
  public final ConstraintLayout llElectricity;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final ConstraintLayout llShare;

  @NonNull
  public final ConstraintLayout llSpeed;

  @NonNull
  public final LinearLayoutCompat llWechat;

  @NonNull
  public final LinearLayoutCompat llWechatCircle;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  /**
   * Several fields here are plain TextView and others AppCompatTextView, so code that needs the
   * AppCompat type cannot treat all text fields alike.
   */
  @NonNull
  public final TextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationUnit;

  @NonNull
  public final TextView tvElectricity;

  @NonNull
  public final TextView tvElectricityUnit;

  /**
   * The field is named tvMilageunit, not tvMileageUnit as in the statistics binding, and must be
   * referenced as spelled.
   */
  @NonNull
  public final TextView tvMilageunit;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedUnit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvUserNickname;

  @NonNull
  public final AppCompatTextView tvWechat;

  @NonNull
  public final AppCompatTextView tvWechatCircle;

  /**
   * Parameters are positional, and TextView, AppCompatTextView and ConstraintLayout repeat, so a
   * swapped pair compiles but binds each field to the wrong view.
   */
  public ActivityBikeMileageStatisticShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clMileage, ConstraintLayout clTable,
      ConstraintLayout clUserBike, AppCompatImageView ivBg, AppCompatImageView ivBikeUrl,
      ImageFilterView ivHead, LinearLayoutCompat llBottom, ConstraintLayout llDuration,
      ConstraintLayout llElectricity, LinearLayoutCompat llSave, ConstraintLayout llShare,
      ConstraintLayout llSpeed, LinearLayoutCompat llWechat, LinearLayoutCompat llWechatCircle,
      ViewToolbarCommonBinding toolbar, TextView tvBikeName, AppCompatTextView tvCancel,
      TextView tvDuration, TextView tvDurationUnit, TextView tvElectricity,
      TextView tvElectricityUnit, TextView tvMilageunit, TextView tvMileage, AppCompatTextView tvSave,
      TextView tvSpeed, TextView tvSpeedUnit, TextView tvTitle, TextView tvTitle2,
      TextView tvUserNickname, AppCompatTextView tvWechat, AppCompatTextView tvWechatCircle) {
    // Must come before any assignment; ViewDataBinding keeps the component and root view.
    super(_bindingComponent, _root, _localFieldCount);
    this.clMileage = clMileage;
    this.clTable = clTable;
    this.clUserBike = clUserBike;
    this.ivBg = ivBg;
    this.ivBikeUrl = ivBikeUrl;
    this.ivHead = ivHead;
    this.llBottom = llBottom;
    this.llDuration = llDuration;
    this.llElectricity = llElectricity;
    this.llSave = llSave;
    this.llShare = llShare;
    this.llSpeed = llSpeed;
    this.llWechat = llWechat;
    this.llWechatCircle = llWechatCircle;
    this.toolbar = toolbar;
    this.tvBikeName = tvBikeName;
    this.tvCancel = tvCancel;
    this.tvDuration = tvDuration;
    this.tvDurationUnit = tvDurationUnit;
    this.tvElectricity = tvElectricity;
    this.tvElectricityUnit = tvElectricityUnit;
    this.tvMilageunit = tvMilageunit;
    this.tvMileage = tvMileage;
    this.tvSave = tvSave;
    this.tvSpeed = tvSpeed;
    this.tvSpeedUnit = tvSpeedUnit;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvUserNickname = tvUserNickname;
    this.tvWechat = tvWechat;
    // Each field is final and assigned once; @NonNull is not enforced, so a null argument is kept
    // as is.
    this.tvWechatCircle = tvWechatCircle;
  }
}
