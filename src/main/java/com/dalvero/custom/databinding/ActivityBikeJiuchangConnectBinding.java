/*
 * Exposes the views of the connection screen: an image, a status row, an included common toolbar
 * binding and three text views. All are public final and set once in the constructor from values
 * the subclass takes out of its bindings array. Callers read the fields directly to update the
 * screen.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeJiuchangConnectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final LinearLayoutCompat llStatus;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvMarquee;

  @NonNull
  public final AppCompatTextView tvStatus;

  public ActivityBikeJiuchangConnectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivImage, LinearLayoutCompat llStatus,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvHint, AppCompatTextView tvMarquee,
      AppCompatTextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.llStatus = llStatus;
    this.toolbar = toolbar;
    this.tvHint = tvHint;
    this.tvMarquee = tvMarquee;
    this.tvStatus = tvStatus;
  }
}
