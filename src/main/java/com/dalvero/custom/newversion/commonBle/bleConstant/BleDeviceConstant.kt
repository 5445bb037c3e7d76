/*
 * Keeps the bike and zuHePing devices as mutable globals. Each check is true only if that device
 * is set and its connectStatus equals the value tested.
 */
package com.dalvero.custom.newversion.commonBle.bleConstant

import com.dalvero.custom.newversion.commonBle.BtDevice

 object BleDeviceConstant {
    var bikeDevice: BtDevice? = null
    var zuHePingDevice: BtDevice? = null

    fun bleIsConnect(): Boolean {
        return bikeDevice?.run {
            connectStatus == 5
        } ?: false
    }


    fun zuHePingIsConnect(): Boolean {
        return zuHePingDevice?.run {
            connectStatus == 4
        } ?: false
    }}
