package com.dalvero.custom.newversion.room.converter

import androidx.room.TypeConverter
import com.amap.api.services.core.PoiItemV2
import com.google.gson.Gson

/**
 * 导航记录的目的地与 JSON 之间的转换
 */
class JiuChangeNaviRecordConverter {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: PoiItemV2?): String? {
        return if (value == null) null else gson.toJson(value)
    }

    @TypeConverter
    fun fromJson(json: String?): PoiItemV2? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, PoiItemV2::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
