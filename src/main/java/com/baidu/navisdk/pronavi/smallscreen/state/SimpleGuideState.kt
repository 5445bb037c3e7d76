/*
 * Guide state entered through code 4098. On entry, after the base entry logic, it asks the
 * view-angle controller to switch the view for the current orientation, passing 1 and this
 * context. If there is no controller, the safe call skips the switch.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import com.baidu.navisdk.framework.statemachine.Message2
import com.baidu.navisdk.framework.statemachine.State
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenUiFrame
import com.baidu.navisdk.pronavi.statemachine.BaseState
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame

class SimpleGuideState(uiFrame: RGUiFrame<SmallScreenUiFrame>) :
    BaseState<SmallScreenUiFrame>(uiFrame) {

    override fun getStateName() = "SimpleGuide"

    override fun onEnter(from: State, to: State, msg: Message2?) {
        super.onEnter(from, to, msg)
        context.viewAngleController()?.switchView(context.orientation(), 1, context, null)
    }
}
