package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_trip_rank_rule that its screen uses.
 */
public abstract class ActivityBikeTripRankRuleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  protected ActivityBikeTripRankRuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivImage, ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.toolbar = toolbar;
  }
}
