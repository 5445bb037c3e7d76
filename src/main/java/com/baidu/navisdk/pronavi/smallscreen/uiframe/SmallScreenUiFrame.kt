/*
 * Car UI frame for the small screen. It turns map gestures into state-machine commands and reads
 * the orientation from the host context's resources.
 */
package com.baidu.navisdk.pronavi.smallscreen.uiframe

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.annotation.NonNull
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.pronavi.model.ProNaviModel
import com.baidu.navisdk.pageframe.store.vm.VMStore
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.car.CarUiFrame
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview

class SmallScreenUiFrame(
    @NonNull activity: Activity,
    @NonNull dataCenter: DataCenter,
    proNaviModel: ProNaviModel?,
    routeGuideSubview: RouteGuideSubview?,
    @NonNull vmStore: VMStore<*>,
    group: ViewGroup?,
    frame: RGBaseLogicFrame?
) :
    CarUiFrame(activity, dataCenter, proNaviModel, routeGuideSubview, vmStore, group, frame) {

    /**
     * The two map drag and touch labels map to 4096; any other label, or null, maps to 0.
     */
    private fun isMapTouchAction(s: String?) = when (s) {
        "拖动地图", "触碰地图" -> 4096
        else -> 0
    }

    override fun onMapAction(s: String?): Boolean {
        // Every action is forwarded and reported as handled, including those mapped to 0, which
        // BasicState and BrowseState pass on to their base handlers.
        sendCommand(isMapTouchAction(s))
        return true
    }

    override fun orientation(): Int {
        // Falls back to landscape when the host context, its resources or its configuration is
        // missing.
        return getHostContext()?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_LANDSCAPE
    }
}
