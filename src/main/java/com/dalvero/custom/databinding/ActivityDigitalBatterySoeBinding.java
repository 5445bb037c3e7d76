/*
 * Binds the views of a battery screen with a circular indicator, capacity, temperature, history
 * and issue text. Unlike the other Material-indicator battery bindings, it holds no
 * SmartRefreshLayout and no range section. The abstract class extends ViewDataBinding; its one
 * constructor forwards the binding component, root view and local field count to the superclass,
 * then stores each view in a public final field that is never reassigned.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class ActivityDigitalBatterySoeBinding extends ViewDataBinding {

  /**
   * Typed as Material's CircularProgressIndicator despite the name, so progress is set through
   * that widget's API.
   */
  @NonNull
  public final CircularProgressIndicator arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final AppCompatImageView ivCharging;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final LinearLayoutCompat llElectricNum;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Nested binding for the shared toolbar layout; reach its views through this object's fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCapacity;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  /**
   * The name is used exactly as spelled here; any code that refers to this field must match that
   * spelling.
   */
  @NonNull
  public final AppCompatTextView tvHeath;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvIssue;

  @NonNull
  public final AppCompatTextView tvTemperature;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  /**
   * Views are taken by position, and most are AppCompatTextView, so swapped arguments of the same
   * type still compile but bind the wrong views.
   */
  public ActivityDigitalBatterySoeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator arcProgress, ConstraintLayout clBgParent,
      AppCompatImageView ivCharging, AppCompatImageView ivRefresh,
      LinearLayoutCompat llElectricNum, NestedScrollView scrollView,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvCapacity,
      AppCompatTextView tvElectricNum, AppCompatTextView tvElectricNumHint,
      AppCompatTextView tvHeath, AppCompatTextView tvHistory, AppCompatTextView tvIssue,
      AppCompatTextView tvTemperature, AppCompatTextView tvUpdateTime) {
    // The superclass call has to run before the assignments below; after it, the root view is
    // available from the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.ivCharging = ivCharging;
    this.ivRefresh = ivRefresh;
    this.llElectricNum = llElectricNum;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvCapacity = tvCapacity;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvHeath = tvHeath;
    this.tvHistory = tvHistory;
    this.tvIssue = tvIssue;
    this.tvTemperature = tvTemperature;
    this.tvUpdateTime = tvUpdateTime;
  }
}
