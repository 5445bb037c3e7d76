package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_charger_info that its screen uses.
 */
public abstract class PopChargerInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  @NonNull
  public final AppCompatTextView tvDeviceNum;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivImage;

  protected PopChargerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, AppCompatImageView ivClose, AppCompatTextView tvDeviceName,
      AppCompatTextView tvDeviceNum, androidx.appcompat.widget.AppCompatImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.ivClose = ivClose;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNum = tvDeviceNum;
    this.ivImage = ivImage;
  }
}
