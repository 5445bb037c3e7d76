/*
 * Battery state where every field has a default except remainingMileage, which each caller must
 * pass, even as null.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class SoeBatteryInfoPortData(
    var battery: String = "",
    var chargeStatus: Int = 0,
    var batteryTimestamp: String = "",
    var capacity: String = "",
    var batterytemperature: String = "",
    var remainingchargetime: Long = 0L,
    var remainingMileage :String?
)
