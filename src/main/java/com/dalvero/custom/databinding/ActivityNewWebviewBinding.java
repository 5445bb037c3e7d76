package com.dalvero.custom.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_new_webview that its screen uses.
 */
public abstract class ActivityNewWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final WebView webViewClient;

  protected ActivityNewWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarCommonBinding toolbar, WebView webView, WebView webViewClient) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webView = webView;
    this.webViewClient = webViewClient;
  }
}
