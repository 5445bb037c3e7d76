package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_jiuchang_smart_firmware that its screen uses.
 */
public abstract class ActivityBikeJiuchangSmartFirmwareBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnUpgrade;

  @NonNull
  public final ConstraintLayout clNewVersion;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvNewVersion;

  @NonNull
  public final AppCompatTextView tvNewVersionDesc;

  @NonNull
  public final AppCompatTextView tvNoUpdate;

  @NonNull
  public final AppCompatTextView tvStatus;

  protected ActivityBikeJiuchangSmartFirmwareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnUpgrade, ConstraintLayout clNewVersion,
      AppCompatImageView ivStatus, ViewToolbarCommonBinding toolbar, AppCompatTextView tvDesc,
      AppCompatTextView tvNewVersion, AppCompatTextView tvNewVersionDesc,
      AppCompatTextView tvNoUpdate, AppCompatTextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpgrade = btnUpgrade;
    this.clNewVersion = clNewVersion;
    this.ivStatus = ivStatus;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvNewVersion = tvNewVersion;
    this.tvNewVersionDesc = tvNewVersionDesc;
    this.tvNoUpdate = tvNoUpdate;
    this.tvStatus = tvStatus;
  }
}
