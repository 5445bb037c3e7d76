package net.fennora.sytaren.weather.entity

/**
 * 实时天气：天气现象、温度、风向、风力、湿度和发布时间（高德与百度的实时结果都转成它）。
 */
data class Lives(
    var weather: String? = null,
    var temperature: String? = null,
    var windDirection: String? = null,
    var windPower: String? = null,
    var humidity: String? = null,
    var reportTime: String? = null
)
