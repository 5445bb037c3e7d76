/*
 * Holds one medal record with its coupon, unlock-requirement and image fields, all nullable, and
 * implements Serializable so an instance can be written with Java object serialization.
 */
package com.dalvero.custom.newversion.domain.data.common

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property; bindStatus is the
 * only var, so it alone can change after construction.
 */
data class MedalListData(
    val id:Int?,
    val userCode:String?,
    val medalId:Int?,
    val status:String?,
    val couponStartTime:String?,
    val couponEndTime:String?,
    val couponDiscountType:Int?,
    val couponDiscountTypeName:String?,
    val discount:Double?,
    val activityId:String?,
    val couponId:String?,
    var bindStatus:Int?,
    val bindStatusName:String?,
    val createTime:String?,
    val createMan:String?,
    val grayImage:String?,
    val lightImage:String?,
    val lightSmallImage:String?,
    val light2Image:String?,
    val name:String?,
    val level:Int?,
    val couponGetType:Int?,
    val couponGetTypeName:String?,
    val mileage:Int?,
    val consumeCount:Int?,
    val consumeAmount:Double?,
    val couponName:String?,
    val couponValidDays:Int?,
    val forwardUrl:String?,
    val type:Int?,
    val typeName:String?,
    val clicked:Int?,
    val rideMilege:Int?, //里程
    val tradeAmount:Double?,
):Serializable
