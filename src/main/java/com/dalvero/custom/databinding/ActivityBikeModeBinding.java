/*
 * Holds direct references to the views of a screen with three LinearLayoutCompat buttons, several
 * image views, two pairs of project RulerView and DiscreteSeekBar widgets, hint rows and a white
 * activity toolbar binding. The constructor forwards the root view to ViewDataBinding and stores
 * each widget once in a public final field. Callers drive and read the widgets through those
 * fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.widget.common.DiscreteSeekBar;
import com.dalvero.custom.review.widget.common.RulerView;

/**
 * Abstract, so a subclass must supply every view to the constructor.
 */
public abstract class ActivityBikeModeBinding extends ViewDataBinding {
  /**
   * btnMore, btnNormal and btnSave are LinearLayoutCompat containers, not Button widgets, so
   * clicks are handled on the layout itself.
   */
  @NonNull
  public final LinearLayoutCompat btnMore;

  @NonNull
  public final LinearLayoutCompat btnNormal;

  @NonNull
  public final LinearLayoutCompat btnSave;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivBlock;

  @NonNull
  public final AppCompatImageView ivBlock1;

  @NonNull
  public final AppCompatImageView ivMeng;

  @NonNull
  public final AppCompatImageView ivTint;

  @NonNull
  public final LinearLayoutCompat llHint;

  @NonNull
  public final LinearLayoutCompat llHint1;

  /**
   * RulerView and DiscreteSeekBar come from the project's own widget package, so their behaviour
   * is defined there; the unsuffixed and the 1-suffixed fields are separate instances.
   */
  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final RulerView rulerView1;

  @NonNull
  public final DiscreteSeekBar seekbar;

  @NonNull
  public final DiscreteSeekBar seekbar1;

  /**
   * This toolbar uses ViewActivityToolbarWhiteBinding, so its fields differ from the common
   * toolbar bindings of the other screens.
   */
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvHint1;

  /**
   * Each pair of same-typed parameters, such as rulerView and rulerView1, compiles in either
   * order, so passing them swapped would wire each field to the other view.
   */
  public ActivityBikeModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat btnMore, LinearLayoutCompat btnNormal, LinearLayoutCompat btnSave,
      AppCompatImageView ivBg, AppCompatImageView ivBike, AppCompatImageView ivBlock,
      AppCompatImageView ivBlock1, AppCompatImageView ivMeng, AppCompatImageView ivTint,
      LinearLayoutCompat llHint, LinearLayoutCompat llHint1, RulerView rulerView,
      RulerView rulerView1, DiscreteSeekBar seekbar, DiscreteSeekBar seekbar1,
      ViewActivityToolbarWhiteBinding toolbar, AppCompatTextView tv1, AppCompatTextView tv2,
      AppCompatTextView tv3, AppCompatTextView tv4, AppCompatTextView tvHint,
      AppCompatTextView tvHint1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.btnNormal = btnNormal;
    this.btnSave = btnSave;
    this.ivBg = ivBg;
    this.ivBike = ivBike;
    this.ivBlock = ivBlock;
    this.ivBlock1 = ivBlock1;
    this.ivMeng = ivMeng;
    this.ivTint = ivTint;
    this.llHint = llHint;
    this.llHint1 = llHint1;
    this.rulerView = rulerView;
    this.rulerView1 = rulerView1;
    this.seekbar = seekbar;
    this.seekbar1 = seekbar1;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvHint = tvHint;
    // Every field is final and assigned once; @NonNull is not checked here.
    this.tvHint1 = tvHint1;
  }
}
