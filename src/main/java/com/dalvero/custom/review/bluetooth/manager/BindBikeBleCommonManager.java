/*
 * Reports whether the bound device's Bluetooth link is usable and tears it down, reading the
 * shared state in BindBikeBleConstant and handing disconnection to the BindBikeBleManger
 * singleton.
 */
package com.dalvero.custom.review.bluetooth.manager;

import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.review.bluetooth.common.BindBikeBleConstant;
import com.dalvero.custom.review.utils.CoreLogUtils;

/**
 * 绑定车辆蓝牙公共类
 */
public abstract class BindBikeBleCommonManager {
    /**
     * 蓝牙是否连接
     *
     * @return boolean
     */
    public static boolean isConnected() {
        // Logs only when a device is stored, so getMac is never called on null here.
        if (BindBikeBleConstant.myBleDevice != null) {
            Log.e("isConnected", BindBikeBleConstant.myBleDevice.getMac() + "---" + BindBikeBleConstant.MAC + "---" + BleManager.getInstance().isConnected(BindBikeBleConstant.MAC));
        }
        BleDevice myBleDevice = BindBikeBleConstant.myBleDevice;
        // True only if a device is stored, its MAC equals the saved MAC, BleManager reports it
        // connected both by MAC and by device object, and connectStatus is 3.
        return myBleDevice != null && myBleDevice.getMac().equals(BindBikeBleConstant.MAC) && BleManager.getInstance().isConnected(BindBikeBleConstant.myBleDevice.getMac()) && BleManager.getInstance().isConnected(BindBikeBleConstant.myBleDevice) && BindBikeBleConstant.connectStatus == 3;
    }


    public static void disconnectBle() {
        // Logs the state before disconnecting; afterwards isConnected returns false because
        // disconnectBle resets connectStatus to 0.
        CoreLogUtils.logE("disconnectBle", isConnected() + "---");
        BindBikeBleManger.getInstance().disconnectBle();
    }

}
