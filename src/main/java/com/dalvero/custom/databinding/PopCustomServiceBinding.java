/*
 * Holds the views of a popup with two rows, clOnline and clPhone, each with its own icon and text,
 * plus an arrow icon. The constructor passes the binding component, root and field count to
 * ViewDataBinding, then stores each view in a final field. No variable is bound, so clicks on each
 * row are wired up by the code using the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PopCustomServiceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clOnline;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivOnline;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final AppCompatTextView tvCustomOnline;

  @NonNull
  public final AppCompatTextView tvCustomPhone;

  public PopCustomServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clOnline, ConstraintLayout clPhone, AppCompatImageView ivArrow,
      AppCompatImageView ivOnline, AppCompatImageView ivPhone, AppCompatTextView tvCustomOnline,
      AppCompatTextView tvCustomPhone) {
    // The base constructor runs first, as Java requires, before the row views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.clOnline = clOnline;
    this.clPhone = clPhone;
    this.ivArrow = ivArrow;
    this.ivOnline = ivOnline;
    this.ivPhone = ivPhone;
    this.tvCustomOnline = tvCustomOnline;
    this.tvCustomPhone = tvCustomPhone;
  }
}
