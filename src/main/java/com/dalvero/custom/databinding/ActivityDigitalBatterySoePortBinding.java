/*
 * Binds a battery screen that combines the range section and pull-to-refresh container of the Soc
 * binding with the issue text of the Soe binding. As an abstract ViewDataBinding, the class is
 * built only by a subclass. Its constructor sends the binding component, root view and local field
 * count to the superclass, then assigns each view to a public final field. The set of bound views
 * therefore stays fixed once construction returns.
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

public abstract class ActivityDigitalBatterySoePortBinding extends ViewDataBinding {

  /**
   * Despite the name, a Material CircularProgressIndicator; ArcProgress methods do not exist on
   * it.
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
   * Present here but not in the Soe binding, so code shared between the two screens cannot assume
   * this container exists.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Nested binding object for the common toolbar; its views are fields on this object, not direct
   * children of this binding.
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
  public final AppCompatTextView tvIssue;

  @NonNull
  public final AppCompatTextView tvRange;

  @NonNull
  public final AppCompatTextView tvTemperature;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  /**
   * Each argument is stored in the field at the same position. With eight AppCompatTextView
   * parameters in a row, a reordering mistake still compiles.
   */
  public ActivityDigitalBatterySoePortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator arcProgress, ConstraintLayout clBgParent,
      ConstraintLayout clRange, AppCompatImageView ivCharging, AppCompatImageView ivRefresh,
      View lineRange, LinearLayoutCompat llElectricNum, NestedScrollView scrollView,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvCapacity, AppCompatTextView tvElectricNum,
      AppCompatTextView tvElectricNumHint, AppCompatTextView tvHistory,
      AppCompatTextView tvIssue, AppCompatTextView tvRange, AppCompatTextView tvTemperature,
      AppCompatTextView tvUpdateTime) {
    // Java requires this superclass call before the field assignments; the superclass keeps the
    // root view and the count of observed local fields.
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
    this.tvIssue = tvIssue;
    this.tvRange = tvRange;
    this.tvTemperature = tvTemperature;
    this.tvUpdateTime = tvUpdateTime;
  }
}
