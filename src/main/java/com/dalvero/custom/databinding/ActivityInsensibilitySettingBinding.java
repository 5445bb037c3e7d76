/*
 * Exposes the views of a settings screen as final fields for activity code. Two parallel groups,
 * named Keen and Middle, each pair a ConstraintLayout, a CardView, a background image, an
 * ImageFilterView, a button image, and title and description text. Each Keen field has a Middle
 * counterpart of the same type. A switch, a NestedScrollView, a verify container and a shared
 * toolbar binding complete the set. All references are passed into the constructor once, after
 * ViewDataBinding receives the root, and cannot be replaced.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityInsensibilitySettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnKeen;

  @NonNull
  public final AppCompatImageView btnMiddle;

  @NonNull
  public final ConstraintLayout clInsensibilityVerify;

  @NonNull
  public final ConstraintLayout clKeen;

  @NonNull
  public final ConstraintLayout clMiddle;

  @NonNull
  public final ConstraintLayout clSwitch;

  @NonNull
  public final CardView cvKeen;

  @NonNull
  public final CardView cvMiddle;

  @NonNull
  public final AppCompatImageView ivBgKeen;

  @NonNull
  public final AppCompatImageView ivBgMiddle;

  @NonNull
  public final AppCompatImageView ivBondUseGuideTwo;

  @NonNull
  public final AppCompatImageView ivInsensibilityVerify;

  /**
   * An ImageFilterView from ConstraintLayout's utilities, not an AppCompatImageView, so it also
   * offers that class's image properties such as saturation and corner rounding; ivMiddle has the
   * same type.
   */
  @NonNull
  public final ImageFilterView ivKeen;

  @NonNull
  public final ImageFilterView ivMiddle;

  @NonNull
  public final LinearLayoutCompat llSwitch;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The only toggle in this binding; llSwitch and clSwitch are separate container fields, not the
   * toggle itself, so checked state is read and set here.
   */
  @NonNull
  public final SwitchCompat switchCompat;

  /**
   * A nested binding, not a View; its own views live in its fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvKeen;

  @NonNull
  public final AppCompatTextView tvKeenDesc;

  @NonNull
  public final AppCompatTextView tvMiddle;

  @NonNull
  public final AppCompatTextView tvMiddleDesc;

  public ActivityInsensibilitySettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnKeen, AppCompatImageView btnMiddle,
      ConstraintLayout clInsensibilityVerify, ConstraintLayout clKeen, ConstraintLayout clMiddle,
      ConstraintLayout clSwitch, CardView cvKeen, CardView cvMiddle, AppCompatImageView ivBgKeen,
      AppCompatImageView ivBgMiddle, AppCompatImageView ivBondUseGuideTwo,
      AppCompatImageView ivInsensibilityVerify, ImageFilterView ivKeen, ImageFilterView ivMiddle,
      LinearLayoutCompat llSwitch, NestedScrollView scrollView, SwitchCompat switchCompat,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvHint, AppCompatTextView tvKeen,
      AppCompatTextView tvKeenDesc, AppCompatTextView tvMiddle, AppCompatTextView tvMiddleDesc) {
    // Superclass setup comes first, as Java requires; every later line only stores one argument in
    // the field of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnKeen = btnKeen;
    this.btnMiddle = btnMiddle;
    this.clInsensibilityVerify = clInsensibilityVerify;
    this.clKeen = clKeen;
    this.clMiddle = clMiddle;
    this.clSwitch = clSwitch;
    this.cvKeen = cvKeen;
    this.cvMiddle = cvMiddle;
    this.ivBgKeen = ivBgKeen;
    this.ivBgMiddle = ivBgMiddle;
    this.ivBondUseGuideTwo = ivBondUseGuideTwo;
    this.ivInsensibilityVerify = ivInsensibilityVerify;
    this.ivKeen = ivKeen;
    this.ivMiddle = ivMiddle;
    this.llSwitch = llSwitch;
    this.scrollView = scrollView;
    this.switchCompat = switchCompat;
    this.toolbar = toolbar;
    this.tvHint = tvHint;
    this.tvKeen = tvKeen;
    this.tvKeenDesc = tvKeenDesc;
    this.tvMiddle = tvMiddle;
    this.tvMiddleDesc = tvMiddleDesc;
  }
}
