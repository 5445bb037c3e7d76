package com.dalvero.custom.newversion.commonBle.bleEnum

/**
 * BtDevice 上报的连接状态
 */
enum class BleConnectEnum {
    //连接中
    CONNECTING,

    //已连接
    CONNECT,

    //已断开/连接失败
    DISCONNECT,

    //已打开通知，可以收发数据
    NOTIFY
}
