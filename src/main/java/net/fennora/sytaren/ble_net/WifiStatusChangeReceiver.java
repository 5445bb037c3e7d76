/*
 * Turns Wi-Fi state-change broadcasts into one boolean callback: enabled gives true and disabled
 * gives false. Transitional states, and a missing extra read as 0, reach neither case and are
 * dropped.
 */
package net.fennora.sytaren.ble_net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import net.fennora.sytaren.utils.L;

public class WifiStatusChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "WifiStatusChangeReceiver";
    /**
     * May be null, in which case broadcasts are only logged.
     */
    public WlanStateListener listener;

    public WifiStatusChangeReceiver(WlanStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

        L.d(TAG, "onReceive state == " + state);

        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                if (listener != null) {
                    listener.onStatusChange(true);
                }
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                if (listener != null) {
                    listener.onStatusChange(false);
                }
                break;
            default:
                break;
        }

    }

    public interface WlanStateListener {
        public void onStatusChange(boolean open);
    }
}
