/*
 * Abstract binding that holds the refresh layout, the nested white toolbar binding and the
 * YouzanBrowser of a web page layout. The constructor assigns each of them once, from views that a
 * subclass extracts.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youzan.androidsdkx5.YouzanBrowser;

public abstract class ActivityYouzanWebBinding extends ViewDataBinding {

    public final SmartRefreshLayout smartRefreshLayout;


    /**
     * A nested binding rather than a view; the subclass passes null when the toolbar view is
     * absent.
     */
    public final ViewToolbarCommonWhiteBinding toolbar;

    public final YouzanBrowser youzanBrowser;

    public ActivityYouzanWebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SmartRefreshLayout smartRefreshLayout
        , ViewToolbarCommonWhiteBinding toolbar
        , YouzanBrowser youzanBrowser
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.youzanBrowser = youzanBrowser;
    }
}
