/*
 * Holds final references to a profile form. It contains a nickname edit field with a length text
 * and a head image. It also has female and male choices, each with a container, an icon and a
 * label. Birthday and city rows carry arrow images, and a title bar holds a back image and a jump
 * text, with a confirm button below. The constructor assigns all twenty fields once, and reading
 * input or reacting to taps is left to the code that uses these references.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFinishUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ConstraintLayout clBirthday;

  @NonNull
  public final ConstraintLayout clCity;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * This is the only editable view in the form; its getText returns an Editable that may be empty.
   */
  @NonNull
  public final AppCompatEditText etNickname;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * This is an ImageFilterView rather than a plain image view, so it also accepts that widget's
   * rounding and filter attributes.
   */
  @NonNull
  public final ImageFilterView ivHead;

  @NonNull
  public final AppCompatImageView ivSexFemale;

  @NonNull
  public final AppCompatImageView ivSexMale;

  /**
   * The sex choices come as female and male pairs of container, icon and label. Keeping the two
   * pairs in step is up to the code that uses this binding.
   */
  @NonNull
  public final LinearLayoutCompat llSexFemale;

  @NonNull
  public final LinearLayoutCompat llSexMale;

  @NonNull
  public final AppCompatTextView tvBirthday;

  /**
   * tvBirthdayArrow and tvCityArrow are image views despite their tv prefix.
   */
  @NonNull
  public final AppCompatImageView tvBirthdayArrow;

  @NonNull
  public final AppCompatTextView tvCity;

  @NonNull
  public final AppCompatImageView tvCityArrow;

  @NonNull
  public final AppCompatTextView tvJump;

  @NonNull
  public final AppCompatTextView tvNicknameLength;

  @NonNull
  public final AppCompatTextView tvSexFemale;

  @NonNull
  public final AppCompatTextView tvSexMale;

  /**
   * Arguments are positional, and each female/male pair sits side by side with the same type
   * (ivSexFemale and ivSexMale, llSexFemale and llSexMale, tvSexFemale and tvSexMale). Swapping a
   * pair still compiles but reverses which choice each field controls.
   */
  public ActivityFinishUserInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSure, ConstraintLayout clBirthday,
      ConstraintLayout clCity, ConstraintLayout clHead, ConstraintLayout clTitleBar,
      AppCompatEditText etNickname, AppCompatImageView ivBack, ImageFilterView ivHead,
      AppCompatImageView ivSexFemale, AppCompatImageView ivSexMale, LinearLayoutCompat llSexFemale,
      LinearLayoutCompat llSexMale, AppCompatTextView tvBirthday,
      AppCompatImageView tvBirthdayArrow, AppCompatTextView tvCity, AppCompatImageView tvCityArrow,
      AppCompatTextView tvJump, AppCompatTextView tvNicknameLength, AppCompatTextView tvSexFemale,
      AppCompatTextView tvSexMale) {
    // This must run first so the base class holds the root view before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.clBirthday = clBirthday;
    this.clCity = clCity;
    this.clHead = clHead;
    this.clTitleBar = clTitleBar;
    this.etNickname = etNickname;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.ivSexFemale = ivSexFemale;
    this.ivSexMale = ivSexMale;
    this.llSexFemale = llSexFemale;
    this.llSexMale = llSexMale;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayArrow = tvBirthdayArrow;
    this.tvCity = tvCity;
    this.tvCityArrow = tvCityArrow;
    this.tvJump = tvJump;
    this.tvNicknameLength = tvNicknameLength;
    this.tvSexFemale = tvSexFemale;
    this.tvSexMale = tvSexMale;
  }
}
