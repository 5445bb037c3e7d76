package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_volume that its screen uses.
 */
public abstract class ActivityBikeVolumeBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  protected ActivityBikeVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
