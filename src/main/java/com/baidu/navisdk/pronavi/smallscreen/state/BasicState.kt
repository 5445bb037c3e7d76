/*
 * Default small-screen state that switches states on two command codes: 4096 moves to the state
 * named "Browse", and 4098 moves to "SimpleGuide".
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import android.os.Message
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenUiFrame
import com.baidu.navisdk.pronavi.statemachine.BaseState
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame

class BasicState(uiFrame: RGUiFrame<SmallScreenUiFrame>) :
    BaseState<SmallScreenUiFrame>(uiFrame) {

    override fun getStateName() = "BasicState"

    override fun handleMessage(message: Message?): Boolean {
        // A null message becomes code 0, which matches neither branch. Every message, matched or
        // not, still goes to the base handler, and its result is returned.
        when (message?.what ?: 0) {
            // 触碰地图
            4096 -> {
                uiFrame.transitionTo(uiFrame.getState("Browse"))
            }

            // 自动退出预览
            4098 -> {
                uiFrame.transitionTo(uiFrame.getState("SimpleGuide"))
            }
        }
        return super.handleMessage(message)
    }
}
