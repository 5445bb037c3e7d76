package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_find_car_bottom that its screen uses.
 */
public abstract class PopFindCarBottomBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btMac;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatTextView tvBleNum;

  @NonNull
  public final AppCompatTextView tvChassisNum;

  @NonNull
  public final AppCompatTextView tvColor;

  @NonNull
  public final AppCompatTextView tvModel;

  @NonNull
  public final AppCompatTextView tvSelectBike;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivImage;

  protected PopFindCarBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btMac, AppCompatButton btnSure, AppCompatTextView tvBleNum,
      AppCompatTextView tvChassisNum, AppCompatTextView tvColor, AppCompatTextView tvModel,
      AppCompatTextView tvSelectBike, androidx.appcompat.widget.AppCompatImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btMac = btMac;
    this.btnSure = btnSure;
    this.tvBleNum = tvBleNum;
    this.tvChassisNum = tvChassisNum;
    this.tvColor = tvColor;
    this.tvModel = tvModel;
    this.tvSelectBike = tvSelectBike;
    this.ivImage = ivImage;
  }
}
