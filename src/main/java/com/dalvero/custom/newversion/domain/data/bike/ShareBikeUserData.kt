/*
 * Holds a shared user's details as eight mutable, nullable strings, with data-class equality and
 * copying.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class ShareBikeUserData(
    var code16: String?,
    var memberusercode: String?,
    var membercellphone: String?,
    var memberusername: String?,
    var memberinformation: String?,
    var memberavatarurl: String?,
    var validity: String?,
    var ownerphone: String?,
)
