package net.fennora.sytaren.weather

import net.fennora.sytaren.weather.entity.WeatherInfo

fun interface OnWeatherResultListener {
    /**
     * info is null when a search returns no usable result.
     */
    fun onWeatherResult(info: WeatherInfo?)
}
