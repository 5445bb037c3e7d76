/*
 * Holds a latitude and longitude pair and passes it through Android parcels as two doubles.
 */
package com.mideto.group.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 目的地坐标
 */
data class GroupCoordinate(
        // 纬度
        val latitude:Double,
        // 经度
        val longitude:Double):Parcelable{
    override fun describeContents() = 0

    /**
     * Latitude is written before longitude, and createFromParcel reads them in that same order.
     * Swapping either side would swap the axes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    companion object {
        @JvmField val CREATOR : Parcelable.Creator<GroupCoordinate> = object : Parcelable.Creator<GroupCoordinate> {
            override fun createFromParcel(`in`: Parcel): GroupCoordinate {
                return GroupCoordinate(`in`.readDouble(), `in`.readDouble())
            }

            override fun newArray(size: Int): Array<GroupCoordinate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
