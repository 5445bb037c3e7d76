/*
 * Declares the view references and the bindable view model for a layout that has a toolbar, an
 * avatar and a bike image, several text views, an add area and a RecyclerView. It is an abstract
 * base: a concrete binding looks up each view and passes it in through the constructor. Each view
 * field is final and set once. The nested toolbar is held as its own binding object rather than as
 * a raw view. Only the view-model field can change after construction.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.newversion.ui.viewModel.ShareBikeManagerViewModel;

public abstract class ActivityShareBikeManagerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAdd;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivBike;

  @NonNull
  public final ImageFilterView ivHead;

  @NonNull
  public final RecyclerView recyclerAccount;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAboutShare;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvType;

  @Bindable
  public ShareBikeManagerViewModel mShareBikeManagerVM;

  public ActivityShareBikeManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAdd, AppCompatImageView ivAdd,
      AppCompatImageView ivBike, ImageFilterView ivHead, RecyclerView recyclerAccount,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAboutShare,
      AppCompatTextView tvContent, AppCompatTextView tvName, AppCompatTextView tvType) {
    // The local field count passed on sizes the base class's table of observable listener slots,
    // which the concrete binding fills by slot index.
    super(_bindingComponent, _root, _localFieldCount);
    this.clAdd = clAdd;
    this.ivAdd = ivAdd;
    this.ivBike = ivBike;
    this.ivHead = ivHead;
    this.recyclerAccount = recyclerAccount;
    this.toolbar = toolbar;
    this.tvAboutShare = tvAboutShare;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvType = tvType;
  }
}
