// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the link to the meter
// (dashboard) over Wi-Fi. The meter engine is not present, so no meter is ever found or connected: a search
// reports that no meter is connected.
package com.jiuchang.jcqxsdk;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MeterServerMgr {

    private String myDevice;
    private boolean connectEnabled;
    private Common_Op_Callback connectCallback;
    private Common_GetList_Callback<MeterServerInfoItem> listCallback;

    /** Whether a meter is connected: never, without the meter engine. */
    public static boolean IsMeterConnected_Static() {
        return false;
    }

    public static boolean IsWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** This phone's Wi-Fi MAC address, which the meter pairs with. */
    public void Set_MyDevice(String wifiMac) {
        myDevice = wifiMac;
    }

    public void EnableConnect(boolean enable) {
        connectEnabled = enable;
    }

    /** Starts looking for meters; the callbacks set afterwards hear that none can be found. */
    public void EnableSearch(boolean enable) {
        if (!enable) {
            return;
        }
        JcqxEngine.MAIN.post(() -> {
            int code = ResultCode.E_MeterIsNotConnected;
            if (connectCallback != null) {
                connectCallback.onFailure(code);
            }
            if (listCallback != null) {
                listCallback.onFailure(code);
            }
        });
    }

    public void Set_ConnectCallback(Common_Op_Callback callback) {
        connectCallback = callback;
    }

    public void Set_Set_ListCallback(Common_GetList_Callback<MeterServerInfoItem> callback) {
        listCallback = callback;
    }
}
