package com.dalvero.custom.newversion.sdk;

import android.content.Context;

import com.jiuchang.jcqxsdk.JcqxEngine;
import com.jiuchang.jcqxsdk.ResultCode;

/**
 * 玖畅（JCQX）投屏仪表 SDK 的管理：保存仪表的 Wi-Fi / 蓝牙 MAC，负责 SDK 只初始化一次。
 */
public class JiuchangSdkManager {

    public static final JiuchangSdkManager singleton = new JiuchangSdkManager();

    /** 仪表的 Wi-Fi MAC，互联时设置为要连接的设备 */
    private String wifiMac;
    /** 仪表的蓝牙 MAC */
    private String bluetoothMacMac;

    private volatile boolean init = false;

    private JiuchangSdkManager() {
    }

    public static JiuchangSdkManager getSingleton() {
        return singleton;
    }

    /**
     * SDK 是否已初始化成功
     */
    public boolean isInit() {
        return init;
    }

    /**
     * 初始化 SDK；引擎返回 Working 才算初始化成功，失败时可再次调用
     */
    public synchronized void initSdk(Context context) {
        if (init) {
            return;
        }
        int result = JcqxEngine.getInstance().Init(context.getApplicationContext());
        init = result == ResultCode.Working;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getBluetoothMacMac() {
        return bluetoothMacMac;
    }

    public void setBluetoothMacMac(String bluetoothMacMac) {
        this.bluetoothMacMac = bluetoothMacMac;
    }
}
