package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_lose_mode that its screen uses.
 */
public abstract class ActivityBikeLoseModeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBikeFrame;

  @NonNull
  public final AppCompatTextView tvBikeName;

  @NonNull
  public final AppCompatTextView tvLock;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivBike;

  protected ActivityBikeLoseModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatImageView ivLock, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvBikeFrame, AppCompatTextView tvBikeName, AppCompatTextView tvLock, androidx.appcompat.widget.AppCompatImageView ivBike) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.ivLock = ivLock;
    this.toolbar = toolbar;
    this.tvBikeFrame = tvBikeFrame;
    this.tvBikeName = tvBikeName;
    this.tvLock = tvLock;
    this.ivBike = ivBike;
  }
}
