package net.fennora.sytaren.weather.entity

/**
 * 一次天气查询的结果：省、城市、区域编码，加上实时天气 [lives] 或预报列表 [forecasts]（查哪种就填哪种）。
 */
data class WeatherInfo(
    var province: String? = null,
    var city: String? = null,
    var adCode: String? = null,
    var lives: Lives? = null,
    var forecasts: MutableList<Forecasts>? = null
)
