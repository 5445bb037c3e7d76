/*
 * Shows or removes a MockGuideView according to SpeedConverter.s(), checked only when d() runs,
 * and forwards visibility and configuration changes to that view. mHostView is set from parentView
 * before the super call in a, and the view built later receives it. Entering "IndoorPark" or
 * "ArriveDest" only calls g() on MockGuideViewModel.
 */
package com.baidu.navisdk.pronavi.ui.mock

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.data.vm.MockGuideViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MockGuideView
import com.baidu.navisdk.util.common.SpeedConverter

class RGMockGuideComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    override fun m(): String {
        return "RGMockGuideComponent"
    }

    override fun a(containerViewId: Int, parentView: View?): ViewGroup? {
        // mHostView becomes null when parentView is not a ViewGroup, and a view created afterwards
        // is given that null host.
        mHostView = if (parentView is ViewGroup) {
            parentView
        } else {
            null
        }
        return super.a(containerViewId, parentView)
    }

    override fun c(fromState: String?, toState: String?, extra: Bundle?) {
        super.c(fromState, toState, extra)
        when (toState) {
            "IndoorPark", "ArriveDest" -> { //室内停车场/到达终点
                val mockGuideVm = uiContext.c(MockGuideViewModel::class.java)
                mockGuideVm?.g()
            }
        }
    }

    override fun d() {
        super.d()
        refreshMockGuide()
    }

    override fun e() {
        super.e()
        mockGuideView?.b()
        mockGuideView = null
    }

    override fun s(): Array<String> {
        return arrayOf("onCreate")
    }

    override fun d(visible: Boolean) {
        super.d(visible)
        mockGuideView?.a(visible)
    }

    private fun refreshMockGuide() {
        // When true, the view is created once and g() is called on every refresh. When false, the
        // view is released and the reference cleared, so a later true builds a new one.
        if (SpeedConverter.s()) {
            if (mockGuideView == null) {
                mockGuideView = MockGuideView(uiContext, mHostView, false)
            }
            mockGuideView?.g()
        } else {
            mockGuideView?.b()
            mockGuideView = null
        }
    }

    // 处理宿主屏幕变化回调
    override fun a(newConfig: Configuration?) {
        super.a(newConfig)
        // A null newConfig falls back to ORIENTATION_PORTRAIT rather than skipping the update.
        mockGuideView?.a(mHostView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    private var mockGuideView: MockGuideView? = null
}
