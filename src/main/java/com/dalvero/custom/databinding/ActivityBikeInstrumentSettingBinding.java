/*
 * Holds the views of the bike instrument setting screen: an included common toolbar binding and
 * four text views. The subclass pulls each one from its bindings array and passes it in; the
 * fields are public final, set once in the constructor, for callers to read directly.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeInstrumentSettingBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBtMac;

  @NonNull
  public final AppCompatTextView tvGoConnect;

  @NonNull
  public final AppCompatTextView tvHasConnect;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ActivityBikeInstrumentSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewToolbarCommonBinding toolbar, AppCompatTextView tvBtMac,
      AppCompatTextView tvGoConnect, AppCompatTextView tvHasConnect, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvBtMac = tvBtMac;
    this.tvGoConnect = tvGoConnect;
    this.tvHasConnect = tvHasConnect;
    this.tvTitle = tvTitle;
  }
}
