/*
 * Holds typed references to seven views of a bike mode screen, including a media3 PlayerView. It
 * declares no view model or setter, so no data reaches the views through this class. The
 * constructor passes the binding component, root and observed-field count to ViewDataBinding, then
 * stores each view once in a final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

public abstract class FragmentBikeModeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bgImage;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final AppCompatImageView ivDesc;

  @NonNull
  public final AppCompatImageView ivNext;

  /**
   * Stored as a reference only; a Player must be attached by other code before this view plays
   * anything.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatTextView tvBind;

  @NonNull
  public final AppCompatTextView tvBuy;

  public FragmentBikeModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bgImage, ConstraintLayout clTop, AppCompatImageView ivDesc,
      AppCompatImageView ivNext, PlayerView playerView, AppCompatTextView tvBind,
      AppCompatTextView tvBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.clTop = clTop;
    this.ivDesc = ivDesc;
    this.ivNext = ivNext;
    this.playerView = playerView;
    this.tvBind = tvBind;
    this.tvBuy = tvBuy;
  }
}
