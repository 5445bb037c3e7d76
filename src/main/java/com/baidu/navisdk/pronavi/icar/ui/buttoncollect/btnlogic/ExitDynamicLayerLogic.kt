/*
 * Handles a button click by leaving the dynamic layer state if it is shown, showing the fixed
 * button outside fullscreen, notifying the bottom bar and calling the navi listener.
 */
package com.baidu.navisdk.pronavi.icar.ui.buttoncollect.btnlogic

import android.view.View
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.AbstractButtonLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButton
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM

class ExitDynamicLayerLogic : AbstractButtonLogic() {

    override fun onClick(uiContext: UiContext, view: View, extraData: Any?): Boolean {
        // The state machine event runs only while the DynamicLayer layer is shown.
        if (uiContext.isLayerShown(arrayOf("DynamicLayer"))) {
            RouteGuideFSM.getInstance().run("退出动态图层状态")
        }
        if (!uiContext.isFullscreen) {
            uiContext.getComponent(FixedButton::class.java)?.setShown(true)
        }
        // Notify the bottom bar component
        uiContext.components
                .getComponent("RGNewBottomComponent")
                .sendAction(5005)
                .send()
        // Returns true even when no listener is set.
        if (uiContext.naviListener != null) {
            uiContext.naviListener!!.onSettingButtonClick()
        }
        return true
    }

    override fun isVisible(uiContext: UiContext?): Boolean {
        // A null context counts as navigation not started, so only the setting decides visibility.
        return (uiContext == null || !uiContext.isNaviStarted) &&
                BNSettingManager.isSettingButtonVisible()
    }
}
