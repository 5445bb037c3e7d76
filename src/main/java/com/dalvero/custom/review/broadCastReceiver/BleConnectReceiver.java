package com.dalvero.custom.review.broadCastReceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.utils.CoreLogUtils;
import com.dalvero.custom.utils.log.AppLogUtils;

/**
 * 蓝牙连接广播：系统层面的连接/断开（ACL、连接状态变化）。
 * 每个事件都打印日志；属于当前连接车辆的事件另外记入蓝牙日志。
 */
public class BleConnectReceiver extends BroadcastReceiver {
    private static final String TAG = "BleConnectReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String address = device == null ? null : device.getAddress();
        CoreLogUtils.logE(TAG, action + "---" + address);

        //只记录当前连接车辆的事件
        if (TextUtils.isEmpty(address) || BleConstant.myBleDevice == null
                || !address.equalsIgnoreCase(BleConstant.myBleDevice.getMac())) {
            return;
        }
        String result;
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                result = "系统连接";
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                result = "系统断开连接";
                break;
            default:
                result = "系统连接状态:" + intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                break;
        }
        AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(),
                "蓝牙连接状态", "" + System.currentTimeMillis(), "0", "", result, "");
    }
}
