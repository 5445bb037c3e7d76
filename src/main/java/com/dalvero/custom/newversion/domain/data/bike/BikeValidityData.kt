/*
 * Carries validity and expiry values; every property is read-only and nullable, so any may be
 * absent.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BikeValidityData(val show: Boolean?, val url: String?, val expiredate: String?, val expired: Boolean?, val backgroundUrl: String?, val expireDays: Int?, val zlTypeName: String?, val zfType: Int?)
