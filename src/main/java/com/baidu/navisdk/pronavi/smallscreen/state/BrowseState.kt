/*
 * Browse state that keeps a 10-second countdown while it is current; when the countdown runs out,
 * it sends command 4098 to leave browsing. Entering the state starts the countdown, each further
 * 4096 touch restarts it, and exiting cancels it, so the delayed task should only fire while this
 * state is active. The shared entry and exit behaviour for browsing comes from
 * SmallScreenBaseState.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import android.os.Message
import com.baidu.navisdk.framework.statemachine.Message2
import com.baidu.navisdk.framework.statemachine.State
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask

class BrowseState(uiFrame: RGUiFrame<SmallScreenUiFrame>) :
    SmallScreenBaseState<SmallScreenUiFrame>(uiFrame) {

    override fun getStateName() = "Browse"

    // 退出预览延迟任务
    private inner class ExitBrowseTask : LiteWorkerTask("ssExitBrowseRunnable") {
        override fun run() {
            val logger = NavLogger.PRO_NAV
            if (logger.isEnabled()) {
                logger.e("BNWorkerCenter", "exitBrowseRunnable: ")
            }
            // 4098 is the code that BasicState answers with a switch to the SimpleGuide state.
            context.sendCommand(4098)
        }
    }

    /**
     * A single task instance is kept, so removeTask cancels exactly the task that postTaskDelayed
     * queued.
     */
    private val exitBrowseTask = ExitBrowseTask()

    /*
     * 取消退出预览倒计时
     */
    private fun cancelCountDown() {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.e(getStateName(), "cancelCountDown: ")
        }
        BNWorkerCenter.removeTask(exitBrowseTask)
    }

    /*
     * 自动离开预览倒计时
     */
    private fun startCountDown() {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.e(getStateName(), "startCountDown: ")
        }
        // Removing the pending task first means repeated touches push the deadline back instead of
        // queuing several exits; for example, touches at 0 s and 6 s lead to an exit at 16 s.
        cancelCountDown()
        // 10 秒后退出预览
        BNWorkerCenter.postTaskDelayed(
            exitBrowseTask,
            10000L
        )
    }

    override fun onEnter(from: State, to: State, msg: Message2?) {
        super.onEnter(from, to, msg)
        startCountDown()
    }

    override fun onExit(from: State, to: State, msg: Message2?) {
        super.onExit(from, to, msg)
        cancelCountDown()
    }

    override fun handleMessage(message: Message?): Boolean {
        when (message?.what ?: 0) {
            // 触碰地图
            4096 -> {
                startCountDown()
                // Returning true consumes the touch here, so the base handler never receives 4096
                // while this state handles it.
                return true
            }
        }
        return super.handleMessage(message)
    }
}
