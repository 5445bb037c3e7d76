/*
 * Reacts to the result of the open-saddle-lock request started at startTime. Success, timeout and
 * response error each record the command via instructionBrushNew with a matching status text and
 * startTime. Success and false results reply to the AI with 7 or 8 while aiSaddleOn is not false,
 * and report to the AI popup when it is shown or to a dialog otherwise. onFinish clears the flag
 * and rewinds lvSaddle, as SaddleGpsCancelListener does.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

internal class SaddleOpenObserver(
    private val startTime: Long,
    private val fragment: BikeHomeFragment)
        : BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {
        CommonNetUtils.instructionBrushNew(
            "开启鞍座锁", true,
            BleDeviceConstant.bikeDevice?.bleData, "成功", null, startTime)

        if (fragment.aiSaddleOn != false) {
            fragment.aiSaddleOn = false
            fragment.commandReplyAI(7)
        }
        if (fragment.yuanElfPop?.isShow == true) {
            fragment.yuanElfPop?.statusByGps = 7
        } else {
            PopCenterUtils.showSuccessPop(fragment.context, "开启鞍座成功")
        }
    }

    override fun onTimeout(e: Throwable?) {
        super.onTimeout(e)
        CommonNetUtils.instructionBrushNew(
            "开启鞍座锁", true,
            BleDeviceConstant.bikeDevice?.bleData, "超时", null, startTime)
    }

    override fun onResponseError(e: MyResultException?) {
        super.onResponseError(e)
        // A null exception or error simply fails this match, so no toast is shown.
        if ("bike_internet_expire" == e?.error) {
            PopCenterUtils.showToastPop(fragment.context, e?.info.toString())
        }
        // No map gives ""; a map without errorinfo gives the text "null", since toString on a null
        // value returns it.
        val errorInfo = if (e?.map == null) "" else e?.map?.get("errorinfo").toString()
        CommonNetUtils.instructionBrushNew(
            "开启鞍座锁", true,
            BleDeviceConstant.bikeDevice?.bleData, "失败", errorInfo, startTime)
    }

    override fun onFalse(e: MyResultException?) {
        if (fragment.aiSaddleOn != false) {
            fragment.aiSaddleOn = false
            fragment.commandReplyAI(8)
        }
        if (fragment.yuanElfPop?.isShow == true) {
            fragment.yuanElfPop?.statusByGps = 8
        } else if ("device_not_online" == e?.error) {
            // requireContext throws if the fragment is detached, unlike the nullable context used
            // elsewhere.
            PopCenterUtils.showOnButtonNewPop(
                fragment.requireContext(),
                "车辆离线", "车辆离线，无法执行此操作",
                "好的", DeviceOfflineSureListener())
        } else {
            PopCenterUtils.showErrorPop(fragment.context, "开启鞍座失败,请重试")
        }
    }

    override fun onFinish() {
        super.onFinish()
        fragment.aiSaddleOn = false
        fragment.binding?.lvSaddle?.progress = 0f
        fragment.binding?.lvSaddle?.cancelAnimation()
    }
}
