/*
 * Declares the views and the bindable view-model field for the experience message screen. The
 * views are a button and a container for opening notifications, a list and an included white
 * toolbar. Each view field is final and set once by the constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.ui.experience.vm.ExperienceMessageVM;

public abstract class ActivityExperienceMessageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnOpenNotification;

  @NonNull
  public final ConstraintLayout clOpenNotification;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @Bindable
  public ExperienceMessageVM mExperienceMessageVM;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields. Each view
   * argument is stored as it is.
   */
  public ActivityExperienceMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnOpenNotification, ConstraintLayout clOpenNotification,
      RecyclerView recyclerView, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpenNotification = btnOpenNotification;
    this.clOpenNotification = clOpenNotification;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
