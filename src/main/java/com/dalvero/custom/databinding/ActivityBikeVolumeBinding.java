package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_volume that its screen uses.
 */
public abstract class ActivityBikeVolumeBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar slider;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityBikeVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar slider, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slider = slider;
    this.toolbar = toolbar;
  }
}
