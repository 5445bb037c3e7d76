/*
 * Base for in-navigation verify panels that turn a button press into a verification call on the
 * presenter and a statistics record. The presenter is held until onDestroy clears it, and
 * executeAction does nothing after that. The value given to setSourceType is sent as the second
 * field of every statistics record.
 */
package com.baidu.navisdk.ugc.report.ui.innavi.main

import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventData
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

abstract class AbsUgcEventVerifyPanel(
    private var presenter: VerifyPresenter?,
    verifyEventData: VerifyEventData
) : EventVerifyView {

    val verifyEventData: VerifyEventData = verifyEventData

    /**
     * Stays 0 until setSourceType is called.
     */
    private var sourceType = 0

    enum class Action2 {
        CLICK_EXIST,            // 验证上报存在
        CLICK_NONE_EXIST,       // 验证上报不存在
        CLICK_ADD_PROGRESS,     // 补充进度
        CLICK_CLOSE,             // 关闭
    }

    companion object

    override fun onDestroy() {
        presenter = null
    }

    /**
     * Sends the event id and type with a code per action: CLICK_EXIST sends 1, CLICK_NONE_EXIST 0,
     * CLICK_ADD_PROGRESS 2 and CLICK_CLOSE 3. The statistics value recorded with each is 3, 2, 4
     * and 5.
     */
    fun executeAction(action: Action2) {
        // Copies the field into a local so a single null check covers every branch.
        val presenter = this.presenter ?: return
        if (NavLogger.UGC.isEnabled()) {
            NavLogger.UGC.log("AbsUgcEventVerifyPanel", "[executeAction] $action")
        }
        val id = verifyEventData.id
        val eventType = verifyEventData.eventType//事件分类
        when (action) {
            Action2.CLICK_ADD_PROGRESS -> {
                presenter.verifyEvent(id, eventType, 2)
                UserOpStatistics.getInstance().record("e.1.4", sourceType.toString() + "", "4", null)
            }
            Action2.CLICK_NONE_EXIST -> {
                presenter.verifyEvent(id, eventType, 0)
                UserOpStatistics.getInstance().record("e.1.4", sourceType.toString() + "", "2", null)
            }
            Action2.CLICK_EXIST -> {
                presenter.verifyEvent(id, eventType, 1)
                UserOpStatistics.getInstance().record("e.1.4", sourceType.toString() + "", "3", null)
            }
            Action2.CLICK_CLOSE -> {
                presenter.verifyEvent(id, eventType, 3)
                UserOpStatistics.getInstance().record("e.1.4", sourceType.toString() + "", "5", null)
            }
        }
    }

    override fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    override fun setElapsedTime(time: Long) {

    }
}
