/*
 * Declares the views and model variable for the cabinet details layout: an unbind button, two
 * images, an item container and the included bike toolbar binding. Each view field is assigned
 * once in the constructor from views passed in by the subclass.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM;

public abstract class ActivityCabinetInfoBinding extends ViewDataBinding {

  /**
   * This holds the current model; the subclass setter writes it, marks it dirty and requests a
   * rebind.
   */
  public CabinetInfoVM mCabinetInfoVM;

  @NonNull
  public final AppCompatButton btnUnbind;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final AppCompatImageView ivCenter;

  @NonNull
  public final LinearLayoutCompat llItem;

  @NonNull
  public final ViewActivityToolbarBikeBinding toolbar;

  /**
   * _localFieldCount goes to the base class with the component and root; the view arguments are
   * taken as given.
   */
  public ActivityCabinetInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnUnbind, AppCompatImageView ivBike, AppCompatImageView ivCenter,
      LinearLayoutCompat llItem, ViewActivityToolbarBikeBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnbind = btnUnbind;
    this.ivBike = ivBike;
    this.ivCenter = ivCenter;
    this.llItem = llItem;
    this.toolbar = toolbar;
  }
}
