/*
 * Fetches live or forecast weather through AMap's WeatherSearch, turns the result into a
 * WeatherInfo and hands it to an OnWeatherResultListener. Both getWeather overloads lead to
 * queryWeather, which first tries a per-kind cache and otherwise starts an asynchronous search
 * whose callback builds the result. For each kind the object keeps shared state: the last district
 * asked for, when it was asked, and the last result, which is cached only while its district is
 * still the latest one. A cache hit calls the listener before queryWeather returns, while a search
 * calls it later from the SDK callback.
 */
package net.fennora.sytaren.weather.amap

import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.util.GsonUtils
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.weather.OnWeatherResultListener
import net.fennora.sytaren.weather.WeatherDataFormatter
import net.fennora.sytaren.weather.entity.Forecasts
import net.fennora.sytaren.weather.entity.Lives
import net.fennora.sytaren.weather.entity.WeatherInfo

object AMapWeatherManager {

    /**
     * queryWeather writes these before each search, so they hold the latest requested districts,
     * not the latest answered ones.
     */
    var lastLiveDistrictID = ""
    var lastForecastDistrictID = ""
    /**
     * Stamped when a search starts, not when it answers, so the two-hour window runs from the
     * request.
     */
    private var lastLiveCacheTime = 0L
    private var lasForecastCacheTime = 0L
    /**
     * Cleared when a request names a different district and filled only by a matching callback; a
     * failed search leaves them null, so the next call searches again.
     */
    var weatherInfoLiveCache: WeatherInfo? = null
    var weatherInfoForecastCache: WeatherInfo? = null

    fun getWeather(liveData: Boolean, districtID: String, listener: OnWeatherResultListener) {
        queryWeather(districtID, if (liveData) WeatherSearchQuery.WEATHER_TYPE_LIVE else WeatherSearchQuery.WEATHER_TYPE_FORECAST,false, listener)
    }

    fun getWeather(liveData: Boolean, districtID: String,forceQuery: Boolean, listener: OnWeatherResultListener) {
        queryWeather(districtID, if (liveData) WeatherSearchQuery.WEATHER_TYPE_LIVE else WeatherSearchQuery.WEATHER_TYPE_FORECAST,forceQuery, listener)
    }

