/*
 * Turns route-guidance messages and route-plan callbacks into showing or hiding the lane-line
 * guidance. Messages registered in getMessageTypes reach onMessage. There they either make
 * LaneLineRepository rebuild lane data and push the current items to the route-guide interface, or
 * call hideLaneLine. hideLaneLine disables the model, clears cached positions and queues a worker
 * task that hides the map element. The service and the repository share one RouteGuideStateModel,
 * so state written by either is seen by both.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.pronavi.data.model.RouteGuideStateModel
import com.baidu.navisdk.pronavi.impl.ProNavImpl
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.control.RGLaneLineController
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.RGLineItem
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask

class BNLaneLineService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * The model is fetched once and handed to the repository, so both write the same lane state.
     */
    private val laneModel = context.getModel(RouteGuideStateModel::class.java)
    private val laneRepository = LaneLineRepository(laneModel)

    /**
     * Exceptions are caught and printed only when the interface is a ProNavImpl; other
     * implementations let them propagate, and a null interface does nothing.
     */
    private fun hideLaneView() {
        context.getRouteGuideInterface()?.apply {
            if (this is ProNavImpl) {
                try {
                    hideLaneView()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                hideLaneView()
            }
        }
    }

    private fun showLaneItems() {
        // Null entries are dropped first, and nothing is shown if laneInfo or its items are null.
        // Items are read from the route guider at call time, not from the repository.
        laneItems?.filterNotNull()?.let { items ->
            context.getRouteGuideInterface()?.apply {
                if (this is ProNavImpl) {
                    try {
                        showLaneItems(items)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    showLaneItems(items)
                }
            }
        }
    }

    /**
     * 获取当前的车道线数据
     */
    private val laneItems: Array<RGLineItem?>?
        get() = BNRouteGuider.getInstance().laneInfo?.laneItems

    /**
     * 隐藏车道线并清除缓存的数据
     */
    private fun hideLaneLine() {
        // Model flags and cached positions are reset synchronously, so the model is already
        // disabled before the queued map task runs.
        if (NavLogger.PRO_NAV.d()) NavLogger.PRO_NAV.e(logTag, "handleSimulateHide")
        laneModel.applyFullView(false)
        laneModel.setEnabled(false)
        laneRepository.clearDisplayPositions()

        // 隐藏车道线
        BNWorkerCenter.submit(HideLaneLineTask())
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)
        if (NavLogger.PRO_NAV.d()) NavLogger.PRO_NAV.e(
            logTag,
            "handleRouteGuideMsg: onMessage " + (msg.what - 4096) + ", " + msg.arg1 + ", " + msg.arg2
        )
        when (msg.what) {
            // Only with debug logging and DEBUG_LANE on: each message steps the mock counter, and
            // the lanes are hidden when it returns to zero.
            4100 -> {
                if (NavLogger.PRO_NAV.d() && RGLaneLineController.DEBUG_LANE) {
                    // 生成模拟车道线，数量 <= 0 时隐藏车道线
                    if (laneRepository.generateMockLanes() <= 0) {
                        hideLaneLine()
                    }
                }
            }
            4432 -> hideLaneLine()

            // For this type, arg1 0 hides only when arg2 is 1, arg1 6 or 11 always hides, and any
            // other arg1 is ignored.
            4172 -> when (msg.arg1) {
                0 -> if (msg.arg2 == 1) {
                    hideLaneLine()
                }
                6, 11 -> {
                    hideLaneLine()
                }
            }

            // While debugging mock lanes, real lane data is skipped so it does not overwrite them.
            4388 -> {
                if (LogUtil.LOGGABLE && RGLaneLineController.DEBUG_LANE) {
                    LogUtil.e(logTag, "RGLaneLineController.DEBUG_LANE = true, return !")
                    return
                }

                // 重新加载车道线数据并显示
                laneRepository.reloadLaneLineData()
                // Reload first so the model holds the new state before the view gets the items.
                showLaneItems()
            }
            4389 -> {
                if (LogUtil.LOGGABLE && RGLaneLineController.DEBUG_LANE) {
                    LogUtil.e(logTag, "RGLaneLineController.DEBUG_LANE = true, return !")
                    return
                }

                LogUtil.e(logTag, "MSG_NAVI_TYPE_LANE_INFO_HIDE")
                // Unlike the other hide paths, this one also hides the route-guide lane view.
                hideLaneLine()
                hideLaneView()
            }
        }
    }

    /**
     * The current state object is marked not enabled and not shown in place, without posting a new
     * value, then setEnabled(false) is applied.
     */
    override fun onDestroy() {
        super.onDestroy()
        laneRepository.clearDisplayPositions()
        (laneModel.stateLiveData.value)?.apply {
            isLaneEnabled = false
            isLaneShow = false
        }
        laneModel.setEnabled(false)
    }

    override fun getName(): String {
        return "BNLaneLineService"
    }

    /**
     * Only these types reach onMessage; its when branches must stay in step with this list.
     */
    override fun getMessageTypes(): IntArray {
        return intArrayOf(
            4388,
            4389,
            4172,
            4432,
            4100,
        )
    }

    override fun getRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun onRoutePlan(type: Int, status: Int, param: RoutePlanParam?, bundle: Bundle?) {
                if (NavLogger.PRO_NAV.d()) {
                    NavLogger.PRO_NAV.e(logTag, "onRoutePlan $type, $status, $bundle")
                }
                // Route-plan types 2 and 18 hide the lanes whatever the status or param.
                when (type) {
                    2,
                    18,
                    -> hideLaneLine()
                    else -> {}
                }
            }

            override fun getName(): String {
                return "BNLaneLineService"
            }
        }
    }

    override fun onRelease() {
        super.onRelease()
    }

    /**
     * Submitted by hideLaneLine to BNWorkerCenter; it asks MapModeController to make element 7
     * invisible, passing 2 as the third argument.
     */
    class HideLaneLineTask : LiteWorkerTask("hideLaneLine") {
        override fun run() {
            // 隐藏车道线
            MapModeController.getInstance().setElementVisible(
                7, false, 2
            )
        }
    }

}
