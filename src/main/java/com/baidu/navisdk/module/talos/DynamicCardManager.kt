/*
 * Connects the map's dynamic overlay to a route template: clicks on overlay items are forwarded to
 * the template as "map_mg_event" events, and clearing removes overlay data for every recorded
 * business id on a worker thread. The click listener is added in init and can later be removed and
 * re-added through the unregister and register pair. Clicks have no effect until setTemplate is
 * called, because dispatch does nothing while template is null. clear and clearMapData submit the
 * same background task.
 */
package com.baidu.navisdk.module.talos

import com.baidu.navisdk.comapi.mapcontrol.BNDynamicOverlay
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.module.routeresultbase.view.template.RouteTemplate
import com.baidu.navisdk.module.routeresultbase.view.template.bubble.BubbleManager
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.nplatform.comapi.MapItem

class DynamicCardManager {
    /**
     * Taken from BNMapController at construction; every later overlay call uses this reference.
     */
    private var overlay: BNDynamicOverlay?
    private var bubbleManager = BubbleManager()

    // 地图动画
    private var zoomActive = false
    private var zoomId = 0

    /** Business ids currently shown on the map. */
    private val shownBusinessIds = ArrayList<Int?>()

    /**
     * One listener instance is kept so that unregister removes the same object that init and
     * register added.
     */
    private val clickListener = BNDynamicOverlay.OnClickListener { businessId: Int, id: Int, sid: String?, item: MapItem? ->
        dispatchMapEvent(businessId, id, sid, item)
    }
    private var template: RouteTemplate? = null

    init {
        BNMapController.getInstance()
        this.overlay = BNMapController.getDynamicOverlay()
        // The !! makes construction throw when BNMapController has no dynamic overlay.
        BNMapController.getDynamicOverlay()!!.addClickedListener(clickListener)
    }

    fun setTemplate(template: RouteTemplate) {
        this.template = template
    }


    fun unregisterClickListener() {
        overlay?.removeClickedListener(clickListener)
    }

    fun registerClickListener() {
        overlay?.addClickedListener(clickListener)
    }

    fun clearMapData() {
        // The work runs through BNWorkerCenter, so the overlay may not be cleared yet when this
        // method returns.
        BNWorkerCenter.submit(object : LiteWorkerTask("DynamicCard111:ramd") {
            override fun run() {
                if (NavLogger.ROUTE_RESULT.isEnabled()) NavLogger.ROUTE_RESULT.e(
                    "BNWorkerCenter",
                    "removeAllMapData --> curShowBusinessIdList = " + shownBusinessIds
                )
                try {
                    val tmpList: ArrayList<Int?>
                    // Copying and clearing under the list's own lock means an id added at the same
                    // time falls either into this batch or after it, not partway through the loop.
                    synchronized(shownBusinessIds) {
                        tmpList = ArrayList(shownBusinessIds)
                        shownBusinessIds.clear()
                    }
                    // Each id is cleared, unfocused and hidden in that order; null ids are
                    // skipped.
                    for (businessId in tmpList) {
                        if (businessId != null) {
                            overlay!!.clear(businessId)
                            overlay!!.cancelFocusAll(businessId)
                            overlay!!.hideAll(businessId)
                        }
                    }
                    // A zoom is cancelled only when zoomActive is set and the id is nonzero, and
                    // both are then reset so it is not cancelled twice.
                    if (zoomActive && zoomId != 0) {
                        overlay!!.cancelZoom(zoomId)
                        zoomActive = false
                        zoomId = 0
                    }
                    bubbleManager.clear()
                } catch (e: Exception) {
                }
            }
        }, 20001)
    }

    private fun dispatchMapEvent(businessId: Int, id: Int, sid: String?, item: MapItem?) {
        // With no template set, the click is dropped.
        if (template != null) {
            // Example: a click with businessId 3, id 7 and sid "a" sends {id=7, sid="a",
            // businessId=3} along with businessId 3.
            val eventParams = HashMap<String, Any?>()
            eventParams["id"] = id
            eventParams["sid"] = sid
            eventParams["businessId"] = businessId
            template!!.handleEvent(businessId, "map_mg_event", eventParams)
        }
    }

    fun clear() {
        clearMapData()
    }

    companion object
}
