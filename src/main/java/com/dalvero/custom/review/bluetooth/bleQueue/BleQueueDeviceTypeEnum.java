/*
 * Lists the two device kinds, bike and charger, for the Bluetooth queue package.
 */
package com.dalvero.custom.review.bluetooth.bleQueue;

public enum BleQueueDeviceTypeEnum {

    BIKE,//智能车
    CHARGER//智能充电器

}
