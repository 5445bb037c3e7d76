/*
 * Read-only trip statistics, each value a nullable string paired with its own nullable unit
 * string, except date.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class SoeGpsTripStatisticBean(
    val tooktime: String?,
    val milage: String?,
    val date: String?,
    val tooktimeunit: String?,
    val milageunit: String?,
    val electricityconsumption: String?,
    val electricityconsumptionunit: String?,
    val avgspeed: String?,
    val avgspeedunit: String?
)
