/*
 * Holds the views of a popup made of a title, content text, a confirm button, success and failure
 * icons, and a progress ring with its own text. The constructor passes the binding component, root
 * and field count to ViewDataBinding, then stores each view. No variable is bound, so the caller
 * decides which views show.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class PopBikeSoundBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatImageView ivFail;

  @NonNull
  public final AppCompatImageView ivSuccess;

  /**
   * The Material CircularProgressIndicator and tvProgress are separate views, so a caller has to
   * update both to keep the ring and the text in step.
   */
  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvTitle;

  public PopBikeSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatImageView ivFail, AppCompatImageView ivSuccess,
      CircularProgressIndicator progress, AppCompatTextView tvContent,
      AppCompatTextView tvProgress, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.ivFail = ivFail;
    this.ivSuccess = ivSuccess;
    this.progress = progress;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }
}
