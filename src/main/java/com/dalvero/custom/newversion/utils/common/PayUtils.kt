/*
 * Starts payments through the two payment SDKs. payByWechat copies the order fields into a PayReq
 * and sends it through a WeChat API object. payByAliPay runs the blocking Alipay call off the main
 * thread and reports the outcome as an EventBus message instead of a return value.
 */
package com.dalvero.custom.newversion.utils.common

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.bean.PayResultBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object PayUtils {

    fun payByWechat(
        appId: String?,
        partnerId: String?,
        prepayId: String?,
        packageValue: String?,
        nonceStr: String?,
        timeStamp: String?,
        sign: String?
    ) {
        val api = WXAPIFactory.createWXAPI(BaseApplication.instance, appId)
        val request = PayReq().apply {
            this.appId = appId
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.sign = sign
        }
        api.sendReq(request)
    }

    fun payByAliPay(activity: Activity?, orderInfo: String?) {
        // payV2 blocks until the payment flow ends, so it runs on the IO dispatcher in a new scope
        // that is not kept anywhere.
        CoroutineScope(Dispatchers.IO).launch {
            val alipay = PayTask(activity)
            val resultMap = alipay.payV2(orderInfo, true)

            PayResultBean(resultMap).apply {
                // Collapses the result status into a code: "9000" becomes "0", "6001" becomes
                // "-2", and any other value becomes "-1".
                val status = when (resultStatus) {
                    "9000" -> "0"
                    "6001" -> "-2"
                    else -> "-1"
                }
                // Subscribers receive the mapped code in a message tagged 10007, and the post is
                // made from the IO thread.
                EventBus.getDefault().post(EventBusMsg(10007, status))
            }
        }
    }
}
