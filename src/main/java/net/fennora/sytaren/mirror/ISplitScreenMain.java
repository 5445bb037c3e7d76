/*
 * Callback contract for receiving navigation updates: route info, speed, satellite count,
 * navigation start and finish, lane display and hiding, and speed and interval camera data from
 * the AMap navigation model.
 */
package net.fennora.sytaren.mirror;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;

import net.fennora.sytaren.navi.presenter.NavigationInfo;

public interface ISplitScreenMain {
    void onNaviInfoUpdate(NavigationInfo info);

    void onUpdateSpeed(float speed);

    void onUpdateSatellites(int satellitesCount);

    void onNavigationStart();

    void onNavigationFinish();

    void onShowLaneInfo(AMapLaneInfo aMapLaneInfo);

    void onHideLaneInfo();

    void onUpdateSpeedCamera(AMapNaviCameraInfo[] aMapNaviCameraInfos);

    void onUpdateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i);
}
