package com.dalvero.custom.newversion.commonBle.bleEnum

/**
 * Status of one queued command, held in BleQueueData.statusEnum and reported through
 * BleOrderListener.
 */
enum class BleOrderStatusEnum {
    //添加
    ADD,

    //进行中
    PROGRESS,

    //超时
    TIMEOUT,

    //成功
    SUCCESS,

    //失败
    FAIL
}
