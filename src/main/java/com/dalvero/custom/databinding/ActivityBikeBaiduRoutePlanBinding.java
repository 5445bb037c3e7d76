package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_baidu_route_plan that its screen uses.
 */
public abstract class ActivityBikeBaiduRoutePlanBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnStartNavi;

  @NonNull
  public final ConstraintLayout clPlan1;

  @NonNull
  public final ConstraintLayout clPlan2;

  @NonNull
  public final ConstraintLayout clPlan3;

  @NonNull
  public final AppCompatImageView ivCloseNavi;

  @NonNull
  public final android.widget.FrameLayout naviContainer;

  protected ActivityBikeBaiduRoutePlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnStartNavi, ConstraintLayout clPlan1,
      ConstraintLayout clPlan2, ConstraintLayout clPlan3, AppCompatImageView ivCloseNavi, android.widget.FrameLayout naviContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartNavi = btnStartNavi;
    this.clPlan1 = clPlan1;
    this.clPlan2 = clPlan2;
    this.clPlan3 = clPlan3;
    this.ivCloseNavi = ivCloseNavi;
    this.naviContainer = naviContainer;
  }
}
