package com.dalvero.custom.newversion.commonBle.bleEnum

/**
 * Connection and notify-subscription states passed to BleConnectListener.bleConnect.
 */
enum class BleStatusEnum {
    //准备连接
    ON_STAR,

    //开始连接
    STAR,

    //连接成功
    SUCCESS,

    //连接失败
    FAIL,

    //连接断开
    DISCONNECTED,

    //订阅成功
    ON_NOTIFY_SUCCESS,

    //订阅失败
    ON_NOTIFY_FAILURE
}
