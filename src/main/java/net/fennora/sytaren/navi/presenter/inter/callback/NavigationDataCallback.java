/*
 * Base listener for navigation data events in which every method is an empty no-op, so a subclass
 * overrides only the events it needs. Events cover navigation start and finish, route and location
 * updates, cameras, service areas, GPS and lock state, settings, crossings, lane guidance and
 * parallel roads.
 */
package net.fennora.sytaren.navi.presenter.inter.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapServiceAreaInfo;

import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;

public class NavigationDataCallback {

    public void onNavigationStart(@Nullable NavigationPathData pathData) {

    }

    /**
     * aData may be null; when present it carries the order id, address and endpoints of the trip.
     */
    public void onNavigationFinish(@Nullable AgainNavigationData aData) {

    }

    public void onTrafficStatusUpdate(NavigationPathData pathData, @NonNull NavigationInfo navigationInfo) {

    }

    public void onUpdateIntervalCameraInfo(AMapNaviCameraInfo aMapCameraInfo, AMapNaviCameraInfo aMapNextCameraInfo, int currentDistance) {
        
    }

    public void onUpdateCamera(@Nullable AMapNaviCameraInfo[] aMapCameraInfo) {
        
    }

    public void onNaviInfoUpdate(NavigationPathData pathData, AMapNaviLocation location, @NonNull NavigationInfo navigationInfo) {

    }

    public void onUpdateCarModel(int modelType) {

    }

    public void onUpdateSpeed(float speed) {

    }

    public void noNavigation() {

    }

    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    public void onNavigationComplete(NavigationCompleteData completeData) {

    }

    public void onUpdateSatellites(int currentSatellites) {

    }

    public void onUpdateLockStatus() {

    }

    public void onGpsOpen() {

    }

    public void onGpsClose() {

    }

    public void onUpdateNaviSetting(@NonNull NavigationSetting navigationSetting) {

    }

    public void onUpdateLogoPosition() {

    }

    /**
     * Returns null unless overridden, so callers must handle a missing map.
     */
    @Nullable
    public AMap getVisibleNaviPageAMap() {
        return null;
    }

    public void onShowCross(@Nullable AMapNaviCross cross) {

    }

    public void onHideCross() {

    }

    /**
     * Takes a single lane info, unlike the array-based onShowLaneInfo overload of
     * INaviDataManager.
     */
    public void onShowLaneInfo(@Nullable AMapLaneInfo laneInfo) {

    }

    public void onHideLaneInfo() {

    }

    public void onUpdatePathStrategy(PathStrategy pathStrategy) {

    }

    /**
     * Receives a ready bitmap of the model crossing; the deprecated overload below takes the raw
     * AMapModelCross instead.
     */
    public void onShowModelCross(Bitmap bitmap) {

    }

    public void onHideModelCross() {

    }

    public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {

    }

    /**
     * Deprecated overload taking the raw, nullable model-cross object; the default does nothing.
     */
    @Deprecated
    public void onShowModelCross(@Nullable AMapModelCross aMapModelCross) {

    }


}
