/*
 * Publishes route information to the shared SwitchRouteModel whenever the route planner reports an
 * event of type 18. onCreate fetches the model from the logic context, and the listener from
 * getRoutePlanListener writes through that field. If an event arrives before onCreate, the safe
 * call skips the write. The listener goes on only when RouteGuideManager reports both a calculated
 * route and a prior other-route check. It then publishes a Bundle filled by BNRouteGuider, with
 * the planner's subType added.
 */
package com.baidu.navisdk.pronavi.logic.service.switchroute

import android.os.Bundle
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.pronavi.data.model.SwitchRouteModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.NavLogger

/**
 * 切换路线的逻辑层Service
 */
class RGSwitchRouteService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Null until onCreate runs.
     */
    private var switchRouteModel: SwitchRouteModel? = null

    override fun onCreate() {
        super.onCreate()
        switchRouteModel = context.get(SwitchRouteModel::class.java)
    }

    override fun getRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return tag
            }

            override fun onRoutePlan(type: Int, subType: Int, param: RoutePlanParam?, extras: Bundle?) {
                // Every other event type is ignored.
                if (type == 18) {
                    // Each failed check logs when debug is on and returns without touching the
                    // model, so observers keep whatever was published before.
                    if (!RouteGuideManager.getInstance().hasCalcRoute()) {
                        if (NavLogger.PRO_NAV.isDebugEnabled()) {
                            NavLogger.PRO_NAV.debug(tag, "RP_BUILD_SUCCESS return by hasCalcRoute fail")
                        }
                        return
                    }
                    if (!RouteGuideManager.getInstance().hasCallCheckOtherRoute()) {
                        if (NavLogger.PRO_NAV.isDebugEnabled()) {
                            NavLogger.PRO_NAV.debug(tag, "RP_BUILD_SUCCESS return by hasCallCheckOtherRoute fail")
                        }
                        return
                    }
                    // A new Bundle is built for each event, so an already published Bundle is
                    // never refilled.
                    val data = Bundle()
                    BNRouteGuider.getInstance().getRouteInfoInUniform(3, data)
                    // Put after the fill, so it replaces any "subType" key the fill may have
                    // written.
                    data.putInt("subType", subType)
                    switchRouteModel?.routeInfoData?.value = data
                }
            }
        }
    }

    override fun getModuleName(): String {
        return "RGSwitchRouteService"
    }
}
