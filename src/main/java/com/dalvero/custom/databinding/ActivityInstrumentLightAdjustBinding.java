/*
 * Provides field access to the views of a screen with a SwitchCompat toggle inside clAuto, an
 * AppCompatSeekBar with image and text views around it, and a toolbar binding. The constructor
 * forwards component, root and local field count to ViewDataBinding, then stores each view once in
 * a final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityInstrumentLightAdjustBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAuto;

  @NonNull
  public final AppCompatImageView ivLeft;

  @NonNull
  public final AppCompatImageView ivLight;

  @NonNull
  public final AppCompatImageView ivRight;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat llProgress;

  /**
   * An AppCompatSeekBar, so its range and progress follow the standard SeekBar API; this class
   * sets no range.
   */
  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final SwitchCompat swAuto;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAutoName;

  @NonNull
  public final AppCompatTextView tvItemTitle;

  @NonNull
  public final AppCompatTextView tvSlideHint;

  public ActivityInstrumentLightAdjustBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAuto, AppCompatImageView ivLeft,
      AppCompatImageView ivLight, AppCompatImageView ivRight, View line,
      LinearLayoutCompat llProgress, AppCompatSeekBar seekbar, SwitchCompat swAuto,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAutoName, AppCompatTextView tvItemTitle,
      AppCompatTextView tvSlideHint) {
    // Runs first as Java requires; the remaining lines only copy arguments into fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.clAuto = clAuto;
    this.ivLeft = ivLeft;
    this.ivLight = ivLight;
    this.ivRight = ivRight;
    this.line = line;
    this.llProgress = llProgress;
    this.seekbar = seekbar;
    this.swAuto = swAuto;
    this.toolbar = toolbar;
    this.tvAutoName = tvAutoName;
    this.tvItemTitle = tvItemTitle;
    this.tvSlideHint = tvSlideHint;
  }
}
