package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.widget.common.CustomSwitchCompat;

/**
 * Views of activity_bike_voice that its screen uses.
 */
public abstract class ActivityBikeVoiceBinding extends ViewDataBinding {
  @NonNull
  public final CustomSwitchCompat scVoice;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityBikeVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomSwitchCompat scVoice, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scVoice = scVoice;
    this.toolbar = toolbar;
  }
}
