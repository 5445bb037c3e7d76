package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_scan_code16_guide that its screen uses.
 */
public abstract class ActivityScanCode16GuideBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnScan;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityScanCode16GuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnScan, AppCompatImageView ivImage,
      ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScan = btnScan;
    this.ivImage = ivImage;
    this.toolbar = toolbar;
  }
}
