/*
 * Holds typed references for an authorization page layout: a refresh container, the included
 * toolbar's binding and an embedded browser view. The constructor passes the root and field count
 * to ViewDataBinding and then stores the three references for subclasses and callers.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityYouzanAuthorizationBinding extends ViewDataBinding {

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
    @NonNull
    public final com.dalvero.custom.databinding.ViewActivityToolbarBinding toolbar;
    @NonNull
    public final com.youzan.androidsdkx5.YouzanBrowser youzanBrowser;
    public ActivityYouzanAuthorizationBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout, com.dalvero.custom.databinding.ViewActivityToolbarBinding toolbar, com.youzan.androidsdkx5.YouzanBrowser youzanBrowser) {
        // The subclass supplies the local field count, which sets how many observable listener
        // slots this binding has.
        super(_bindingComponent, _root, _localFieldCount);
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.youzanBrowser = youzanBrowser;
    }
}
