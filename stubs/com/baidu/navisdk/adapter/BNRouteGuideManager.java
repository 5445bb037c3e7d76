// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNRouteGuideManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

/**
 * Guidance needs the engine and a route, and neither is there: the guide page onCreate gives is the navigation map
 * alone (an empty map area, see BNMapManager), with no guidance panel, and no guidance callback is made.
 */
final class BNRouteGuideManager implements IBNRouteGuideManager {
    private IBNaviListener naviListener;
    private IBNaviViewListener naviViewListener;
    private int preference;

    @Override
    public View onCreate(Activity activity, BNGuideConfig config) {
        FrameLayout page = new FrameLayout(activity);
        BaiduNaviManagerFactory.getMapManager().attach(page);
        return page;
    }

    @Override public void onStart() { }
    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onStop() { }

    @Override
    public void onDestroy(boolean isQuit) {
        naviListener = null;
        naviViewListener = null;
    }

    @Override public void onConfigurationChanged(Configuration configuration) { }

    @Override
    public void setNaviListener(IBNaviListener listener) {
        naviListener = listener;
    }

    @Override
    public void removeNaviListener(IBNaviListener listener) {
        if (naviListener == listener) {
            naviListener = null;
        }
    }

    @Override
    public void setNaviViewListener(IBNaviViewListener listener) {
        naviViewListener = listener;
    }

    @Override
    public void stopNavi() {
        naviListener = null;
    }

    @Override public void fullView(boolean show) { }

    @Override
    public void reCalcRouteWithPrefer(int preference) {
        this.preference = preference;
    }

    @Override public void changeRouteByMainSideBridge(int type, Bundle extInfo) { }

    /** 0: not on a main road, side road or bridge (there is no guidance). */
    @Override
    public int getMainSideBridgeType() {
        return 0;
    }
}
