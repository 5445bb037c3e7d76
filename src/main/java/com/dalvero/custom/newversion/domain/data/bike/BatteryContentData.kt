/*
 * Mutable pair of nullable title and content strings, not marked Serializable.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BatteryContentData(
    var title:String?,
    var content:String?
)
