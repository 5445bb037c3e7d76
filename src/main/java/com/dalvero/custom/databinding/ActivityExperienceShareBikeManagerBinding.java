/*
 * Abstract holder for a share-bike manager screen: eleven final view references, including a
 * common toolbar binding and an account RecyclerView, plus a mutable field for an
 * ExperienceShareBikeManagerViewModel. The constructor stores only the views. The view-model field
 * stays null until something assigns it, and no code here reads it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalvero.custom.newversion.ui.experience.vm.ExperienceShareBikeManagerViewModel;

public abstract class ActivityExperienceShareBikeManagerBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAdd;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivAdd;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivBike;
  @NonNull
  public final androidx.constraintlayout.utils.widget.ImageFilterView ivHead;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerAccount;
  @NonNull
  public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvAboutShare;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvContent;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView tvFinishExperience;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvName;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvType;
  /**
   * Not final and not set by the constructor, so it is null until assigned; unlike the views, it
   * can be replaced at any time.
   */
  public ExperienceShareBikeManagerViewModel mExperienceShareBikeManagerVM;

  /**
   * Three AppCompatImageView and four AppCompatTextView parameters share types, so the caller must
   * keep this exact order; a swap would compile and silently put views in the wrong fields.
   */
  public ActivityExperienceShareBikeManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clAdd,
      androidx.appcompat.widget.AppCompatImageView ivAdd,
      androidx.appcompat.widget.AppCompatImageView ivBike,
      androidx.constraintlayout.utils.widget.ImageFilterView ivHead,
      androidx.recyclerview.widget.RecyclerView recyclerAccount,
      com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar,
      androidx.appcompat.widget.AppCompatTextView tvAboutShare,
      androidx.appcompat.widget.AppCompatTextView tvContent,
      androidx.appcompat.widget.AppCompatImageView tvFinishExperience,
      androidx.appcompat.widget.AppCompatTextView tvName,
      androidx.appcompat.widget.AppCompatTextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAdd = clAdd;
    this.ivAdd = ivAdd;
    this.ivBike = ivBike;
    this.ivHead = ivHead;
    this.recyclerAccount = recyclerAccount;
    this.toolbar = toolbar;
    this.tvAboutShare = tvAboutShare;
    this.tvContent = tvContent;
    this.tvFinishExperience = tvFinishExperience;
    this.tvName = tvName;
    this.tvType = tvType;
  }
}
