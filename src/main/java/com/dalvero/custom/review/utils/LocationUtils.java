package com.dalvero.custom.review.utils;

import android.content.Context;
import android.location.LocationManager;

import com.dalvero.custom.BaseApplication;

/**
 * 定位开关
 */
public abstract class LocationUtils {

    private static LocationManager getLocationManager() {
        return (LocationManager) BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGpsEnabled() {
        LocationManager lm = getLocationManager();
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 定位是否可用（GPS 或网络定位任一打开）
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = getLocationManager();
        return lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }
}
