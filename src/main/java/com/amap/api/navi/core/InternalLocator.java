/*
 * Wraps an AMapLocationClient so navigation code can start, stop and tune positioning and receive
 * fixes through a single o callback. The constructor registers this object as the client's
 * listener and prepares a high-accuracy option with offset on and address lookup off. Interval and
 * cache changes write into that one shared option and re-apply it to the client. Fixes arrive in
 * onLocationChanged, which keeps the latest GPS-type fix for getAngle and forwards every
 * successful fix to the callback. NMEA sentences take a separate path: a platform
 * OnNmeaMessageListener, registered on the main looper by startNmeaMonitor, passes them to the
 * same callback.
 */
package com.amap.api.navi.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.col._3nsl.hg;
import com.amap.api.col._3nsl.ma;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;

public final class InternalLocator implements AMapLocationListener {
    /**
     * 日志TAG
     */
    private static final String LOG_TAG = "InternalLocation";
    /**
     * 定位sdk的client
     */
    private AMapLocationClient locationClient;
    /**
     * 定位sdk的option
     */
    private AMapLocationClientOption clientOption;
    /**
     * 之前的GPS定位点信息
     */
    private AMapLocation lastLocation = null;
    /**
     * 定位结果回调接口
     */
    private o listener;
    /**
     * 用于监听GPS的NMEA
     */
    private Object nmeaListener;

    private LocationManager locationManager;

    /**
     * 获取Location回调监听
     */
    public static o getListener(InternalLocator locator) {
        // Static so GpsNmeaListener can read the private field; returns null until setListener has
        // been called.
        return locator.listener;
    }

    /**
     * 设置Location回调监听
     */
    public final void setListener(o listener) {
        this.listener = listener;
    }

    /**
     * If creating the client throws, the error is logged and locationClient stays null, which
     * turns every later client method here into a no-op; the option and NMEA listener are still
     * built.
     */
    public InternalLocator(Context context) {
        try {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
        } catch (Throwable throwable) {
            d.b(LOG_TAG + " init ## Throwable getError : " + ma.a(throwable));
            throwable.printStackTrace();
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 初始化定位参数
        clientOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        clientOption.setNeedAddress(false);
        // 设置是否启用偏移
        clientOption.setOffset(true);

        log(LOG_TAG + " init Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);

        // Built here but only registered by startNmeaMonitor; it reads the listener field on each
        // message, so a callback set later is still used, and it passes timestamp before message,
        // the reverse of the order it receives them.
        nmeaListener = new OnNmeaMessageListener() {
            @Override
            public final void onNmeaMessage(String message, long timestamp) {
                if (listener != null) {
                    listener.a(timestamp, message);
                }
            }
        };
    }

    /**
     * 获取最新定位点的位置信息
     *
     * @return 定位点坐标
     */
    public final AMapLocation getLastLocation() {
        // Asks the client for its last known fix rather than lastLocation, so the result may be a
        // non-GPS fix; null when the client could not be created.
        if (null != locationClient) {
            return locationClient.getLastKnownLocation();
        }
        return null;
    }

    /**
     * 启动定位 采样间隔1000
     *
     */
    public final void startDefault() {
        startLocating(1000L);
    }

    /**
     * 启动定位
     *
     * @param timeInterval 时间间隔(毫秒)
     */
    @TargetApi(Build.VERSION_CODES.N)
    public final void startLocating(long timeInterval) {
        if (null != locationClient) {
            log("action:startLocation ## time=" + timeInterval);

            // The interval is stored in the shared option, so it must be re-applied through
            // setLocationOption before startLocation for the new rate to hold; startDefault, for
            // example, passes 1000 ms.
            clientOption.setInterval(timeInterval);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public final void stopLocating() {
        if (null != locationClient) {
            log("action:stopLocation");

            locationClient.stopLocation();
        }
    }

    public final void startNmeaMonitor() {
        try {
            int VERSION_SDK = Build.VERSION.SDK_INT;
            if (locationManager != null) {
                log("startNmeaMonitor ## Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + VERSION_SDK);
                // Messages are delivered on the main thread through a Handler on the main looper;
                // any Throwable raised here is logged and swallowed, so the caller is never told
                // that registration failed.
                locationManager.addNmeaListener((OnNmeaMessageListener) nmeaListener, new Handler(Looper.getMainLooper()));
            }
        } catch (Throwable throwable) {
            d.b(LOG_TAG + " startNmeaMonitor ## Throwable getError : " + ma.a(throwable));
            throwable.printStackTrace();
        }
    }

    public final void stopNmeaMonitor() {
        try {
            int VERSION_SDK = Build.VERSION.SDK_INT;
            if (locationManager != null) {
                log("stopNmeaMonitor ## Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + VERSION_SDK);
                // Removes the same instance that startNmeaMonitor added; failures are logged and
                // swallowed the same way.
                locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaListener);
            }
        } catch (Throwable throwable) {
            d.b(LOG_TAG + " stopNmeaMonitor ## Throwable getError : " + ma.a(throwable));
            throwable.printStackTrace();
        }
    }

    /**
     * 设置是否开启缓存模式
     */
    public final void setCacheEnabled(boolean isEnabled) {
        if (null != locationClient) {
            log("action:setLocationCacheEnable ## enable=" + isEnabled);

            // Same pattern as startLocating: change the shared option, then re-apply it to the
            // client.
            clientOption.setLocationCacheEnable(isEnabled);
            locationClient.setLocationOption(clientOption);
        }
    }

    /**
     * 销毁定位client
     */
    public final void destroy() {
        if (null != locationClient) {
            log("action:onDestroy");

            // Unregistering before onDestroy keeps further fixes from reaching onLocationChanged.
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
    }

    /**
     * Returns the stored GPS fix's bearing only when such a fix exists and hg.a on the given point
     * and that fix yields less than 50; in every other case it returns 0.1111f, which a caller can
     * test for.
     */
    public final float getAngle(double lat, double lng) {
        if (lastLocation == null) {
            log("action:getAngle ## lastLocation is null");
            return 0.1111f;
        } else {
            log("action:getAngle ## lastLocation is not null , latitude=" + lat + " , longitude=" + lng);
        }
        if (hg.a(new NaviLatLng(lat, lng), new NaviLatLng(lastLocation.getLatitude(), lastLocation.getLongitude())) < 50) {
            return lastLocation.getBearing();
        }
        return 0.1111f;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix is logged and otherwise ignored.
        if (null == aMapLocation) {
            log("action:onLocationChanged ## aMapLocation is null");

            return;
        }
        String message = "";
        // 定位成功回调信息，设置相关消息
        if (aMapLocation.getErrorCode() == 0) {
            // 回调信息于定位结果
            log("onLocationChanged ## latitude=" + aMapLocation.getLatitude() + " , longitude=" + aMapLocation.getLongitude());

            l.a(aMapLocation.getAltitude());
            aMapLocation.toString();

            // Only GPS-type fixes replace lastLocation, so getAngle never works from a network
            // fix, while the callback below still gets every successful fix of any type.
            if (aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                lastLocation = aMapLocation;
            }
            if (listener != null) {
                listener.a(aMapLocation);
            }
        } else {
            // A failed fix, meaning any nonzero error code, is only logged: it is not forwarded
            // and leaves lastLocation unchanged.
            message = "onLocationChanged 定位失败, " + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();

            log("action:onLocationChanged ## " + message);
        }
    }

    private static void log(String message) {
        d.b(LOG_TAG, message);
    }
}
