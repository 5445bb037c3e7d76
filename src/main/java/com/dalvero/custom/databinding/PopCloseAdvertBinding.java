/*
 * Holds the views of a popup with a title, a close icon, a LinearLayoutCompat container and four
 * reason text views. The constructor passes the binding component, root and field count to
 * ViewDataBinding, then stores each view in a final field. No variable is bound, so reading which
 * reason was picked is left to the caller.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class PopCloseAdvertBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayoutCompat ll1;

  /**
   * The four reason views are separate fields rather than a list, so handling all of them means
   * touching each field.
   */
  @NonNull
  public final AppCompatTextView tvReason1;

  @NonNull
  public final AppCompatTextView tvReason2;

  @NonNull
  public final AppCompatTextView tvReason3;

  @NonNull
  public final AppCompatTextView tvReason4;

  @NonNull
  public final AppCompatTextView tvTitle;

  public PopCloseAdvertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose, LinearLayoutCompat ll1, AppCompatTextView tvReason1,
      AppCompatTextView tvReason2, AppCompatTextView tvReason3, AppCompatTextView tvReason4,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ll1 = ll1;
    this.tvReason1 = tvReason1;
    this.tvReason2 = tvReason2;
    this.tvReason3 = tvReason3;
    this.tvReason4 = tvReason4;
    this.tvTitle = tvTitle;
  }
}
