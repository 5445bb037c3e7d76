/*
 * Records how a navigation session was started and how it was stopped, and relays navigation
 * lifecycle events to registered OnNaviStatusCallback listeners. Start, exit, route-plan exit,
 * protocol refusal and home-click events reach listeners through runnables posted with
 * CBThreadPoolExecutor.runOnMainThread. mNaviStartType and mNaviStopType are shared state.
 * onStartNavi resets the stop type to DEFAULT. stopNavigation stores the requested stop type
 * before quitting the SDK navigator. onNaviExit reports whatever stop type is stored when its
 * runnable runs. For listeners to get the real reason, stopNavigation's runnable has to run before
 * the exit notification.
 */
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * @desc 用于监听百度导航的内部状态
 */
public class BdMpaNaviStatusListener {
    private final String TAG = "BdMpaNaviStatusCallBack";
    /**
     * Holds the listeners added and removed below; every notification in this class is passed to
     * them through ListenerImp.notifyAll.
     */
    private final ListenerImp<BMapBridge.OnNaviStatusCallback> mNaviStatusCallbacks = new ListenerImp<>();
    /**
     * 导航开始类型
     */
    public BMapBridge.StartType mNaviStartType;
    /**
     * 导航退出方式
     */
    public BMapBridge.StopType mNaviStopType;

    /**
     * Both types start as DEFAULT, so the getters return a value even before any navigation has
     * run.
     */
    public BdMpaNaviStatusListener() {
        L.d(TAG, "BdMpaNaviStatusCallBack init");
        //初始化值
        mNaviStartType = BMapBridge.StartType.DEFAULT;
        mNaviStopType = BMapBridge.StopType.DEFAULT;
    }

    public void addListener(BMapBridge.OnNaviStatusCallback callback) {
        L.d(TAG, "addListener callback=" + callback);
        mNaviStatusCallbacks.addListener(callback);
    }

    public void removeListener(BMapBridge.OnNaviStatusCallback callback) {
        L.d(TAG, "removeListener callback=" + callback);
        mNaviStatusCallbacks.removeListener(callback);
    }

    public BMapBridge.StopType getNaviStopType() {
        return mNaviStopType;
    }

    /**
     * Despite the name, this sets the stop type that getNaviStopType returns and that onNaviExit
     * reports.
     */
    public void setNaviExitType(BMapBridge.StopType exitType) {
        mNaviStopType = exitType;
    }

    public BMapBridge.StartType getNaviStartType() {
        return mNaviStartType;
    }

    public void setNaviStartType(BMapBridge.StartType naviStartType) {
        mNaviStartType = naviStartType;
    }

    /**
     * The start type is stored and the stop type is reset inside the main-thread runnable, before
     * listeners run, so a stop reason from an earlier session is not reported for this one.
     */
    public void onStartNavi(BMapBridge.StartType startType) {
        L.d(TAG, "onStartNavi mNaviStartType=" + startType);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            //设置导航开始类型
            setNaviStartType(startType);
            //设置导航结束类型
            setNaviExitType(BMapBridge.StopType.DEFAULT);
            mNaviStatusCallbacks.notifyAll(callback -> callback.onNaviStart(startType));
        });
    }

    /**
     * 导航退出时重置状态并通知监听者
     */
    public void onNaviExit() {
        L.d(TAG, "onNaviExit mNaviExitType=" + mNaviStopType);
        // The bridge status, the navigation and mini-map flags, and foreground location are all
        // updated synchronously on the calling thread; only the listener notification is posted to
        // the main thread.
        EngineBaiduBridge.getImpl().notifyNaviStatus(false);
        SytarenBaiduMapSdk.get().setNavigation(false);
        SytarenBaiduMapSdk.get().setMiniMapResume(false);
        //关闭前台定位
        BdLocationManager.get().disableLocInForeground();
        // The lambda reads mNaviStopType when it runs on the main thread, not when onNaviExit is
        // called.
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(callback -> callback.onNaviExit(
            mNaviStopType)));
    }

    public void onExitRoutePlan() {
        L.d(TAG, "onExitRoutePlan");
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(
            BMapBridge.OnNaviStatusCallback::onExitRoutePlan));
    }

    public void onRefuseProtocol() {
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(
            BMapBridge.OnNaviStatusCallback::onRefuseProtocol));
    }

    public void onHomeClick(int action) {
        L.d(TAG, "onHomeClick");
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(callback -> callback.onHomeClick(
            action)));
    }

    /**
     * When the SDK is not navigating, the call is handled as leaving route planning, and the
     * stored stop type stays unchanged.
     */
    public void stopNavigation(BMapBridge.StopType naviExitType) {
        L.d(TAG, "stopNavigation NaviExitType=" + naviExitType);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (!SytarenBaiduMapSdk.get().isNavigation()) {
                SytarenBaiduMapSdk.get().onExitRoutePlan();
                return;
            }

            // The stop type is stored before the SDK navigator is quit, so the exit event that
            // follows reports this reason.
            setNaviExitType(naviExitType);
            SytarenBaiduMapSdk.get().setNavigation(false);
            //关闭前台定位
            BdLocationManager.get().disableLocInForeground();
            //关闭导航按照电动车和一般车分别调用
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                // The bike vehicle type quits through BikeNavigateHelper; every other vehicle type
                // stops the route guide manager.
                BikeNavigateHelper.getInstance().quit();
            } else {
                BaiduNaviManagerFactory.getRouteGuideManager().stopNavi();
            }
        });
    }
}
