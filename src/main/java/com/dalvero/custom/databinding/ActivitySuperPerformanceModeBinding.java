/*
 * Abstract binding for a performance mode screen that exposes its views as public non-null fields:
 * mode buttons with their check marks, containers, two ruler views, two discrete seek bars, an
 * included toolbar binding and several texts. The constructor receives every view already looked
 * up, together with the binding component, root and watched-field count. It passes those three
 * values to ViewDataBinding and stores each view in the field of the same name. Reading values,
 * listeners and state changes all belong to whatever subclass or caller uses these fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.widget.common.DiscreteSeekBarNew;
import com.dalvero.custom.review.widget.common.RulerView;

public abstract class ActivitySuperPerformanceModeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout btnMore;

  @NonNull
  public final ConstraintLayout btnNormal;

  @NonNull
  public final ConstraintLayout btnSave;

  @NonNull
  public final ConstraintLayout btnSuper;

  @NonNull
  public final ConstraintLayout clChangeBattery;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivBlock;

  @NonNull
  public final AppCompatImageView ivBlock1;

  @NonNull
  public final AppCompatImageView ivCheckedMore;

  @NonNull
  public final AppCompatImageView ivCheckedNormal;

  @NonNull
  public final AppCompatImageView ivCheckedSave;

  @NonNull
  public final AppCompatImageView ivCheckedSuper;

  @NonNull
  public final AppCompatImageView ivClick;

  @NonNull
  public final AppCompatImageView ivTint;

  @NonNull
  public final LinearLayoutCompat llBg;

  @NonNull
  public final LinearLayoutCompat llHint;

  @NonNull
  public final LinearLayoutCompat llHint1;

  @NonNull
  public final ConstraintLayout llMore;

  @NonNull
  public final ConstraintLayout llNormal;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final ConstraintLayout llSuper;

  @NonNull
  public final LinearLayoutCompat llUnlockContainer;

  /**
   * rulerView and rulerView1 are separate views of the same type, so code must pick the right one
   * by name.
   */
  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final RulerView rulerView1;

  /**
   * seekbar and seekbar1 likewise share a type and are told apart only by name.
   */
  @NonNull
  public final DiscreteSeekBarNew seekbar;

  @NonNull
  public final DiscreteSeekBarNew seekbar1;

  /**
   * Holds the included toolbar's own binding rather than a view, so its views are reached through
   * that binding.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final AppCompatTextView tvUnlockHint;

  /**
   * A subclass must pass views in exactly this parameter order; swapping two arguments of the same
   * type, such as seekbar and seekbar1 or tv1 and tv2, still compiles but binds each field to the
   * wrong view.
   */
  public ActivitySuperPerformanceModeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout btnMore, ConstraintLayout btnNormal,
      ConstraintLayout btnSave, ConstraintLayout btnSuper, ConstraintLayout clChangeBattery,
      AppCompatImageView ivBike, AppCompatImageView ivBlock, AppCompatImageView ivBlock1,
      AppCompatImageView ivCheckedMore, AppCompatImageView ivCheckedNormal,
      AppCompatImageView ivCheckedSave, AppCompatImageView ivCheckedSuper,
      AppCompatImageView ivClick, AppCompatImageView ivTint, LinearLayoutCompat llBg,
      LinearLayoutCompat llHint, LinearLayoutCompat llHint1, ConstraintLayout llMore,
      ConstraintLayout llNormal, LinearLayoutCompat llSave, ConstraintLayout llSuper,
      LinearLayoutCompat llUnlockContainer, RulerView rulerView, RulerView rulerView1,
      DiscreteSeekBarNew seekbar, DiscreteSeekBarNew seekbar1, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tv1, AppCompatTextView tv2, AppCompatTextView tv3, AppCompatTextView tv4,
      AppCompatTextView tvUnlockHint) {
    // The super call has to come first; each field is final, so it is assigned exactly once below
    // and cannot be replaced later.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.btnNormal = btnNormal;
    this.btnSave = btnSave;
    this.btnSuper = btnSuper;
    this.clChangeBattery = clChangeBattery;
    this.ivBike = ivBike;
    this.ivBlock = ivBlock;
    this.ivBlock1 = ivBlock1;
    this.ivCheckedMore = ivCheckedMore;
    this.ivCheckedNormal = ivCheckedNormal;
    this.ivCheckedSave = ivCheckedSave;
    this.ivCheckedSuper = ivCheckedSuper;
    this.ivClick = ivClick;
    this.ivTint = ivTint;
    this.llBg = llBg;
    this.llHint = llHint;
    this.llHint1 = llHint1;
    this.llMore = llMore;
    this.llNormal = llNormal;
    this.llSave = llSave;
    this.llSuper = llSuper;
    this.llUnlockContainer = llUnlockContainer;
    this.rulerView = rulerView;
    this.rulerView1 = rulerView1;
    this.seekbar = seekbar;
    this.seekbar1 = seekbar1;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvUnlockHint = tvUnlockHint;
  }
}
