/*
 * Holds direct references to the views of a list screen: three ConstraintLayout tabs with text and
 * a plain View each, a RecyclerView inside a SmartRefreshLayout, an open-notify row and a common
 * toolbar binding. The constructor forwards the root view to ViewDataBinding and stores every
 * widget in a public final field for callers to use.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeMessageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clActivityMessage;

  @NonNull
  public final ConstraintLayout clBikeMessage;

  @NonNull
  public final ConstraintLayout clSystemMessage;

  @NonNull
  public final LinearLayoutCompat llOpenNotify;

  /**
   * Shows nothing until a caller attaches an adapter and a layout manager to it.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Pull-to-refresh and load-more events come from this SmartRefreshLayout; callers must finish
   * the refresh or load on it, or its indicator stays shown.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvActivityMessage;

  @NonNull
  public final AppCompatTextView tvBikeMessage;

  @NonNull
  public final AppCompatTextView tvOpenNotify;

  @NonNull
  public final AppCompatTextView tvSystemMessage;

  /**
   * viewRedActivity, viewRedBike and viewRedSystem are plain Views, so marking or clearing one is
   * done through its visibility.
   */
  @NonNull
  public final View viewRedActivity;

  @NonNull
  public final View viewRedBike;

  @NonNull
  public final View viewRedSystem;

  /**
   * Same-typed parameters sit side by side, so the argument order must match the assignments
   * below.
   */
  public ActivityBikeMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clActivityMessage, ConstraintLayout clBikeMessage,
      ConstraintLayout clSystemMessage, LinearLayoutCompat llOpenNotify, RecyclerView recycler,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvActivityMessage, AppCompatTextView tvBikeMessage,
      AppCompatTextView tvOpenNotify, AppCompatTextView tvSystemMessage, View viewRedActivity,
      View viewRedBike, View viewRedSystem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clActivityMessage = clActivityMessage;
    this.clBikeMessage = clBikeMessage;
    this.clSystemMessage = clSystemMessage;
    this.llOpenNotify = llOpenNotify;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvActivityMessage = tvActivityMessage;
    this.tvBikeMessage = tvBikeMessage;
    this.tvOpenNotify = tvOpenNotify;
    this.tvSystemMessage = tvSystemMessage;
    this.viewRedActivity = viewRedActivity;
    this.viewRedBike = viewRedBike;
    this.viewRedSystem = viewRedSystem;
  }
}
