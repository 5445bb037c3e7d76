/*
 * Holds typed references to the four views of a web page layout: a refresh container, an included
 * toolbar binding, the parent linear layout and the custom web view. The constructor forwards the
 * root and local field count to ViewDataBinding and then stores each reference for subclasses and
 * callers.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebBinding extends ViewDataBinding {

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
    @NonNull
    public final com.dalvero.custom.databinding.ViewToolbarCommonWhiteBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat viewParent;
    @NonNull
    public final com.dalvero.custom.web.X5WebView webView;
    public ActivityWebBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout, com.dalvero.custom.databinding.ViewToolbarCommonWhiteBinding toolbar, androidx.appcompat.widget.LinearLayoutCompat viewParent, com.dalvero.custom.web.X5WebView webView) {
        // The local field count comes from the subclass, which decides how many observable
        // listener slots exist.
        super(_bindingComponent, _root, _localFieldCount);
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.viewParent = viewParent;
        this.webView = webView;
    }
}
