package com.dalvero.custom.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the community tab: the web page it shows.
 */
public abstract class FragmentCommunityBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected FragmentCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
