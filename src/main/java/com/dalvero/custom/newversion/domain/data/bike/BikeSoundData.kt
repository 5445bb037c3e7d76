/*
 * Describes one sound setting entry with its play order, setting value, file presence and playback
 * state.
 */
package com.dalvero.custom.newversion.domain.data.bike

/**
 * Fields without defaults, such as sort, indexHex and settingvalue, must be supplied at
 * construction.
 */
data class BikeSoundData (
    var module: String ,//; 模块名称
    var label: String,//; 功能名称
    var name: String? = "",//; 播放名称
    var inside: String ="",
    var sort: Int ,//; 播放顺序
    var smarttype: Int ,
    var describe: String ,
    var remark: String ,
    var indexHex: String? ,
    var settingvalue: String,//; 设置值
    var isExist: Boolean = false,// 音频文件是否存在
    var progress: Int = 0,
    var isPlaying: Boolean = false,
    var originalSettingValue: String? = ""
)
