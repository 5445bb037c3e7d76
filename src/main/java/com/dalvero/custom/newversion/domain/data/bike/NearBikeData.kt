/*
 * Details of one nearby bike with every field nullable, so mayBe can also be null besides true or
 * false.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class NearBikeData(
        val code16: String?,
        val color: String?,
        val model: String?,
        val gpsId: String?,
        val btMac: String?,
        val bikeImg: String?,
        val desMac: String?,
        val desCode: String?,
        val mayBe: Boolean?// true为可能是我的车，false为一定不是
)
