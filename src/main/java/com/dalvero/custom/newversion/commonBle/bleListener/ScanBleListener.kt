package com.dalvero.custom.newversion.commonBle.bleListener

import com.clj.fastble.data.BleDevice

interface ScanBleListener {
    fun scanDevice(device: BleDevice?)
    /**
     * The devices found by the scan; null when the scan gave no list.
     */
    fun scanFinish(devices: MutableList<BleDevice>?)
}
