/*
 * Holds the views of a popup with an image, two text lines, a hint container, a title, and cancel
 * and update texts. The constructor hands the binding component, root and field count to
 * ViewDataBinding, then stores each view in a final field. No variable is bound, so all content is
 * set by the calling code.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PopBindChargerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBindCharge1;

  /**
   * Despite the ll prefix, llHint is a ConstraintLayout, so casts must follow the declared type.
   */
  @NonNull
  public final ConstraintLayout llHint;

  @NonNull
  public final AppCompatTextView tvBindCharge1;

  @NonNull
  public final AppCompatTextView tvBindCharge2;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUpdate;

  public PopBindChargerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBindCharge1, ConstraintLayout llHint, AppCompatTextView tvBindCharge1,
      AppCompatTextView tvBindCharge2, AppCompatTextView tvCancel, AppCompatTextView tvTitle,
      AppCompatTextView tvUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBindCharge1 = ivBindCharge1;
    this.llHint = llHint;
    this.tvBindCharge1 = tvBindCharge1;
    this.tvBindCharge2 = tvBindCharge2;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.tvUpdate = tvUpdate;
  }
}
