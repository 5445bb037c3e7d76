/*
 * Handles the server reply to a GPS find-bike command sent from the bike home fragment. Success,
 * error and timeout each record an instruction log through instructionBrushNew, with the same BLE
 * data and start time, marked success, failure or timeout. The false result logs nothing. Success
 * and false results send codes 5 and 6 to the AI reply when the request came from the AI. They set
 * that code on the elf pop if it is showing, and otherwise show a success or error pop. onFinish
 * rewinds the find-bike animation to zero and stops it.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener

/**
 * GPS寻车
 */
class FindBikeByGpsObserver(private val bleData: BleData?,private val startOpertationTime:Long,private val fromAi:Boolean,private val bikeHomeFragment: BikeHomeFragment) :
    BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {
        CommonNetUtils.instructionBrushNew("寻车", true, bleData, "成功",
            null,startOpertationTime
        )
        if (fromAi) {
            bikeHomeFragment.commandReplyAI(5)
        }
        // While the elf pop is showing, the result goes to it instead of a separate pop, so only
        // one result is shown.
        if (bikeHomeFragment.yuanElfPop?.isShow() == true) {
            bikeHomeFragment.yuanElfPop?.statusByGps = 5
        } else {
            PopCenterUtils.showSuccessPop(bikeHomeFragment.context,"寻车成功")
        }
    }

    override fun onResponseError(e: MyResultException?) {
        super.onResponseError(e)
        // Only the internet-expired error gets a toast with its info; every response error is
        // still logged below as a failure.
        if (("bike_internet_expire" == e?.error)){
            PopCenterUtils.showToastPop(bikeHomeFragment.context, e?.info.toString())
        }
        val errorMap = e?.map
        // A missing map gives an empty string, but a map without the key gives null, which
        // toString writes into the log as the text "null".
        val errorInfo: Any? = if (errorMap == null) "" else errorMap["errorinfo"]
        CommonNetUtils.instructionBrushNew("寻车", true, bleData, "失败",
            errorInfo.toString(),startOpertationTime
        )
    }

    override fun onTimeout(e: Throwable?) {
        super.onTimeout(e)
        CommonNetUtils.instructionBrushNew("寻车", true, bleData, "超时",
            null,startOpertationTime
        )
    }

    override fun onFalse(e: MyResultException?) {
        if (fromAi) {
            bikeHomeFragment.commandReplyAI(6)
        }
        if (bikeHomeFragment.yuanElfPop?.isShow() == true) {
            bikeHomeFragment.yuanElfPop?.statusByGps = 6
        } else {
            if ("device_not_online" == e?.error) {
                // Without an attached context, the offline dialog is skipped and the method
                // returns.
                val popContext = bikeHomeFragment.context ?: return
                PopCenterUtils.showOnButtonNewPop(popContext, "车辆离线", "车辆离线，无法执行此操作", "好的",
                    object : OnSureListener {
                        override fun onClick() {}
                    })
            } else {
                PopCenterUtils.showErrorPop(bikeHomeFragment.context, "寻车失败,请重试")
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        //有可能会走到finish，但是fragment被销毁了，做容错
        bikeHomeFragment.binding?.lvFindBike?.let {
            it.progress = 0F
            it.cancelAnimation()
        }
    }
}
