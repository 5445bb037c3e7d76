package com.dalvero.custom.newversion.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.amap.api.services.core.PoiItemV2
import com.dalvero.custom.newversion.room.converter.JiuChangeNaviRecordConverter

/**
 * 玖畅投屏导航的目的地记录，同名地点只保留一条（name 为主键），按 updateTime 排序
 */
@Entity(tableName = "t_jiuchang_navi_record")
class JiuChangeNaviRecordEntity {
    @PrimaryKey
    @ColumnInfo(name = "name")
    var name: String = ""

    /** 目的地（高德 POI），以 JSON 保存 */
    @ColumnInfo(name = "naviJson")
    @TypeConverters(JiuChangeNaviRecordConverter::class)
    var naviJson: PoiItemV2? = null

    /** 最近一次使用时间 yyyy-MM-dd HH:mm:ss */
    @ColumnInfo(name = "updateTime")
    var updateTime: String = ""
}
