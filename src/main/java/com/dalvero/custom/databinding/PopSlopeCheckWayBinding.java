package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_slope_check_way that its screen uses.
 */
public abstract class PopSlopeCheckWayBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivPalay;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final androidx.media3.ui.PlayerView playerView;

  protected PopSlopeCheckWayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatImageView ivImage, AppCompatImageView ivPalay,
      AppCompatTextView tvContent, AppCompatTextView tvTitle, androidx.media3.ui.PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.ivImage = ivImage;
    this.ivPalay = ivPalay;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.playerView = playerView;
  }
}
