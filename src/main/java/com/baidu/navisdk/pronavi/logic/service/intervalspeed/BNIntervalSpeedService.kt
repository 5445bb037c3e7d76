/*
 * Keeps RouteIntervalSpeedModel in step with route guidance. Interval-camera messages show, update
 * or hide the interval-speed display. Route-plan types 2 and 18, several 4172 sub-cases and 4432
 * clear it. The model is fetched lazily from the context on first use. The show step also samples
 * the current speed from SpeedViewModel at that moment.
 */
package com.baidu.navisdk.pronavi.logic.service.intervalspeed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.pronavi.data.model.RouteIntervalSpeedModel
import com.baidu.navisdk.pronavi.data.model.SpeedViewModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.NavLogger

class BNIntervalSpeedService(context: LogicContext) : RGBaseLogicService<LogicContext>(context) {

    /**
     * Delegated with by below, so the context lookup runs once, at the first model access.
     */
    private val modelLazy = lazy {
        context.getModel(RouteIntervalSpeedModel::class.java)
    }
    private val model by modelLazy

    override fun getRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun onRoutePlan(type: Int , subType : Int, param: RoutePlanParam?, ext: Bundle?) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(getName(), "onRoutePlan $type, $subType, $ext")
                }
                // Every plan type is logged, unlike the HUD listener, but only 2 and 18 clear the
                // interval speed.
                when (type) {
                    2 -> {
                        model.clearIntervalSpeed()
                    }

                    18 -> {
                        model.clearIntervalSpeed()
                    }
                }
            }

            override fun getName(): String {
                return "BNIntervalSpeedService"
            }
        }
    }

    /**
     * Passes the request to the base class unchanged.
     */
    override fun handleApi(api: ApiRequest2): ApiResult {
        return super.handleApi(api)
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4172 -> {
                // For arg1 0, the speed is cleared only when arg2 is 1. For 11 and 6, it is always
                // cleared, with no settings check. Other arg1 values are ignored.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            model.clearIntervalSpeed()
                        }
                    }

                    11, 6 -> {
                        model.clearIntervalSpeed()
                    }
                }
            }

            4383 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW")
                }
                // Fetched on each show message rather than cached, so the speed passed is the
                // value at the time the message arrives.
                val speedViewModel = getContext().getModel(SpeedViewModel::class.java)
                model.showIntervalSpeed(msg.arg1, msg.arg2, speedViewModel.getCurSpeed())
            }

            4384 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE")
                }
                // Passes both message arguments straight to the model, without a speed sample.
                model.updateIntervalSpeed(msg.arg1, msg.arg2)
            }

            4385 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE")
                }
                model.hideIntervalSpeed()
            }

            4432 -> {
                model.clearIntervalSpeed()
            }
        }
    }

    override fun getServiceName(): String {
        return "BNIntervalSpeedService"
    }

    /**
     * Five codes, matching the five when branches in handleRouteGuideMsg.
     */
    override fun getHandledMsgs(): IntArray {
        return intArrayOf(
            4172,
            4432,
            4383,
            4384,
            4385
        )
    }
}
