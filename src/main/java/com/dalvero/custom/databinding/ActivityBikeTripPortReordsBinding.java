/*
 * Keeps final references to a layout's views: a RecyclerView, a SmartRefreshLayout, a common
 * toolbar binding and nine text views. Each field is assigned once by the constructor from the
 * argument of the same name, after the ViewDataBinding base has taken the binding component, root
 * and local field count.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeTripPortReordsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAllCarbonEmission;

  @NonNull
  public final AppCompatTextView tvAllCarbonEmissionUnit;

  /**
   * tvAllCarbonEmission, tvAllDays and tvAllMileage each have a companion named with a Unit
   * suffix, but this one pairs by name with tvAllTimeUnit, whose prefix differs.
   */
  @NonNull
  public final AppCompatTextView tvAllCyclingTime;

  @NonNull
  public final AppCompatTextView tvAllDays;

  @NonNull
  public final AppCompatTextView tvAllDaysUnit;

  @NonNull
  public final AppCompatTextView tvAllMileage;

  @NonNull
  public final AppCompatTextView tvAllMileageUnit;

  @NonNull
  public final AppCompatTextView tvAllTimeUnit;

  @NonNull
  public final AppCompatTextView tvDetail;

  /**
   * Nine of the parameters are AppCompatTextView, so passing them in the wrong order compiles
   * without error and shows up only when text lands in the wrong view.
   */
  public ActivityBikeTripPortReordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, SmartRefreshLayout refreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAllCarbonEmission,
      AppCompatTextView tvAllCarbonEmissionUnit, AppCompatTextView tvAllCyclingTime,
      AppCompatTextView tvAllDays, AppCompatTextView tvAllDaysUnit, AppCompatTextView tvAllMileage,
      AppCompatTextView tvAllMileageUnit, AppCompatTextView tvAllTimeUnit,
      AppCompatTextView tvDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.tvAllCarbonEmission = tvAllCarbonEmission;
    this.tvAllCarbonEmissionUnit = tvAllCarbonEmissionUnit;
    this.tvAllCyclingTime = tvAllCyclingTime;
    this.tvAllDays = tvAllDays;
    this.tvAllDaysUnit = tvAllDaysUnit;
    this.tvAllMileage = tvAllMileage;
    this.tvAllMileageUnit = tvAllMileageUnit;
    this.tvAllTimeUnit = tvAllTimeUnit;
    this.tvDetail = tvDetail;
  }
}
