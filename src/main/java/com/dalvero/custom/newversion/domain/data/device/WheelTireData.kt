/*
 * One wheel's tire readings together with its device details such as name, cover image, btMac and
 * bind time, immutable and Serializable; times are strings here, unlike the Long in
 * TirePressureData.
 */
package com.dalvero.custom.newversion.domain.data.device

import java.io.Serializable

data class WheelTireData(
    val tirePressure: String?,
    val tirePressureStatus: Int?,
    val tireTemp: Int?,
    val tireTime: String?,
    val ext: Boolean,
    val name: String?,
    val coverImg: String?,
    val btMac: String?,
    val bindTime: String?
) : Serializable
