/*
 * Fetches live or daily-forecast weather for an administrative district through the Baidu
 * WeatherSearch API and hands the result to OnWeatherResultListener callbacks. It keeps one cached
 * WeatherInfo per kind, for the most recent district only, and reuses it for up to two hours.
 * Concurrent calls with the same kind and district are merged: the first call does the work, and
 * later callers only add their listener to pendingRequests. Every path, whether a cache hit,
 * success or missing data, removes the key under the map's lock and notifies every listener
 * gathered for it.
 */
package net.fennora.sytaren.weather.bmap

import com.baidu.mapapi.search.weather.WeatherDataType
import com.baidu.mapapi.search.weather.WeatherSearch
import com.baidu.mapapi.search.weather.WeatherSearchOption
import com.blankj.utilcode.util.SPUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.weather.OnWeatherResultListener
import net.fennora.sytaren.weather.WeatherDataFormatter
import net.fennora.sytaren.weather.entity.Forecasts
import net.fennora.sytaren.weather.entity.Lives
import net.fennora.sytaren.weather.entity.WeatherInfo

/**
 * 百度天气管理类。
 */
object BMapWeatherManager {

    /**
     * Set when a forecast request is sent, not when its result arrives, so the two-hour cache
     * window counts from the request time.
     */
    var lasForecastCacheTime: Long = 0
    var lastLiveCacheTime: Long = 0
    /**
     * Each cache belongs to the district in lastForecastDistrictID or lastLiveDistrictID. It is
     * reset to null when a request for a different district of the same kind starts.
     */
    var weatherInfoForecastCache: WeatherInfo? = null
    var weatherInfoLiveCache: WeatherInfo? = null
    var lastLiveDistrictID: String = ""
    var lastForecastDistrictID: String = ""

    // 进行中的请求，防止并发
    private val pendingRequests = mutableMapOf<String, MutableList<OnWeatherResultListener>>()

    /**
     * Live and forecast queries for the same district get different keys, so they are never
     * merged. For example, live=true and "110100" give "live|110100".
     */
    fun makeKey(live: Boolean, districtID: String): String =
        "${if (live) "live" else "forecast"}|$districtID"

    /**
     * 根据行政区代码获取天气信息
     *
     * @param live 是否查询实时天气
     * @param districtID 行政区代码
     * @param weatherInfoListener 天气信息回调
     */
    fun getWeather(live: Boolean, districtID: String, weatherInfoListener: OnWeatherResultListener) {
        // Passes forceQuery=false, so a fresh cached value may answer the call without a network
        // request.
        getWeather(live, districtID, false, weatherInfoListener)
    }

