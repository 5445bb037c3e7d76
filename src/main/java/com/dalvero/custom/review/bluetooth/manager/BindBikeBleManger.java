/*
 * Keeps one shared manager for the bound device's Bluetooth link, plus a static Packet created on
 * the first getInstance call. It names the notify and write characteristics by UUID. It tears the
 * connection down by removing their callbacks, disconnecting and then clearing the stored device.
 * Two handlers post work to the main thread.
 */
package com.dalvero.custom.review.bluetooth.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.dalvero.custom.review.bluetooth.common.BindBikeBleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.Packet;

/**
 * 绑定车辆的蓝牙管理类
 */
public class BindBikeBleManger {
    //使用static去存储
    public static Packet packet;

    /**
     * Notify and write characteristics whose callbacks disconnectBle removes.
     */
    public static String UUID_CHARACTERISTIC_NOTIFY = "0000adb1-0000-1000-8000-00805f9b34fb";
    public static String UUID_CHARACTERISTIC_WRITE = "0000adb2-0000-1000-8000-00805f9b34fb";
    public BluetoothFunctionEnum functionEnum = null;
    public String sendData = ""; // 向蓝牙发送的数据
    /**
     * Both handlers run posted work on the main looper's thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler sendHandler = new Handler(Looper.getMainLooper());


    /**
     * The holder class is initialised on first access, so the JVM creates the instance lazily and
     * once; the Packet check is a separate lazy step.
     */
    public static BindBikeBleManger getInstance() {
        if (packet == null) {
            packet = new Packet();
        }
        return MInstanceHolder.mInstance;
    }

    public abstract static class MInstanceHolder {
        public static final BindBikeBleManger mInstance = new BindBikeBleManger();
    }

    public void disconnectBle() {
        // Reset before the null check, so isConnected reports false even when no device is stored.
        BindBikeBleConstant.connectStatus = 0;
        if (BindBikeBleConstant.myBleDevice == null) {
            return;
        }
        if (!TextUtils.isEmpty(BindBikeBleManger.UUID_CHARACTERISTIC_WRITE))
            BleManager.getInstance().removeWriteCallback(BindBikeBleConstant.myBleDevice, BindBikeBleManger.UUID_CHARACTERISTIC_WRITE);
        if (!TextUtils.isEmpty(BindBikeBleManger.UUID_CHARACTERISTIC_NOTIFY))
            BleManager.getInstance().removeNotifyCallback(BindBikeBleConstant.myBleDevice, BindBikeBleManger.UUID_CHARACTERISTIC_NOTIFY);
        // Callbacks are removed before the disconnect request, and the stored device is cleared
        // only after BleManager has been asked to disconnect it.
        BleManager.getInstance().disconnect(BindBikeBleConstant.myBleDevice);
        BindBikeBleConstant.myBleDevice = null;
    }

    public void resetFunctionName() {
        // Leaves no function selected until one is assigned again.
        functionEnum = null;
    }
}
