/*
 * Packs the device location into the fields OnlineMembersRequest reads back: a geohash of latitude
 * and longitude under "l", bearing "d", speed "s" and the current coordinate type "c".
 */
package com.mideto.group.core.socket.request

import android.app.Application
import android.location.Location

import com.mideto.group.GroupManager
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.core.LogUtil
import com.mideto.group.core.socket.RespCallback
import com.mideto.group.core.socket.SocketRequest
import com.mideto.group.geohash.GeoHash

import org.json.JSONObject

class ReportLocationRequest(application: Application, callback: RespCallback<ReportLocationResponse>) : SocketRequest<ReportLocationResponse>(application, callback) {


    /**
     * When null, the run block is skipped and getRequestJson returns an empty object.
     */
    var location: Location? = null

    override fun requestEvent(): String {
        return "location"
    }

    override fun responseEvent(): String {
        return "" //不需要 回调
    }


    override fun getRequestJson(): JSONObject {
        return JSONObject().also {
            try {
                location?.run {
                    it.put("l", GeoHash.getGeoHash(this.latitude, this.longitude))
                    it.put("d", this.bearing)
                    it.put("s", this.speed)
                    // Tagging the coordinate type lets OnlineMembersRequest convert the decoded
                    // point into its own type.
                    it.put("c", GroupManager.getCoordType())
                }
            } catch (e: Exception) {
                LogUtil.stack(requestEvent(), e)
            }
        }
    }

    override fun onResponse(json: JSONObject) {
        // The reply body is ignored, and the callback gets a fresh ReportLocationResponse.
        callback.onResponse(ReportLocationResponse())
    }


}