    /**
     * 根据行政区代码获取天气信息
     *
     * @param live 是否查询实时天气
     * @param districtID 行政区代码
     * @param forceQuery 是否强制查询，不读取缓存数据
     * @param weatherInfoListener 天气信息回调
     */
    fun getWeather(live: Boolean, districtID: String, forceQuery: Boolean, weatherInfoListener: OnWeatherResultListener) {
        val key = makeKey(live, districtID)
        // A key stays in the map from the first call until its result is delivered. A caller
        // arriving meanwhile only adds its listener and returns, and it is notified together with
        // the first caller.
        synchronized(pendingRequests) {
            if (pendingRequests.containsKey(key)) {
                pendingRequests[key]?.add(weatherInfoListener)
                return
            }
            // From here this call owns the key and must remove it on every exit path, or later
            // calls for the key would wait forever.
            pendingRequests[key] = mutableListOf(weatherInfoListener)
        }

        val weatherSearch: WeatherSearch?
        val weatherDataType = if (live) WeatherDataType.WEATHER_DATA_TYPE_REAL_TIME else WeatherDataType.WEATHER_DATA_TYPE_FORECASTS_FOR_DAY
        L.d("BMapWeatherManager", "districtID  002 : $districtID" +
                ", lastLiveDistrictID: $lastLiveDistrictID" +
                ", lastForecastDistrictID: $lastForecastDistrictID" +
                ", weatherInfoLiveCache: $weatherInfoLiveCache" +
                ", weatherInfoForecastCache: $weatherInfoForecastCache" +
                ", lastLiveCacheTime: $lastLiveCacheTime" +
                ", lasForecastCacheTime: $lasForecastCacheTime" +
                " 当前时间:${System.currentTimeMillis()}" +
                " ,forceQuery: $forceQuery"
        )
        L.d("BMapWeatherManager", "time live dx : ${System.currentTimeMillis() - lastLiveCacheTime}")
        L.d("BMapWeatherManager", "time forecast dx : ${System.currentTimeMillis() - lasForecastCacheTime}")
        // 2 * 1000 * 3600 = 7,200,000 ms, which is two hours. A live result requested at time t
        // answers calls until t + 7,200,000 ms, and after that a new search is made. The district
        // must also match, and forceQuery must be false.
        if (districtID == lastLiveDistrictID && !forceQuery &&
            weatherInfoLiveCache != null &&
            weatherDataType == WeatherDataType.WEATHER_DATA_TYPE_REAL_TIME &&
            System.currentTimeMillis() - lastLiveCacheTime <= 2 * 1000 * 3600
        ) {
            L.d("BMapWeatherManager", "queryWeather: baidu weather live cache")
            synchronized(pendingRequests) {
                // The key is removed and its listeners notified inside the same lock, so no
                // listener can be added to a list that has already been drained.
                val list = pendingRequests.remove(key)
                list?.forEach { it.onWeatherResult(weatherInfoLiveCache) }
            }
            return
        }

        if (districtID == lastForecastDistrictID && !forceQuery &&
            weatherInfoForecastCache != null &&
            weatherDataType == WeatherDataType.WEATHER_DATA_TYPE_FORECASTS_FOR_DAY &&
            System.currentTimeMillis() - lasForecastCacheTime <= 2 * 1000 * 3600
        ) {
            L.d("BMapWeatherManager", "queryWeather: baidu weather forecast cache")
            synchronized(pendingRequests) {
                val list = pendingRequests.remove(key)
                list?.forEach { it.onWeatherResult(weatherInfoForecastCache) }
            }
            return
        }
        // The district and timestamp are recorded before the search runs. The result callback
        // compares against them to decide whether its answer may still be cached. Switching
        // districts drops the other district's cached data.
        if (weatherDataType == WeatherDataType.WEATHER_DATA_TYPE_REAL_TIME) {
            lastLiveCacheTime = System.currentTimeMillis()
            if (lastLiveDistrictID != districtID) weatherInfoLiveCache = null
            lastLiveDistrictID = districtID
        } else {
            lasForecastCacheTime = System.currentTimeMillis()
            if (lastForecastDistrictID != districtID) weatherInfoForecastCache = null
            lastForecastDistrictID = districtID
        }

        // Saves the request time in the default SPUtils store under the key "BMapWeatherManager";
        // nothing here reads it back.
        SPUtils.getInstance().put("BMapWeatherManager", System.currentTimeMillis())

        val option = WeatherSearchOption()
            .weatherDataType(weatherDataType)
            .districtID(districtID)
        weatherSearch = WeatherSearch.newInstance()
        // Uses the captured live, districtID and key of this call. Each branch below ends by
        // draining this key's listener list.
        weatherSearch.setWeatherSearchResultListener { weatherSearchResult ->
            L.d("BMapWeatherManager", "getWeather weatherSearchResult status: " + weatherSearchResult.status + " error :" + weatherSearchResult.error)
            if (live) {
                // Temperature and humidity are numeric in the SDK result and are turned into
                // strings for Lives.
                if (weatherSearchResult.realTimeWeather != null) {
                    val lives = Lives(
                        weatherSearchResult.realTimeWeather.phenomenon,
                        weatherSearchResult.realTimeWeather.temperature.toString(),
                        weatherSearchResult.realTimeWeather.windDirection,
                        weatherSearchResult.realTimeWeather.windPower,
                        weatherSearchResult.realTimeWeather.relativeHumidity.toString(),
                        weatherSearchResult.realTimeWeather.updateTime
                    )
                    val weatherInfo = WeatherInfo(
                        weatherSearchResult.location.province,
                        weatherSearchResult.location.districtName,
                        weatherSearchResult.location.districtID,
                        lives
                    )
                    L.d("BMapWeatherManager", "getWeather lives: $weatherInfo")
                    // The cache keeps its own WeatherInfo with the same fields, while listeners
                    // receive weatherInfo. It is kept only while this district is the last one asked.
                    if (districtID == lastLiveDistrictID) weatherInfoLiveCache = WeatherInfo(
                        weatherSearchResult.location.province,
                        weatherSearchResult.location.districtName,
                        weatherSearchResult.location.districtID,
                        lives
                    )
                    synchronized(pendingRequests) {
                        val list = pendingRequests.remove(key)
                        list?.forEach { it.onWeatherResult(weatherInfo) }
                    }
                } else {
                    // With no real-time data, every waiting listener receives null and the live
                    // cache is left unchanged.
                    L.e("BMapWeatherManager", "onGetWeatherResult realTimeWeather is null")
                    synchronized(pendingRequests) {
                        val list = pendingRequests.remove(key)
                        list?.forEach { it.onWeatherResult(null) }
                    }
                }
            } else {
                if (weatherSearchResult.forecasts != null) {
                    val forecasts = weatherSearchResult.forecasts
                    // The raw week value is kept and also passed through
                    // WeatherDataFormatter.getWeek, so Forecasts holds both forms.
                    val forecastList = forecasts.map { forecast ->
                        Forecasts(
                            forecast.date,
                            WeatherDataFormatter.getWeek(forecast.week),
                            forecast.week,
                            forecast.phenomenonDay,
                            forecast.highestTemp.toString(),
                            forecast.windDirectionDay,
                            forecast.windPowerDay,
                            forecast.phenomenonNight,
                            forecast.lowestTemp.toString(),
                            forecast.windDirectionNight,
                            forecast.windPowerNight
                        )
                    }.toMutableList()
                    // Keeps at most the first four days. For example, 7 entries become indices 0
                    // to 3, and 3 entries are kept whole. subList is a view backed by
                    // forecastList.
                    val forecastsWeek = if (forecastList.size > 4) forecastList.subList(0, 4) else forecastList
                    val weatherInfo = WeatherInfo(
                        weatherSearchResult.location.province,
                        weatherSearchResult.location.districtName,
                        weatherSearchResult.location.districtID,
                        forecasts = forecastsWeek
                    )
                    L.d("BMapWeatherManager", "getWeather forecasts: $weatherInfo")
                    // As for live data, the result is cached only if no request for another
                    // district has since replaced lastForecastDistrictID. Otherwise it reaches
                    // only this key's listeners.
                    if (districtID == lastForecastDistrictID) weatherInfoForecastCache = WeatherInfo(
                        weatherSearchResult.location.province,
                        weatherSearchResult.location.districtName,
                        weatherSearchResult.location.districtID,
                        forecasts = forecastsWeek
                    )
                    synchronized(pendingRequests) {
                        val list = pendingRequests.remove(key)
                        list?.forEach { it.onWeatherResult(weatherInfo) }
                    }
                } else {
                    // A missing forecast list gives null to every waiting listener and leaves the
                    // forecast cache unchanged.
                    L.e("BMapWeatherManager", "onGetWeatherResult forecasts is null")
                    synchronized(pendingRequests) {
                        val list = pendingRequests.remove(key)
                        list?.forEach { it.onWeatherResult(null) }
                    }
                }
            }
        }
        // The result listener is set before the request is sent, so the response is handled by the
        // callback above.
        weatherSearch.request(option)
    }

}
