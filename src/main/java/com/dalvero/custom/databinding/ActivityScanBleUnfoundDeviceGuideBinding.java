/*
 * Holds a rescan button, a WebView and an included white toolbar binding for a guide screen shown
 * when a BLE device is not found.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class ActivityScanBleUnfoundDeviceGuideBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnRescan;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Gives ViewDataBinding the component, root and field count, then stores the three references as
   * passed.
   */
  public ActivityScanBleUnfoundDeviceGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnRescan, ViewActivityToolbarWhiteBinding toolbar,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRescan = btnRescan;
    this.toolbar = toolbar;
    this.webView = webView;
  }
}
