package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_sound_change_account that its screen uses.
 */
public abstract class PopBikeSoundChangeAccountBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvSave;

  protected PopBikeSoundChangeAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvDelete, AppCompatTextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
  }
}
