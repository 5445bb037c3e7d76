package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Views of fragment_bike_trip_rank_city that its screen uses.
 */
public abstract class FragmentBikeTripRankCityBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final com.flyco.tablayout.CommonTabLayout commonTabLayout;

  protected FragmentBikeTripRankCityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 viewPager2, com.flyco.tablayout.CommonTabLayout commonTabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager2 = viewPager2;
    this.commonTabLayout = commonTabLayout;
  }
}
