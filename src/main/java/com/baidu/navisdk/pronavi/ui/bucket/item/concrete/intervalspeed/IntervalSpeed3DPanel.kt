/*
 * Shows the interval-speed view beneath the 3D guide panel and decides when it is visible. The
 * init block subscribes to interval-speed data and guide-panel type. Each change recomputes
 * hasIntervalCamera, and only a flip of that flag triggers refreshVisible, whose outcome is
 * decided by computeVisibility. The view is built lazily in onCreateView, receives data and enable
 * state while alive, and is released in onDestroy. GONE transitions are intercepted so that hiding
 * can wait for the view's exit animation before hidePanel notifies RGBucketGroupComponent.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.IntervalSpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel2
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.intervalspeed.IntervalSpeedView
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewAnim
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 描述：3D引导面板下的区间测速区域
 *
 */
class IntervalSpeed3DPanel(uiContext: UiContext?, bizTagSet: BucketItemConfig, owner: LifecycleOwner) :
    BucketItem(uiContext, bizTagSet, owner) {

    private var intervalSpeedPanel: IntervalSpeedView? = null
    /**
     * Read by onInterceptSetVisible to choose between waiting for the exit animation and hiding at
     * once; it is cleared after every intercept and every visibility change.
     */
    private var pendingAnimation = false
    /**
     * Last value from hasIntervalData, kept so that a panel-type change can recompute
     * hasIntervalCamera without new data arriving.
     */
    private var hasData = false
        private set
    /**
     * Cached result of "has data and 3D panel"; comparing against it keeps refreshVisible from
     * running when nothing changed.
     */
    private var hasIntervalCamera = false

    init {
        val viewOwner = lifecycleOwner
        // Without both a context and an owner nothing is observed, so hasIntervalCamera stays
        // false and computeVisibility returns GONE.
        if (uiContext != null && viewOwner != null) {
            uiContext.getViewModel(IntervalSpeedViewModel::class.java)?.apply {
                intervalSpeedData()?.observe(viewOwner) { onChangeIntervalSpeed(it) }
                hasIntervalData().observe(viewOwner) {
                    hasData = it
                    updateHasIntervalCamera(hasData)
                }
            }
            uiContext.getViewModel(GuidePanelViewModel::class.java)?.apply {
                // The panel type alone can change the outcome, for example switching to 2D while
                // data is present, so it triggers the same recomputation.
                panelTypeData().observe(viewOwner) {
                    updateHasIntervalCamera(hasData)
                }
            }
        }
    }

    private fun isGuidePanel3D(): Boolean {
        // Requires a non-null uiContext. A missing view model makes the let yield null, and the ==
        // true comparison turns that into false.
        return uiContext!!.getViewModel(GuidePanelViewModel::class.java)?.let {
            it.panelType() == 2
        } == true
    }


    override fun getPanelMarginStart(screenOrientation: Int, naviMode: Int): Int {
        // Centers the interval background inside the speed-view width, then adds padding and
        // margin. For example, size 60 and background width 40 give (60-40)/2=10, plus padding 8
        // and margin 4, for 22. Integer division drops half a pixel on odd differences, and
        // landscape uses its own background width.
        return if (screenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            (JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_3d_speed_view_size) -
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_interval_speed_bg_width)) / 2 +
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_land_3d_guide_panel_padding_h) +
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_3d_speed_margin_start)
        } else {
            (JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_3d_speed_view_size) -
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_interval_speed_3d_bg_width_land)) / 2 +
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_land_3d_guide_panel_padding_h) +
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_3d_speed_margin_start)
        }
    }

    override fun isInterceptSetVisible(finalVisible: Int): Boolean {
        // Only hiding is intercepted; showing passes through unchanged.
        return finalVisible == View.GONE
    }

    override fun onInterceptSetVisible(view: View, finalVisible: Int) {
        if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "onInterceptSetVisible: $finalVisible")
        if (pendingAnimation) {
            // Hiding is deferred until the view reports the end of an EXIT animation; other
            // animation types leave the panel as it is.
            intervalSpeedPanel?.setAnimEndListener { _, animType ->
                if (NavLogger.PRO_NAV.isErrorEnabled()) {
                    NavLogger.PRO_NAV.error(
                        "IntervalSpeed3DPanel",
                        "setIntervalCameraVisibility->animationEnd callback,animType=${animType}"
                    )
                }
                if (animType === SubviewAnim.AnimType.EXIT) {
                    hidePanel()
                }
            }
        } else {
            hidePanel()
        }
        pendingAnimation = false
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        // Only on becoming visible does the view get onShown; the statistics entry distinguishes
        // visible from every other state by its second argument.
        if (visibility == View.VISIBLE) {
            intervalSpeedPanel?.onShown()
            UserOpStatistics.getInstance().add("3.19.1", "0")
        } else {
            UserOpStatistics.getInstance().add("3.19.1", "1")
        }
        pendingAnimation = false
    }

    fun hidePanel() {
        // The view state is reset before the group command is sent, so a later show starts clean;
        // throws if uiContext is null.
        intervalSpeedPanel?.resetState()
        uiContext!!.commandSender.target("RGBucketGroupComponent")
            .code(1017)
            .param(2).send()
    }

    override fun onCreateView(
            parentView: ViewGroup,
            screenOrientation: Int,
            context: Context,
            flag: Boolean
    ): View {
        if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "onCreate")
        // An existing view object is reused, so later calls, such as after an orientation change,
        // build a new View from the same instance with the new orientation.
        if (intervalSpeedPanel == null) {
            intervalSpeedPanel = IntervalSpeedView()
        }
        return intervalSpeedPanel!!.createView(context, parentView, screenOrientation)
    }

    fun setDisableAnimation(disableAnimation: Boolean) {
        // Has no effect before onCreateView or after onDestroy, because the view is null then.
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info("IntervalSpeed3DPanel", "onDisableAnimation: $disableAnimation")
        intervalSpeedPanel?.setDisableAnimation(disableAnimation)
    }

    override fun setPanelEnabled(enable: Boolean) {
        super.setPanelEnabled(enable)
        intervalSpeedPanel?.setPanelEnabled(enable)
    }

    private fun onChangeIntervalSpeed(event: IntervalSpeedViewModel.Event) {
        if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "onChangeIntervalSpeed: $event")
        intervalSpeedPanel?.onChangeIntervalSpeed(event)
    }

    /**
     * The parameter shadows the field; the log shows the field and the old hasIntervalCamera
     * before they are updated.
     */
    private fun updateHasIntervalCamera(hasData: Boolean) {
        if (NavLogger.PRO_NAV.isErrorEnabled()) {
            NavLogger.PRO_NAV.error(
                "IntervalSpeed3DPanel",
                "onShowChange isHashData: ${this.hasData} -> $hasIntervalCamera is3DGuidePanel = ${isGuidePanel3D()}"
            )
        }
        // For example, hasData true while a 2D panel is shown gives false; if the cache held true,
        // it flips and visibility is refreshed.
        val newVal = hasData && isGuidePanel3D()
        if (hasIntervalCamera != newVal) {
            hasIntervalCamera = newVal
            refreshVisible()
        }
    }

    /**
     * Enables the intercept hooks that isInterceptSetVisible and onInterceptSetVisible implement.
     */
    override fun isInterceptEnabled() = true

    override fun computeVisibility(currVisible: Int): Int {
        // The checks run in order and the first match wins, each logging its reason. For example,
        // with the route calculated and a camera present but yawing, the result is GONE before the
        // panel type is even checked.
        return when {
            isHidden() -> View.GONE
            !BNSettingManager.isMeasurementEnable() -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: measurement disable")
                View.GONE
            }
            !RouteGuideManager.getInstance().isCalcRouteOk() -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: calcRoute is not ok")
                View.GONE
            }
            !hasIntervalCamera -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: not hasIntervalCamera")
                View.GONE
            }
            IconResolver.getInstance().isYawing() -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: isYawing")
                View.GONE
            }
            // Rechecked here against the current panel type, independent of the cached
            // hasIntervalCamera.
            !isGuidePanel3D() -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: is show 2D guide panel view")
                View.GONE
            }
            // A missing view model or a null value counts as the tab not being shown.
            uiContext?.getViewModel(MultiRouteViewModel2::class.java)?.multiRouteTabShown()?.value == true -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: is show multi route tab")
                View.GONE
            }
            // GONE unless the current guide mode is one of the three listed.
            !checkGuideMode(
                "SimpleGuide",
                "EnlargeRoadmap",
                "Voice"
            ) -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: not SimpleGuide or EnlargeRoadmap")
                View.GONE
            }
            else -> {
                if (NavLogger.PRO_NAV.isErrorEnabled()) NavLogger.PRO_NAV.error("IntervalSpeed3DPanel", "visibility: VISIBLE")
                View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released and dropped, so any later onCreateView constructs a fresh
        // IntervalSpeedView.
        intervalSpeedPanel?.release()
        intervalSpeedPanel = null
    }

    companion object

}
