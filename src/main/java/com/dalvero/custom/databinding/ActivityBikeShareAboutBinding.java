package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_share_about that its screen uses.
 */
public abstract class ActivityBikeShareAboutBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCustom;

  protected ActivityBikeShareAboutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewToolbarCommonBinding toolbar, AppCompatTextView tvCustom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvCustom = tvCustom;
  }
}
