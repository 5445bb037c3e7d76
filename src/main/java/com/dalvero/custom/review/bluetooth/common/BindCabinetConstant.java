/*
 * Process-wide static fields for a cabinet binding session; any class may read or overwrite them
 * directly.
 */
package com.dalvero.custom.review.bluetooth.common;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;

public abstract class BindCabinetConstant {
    //记录连接设备
    public static BleDevice myBleDevice;
    //记录用户ID
    public static String userId = "";
    //记录连接的MAC/SN
    public static String MAC = "";
    //记录设备连接状态
    public static int connectStatus;

    /**
     * GATT handle kept beside the library BleDevice.
     */
    public static BluetoothGatt bluetoothGatt;

    public static boolean isShare = false;
}
