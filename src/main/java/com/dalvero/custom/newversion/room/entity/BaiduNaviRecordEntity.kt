package com.dalvero.custom.newversion.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.baidu.mapapi.search.core.PoiInfo
import com.dalvero.custom.newversion.room.converter.BaiduNaviRecordConverter

/**
 * 组合屏百度导航的目的地记录，同名地点只保留一条（name 为主键），按 updateTime 排序
 */
@Entity(tableName = "t_baidu_navi_record")
class BaiduNaviRecordEntity {
    @PrimaryKey
    @ColumnInfo(name = "name")
    var name: String = ""

    /** 目的地（百度 POI），以 JSON 保存 */
    @ColumnInfo(name = "naviJson")
    @TypeConverters(BaiduNaviRecordConverter::class)
    var naviJson: PoiInfo? = null

    /** 最近一次使用时间 yyyy-MM-dd HH:mm:ss */
    @ColumnInfo(name = "updateTime")
    var updateTime: String = ""
}
