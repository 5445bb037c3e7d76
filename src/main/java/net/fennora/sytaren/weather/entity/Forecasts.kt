package net.fennora.sytaren.weather.entity

/**
 * 一天的预报：日期、星期（原值与显示用的名称）以及白天/夜间的天气、温度、风向和风力。
 */
data class Forecasts(
    var date: String? = null,
    var week: String? = null,
    var showWeek: String? = null,
    var dayWeather: String? = null,
    var dayTemp: String? = null,
    var dayWindDirection: String? = null,
    var dayWindPower: String? = null,
    var nightWeather: String? = null,
    var nightTemp: String? = null,
    var nightWindDirection: String? = null,
    var nightWindPower: String? = null
)
