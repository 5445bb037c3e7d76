/*
 * Holds typed references to the main screen's bottom navigation bar, app-info text view and
 * ViewPager2. They are assigned once in the constructor, so screen code can use them directly
 * instead of looking each view up.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainNewBinding extends ViewDataBinding {

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final AppCompatTextView tvAppInfo;

  @NonNull
  public final ViewPager2 viewpager;

  public ActivityMainNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigationView, AppCompatTextView tvAppInfo,
      ViewPager2 viewpager) {
    // The view arguments are assigned in the order given, so callers must pass the navigation bar,
    // text view and pager in that order.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigationView = bottomNavigationView;
    this.tvAppInfo = tvAppInfo;
    this.viewpager = viewpager;
  }
}
