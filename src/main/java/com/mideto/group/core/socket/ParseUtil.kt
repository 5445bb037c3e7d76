/*
 * Turns raw JSON payloads of group socket events into the app's broadcast and notification beans.
 * Fields are read with opt getters, so a missing key leaves a default instead of throwing: 0 for
 * numbers, an empty string for text, NaN for doubles. The exceptions are the enum fields, where
 * valueOf fails on a name it does not know. Location reports need the most work: a geohash is
 * decoded, then converted from the sender's coordinate type into the type set on GroupManager.
 */
package com.mideto.group.core.socket

import android.location.Location
import android.location.LocationManager

import com.mideto.group.GroupManager
import com.mideto.group.bean.DestinationChangeType
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.JoinType
import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst
import com.mideto.group.bean.socket.bcst.MemberLocationSharingBcst
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst
import com.mideto.group.bean.socket.bcst.MemberStatusBcst
import com.mideto.group.bean.socket.ntf.DisconnectNtf
import com.mideto.group.geohash.GeoHash
import com.mideto.group.geohash.util.LonlatConver

import net.fennora.sytaren.utils.L

import org.json.JSONObject

public class ParseUtil {

    companion object {

        /**
         * A missing "user" object leaves groupUser unset. A missing "roomInfo" returns early, with
         * roomId left at its default.
         */
        fun parseMemberStatusBcst(json: JSONObject): MemberStatusBcst {
            val bcst = MemberStatusBcst()
            val user = json.optJSONObject("user")
            if (user != null) {
                val groupUser = GroupUser()
                groupUser.userId = user.optLong("userId")
                groupUser.nickName = user.optString("nickName")
                groupUser.avatar = user.optString("avatar")
                bcst.groupUser = groupUser
            }
            val roomInfo = json.optJSONObject("roomInfo") ?: return bcst
            bcst.roomId = roomInfo.optLong("roomId")
            return bcst
        }

        /**
         * Uses short keys: u is the user id, l the geohash, d the bearing, s the speed and c the
         * coordinate type. If the geohash does not decode, the Location keeps latitude and
         * longitude at 0 but still gets bearing and speed. A missing d or s reads as NaN, and that
         * value is passed on as a float.
         */
        fun parseReportLocationBcst(json: JSONObject): MemberReportLocationBcst {
            val bcst = MemberReportLocationBcst()
            val userId = json.optLong("u")
            val geoHash = json.optString("l")
            val bearing = json.optDouble("d")
            val speed = json.optDouble("s")
            // coordinate type of the reported position, 0 when absent
            val inputType = if (json.has("c")) json.optInt("c") else 0
            val location = Location(LocationManager.GPS_PROVIDER)
            L.d("ParseUtil", "GeoHash.getCoordinate(l):" + GeoHash.getCoordinate(geoHash) + "    json:" + json)
            val coordinate = GeoHash.getCoordinate(geoHash)
            if (coordinate != null) {
                val longitude = coordinate.longitude
                val latitude = coordinate.latitude
                val manager = GroupManager
                // The result is read as [longitude, latitude], the same order in which the inputs
                // are passed.
                val converted = LonlatConver.conver(longitude, latitude, inputType, manager.coordType)
                location.longitude = converted[0]
                location.latitude = converted[1]
                L.d("ParseUtil", "inputType:" + inputType + "   outputType:" + manager.coordType + "  longitude:" + location.longitude + "   latitude:" + location.latitude)
            }
            location.bearing = bearing.toFloat()
            location.speed = speed.toFloat()
            bcst.userId = userId
            bcst.location = location
            return bcst
        }

        /**
         * The sharing state comes from the state argument, not from the JSON. Only the user object
         * is read from the payload, the same way as in parseMemberStatusBcst.
         */
        fun parseLocationSharingBcst(json: JSONObject, state: Long): MemberLocationSharingBcst {
            val bcst = MemberLocationSharingBcst()
            val user = json.optJSONObject("user")
            if (user != null) {
                val groupUser = GroupUser()
                groupUser.userId = user.optLong("userId")
                groupUser.nickName = user.optString("nickName")
                groupUser.avatar = user.optString("avatar")
                bcst.groupUser = groupUser
            }
            bcst.locationSharing = state
            return bcst
        }

        fun parseNameChangedBcst(json: JSONObject): GroupNameChangedBcst {
            val bcst = GroupNameChangedBcst()
            bcst.roomId = json.optLong("roomId")
            bcst.userId = json.optLong("userId")
            bcst.name = json.optString("name")
            return bcst
        }

        fun parseDestinationChangedBcst(json: JSONObject): GroupDestinationChangedBcst {
            val bcst = GroupDestinationChangedBcst()
            bcst.roomId = json.optLong("roomId")
            bcst.userId = json.optLong("userId")
            val type = json.optString("type")
            // valueOf throws IllegalArgumentException when type is missing or is not a
            // DestinationChangeType name. This call sits outside the try below, so that error
            // reaches the caller and no bean is returned.
            bcst.type = DestinationChangeType.valueOf(type)
            try {
                // optString returns the text of a nested object too, so dest is parsed into a new
                // JSONObject whether the server sends an object or its text. An empty value is
                // skipped. A malformed value or a failing conversion is printed and leaves dest
                // unset.
                val dest = json.optString("dest")
                if (dest.isNotEmpty()) {
                    bcst.dest = GroupDestination.convertInstance(JSONObject(dest))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bcst
        }

        fun parsePasswordChangedBcst(json: JSONObject): GroupPasswordChangedBcst {
            val bcst = GroupPasswordChangedBcst()
            bcst.roomId = json.optLong("roomId")
            // Follows the same valueOf rule as the destination type: a missing or unknown joinType
            // throws and no bean is returned.
            bcst.joinType = JoinType.valueOf(json.optString("joinType"))
            bcst.joinPasswd = json.optString("joinPasswd")
            return bcst
        }

        fun parseMemberSettingChangedBcst(json: JSONObject): MemberSettingChangedBcst {
            val bcst = MemberSettingChangedBcst()
            bcst.userId = json.optLong("userId")
            bcst.nickName = json.optString("nickName")
            bcst.avatar = json.optString("avatar")
            return bcst
        }


        /**
         * Unlike the enum fields above, type stays a raw string, so unknown values pass through
         * without error.
         */
        fun parseDisconnectNtf(json: JSONObject): DisconnectNtf {
            val ntf = DisconnectNtf()
            ntf.userId = json.optLong("userId")
            ntf.type = json.optString("type")
            return ntf
        }
    }
}
