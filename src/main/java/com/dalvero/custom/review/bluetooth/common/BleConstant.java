/*
 * Process-wide static state for the main BLE connection: the device, MAC, status, GATT handle,
 * service list, and the share and binding flags, plus a separate charger device slot.
 */
package com.dalvero.custom.review.bluetooth.common;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.review.bluetooth.bleDevice.MyBleDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class BleConstant {
    //记录连接设备
    public static BleDevice myBleDevice;
    //记录连接的MAC/SN
    public static String MAC = "";

    //记录设备连接状态
    public static int connectStatus;

    public static BluetoothGatt bluetoothGatt;

    //蓝牙服务列表
    public static List bleServiceBeans = new ArrayList();

    // 分享
    public static boolean isShare = false;

    // 是否正在绑定
    public static boolean isBond = false;

    // 是否已经绑定
    public static boolean isBind = false;

    /**
     * Charger device slot, null until assigned, so callers must check it before use.
     */
    public static MyBleDevice chargerBleDevice = null;
}
