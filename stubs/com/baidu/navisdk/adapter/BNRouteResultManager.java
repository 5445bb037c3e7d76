// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNRouteResultManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;

/** With no planned route there is nothing to select or start: startNavi answers false. */
final class BNRouteResultManager implements IBNRouteResultManager {
    private int selectedRoute;
    private IRouteClickedListener routeClickedListener;
    private IThroughNodeClickedListener throughNodeClickedListener;
    private boolean resumed;

    @Override
    public void onCreate(Context context) {
        selectedRoute = 0;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onDestroy() {
        resumed = false;
        routeClickedListener = null;
        throughNodeClickedListener = null;
    }

    @Override
    public boolean startNavi() {
        return !BaiduNaviManagerFactory.getRoutePlanManager().getRoutePlanInfo().getRouteTabInfos().isEmpty();
    }

    @Override
    public void selectRoute(int index) {
        selectedRoute = index;
    }

    /** Nothing to fit: no route is shown. */
    @Override
    public void fullView() {
    }

    @Override
    public void setRouteClickedListener(IRouteClickedListener listener) {
        routeClickedListener = listener;
    }

    @Override
    public void setOnThroughNodeClickListener(IThroughNodeClickedListener listener) {
        throughNodeClickedListener = listener;
    }
}
