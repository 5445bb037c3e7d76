/*
 * Gives typed handles to the views of a popup with two choice rows, clSilence and clVoice, plus a
 * title and a close icon. The constructor hands the binding component, root and field count to
 * ViewDataBinding, then stores each view in a final field. With no bound variable, any selection
 * state has to be kept by the code that uses it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PopBikeFortifyChooseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSilence;

  @NonNull
  public final ConstraintLayout clVoice;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvSilence;

  /**
   * tvSilenceBg and tvVoiceBg are separate text views from tvSilence and tvVoice, so a label and
   * its background can be changed independently.
   */
  @NonNull
  public final AppCompatTextView tvSilenceBg;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVoice;

  @NonNull
  public final AppCompatTextView tvVoiceBg;

  public PopBikeFortifyChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSilence, ConstraintLayout clVoice, AppCompatImageView ivClose,
      AppCompatTextView tvSilence, AppCompatTextView tvSilenceBg, AppCompatTextView tvTitle,
      AppCompatTextView tvVoice, AppCompatTextView tvVoiceBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSilence = clSilence;
    this.clVoice = clVoice;
    this.ivClose = ivClose;
    this.tvSilence = tvSilence;
    this.tvSilenceBg = tvSilenceBg;
    this.tvTitle = tvTitle;
    this.tvVoice = tvVoice;
    this.tvVoiceBg = tvVoiceBg;
  }
}
