package net.fennora.sytaren.ec.bluetooth;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * There can be several status listeners at once. The event callback is a single slot that each set
 * call replaces.
 */
public interface IBluetoothConnectManager {

    /**
     * Zero means success and every failure has its own negative value. A caller can test for a
     * value below zero to catch any failure, or compare exact codes to get the reason.
     */
    int CHECK_CONNECT_SUCCESS = 0;
    int CHECK_CONNECT_ERROR_NOT_SUPPORT = -1;
    int CHECK_CONNECT_ERROR_EC_CONNECTED = -2;
    int CHECK_CONNECT_ERROR_BLUETOOTH_ADAPTER_NULL = -3;
    int CHECK_CONNECT_ERROR_BLUETOOTH_DISABLE = -4;
    int CHECK_CONNECT_ERROR_PERMISSION_BLUETOOTH_CONNECT = -5;
    int CHECK_CONNECT_ERROR_DEVICE_DISCONNECTED = -6;




    /**
     * 设置蓝牙事件监听，同一个回调只需要设置一次即可，当你不再需要使用此类的时候请设置为null,防止内存泄漏.
     */
    void setBluetoothEventCallback(@Nullable BluetoothEventCallback callback);

    /**
     * 设置蓝牙状态监听，可以设置为多个监听.
     *
     * @param callback 状态监听.
     */
    void setBluetoothConnectStatusCallback(@Nullable BluetoothConnectStatusCallback callback);

    /**
     * 移除蓝牙状态监听.
     * @param callback 状态监听.
     */
    void removeBluetoothConnectStatusCallback(@Nullable BluetoothConnectStatusCallback callback);

    /**
     * 检测下是否可以通过蓝牙连接到Ec.
     *
     * @return {@link #CHECK_CONNECT_SUCCESS} 成功.
     * {@link #CHECK_CONNECT_ERROR_NOT_SUPPORT} Ec 不支持.
     * {@link #CHECK_CONNECT_ERROR_EC_CONNECTED} Ec 已经连接了.
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_ADAPTER_NULL} 蓝牙适配器为null，(不支持蓝牙).
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_DISABLE} 蓝牙没开启.
     * {@link #CHECK_CONNECT_ERROR_PERMISSION_BLUETOOTH_CONNECT} 蓝牙连接权限没有.
     * {@link #CHECK_CONNECT_ERROR_DEVICE_DISCONNECTED} 蓝牙设备未连接
     */
    int checkConnect2EcWithBluetooth();

    /**
     * 通过蓝牙设备连接到Ec.
     *
     * @param bluetoothDevice 蓝牙设备.
     * @return {@link #CHECK_CONNECT_SUCCESS} 成功.
     * {@link #CHECK_CONNECT_ERROR_NOT_SUPPORT} Ec 不支持.
     * {@link #CHECK_CONNECT_ERROR_EC_CONNECTED} Ec 已经连接了.
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_ADAPTER_NULL} 蓝牙适配器为null，(不支持蓝牙).
     * {@link #CHECK_CONNECT_ERROR_BLUETOOTH_DISABLE} 蓝牙没开启.
     * {@link #CHECK_CONNECT_ERROR_PERMISSION_BLUETOOTH_CONNECT} 蓝牙连接权限没有.
     * {@link #CHECK_CONNECT_ERROR_DEVICE_DISCONNECTED} 蓝牙设备未连接
     */
    int connect2EcWithBluetooth(@NonNull BluetoothDevice bluetoothDevice);
}
