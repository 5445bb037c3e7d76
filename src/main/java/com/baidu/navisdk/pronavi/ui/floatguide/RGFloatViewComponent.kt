/*
 * Shows or hides a floating map window as the navigation screen goes through its lifecycle. The
 * only state is floatView, shared by the show and hide paths. It is created lazily and reused, and
 * onReset sets it back to null. Showing happens only from onResume while navigation runs, and only
 * after a chain of checks passes: UI state, navi mode, arrival, indoor park, feature switch, the
 * user-closed flag, GPS navigation, overlay permission and the stored preference. Pause, stop, the
 * two listed events and reset all hide it.
 */
package com.baidu.navisdk.pronavi.ui.floatguide

import android.os.Bundle
import android.provider.Settings
import com.baidu.navisdk.NavSettingsUtil
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.FrameworkPermission
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.pronavi.model.ProNaviModel2
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapSubView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGFloatViewComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    /**
     * Null until the first successful show, and null again after onReset; the next show then
     * builds a fresh MapSubView.
     */
    private var floatView: MapSubView? = null

    override fun onResume() {
        super.onResume()
        if (RouteGuideManager.isNaviRunning()) {
            showFloatViewIfNeeded()
        }
    }

    override fun onPause() {
        super.onPause()
        // Because showing is triggered only from onResume, hiding here means the window is visible
        // only while this component is resumed.
        hideFloatView()
    }

    override fun onEvent(param: String?, event: String?, bundle: Bundle?) {
        super.onEvent(param, event, bundle)
        // Only these two event names hide the window, and neither event shows it again later; any
        // other event leaves it as it is.
        when (event) {
            "ArriveDest",
            "IndoorPark"-> {
                hideFloatView()
            }
        }
    }

    override fun onReset() {
        super.onReset()
        try {
            // If hiding throws, the exception is only logged and floatView keeps its old instance,
            // because the next line is skipped.
            hideFloatView()
            floatView = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "reset hideRGFloatView e:" + e.message)
        }
    }

    override fun onStop() {
        super.onStop()
        hideFloatView()
    }

    override fun getTAG(): String {
        return "RGFloatViewComponent"
    }

    private fun showFloatViewIfNeeded() {
        // Each guard returns before anything is shown; none of them hides a window that is already
        // visible.
        if (uiContext.isFinishing() || RouteGuideUtils.getNaviMode() == 0 ||
            !RouteGuideManager.isNaviRunning() ||
            uiContext.hasState("ArriveDest") ||
            IndoorParkController.getInstance().isShowing()) {
            return
        }
        // The disabled feature switch blocks showing only when needFloatCheck() is true; otherwise
        // the switch is ignored.
        if (!FunctionSwitch.FUNC_FLOAT_SETTING.isEnabled() && NavSettingsUtil.needFloatCheck()) {
            LogUtil.e(TAG, "FUNC_FLOAT_SETTING = false!")
            return
        }

        //用户关闭过
        if (ProNaviModel2.hasClosedFloatView) {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "showRGFloatViewIfNeeded: hasClosedFoatView")
            return
        }
        // 如果导航正在进行，且浮窗权限允许
        if (!RouteGuideManager.getInstance().isGpsNavi) {
            return
        }
        // The inner if-expression returns the permission verdict. It is false, and records a
        // statistic, only when overlay permission is missing and checks are required; in every
        // other case it is true.
        if (if (!FrameworkPermission.hasPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION) && NavSettingsUtil.needFloatCheck()) {
                UserOpStatistics.getInstance().add("3.x.6")
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "showRGFloatView success has no permission")
                false
            } else {
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "showRGFloatView success has permission")
                true
            }
        ) {
            // The stored float preference must be on, unless needFloatCheck() is false, in which
            // case the preference is skipped.
            if (BNCommSettingManager.getInstance().prefFloatSwitch || !NavSettingsUtil.needFloatCheck()) {
                if (floatView == null) {
                    floatView = MapSubView()
                }
                floatView?.show()
            }
        }
    }

    private fun hideFloatView() {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "hideRGFloatView : " + (null == floatView))
        }
        // Does nothing when the view was never created or is already hidden.
        if (null != floatView) {
            if (floatView?.isShowing() == true) {
                floatView?.hide()
            }
        }
    }

}
