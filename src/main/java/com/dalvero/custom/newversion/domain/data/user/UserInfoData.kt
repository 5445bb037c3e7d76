/*
 * Mutable user profile holder whose string fields all default to null, except yzAuthAppStatus, a
 * non-null Int that starts at 0 when omitted.
 */
package com.dalvero.custom.newversion.domain.data.user

data class UserInfoData(
    var userCode: String? = null,
    var avatarUrl: String? = null,
    var nickName: String? = null,
    var cellphone: String? = null,
    var sex:String?=null,
    var location:String?=null,
    var birthday:String?=null,
    var yzAuthAppStatus:Int=0
)
