/*
 * Mutable holder for a token, phone, user code, nickname and device-change flag; every field is
 * nullable and defaults to null.
 */
package com.dalvero.custom.newversion.domain.data.user

data class LoginData(
    var action: String?=null,
    var apptoken: String?=null,
    var cellphone: String?=null,
    var usercode:String?=null,
    var nickname:String?=null,
    var deviceChange:Boolean?=null
)
