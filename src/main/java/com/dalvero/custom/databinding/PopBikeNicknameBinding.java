package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_nickname that its screen uses.
 */
public abstract class PopBikeNicknameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etNickname;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatTextView tvLength;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopBikeNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etNickname, AppCompatImageView ivClear, AppCompatTextView tvLength,
      AppCompatTextView tvTitle, ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNickname = etNickname;
    this.ivClear = ivClear;
    this.tvLength = tvLength;
    this.tvTitle = tvTitle;
    this.viewButton = viewButton;
  }
}
