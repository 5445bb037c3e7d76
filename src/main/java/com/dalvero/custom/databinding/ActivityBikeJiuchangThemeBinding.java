package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_bike_jiuchang_theme that its screen uses.
 */
public abstract class ActivityBikeJiuchangThemeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAddWallpaper;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerTheme;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvWallpaperAmount;

  protected ActivityBikeJiuchangThemeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAddWallpaper, RecyclerView recycler,
      RecyclerView recyclerTheme, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvWallpaperAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAddWallpaper = clAddWallpaper;
    this.recycler = recycler;
    this.recyclerTheme = recyclerTheme;
    this.toolbar = toolbar;
    this.tvWallpaperAmount = tvWallpaperAmount;
  }
}
