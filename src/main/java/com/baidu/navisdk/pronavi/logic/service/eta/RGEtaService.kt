/*
 * Keeps the remain-info model current from three route-guide messages: total remaining distance
 * and time, via-point remaining info, and remaining traffic lights. Each total update goes to
 * statistics and the model and then restarts a one-minute delayed refresh task. That task rereads
 * the totals from the route bundle, falling back to RemainInfoUtil, feeds them through the same
 * update path and reschedules itself. So when no new message arrives, the totals are refreshed
 * every 60 seconds until onDestroy cancels the pending task.
 */
package com.baidu.navisdk.pronavi.logic.service.eta

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.pronavi.data.model.RemainInfoModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.control.RGRemainTimeController
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.RemainInfoUtil
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.worker.WorkerCenter
import com.baidu.navisdk.util.worker.WorkerDelay
import com.baidu.navisdk.util.worker.WorkerTask

/**
 * Describe:处理eta等相关逻辑
 */
class RGEtaService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Created once by getRefreshTask and then reused; it stays null until the first 4107 message.
     */
    private var refreshTask: WorkerTask<String, String>? = null

    /**
     * Looked up eagerly at construction, so the model must already be available from the context
     * when this service is built.
     */
    private val etaModel: RemainInfoModel = context.getModel(RemainInfoModel::class.java)

    /**
     * Shared by the message handler and the periodic refresh. The distance goes to ProNaviStatItem
     * as a Long, and both values go to the model.
     */
    fun updateTotalRemainDistAndTime2(nDist: Int, nTime: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(tag, "updateTotalRemainDistAndTime() nDist=${nDist}, nTime=${nTime}")
        }
        val totalDiatnce = nDist
        ProNaviStatItem.getInstance().updateRemainDist(totalDiatnce.toLong())
        etaModel.updateTotalRemainInfo(nDist, nTime)
    }

    /**
     * @return 路线信息Bundle
     */
    fun getRouteBundle(): Bundle? {
        // May return null; the refresh task then takes both totals from RemainInfoUtil.
        return etaModel.getRouteData().getBundle()
    }

    /**
     * Builds the task only once, so the cancel and submit calls in handleMessage always act on the
     * same instance.
     */
    private fun getRefreshTask(): WorkerTask<String, String>? {
        if (refreshTask == null) {
            refreshTask = object : WorkerTask<String, String>("refreshTotalRemainDistTimeTask", null) {
                override fun execute(): String? {
                    val lastBundle: Bundle? = getRouteBundle()
                    // Each value is chosen on its own: a bundle with "totaldist" but no
                    // "totaltime" gives the bundle distance with RemainInfoUtil's time.
                    val totalDist = if (lastBundle != null && lastBundle.containsKey("totaldist")) {
                        lastBundle.getInt("totaldist")
                    } else {
                        RemainInfoUtil.getTotalDist()
                    }
                    val totalTime = if (lastBundle != null && lastBundle.containsKey("totaltime")) {
                        lastBundle.getInt("totaltime")
                    } else {
                        RemainInfoUtil.getTotalTime()
                    }
                    updateTotalRemainDistAndTime2(totalDist, totalTime)
                    // Uses the same cancel-then-submit order as handleMessage, so the task
                    // schedules its own next run 60 000 ms later.
                    WorkerCenter.getInstance().cancelTask(refreshTask, false) // 取消上一个任务
                    WorkerCenter.getInstance().submitDelayedTask(refreshTask, WorkerDelay(2, 0), 60 * 1000L)
                    return null
                }
            }
        }
        return refreshTask
    }


    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // MSG_NAVI_REMAIN_INFO_UPDATE
            4107 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE msg = ${msg.arg1}, ${msg.arg2}")
                }
                updateTotalRemainDistAndTime2(msg.arg1, msg.arg2)
                // A fresh update restarts the 60 s countdown, so the previously scheduled refresh
                // does not fire right after real data.
                WorkerCenter.getInstance().cancelTask(getRefreshTask(), false)
                WorkerCenter.getInstance().submitDelayedTask(getRefreshTask(), WorkerDelay(2, 0), 60 * 1000L)
                // arg2 is the same remaining time already written to the model above.
                RGRemainTimeController.Companion.onRemainTimeUpdate(msg.arg2)
            }

            // MSG_NAVI_ViaRemain_Info_Update
            4425 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "handleRouteGuideMsg: MSG_NAVI_ViaRemain_Info_Update msg = $msg")
                }
                // arg1 and arg2 are forwarded unchanged.
                etaModel.updateViaRemainInfo(msg.arg1, msg.arg2)
            }
            // MSG_NAVI_Type_RemainLightsUpdate
            4437 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "handleRouteGuideMsg: MSG_NAVI_Type_RemainLightsUpdate msg=$msg")
                }
                // arg1 sets the light count and arg2 the extra value.
                etaModel.setRemainLights(msg.arg1)
                etaModel.setRemainLightsExtra(msg.arg2)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the field directly, so if no 4107 message ever arrived, null is passed here.
        WorkerCenter.getInstance().cancelTask(refreshTask, false)
    }

    override fun getServiceName(): String = "RGEtaService"

    override fun getMessageTypes(): IntArray {
        return intArrayOf(
            4437,
            4107,
            4425
        )
    }
}
