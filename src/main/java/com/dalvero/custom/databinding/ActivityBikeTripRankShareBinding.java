package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_trip_rank_share that its screen uses.
 */
public abstract class ActivityBikeTripRankShareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final LinearLayoutCompat llShare;

  @NonNull
  public final LinearLayoutCompat llWechat;

  @NonNull
  public final LinearLayoutCompat llWechatCircle;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRankDesc;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivHead;

  protected ActivityBikeTripRankShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayoutCompat llSave, LinearLayoutCompat llShare,
      LinearLayoutCompat llWechat, LinearLayoutCompat llWechatCircle, AppCompatTextView tvCancel,
      AppCompatTextView tvDistance, AppCompatTextView tvMode, AppCompatTextView tvName,
      AppCompatTextView tvRank, AppCompatTextView tvRankDesc, de.hdodenhof.circleimageview.CircleImageView ivHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSave = llSave;
    this.llShare = llShare;
    this.llWechat = llWechat;
    this.llWechatCircle = llWechatCircle;
    this.tvCancel = tvCancel;
    this.tvDistance = tvDistance;
    this.tvMode = tvMode;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvRankDesc = tvRankDesc;
    this.ivHead = ivHead;
  }
}
