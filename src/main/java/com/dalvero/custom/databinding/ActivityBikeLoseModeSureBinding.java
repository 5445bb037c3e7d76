/*
 * Holds direct references to the views of a screen with two switch rows, a bike image and name
 * texts, a confirm button and a common toolbar binding. The constructor passes the root view and
 * binding state to ViewDataBinding and then stores each widget once in a public final field.
 * Callers read and change the widgets through those fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so only a subclass that supplies the views can be created.
 */
public abstract class ActivityBikeLoseModeSureBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ConstraintLayout clLock;

  @NonNull
  public final ConstraintLayout clNotify;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivLockHint;

  @NonNull
  public final AppCompatImageView ivNotify;

  @NonNull
  public final AppCompatImageView ivNotifyHint;

  /**
   * The two switches use different prefixes, scLock and swNotify; callers must use the names as
   * written, since both are SwitchCompat fields of this class.
   */
  @NonNull
  public final SwitchCompat scLock;

  @NonNull
  public final SwitchCompat swNotify;

  /**
   * This screen uses ViewToolbarCommonBinding, not the white toolbar binding of the lose mode
   * detail screen, so the available toolbar fields follow that type.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBikeFrame;

  @NonNull
  public final AppCompatTextView tvBikeHint;

  @NonNull
  public final AppCompatTextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvLockDesc;

  @NonNull
  public final AppCompatTextView tvLockHint;

  @NonNull
  public final AppCompatTextView tvNotifyDesc;

  @NonNull
  public final AppCompatTextView tvNotifyHint;

  /**
   * Arguments are positional and many are AppCompatTextView, so a swapped pair compiles but
   * mislabels the views.
   */
  public ActivityBikeLoseModeSureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSure, ConstraintLayout clLock,
      ConstraintLayout clNotify, AppCompatImageView ivBike, AppCompatImageView ivLock,
      AppCompatImageView ivLockHint, AppCompatImageView ivNotify, AppCompatImageView ivNotifyHint,
      SwitchCompat scLock, SwitchCompat swNotify, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvBikeFrame, AppCompatTextView tvBikeHint, AppCompatTextView tvBikeName,
      AppCompatTextView tvLockDesc, AppCompatTextView tvLockHint, AppCompatTextView tvNotifyDesc,
      AppCompatTextView tvNotifyHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.clLock = clLock;
    this.clNotify = clNotify;
    this.ivBike = ivBike;
    this.ivLock = ivLock;
    this.ivLockHint = ivLockHint;
    this.ivNotify = ivNotify;
    this.ivNotifyHint = ivNotifyHint;
    this.scLock = scLock;
    this.swNotify = swNotify;
    this.toolbar = toolbar;
    this.tvBikeFrame = tvBikeFrame;
    this.tvBikeHint = tvBikeHint;
    this.tvBikeName = tvBikeName;
    this.tvLockDesc = tvLockDesc;
    this.tvLockHint = tvLockHint;
    this.tvNotifyDesc = tvNotifyDesc;
    // No null check is made despite @NonNull; each field keeps exactly what was passed.
    this.tvNotifyHint = tvNotifyHint;
  }
}
