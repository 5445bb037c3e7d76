package com.dalvero.custom.newversion.domain.data.bike

/**
 *功    能：lost mode 列表
 */
data class LostModeListData(
    var module: String,
    var label: String,
    var name: String,
    var inside: String,
    var sort: String,
    var smarttype: Int,
    var describe: String,
    var remark: String,
    var settingvalue: String
) {}
