/*
 * Extends the 2D guide panel with an ICar panel that is shown in one orientation and hidden in the
 * other, backed by ICarViewModel's guide LiveData. onCreateView puts an RGGuidePanelICarView into
 * the inherited guidePanel field and loads multi-map data through the API center. Registration
 * fetches the view model and subscribes the inherited guideObserver when orientation is 2. Showing
 * seeds the panel from the current LiveData value, subscribes, hides the map's regular panels and
 * marks ICarViewModel visible, and hiding does the reverse. Resume, configuration changes and API
 * call 20200 choose between these paths, and the flag from onCommand decides whether a
 * configuration change also reapplies the panel height.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.subviews.guides.GuideSubview
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.ICarViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanelICarView
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.GuidePanelData
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 顶板2D组件：ICar顶板
 */
class RGGuidePanelICarComponent(context: UiContext) : RGGuidePanel2DComponent(context) {
    private var iCarViewModel: ICarViewModel? = null
    /**
     * Every command resets this flag: it is true only for the template EnlargeRoadmap and false
     * for any other template, including null.
     */
    private var isEnlargeRoadmap = false // 是否全息路口
    /**
     * Starts as the land height plus the top shadow offset from the dimension resources. API call
     * 20201 overwrites it, and later configuration changes reuse the stored value.
     */
    private var guidePanelHeight: Int =
        JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top)


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        guidePanel?.resetView()
        // A null configuration takes the hide path.
        if (newConfig != null && newConfig!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            showICarGuidePanel()
        } else {
            //竖屏
            hideICarGuidePanel()
        }
        // Reapplies the stored height with true as the second argument, whereas API call 20201
        // passes the caller's own flag.
        if (isEnlargeRoadmap) {
            guidePanel?.updatePanelHeight(guidePanelHeight, true)
        }
    }


    override fun onCommand(cmd: String?, template: String?, params: Bundle?) {
        super.onCommand(cmd, template, params)
        when(template) {
            "EnlargeRoadmap" -> {
                isEnlargeRoadmap = true
            }
            else -> {
                isEnlargeRoadmap = false
            }
        }

    }




    override fun onAttachViewsToContainer() {
        super.onAttachViewsToContainer()
    }


    override fun onPause() {
        super.onPause()
        // Pausing clears only the view model's visibility. The observer, container visibility and
        // map panels stay as they are until resume chooses again.
        setICarPanelVisible(false)
    }

    fun setICarPanelVisible(visible: Boolean) {
        iCarViewModel?.setPanelVisible(visible)
    }

    override fun onResume() {
        super.onResume()
        // Orientation 2 shows the panel; any other value hides it.
        if (orientation == 2) {
            showICarGuidePanel()
        } else {
            hideICarGuidePanel()
        }
    }

    private fun hideICarGuidePanel() {
        if (NavLogger.PRO_NAV.isDebug) {
            NavLogger.PRO_NAV.e(tag, "handleICarGuidePanelHide")
        }
        iCarViewModel?.guideViewLiveData?.removeObserver(guideObserver)
        mContainerView?.visibility = View.GONE
        MapModeController.getInstance().showNormalGuidePanel()
        MapModeController.getInstance().showAssistPanel()
        MapModeController.getInstance().showLaneLine()
        MapModeController.getInstance().showHighwayPanel()
        setICarPanelVisible(false)
    }

    private fun showICarGuidePanel() {
        if (NavLogger.PRO_NAV.isDebug) {
            NavLogger.PRO_NAV.e(tag, "handleICarGuidePanelShow")
        }
        // Applying the current value directly updates is3DMode before the lane-line check below,
        // without waiting for observer delivery.
        iCarViewModel?.guideViewLiveData?.value?.let { model ->
            is3DMode = model.panelType == 2
            guidePanel?.updateData(model)
        }
        iCarViewModel?.guideViewLiveData?.observe(this, guideObserver)
        mContainerView?.visibility = View.VISIBLE
        MapModeController.getInstance().hideNormalGuidePanel()
        MapModeController.getInstance().hideAssistPanel()
        MapModeController.getInstance().hideLaneLine()
        MapModeController.getInstance().hideHighwayPanel()
        initICarGuideView()
        setICarPanelVisible(true)

        // Lane-line visibility is synced only in 2D. A missing view model or a null value hides
        // the lane line.
        if (!is3DMode) {
            val isVisible = context?.getViewModel(LaneLineViewModel::class.java)?.laneLineDisplayState?.value ?: false
            guidePanel?.setLaneLineShow(isVisible)
        }
    }

    fun initICarGuideView() {
        // In orientation 2, every show replaces the subview with a new one. Otherwise a subview is
        // built only if none exists.
        if (guideView == null || orientation == 2) {
            guideView = GuideSubview(context.applicationContext, mContainerView, context.viewConfig)
        }
        guideView?.show()
    }


    override fun onCreateView(componentInstId: Int, parentContainer: View?): View {
        // componentInstId 2 forces a new view even when one exists, and the new view replaces the
        // controller that guidePanel held.
        if (guidePanel == null || componentInstId == 2) {
            val appContext = context.applicationContext
            guidePanel = RGGuidePanelICarView(appContext)
        }
        // Queries API 30001 of RGMultiMapComponent and casts its resultA. A null call result
        // passes null to the view, while a value of another type fails the cast.
        val dataMap = context.apiCenter.target("RGMultiMapComponent").api(30001).call()
        guidePanel?.setMultiMapData(dataMap?.getResult("resultA") as GuidePanelData?)
        return guidePanel as RGGuidePanelICarView
    }

    override fun onRegisterViewModels() {
        super.onRegisterViewModels()
        iCarViewModel = context.getViewModel(ICarViewModel::class.java)
        if (orientation == 2) {
            // Outside orientation 2, the subscription waits until showICarGuidePanel runs.
            iCarViewModel?.guideViewLiveData?.observe(this, guideObserver)
        }
    }

    override fun onUiVisibilityChanged(visible: Boolean) {
        super.onUiVisibilityChanged(visible)
        // Animation support is inverted: it is enabled when the UI is hidden and disabled when the
        // UI is visible.
        guidePanel?.setSupportAnimator(!visible)
    }

    override fun onApiCall(api: ApiRequest2): ApiResult? {
        when(api.apiId) {
            20200 -> hideICarGuidePanel()
            20201 -> {
                // Stored so that a later configuration change in enlarged-roadmap mode reapplies
                // this height.
                guidePanelHeight = api.getInt("paramA")
                val isIncoming: Boolean = api.getBoolean("paramB")
                guidePanel?.updatePanelHeight(guidePanelHeight, isIncoming)
            }
            else -> {}
        }
        // Returns null for every API id, including the two that are handled.
        return null
    }

    override fun getName(): String {
        return "GuidePanelICar"
    }
}
