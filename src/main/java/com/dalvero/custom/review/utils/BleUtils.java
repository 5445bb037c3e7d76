/*
 * Bluetooth helpers that check whether Bluetooth is usable, report CabinetBleManager's connection
 * state, and find or remove bonds by MAC address. Bond lookups read the default adapter's bonded
 * set. On Android 12 and later they first require the BLUETOOTH_CONNECT permission. Removal goes
 * through unpairDevice, which calls the device's removeBond method by reflection.
 */
package com.dalvero.custom.review.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.CabinetBleManager;

import java.lang.reflect.Method;
import java.util.Set;

public abstract class BleUtils {

    /**
     * Support is checked before enabled state, so a device without Bluetooth gets only the
     * not-supported toast.
     */
    public static boolean checkBle() {

        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("手机不支持蓝牙");
            return false;
        } else if (!BleManager.getInstance().isBlueEnable()) {
            ToastUtils.showShort("请打开手机蓝牙");
            return false;
        }

        return true;
    }

    /**
     * 手机 是否还在连接着柜机
     */
    public static boolean isCabinetConnect() {
        return CabinetBleManager.getInstance().isConnected();
    }

    public static void removeBoundDevice(Context context, String macAddress) {
        // An empty or null address returns at once, without touching the adapter.
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        BluetoothDevice remoteDevice = null;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    for (BluetoothDevice bondedDevice : bluetoothAdapter.getBondedDevices()) {
                        // The match is an exact, case-sensitive string comparison; if several
                        // bonded devices matched, the last one would be kept.
                        if (bondedDevice.getAddress().equals(macAddress)) {
                            remoteDevice = bondedDevice;
                        }
                    }
                    // Called even when nothing matched; unpairDevice returns on null.
                    unpairDevice(remoteDevice);
                } else {
                    // Without the permission nothing is unbonded, and the user is only told by
                    // toast.
                    ToastUtils.showShort("请打开蓝牙的相关的权限");
                }
            } else {
                for (BluetoothDevice bondedDevice : bluetoothAdapter.getBondedDevices()) {
                    if (bondedDevice.getAddress().equals(macAddress)) {
                        remoteDevice = bondedDevice;
                    }
                }
                unpairDevice(remoteDevice);
            }
        }
    }

    public static void unpairDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        try {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up and
            // invoked reflectively. Any failure, including a missing method, is only logged.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("BleUtils", "removeBond failed", e);
        }
    }

    /**
     * Returns true when any bonded device's address equals BleConstant.MAC. It returns false with
     * no toast when there is no adapter, when the bonded set is null or empty, or when the connect
     * permission is missing on Android 12+.
     */
    public static boolean isBound(Context context) {
        boolean isBound = false;
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (null != ba) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    Set<BluetoothDevice> devices = ba.getBondedDevices();
                    if (devices == null || devices.isEmpty()) {
                    } else {
                        for (BluetoothDevice device : devices) {
                            String address = device.getAddress();
                            if (address.equals(BleConstant.MAC)) {
                                isBound = true;
                            }
                        }
                    }
                }
            } else {
                Set<BluetoothDevice> devices = ba.getBondedDevices();
                if (devices == null || devices.isEmpty()) {
                } else {
                    for (BluetoothDevice device : devices) {
                        String address = device.getAddress();
                        if (address.equals(BleConstant.MAC)) {
                            isBound = true;
                        }
                    }
                }
            }
        }
        return isBound;
    }
}
