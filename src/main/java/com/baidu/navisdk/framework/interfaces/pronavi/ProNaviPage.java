/*
 * Abstract base for the ProNavi page. It declares the page lifecycle callbacks, from creating the
 * view through start, resume, pause, stop and destroy plus configuration changes. It also exposes
 * the multi-navigation provider, the page state, load and visibility queries, back-press handling
 * and binding to an owner.
 */
package com.baidu.navisdk.framework.interfaces.pronavi;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import com.baidu.navisdk.framework.interfaces.BaseInterface;
import com.baidu.navisdk.framework.interfaces.PageLifecycleInterface;

public abstract class ProNaviPage implements PageLifecycleInterface, BaseInterface {

    abstract public MultiNaviProvider getMultiNavi();

    abstract public ProNaviPageState getPageState();

    abstract public boolean isLoaded();

    /**
     * 创建页面view
     */
    @Override
    abstract public View createView(Activity activity, Bundle savedInstanceState, View container);

    @Override
    abstract public void onStart();
    @Override
    abstract public void onResume();
    @Override
    abstract public void onPause();

    @Override
    abstract public void onStop();

    @Override
    abstract public void onDestroy();

    @Override
    abstract public void onConfigurationChanged(Configuration newConfig);

    /**
     * Returns whether the page handled the back press.
     */
    abstract public boolean onBackPressed();

    /**
     * Hands the page a ViewModelStore and LifecycleOwner to bind to.
     */
    abstract public void bindLifecycle(ViewModelStore viewModelStore, LifecycleOwner owner);


    abstract public boolean isFullscreen();

    abstract public boolean isPageVisible();

    abstract public void show();
}