    /**
     * The parameter lastLiveDistrictID is the district to query for either kind. It shadows the
     * property of the same name, which is reached as this.lastLiveDistrictID here and as
     * AMapWeatherManager.lastLiveDistrictID inside the callback.
     */
    fun queryWeather(lastLiveDistrictID: String, queryType: Int, forceQuery: Boolean, listener: OnWeatherResultListener) {
        L.d("AMapWeatherManager", "districtID" + "  002 : $lastLiveDistrictID" + ", " +
                "lastLiveDistrictID: ${this.lastLiveDistrictID}, lastForecastDistrictID: $lastForecastDistrictID, " +
                "weatherInfoLiveCache: $weatherInfoLiveCache, weatherInfoForecastCache: $weatherInfoForecastCache, " +
                "lastLiveCacheTime: $lastLiveCacheTime, lasForecastCacheTime: $lasForecastCacheTime" +
                " 当前时间: ${System.currentTimeMillis()}, forceQuery: $forceQuery")
        L.d("AMapWeatherManager"
            , "time live dx : ${System.currentTimeMillis() - lastLiveCacheTime}")
        L.d("AMapWeatherManager"
            , "time forecast dx : ${System.currentTimeMillis() - lasForecastCacheTime}")
        // A cache hit needs the same district, forceQuery false, a stored result, queryType 1 and
        // an age of at most 7200000 ms; a result stored at time t still hits at t+7200000 and
        // searches again at t+7200001.
        if (lastLiveDistrictID == this.lastLiveDistrictID && !forceQuery && weatherInfoLiveCache != null && queryType == 1 && System.currentTimeMillis() - lastLiveCacheTime <= 7200000) {
            L.d("AMapWeatherManager", "queryWeather: GaoDe weather live cache")
            listener.onWeatherResult(weatherInfoLiveCache)
            return
        }
        // Same test for queryType 2, using the forecast district, time and cache.
        if (lastLiveDistrictID == this.lastForecastDistrictID && !forceQuery && weatherInfoForecastCache != null && queryType == 2 && System.currentTimeMillis() - lasForecastCacheTime <= 7200000) {
            L.d("AMapWeatherManager", "queryWeather: GaoDe weather forecast cache")
            listener.onWeatherResult(weatherInfoForecastCache)
            return
        }

        // Any queryType other than WEATHER_TYPE_LIVE takes the forecast branch. Dropping the cache
        // on a district change stops a failed search for the new district from leaving the old
        // district's result to be served under the new ID.
        if (queryType == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
            lastLiveCacheTime = System.currentTimeMillis()
            if (this.lastLiveDistrictID != lastLiveDistrictID) weatherInfoLiveCache = null
            this.lastLiveDistrictID = lastLiveDistrictID
        } else {
            lasForecastCacheTime = System.currentTimeMillis()
            if (this.lastForecastDistrictID != lastLiveDistrictID) weatherInfoForecastCache = null
            this.lastForecastDistrictID = lastLiveDistrictID
        }

        val query = WeatherSearchQuery(lastLiveDistrictID, queryType) //检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
        val weatherSearch = WeatherSearch(MainApplication.getInstance())

        weatherSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            // Only a null result or a null liveResult gives a null callback; rCode does not affect
            // the outcome.
            override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, rCode: Int) {
                L.d("AMapWeatherManager", "onWeatherLiveSearched: ${GsonUtils.toJson(result?.liveResult)}")
                if (result != null && result.liveResult != null) {
                    val liveResult = result.liveResult

                    val lives = Lives(
                        liveResult.weather, liveResult.temperature,
                        liveResult.windDirection, liveResult.windPower, liveResult.humidity,
                        liveResult.reportTime
                    )

                    // The same lives object is used by both the delivered WeatherInfo and the
                    // cached one built below.
                    val weatherInfo = WeatherInfo(
                        liveResult.province,
                        liveResult.city,
                        liveResult.adCode,
                        lives
                    )

                    // The cache gets its own WeatherInfo, built from the same values as the one
                    // delivered, while this district is still the last one asked for.
                    if (lastLiveDistrictID == AMapWeatherManager.lastLiveDistrictID) weatherInfoLiveCache = WeatherInfo(liveResult.province, liveResult.city, liveResult.adCode, lives)

                    listener.onWeatherResult(weatherInfo)
                } else {
                    L.d("AMapWeatherManager", "weatherLiveResult is null")
                    listener.onWeatherResult(null)
                }
            }

            override fun onWeatherForecastSearched(result: LocalWeatherForecastResult?, rCode: Int) {
                L.d("AMapWeatherManager", "onWeatherForecastSearched: ${GsonUtils.toJson(result?.forecastResult)}")
                if (result != null && result.forecastResult != null) {
                    val forecastResult = result.forecastResult

                    // Each day's week code also gets a display name through getShowWeek, so a code
                    // outside "1" to "6" shows the last day name.
                    val forecasts = forecastResult.weatherForecast.map {
                        Forecasts(
                            it.date,
                            it.week,
                            WeatherDataFormatter.getShowWeek(it.week),
                            it.dayWeather,
                            it.dayTemp,
                            it.dayWindDirection,
                            it.dayWindPower,
                            it.nightWeather,
                            it.nightTemp,
                            it.nightWindDirection,
                            it.nightWindPower
                        )
                    }.toMutableList()

                    val weatherInfo = WeatherInfo(
                        forecastResult.province,
                        forecastResult.city,
                        forecastResult.adCode,
                        forecasts = forecasts
                    )

                    // Here lastLiveDistrictID is the parameter and lastForecastDistrictID the
                    // property. The cached copy shares the same mutable forecasts list, so a
                    // listener that edits that list also changes the cache.
                    if (lastLiveDistrictID == lastForecastDistrictID) weatherInfoForecastCache = WeatherInfo(
                        forecastResult.province,
                        forecastResult.city,
                        forecastResult.adCode,
                        forecasts = forecasts
                    )

                    listener.onWeatherResult(weatherInfo)
                } else {
                    L.d("AMapWeatherManager", "weatherForecastResult is null")
                    listener.onWeatherResult(null)
                }
            }
        })

        weatherSearch.setQuery(query)
        // The search runs asynchronously, and the listener set above receives the answer after
        // this returns.
        weatherSearch.searchWeatherAsyn() //异步查询
    }
}
