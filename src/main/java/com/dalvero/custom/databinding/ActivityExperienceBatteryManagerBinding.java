/*
 * Binds a battery screen that shows an ArcProgress gauge, temperature and time values, and an
 * update time, together with a view-model slot. The abstract class extends ViewDataBinding; its
 * constructor forwards the binding component, root view and local field count to the superclass
 * and stores each view in a public final field. The view-model field is the only mutable member.
 * The constructor does not set it, so it stays null until some caller assigns it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBatteryManagerVM;

public abstract class ActivityExperienceBatteryManagerBinding extends ViewDataBinding {

  /**
   * Typed as the circleprogress ArcProgress, the same widget as in the lithium binding.
   */
  @NonNull
  public final ArcProgress arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final View line1;

  /**
   * Nested binding for the bike toolbar layout, not a View.
   */
  @NonNull
  public final ViewActivityToolbarBikeBinding toolbar;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  @NonNull
  public final AppCompatTextView tvTemperature;

  @NonNull
  public final AppCompatTextView tvTemperatureDesc;

  @NonNull
  public final AppCompatTextView tvTemperatureHint;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTimeDesc;

  @NonNull
  public final AppCompatTextView tvTimeHint;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  /**
   * Neither final nor set in the constructor, so it starts as null and can be replaced at any
   * time; readers must check for null.
   */
  @Nullable
  public ExperienceBatteryManagerVM mExperienceBatteryManagerVM;

  /**
   * Arguments are assigned to fields by position; a swap between same-typed text views compiles
   * but binds the wrong views.
   */
  public ActivityExperienceBatteryManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ArcProgress arcProgress, ConstraintLayout clBgParent,
      AppCompatImageView ivBg, View line1, ViewActivityToolbarBikeBinding toolbar,
      AppCompatTextView tvElectricNum, AppCompatTextView tvElectricNumHint,
      AppCompatTextView tvTemperature, AppCompatTextView tvTemperatureDesc,
      AppCompatTextView tvTemperatureHint, AppCompatTextView tvTime, AppCompatTextView tvTimeDesc,
      AppCompatTextView tvTimeHint, AppCompatTextView tvUpdateTime) {
    // Runs first, as Java requires; the view-model field below is left at its default null.
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.ivBg = ivBg;
    this.line1 = line1;
    this.toolbar = toolbar;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvTemperature = tvTemperature;
    this.tvTemperatureDesc = tvTemperatureDesc;
    this.tvTemperatureHint = tvTemperatureHint;
    this.tvTime = tvTime;
    this.tvTimeDesc = tvTimeDesc;
    this.tvTimeHint = tvTimeHint;
    this.tvUpdateTime = tvUpdateTime;
  }
}
