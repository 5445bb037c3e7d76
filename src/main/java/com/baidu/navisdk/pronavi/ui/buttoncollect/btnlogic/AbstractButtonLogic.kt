/*
 * Base for the logic behind a collected navigation button: it holds the button's data, gives
 * default false or no-op answers that subclasses override, and hides the button through the UI
 * context's button controller.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.i.ButtonClickListener
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.i.ButtonStateProvider
import com.baidu.navisdk.pronavi.ui.buttoncollect.data.ButtonData

/**
 * ClassName: AbstractButtonLogic
 *
 */
abstract class AbstractButtonLogic : ButtonClickListener, ButtonStateProvider {
    var buttonData: ButtonData? = null

    /**
     * Returns an empty string when no data is set or its title is null.
     */
    fun getButtonTitle(): String = buttonData?.title ?: ""

    open fun onReset() {
        // nothing to do.
    }

    open fun isOverlayShown(): Boolean = false

    open fun isFullscreenMode(): Boolean = false

    open fun isAvailable(): Boolean = false

    fun hideButton(uiContext: UiContext) {
        uiContext.buttonController.hide()
    }
}
