package net.fennora.sytaren.weather

import net.fennora.sytaren.weather.entity.WeatherInfo

interface OnWeatherResultListener {
    /**
     * Has an empty default body, so implementers may skip it; info is null when a search returns
     * no usable result.
     */
    fun onWeatherResult(info: WeatherInfo?) {}
}
