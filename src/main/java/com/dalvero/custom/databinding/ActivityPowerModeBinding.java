/*
 * Holds the views of a screen with three options named More, Normal and Save. Each option has a
 * btn container and an ivChecked image. Two RulerView and DiscreteSeekBarNew pairs (rulerView with
 * rulerView1, seekbar with seekbar1), hint layouts, four text views and a toolbar binding make up
 * the rest. The constructor hands component, root and local field count to ViewDataBinding, then
 * stores every view once in a final field.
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

public abstract class ActivityPowerModeBinding extends ViewDataBinding {
  /**
   * Typed ConstraintLayout although named btn, as are btnNormal and btnSave, so click handling
   * goes through View listeners rather than a button class.
   */
  @NonNull
  public final ConstraintLayout btnMore;

  @NonNull
  public final ConstraintLayout btnNormal;

  @NonNull
  public final ConstraintLayout btnSave;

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
  public final AppCompatImageView ivTint;

  @NonNull
  public final LinearLayoutCompat llBg;

  @NonNull
  public final LinearLayoutCompat llHint;

  @NonNull
  public final LinearLayoutCompat llHint1;

  /**
   * llMore and llNormal are ConstraintLayout, while llSave, llBg, llHint and llHint1 are
   * LinearLayoutCompat, so layout parameter types differ between these containers.
   */
  @NonNull
  public final ConstraintLayout llMore;

  @NonNull
  public final ConstraintLayout llNormal;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final RulerView rulerView1;

  /**
   * A DiscreteSeekBarNew from the newversion widget package; seekbar and seekbar1 are separate
   * instances, and this class does not link their values.
   */
  @NonNull
  public final DiscreteSeekBarNew seekbar;

  @NonNull
  public final DiscreteSeekBarNew seekbar1;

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

  public ActivityPowerModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout btnMore, ConstraintLayout btnNormal, ConstraintLayout btnSave,
      AppCompatImageView ivBike, AppCompatImageView ivBlock, AppCompatImageView ivBlock1,
      AppCompatImageView ivCheckedMore, AppCompatImageView ivCheckedNormal,
      AppCompatImageView ivCheckedSave, AppCompatImageView ivTint, LinearLayoutCompat llBg,
      LinearLayoutCompat llHint, LinearLayoutCompat llHint1, ConstraintLayout llMore,
      ConstraintLayout llNormal, LinearLayoutCompat llSave, RulerView rulerView,
      RulerView rulerView1, DiscreteSeekBarNew seekbar, DiscreteSeekBarNew seekbar1,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tv1, AppCompatTextView tv2,
      AppCompatTextView tv3, AppCompatTextView tv4) {
    // Superclass setup runs first; the assignments then copy each argument to the field with the
    // same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.btnNormal = btnNormal;
    this.btnSave = btnSave;
    this.ivBike = ivBike;
    this.ivBlock = ivBlock;
    this.ivBlock1 = ivBlock1;
    this.ivCheckedMore = ivCheckedMore;
    this.ivCheckedNormal = ivCheckedNormal;
    this.ivCheckedSave = ivCheckedSave;
    this.ivTint = ivTint;
    this.llBg = llBg;
    this.llHint = llHint;
    this.llHint1 = llHint1;
    this.llMore = llMore;
    this.llNormal = llNormal;
    this.llSave = llSave;
    this.rulerView = rulerView;
    this.rulerView1 = rulerView1;
    this.seekbar = seekbar;
    this.seekbar1 = seekbar1;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }
}
