/*
 * Asks for the online members of a room and turns the reply's "onlineList" into GroupUser objects.
 * Each member's location arrives as a JSON string holding a geohash "l", bearing "d", speed "s"
 * and coordinate type "c", the same fields ReportLocationRequest writes. The geohash is decoded to
 * a point and converted from that type into the type GroupManager currently reports.
 */
package com.mideto.group.core.socket.request

import android.app.Application
import android.location.Location
import android.location.LocationManager

import com.mideto.group.GroupManager
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.core.LogUtil
import com.mideto.group.core.socket.RespCallback
import com.mideto.group.core.socket.SocketRequest
import com.mideto.group.geohash.GeoHash
import com.mideto.group.geohash.util.LonlatConver

import net.fennora.sytaren.utils.L

import org.json.JSONObject

class OnlineMembersRequest(application: Application, callback: RespCallback<OnlineMembersResponse>) : SocketRequest<OnlineMembersResponse>(application, callback) {


    /**
     * Only positive values are put into the request; with the default 0 the request carries no
     * roomId.
     */
    var roomId: Long = 0

    override fun requestEvent(): String {
        return "getOnlineMembers"
    }

    override fun responseEvent(): String {
        return "getOnlineMembersResp"
    }


    override fun getRequestJson(): JSONObject {
        return JSONObject().also {
            try {
                if (roomId > 0) {
                    it.put("roomId", roomId)
                }
            } catch (e: Exception) {
                LogUtil.stack(requestEvent(), e)
            }
        }
    }

    override fun onResponse(json: JSONObject) {
        val resp = OnlineMembersResponse()
        // A missing or non-array "onlineList" leaves resp.onlineList unset, whereas an empty array
        // yields an empty list.
        val onlineList = json.optJSONArray("onlineList")
        if (onlineList != null) {
            val list = mutableListOf<GroupUser>()
            val len = onlineList.length()
            if (len > 0)
                for (i in 0 until len) {
                    // Entries that are not JSON objects are skipped rather than turned into blank
                    // users.
                    val jsonObject = onlineList.optJSONObject(i) ?: continue
                    val user = GroupUser()
                    user.userId = (jsonObject.optLong("userId"))
                    user.nickName = (jsonObject.optString("nickName"))
                    user.avatar = (jsonObject.optString("avatar"))
                    val userLocation = jsonObject.optString("location")
                    // Members without a location string keep user.location unset.
                    if (userLocation.isNotEmpty()) {
                        val locationJsonObject = JSONObject(userLocation)
                        // "l" must be present and non-null, otherwise no Location is created for
                        // this member.
                        if (!locationJsonObject.isNull("l")) {
                            val geoHash = locationJsonObject.optString("l")
                            val bearing = locationJsonObject.optDouble("d")
                            val speed = locationJsonObject.optDouble("s")
                            val inputType = locationJsonObject.optInt("c")
                            // The Location exists before decoding, so bearing and speed are still
                            // set when the geohash cannot be decoded, and latitude and longitude
                            // then keep their initial values.
                            user.location = Location(LocationManager.GPS_PROVIDER)

                            L.d("OnlineMembersRequest", "GeoHash.getCoordinate(l):${GeoHash.getCoordinate(geoHash)}    json:${json}")
                            GeoHash.getCoordinate(geoHash)?.also { point ->
                                val originLon = point.longitude
                                val originLat = point.latitude

                                val coordType = GroupManager.getCoordType()
                                // locArr is read as longitude at index 0 and latitude at index 1.
                                val locArr = LonlatConver.conver(originLon, originLat, inputType, coordType)

                                user.location?.longitude = locArr[0]
                                user.location?.latitude = locArr[1]
                                L.d("OnlineMembersRequest", "inputType:${inputType}   outputType:${coordType}  longitude:${user.location?.longitude ?: locArr[0]}   latitude:${user.location?.latitude ?: locArr[1]}")
                            }

                            // optDouble yields NaN when "d" or "s" is missing, and that NaN is
                            // passed on as the float.
                            user.location?.bearing = bearing.toFloat()
                            user.location?.speed = speed.toFloat()
                        }
                    }


                    L.d("OnlineMembersRequest", "jsonObject:${jsonObject}")
                    list.add(user)
                }

            resp.onlineList = list
        }

        callback.onResponse(resp)
    }


}
