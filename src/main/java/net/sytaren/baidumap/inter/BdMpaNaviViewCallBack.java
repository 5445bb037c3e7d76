/*
 * Adapts the Baidu navigation SDK's IBNaviViewListener to the app's BMapBridge.NaviViewInterface
 * listeners. Each overridden callback logs the event and forwards it to the listeners held in
 * interfaces. Boolean, zoom-level and coordinate arguments are passed on unchanged.
 * onBottomBarClick is the only callback that converts its argument, turning the SDK Action enum
 * into an int. Unlike BdMpaNaviStatusListener, no callback here switches to the main thread, so
 * listeners run on whatever thread the SDK uses.
 */
package net.sytaren.baidumap.inter;

import com.baidu.navisdk.adapter.IBNaviViewListener;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class BdMpaNaviViewCallBack extends IBNaviViewListener {
    private final String TAG = "BdMpaNaviViewCallBack";
    /**
     * Holds the navigation view listeners; addListener and removeListener change this set, and
     * each SDK callback notifies it.
     */
    private final ListenerImp<BMapBridge.NaviViewInterface> interfaces = new ListenerImp<>();

    public void addListener(BMapBridge.NaviViewInterface listener) {
        interfaces.addListener(listener);
    }

    public void removeListener(BMapBridge.NaviViewInterface listener) {
        interfaces.removeListener(listener);
    }

    public BdMpaNaviViewCallBack() {
        L.d(TAG, "BdMpaNaviViewCallBack init");
    }

    @Override
    public void onMainInfoPanCLick() {
        L.d(TAG, "onMainInfoPanCLick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onMainInfoPanCLick);
    }

    @Override
    public void onNaviTurnClick() {
        L.d(TAG, "onNaviTurnClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onNaviTurnClick);
    }

    @Override
    public void onFullViewButtonClick(boolean isFull) {
        L.d(TAG, "onFullViewButtonClick isFull=" + isFull);
        interfaces.notifyAll(callback -> callback.onFullViewButtonClick(isFull));
    }

    @Override
    public void onFullViewWindowClick(boolean show) {
        L.d(TAG, "onFullViewWindowClick show=" + show);
        interfaces.notifyAll(callback -> callback.onFullViewWindowClick(show));
    }

    @Override
    public void onNaviBackClick() {
        L.d(TAG, "onNaviBackClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onNaviBackClick);
    }

    @Override
    public void onBottomBarClick(Action action) {
        L.d(TAG, "onBottomBarClick action=" + action);
        // Action.ContinueNavi maps to 0 and any other action maps to 1, so listeners only need to
        // tell continue apart from everything else.
        interfaces.notifyAll(callback -> callback.onBottomBarClick(action == Action.ContinueNavi
                                                                   ? 0 : 1));
    }

    @Override
    public void onNaviSettingClick() {
        L.d(TAG, "onNaviSettingClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onNaviSettingClick);
    }

    @Override
    public void onRefreshBtnClick() {
        L.d(TAG, "onRefreshBtnClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onRefreshBtnClick);
    }

    @Override
    public void onZoomLevelChange(int level) {
        L.d(TAG, "onZoomLevelChange level=" + level);
        interfaces.notifyAll(callback -> callback.onZoomLevelChange(level));
    }

    @Override
    public void onMapClicked(double v, double v1) {
        // The two doubles are logged as x and y and forwarded in the same order.
        L.d(TAG, "onMapClicked x=" + v + " y=" + v1);
        interfaces.notifyAll(callback -> callback.onMapClicked(v, v1));
    }

    @Override
    public void onMapMoved() {
        L.d(TAG, "onMapMoved");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onMapMoved);
    }

    @Override
    public void onFloatViewClicked() {
        L.d(TAG, "onFloatViewClicked");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onFloatViewClicked);
    }
}
