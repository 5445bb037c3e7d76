/*
 * Holds final references to twelve views of a bike binding success layout variant. They include a
 * nickname editor with hint and length views, a service card container and the included toolbar's
 * binding. The class has no binding logic of its own: a subclass locates the views and passes them
 * in through the constructor, along with how many observable fields it will register. Each field
 * is assigned once, so code that needs a view reads it from these fields after inflation.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeBindSuccessNoCustomCardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnUse;

  @NonNull
  public final ConstraintLayout clNicknameHint;

  @NonNull
  public final AppCompatEditText etNickname;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final LinearLayoutCompat llServiceCard;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBuyCarTime;

  @NonNull
  public final AppCompatTextView tvChassisnumber;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvNicknameHint;

  @NonNull
  public final AppCompatTextView tvNicknameLength;

  /**
   * Parameters arrive in the same order as the fields, one view per field; the caller decides
   * which array slot feeds each one.
   */
  public ActivityBikeBindSuccessNoCustomCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnUse, ConstraintLayout clNicknameHint,
      AppCompatEditText etNickname, AppCompatImageView ivBike, AppCompatImageView ivClear,
      LinearLayoutCompat llServiceCard, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvBuyCarTime, AppCompatTextView tvChassisnumber, AppCompatTextView tvMode,
      AppCompatTextView tvNicknameHint, AppCompatTextView tvNicknameLength) {
    // The superclass records the root and sizes its observer slots from _localFieldCount before
    // any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUse = btnUse;
    this.clNicknameHint = clNicknameHint;
    this.etNickname = etNickname;
    this.ivBike = ivBike;
    this.ivClear = ivClear;
    this.llServiceCard = llServiceCard;
    this.toolbar = toolbar;
    this.tvBuyCarTime = tvBuyCarTime;
    this.tvChassisnumber = tvChassisnumber;
    this.tvMode = tvMode;
    this.tvNicknameHint = tvNicknameHint;
    this.tvNicknameLength = tvNicknameLength;
  }
}
