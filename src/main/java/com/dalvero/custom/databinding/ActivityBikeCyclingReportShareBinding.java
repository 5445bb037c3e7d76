/*
 * Holds typed, final references to one layout's views, including a nested toolbar binding. It
 * hands the root view and binding setup to ViewDataBinding, and a concrete subclass must build the
 * views and pass them to the constructor in its fixed order.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeCyclingReportShareBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final LinearLayoutCompat llWechat;

  @NonNull
  public final LinearLayoutCompat llWechatCircle;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvWechat;

  @NonNull
  public final AppCompatTextView tvWechatCircle;

  /**
   * After the first three, the parameters map positionally onto the fields. Several share a type,
   * so swapped arguments still compile but wire the wrong view to a field.
   */
  public ActivityBikeCyclingReportShareBinding(@NonNull Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, @NonNull AppCompatImageView ivShare,
      @NonNull LinearLayoutCompat llBottom, @NonNull LinearLayoutCompat llSave,
      @NonNull LinearLayoutCompat llWechat, @NonNull LinearLayoutCompat llWechatCircle,
      @NonNull ViewToolbarCommonBinding toolbar, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvSave, @NonNull AppCompatTextView tvWechat,
      @NonNull AppCompatTextView tvWechatCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShare = ivShare;
    this.llBottom = llBottom;
    this.llSave = llSave;
    this.llWechat = llWechat;
    this.llWechatCircle = llWechatCircle;
    // toolbar is a nested binding, not a View, so its views are reached through its own fields.
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
    this.tvWechat = tvWechat;
    this.tvWechatCircle = tvWechatCircle;
  }
}
