/*
 * When the user confirms, sends an onSaddle request for BikeDatastore.bikeCode16 and handles each
 * outcome on the returned observer. Success, timeout and response errors each log the action
 * through instructionBrushNew with a status text, the current bleData and startOpertationTime.
 * Success and onFalse report to the fragment's AI with code 7 or 8 if aiSaddleOn is set. They show
 * the result in yuanElfPop through statusByGps if that popup is showing, and otherwise in a popup.
 * onFinish clears aiSaddleOn and resets the lvSaddle animation.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel

/**
 * 坐垫打开确认监听器
 */
class SaddleOpenSureListener(
    private val startOpertationTime: Long,
    private val fragment: BikeHomeFragment
) : OnSureListener {

    override fun onClick() {
        // The call returns before the request completes. startOpertationTime, fixed when this
        // listener was built, is passed unchanged to every log call below.
        ModeSettingModel.getInstance().onSaddle(
            BikeDatastore.bikeCode16,
            object :
                BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // bleData is read when the response arrives. It is null when bikeDevice is
                    // null.
                    val currentInformation =
                        BleDeviceConstant.bikeDevice?.bleData

                    CommonNetUtils.instructionBrushNew(
                        "开启鞍座锁",
                        true,
                        currentInformation,
                        "成功",
                        null, startOpertationTime
                    )
                    //由小精灵指令触发时回复执行结果
                    if (fragment.aiSaddleOn) {
                        // The flag is cleared before replying, so code 7 is sent once for this
                        // AI-triggered command.
                        fragment.aiSaddleOn = false
                        fragment.commandReplyAI(7)
                    }
                    //小精灵弹出则由回复内容替代，否则由正常弹窗提醒
                    if (fragment.yuanElfPop?.isShow == true) {
                        fragment.yuanElfPop?.statusByGps = 7
                    } else {
                        PopCenterUtils.showSuccessPop(
                            fragment.context,
                            "开启鞍座成功"
                        )
                    }
                }

                override fun onTimeout(e: Throwable?) {
                    // A timeout is only logged with status 超时. No AI reply or popup comes from
                    // this branch.
                    super.onTimeout(e)
                    val currentInformation =
                        BleDeviceConstant.bikeDevice?.bleData

                    CommonNetUtils.instructionBrushNew(
                        "开启鞍座锁",
                        true,
                        currentInformation,
                        "超时",
                        null, startOpertationTime
                    )
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    // 车辆网络服务过期时提示错误信息
                    if ("bike_internet_expire" == e?.error) {
                        PopCenterUtils.showToastPop(fragment.context, "${e?.info}")
                    }
                    // errorInfo stays empty unless the exception has a map. If the map lacks an
                    // errorinfo key, the string template turns the null into the text "null".
                    var errorInfo = ""
                    if (e?.map != null) {
                        errorInfo = "${e.map!!["errorinfo"]}"
                    }
                    val currentInformation =
                        BleDeviceConstant.bikeDevice?.bleData
                    CommonNetUtils.instructionBrushNew(
                        "开启鞍座锁",
                        true,
                        currentInformation,
                        "失败",
                        errorInfo, startOpertationTime
                    )
                }

                override fun onFalse(e: MyResultException?) {
                    // The AI-triggered failure path replies with code 8, the counterpart of 7 in
                    // onSuccess.
                    if (fragment.aiSaddleOn) {
                        fragment.aiSaddleOn = false
                        fragment.commandReplyAI(8)
                    }
                    //小精灵弹出则由回复内容替代，否则由正常弹窗提醒
                    if (fragment.yuanElfPop?.isShow == true) {
                        fragment.yuanElfPop?.statusByGps = 8
                    } else if ("device_not_online" == e?.error) {
                        PopCenterUtils.showOnButtonNewPop(
                            fragment.requireContext(),
                            "车辆离线", "车辆离线，无法执行此操作",
                            "好的", object : OnSureListener {
                                override fun onClick() {
                                    // 仅关闭弹窗
                                }
                            })
                    } else {
                        PopCenterUtils.showErrorPop(
                            fragment.context,
                            "开启鞍座失败,请重试"
                        )
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Clearing aiSaddleOn here means a later manual open is not reported to the
                    // AI. The saddle animation is moved back to frame 0 and stopped.
                    fragment.aiSaddleOn = false
                    fragment.binding?.lvSaddle?.apply {
                        progress = 0f
                        cancelAnimation()
                    }
                }
            })
    }
}
