/*
 * Holds a nested line binding and three AppCompatTextView views of a layout as final fields,
 * stored by the constructor after ViewDataBinding receives the component, root and field count.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PopAddSoundTypeBinding extends ViewDataBinding {
  @NonNull
  public final ViewLineE5e6ebH1Binding lineBle;

  @NonNull
  public final AppCompatTextView tvAlbum;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvRecording;

  public PopAddSoundTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewLineE5e6ebH1Binding lineBle, AppCompatTextView tvAlbum, AppCompatTextView tvCancel,
      AppCompatTextView tvRecording) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineBle = lineBle;
    this.tvAlbum = tvAlbum;
    this.tvCancel = tvCancel;
    this.tvRecording = tvRecording;
  }
}
