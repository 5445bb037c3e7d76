/*
 * Listener for the BLE command that turns on induction unlock on the bike home screen. Every
 * result is reported through instructionBrushNew.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.domain.CommonNetUtils

/// 蓝牙开启感应解锁指令
class InductionOnBikeHomeBleOrderListener : BleOrderListener {
    override fun bleOrder(
        status: BleOrderStatusEnum,
        bleData: BleData
    ) {
        when (status) {
            // Only a successful result chains the next step. It queues BOND_ON_BIKE_HOME on the
            // current bike device, and does nothing if there is none.
            BleOrderStatusEnum.SUCCESS -> {
                CommonNetUtils.instructionBrushNew(
                    "蓝牙配对:开启感应解锁",
                    data = bleData
                )
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BOND_ON_BIKE_HOME)
            }

            else -> {
                // Failures are logged the same way but queue nothing.
                CommonNetUtils.instructionBrushNew(
                    "蓝牙配对:开启感应解锁",
                    data = bleData
                )
            }
        }
    }
}
