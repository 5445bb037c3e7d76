package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_pressure_detail.
 */
public abstract class ActivityPressureDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnUnbind;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @Nullable
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBindTime;

  @NonNull
  public final AppCompatTextView tvFrontRear;

  @NonNull
  public final AppCompatTextView tvMac;

  @NonNull
  public final AppCompatTextView tvName;

  protected ActivityPressureDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnUnbind, AppCompatImageView ivImage,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvBindTime, AppCompatTextView tvFrontRear, AppCompatTextView tvMac,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnbind = btnUnbind;
    this.ivImage = ivImage;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvBindTime = tvBindTime;
    this.tvFrontRear = tvFrontRear;
    this.tvMac = tvMac;
    this.tvName = tvName;
  }
}
