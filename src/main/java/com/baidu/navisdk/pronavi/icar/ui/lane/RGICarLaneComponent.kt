/*
 * Shows lane guidance in in-car mode by reusing the 3D lane component, placing it in the iCar lane
 * container and building an RGICarLaneLineView. Only lane-line data is observed. Each update
 * redraws the lane images only for a non-empty list while the view model reports lanes as shown,
 * and it passes the current route guide state along.
 */
package com.baidu.navisdk.pronavi.icar.ui.lane

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneComponent
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneLineView
import com.baidu.navisdk.util.common.NavLogger

class RGICarLaneComponent(context: UiContext) : RG3DLaneComponent(context),
    RG3DLaneLineView.OnSizeChangeCallback {
    override val containerId: Int
        get() = R.id.bnav_icar_lane_container
    override val componentName: String
        get() = "ICarLaneView"

    /**
     * Replaces the base registration with just the lane-line observer.
     */
    override fun registerObservers() {
        laneViewModel?.getLaneLineData()?.observe(this, laneObserver)
    }

    override fun updateLaneLine(lineItems: ArrayList<Int>?) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(logTag, "updateLaneLine: lineItems size: ${lineItems?.size}, isLaneShow:${laneViewModel?.isLaneShow()}")
        }
        // The let block yields Unit even when lanes are hidden, so the log branch runs only for a
        // null or empty list.
        lineItems?.takeIf { it.size > 0 }?.let {
            if (laneViewModel?.isLaneShow() == true) {
                val currentRouteType = laneViewModel?.getRouteGuideState()?.value
                laneView?.updateImageView(it, currentRouteType)
            }
        } ?: run {
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.log(logTag, "updateLaneLine: lineItems size is 0")
            }
        }
    }

    override fun createView(id: Int, container: View?): View {
        // Built once with the application context and reused on later calls. The component
        // registers itself for size changes.
        if (laneView == null) {
            laneView = RGICarLaneLineView(context.applicationContext)
            laneView?.mOnSizeChangeCallback = this
        }
        return laneView as RG3DLaneLineView
    }
}
