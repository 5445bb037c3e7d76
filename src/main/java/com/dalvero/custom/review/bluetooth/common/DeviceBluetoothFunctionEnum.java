/*
 * Names the commands sent to a charger over BLE.
 */
package com.dalvero.custom.review.bluetooth.common;

public enum DeviceBluetoothFunctionEnum {

    HANDSHAKE_CHARGER,       // 绑定充电器握手
    CHARGER_INFO, // 查询充电器信息
    /**
     * Info query, in its digital form.
     */
    CHARGER_INFO_DIGITAL,
    CHARGER_INFO_HISTORY_COUNT, // 查询充电历史数量
    CHARGER_INFO_HISTORY_ITEM, // 查询充电历史记录

}
