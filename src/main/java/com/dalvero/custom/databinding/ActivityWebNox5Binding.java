/*
 * Holds typed references to a web page layout that uses the platform WebView: a refresh container,
 * the toolbar's own binding and the web view. The constructor passes the root and field count to
 * ViewDataBinding and then stores the three references.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebNox5Binding extends ViewDataBinding {

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
    @NonNull
    public final ViewActivityToolbarBinding toolbar;
    @NonNull
    public final android.webkit.WebView webView;
    public ActivityWebNox5Binding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout, ViewActivityToolbarBinding toolbar, android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
