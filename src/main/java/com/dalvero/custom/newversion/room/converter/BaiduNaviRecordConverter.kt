package com.dalvero.custom.newversion.room.converter

import androidx.room.TypeConverter
import com.baidu.mapapi.search.core.PoiInfo
import com.google.gson.Gson

/**
 * 导航记录的目的地与 JSON 之间的转换
 */
class BaiduNaviRecordConverter {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: PoiInfo?): String? {
        return if (value == null) null else gson.toJson(value)
    }

    @TypeConverter
    fun fromJson(json: String?): PoiInfo? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, PoiInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
