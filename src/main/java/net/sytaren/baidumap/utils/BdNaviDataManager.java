/*
 * Holds one shared set of navigation callback objects and wires them into the navigation SDK for
 * the current trip. registerBdNavi reads the vehicle type from BMapBridge. When it is BIKE, it
 * attaches the bike guidance callback; otherwise it attaches the driving info and view callbacks.
 * unregisterBdNavi repeats the same check to detach them, so the vehicle type must not change
 * between the two calls. The register/unregister pairs for consumers only add to or remove from
 * listener lists inside those callback objects, and the getters pass straight through to them.
 */
package net.sytaren.baidumap.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.inter.BdMpaBikeInfoCallBack;
import net.sytaren.baidumap.inter.BdMpaNaviInfoCallBack;
import net.sytaren.baidumap.inter.BdMpaNaviStatusListener;
import net.sytaren.baidumap.inter.BdMpaNaviViewCallBack;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class BdNaviDataManager {

    private static final String TAG = "BdNaviDataManager";

    /**
     * Each callback is created once in the constructor and reused by every register/unregister
     * cycle, so consumers subscribed here stay attached to the same objects the SDK is given.
     */
    private final BdMpaNaviInfoCallBack naviInfoCallBack;
    private final BdMpaNaviViewCallBack naviViewCallBack;
    private final BdMpaNaviStatusListener bdMpaNaviStatusListener;
    private final BdMpaBikeInfoCallBack bikeInfoCallBack;

    private BdNaviDataManager() {
        this.naviInfoCallBack = new BdMpaNaviInfoCallBack();
        this.naviViewCallBack = new BdMpaNaviViewCallBack();
        this.bdMpaNaviStatusListener = new BdMpaNaviStatusListener();
        this.bikeInfoCallBack = new BdMpaBikeInfoCallBack();
    }

    /**
     * Only passes false to the info callback's theme flag; what that flag governs is decided
     * inside the callback.
     */
    public void updateThemeOnce() {
        L.d(TAG, "updateThemeOnce");
        naviInfoCallBack.setUpdateTheme(false);
    }

    /**
     * The first call triggers the holder's class initialisation and creates the single instance;
     * every later call returns that same object.
     */
    public static BdNaviDataManager get() {
        return BdNaviDataManagerHolder.INSTANCE;
    }


    @NonNull
    public BdMpaNaviStatusListener getNaviStatusListener() {
        return this.bdMpaNaviStatusListener;
    }

    @NonNull
    public BMapBridge.NavigationInfo getNavigationInfo() {
        return naviInfoCallBack.getNavigationInfo();
    }

    @NonNull
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return bikeInfoCallBack.getBikeNaviInfo();
    }

    /**
     * The branch follows the vehicle type at call time. On the driving path, setNaviStart runs on
     * the info callback before it is handed to the route guide manager.
     */
    public void registerBdNavi(Activity activity) {
        L.d(TAG, "registerBdNavi");
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            // Bike mode uses two SDK hooks: the guidance listener takes the activity together with
            // the callback, and the status listener is a separate object obtained from the same
            // callback.
            BikeNavigateHelper.getInstance().setRouteGuidanceListener(activity, bikeInfoCallBack);
            BikeNavigateHelper.getInstance().setBikeNaviStatusListener(bikeInfoCallBack.getIbNaviStatusListener());
        } else {
            naviInfoCallBack.setNaviStart();
            BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(naviInfoCallBack);
            BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(naviViewCallBack);
        }
    }

    /**
     * Any Throwable from the SDK or the callbacks is logged and swallowed, so teardown never
     * propagates a failure to the caller.
     */
    public void unregisterBdNavi() {
        try {
            L.d(TAG, "unregisterBdNavi");
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                BikeNavigateHelper.getInstance().setBikeNaviStatusListener(null);
                BikeNavigateHelper.getInstance().setRouteGuidanceListener(null, bikeInfoCallBack);
            } else {
                // The info callback is released before it is removed from the route guide manager.
                naviInfoCallBack.release();
                BaiduNaviManagerFactory.getRouteGuideManager().removeNaviListener(naviInfoCallBack);
                BaiduNaviManagerFactory.getRouteGuideManager().setNaviViewListener(null);
            }
        } catch (Throwable e) {
            L.e(TAG, e.toString());
        }
    }

    /**
     * Consumer subscriptions only touch the callback's own list, so they can be made before or
     * after registerBdNavi.
     */
    public void registerNaviDataCallBack(BMapBridge.NaviDataInterface inter) {
        naviInfoCallBack.addDataOutputInterface(inter);
    }

    public void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface inter) {
        naviInfoCallBack.removeDataOutputInterface(inter);
    }

    public void registerNaviViewCallBack(BMapBridge.NaviViewInterface inter) {
        naviViewCallBack.addListener(inter);
    }

    public void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface inter) {
        naviViewCallBack.removeListener(inter);
    }

    public void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback l) {
        bdMpaNaviStatusListener.addListener(l);
    }

    public void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback l) {
        bdMpaNaviStatusListener.removeListener(l);
    }

    public void registerBikeDataCallBack(BMapBridge.BikeDataInterface inter) {
        bikeInfoCallBack.addListener(inter);
    }

    public void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface inter) {
        bikeInfoCallBack.removeListener(inter);
    }

    /**
     * The JVM initialises INSTANCE once, on the first access from get(), and class initialisation
     * runs only once even when several threads call get() together.
     */
    public static class BdNaviDataManagerHolder {
        private static final BdNaviDataManager INSTANCE = new BdNaviDataManager();

        private BdNaviDataManagerHolder() {
        }
    }

}
