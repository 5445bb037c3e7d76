package net.fennora.sytaren.common.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

/**
 * Whether this phone can make a Wi-Fi Direct link to the car now, whether it has 5 GHz Wi-Fi, and whether the
 * "no 5 GHz" notice was shown already.
 */
public class WifiDirectUtil {
    private static volatile boolean checkState;

    private WifiDirectUtil() {
    }

    /**
     * The phone has Wi-Fi Direct and Wi-Fi is on.
     */
    public static boolean isEnable() {
        Context context = MainApplication.getInstance();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static boolean support5G() {
        WifiManager wifiManager = (WifiManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.is5GHzBandSupported();
    }

    public static boolean getCheckState() {
        return checkState;
    }

    public static void setCheckState(boolean state) {
        checkState = state;
    }
}
