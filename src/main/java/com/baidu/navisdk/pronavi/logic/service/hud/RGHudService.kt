/*
 * Translates route-guidance messages and route-plan events into HUD state: it toggles
 * RouteGuideHud's active flag and publishes open/data pairs into HudDataModel.hudState. Every
 * publish goes through pushHudData. Most pushes are gated by hudModel.showFlag, which setShow
 * writes; turning it off pushes a closed, empty state. The highway path sets the active flag
 * before checking showFlag. The remain path pushes only while that flag reads inactive, so remain
 * data is not pushed over highway data. hudBundle is one reused Bundle that fillHudBundle fills,
 * so keys from earlier messages persist unless overwritten.
 */
package com.baidu.navisdk.pronavi.logic.service.hud

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.pronavi.data.model.HudDataModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.LogicMsgHandler
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.ui.routeguide.model.RouteGuideHud
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSettings
import com.baidu.navisdk.util.common.NavLogger

class RGHudService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Resolved on first access, so the model is fetched from business only when a message or
     * setShow first reads it.
     */
    private val hudModelLazy = lazy { this.business.getModel(HudDataModel::class.java) }
    private val hudModel: HudDataModel
        get() = hudModelLazy.value

    /**
     * Shared across all remain-info messages and passed to buildRemainData each time;
     * fillHudBundle only adds or overwrites keys, never clears them.
     */
    private val hudBundle = Bundle()
    /**
     * Cached so getMsgHandler hands out the same handler instance on every call.
     */
    private val hudHandlerLazy = lazy { HudCallback(this) }
    private val hudHandler: LogicMsgHandler
        get() = hudHandlerLazy.value

    /**
     * Holds the service so its lifecycle callbacks can reach the private updateIfShowing; each
     * override runs super first.
     */
    private class HudCallback(private val service: RGHudService<*>) : LogicMsgHandler() {
        override fun onNaviExit(message: Message?) {
            super.onNaviExit(message)
            // Exit only clears the active flag; nothing is pushed to hudModel.
            RouteGuideHud.setActive(false)
        }

        override fun onNaviStart(message: Message?) {
            super.onNaviStart(message)
            // Start, guide switch and recalc all re-push an open state with null data, and only
            // while showFlag is set.
            service.updateIfShowing(true, null)
        }

        override fun onGuideSwitch(message: Message?) {
            super.onGuideSwitch(message)
            service.updateIfShowing(true, null)
        }

        override fun onRecalc(message: Message?) {
            super.onRecalc(message)
            service.updateIfShowing(true, null)
        }
    }

    private fun handleRemainInfo(message: Message) {
        if (hudModel.showFlag().get()) {
            // Skipped while RouteGuideHud is active, which handleHighwayInfo sets; remain data is
            // pushed with isOpen false.
            if (!RouteGuideHud.isActive()) {
                val bundle = getBundle(message)
                fillHudBundle(bundle)
                pushHudData(false, RouteGuideHud.getInstance().buildRemainData(hudBundle))
            }
        }

    }

    private fun handleHighwayInfo(message: Message) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(tag, "handleHighwayInfoUpdate: ${hudModel.showFlag().get()}")
        }
        val bundle = getBundle(message)
        // A bundle without the key defaults to 1 and deactivates. A null bundle makes the safe
        // call yield null, and null == 1 is false, so it activates.
        if (bundle?.getInt("highway_hide_info", 1) == 1) {
            RouteGuideHud.setActive(false)
        } else {
            RouteGuideHud.setActive(true)
        }

        // The active flag above is updated even while hidden; only the push is gated.
        if (!hudModel.showFlag().get()) {
            return
        }
        // Highway data always goes out with isOpen true, and the bundle passed on may be null.
        pushHudData(true, RouteGuideHud.getInstance().buildHighwayData(bundle))
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        // getHandledMsgs lists the same eight codes that are dispatched here.
        when (msg.what) {
            4100 -> {
                handleRemainInfo(msg)
            }

            4116 -> {
                // Other arg1 values are ignored.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    updateIfShowing(true, null)
                }
            }

            4172 -> {
                // For arg1 0, the HUD is deactivated only when arg2 is 1. For 6, it is deactivated
                // unless settings ask to keep it active. For 11, it is always deactivated. Any
                // other arg1 does nothing.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            RouteGuideHud.setActive(false)
                        }
                    }

                    6 -> {
                        if (!RouteGuideSettings.getInstance().shouldKeepActive()) {
                            RouteGuideHud.setActive(false)
                        }
                    }

                    11 -> {
                        RouteGuideHud.setActive(false)
                    }
                }
            }

            4146, 4147 -> {
                handleHighwayInfo(msg)
            }

            4148 -> {
                RouteGuideHud.setActive(false)
            }

            4152, 4153 -> {
                updateIfShowing(true, null)
            }
        }
    }

    override fun getMsgHandler(): LogicMsgHandler {
        return hudHandler
    }

    override fun getRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun onRoutePlan(type: Int , subType : Int, param: RoutePlanParam?, ext: Bundle?) {
                // Only plan types 2 and 18 deactivate the HUD; all others return before logging.
                if (type != 2 && type != 18) {
                    return
                }
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "onRoutePlan $type, $subType, $ext")
                }
                RouteGuideHud.setActive(false)
            }

            override fun getName(): String {
                return "RGHudService"
            }
        }
    }

    override fun getServiceName(): String {
        return "RGHudService"
    }

    override fun getHandledMsgs(): IntArray {
        return intArrayOf(
            4116,
            4100,
            4146,
            4147,
            4148,
            4152,
            4153,
            4172
        )
    }

    private fun pushHudData(isOpen: Boolean, data: Bundle?) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(tag, "updateHudData: $isOpen, $data ")
        }
        // The existing state object is mutated in place and then assigned back, so the value
        // holder receives a set even when it is the same object; a new HudDataState is made only
        // when none exists yet.
        val state = hudModel.hudState().value ?: HudDataModel.HudDataState()
        state.setOpen(isOpen)
        state.setData(data)
        hudModel.hudState().value = state
    }

    /**
     * Drops the update entirely while showFlag is false.
     */
    private fun updateIfShowing(isOpen: Boolean, data: Bundle?) {
        if (hudModel.showFlag().get()) {
            pushHudData(isOpen, data)
        }
    }

    /**
     * 控制是否显示
     */
    fun setShow(isShow: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(tag, "setIsShow: $isShow")
        }
        hudModel.showFlag().set(isShow)
        // Re-reads the flag just set; showing again pushes nothing, so the HUD stays closed until
        // the next message repopulates it.
        if (!hudModel.showFlag().get()) {
            pushHudData(false, null)
        }
    }

    private fun fillHudBundle(bundle: Bundle?) {
        if (bundle != null) {
            // Missing distance is stored as 0.
            hudBundle.putInt("remain_dist", bundle.getInt("remain_dist"))

            val iconName = bundle.getString("icon_name", null)
            val resId = IconResolver.getInstance().getIconResId(iconName)
            // A resId of 0 means the name did not resolve; the key is not written, so an earlier
            // icon id stays in hudBundle.
            if (resId != 0) {
                hudBundle.putInt("resid", resId)
            }

            // 道路名称中的逗号替换为空格
            val roadName = bundle.getString("road_name")
            if (roadName != null) {
                var roadName = roadName
                // For example, "A,B" becomes "A B".
                if (roadName.contains(",")) {
                    roadName = roadName.replace(",", " ")
                }
                hudBundle.putString("road_name", roadName)
            }

            val curRoadName = bundle.getString("cur_road_name", null)
            if (curRoadName != null) {
                hudBundle.putString("cur_road_name", curRoadName)
            }

            // Any positive value becomes true; a missing key reads 0 and becomes false.
            val straight = bundle.getInt("straight", 0) > 0
            hudBundle.putBoolean("straight", straight)
        }
    }
}
