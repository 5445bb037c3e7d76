/*
 * Specialises the page for route guidance by choosing frame classes from the navigation
 * parameters. New-energy takes precedence; otherwise vehicle type 3 selects truck, 2 motorcycle
 * and anything else car. The logic and UI frames are picked with the same test, so they always
 * match. Host events such as refresh, bundle updates, observer updates, foreground changes and
 * route subview actions go to the current state frame. A small-screen frame can be pushed over the
 * main frame and left again. While started, the page exposes its UI APIs through DynamicUiManager
 * under one fixed key.
 */
package com.baidu.navisdk.pronavi.page

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.Observable
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.dynamicui.DynamicUiManager
import com.baidu.navisdk.module.pronavi.model.ProNaviModel
import com.baidu.navisdk.pageframe.store.LogicFrameStore
import com.baidu.navisdk.pageframe.store.UiFrameStore
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.car.CarUiFrame
import com.baidu.navisdk.pronavi.car.logic.RGCarLogicFrame
import com.baidu.navisdk.pronavi.car.ui.RGCarUiFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.motor.RGMotorLogicFrame2
import com.baidu.navisdk.pronavi.motor.logic.RGMotorLogicFrame
import com.baidu.navisdk.pronavi.motor.ui.RGMotorUiFrame
import com.baidu.navisdk.pronavi.newenergy.RGNewEnergyLogicFrame2
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame
import com.baidu.navisdk.pronavi.newenergy.ui.RGNewEnergyUiFrame
import com.baidu.navisdk.pronavi.smallscreen.flipdevice.RGSmallScreenCarUiFrame
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenUiFrame
import com.baidu.navisdk.pronavi.state.RGUiStateFrame
import com.baidu.navisdk.pronavi.truck.RGTruckLogicFrame2
import com.baidu.navisdk.pronavi.truck.logic.RGTruckLogicFrame
import com.baidu.navisdk.pronavi.truck.ui.RGTruckUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.util.CarModeUtil
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.NavLogger

open class RGDefaultPage : AbstractPage<RGUiStateFrame<*>, RGBaseLogicFrame>(), RGPageListener {

    @JvmField
    protected var rootLayout: FrameLayout? = null

    @JvmField
    protected var naviParams: ProNaviModel? = null

    @JvmField
    protected var routeSubview: RouteGuideSubview? = null

    fun queryApi(apiUri: String): ApiResult? {
        // Returns null when there is no main UI context or it is not a UiContext.
        return getUiFrameView()?.getApi(apiUri)
    }

    override fun getBaseLogicFrame(): LogicContext? {
        return super.getBaseLogicFrame() as? LogicContext
    }

    override fun getUiFrameView(): UiContext? {
        return super.getUiFrameView() as? UiContext
    }

    fun getCurrentStateFrame(): RGUiFrame<*>? {
        // Uses the top frame when it is an RGUiFrame, else the main frame; null when neither
        // qualifies.
        return frameStack.firstOrNull() as? RGUiFrame<*> ?: getMainUiFrame() as? RGUiFrame<*>
    }

    open fun onRefresh() {
        getCurrentStateFrame()?.refresh()
    }

    open fun onBundleUpdate(bundle: Bundle?) {
        getCurrentStateFrame()?.onBundleUpdate(bundle)
    }

    /**
     * naviParams, routeSubview and rootLayout are read here during onCreate, so they must be set
     * before then. Example: isNewEnergy false and vehicle type 2 give RGMotorUiFrame; null
     * naviParams give type 1 and the car frame.
     */
    override fun createUiFrame(): RGUiStateFrame<*> {
        val isNewEnergy: Boolean = naviParams?.isNewEnergy() ?: false
        // A missing type defaults to 1, which falls through to the car branch.
        val vehicleType: Int = naviParams?.getVehicleType() ?: 1
        val frame = if (isNewEnergy) {
            val activity = getActivity()!!
            val config = RGNewEnergyLogicFrame2(
                activity,
                DataCenter.create(),
                naviParams,
                routeSubview,
                UiFrameStore(),
                rootLayout,
                getLogicFrame()
            )
            RGNewEnergyUiFrame(config, rootLayout)
        } else if (vehicleType == 3) { // 卡车
            val activity = getActivity()!!
            val config = RGTruckLogicFrame2(
                activity,
                DataCenter.create(),
                naviParams,
                routeSubview,
                UiFrameStore(),
                rootLayout,
                getLogicFrame()
            )
            RGTruckUiFrame(config, rootLayout)
        } else if (vehicleType == 2) { // 摩旅
            val activity = getActivity()!!
            val config = RGMotorLogicFrame2(
                activity,
                DataCenter.create(),
                naviParams,
                routeSubview,
                UiFrameStore(),
                rootLayout,
                getLogicFrame()
            )
            RGMotorUiFrame(config, rootLayout)
        } else { // 汽车
            val activity = getActivity()!!
            val config = CarUiFrame(
                activity,
                DataCenter.create(),
                naviParams,
                routeSubview,
                UiFrameStore(),
                rootLayout,
                getLogicFrame()
            )
            RGCarUiFrame(config, rootLayout)
        }
        // The frame is initialised before AbstractPage pushes it; its create happens later in
        // createView.
        frame.initFrame()
        return frame
    }

