/*
 * Binds a cycling track screen: a MapView, a bottom panel with start, end, date, distance, speed,
 * time and carbon emission text, a tip row, and a finish control. The abstract class extends
 * ViewDataBinding; its constructor forwards the binding component, root view and local field count
 * to the superclass, then stores each view in a public final field. A nullable view-model field,
 * which the constructor never sets, completes the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM;

public abstract class ActivityExperienceBikeCyclingTrackPortBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final AppCompatImageView ivBike;

  /**
   * A nested binding object, not a View; the line's view is reached through this object's fields.
   */
  @NonNull
  public final ViewLineE7e7e7Binding line;

  @NonNull
  public final LinearLayoutCompat llTip;

  /**
   * The map view from the com.amap maps library; this binding only holds the reference and
   * forwards no lifecycle calls to it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ViewToolbarCommonWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCarbonemission;

  @NonNull
  public final AppCompatTextView tvCyclingTime;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvEnd;

  /**
   * An AppCompatImageView despite the tv prefix, so text methods do not apply.
   */
  @NonNull
  public final AppCompatImageView tvFinishExperience;

  @NonNull
  public final AppCompatTextView tvSpeed;

  @NonNull
  public final AppCompatTextView tvStart;

  /**
   * Not final and never set in the constructor, so it is null until assigned; check it before use.
   */
  @Nullable
  public BikeCyclingTrackVM mBikeCyclingTrackVM;

  /**
   * Arguments are assigned by position; the seven AppCompatTextView parameters can be swapped
   * without a compile error.
   */
  public ActivityExperienceBikeCyclingTrackPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBottom, AppCompatImageView ivBike,
      ViewLineE7e7e7Binding line, LinearLayoutCompat llTip, MapView mapView,
      ViewToolbarCommonWhiteBinding toolbar, AppCompatTextView tvCarbonemission,
      AppCompatTextView tvCyclingTime, AppCompatTextView tvDate, AppCompatTextView tvDistance,
      AppCompatTextView tvEnd, AppCompatImageView tvFinishExperience, AppCompatTextView tvSpeed,
      AppCompatTextView tvStart) {
    // Java requires this superclass call before any of the assignments below.
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.ivBike = ivBike;
    this.line = line;
    this.llTip = llTip;
    this.mapView = mapView;
    this.toolbar = toolbar;
    this.tvCarbonemission = tvCarbonemission;
    this.tvCyclingTime = tvCyclingTime;
    this.tvDate = tvDate;
    this.tvDistance = tvDistance;
    this.tvEnd = tvEnd;
    this.tvFinishExperience = tvFinishExperience;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
  }
}
