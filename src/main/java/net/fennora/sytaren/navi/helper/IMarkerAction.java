package net.fennora.sytaren.navi.helper;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviLocation;

/**
 * The page whose map the talkie member markers are drawn on.
 */
public interface IMarkerAction {

    /**
     * Type of the current map page (BaseMapDriver.DRIVER_*).
     */
    int getCurrentDriverType();

    @Nullable
    AMapNaviLocation getCurrentLocation();

    /**
     * Called right before the camera moves to show every member.
     */
    void onPreSeeAll();

    void onZoomInFinish(float zoomLevel);
}
