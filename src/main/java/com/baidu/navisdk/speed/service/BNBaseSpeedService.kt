/*
 * Feeds SpeedModel from two route-guide messages and from one API key. handleApi intercepts the
 * PARAM_A request, stores its value and returns null; every other request is passed to super.
 * Message 4405 pushes a new speed limit, and 4429 switches speed-value visibility. onDestroy
 * resets the model after the base teardown.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.speed.constant.SpeedApiKeys
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.NavLogger.PRO_NAV

class BNBaseSpeedService<C : PageLogic> : BNModuleBaseService<C>() {
    private val model by model(SpeedModel::class.java)

    override val tag: String
        get() = "BNSpeedService"


    override fun getMsgWhats(): IntArray {
        return intArrayOf(
            4405,
            4429,
        )
    }


    override fun handleApi(apiRequest: ApiRequest2): ApiResult? {
        if (apiRequest.apiKey == SpeedApiKeys.ParamAKey.PARAM_A.key) {
            model.paramA = apiRequest.get<Number>("paramA").toDouble()
            return null;
        }
        return super.handleApi(apiRequest)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            4405 -> {
                if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: MSG_NAVI_TYPE_SpeedLimit_Update")
                // arg1 is handed to the model as the new limit without any range check.
                model.updateSpeedLimit(msg.arg1)
            }
            4429 -> {
                if (PRO_NAV.isEnabled) PRO_NAV.log(TAG, "handleRouteGuideMsg: MSG_NAVI_Type_SpeedValue_Hide")
                // An arg1 of 0 makes the value visible and any nonzero value hides it; for
                // example, arg1=1 gives false.
                model.setSpeedValueVisible(msg.arg1 == 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model.reset()
    }

}
