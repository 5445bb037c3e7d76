/*
 * Holds the view references of a bike-fence layout as final fields on top of the data binding base
 * class, with no view model field. A concrete subclass maps the inflated root into slots and
 * passes each view to the constructor in parameter order. The constructor stores them unchanged
 * and passes _localFieldCount to ViewDataBinding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeFenceBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clOwner;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivFunction;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivOwner;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llAddOwner;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

  /**
   * A binding for an included toolbar layout rather than a view, so its inner views are reached
   * through its own fields.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFunctionHint;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFunctionHint1;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvOwnerHint;

  /**
   * Parameters are positional, and several share a type (three text views, two image views), so a
   * caller that swaps two of them compiles but wires the wrong view.
   */
  public ActivityBikeFenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clOwner, AppCompatImageView ivFunction, AppCompatImageView ivOwner,
      LinearLayoutCompat llAddOwner, RecyclerView recycler, NestedScrollView scrollView,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvFunctionHint, AppCompatTextView tvFunctionHint1,
      AppCompatTextView tvOwnerHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clOwner = clOwner;
    this.ivFunction = ivFunction;
    this.ivOwner = ivOwner;
    this.llAddOwner = llAddOwner;
    this.recycler = recycler;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvFunctionHint = tvFunctionHint;
    this.tvFunctionHint1 = tvFunctionHint1;
    this.tvOwnerHint = tvOwnerHint;
  }

}
