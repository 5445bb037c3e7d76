package net.fennora.sytaren.bridge;

import com.amap.api.navi.model.NaviInfo;

/**
 * Navigation data handed to NaviDataBridgeImpl.
 */
public interface NaviDataBridgeInterface {
    boolean isNaviStart();

    void onNaviUpdate(NaviInfo naviInfo);

    void onNavigationComplete();

    void setFirstNaviStart(boolean isFirstClickNaviStart);
}
