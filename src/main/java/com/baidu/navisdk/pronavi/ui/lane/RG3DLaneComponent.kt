/*
 * Shows a 3D lane-line view inside the guide car container, driven by lane items and a panel type
 * state taken from view models. Each lane list that arrives is cached in laneList and drawn
 * through updateLaneLine. The configuration and size-change callbacks redraw from that cached
 * list. Type state changes switch the map mode controller. registerObservers binds both observers
 * to this component's lifecycle, and onDestroy releases the view and clears it so that createView
 * builds a fresh one.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.view.View

import androidx.lifecycle.Observer

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideState
import com.baidu.navisdk.util.common.NavLogger

open class RG3DLaneComponent(context: UiContext) : RGUiModuleGroup<UiContext>(context),
    RG3DLaneLineView.OnSizeChangeCallback {

    val laneViewModel: LaneLineViewModel? = context.getViewModel(LaneLineViewModel::class.java)

    var laneView: RG3DLaneLineView? = null

    /**
     * Caches the list before drawing so that later resize and configuration callbacks can redraw
     * the same lanes without new data.
     */
    val laneObserver = Observer<ArrayList<Int>> { data ->
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "onLaneDataChange===")
        laneList = data
        updateLaneLine(data)
    }

    private fun getCurrentTypeState(state: Int?) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(tag, "getCurrentTypeState: state = $state")
        }
        // A null state also takes this branch; the map mode is updated only when both the lane
        // model and the route guide model report active, otherwise nothing changes.
        if (state != 2) {
            if (laneViewModel?.isLaneActive() == true && RouteGuideModel.getInstance().isActive()) {
                MapModeController.getInstance().updateMapMode(7, true, 2)
            }
        } else {
            MapModeController.getInstance().setMapModeEnabled(false)
        }
    }

    override fun getContainerId(): Int {
        return R.id.bn_rg_main_guide_car_container
    }

    override fun createView(viewType: Int, convertView: View?): View {
        // One view instance is kept and returned on every call, built from the application
        // context; convertView is not used.
        if (laneView == null) {
            laneView = RG3DLaneLineView(context.applicationContext)
            laneView?.setMOnSizeChangeCallback(this)
        }
        return laneView as RG3DLaneLineView
    }

    override fun onDestroy() {
        super.onDestroy()
        laneViewModel?.getLaneLineData()?.removeObserver(laneObserver)
        laneView?.release()
        laneView = null
    }

    override fun onHide() {
        super.onHide()
    }

    override fun getLaneViewName(): String {
        return "LaneView3D"
    }

    override fun registerObservers() {
        laneViewModel?.getLaneItems()?.observe(this, laneObserver)
        context.getViewModel(GuidePanelViewModel::class.java)?.getTypeState()
            ?.observe(this, Observer<Int> { state -> getCurrentTypeState(state) })
    }

    private var laneList: ArrayList<Int>? = null

    open fun updateLaneLine(list: ArrayList<Int>?) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(
                tag,
                "updateLaneLine: lineItems size: ${list?.size}, isLaneShow:" + laneViewModel?.isLaneShow()
            )
        }
        // Null or empty lists leave the view unchanged, and so does an isLaneShow that is not
        // true, including when the view model is missing.
        if (list != null && list.size > 0) {
            val shouldShow = laneViewModel?.isLaneShow() == true
            if (!shouldShow) {
                return
            }
            // The guide state is read at draw time and may be null if the view model or its value
            // is absent.
            val typeState: RouteGuideState? = laneViewModel?.getGuideState()?.getValue()
            laneView?.updateLanes(list, typeState)
        } else {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "updateLaneLine: lineItems size is 0")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "onConfigurationChanged ===")
        updateLaneLine(laneList)
    }

    override fun onSizeChanged2(w: Int, h: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "onSizeChange===")
        updateLaneLine(laneList)
    }
}
