/*
 * Turns Wi-Fi state broadcasts into an on/off callback: onReceive reads the state extra and passes
 * only the enabled and disabled states to the WlanStateListener given at construction.
 */
package net.fennora.sytaren.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import net.fennora.sytaren.utils.L;

public class WifiStatusChangeReceiver extends BroadcastReceiver {

    public WlanStateListener listener;

    public WifiStatusChangeReceiver(WlanStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which WifiManager defines as WIFI_STATE_DISABLING, so it falls
        // through the switch like the other transitional states and no callback fires.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        L.d("WifiStatusChangeReceiver", "onReceive state == " + state);
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                // wifi 打开
                if (listener != null) listener.onStatusChange(true);
                break;

            case WifiManager.WIFI_STATE_DISABLED:
                // wifi 关闭
                if (listener != null) listener.onStatusChange(false);
                break;
        }
    }

    public interface WlanStateListener {
        void onStatusChange(boolean isOpen);
    }
}
