/*
 * Process-wide static state for a cabinet connection: the same fields as the binding variant, plus
 * a cabinet type.
 */
package com.dalvero.custom.review.bluetooth.common;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;

public abstract class CabinetConstant {
    //记录连接设备
    public static BleDevice myBleDevice;
    //记录用户ID
    public static String userId = "";
    //记录连接的MAC/SN
    public static String MAC = "";
    //记录设备连接状态
    public static int connectStatus;

    public static BluetoothGatt bluetoothGatt;

    public static boolean isShare = false;

    /**
     * -1 means no cabinet type has been set.
     */
    public static int cabinetType = -1;
}
