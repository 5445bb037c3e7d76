/*
 * Abstract binding base for an app-update screen that holds final references to eight views (a
 * button, three images, a container, a linear progress indicator and two text views) plus a slot
 * for an UpdateAppViewModel. A subclass supplies the views from the inflated layout through the
 * constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dalvero.custom.newversion.ui.viewModel.common.UpdateAppViewModel;

public abstract class ActivityUpdateAppBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnUpdate;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivVersionStatus;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearProgressIndicator pbStop;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvUpdateTitle;

  /**
   * Public and not final, so it can be replaced after construction; nothing in this class reads
   * it.
   */
  public UpdateAppViewModel mUpdateAppVM;

  public ActivityUpdateAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnUpdate, AppCompatImageView ivClose, AppCompatImageView ivImage,
      AppCompatImageView ivVersionStatus, ConstraintLayout llContent,
      LinearProgressIndicator pbStop, AppCompatTextView tvContent,
      AppCompatTextView tvUpdateTitle) {
    // _localFieldCount tells the superclass how many observable fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdate = btnUpdate;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.ivVersionStatus = ivVersionStatus;
    this.llContent = llContent;
    this.pbStop = pbStop;
    this.tvContent = tvContent;
    this.tvUpdateTitle = tvUpdateTitle;
  }
}
