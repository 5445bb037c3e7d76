package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * Only settingvalue can change after creation; name and sort must never be null.
 */
data class FunctionItem(
    val module: String?,  // 模块 禁用项
    val label: String?,  // 标签
    val name: String,  //  prop
    val inside: String?,   //   是否保密
    val sort: String,  //排序  hidden
    val smarttype: Int?,   //保活  hidden
    val describe: String?,  //描述  hidden
    val remark: String?,    //备注
    var settingvalue: String?   //设置值
) : Serializable
