/*
 * Holds direct, final references to the views of a message screen: three ConstraintLayout groups
 * (activity, bike, system), each with a label and a small indicator View, a notification prompt
 * row, a refreshable list and a toolbar binding. Each field is assigned exactly once in the
 * constructor, so code reaches a view through a field instead of looking it up by id. The class is
 * abstract, so a concrete ViewDataBinding subclass must supply the binding logic the base class
 * declares.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityExperienceBikeMessageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clActivityMessage;

  @NonNull
  public final ConstraintLayout clBikeMessage;

  @NonNull
  public final ConstraintLayout clSystemMessage;

  @NonNull
  public final LinearLayoutCompat llOpenNotify;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Held as a ViewToolbarCommonBinding object rather than a View, so the toolbar's own views are
   * reached through that object.
   */
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvActivityMessage;

  @NonNull
  public final AppCompatTextView tvBikeMessage;

  /**
   * This is an image view despite its tv prefix, so text setters do not apply to it.
   */
  @NonNull
  public final AppCompatImageView tvFinishExperience;

  @NonNull
  public final AppCompatTextView tvOpenNotify;

  @NonNull
  public final AppCompatTextView tvSystemMessage;

  @NonNull
  public final View viewRedActivity;

  @NonNull
  public final View viewRedBike;

  @NonNull
  public final View viewRedSystem;

  /**
   * Arguments are matched by position, and several neighbours share a type, such as the three
   * ConstraintLayouts and the three trailing Views. A swapped order still compiles but wires the
   * wrong view into a field.
   */
  public ActivityExperienceBikeMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clActivityMessage, ConstraintLayout clBikeMessage,
      ConstraintLayout clSystemMessage, LinearLayoutCompat llOpenNotify, RecyclerView recycler,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvActivityMessage, AppCompatTextView tvBikeMessage,
      AppCompatImageView tvFinishExperience, AppCompatTextView tvOpenNotify,
      AppCompatTextView tvSystemMessage, View viewRedActivity, View viewRedBike,
      View viewRedSystem) {
    // Java requires this call to come first. The base class receives the root view and the count
    // of observable fields it tracks before the final fields below are set.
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
    this.tvFinishExperience = tvFinishExperience;
    this.tvOpenNotify = tvOpenNotify;
    this.tvSystemMessage = tvSystemMessage;
    this.viewRedActivity = viewRedActivity;
    this.viewRedBike = viewRedBike;
    this.viewRedSystem = viewRedSystem;
  }
}
