/*
 * Handles BLE scan callbacks for the bike home screen by comparing each found device with the
 * stored bike device; a match stops the scan and asks the fragment to connect. When the scan
 * finishes, all results are reported as one string.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.clj.fastble.data.BleDevice
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleListener.ScanBleListener
import com.dalvero.custom.newversion.domain.CommonNetUtils

internal class BikeHomeStartScanListener(private val fragment: BikeHomeFragment) : ScanBleListener {
    override fun scanFinish(resultList: MutableList<BleDevice>?) {
        // A null or empty result list leaves this empty, and the report is still sent.
        var finalResultStr = ""
        (resultList ?: mutableListOf()).forEach {
            // Each device appends its colon-free MAC, a comma, its RSSI and a semicolon, so a MAC
            // of 11:22:33:44:55:66 at -60 adds "112233445566,-60;".
            finalResultStr += "${it.mac.replace(":", "")},${it.rssi};"
        }
        CommonNetUtils.instructionBrushNewBle("搜索附近设备", finalResultStr, "成功")
    }

    override fun scanDevice(bleDevice: BleDevice?) {
        val info = BleDeviceConstant.bikeDevice
        // The safe calls make this true whenever both MACs are null, so that case also stops the
        // scan and connects.
        if (info?.mac == bleDevice?.mac) {
            BleConfigManager.stopScanDevice()
            fragment.connectBle()
        }
    }
}
