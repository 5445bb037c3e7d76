/*
 * Describes a group destination with text fields, an optional district and a coordinate kept as a
 * geohash string in loc. Setting coordinate encodes it into loc, and reading it decodes loc again,
 * so loc is the source of truth once set. toRequestJsonString and convertInstance turn the text
 * fields and district into and out of a JSON object, which Group uses to store its destination.
 * The coordinate survives that round trip only through loc.
 */
package com.mideto.group.bean

import android.os.Parcel
import android.os.Parcelable
import com.mideto.group.geohash.GeoHash
import com.mideto.group.util.CoordinateUtil
import org.json.JSONObject

/**
 * 目的地
 */
class GroupDestination: Parcelable {

    /**
     * Each text field may be assigned null, but its getter returns an empty string instead, so
     * readers never see null.
     */
    var poiId: String? = ""
        get() = field ?: ""
    var name: String? = ""
        get() = field ?: ""
    var loc: String? = ""
        get() = field ?: ""
    var descriptionText: String? = ""
        get() = field ?: ""

    var coordinate: GroupCoordinate? = null
    set(value) {
         // Only a coordinate that CoordinateUtil accepts updates loc. A null or rejected value is
         // still stored in the field.
         if(value != null && CoordinateUtil.isValidCoordinate(value.latitude, value.longitude))
            loc = GeoHash.getGeoHash(value.latitude, value.longitude)
        field = value
    }
    get() {
        val geoHash = loc
        // Each read rebuilds the coordinate from loc when loc is non-empty and decodes, replacing
        // whatever was stored.
        if(!geoHash.isNullOrEmpty()) {
            val wgs = GeoHash.getCoordinate(geoHash)
            if (wgs != null) field = GroupCoordinate(wgs.latitude, wgs.longitude)
        }
        return field
    }

    var district: District? = null

    class District {
        var address: String = ""
        var locality: String = ""
        var place: String = ""
        var region: String = ""
        var country: String = ""
    }

    fun toRequestJsonString(): String {
        val dobj = JSONObject(mutableMapOf<String, Any?>().apply {
            this["poiId"] = poiId
            this["name"] = name
            this["loc"] = loc
            this["descriptionText"] = descriptionText
        })
        // The district key is added only when a district is set. convertInstance leaves district
        // null when the key is absent.
        district?.let {
            dobj.put("district", JSONObject(mutableMapOf<String, Any>().apply {
                this["address"] = it.address
                this["locality"] = it.locality
                this["place"] = it.place
                this["region"] = it.region
                this["country"] = it.country
            }))
        }
        return dobj.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // 先将对象暂时定为这么简单的数据
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupDestination> = object : Parcelable.Creator<GroupDestination> {
            override fun createFromParcel(`in`: Parcel): GroupDestination {
                `in`.readInt()
                return GroupDestination()
            }

            override fun newArray(size: Int): Array<GroupDestination?> {
                return arrayOfNulls(size)
            }
        }

        fun convertInstance(jobj: JSONObject): GroupDestination {
            return GroupDestination().also {
                it.poiId = jobj.optString("poiId")
                it.name = jobj.optString("name")
                it.loc = jobj.optString("loc")
                it.descriptionText = jobj.optString("descriptionText")
                jobj.optJSONObject("district")?.let {d ->
                    val district = District()
                    district.address = d.optString("address")
                    district.locality = d.optString("locality")
                    district.place = d.optString("place")
                    district.region = d.optString("region")
                    district.country = d.optString("country")
                    it.district = district
                }
            }
        }
    }
}
