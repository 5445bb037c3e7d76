/*
 * Holds one group keyed by roomId and carries it through Android parcels. The destination is
 * stored as a JSON string and becomes a GroupDestination only when first read. Equality and hash
 * use roomId alone, so two groups with different names still compare equal.
 */
package com.mideto.group.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * 车队数据模型
 */
data class Group(
        val roomId:Long,
        var name:String = "",
        // 入队方式
        var joinType:JoinType = JoinType.ALLIN,
        // 密码
        var joinPasswd:String? = ""):Parcelable{

    private var dest = ""

    // 目的地以JSON字符串保存，读取时按需解析
    var destination = null as GroupDestination?
    get() {
        // Parses only when nothing is cached and a JSON string exists. A failed parse leaves the
        // field null, so each later read tries again.
        if(field == null && dest.isNotEmpty()){
            field = try {
                GroupDestination.convertInstance(JSONObject(dest))
            }catch (e:Exception){
                null
            }
        }
        return field
    }
    set(value) {
        // Keeps the string in step with the object, and null clears it to empty.
        dest = value?.toRequestJsonString() ?: ""
        field = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Group
        return roomId == other.roomId
    }

    override fun hashCode(): Int {
        return roomId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the reads in CREATOR. The destination travels only as its
     * JSON string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeString(name)
        out.writeString(joinType.name)
        out.writeString(joinPasswd)
        out.writeString(dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(`in`: Parcel): Group {
                return Group(
                        `in`.readLong(),
                        `in`.readString()!!,
                        JoinType.valueOf(`in`.readString()!!),
                        `in`.readString()).apply {
                    dest = `in`.readString() ?: ""
                }
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }
}
