package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_share_key that its screen uses.
 */
public abstract class ActivityBikeShareKeyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvShareQq;

  @NonNull
  public final AppCompatTextView tvShareWeixin;

  protected ActivityBikeShareKeyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, ViewToolbarCommonBinding toolbar, AppCompatTextView tvShareQq,
      AppCompatTextView tvShareWeixin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.toolbar = toolbar;
    this.tvShareQq = tvShareQq;
    this.tvShareWeixin = tvShareWeixin;
  }
}
