/*
 * Carries one bike binding record as read-only properties plus a local selection flag.
 */
package com.dalvero.custom.newversion.domain.data.bike

/**
 * Only smart is non-null and has no default, so every construction must supply it; isSelect
 * defaults to false, and as a var it can be toggled after creation while still counting in equals
 * and hashCode.
 */
data class BikeBindingBean(
    val code16: String?,
    val createtime: String?,
    val cellphone: String?,
    val realname: String?,
    val nickname: String?,
    val model: String?,
    val color: String?,
    val gpsid: String?,
    val platform: String?,
    val btmac: String?,
    val chassisnumber: String?,
    val productId: String?,
    val version: String?,
    val upgrade: Boolean?,
    val ownerphone: String?,
    val share: Boolean?,
    val bikeurl: String?,
    val smart: Boolean,

    var isSelect:Boolean = false
)
