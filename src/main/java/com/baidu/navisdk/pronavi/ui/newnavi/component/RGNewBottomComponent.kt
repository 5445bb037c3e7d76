/*
 * Hosts the bottom bar container and creates a BottomSettingsPage on demand when API request 5003
 * arrives. The page is then kept in step with BottomBarViewModel and RoadTypeViewModel. The page
 * field is null until 5003, so observer handlers and refresh requests (5005) do nothing before
 * then. Codes 5001 and 5002 show or hide the container, and the page is released on destroy.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.BottomSettingsPage
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.data.vm.RoadTypeViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext

class RGNewBottomComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    override fun containerId(): Int = R.id.bn_rg_bottombar_container

    /**
     * Created only by ensureSettingsPage and released in onDestroy.
     */
    private var bottomSettingsPage: BottomSettingsPage? = null

    private fun ensureSettingsPage(): BottomSettingsPage {
        if (bottomSettingsPage == null) {
            // Built once with this component as its last argument and reused on every later
            // request.
            bottomSettingsPage = BottomSettingsPage(context.mapView(), context, context.screenInfo(), context.pageController(), this)
        }
        return bottomSettingsPage!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release runs only if the page was ever created.
        bottomSettingsPage?.release()
    }

    override fun observeData() {
        super.observeData()
        context.getViewModel(BottomBarViewModel::class.java)?.let { vm ->
            vm.bottomVisible().observe(this) { visible ->
                handleBottomBarVisible(visible)
            }
            vm.settingsToggle().observe(this) { toggle ->
                handleSettingsToggle(toggle)
            }
            // panelVisible is also written by RGBottomBarStatusComponent's visibility listener;
            // true shows this settings page, and false hides its panel.
            vm.panelVisible().observe(this) { visible ->
                handleSettingsShow(visible)
            }
        }
        context.getViewModel(RoadTypeViewModel::class.java)?.let { vm ->
            vm.routeState().observe(this) { state ->
                handleRouteStateChange(state)
            }
        }
    }

    override fun onApiRequest(api: ApiRequest2): ApiResult? {
        return when (api.code()) {
            5001 -> {
                containerView().visibility = View.VISIBLE
                null
            }
            5002 -> {
                containerView().visibility = View.GONE
                null
            }
            5003 -> {
                // Returns the page under "resultA", creating it on the first request.
                ApiResult.create().put("resultA", ensureSettingsPage())
            }
            5005 -> {
                bottomSettingsPage?.refresh()
                null
            }
            else -> super.onApiRequest(api)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun handleRouteStateChange(routeState: Int?) {
        // Navi mode is disabled only for state 2; null or any other value enables it, so 3 gives
        // true and 2 gives false.
        bottomSettingsPage?.setNaviModeEnabled(routeState != 2)
    }

    private fun handleBottomBarVisible(bottomBarVisible: Boolean?) {
        // Null is ignored; true shows the page and false hides it.
        if (bottomBarVisible == null) return
        if (bottomBarVisible) {
            bottomSettingsPage?.showPage()
        } else {
            bottomSettingsPage?.hidePage()
        }
    }

    private fun handleSettingsToggle(settingsToggle: Boolean?) {
        // A null toggle leaves the page unchanged.
        if (settingsToggle == null) return
        bottomSettingsPage?.setToggled(settingsToggle)
    }

    private fun handleSettingsShow(showSettings: Boolean) {
        if (showSettings) {
            bottomSettingsPage?.show()
        } else {
            bottomSettingsPage?.hidePanel()
        }
    }

    override fun componentName(): String = "RGNewBottomComponent"
}
