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

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTime1;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDistance1;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTag1;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTime2;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDistance2;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTag2;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTime3;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDistance3;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTag3;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvLightCount;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvLightCount2;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvLightCount3;

  protected ActivityBikeBaiduRoutePlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnStartNavi, ConstraintLayout clPlan1,
      ConstraintLayout clPlan2, ConstraintLayout clPlan3, AppCompatImageView ivCloseNavi, android.widget.FrameLayout naviContainer, androidx.appcompat.widget.AppCompatTextView tvTime1, androidx.appcompat.widget.AppCompatTextView tvDistance1, androidx.appcompat.widget.AppCompatTextView tvTag1, androidx.appcompat.widget.AppCompatTextView tvTime2, androidx.appcompat.widget.AppCompatTextView tvDistance2, androidx.appcompat.widget.AppCompatTextView tvTag2, androidx.appcompat.widget.AppCompatTextView tvTime3, androidx.appcompat.widget.AppCompatTextView tvDistance3, androidx.appcompat.widget.AppCompatTextView tvTag3, androidx.appcompat.widget.AppCompatTextView tvLightCount, androidx.appcompat.widget.AppCompatTextView tvLightCount2, androidx.appcompat.widget.AppCompatTextView tvLightCount3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartNavi = btnStartNavi;
    this.clPlan1 = clPlan1;
    this.clPlan2 = clPlan2;
    this.clPlan3 = clPlan3;
    this.ivCloseNavi = ivCloseNavi;
    this.naviContainer = naviContainer;
    this.tvTime1 = tvTime1;
    this.tvDistance1 = tvDistance1;
    this.tvTag1 = tvTag1;
    this.tvTime2 = tvTime2;
    this.tvDistance2 = tvDistance2;
    this.tvTag2 = tvTag2;
    this.tvTime3 = tvTime3;
    this.tvDistance3 = tvDistance3;
    this.tvTag3 = tvTag3;
    this.tvLightCount = tvLightCount;
    this.tvLightCount2 = tvLightCount2;
    this.tvLightCount3 = tvLightCount3;
  }
}
