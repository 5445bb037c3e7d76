/*
 * Collects the views of one screen so activity code can reach them as fields. Most of the views
 * fall into groups named Battery, Lock, Permission and Service, with a container, an icon, an
 * arrow image and name text. A shared toolbar binding and the btnNext button sit alongside them.
 * The constructor hands the binding component, root and local field count to ViewDataBinding
 * first. It then copies each view argument into its matching final field, so no reference can be
 * swapped later.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so instances come from a concrete subclass that supplies every view; outside code
 * depends only on these public fields.
 */
public abstract class ActivityInsensibilityGuidePermissionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatImageView ivArrowBattery;

  @NonNull
  public final AppCompatImageView ivArrowLock;

  @NonNull
  public final AppCompatImageView ivArrowPermission;

  @NonNull
  public final AppCompatImageView ivArrowService;

  @NonNull
  public final AppCompatImageView ivBattery;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivPermission;

  @NonNull
  public final AppCompatImageView ivService;

  /**
   * Typed as ConstraintLayout, as are llLocation, llLock and llService, so any layout parameters
   * applied to children of these containers must be ConstraintLayout ones.
   */
  @NonNull
  public final ConstraintLayout llBattery;

  @NonNull
  public final ConstraintLayout llLocation;

  @NonNull
  public final ConstraintLayout llLock;

  @NonNull
  public final ConstraintLayout llService;

  /**
   * A nested binding rather than a View; the toolbar's views are reached through its own fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDescBattery;

  @NonNull
  public final AppCompatTextView tvDescPermission;

  @NonNull
  public final AppCompatTextView tvDescService;

  @NonNull
  public final AppCompatTextView tvNameBattery;

  @NonNull
  public final AppCompatTextView tvNameLock;

  @NonNull
  public final AppCompatTextView tvNamePermission;

  @NonNull
  public final AppCompatTextView tvNameService;

  public ActivityInsensibilityGuidePermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnNext, AppCompatImageView ivArrowBattery,
      AppCompatImageView ivArrowLock, AppCompatImageView ivArrowPermission,
      AppCompatImageView ivArrowService, AppCompatImageView ivBattery, AppCompatImageView ivLock,
      AppCompatImageView ivPermission, AppCompatImageView ivService, ConstraintLayout llBattery,
      ConstraintLayout llLocation, ConstraintLayout llLock, ConstraintLayout llService,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvDescBattery,
      AppCompatTextView tvDescPermission, AppCompatTextView tvDescService,
      AppCompatTextView tvNameBattery, AppCompatTextView tvNameLock,
      AppCompatTextView tvNamePermission, AppCompatTextView tvNameService) {
    // Java runs the superclass constructor first, so ViewDataBinding holds the root and component
    // before the view fields are filled; the assignments below only store references and run no
    // view logic.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivArrowBattery = ivArrowBattery;
    this.ivArrowLock = ivArrowLock;
    this.ivArrowPermission = ivArrowPermission;
    this.ivArrowService = ivArrowService;
    this.ivBattery = ivBattery;
    this.ivLock = ivLock;
    this.ivPermission = ivPermission;
    this.ivService = ivService;
    this.llBattery = llBattery;
    this.llLocation = llLocation;
    this.llLock = llLock;
    this.llService = llService;
    this.toolbar = toolbar;
    this.tvDescBattery = tvDescBattery;
    this.tvDescPermission = tvDescPermission;
    this.tvDescService = tvDescService;
    this.tvNameBattery = tvNameBattery;
    this.tvNameLock = tvNameLock;
    this.tvNamePermission = tvNamePermission;
    this.tvNameService = tvNameService;
  }
}
