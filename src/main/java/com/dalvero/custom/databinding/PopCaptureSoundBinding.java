package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_capture_sound that its screen uses.
 */
public abstract class PopCaptureSoundBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btBack;

  @NonNull
  public final AppCompatButton btListening;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout clSetName;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llCapture;

  @NonNull
  public final AppCompatTextView tvCapTime;

  @NonNull
  public final AppCompatTextView tvNameLength;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final com.quasavia.views.AudioWaveformView audioWaveformView;

  protected PopCaptureSoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btBack, AppCompatButton btListening, AppCompatButton btnNext,
      AppCompatButton btnSave, ConstraintLayout clSetName, AppCompatEditText etName,
      AppCompatImageView ivClose, LinearLayoutCompat llCapture, AppCompatTextView tvCapTime,
      AppCompatTextView tvNameLength, AppCompatTextView tvTitle, com.quasavia.views.AudioWaveformView audioWaveformView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btBack = btBack;
    this.btListening = btListening;
    this.btnNext = btnNext;
    this.btnSave = btnSave;
    this.clSetName = clSetName;
    this.etName = etName;
    this.ivClose = ivClose;
    this.llCapture = llCapture;
    this.tvCapTime = tvCapTime;
    this.tvNameLength = tvNameLength;
    this.tvTitle = tvTitle;
    this.audioWaveformView = audioWaveformView;
  }
}
