/*
 * Checks Bluetooth LE support, adapter and network state, and stores the single bound device
 * address under "ble_saved_mac" in the private "ble_device_status" preferences. The
 * setDeviceBinding overloads write that key, and getDeviceIsBinding and getAutoConnectMac read it
 * back. A device therefore counts as bound only after setDeviceBinding has been called with enable
 * true and a non-empty address.
 */
package net.fennora.sytaren.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.IDevice;

public class BleUtil {
    /**
     * Returns true only when the context is present, the package manager reports the LE feature,
     * and the Bluetooth system service yields a non-null adapter. If any of these checks fails, it
     * returns false.
     */
    public static boolean supportBle(@Nullable Context context) {
        if (context == null) return false;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return false;
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        final Object bluetoothService = context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothService instanceof BluetoothManager) {
            BluetoothManager bluetoothManager = (BluetoothManager) bluetoothService;
            return bluetoothManager.getAdapter() != null;
        } else {
            return false;
        }
    }
    /**
     * Any exception while reading the default adapter is logged and reported as false, the same as
     * a missing or disabled adapter.
     */
    public static boolean isBluetoothEnabled() {
        final String TAG = "BleUtil";
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            LogHelper.e(TAG, e);
            return false;
        }
    }
    /**
     * TextUtils.equals treats two nulls as equal, so a null address matches when nothing has been
     * saved.
     */
    public static boolean getDeviceIsBinding(@NonNull Context context, String address) {
        SharedPreferences shared = context.getSharedPreferences("ble_device_status",
                Context.MODE_PRIVATE);
        final String mac = shared.getString("ble_saved_mac",null);
        return TextUtils.equals(mac, address);
    }

    /**
     * A null device is passed on as an empty address. That unbinds when enable is false and
     * otherwise only logs an error.
     */
    public static void setDeviceBinding(@NonNull Context context, @Nullable IDevice binding, boolean enable) {
        if (binding != null) {
            setDeviceBinding(context, binding.address, enable);
        } else {
            setDeviceBinding(context, "", enable);
        }
    }

    /**
     * Disabling removes the saved address whatever address is passed. Enabling stores the address
     * only when it is non-empty, so a null or "" address leaves the previous binding unchanged.
     */
    public static void setDeviceBinding(@NonNull Context context, @Nullable String address, boolean enable) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ble_device_status",
                Context.MODE_PRIVATE).edit();
        if (!enable) {
            edit.remove("ble_saved_mac");
        } else if (address!=null&&address.length()>0) {
            edit.putString("ble_saved_mac", address);
        }else{
            LogHelper.e("BleUtil","setDeviceBinding error");
        }
        edit.apply();
    }

    /**
     * Returns an empty string, not null, when nothing has been bound.
     */
    @Nullable
    public static String getAutoConnectMac(@NonNull Context context) {
        SharedPreferences shared = context.getSharedPreferences("ble_device_status",
                Context.MODE_PRIVATE);
        return shared.getString("ble_saved_mac", "");
    }
    /**
     * Returns false when there is no connectivity service or no active network. Otherwise it
     * returns whether that network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
