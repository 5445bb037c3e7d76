// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.BikeNavigateHelper), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.model.BikeRouteResult;
import com.baidu.mapapi.bikenavi.model.MultiRouteDisplayOption;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.common.auth.BWAuthManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.tts.WNTTSManager;

import java.util.List;

/**
 * Bike navigation. There is no navigation engine: initNaviEngine answers engineInitFail, route
 * planning answers onRoutePlanFail / onNaviCalcRouteFail, there are no planned routes and no
 * navigation page (onCreate gives null). All answers come on the main thread, as the SDK's do.
 */
public class BikeNavigateHelper {
    public enum NaviMode { RealNavi, FakeNavi }

    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BWAuthManager authManager = new BWAuthManager();
    private IBNaviStatusListener naviStatusListener;
    private IBRouteGuidanceListener routeGuidanceListener;
    private BikeNaviDisplayOption displayOption;
    private WNTTSManager.IWNOuterTTSPlayerCallback ttsCallback;
    private WNTTSManager.IOnTTSPlayStateChangedListener ttsStateListener;
    private boolean browseStatus;
    private int simulateNaviSpeed;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public BWAuthManager getAuthManager() {
        return authManager;
    }

    public boolean isInitEngine() {
        return false;
    }

    public void initNaviEngine(Context context, IBEngineInitListener listener) {
        if (listener != null) {
            main.post(listener::engineInitFail);
        }
    }

    public void unInitNaviEngine() {
        naviStatusListener = null;
        routeGuidanceListener = null;
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        if (listener != null) {
            main.post(() -> listener.onRoutePlanFail(BikeRoutePlanError.ENGINE_INIT_FAIL));
        }
    }

    public void naviCalcRoute(int routeIndex, IBNaviCalcRouteListener listener) {
        if (listener != null) {
            main.post(() -> listener.onNaviCalcRouteFail(BikeRoutePlanError.ENGINE_INIT_FAIL));
        }
    }

    /** No route was planned. */
    public List<BikeRouteResult> getBikePlanRoute() {
        return null;
    }

    /** No route was planned, so nothing is drawn. */
    public List<Polyline> displayRoutePlanResult(MapView mapView, MultiRouteDisplayOption option) {
        return null;
    }

    public List<Polyline> displayRoutePlanResult(MapView mapView, int index, Rect margin, MultiRouteDisplayOption option) {
        return null;
    }

    public View onCreate(Activity activity) {
        return null;
    }

    /** No navigation page, so no navigation map. */
    public MapView getNaviMap() {
        return null;
    }

    public boolean startBikeNavi(Activity activity, NaviMode mode) {
        return false;
    }

    public void setBikeNaviDisplayOption(BikeNaviDisplayOption option) {
        displayOption = option;
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
        naviStatusListener = listener;
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
        routeGuidanceListener = listener;
    }

    public void setBrowseStatus(boolean browse) {
        browseStatus = browse;
    }

    public void setSimulateNaviSpeed(int speed) {
        simulateNaviSpeed = speed;
    }

    public void setCarPosOffset(long x, long y, int type) {
    }

    public void initTTS(WNTTSManager.IWNOuterTTSPlayerCallback callback) {
        ttsCallback = callback;
    }

    public void setOnTTSStateChangedListener(WNTTSManager.IOnTTSPlayStateChangedListener listener) {
        ttsStateListener = listener;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
        naviStatusListener = null;
        routeGuidanceListener = null;
    }
}
