/*
 * Holds typed references to every view of the recording pop-up: a circular progress indicator,
 * four buttons, two constraint containers, a name input field, five image views, two linear
 * containers and five text views. The class is abstract, so a subclass builds it by passing in
 * views it has already found. The constructor hands binding state to ViewDataBinding and then
 * stores each view once in a final field, so the binding keeps the same view objects for its whole
 * life.
 */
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

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class PopRecordingBinding extends ViewDataBinding {
  /**
   * Here arcProgress is a Material CircularProgressIndicator. In the upload charger item pop-up, a
   * field with the same name is an ArcProgress, so code shared between the two bindings cannot
   * treat these fields as one type.
   */
  @NonNull
  public final CircularProgressIndicator arcProgress;

  @NonNull
  public final AppCompatButton btBack;

  @NonNull
  public final AppCompatButton btRerecord;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout clSetName;

  @NonNull
  public final ConstraintLayout clState;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatImageView ivClickPlay;

  @NonNull
  public final AppCompatImageView ivClickStop;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivRecording;

  @NonNull
  public final AppCompatImageView ivStartRecording;

  @NonNull
  public final LinearLayoutCompat llButtom;

  @NonNull
  public final LinearLayoutCompat llTime;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvLong;

  @NonNull
  public final AppCompatTextView tvNameLength;

  @NonNull
  public final AppCompatTextView tvSpace;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The twenty view arguments match fields by position. Same-typed runs, such as the four buttons
   * and the five image views, mean a reordered argument list still compiles but wires the wrong
   * views.
   */
  public PopRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularProgressIndicator arcProgress, AppCompatButton btBack, AppCompatButton btRerecord,
      AppCompatButton btnNext, AppCompatButton btnSave, ConstraintLayout clSetName,
      ConstraintLayout clState, AppCompatEditText etName, AppCompatImageView ivClickPlay,
      AppCompatImageView ivClickStop, AppCompatImageView ivClose, AppCompatImageView ivRecording,
      AppCompatImageView ivStartRecording, LinearLayoutCompat llButtom, LinearLayoutCompat llTime,
      AppCompatTextView tvHint, AppCompatTextView tvLong, AppCompatTextView tvNameLength,
      AppCompatTextView tvSpace, AppCompatTextView tvTitle) {
    // The base class must be set up before the fields; it keeps the root and binding component and
    // uses the local field count to size its observer tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // Nothing is checked for null here, so callers must supply every view to honour the @NonNull
    // on each field.
    this.arcProgress = arcProgress;
    this.btBack = btBack;
    this.btRerecord = btRerecord;
    this.btnNext = btnNext;
    this.btnSave = btnSave;
    this.clSetName = clSetName;
    this.clState = clState;
    this.etName = etName;
    this.ivClickPlay = ivClickPlay;
    this.ivClickStop = ivClickStop;
    this.ivClose = ivClose;
    this.ivRecording = ivRecording;
    this.ivStartRecording = ivStartRecording;
    this.llButtom = llButtom;
    this.llTime = llTime;
    this.tvHint = tvHint;
    this.tvLong = tvLong;
    this.tvNameLength = tvNameLength;
    this.tvSpace = tvSpace;
    this.tvTitle = tvTitle;
  }
}
