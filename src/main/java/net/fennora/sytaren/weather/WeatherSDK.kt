/*
 * Routes weather requests to one of two map-platform managers, chosen by the mutable type field,
 * which defaults to AMap; init only prepares the Baidu map SDK.
 */
package net.fennora.sytaren.weather

import android.app.Application
import com.baidu.mapapi.SDKInitializer
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.weather.amap.AMapWeatherManager
import net.fennora.sytaren.weather.bmap.BMapWeatherManager

object WeatherSDK {

    /**
     * Read on every getWeatherInfo call, so a change affects only later requests.
     */
    var type = WeatherPlatformType.AMap

    fun init(application: Application) {
        SDKInitializer.setAgreePrivacy(application, true)
        SDKInitializer.initialize(application)
    }

    fun getWeatherInfo(
        liveData: Boolean,
        districtID: String,
        weatherInfoListener: OnWeatherResultListener
    ) {
        // Passes forceQuery false, so the chosen manager may answer from its cache.
        getWeatherInfo(liveData, districtID, false, weatherInfoListener)
    }
    fun getWeatherInfo(
        liveData: Boolean,
        districtID: String,
        forceQuery: Boolean,
        weatherInfoListener: OnWeatherResultListener
    ) {
        L.d("WeatherSDK", "getWeatherInfo->liveData: $liveData, districtID: $districtID")
        // If type is neither AMap nor BMap, nothing runs and the listener is never called.
        when (type) {
            WeatherPlatformType.AMap -> {
                AMapWeatherManager.getWeather(liveData, districtID,forceQuery, weatherInfoListener)
            }
            WeatherPlatformType.BMap -> {
                BMapWeatherManager.getWeather(liveData, districtID,forceQuery, weatherInfoListener)
            }
            else -> {

            }
        }
    }
}
