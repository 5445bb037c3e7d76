/*
 * Binds the views of a battery screen that shows a circular charge indicator, a range section, a
 * temperature readout and a refresh control. The class extends ViewDataBinding and is abstract, so
 * a subclass constructs it and supplies every view. The constructor passes the binding component,
 * root view and local field count up to the superclass first, and only then fills the public final
 * fields. Because the fields are final, the view set cannot change after construction.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityDigitalBatterySocBinding extends ViewDataBinding {

  /**
   * Named arcProgress but typed as Material's CircularProgressIndicator, so callers must use that
   * widget's API, not ArcProgress methods.
   */
  @NonNull
  public final CircularProgressIndicator arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final ConstraintLayout clRange;

  @NonNull
  public final AppCompatImageView ivCharging;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final View lineRange;

  @NonNull
  public final LinearLayoutCompat llElectricNum;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Held next to scrollView and ivRefresh as separate fields; each is reached directly rather than
   * through the other.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * A nested binding object for the shared toolbar, not a View; its child views are fields of that
   * object.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCapacity;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvRange;

  @NonNull
  public final AppCompatTextView tvTemperature;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  /**
   * Parameters are assigned by position. Several share a type, such as the seven AppCompatTextView
   * arguments, so an out-of-order call compiles silently.
   */
  public ActivityDigitalBatterySocBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator arcProgress, ConstraintLayout clBgParent,
      ConstraintLayout clRange, AppCompatImageView ivCharging, AppCompatImageView ivRefresh,
      View lineRange, LinearLayoutCompat llElectricNum, NestedScrollView scrollView,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvCapacity, AppCompatTextView tvElectricNum,
      AppCompatTextView tvElectricNumHint, AppCompatTextView tvHistory, AppCompatTextView tvRange,
      AppCompatTextView tvTemperature, AppCompatTextView tvUpdateTime) {
    // Must come first: Java allows no field assignment before the superclass constructor, which
    // stores the root view.
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.clRange = clRange;
    this.ivCharging = ivCharging;
    this.ivRefresh = ivRefresh;
    this.lineRange = lineRange;
    this.llElectricNum = llElectricNum;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvCapacity = tvCapacity;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvHistory = tvHistory;
    this.tvRange = tvRange;
    this.tvTemperature = tvTemperature;
    this.tvUpdateTime = tvUpdateTime;
  }
}
