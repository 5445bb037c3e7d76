/*
 * Holds final references to a scanning screen for a cabinet code. It has a toolbar area with a
 * back image and a title, a scan box container and image, a flashlight group with its hint text, a
 * general hint, a photo text and an outer rim container. It has the same eleven fields and
 * constructor order as the add-GPS and change-GPS scan bindings, yet it is a distinct type, so
 * code written against one of them does not accept this one.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityHmsScanCabinetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clScanBox;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFlashlight;

  @NonNull
  public final AppCompatImageView ivScanBox;

  @NonNull
  public final LinearLayoutCompat llFlashLight;

  @NonNull
  public final ConstraintLayout rim;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvLightHint;

  @NonNull
  public final AppCompatTextView tvPhoto;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments are positional. The four trailing AppCompatTextViews can be reordered without a
   * compile error, and doing so shows each text in the wrong place.
   */
  public ActivityHmsScanCabinetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clScanBox, ConstraintLayout clToolbar, AppCompatImageView ivBack,
      AppCompatImageView ivFlashlight, AppCompatImageView ivScanBox,
      LinearLayoutCompat llFlashLight, ConstraintLayout rim, AppCompatTextView tvHint,
      AppCompatTextView tvLightHint, AppCompatTextView tvPhoto, AppCompatTextView tvTitle) {
    // This call must come first; the base class stores the root view and the observable field
    // count.
    super(_bindingComponent, _root, _localFieldCount);
    this.clScanBox = clScanBox;
    this.clToolbar = clToolbar;
    this.ivBack = ivBack;
    this.ivFlashlight = ivFlashlight;
    this.ivScanBox = ivScanBox;
    this.llFlashLight = llFlashLight;
    this.rim = rim;
    this.tvHint = tvHint;
    this.tvLightHint = tvLightHint;
    this.tvPhoto = tvPhoto;
    this.tvTitle = tvTitle;
  }
}
