/*
 * Holds typed references to the views of an experience bike screen, together with the view model
 * that drives it. A subclass finds every view and passes them all to the single constructor. That
 * constructor hands the binding component, root and local field count to ViewDataBinding and
 * stores each reference in a final field. Only the view-model field is left unset and can change
 * later.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM;
import com.dalvero.custom.review.widget.common.SlideToggleView;

public abstract class ActivityExperienceBikeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout clMessage1;

  @NonNull
  public final LinearLayoutCompat clMessageBottom;

  @NonNull
  public final LinearLayoutCompat clMessageTop;

  @NonNull
  public final ConstraintLayout clSlide;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final AppCompatImageView ivBattery;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBikeBg;

  @NonNull
  public final AppCompatImageView ivBikeUrl;

  /**
   * This is an ImageFilterView rather than an AppCompatImageView, so that class's own image
   * methods can be called through this reference.
   */
  @NonNull
  public final ImageFilterView ivConnect;

  @NonNull
  public final AppCompatImageView ivExitExperience;

  @NonNull
  public final AppCompatImageView ivGps;

  @NonNull
  public final LinearLayoutCompat llFindBike;

  @NonNull
  public final LinearLayoutCompat llFortify;

  @NonNull
  public final LinearLayoutCompat llSaddle;

  /**
   * Held as a MotionLayout, so its transitions can be driven directly through this reference.
   */
  @NonNull
  public final MotionLayout mlConnect;

  @NonNull
  public final RecyclerView rvFunction;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShadowLayout slSlide;

  @NonNull
  public final SlideToggleView slideToggleView;

  @NonNull
  public final AppCompatTextView tvBattery;

  @NonNull
  public final AppCompatTextView tvBg;

  @NonNull
  public final AppCompatTextView tvBikeControlText;

  @NonNull
  public final AppCompatTextView tvBluetooth;

  @NonNull
  public final AppCompatTextView tvGps;

  /**
   * A nested binding for an included layout rather than a plain view, so its views are reached
   * through it.
   */
  @NonNull
  public final ViewLineBikeHomeBinding viewLine;

  @Bindable
  public ExperienceBikeVM mExperienceBikeVM;

  /**
   * Many parameters share a type (several ConstraintLayout, LinearLayoutCompat, image and text
   * views), so callers must pass them in exactly this order. A swap compiles but ties a field to
   * the wrong view.
   */
  public ActivityExperienceBikeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clMessage, ConstraintLayout clMessage1,
      LinearLayoutCompat clMessageBottom, LinearLayoutCompat clMessageTop,
      ConstraintLayout clSlide, ConstraintLayout clTop, AppCompatImageView ivBattery,
      AppCompatImageView ivBg, AppCompatImageView ivBikeBg, AppCompatImageView ivBikeUrl,
      ImageFilterView ivConnect, AppCompatImageView ivExitExperience, AppCompatImageView ivGps,
      LinearLayoutCompat llFindBike, LinearLayoutCompat llFortify, LinearLayoutCompat llSaddle,
      MotionLayout mlConnect, RecyclerView rvFunction, NestedScrollView scrollView,
      ShadowLayout slSlide, SlideToggleView slideToggleView, AppCompatTextView tvBattery,
      AppCompatTextView tvBg, AppCompatTextView tvBikeControlText, AppCompatTextView tvBluetooth,
      AppCompatTextView tvGps, ViewLineBikeHomeBinding viewLine) {
    // Must run first. The local field count sizes the library's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.clMessage = clMessage;
    this.clMessage1 = clMessage1;
    this.clMessageBottom = clMessageBottom;
    this.clMessageTop = clMessageTop;
    this.clSlide = clSlide;
    this.clTop = clTop;
    this.ivBattery = ivBattery;
    this.ivBg = ivBg;
    this.ivBikeBg = ivBikeBg;
    this.ivBikeUrl = ivBikeUrl;
    this.ivConnect = ivConnect;
    this.ivExitExperience = ivExitExperience;
    this.ivGps = ivGps;
    this.llFindBike = llFindBike;
    this.llFortify = llFortify;
    this.llSaddle = llSaddle;
    this.mlConnect = mlConnect;
    this.rvFunction = rvFunction;
    this.scrollView = scrollView;
    this.slSlide = slSlide;
    this.slideToggleView = slideToggleView;
    this.tvBattery = tvBattery;
    this.tvBg = tvBg;
    this.tvBikeControlText = tvBikeControlText;
    this.tvBluetooth = tvBluetooth;
    this.tvGps = tvGps;
    this.viewLine = viewLine;
  }
}
