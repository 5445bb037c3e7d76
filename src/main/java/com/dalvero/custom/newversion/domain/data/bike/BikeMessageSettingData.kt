/*
 * Splits message settings into system, bike and activity lists; serializing it also needs
 * MessageSettingItem to be Serializable.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeMessageSettingData(
    var systemMessage: MutableList<MessageSettingItem>?,
    var bikeMessage: MutableList<MessageSettingItem>?,
    var activityMessage: MutableList<MessageSettingItem>?
) : Serializable
