/*
 * On a successful response, casts the payload to weather data and passes its weather and
 * temperature to the weather engine singleton.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.jiuchang.jcqxsdk.JcqxEngine
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.WeatherData

internal class BikeHomeWeatherObserver : BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {
        if (result?.ok == true) {
            val weatherData = result.data as WeatherData?
            if (weatherData != null) {
                // A null temperature, or text that is not a whole number such as "21.5", is passed
                // as 0.
                JcqxEngine.getInstance().SetWeather(weatherData.weather, weatherData.temperature?.toIntOrNull() ?: 0)
            }
        }
    }
}
