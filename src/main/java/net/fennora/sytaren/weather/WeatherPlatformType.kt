package net.fennora.sytaren.weather

/**
 * 天气数据来源：高德（AMap）或百度（BMap），由 [WeatherSDK.type] 选择。
 */
enum class WeatherPlatformType {
    AMap,
    BMap
}
