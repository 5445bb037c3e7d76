/*
 * Holds final references to a trip statistics screen. It has the same eight total-and-unit text
 * views as ActivityExperienceBikeTripInfoBinding, plus a refreshable list, a rank section with
 * four images and three rank texts, a detail text and a toolbar binding. The constructor sets all
 * twenty-one fields once. The view model field is the one mutable member and starts null.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBikeTripInfoViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityExperienceTripInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRank;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivRankHint;

  @NonNull
  public final AppCompatImageView ivRankStart;

  @NonNull
  public final AppCompatImageView ivTripRank;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The list sits inside this SmartRefreshLayout, so refresh and load-more state is finished or
   * reset through this field.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * This binding uses ViewToolbarCommonBinding, while ActivityExperienceBikeTripInfoBinding uses
   * ViewActivityToolbarWhiteBinding, so toolbar handling does not carry over between the two.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAllCarbonEmission;

  @NonNull
  public final AppCompatTextView tvAllCarbonEmissionUnit;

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
   * This is an image view despite its tv prefix.
   */
  @NonNull
  public final AppCompatImageView tvFinishExperience;

  /**
   * tvRank, tvRank1 and tvRank2 are three separate fields; the digit suffixes are part of the
   * names and give no index into a collection.
   */
  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRank1;

  @NonNull
  public final AppCompatTextView tvRank2;

  /**
   * This field starts null because the constructor never sets it. Its type,
   * ExperienceBikeTripInfoViewModel, differs from the ExperienceBikeTripInfoVM held by
   * ActivityExperienceBikeTripInfoBinding, so the two fields cannot be assigned from one another.
   */
  public ExperienceBikeTripInfoViewModel mExperienceBikeTripInfoViewModel;

  /**
   * Arguments are positional, and eight AppCompatTextViews follow the toolbar in a row, so a
   * swapped pair compiles but misplaces a total or its unit.
   */
  public ActivityExperienceTripInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clRank, AppCompatImageView ivArrow,
      AppCompatImageView ivRankHint, AppCompatImageView ivRankStart, AppCompatImageView ivTripRank,
      RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAllCarbonEmission,
      AppCompatTextView tvAllCarbonEmissionUnit, AppCompatTextView tvAllCyclingTime,
      AppCompatTextView tvAllDays, AppCompatTextView tvAllDaysUnit,
      AppCompatTextView tvAllMileage, AppCompatTextView tvAllMileageUnit,
      AppCompatTextView tvAllTimeUnit, AppCompatTextView tvDetail,
      AppCompatImageView tvFinishExperience, AppCompatTextView tvRank, AppCompatTextView tvRank1,
      AppCompatTextView tvRank2) {
    // This call must precede the field assignments, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.clRank = clRank;
    this.ivArrow = ivArrow;
    this.ivRankHint = ivRankHint;
    this.ivRankStart = ivRankStart;
    this.ivTripRank = ivTripRank;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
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
    this.tvFinishExperience = tvFinishExperience;
    this.tvRank = tvRank;
    this.tvRank1 = tvRank1;
    this.tvRank2 = tvRank2;
  }
}
