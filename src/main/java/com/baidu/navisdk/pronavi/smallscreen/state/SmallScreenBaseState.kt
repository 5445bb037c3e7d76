/*
 * Shared entry and exit logic for small-screen browsing states. Entering sets the route guider's
 * browse status to true and resets the guidance view, and exiting sets the status back to false.
 * Subclasses that override onEnter or onExit must call super to keep the flag paired.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.statemachine.Message2
import com.baidu.navisdk.framework.statemachine.State
import com.baidu.navisdk.pronavi.statemachine.BaseState
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl

/**
 * 小屏状态基类，用于包装一些小屏状态通用的逻辑
 */
abstract class SmallScreenBaseState<C : UiContext>(uiFrame: RGUiFrame<C>) :
    BaseState<C>(uiFrame) {

    override fun onEnter(from: State, to: State, msg: Message2?) {
        super.onEnter(from, to, msg)
        BNRouteGuider.getInstance().setBrowseStatus(true)
        RouteGuideControl.getInstance().resetView()
    }

    override fun onExit(from: State, to: State, msg: Message2?) {
        super.onExit(from, to, msg)
        BNRouteGuider.getInstance().setBrowseStatus(false)
    }
}
