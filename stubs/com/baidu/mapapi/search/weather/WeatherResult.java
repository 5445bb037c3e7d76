// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.WeatherResult), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WeatherResult extends SearchResult {
    private WeatherSearchLocation location;
    private WeatherSearchRealTime realTimeWeather;
    private List<WeatherSearchForecasts> forecasts;

    public WeatherSearchLocation getLocation() { return location; }
    public WeatherSearchRealTime getRealTimeWeather() { return realTimeWeather; }
    public List<WeatherSearchForecasts> getForecasts() { return forecasts; }
}
