// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.OnGetWeatherResultListener), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

public interface OnGetWeatherResultListener {
    void onGetWeatherResultListener(WeatherResult result);
}
