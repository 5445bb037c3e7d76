/*
 * Turns two observed values into route-guide map-mode actions: a map mode from MapModeViewModel
 * and a multi-map state from SpeedVisibilityViewModel. Observers are registered only in d(), so
 * nothing reacts before that call. A mode change can be suppressed by handleMapModeChange. A
 * multi-map change either adjusts the car logo offset alone or reruns refreshSettingsChange with
 * the mode read from RouteGuideManager.g0().x(). refreshSettingsChange acts only on modes 1 and 2.
 */
package com.baidu.navisdk.pronavi.ui.mapmode

import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.pronavi.data.model.MultiMapStateModel
import com.baidu.navisdk.pronavi.data.vm.MapModeViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedVisibilityViewModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapState
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.fsm.RGStateCar3D
import com.baidu.navisdk.ui.routeguide.fsm.RGStateNorth2D
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.NavLogger

/**
 * 模式控制组件
 * 用于处理底图模式切换
 */
class RGMapModeComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    /**
     * Despite its name this holds the SpeedVisibilityViewModel, looked up once in init. If that
     * lookup yields null, the multi-map observer is never registered and the suppression check in
     * handleMapModeChange never triggers.
     */
    private var mapModeVm: SpeedVisibilityViewModel? = null

    override fun m(): String {
        return "RGMapModeComponent"
    }


    init {
        mapModeVm = context.c(SpeedVisibilityViewModel::class.java)
    }

    override fun d() {
        super.d()
        // Both observers use this component as owner, and each emitted value is handled on its
        // own, with no debouncing.
        uiContext.c(MapModeViewModel::class.java)?.d()?.observe(this) {
            dispatchMapMode(it)
        }
        mapModeVm?.e()?.observe(this) {
            dispatchMultiMapState(it)
        }
    }

    private fun dispatchMapMode(mapMode: Int) {
        handleMapModeChange(mapMode)
    }

    private fun handleMapModeChange(mapMode: Int) {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "handleMapModeChange: $mapMode")
        }
        // In the "Fullview" glass state a mode change is always applied. In any other state it is
        // dropped when mapModeVm.f() returns true.
        if ("Fullview" != RouteGuideFSM.getInstance().currentGlassState) {
            if (mapModeVm?.f() == true) {
                return
            }
        }
        refreshSettingsChange(mapMode)
    }

    private fun refreshSettingsChange(mapMode: Int) {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG + ":", "refreshSettingsChange: mapMode = $mapMode")
        }
        // Both modes clear the user full-view flag, cache a back state and then call
        // RouteGuideManager.g0().u().n(). Example: mode 2 caches "North2D". Any value other than 1
        // or 2 is ignored.
        when (mapMode) {
            1 -> {
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                RouteGuideFSM.getInstance().cacheBackMapState("Car3D")
                RouteGuideManager.g0().u().n()
            }

            2 -> {
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                RouteGuideFSM.getInstance().cacheBackMapState("North2D")
                RouteGuideManager.g0().u().n()
            }
        }
    }

    private fun dispatchMultiMapState(multiMapTypeState: MultiMapStateModel.MultiMapTypeState) {
        // The emitted state decides the branch, but the mode used is the one currently held by
        // RouteGuideManager.
        val mapMode = RouteGuideManager.g0().x()
        handleMultiMapStateChange(mapMode, multiMapTypeState)
    }

    private fun handleMultiMapStateChange(mapMode: Int, multiMapTypeState: MultiMapStateModel.MultiMapTypeState) {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "handleMultiMapStateChange: $mapMode, $multiMapTypeState")
        }
        // While uiContext.d("Fullview") or uiContext.c("NearbySearch", "DynamicLayer") is true,
        // multi-map changes are only logged.
        if (uiContext.d("Fullview") || uiContext.c("NearbySearch", "DynamicLayer")) {
            if (NavLogger.PRO_NAV.d()) {
                NavLogger.PRO_NAV.e(TAG, "handleMultiMapStateChange cur fsm: ${uiContext.n()}, ${uiContext.m()}")
            }
            return
        }
        // Example: SPLIT to D3 or D3 to SPLIT only moves the car logo. A transition with either
        // end outside SPLIT and D3 reapplies the full mode settings.
        if ((multiMapTypeState.lastState == MultiMapState.SPLIT || multiMapTypeState.lastState == MultiMapState.D3)
            && (multiMapTypeState.state == MultiMapState.SPLIT || multiMapTypeState.state == MultiMapState.D3)) {
            updateCarLogoOffset(mapMode)
            return
        } else {
            refreshSettingsChange(mapMode)
        }
    }

    private fun updateCarLogoOffset(mapMode: Int) {
        if (NavLogger.PRO_NAV.d()) {
            NavLogger.PRO_NAV.e(TAG, "updateCarLogoOffset: $mapMode")
        }
        // Mode 1 takes its offset from RGStateCar3D and mode 2 from RGStateNorth2D with false. Any
        // other mode gives null, and no offset is set.
        val offset: Pair<Int?, Int?>? = when (mapMode) {
            1 -> {
                RGStateCar3D.getXYOffset(uiContext)
            }
            2 -> {
                RGStateNorth2D.getXYOffset(false, uiContext)
            }
            else -> null
        }
        offset?.let {
            // Both pair components must be non-null here, because the !! operators throw
            // NullPointerException otherwise.
            BNMapController.getInstance().setCarLogoOffsetXY(it.first!!, it.second!!, true)
        }
    }
}
