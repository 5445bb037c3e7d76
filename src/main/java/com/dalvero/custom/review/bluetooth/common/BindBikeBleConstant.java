/*
 * Holds app-wide static state for a bike binding connection: the device, its MAC or serial, the
 * connection status, a service list and a share flag.
 */
package com.dalvero.custom.review.bluetooth.common;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class BindBikeBleConstant {
    //记录连接设备
    public static BleDevice myBleDevice;
    //记录连接的MAC/SN
    public static String MAC = "";
    //记录设备连接状态
    public static int connectStatus;

    //蓝牙服务列表
    public static List bleServiceBeans = new ArrayList();

    // 分享
    public static boolean isShare = false;
}
