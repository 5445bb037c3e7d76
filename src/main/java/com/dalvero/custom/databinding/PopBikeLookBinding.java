package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_look that its screen uses.
 */
public abstract class PopBikeLookBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvIndex;

  @NonNull
  public final com.zhpan.bannerview.BannerViewPager banner;

  protected PopBikeLookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvIndex, com.zhpan.bannerview.BannerViewPager banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvIndex = tvIndex;
    this.banner = banner;
  }
}
