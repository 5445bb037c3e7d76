/*
 * Holds final references to a firmware list screen with two parallel rows, GPS and instrument.
 * Each row is made of a ConstraintLayout container, an icon, an arrow image, a title, a
 * description and a version text, and a toolbar binding sits above them. The constructor assigns
 * all thirteen fields once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFirmwareListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivArrowGps;

  @NonNull
  public final AppCompatImageView ivArrowInstrument;

  @NonNull
  public final AppCompatImageView ivGps;

  @NonNull
  public final AppCompatImageView ivInstrument;

  /**
   * These are ConstraintLayout instances despite the ll prefix, so their children take
   * ConstraintLayout.LayoutParams.
   */
  @NonNull
  public final ConstraintLayout llGps;

  @NonNull
  public final ConstraintLayout llInstrument;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDescGps;

  @NonNull
  public final AppCompatTextView tvDescInstrument;

  @NonNull
  public final AppCompatTextView tvGps;

  @NonNull
  public final AppCompatTextView tvGpsVersion;

  @NonNull
  public final AppCompatTextView tvInstrument;

  @NonNull
  public final AppCompatTextView tvInstrumentVersion;

  /**
   * Arguments are positional, and same-typed neighbours such as tvGps and tvGpsVersion can be
   * swapped without a compile error, which would show the version in the title slot.
   */
  public ActivityFirmwareListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivArrowGps, AppCompatImageView ivArrowInstrument,
      AppCompatImageView ivGps, AppCompatImageView ivInstrument, ConstraintLayout llGps,
      ConstraintLayout llInstrument, ViewToolbarCommonBinding toolbar, AppCompatTextView tvDescGps,
      AppCompatTextView tvDescInstrument, AppCompatTextView tvGps, AppCompatTextView tvGpsVersion,
      AppCompatTextView tvInstrument, AppCompatTextView tvInstrumentVersion) {
    // This must come before the assignments. ViewDataBinding takes the root view and the
    // observable field count here.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrowGps = ivArrowGps;
    this.ivArrowInstrument = ivArrowInstrument;
    this.ivGps = ivGps;
    this.ivInstrument = ivInstrument;
    this.llGps = llGps;
    this.llInstrument = llInstrument;
    this.toolbar = toolbar;
    this.tvDescGps = tvDescGps;
    this.tvDescInstrument = tvDescInstrument;
    this.tvGps = tvGps;
    this.tvGpsVersion = tvGpsVersion;
    this.tvInstrument = tvInstrument;
    this.tvInstrumentVersion = tvInstrumentVersion;
  }
}
