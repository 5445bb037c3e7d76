/*
 * Holds typed references to the message screen's notification prompt container and its button, the
 * list and the white toolbar binding, plus the message view model field. A subclass supplies the
 * views once through the constructor, and the fields stay fixed after that.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.viewModel.MessageVM;

public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnOpenNotification;
  @NonNull
  public final ConstraintLayout clOpenNotification;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  /**
   * Stays null until a subclass stores a view model; this class declares no setter for it.
   */
  public MessageVM mMessageVM;

  /**
   * The four views follow the field order, and the toolbar comes in as a binding of the white
   * toolbar layout, not a plain view.
   */
  public ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnOpenNotification, ConstraintLayout clOpenNotification,
      RecyclerView recyclerView, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpenNotification = btnOpenNotification;
    this.clOpenNotification = clOpenNotification;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

}
