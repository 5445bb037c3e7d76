/*
 * Pairs nullable weather text and temperature text in a Serializable record.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class WeatherData(
    /**
     * 天气
     */
    val weather: String?,
    /**
     * 温度
     */
    val temperature: String?
) : Serializable
