/*
 * Receives continuous device-sensor fixes from an AMap location client and passes only GPS-type
 * fixes and satellite counts to the listener held by the base class. The base class's handler
 * thread runs start() once a start message is handled. start() may turn on background location
 * with a foreground notification, installs GpsLocationListener and starts one-second updates;
 * stop() and destroy() undo this. The client stays null if its construction failed, so every use
 * is guarded. The callback keeps lowSatelliteCount across calls to hold back low-satellite
 * reports, and getLastLocation2 relies on hasLocation, which notifyLocation sets.
 */
package net.fennora.sytaren.navi.location;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SystemNotifyManager;

public class AMapGpsLocationProvider extends GpsLocationProvider {
    /**
     * Counts successful GPS fixes in a row with fewer than four satellites; any fix with four or
     * more resets it to zero.
     */
    public int lowSatelliteCount = 0;

    public AMapLocationClient locationClient;

    public final AMapLocationListener locationListener;

    public AMapGpsLocationProvider(Context context, IGpsLocationListener listener) {
        super(context, listener);
        try {
            // Construction can throw; the client then stays null and every later method quietly
            // skips it.
            locationClient = new AMapLocationClient(mContext);
        } catch (Exception e) {
            L.e("AMapGpsLocationProvider", e);
        }
        locationListener = new GpsLocationListener();
    }

    @Override
    public final boolean isAvailable() {
        // Always true, so requestStart and requestStop in the base class never send the -1002
        // error for this provider.
        return true;
    }

    @Override
    public final String getTag() {
        return "AMapGpsLocationProvider";
    }

    /**
     * Runs on the base class's handler thread when a start message finds started false;
     * synchronized so two calls never interleave their setup of the shared client.
     */
    @Override
    public synchronized void start() {
        L.d(getTag(), "start()");
        int api = Build.VERSION.SDK_INT;
        if (null != locationClient) {
            // From API 33, posting notifications needs the POST_NOTIFICATIONS runtime permission,
            // so background mode (which needs a foreground notification) is enabled only when it
            // is granted; below 33 it is always tried. If no notification can be built, background
            // mode is skipped but foreground updates still start.
            if (api >= 33) {
                if (PermissionCheck.checkPermissionGrant(Manifest.permission.POST_NOTIFICATIONS)) {
                    Notification foregroundNotification = createForegroundNotification();
                    if (null != foregroundNotification) {
                        locationClient.enableBackgroundLocation(666, foregroundNotification);
                    }
                } else {
                    L.d(getTag(), "skip background location when no permission");
                }
            } else {
                Notification foregroundNotification = createForegroundNotification();
                if (null != foregroundNotification) {
                    locationClient.enableBackgroundLocation(666, foregroundNotification);
                }
            }
        }
        if (null != locationClient) {
            locationClient.setLocationListener(locationListener);
        }
        // Continuous fixes every 1000 ms from device sensors, with caching off so each callback is
        // a fresh fix; mock locations are accepted and address lookup follows the build config.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        locationOption.setOnceLocation(false);
        locationOption.setInterval(1000);
        locationOption.setNeedAddress(BuildConfigBridge.getImpl().locationNeedAddress());
        locationOption.setMockEnable(true);
        locationOption.setHttpTimeOut(8000);
        locationOption.setLocationCacheEnable(false);
        if (null != locationClient) {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void stop() {
        L.d(getTag(), "stop()");
        if (null != locationClient) {
            locationClient.stopLocation();
            // Also leaves the background mode that start() may have enabled.
            locationClient.disableBackgroundLocation(true);
        }
    }

    @Override
    public final void destroy() {
        // super.destroy clears pending messages and quits the handler thread first, so no queued
        // start can run again. stop() is then called directly on the caller's thread, and the
        // client is released last.
        super.destroy();
        stop();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Nullable
    public final Location getLastLocation2() {
        // Returns nothing until at least one GPS fix has gone through notifyLocation; after that
        // it returns the client's last known fix only if its coordinates pass isCoordinateValid,
        // else null.
        if (hasLocation.get() && null != locationClient) {
            AMapLocation lastKnownLocation = locationClient.getLastKnownLocation();
            L.v(getTag(), "getLastLocation() lastKnownLocation: " + lastKnownLocation);
            if (lastKnownLocation != null && GeneralUtil.isCoordinateValid(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) {
                return lastKnownLocation;
            }
        }
        return null;
    }

    public static Notification createForegroundNotification() {
        // Returns null when the notify manager gives no builder, and start() then skips background
        // mode.
        NotificationCompat.Builder builder = SystemNotifyManager.getInstance()
                .createLocationNotification(MainApplication.getInstance().getString(R.string.foreground_notification_location_running));
        return (builder != null) ? builder.build() : null;
    }

    public class GpsLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(@Nullable AMapLocation location) {
            if (location == null) {
                L.d(getTag(), "onLocationChanged() location null");
                return;
            }
            int errorCode = location.getErrorCode();
            // Only successful GPS-type fixes reach the listener; fixes of other types are logged
            // and dropped, so they never change the satellite counter.
            if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                // 定位成功回调信息，设置相关消息
                int locationType = location.getLocationType();
                if (locationType == AMapLocation.LOCATION_TYPE_GPS) {
                    notifyLocation(location);
                } else {
                    L.d(getTag(), "onLocationChanged() locationType: " + locationType);
                    return;
                }
            } else {
                // Error code 14 is passed on as zero satellites without touching
                // lowSatelliteCount; any other error is only logged.
                if (errorCode == 14) {
                    // 通知卫星数0
                    notifySatellites(0);
                    return;
                } else {
                    // 定位失败, 日志打印错误码errorCode
                    L.d(getTag(), "onLocationChanged() errorCode: " + errorCode);
                    return;
                }
            }

            // Example: satellite counts 3, 2, 3 move the counter to 1, 2, 3, and only the third
            // fix reports (count 3). The counter is not reset after a report, so every further low
            // fix reports at once until a fix with four or more resets it and reports its own
            // count.
            int count = location.getSatellites();
            if (count < 4) {
                lowSatelliteCount++;
                if (lowSatelliteCount >= 3) {
                    notifySatellites(count);
                }
            } else {
                lowSatelliteCount = 0;
                notifySatellites(count);
            }
        }
    }
}
