// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.WeatherSearchOption), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    private WeatherDataType weatherDataType;
    private String districtID;

    public WeatherSearchOption weatherDataType(WeatherDataType type) { this.weatherDataType = type; return this; }
    public WeatherSearchOption districtID(String districtID) { this.districtID = districtID; return this; }
    public WeatherDataType getWeatherDataType() { return weatherDataType; }
    public String getDistrictID() { return districtID; }
}
