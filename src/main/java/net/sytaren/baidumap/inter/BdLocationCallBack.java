/*
 * Optional callbacks for location changes and start or stop status, each with an empty default,
 * plus two shared constants.
 */
package net.sytaren.baidumap.inter;

import net.sytaren.baidumap.model.CommonLocationData;

public interface BdLocationCallBack {
    int LOCATION_DELAY_TIME = 800;
    float LOCATION_DISTANCE = 5;

    default void onLocationChange(double lon, double lat, String highText) {

    }

    default void onLocationStatus(boolean isStart) {

    }

    default void onLocationChange2(CommonLocationData commonLocationData) {

    }
}
