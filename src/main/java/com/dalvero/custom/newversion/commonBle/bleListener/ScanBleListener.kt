package com.dalvero.custom.newversion.commonBle.bleListener

import com.clj.fastble.data.BleDevice

interface ScanBleListener {
    fun scanDevice(device: BleDevice)
    /**
     * Elements are typed Any rather than BleDevice, so check their type before use.
     */
    fun scanFinish(devices: List<Any>)
}
