/*
 * Declares the bike toolbar binding: a back image view plus a bindable style object, whose setter
 * subclasses implement.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;

public abstract class ViewActivityToolbarBikeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * The implementation's executeBindings reads this for the title and the back click; a null style
   * clears both the title text and the click listener.
   */
  @Bindable
  public ActivityToolbarBikeStyle mActivityToolbarBikeStyle;

  public ViewActivityToolbarBikeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
  }

  public abstract void setActivityToolbarBikeStyle(
      @Nullable ActivityToolbarBikeStyle activityToolbarBikeStyle);
}
