/*
 * Holds two fixed base URLs and page URLs that start empty and get assigned at runtime; anything
 * read before assignment returns an empty string. @JvmField members appear to Java as plain
 * fields, not getters.
 */
package com.dalvero.custom.newversion.constant

object UrlConstant {
    val URL_DEV = "https://dev.example:18443/"
    val URL_PRO = "https://api.example/"
    var URL_COMMUNITY: String = ""
    var URL_INSURANCE: String = ""
    @JvmField
    var URL_VIP: String = ""

    //数字电池的使用指南
    @JvmField
    var URL_DIGITAL_BATTERY_USE_GUIDE: String = ""
    @JvmField
    var URL_BIKE_BIND_BLE_SEARCH_GUIDE: String = ""
    var URL_BEGINNER_TUTORIAL: String = ""
    var URL_BLE_CONNECT_HELP: String = ""

    //URL_BATTERY_ISSUE数字电池有关问题
    var URL_BATTERY_ISSUE: String = ""
    var URL_WATCH: String = ""

    //质保规则
    var URL_WARRANTY_INSTRUCTIONS:String=""
    var URL_RENT_CAR:String=""

    //北斗服务电子协议
    var URL_BEI_DOU_USER_AGREEMENT:String=""
    //副北斗服务电子协议
    var URL_SUB_BEI_DOU_USER_AGREEMENT:String=""
}
