/*
 * Static helpers that query and toggle the device Wi-Fi radio, tell whether hotspot mode is on,
 * and read the hotspot band and the current link frequency. The hotspot checks use reflection on
 * hidden WifiManager and WifiConfiguration members and fall back to false or -1 when that fails.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WifiUtls {

    public static String TAG = "WifiUtls";

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            return wifi.isWifiEnabled();
        } else {
            return false;
        }
    }

    /**
     * wifi 热点开启状态
     * 通过判断state与反射，得到是否开启热点状态
     */
    @SuppressLint("PrivateApi")
    public static boolean isWifiApOpen(Context context) {
        // Reads the hidden getWifiApState result and compares it with the WIFI_AP_STATE_ENABLED
        // constant, read the same way; any reflection error is logged and treated as closed.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
                int state = (int) method.invoke(wifiManager);
                Field field = wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
                int value = (int) field.get(wifiManager);
                L.d(TAG, "isWifiApOpen->state:" + state + ", value:" + value);
                if (state == value) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * 获取wifi热点的频段
     */
    public static int getWifiFrequencyState(Context context) {
        // Uses the given context directly rather than its application context. Returns the apBand
        // field of the hotspot configuration through reflection, or -1 on any exception, including
        // a null configuration.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = WifiManager.class.getDeclaredMethod("getWifiApConfiguration");
            WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
            Field field = WifiConfiguration.class.getDeclaredField("apBand");
            return field.getInt(config);
        } catch (Exception e) {
            L.e(TAG, e);
            return -1;
        }
    }

    /**
     * 获取当前连接wifi的频率
     */
    public static int getConnectedWifiFrenquenfy(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        // Returns 0 when no manager or connection info is available; otherwise the frequency of
        // the current link in MHz.
        int frequency = 0;
        if (wifiInfo != null) {
            frequency = wifiInfo.getFrequency();
        }
        return frequency;
    }

    public static boolean isWifiConnect(Context context) {
        boolean isConnect = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Uses the deprecated per-type NetworkInfo query; false when no Wi-Fi NetworkInfo is
            // returned.
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                isConnect = wifiInfo.isConnected();
            }
        }
        return isConnect;
    }

    public static boolean isWifiTurnedOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    public static boolean turnOnWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns whether the platform accepted the request, not whether Wi-Fi is on yet.
        return wifiManager.setWifiEnabled(true);
    }

    public static boolean turnOffWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.setWifiEnabled(false);
    }
}
