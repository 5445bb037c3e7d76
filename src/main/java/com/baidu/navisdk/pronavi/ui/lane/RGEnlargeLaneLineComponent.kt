/*
 * Manages an optional enlarged lane-line view placed in the parent view group. The view is created
 * through NewGuideManager only while shouldShowEnlargeLane holds. onCreateRootView saves the
 * parent and onCreateView builds the view. onStart and onDestroy are forwarded to the view, and
 * each configuration change rebuilds or drops it. Other components reach it through onApiCall
 * codes 10001 to 10003, which return its width, update its lane image and set its visibility.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.util.CarModeUtil
import com.baidu.navisdk.ui.routeguide.mapmode.subview.LaneLineView
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger

/**
 * 属性获取顺序
 * - 获取放大车道线Visibility,自己内部判断
 */
class RGEnlargeLaneLineComponent(sdkContext: UiContext) : RGUiComponent<UiContext>(sdkContext) {

    /**
     * Null when shouldShowEnlargeLane was false at creation or at the last configuration change,
     * and after onDestroy, so every use goes through a safe call.
     */
    private var laneLineView: LaneLineView? = null

    override fun onCreateRootView(layoutId: Int, parentView: View?): ViewGroup? {
        // Saved so a view created later in onConfigurationChanged attaches to the same parent; a
        // parent that is not a ViewGroup leaves this null.
        this.parentView = parentView as? ViewGroup
        return super.onCreateRootView(layoutId, parentView)
    }

    override fun onCreateView(layoutId: Int, parentView: View?): View? {
        super.onCreateView(layoutId, parentView)
        laneLineView = if (shouldShowEnlargeLane()) {
            NewGuideManager.getInstance().createEnlargeLaneLineView(
                uiContext.getContext(),
                this.parentView,
                uiContext.getRouteGuideData()
            )
        } else {
            null
        }
        // Always returns null, because the lane view is attached to parentView instead of being
        // returned as this component's view.
        return null
    }

    override fun onStart() {
        super.onStart()
        laneLineView?.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineView?.release()
        laneLineView = null
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)

        // Re-checked because screenType, navigation state or car mode may differ after the change;
        // an existing view is kept, not recreated.
        if (shouldShowEnlargeLane()) {
            if (laneLineView == null) {
                laneLineView = NewGuideManager.getInstance().createEnlargeLaneLineView(
                    uiContext.getContext(),
                    parentView, uiContext.getRouteGuideData()
                )
            }
        } else {
            laneLineView?.release()
            laneLineView = null
        }
        // A null configuration falls back to portrait.
        val orientation = if (configuration != null) {
            configuration.orientation
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
        // Both calls do nothing when the view was just released above.
        laneLineView?.onOrientationChanged(parentView, orientation, 100)
        laneLineView?.updateData(uiContext.getRouteGuideData())
    }

    private fun shouldShowEnlargeLane(): Boolean {
        // True for screenType 1, or when not navigating, or when navigating in car mode; for
        // example, screenType 2 while navigating outside car mode gives false.
        return (1 == screenType || !isNavigating()
                || isNavigating() && CarModeUtil.isCarMode())
    }

    private fun setEnlargeLaneShow(show: Boolean) {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.log(TAG, "setEnlargeLaneShow: $show")
        }
        // With no view the request is only logged.
        laneLineView?.let {
            if (show) {
                // 竖屏普通状态下，只有普通车道线处于对应状态时才展示
                if (2 != screenType
                    || isNormalLaneLineActive()
                ) {
                    // Showing also needs screenType other than 2 or an active normal lane
                    // component; hiding has no condition.
                    it.show()
                }
            } else {
                it.hide()
            }
        }
    }

    override fun onApiCall(request: ApiRequest2): ApiResult? {
        when (request.getCode()) {
            // Returns 0 as the width when no view exists.
            10001 -> return ApiResult.obtain().withResult(
                getLaneLineWidth()
            )
            // The cast runs before the try in updateEnlargeLaneLineImage, so a "paramA" that is
            // not an ArrayList throws here.
            10002 -> updateEnlargeLaneLineImage(
                request.get("paramA") as ArrayList<Int>?
            )
            // Codes 10002 and 10003 fall through to the null return below.
            10003 -> setEnlargeLaneShow(request.get("paramA") as Boolean)
            else -> return super.onApiCall(request)
        }

        return null
    }

    private fun getLaneLineWidth(): Int {
        return laneLineView?.getLaneWidth() ?: 0
    }

    private fun updateEnlargeLaneLineImage(laneInfoList: ArrayList<Int>?) {
        // Exceptions from the view are logged and swallowed, so a bad lane list does not reach the
        // API caller.
        try {
            laneLineView?.updateLaneImage(laneInfoList)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception - updateEnlargeLaneLineImage,$e")
        }
    }

    private fun isNormalLaneLineActive(): Boolean {
        // The result gates show() in setEnlargeLaneShow when screenType is 2.
        return uiContext.isComponentActive(
            "RGNormalLaneLineComponent",
            10007
        )
    }

    override fun getComponentName(): String {
        return "RGEnlargeLaneLineComponent"
    }

    override fun isAsyncLoad(): Boolean {
        return false
    }
}
