/*
 * Answers bond questions about one MAC address against the system's bonded Bluetooth devices, and
 * can remove a bond. From Build.VERSION_CODES.S on, each method first checks BLUETOOTH_CONNECT;
 * without it, it shows a toast and returns false or does nothing. isBound and unbound compare the
 * address exactly, while isBoundConnected uppercases it first. Connection state and bond removal
 * go through reflection on BluetoothDevice.
 */
package com.dalvero.custom.newversion.commonBle.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication
import java.lang.reflect.Method

object BleUtils {

    /**
     * 检查蓝牙是否已绑定
     *
     * @param context    上下文
     * @param macAddress 蓝牙 MAC 地址
     * @return           是否已绑定
     */
    fun isBound(context: Context, macAddress: String?): Boolean {
        // getDefaultAdapter gives null on a device without Bluetooth, which yields false.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false

        // 获取已绑定的蓝牙设备集合
        var pairedDevices: Set<BluetoothDevice>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Reading bondedDevices needs BLUETOOTH_CONNECT from S onward; the return inside the
            // if expression leaves isBound before any assignment.
            pairedDevices = if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请打开蓝牙相关权限")
                return false
            } else {
                adapter.bondedDevices
            }
        } else {
            pairedDevices = adapter.bondedDevices
        }
        // A null or empty set means no match.
        if (pairedDevices == null) return false
        // 检查是否为空
        if (pairedDevices.isEmpty()) return false
        // 遍历已绑定的蓝牙设备集合
        val iter = pairedDevices.iterator()
        // Returns true on the first exact match; BluetoothDevice reports uppercase addresses, so
        // lowercase input never matches here.
        while (iter.hasNext()) {
            val device = iter.next()
            if (device.address == macAddress) {
                return true
            }
        }
        return false
    }

    /**
     * 检查蓝牙是否已绑定并已连接
     * @param macAddress 蓝牙 MAC 地址
     */
    fun isBoundConnected(macAddress: String?): Boolean {
        // 检查蓝牙设备是否存在
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        // 获取已绑定的蓝牙设备集合
        var pairedDevices: Set<BluetoothDevice>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The permission check uses BaseApplication.instance, so this method needs no Context
            // parameter.
            if (ContextCompat.checkSelfPermission(BaseApplication.instance, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请打开蓝牙相关权限")
                return false
            } else {
                pairedDevices = adapter.bondedDevices
            }
        } else {
            pairedDevices = adapter.bondedDevices
        }
        // The lookup below uppercases the argument, so "aa:bb:cc:dd:ee:ff" matches a device
        // reporting "AA:BB:CC:DD:EE:FF"; a null argument matches nothing.
        if (pairedDevices == null) return false

        // 查找匹配的蓝牙设备
        val device = pairedDevices.find {
            (it.address == macAddress?.uppercase())
        }

        // 如果找到蓝牙设备,检查是否已连接
        val isConnected = device?.let { d ->
            val method: Method = d.javaClass.getMethod("isConnected")
            // isConnected is called reflectively; exceptions from getMethod or invoke are not
            // caught here and reach the caller.
            method.invoke(d) as Boolean
        } ?: false

        // False when no bonded device matched.
        return isConnected
    }

    /**
     *
     * 取消蓝牙配对
     *
     * @param context    上下文
     * @param macAddress 蓝牙 MAC 地址
     */
    fun unbound(context: Context, macAddress: String?) {
        // 检查 MAC 地址是否合法
        if (macAddress.isNullOrEmpty() || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            // checkBluetoothAddress accepts only the uppercase colon form such as
            // "AA:BB:CC:DD:EE:FF", so lowercase input returns here without any message.
            return
        }

        // 获取已绑定的蓝牙设备集合
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // Here the adapter comes from BluetoothManager; a null adapter leaves bondedDevices null,
        // and the ?.forEach below then does nothing.
        val bluetoothAdapter = bluetoothManager?.adapter
        var bondedDevices: MutableSet<BluetoothDevice>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bondedDevices =
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("请打开蓝牙相关权限")
                    return
                } else {
                    bluetoothAdapter?.bondedDevices
                }
        } else {
            bondedDevices = bluetoothAdapter?.bondedDevices
        }
        // 检查是否为空
        if (bondedDevices != null && bondedDevices.isEmpty()) {
            // An empty set ends early; null falls through and ?.forEach skips it.
            return
        }

        // 循环遍历已绑定的蓝牙设备集合
        bondedDevices?.forEach {
            // 如果 MAC 地址匹配，则取消配对
            if (it.address == macAddress) {
                try {
                    val method: Method = it.javaClass.getMethod("removeBond")
                    // removeBond is a hidden BluetoothDevice method reached by reflection; its
                    // return value is ignored, and every matching device is tried.
                    method.invoke(it)
                } catch (e: Exception) {
                    // Failures are only logged, and the caller gets no result.
                    Log.e("unbound", e.message, e)
                }
            }
        }
    }


}
