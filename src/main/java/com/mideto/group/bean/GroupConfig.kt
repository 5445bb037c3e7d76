/*
 * Carries the group configuration, a single limit on joined rooms that defaults to 50, through
 * Android parcels as one int.
 */
package com.mideto.group.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 车队配置
 */
data class GroupConfig(
    val roomJoinedMaxSize:Int = 50
):Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomJoinedMaxSize)
    }

    companion object {
        @JvmField val CREATOR : Parcelable.Creator<GroupConfig> = object : Parcelable.Creator<GroupConfig> {
            override fun createFromParcel(parcel: Parcel): GroupConfig {
                // Reads back the single int that writeToParcel wrote.
                return GroupConfig(parcel.readInt())
            }

            override fun newArray(size: Int): Array<GroupConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
