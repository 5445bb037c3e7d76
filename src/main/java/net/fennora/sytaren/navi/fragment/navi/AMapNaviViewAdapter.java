package net.fennora.sytaren.navi.fragment.navi;

import com.amap.api.navi.AMapNaviViewListener;

/**
 * AMapNaviViewListener for subclasses that react to a few of its events: every event is ignored
 * unless overridden, and back is not consumed.
 */
public abstract class AMapNaviViewAdapter implements AMapNaviViewListener {

    @Override
    public void onNaviSetting() {
        // not handled unless overridden
    }

    @Override
    public void onNaviCancel() {
        // not handled unless overridden
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int mode) {
        // not handled unless overridden
    }

    @Override
    public void onNaviTurnClick() {
        // not handled unless overridden
    }

    @Override
    public void onNextRoadClick() {
        // not handled unless overridden
    }

    @Override
    public void onScanViewButtonClick() {
        // not handled unless overridden
    }

    @Override
    public void onLockMap(boolean isLock) {
        // not handled unless overridden
    }

    @Override
    public void onNaviViewLoaded() {
        // not handled unless overridden
    }

    @Override
    public void onMapTypeChanged(int type) {
        // not handled unless overridden
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
        // not handled unless overridden
    }
}
