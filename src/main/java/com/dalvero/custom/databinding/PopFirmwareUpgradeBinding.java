package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_firmware_upgrade that its screen uses.
 */
public abstract class PopFirmwareUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final ViewTwoButtonBinding viewButton;

  protected PopFirmwareUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvContent, ViewTwoButtonBinding viewButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.viewButton = viewButton;
  }
}
