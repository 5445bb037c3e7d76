package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_bike_change_num that its screen uses.
 */
public abstract class PopBikeChangeNumBinding extends ViewDataBinding {
  @NonNull
  public final View line2;

  @NonNull
  public final AppCompatTextView tvChangeBle;

  @NonNull
  public final AppCompatTextView tvChangeGps;

  @NonNull
  public final AppCompatTextView tvChangeTft;

  protected PopBikeChangeNumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line2, AppCompatTextView tvChangeBle, AppCompatTextView tvChangeGps,
      AppCompatTextView tvChangeTft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line2 = line2;
    this.tvChangeBle = tvChangeBle;
    this.tvChangeGps = tvChangeGps;
    this.tvChangeTft = tvChangeTft;
  }
}
