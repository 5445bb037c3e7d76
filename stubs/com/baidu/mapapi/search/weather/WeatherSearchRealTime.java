// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.WeatherSearchRealTime), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

public class WeatherSearchRealTime {
    private String phenomenon;
    private int temperature;
    private String windDirection;
    private String windPower;
    private int relativeHumidity;
    private String updateTime;

    public String getPhenomenon() { return phenomenon; }
    public int getTemperature() { return temperature; }
    public String getWindDirection() { return windDirection; }
    public String getWindPower() { return windPower; }
    public int getRelativeHumidity() { return relativeHumidity; }
    public String getUpdateTime() { return updateTime; }
}
