package com.dalvero.custom.newversion.sdk

import com.dalvero.custom.newversion.commonLog.LogUtils

/**
 * 易连（车机互联导航）SDK 的初始化入口。
 *
 * 易连的厂商 SDK 不在本工程里（没有可用的库，代码中也没有它的类），所以这里是一个不连接任何设备的替身：
 * 初始化请求只记录下来，isAvailable 表示 SDK 不可用，首页仍按服务器配置显示易连入口。
 */
object YiLianSDKManager {

    private const val TAG = "YiLianSDKManager"

    /** 易连 SDK 是否可用（本构建不含易连 SDK） */
    var isAvailable = false
        private set

    /** 是否已请求过初始化 */
    var isInitRequested = false
        private set

    @JvmStatic
    fun yiLianSDKInit() {
        isInitRequested = true
        LogUtils.sInstance.logE(TAG, "yiLianSDKInit", "available", "$isAvailable")
    }
}
