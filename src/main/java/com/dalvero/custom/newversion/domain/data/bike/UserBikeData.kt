/*
 * Describes a bike and its owner as one Serializable record whose fields can all be reassigned.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * Only ownerphone has no default and is non-null, so every constructor call must pass it; the
 * Boolean flags start false and the other fields start null.
 */
data class UserBikeData(
    var code16: String? = null,
    var cellphone: String? = null,
    /** 车主真实姓名
     */
    var realname: String? = null,
    //车主昵称
    var nickname: String? = null,
    //车辆型号
    var model: String? = null,
    //车辆颜色
    var color: String? = null,
    //车辆GPS ID
    var gpsid: String? = null,
    //车辆底盘号
    var chassisnumber: String? = null,
    //车辆电动机号
    var motornumber: String? = null,
    //是否与人共享
    var share: Boolean = false,
    //蓝牙地址
    var btmac: String? = null,
    //车辆所属平台ID
    var platform: String? = null,
    var userid: String? = null,
    var ownerphone: String,
    //车辆图片
    var bikeurl: String? = null,
    var createtime: String? = null,
    var smart: Boolean = false,
    //是否为SOE
    var isSoe: Boolean = false,
    var isSelect : Boolean = false

): Serializable
