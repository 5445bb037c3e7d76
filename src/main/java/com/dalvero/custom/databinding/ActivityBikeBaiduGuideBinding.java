package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_baidu_guide that its screen uses.
 */
public abstract class ActivityBikeBaiduGuideBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout guideContainer;

  protected ActivityBikeBaiduGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.FrameLayout guideContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideContainer = guideContainer;
  }
}
