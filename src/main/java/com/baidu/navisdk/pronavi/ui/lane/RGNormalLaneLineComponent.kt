/*
 * Owns the regular lane-line view, created once in onCreateView and attached to the parent saved
 * in onCreateRootView. Other components reach it through onApiCall codes 10001 to 10009 and
 * through getContentViews. Showing is refused in fuzzy mode, in VDR fuzzy mode and while mode 2 is
 * enabled. Otherwise both showing and hiding post code 1017 with id 111 to
 * RGLandGuideBelowBucketComponent, and a show also calls RGBucketGroupComponent with code 2022.
 * Lane image updates go to this view and then to a second LaneLineView fetched from
 * RGLandGuideBelowBucketComponent, so both draw the same lanes.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.interfaces.ContentViewProvider
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideSubViewManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.LaneLineView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger

/**
 * 属性获取顺序：
 *  - 获取车道线view是否可见 ：自己内部判断
 */
class RGNormalLaneLineComponent(uiContext: UiContext) : RGUiComponent<UiContext>(uiContext), ContentViewProvider {

    /**
     * Null before onCreateView and after onDestroy, so every use goes through a safe call.
     */
    private var laneLineView: LaneLineView? = null

    private fun getBelowGuideLaneLineView(): LaneLineView? {
        // Uses call(), which returns a result, whereas refreshLeftBucketItemVisible uses post()
        // and ignores any answer.
        val apiResult = uiContext.getApiCenter()
            .target("RGLandGuideBelowBucketComponent")
            .code(122661)
            .call()
        val apiResult2: LaneLineView?

        if (apiResult != null && apiResult.get("resultA") != null) {
            // The cast expects "resultA" to hold a LaneLineView; a null result or a missing key
            // gives null instead.
            apiResult2 = apiResult.get("resultA") as LaneLineView
        } else {
            apiResult2 = null
        }
        return apiResult2
    }

    private fun getLaneLineRect(): Rect? {
        return laneLineView?.getLaneRect()
    }

    private fun getLaneLineWidth(): Int {
        laneLineView?.let {
            // A width is reported unless the view is horizontal full screen while uiContext is not
            // full screen; for example, a horizontal full-screen view outside full-screen mode
            // reports 0.
            if (!it.isHorizontalFullScreen() || uiContext.isFullScreen()) {
                return it.getLaneWidth()
            }
        }
        return 0
    }

    private fun hideLaneLineView() {
        laneLineView?.hide()
        // The refresh is posted even when no view exists.
        refreshLeftBucketItemVisible(111)
    }

    private fun showLaneLineView() {
        // Each early return leaves visibility unchanged and also skips the bucket refresh below.
        if (RouteGuideSubViewManager.getInstance().isFuzzyMode()) {
            val logger = NavLogger.PRO_NAV
            if (logger.isEnabled()) {
                logger.log(TAG, "showLaneLineView: isFuzzyMode")
            }
            return
        } else if (RouteGuideSubViewManager.getInstance().isVdrFuzzyMode()) {
            val logger = NavLogger.PRO_NAV
            if (logger.isEnabled()) {
                logger.log(TAG, "showLaneLineView: isVdrFuzzyMode")
            }
            return
        }
        if (uiContext.isModeEnabled(2)) {
            val logger = NavLogger.PRO_NAV
            if (logger.isEnabled()) {
                logger.log(TAG, "showLaneLineView: isD3Mode")
            }
            return
        }

        laneLineView?.let {
            it.show()

            // Runs only when a view exists and has just been shown.
            uiContext.getApiCenter()?.target("RGBucketGroupComponent")
                ?.code(2022)
                ?.call()
        }
        // Runs whenever no early return fired, even with no view.
        refreshLeftBucketItemVisible(111)
    }

    private fun refreshLeftBucketItemVisible(id: Int) {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.log(TAG, "refreshLeftBucketItemVisible: ${RouteGuideUtils.getViewName(id)}")
        }

        // post() returns nothing used here; the id is passed through getViewName only for the log
        // line.
        uiContext.getApiCenter()?.target("RGLandGuideBelowBucketComponent")
            ?.code(1017)
            ?.param(id)
            ?.post()
    }

    override fun onCreateRootView(layoutId: Int, parentView: View?): ViewGroup? {
        this.parentView = parentView as? ViewGroup

        return super.onCreateRootView(layoutId, parentView)
    }

    override fun onCreateView(layoutId: Int, parentView: View?): View? {
        // The null check keeps an existing view on repeated calls; unlike the enlarged component,
        // the view is created without a visibility check and super's view is returned.
        if (laneLineView == null) {
            laneLineView = NewGuideManager.getInstance().createLaneLineView(
                uiContext.getContext(),
                this.parentView,
                uiContext.getRouteGuideData()
            )
        }
        return super.onCreateView(layoutId, parentView)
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

    override fun getContentViews(): Array<View>? {
        // Null when no view exists.
        return laneLineView?.getContentViews()
    }

    override fun onApiCall(request: ApiRequest2): ApiResult? {
        when (request.getCode()) {
            // Reports false as visibility when no view exists.
            10001 -> return ApiResult.obtain().withResult(
                laneLineView?.isShowing() ?: false
            )
            10002 -> return ApiResult.obtain().withResult(getLaneLineWidth())
            10003 -> showLaneLineView()
            10004 -> hideLaneLineView()
            // A "paramA" that is not an ArrayList throws here, before the try in
            // updateLaneLineImage.
            10005 -> updateLaneLineImage(request.get("paramA") as ArrayList<Int>?)
            // The returned rect may be null when no view exists.
            10006 -> return ApiResult.obtain().withResult(getLaneLineRect())
            10007 -> return ApiResult.obtain()
                .withResult(laneLineView?.isHorizontalFullScreen() ?: false)

            10008 -> {
                laneLineView?.addBluetoothView()
            }
            10009 -> {
                laneLineView?.addPlateView()
            }
            else -> return super.onApiCall(request)
        }


        // Action codes 10003, 10004, 10005, 10008 and 10009 return null.
        return null
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)

        // A null configuration falls back to portrait.
        val orientation =
            if (configuration != null) configuration.orientation else Configuration.ORIENTATION_PORTRAIT
        laneLineView?.onOrientationChanged(parentView, orientation, 101)
        laneLineView?.updateData(uiContext.getRouteGuideData())
    }

    private fun updateLaneLineImage(laneInfoList: ArrayList<Int>?) {
        // Each view gets its own try, so a failure in this view still lets the below-guide view
        // update.
        try {
            laneLineView?.updateLaneImage(laneInfoList)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception - updateLaneLineImage,$e")
        }

        // The below-guide view is looked up on every update instead of being cached; nothing
        // happens when that component has none.
        getBelowGuideLaneLineView()?.let {
            try {
                it.updateLaneImage(laneInfoList)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Exception - updateLaneLineImage BelowGuide,$e")
            }
        }
    }

    override fun getComponentName(): String {
        return "RGNormalLaneLineComponent"
    }

    override fun isAsyncLoad(): Boolean {
        return false
    }
}
