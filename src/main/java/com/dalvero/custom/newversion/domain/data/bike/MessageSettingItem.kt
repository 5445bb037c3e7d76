/*
 * Serializable record of one notification setting; every field is nullable and read-only.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class MessageSettingItem(
        val notifyType: String?,
        val settingValue: Int?,
        val remark: String?,
        val iconUrl: String?
) : Serializable
