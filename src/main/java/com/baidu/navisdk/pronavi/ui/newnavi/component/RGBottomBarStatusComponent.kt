/*
 * Runs a bottom status view during route guidance. The view is built on demand by API request
 * 10103 from a given root ViewGroup. After that it is driven by LiveData from BottomBarViewModel
 * and RouteStatusViewModel, and by API request 10107, which shows text or progress. The statusView
 * field stays null until 10103, so each observer and API branch that touches it uses a safe call
 * and has no effect before then. Taps on the view pause or resume the page controller and the mode
 * manager, or switch page on continue. Show and hide events are written back to BottomBarViewModel
 * and TempHideViewModel.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrManager
import com.baidu.navisdk.behavrules.event.MultiRouteEvent
import com.baidu.navisdk.behavrules.util.BehaviorEventDispatcher
import com.baidu.navisdk.module.abtest.model.ModeSwitchManager
import com.baidu.navisdk.module.newguide.subviews.BottomStatusView
import com.baidu.navisdk.module.pronavi.StatusCallback
import com.baidu.navisdk.pronavi.data.BottomStatusData
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.data.vm.RouteStatusViewModel
import com.baidu.navisdk.pronavi.data.vm.TempHideViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RouteSwitchSubview
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGBottomBarStatusComponent(context: UiContext) :
    RGUiComponent<UiContext>(context) {

    /**
     * Set only by ensureStatusView and never cleared here, so it stays null until API 10103 has
     * run.
     */
    private var statusView: BottomStatusView? = null


    // ===== Lifecycle =====

    override fun onCreate() {
        super.onCreate()
        // Attaches listeners only if statusView already exists; ensureStatusView calls
        // setupListeners again right after it creates the view.
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // ===== Observers =====

    override fun observeData() {
        super.observeData()
        // If getViewModel returns null, no observers are registered for that model; each observer
        // is bound to this component as its lifecycle owner.
        context.getViewModel(BottomBarViewModel::class.java)?.let { vm ->
            vm.topBarState().observe(this) { state ->
                handleTopBarState(state)
            }
            // The VisibilityListener below writes panelVisible, so hiding the view comes back here
            // as false.
            vm.panelVisible().observe(this) { visible ->
                handleStatusViewHidden(visible)
            }
        }
        context.getViewModel(RouteStatusViewModel::class.java)?.let { vm ->
            vm.routeSwitch().observe(this) { enabled ->
                handleRouteSwitch(enabled)
            }
            vm.statusVisible().observe(this) { visible ->
                handleStatusViewVisible(visible)
            }
            vm.tempHide().observe(this) { tempHide ->
                handleTempHide(tempHide)
            }
            vm.statusShown().observe(this) { shown ->
                handleStatusViewShow(shown)
            }
        }
    }

    // ===== Event Handling =====

    override fun onApiRequest(api: ApiRequest2): ApiResult? {
        // Any code not listed is passed to the base class.
        return when (api.code()) {
            10101 -> {
                containerView().visibility = View.VISIBLE
                null
            }
            10102 -> {
                containerView().visibility = View.GONE
                null
            }
            10103 -> {
                // The first call creates the view under root_view_group, and later calls return
                // that same view and ignore the root passed in; the view is returned under
                // "resultA".
                ApiResult.create().put("resultA", ensureStatusView(api.get<ViewGroup>("root_view_group")))
            }
            10104 -> {
                ApiResult.create().setValue(this)
            }
            10105 -> {
                // The value is null while the view has not been created.
                ApiResult.create().setValue(statusView?.isShowing)
            }
            10106 -> {
                ApiResult.create().setValue(statusView?.isTempHidden)
            }
            10107 -> {
                // show_type must be present as a Number or this line throws; show_text defaults to
                // empty and the callback may be null.
                val showType = api.get<Number>("show_type")!!.toInt()
                val text = api.get<String>("show_text") ?: ""
                val callback = api.get<StatusCallback>("show_callback")
                handleProgressView(BottomStatusData(showType, text, callback))
                null
            }
            else -> super.onApiRequest(api)
        }
    }

    /**
     * Returns the single status view, creating it with the context's view host and page controller
     * on first use.
     */
    private fun ensureStatusView(rootView: ViewGroup): BottomStatusView {
        if (statusView == null) {
            statusView = BottomStatusView(context, context.viewHost(), rootView, context.pageController())
            setupListeners()
        }
        return statusView!!
    }

    private fun setupListeners() {
        statusView?.setActionListener(object : BottomStatusView.ActionListener {
            override fun onPrimary() {
                context.pageController().pause()
                // The mode is paused only when the current mode is 1 or 2; any other mode is left
                // as it is.
                if (ModeSwitchManager.instance().currentMode() == 1
                    || ModeSwitchManager.instance().currentMode() == 2) {
                    ModeSwitchManager.instance().pauseMode()
                }
            }
            override fun onSecondary() {
                context.pageController().resume()
            }
            override fun onContinue() {
                handleContinueClick()
            }
        })
        statusView?.setVisibilityListener(object : BottomStatusView.VisibilityListener {
            // On show, sends action 7006 to RGNewQuitNaviComponent, sets panelVisible to true and
            // clears temp-hide; onHide sets panelVisible to false and temp-hide to true.
            override fun onShow() {
                if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "onShowStatusView: ")
                context.eventBuilder()
                    .target("RGNewQuitNaviComponent")
                    .action(7006)
                    .send()
                context.getViewModel(BottomBarViewModel::class.java)?.setPanelVisible(true)
                context.getViewModel(TempHideViewModel::class.java)?.setTempHide(false)
            }
            override fun onHide() {
                if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "onHideStatusView: ")
                context.getViewModel(BottomBarViewModel::class.java)?.setPanelVisible(false)
                context.getViewModel(TempHideViewModel::class.java)?.setTempHide(true)
            }
        })
    }

    private fun handleProgressView(bottomStatusData: BottomStatusData) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "handleProgressView: bottomStatusData = $bottomStatusData")
        // Type 1 shows text, 2 starts progress, 3 replaces the text, 4 finishes progress, and any
        // other type is ignored; for example show_type 3 with "abc" calls updateText("abc",
        // callback).
        when (bottomStatusData.type) {
            1 ->
                statusView?.showText(bottomStatusData.text, bottomStatusData.callback)
            2 ->
                statusView?.showProgress()
            3 ->
                statusView?.updateText(bottomStatusData.text, bottomStatusData.callback)
            4 ->
                statusView?.finishProgress()
        }
    }

    private fun handleContinueClick() {
        // Switches to page 3, records the statistic, resumes the mode only for modes 1 and 2, then
        // dispatches the multi-route continue event.
        context.pageController().switchPage(3, 0, 0, null)
        UserOpStatistics.instance().record("3.s.5", null, null, "")
        if (ModeSwitchManager.instance().currentMode() == 1
            || ModeSwitchManager.instance().currentMode() == 2) {
            ModeSwitchManager.instance().resumeMode()
        }
        BehaviorEventDispatcher.instance().dispatch(
            MultiRouteEvent("asr_e_c_multi_route_continue")
        )
    }

    private fun handleRouteSwitch(enabled: Boolean?) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "initLiveData: getRouteSwitchViewModel = $enabled")
        // A null value is ignored; true starts the switch flow, and false sends command 143 to
        // RouteGuideController.
        if (enabled == null) return
        if (enabled) {
            startRouteSwitchFlow()
        } else {
            RouteGuideController.instance().sendCommand(143)
        }
    }

    private fun startRouteSwitchFlow() {
        // ASR is enabled before the pause below takes effect.
        AsrManager.instance().enabled = true
        val routeSwitch = object : RouteSwitchSubview.Listener() {
            override fun onDismiss() {
                // do nothing.
            }
            override fun onPause() {
                context.pageController().pause()
                if (ModeSwitchManager.instance().currentMode() == 1
                    || ModeSwitchManager.instance().currentMode() == 2) {
                    ModeSwitchManager.instance().pauseMode()
                }
            }
            override fun onContinue() {
                context.pageController().switchPage(3, 0, 0, null)
                UserOpStatistics.instance().record("3.s.5", null, null, "")
                if (ModeSwitchManager.instance().currentMode() == 1
                    || ModeSwitchManager.instance().currentMode() == 2) {
                    ModeSwitchManager.instance().resumeMode()
                }
                BehaviorEventDispatcher.instance().dispatch(
                    MultiRouteEvent("asr_e_c_multi_route_continue")
                )
            }
        }
        // The listener is called directly here, so the flow at once pauses the page controller
        // (and the mode for modes 1 and 2) and then records "3.s.c".
        routeSwitch.onPause()
        UserOpStatistics.instance().record("3.s.c", "", null, null)
    }

    private fun handleStatusViewVisible(statusViewVisibleModel: Int?) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "initLiveData: getStatusViewVisibleModel = $statusViewVisibleModel")
        // The safe call skips evaluating its argument, so a null value throws only once statusView
        // exists.
        statusView?.setVisibleState(statusViewVisibleModel!!)
    }

    private fun handleTopBarState(topBarStateModel: Int?) {
        // A null state is dropped before logging.
        if (topBarStateModel == null) return
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "initLiveData: getTopBarStateModel = $topBarStateModel")
        statusView?.setTopBarState(topBarStateModel)
    }

    private fun handleStatusViewShow(statusViewShow: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "initLiveData: getStatusViewShowModel = $statusViewShow")
        // true shows the view, and false hides it.
        if (statusViewShow) {
            statusView?.show()
        } else {
            statusView?.hide()
        }
    }

    private fun handleStatusViewHidden(statusViewHidden: Boolean?) {
        // Only an explicit false hides the view; true and null leave it unchanged, because showing
        // is done through the statusShown observer.
        if (statusViewHidden == false) {
            statusView?.hide()
        }
    }

    private fun handleTempHide(tempHide: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(logTag, "initLiveData: getTempHideViewModel = $tempHide")
        // true shows the temp-hidden state on the view, and false removes it.
        if (tempHide) {
            statusView?.showTempHidden()
        } else {
            statusView?.hideTempHidden()
        }
    }

    // ===== Component Name =====

    override fun componentName(): String = "RGBottomBarStatusComponent"
}
