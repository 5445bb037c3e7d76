/*
 * Broadcast receiver that brings the app to the front when a Bluetooth device connects. It does so
 * only if the stored auto-launch setting is on and the device's address matches the one saved
 * under ec_bluetooth_connected_mac_address. Other actions only produce the debug log.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class AutoLaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        L.d("AutoLaunchReceiver", "onReceive action = " + action);
        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Defaults to off, so a missing setting never launches the app.
            boolean islaucnself = SpUtil.getBoolean(context, "is_open_auto_launch_setting", false);
            String log = "ACTION_ACL_CONNECTED islaucnself:";
            LogBoolean.log(log, islaucnself, "AutoLaunchReceiver");
            if (islaucnself) {
                String connectDeviceAddress = SpUtil.getString(context, "ec_bluetooth_connected_mac_address", "");
                // The extra can be absent, and then nothing is launched.
                BluetoothDevice deviceLast = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != deviceLast) {
                    String device1Address1 = deviceLast.getAddress();
                    L.d("AutoLaunchReceiver", "ACTION_ACL_CONNECTED connect bluetooth device mac address:" + device1Address1 + " sp mac address:" + connectDeviceAddress);
                    // The comparison ignores case, so stored and reported addresses match whatever
                    // letter case their hex digits use.
                    if (connectDeviceAddress != null && connectDeviceAddress.equalsIgnoreCase(device1Address1)) {
                        CheckFrontAppUtils.launchSelf(context);
                    }
                }
            }

        }

    }

}
