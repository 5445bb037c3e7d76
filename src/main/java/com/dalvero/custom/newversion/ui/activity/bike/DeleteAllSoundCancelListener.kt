/*
 * Runs when the user confirms deleting all sounds in the dialog. If the bike is connected, it
 * queues the delete-all command on the bike device. Otherwise it reports to the server through
 * bikeSoundChange, and the activity's hasSoundSet flag picks both the value sent and what happens
 * afterwards.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * 描述：弹出确认弹窗后，执行相应操作
 */
class DeleteAllSoundCancelListener(private val activity: BikeSoundActivity) : OnCancelListener {
    override fun onCancelClick(o: Any?) {
        // The connected path makes no server call here, and if bikeDevice is null the safe call
        // queues nothing.
        if (BleDeviceConstant.bleIsConnect()) {
            //已连接车辆，下发删除全部音效指令
            BleDeviceConstant.bikeDevice
                ?.addOrderQueue(BleFunctionEnum.BIKE_SOUND_DELETE_ALL)
        } else {
            // With hasSoundSet true, the user sees the connect-first toast and the server is still
            // sent "0", but no loading is shown and the list is not queried again.
            if (activity.hasSoundSet) {
                //如果设置过移动音效，则先提示连接车辆再删除
                PopCenterUtils.showToastPop(activity, "请先连接车辆后重试")

                UserBikeModel.getInstance().bikeSoundChange(
                    BikeDatastore.bikeCode16,
                    "0",
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {

                        }
                    }
                )
            } else {
                // Loading is shown only on this branch and is closed in onFinish; a successful
                // change queries the sound list again.
                activity.showLoading()
                //没设置过移动音效，直接修改状态
                UserBikeModel.getInstance().bikeSoundChange(
                    BikeDatastore.bikeCode16,
                    "1",
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            activity.queryBikeSoundList()
                        }

                        override fun onFinish() {
                            super.onFinish()
                            activity.closeLoading()
                        }
                    }
                )
            }
        }
    }
}
