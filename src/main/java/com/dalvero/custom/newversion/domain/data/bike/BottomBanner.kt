package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/*
* 推广数据
* */
data class BottomBanner(
    val id: Int?,
    val showname: String?,//展示名称
    val skiptype: Int?,//跳转类型
    val part: Int?,
    val skipurl: String?,//跳转链接
    val imgandroid: String?,//安卓图片
    val imgios: String?,//iOS图片
    val ext: String?,
    val standard: String?,
    val overstriking: String?,
    val appShowProducts: List<AppShowProduct>?,//推广商品列表
) : Serializable
