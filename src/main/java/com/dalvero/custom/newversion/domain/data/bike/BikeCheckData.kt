/*
 * Pairs a nullable name with an integer status; equality compares both.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BikeCheckData(var name: String?, var status: Int)
