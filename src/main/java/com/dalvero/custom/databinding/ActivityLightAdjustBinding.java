package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_light_adjust.
 */
public abstract class ActivityLightAdjustBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llHint;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvLight;

  @NonNull
  public final AppCompatTextView tvLightHigh;

  @NonNull
  public final AppCompatTextView tvLightLow;

  protected ActivityLightAdjustBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llHint, AppCompatSeekBar seekbar, ViewActivityToolbarWhiteBinding toolbar,
      AppCompatTextView tvLight, AppCompatTextView tvLightHigh, AppCompatTextView tvLightLow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHint = llHint;
    this.seekbar = seekbar;
    this.toolbar = toolbar;
    this.tvLight = tvLight;
    this.tvLightHigh = tvLightHigh;
    this.tvLightLow = tvLightLow;
  }
}
