package com.dalvero.custom.review.enums;

/**
 * Description: 设备类型枚举
 */
public enum DeviceTypeEnum {
    /**
     * Reordering these constants shifts their ordinal values; keep the order if ordinals are
     * stored or compared.
     */
    BIKE, //基础数据， 单车信息
    CHARGER,//充电器信息
}
