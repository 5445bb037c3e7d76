/*
 * Named push setting whose Int value defaults to zero, strings to null.
 */
package com.dalvero.custom.newversion.domain.data.common

data class PushMessageSettingData(
    var settingname: String? = null,
    var settingtype: String? = null,
    var settingvalue: Int = 0
)
