/*
 * Holds final references to a settings screen with a switch and two option groups named Keen and
 * Middle. Each group is built from a ConstraintLayout, a CardView, a background image, an
 * ImageFilterView, a button image, and a title and description text. A verification group, a hint
 * text and a NestedScrollView complete the layout, along with a toolbar binding. The constructor
 * assigns all twenty-three fields once. The class is abstract, so the binding logic lives in a
 * concrete subclass.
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

public abstract class ActivityExperienceInsensibilitySettingBinding extends ViewDataBinding {
  /**
   * Despite the btn prefix, btnKeen and btnMiddle are AppCompatImageView instances, not Button
   * instances.
   */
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
  public final AppCompatImageView ivInsensibilityVerify;

  /**
   * These are ImageFilterView instances, unlike the plain AppCompatImageView backgrounds above, so
   * they also accept the rounding and colour filter attributes of that widget.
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
   * This is the only SwitchCompat in the layout, so its checked state is read and changed through
   * isChecked and setChecked on this field.
   */
  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  /**
   * This is an image view despite its tv prefix.
   */
  @NonNull
  public final AppCompatImageView tvFinishExperience;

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

  /**
   * Arguments are positional and come in long same-typed runs: clInsensibilityVerify, clKeen,
   * clMiddle and clSwitch are four ConstraintLayouts in a row, and tvHint through tvMiddleDesc are
   * five AppCompatTextViews. A misordered call still compiles but can swap the Keen and Middle
   * views.
   */
  public ActivityExperienceInsensibilitySettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnKeen, AppCompatImageView btnMiddle,
      ConstraintLayout clInsensibilityVerify, ConstraintLayout clKeen, ConstraintLayout clMiddle,
      ConstraintLayout clSwitch, CardView cvKeen, CardView cvMiddle, AppCompatImageView ivBgKeen,
      AppCompatImageView ivBgMiddle, AppCompatImageView ivInsensibilityVerify,
      ImageFilterView ivKeen, ImageFilterView ivMiddle, LinearLayoutCompat llSwitch,
      NestedScrollView scrollView, SwitchCompat switchCompat, ViewToolbarCommonBinding toolbar,
      AppCompatImageView tvFinishExperience, AppCompatTextView tvHint, AppCompatTextView tvKeen,
      AppCompatTextView tvKeenDesc, AppCompatTextView tvMiddle, AppCompatTextView tvMiddleDesc) {
    // This must run first. It hands the root view and the observable field count to
    // ViewDataBinding before any final field is assigned.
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
    this.ivInsensibilityVerify = ivInsensibilityVerify;
    this.ivKeen = ivKeen;
    this.ivMiddle = ivMiddle;
    this.llSwitch = llSwitch;
    this.scrollView = scrollView;
    this.switchCompat = switchCompat;
    this.toolbar = toolbar;
    this.tvFinishExperience = tvFinishExperience;
    this.tvHint = tvHint;
    this.tvKeen = tvKeen;
    this.tvKeenDesc = tvKeenDesc;
    this.tvMiddle = tvMiddle;
    this.tvMiddleDesc = tvMiddleDesc;
  }
}
