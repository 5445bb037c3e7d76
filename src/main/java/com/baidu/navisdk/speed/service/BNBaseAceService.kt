/*
 * Turns three route-guide message codes (4500, 4501, 4502) into updates on aceModel, but only
 * while isAceEnabled() returns false. The int arguments become typed values: status and light
 * status are read as enum ordinals, and the speed pair is wrapped in a SpeedLimitData.
 * isAceEnabled() makes its choice from the current vehicle type and the route guider's aceabTag.
 * getMsgWhats lists the same three codes that handleMessage switches on.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.speed.constant.LightStatus
import com.baidu.navisdk.speed.constant.SpeedStatus
import com.baidu.navisdk.speed.data.LightStatusData
import com.baidu.navisdk.speed.data.SpeedLimitData
import com.baidu.navisdk.speed.model.AceModel
import com.baidu.navisdk.util.common.NavLogger.ACE

class BNBaseAceService<C : PageLogic> : BNModuleBaseService<C>() {
    /**
     * The three private update helpers all read this lateinit field, so each of them throws
     * UninitializedPropertyAccessException if it runs before the field is assigned.
     */
    private lateinit var aceModel: AceModel

    private fun onStatusChange2(status: Int) {
        if (ACE.isEnabled) ACE.log(tag, "onStatusChange(), status = $status")
        // status is used as a SpeedStatus ordinal, so 0 selects the first constant; any value
        // outside 0 until values().size throws ArrayIndexOutOfBoundsException.
        val aceStatus = SpeedStatus.values()[status]
        aceModel.updateStatus(aceStatus)
    }

    private fun onLightStatusChange2(lightStatus: Int, lightNum: Int) {
        if (ACE.isEnabled) ACE.log(logTag, "onLightStatusChange(), lightStatus = $lightStatus lightNum =$lightNum")
        // The same ordinal lookup applies to LightStatus, while lightNum is passed into
        // LightStatusData unchanged.
        val status = LightStatus.values()[lightStatus]
        val lightStatusData = LightStatusData(status, lightNum)
        aceModel.updateLightStatus(lightStatusData)
    }

    private fun onSpeedChange2(minSpeed: Int, maxSpeed: Int) {
        if (ACE.isEnabled) ACE.log(tag, "onSpeedChange(), minSpeed = $minSpeed maxSpeed = $maxSpeed")
        // minSpeed and maxSpeed are wrapped exactly as received, with no check of their order.
        val speedLimitData = SpeedLimitData(minSpeed, maxSpeed)
        aceModel.updateSpeed(speedLimitData)
    }

    private fun isAceEnabled(): Boolean {
        // Vehicle types 2 and 3 always give true; any other type gives true only when aceabTag
        // equals 1.
        return when (VehicleManager.getInstance().vehicleType) {
            2, 3 -> {
                true
            }
            else -> {
                BNRouteGuider.getInstance().aceabTag == 1
            }
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (ACE.isEnabled) ACE.log(TAG, "receiveMsg(), message = ${msg.what} arg1 = ${msg.arg1} arg2 = ${msg.arg2}")
        // The dispatch runs only when isAceEnabled() is false; when it is true, the message is
        // logged and then ignored.
        if (!isAceEnabled()) {
            when (msg.what) {
                // A 4500 message is applied only when arg2 is 2251 or 0. For example, arg1=1 with
                // arg2=5 is dropped.
                4500 ->
                    if (msg.arg2 == 2251 ||
                        msg.arg2 == 0
                    ) onStatusChange2(msg.arg1)

                4501 -> onLightStatusChange2(
                    msg.arg1,
                    msg.arg2
                )
                4502 -> onSpeedChange2(msg.arg1, msg.arg2)
            }

        }
    }

    override val tag: String
        get() = "BNAceService"

    override fun getMsgWhats(): IntArray {
        return intArrayOf(
            4500,
            4501,
            4502
        )
    }

}
