/*
 * Acts on the choice returned by the device info popup. "0" binds the device: a front or rear tire
 * pressure sensor has its id converted to a hex MAC, stored on the activity and followed by a
 * queued BLE order, while any other equipment calls bindCharger at once. "1", "2" and "3" open
 * other screens with the looked-up DeviceInfoData. "-1" and any unmatched value do nothing.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.ui.activity.bike.BikeBindBeiDouActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumBeidouActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

class DeviceNumReasonListener(
    private val activity: DeviceNumActivity,
    private val equipmentId: String,
    private val result: HttpResult<Any>?
) :
    OnReasonListener {


    override fun onReasonClick(reason: String) {
        when (reason) {
            "0" -> {
                // The names are compared exactly, so a null or different equipmentName falls
                // through to the direct bindCharger call.
                if (activity.equipmentName == "bikeTirePressureExtFront") {
                    // Both fields are written before the check. If decMacToHex returns "", macHex
                    // is left empty, globalEquipmentId stays set, and no order is queued.
                    activity.macHex = ParseUtils.decMacToHex(equipmentId)
                    activity.globalEquipmentId = equipmentId
                    if (activity.macHex.isEmpty()) {
                        PopCenterUtils.showErrorPop(activity, "蓝牙格式不正确")
                        return
                    }
                    // Queueing does not bind on the server. That happens only through
                    // DeviceNumActivity's bindFrontTirePressure success path, which reads the two
                    // fields set above.
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_FRONT_NUM)
                } else if (activity.equipmentName == "bikeTirePressureExtRear") {
                    activity.macHex = ParseUtils.decMacToHex(equipmentId)
                    activity.globalEquipmentId = equipmentId
                    if (activity.macHex.isEmpty()) {
                        PopCenterUtils.showErrorPop(activity, "蓝牙格式不正确")
                        return
                    }
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_REAR_NUM)
                } else {
                    activity.bindCharger(equipmentId)
                }
            }

            "-1" -> {}
            "1" -> {
                val intent = Intent(activity, DeviceBindSelectBikeActivity::class.java)
                intent.putExtra("equipmentName", activity.equipmentName)
                intent.putExtra("equipmentId", equipmentId)
                // The cast is nullable, so a null data passes through as null. A non-null data of
                // another type would throw ClassCastException.
                intent.putExtra("deviceInfoData", result?.data as DeviceInfoData?)
                ActivityUtils.startActivity(intent)
            }

            "2" -> {
                val intent = Intent(activity, BikeFrameNumBeidouActivity::class.java)
                intent.putExtra("deviceInfoData", result?.data as DeviceInfoData?)
                ActivityUtils.startActivity(intent)
            }

            "3" -> {
                val intent = Intent(activity, BikeBindBeiDouActivity::class.java)
                // The bike data is rebuilt from stored values. nonfc is the inverse of bikeNfc,
                // bindUser is null and smart is fixed at 1.
                intent.putExtra(
                    "BikeData", ScanBikeInfoData(
                        code16 = BikeDatastore.bikeCode16,
                        chassisNumber = BikeDatastore.bikeFrame,
                        model = BikeDatastore.bikeMode,
                        bikeUrl = BikeDatastore.bikeUrl,
                        btMac = BikeDatastore.bikeMac,
                        nonfc = !BikeDatastore.bikeNfc,
                        bindUser = null,
                        smart = 1
                    )
                )
                intent.putExtra("deviceInfoData", result?.data as DeviceInfoData?)
                // The brand and smart extras are constants, the same on every launch.
                intent.putExtra("brand", "示例品牌")
                intent.putExtra("smart", true)
                ActivityUtils.startActivity(intent)
            }
        }
    }
}