    override fun createLogicFrame(): RGBaseLogicFrame {
        val isNewEnergy:Boolean = naviParams?.isNewEnergy() ?: false
        // Car mode is read once per logic frame and passed into every branch's context.
        val carMode:Boolean = CarModeUtil.isCarMode()
        val vehicleType:Int =  naviParams?.getVehicleType() ?: 1
        // Uses the same precedence as createUiFrame, so the UI and logic frames always belong to
        // the same vehicle kind.
        return if (isNewEnergy) {
            val activity = getActivity()!!
            val config = RGLogicContext(
                activity,
                DataCenter.create(),
                LogicFrameStore(),
                carMode,
                naviParams
            )
            RGNewEnergyLogicFrame(config)
        } else if (vehicleType == 3) {
            val activity = getActivity()!!
            val config = RGLogicContext(
                activity,
                DataCenter.create(),
                LogicFrameStore(),
                carMode,
                naviParams
            )
            RGTruckLogicFrame(config)
        }else if (vehicleType == 2) {
            val activity = getActivity()!!
            val config = RGLogicContext(
                activity,
                DataCenter.create(),
                LogicFrameStore(),
                carMode,
                naviParams
            )
            RGMotorLogicFrame(config)
        } else {
            val activity = getActivity()!!
            val config = RGLogicContext(
                activity,
                DataCenter.create(),
                LogicFrameStore(),
                carMode,
                naviParams
            )
            RGCarLogicFrame(config)
        }
    }

    private fun createSmallScreenFrame(params: Bundle?): RGUiStateFrame<*> {
        // Like the other builders, this requires onCreate to have stored the Activity.
        val activity = getActivity()!!
        val config = SmallScreenUiFrame(
            activity,
            DataCenter.create(),
            naviParams,
            routeSubview,
            UiFrameStore(),
            rootLayout,
            getLogicFrame()
        )
        val outerUiFrame = RGSmallScreenCarUiFrame(config, rootLayout, params)
        // initSmallScreenFrame runs before showUiFrame creates, starts and resumes the frame.
        return outerUiFrame.apply {
            initSmallScreenFrame()
        }
    }

    fun resetToDefaultUi() {
        // Shows the outer-screen frame with null params.
        showFlipOuterScreenUiFrame()
    }

    /**
     * 双屏切换至副屏页面
     * */
    fun showFlipOuterScreenUiFrame(params: Bundle? = null) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log("RGDefaultPage", "showFlipOuterScreenUiFrame: $params")
        }
        // The current frame is paused and hidden; if it is a main frame, it stays on the stack
        // below the small-screen frame.
        showUiFrame(0, createSmallScreenFrame(params))
    }

    /**
     * 双屏切换至默认页面
     * */
    fun showDefaultScreenUi() {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log("RGDefaultPage", "showDefaultScreenUi: ")
        }
        // Does nothing if a main frame is already on top.
        switchMainUiFrame()
    }

    override fun onRouteSubviewAction(event: String) {
        // Events go to the current frame's UI context and are dropped when there is no current
        // frame.
        getCurrentStateFrame()?.let {
            val uiFrame = it.getUiContext() as UiContext?
            uiFrame?.dispatchEvent(event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the handler registered in onStart under the same key.
        DynamicUiManager.getInstance().unregister(KEY_FRAGMENT_PAGE_API)
    }

    override fun onStart() {
        super.onStart()
        // The handler answers each request by looking up actionData.key through queryApi on the
        // main frame's UI context.
        DynamicUiManager.getInstance().register(KEY_FRAGMENT_PAGE_API) {
            queryApi(it.actionData.key)
        }
    }

    override fun onForeground() {
        getCurrentStateFrame()?.onPageForeground()
        // The global tip foreground flag follows the page state alongside the frame callback.
        TipTool.setIsForeground(true)
    }

    override fun onBackground() {
        getCurrentStateFrame()?.onPageBackground()
        TipTool.setIsForeground(false)
    }

    override fun update(source: Observable?, type: Int, state: Int, message: Any?) {
        // Observer updates reach only the current state frame, not every stacked frame.
        getCurrentStateFrame()?.update(source, type, state, message)
    }

    companion object {
        /**
         * Key shared by register in onStart and unregister in onDestroy.
         */
        private const val KEY_FRAGMENT_PAGE_API = "com_page_api"
    }

}
