package com.dalvero.custom.newversion.domain.data.bike

/**
 * 排行设置
 */
data class BikeTripRankSettingData(
        var settingname: String?,
        var settingtype: String?,
        var settingvalue: Int?,
        var name: String?,
        var remark: String?
)
