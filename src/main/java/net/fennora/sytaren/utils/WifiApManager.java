/*
 * Maps the device's Wi-Fi state to one of five int codes for statistics: an open hotspot yields
 * WIFI_CONNECTED_AP, otherwise the code comes from WifiUtls.getConnectedWifiFrenquenfy. The
 * WifiAPState annotation lets lint restrict return values to the listed constants.
 */
package net.fennora.sytaren.utils;

import android.content.Context;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WifiApManager {

    /**
     * Source-only IntDef, checked by lint at build time and not kept at run time.
     */
    @IntDef({WIFI_CONNECTED_24G, WIFI_CONNECTED_5G, WIFI_CONNECTED_OTHER,WIFI_CONNECTED_AP, WIFI_NOT_CONNECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WifiAPState {}
    public static final int WIFI_CONNECTED_24G = 0;
    public static final int WIFI_CONNECTED_5G = 1;
    public static final int WIFI_CONNECTED_OTHER = 2;
    public static final int WIFI_CONNECTED_AP = 3;
    /**
     * Negative value keeps "not connected" apart from the connected codes 0 to 3.
     */
    public static final int WIFI_NOT_CONNECTED = -1;
    public static WifiApManager instance;

    public static WifiApManager getInstance(){

        if (instance == null) {
            synchronized (WifiApManager.class) {
                if (instance == null) {
                    instance = new WifiApManager();
                }
            }
        }
        return instance;
    }

    @WifiAPState
    public int getWifiApStateForStat(Context ctx) {
        // Checked first, so an open hotspot is reported as WIFI_CONNECTED_AP without asking for
        // the frequency.
        if (WifiUtls.isWifiApOpen(ctx)) {
            return WIFI_CONNECTED_AP;
        } else {
            return WifiUtls.getConnectedWifiFrenquenfy(ctx);
        }
    }
}
