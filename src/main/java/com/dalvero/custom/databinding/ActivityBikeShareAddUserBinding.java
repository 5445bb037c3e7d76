/*
 * Holds direct references to the views of a form screen: a nickname edit text, a length text, a
 * validity text with an expand icon, a RecyclerView, a confirm button and a common toolbar
 * binding. The constructor passes the root view to ViewDataBinding and stores each widget in a
 * public final field for callers.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBikeShareAddUserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  /**
   * Text the user types is read through getText, which may be null or empty if nothing was
   * entered.
   */
  @NonNull
  public final AppCompatEditText etNickname;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvLength;

  @NonNull
  public final AppCompatTextView tvValidity;

  public ActivityBikeShareAddUserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSure, AppCompatEditText etNickname,
      AppCompatImageView ivExpand, RecyclerView recycler, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvLength, AppCompatTextView tvValidity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.etNickname = etNickname;
    this.ivExpand = ivExpand;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.tvLength = tvLength;
    this.tvValidity = tvValidity;
  }
}
