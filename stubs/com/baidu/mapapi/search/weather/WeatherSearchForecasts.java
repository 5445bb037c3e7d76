// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.WeatherSearchForecasts), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

public class WeatherSearchForecasts {
    private String date;
    private String week;
    private String phenomenonDay;
    private int highestTemp;
    private String windDirectionDay;
    private String windPowerDay;
    private String phenomenonNight;
    private int lowestTemp;
    private String windDirectionNight;
    private String windPowerNight;

    public String getDate() { return date; }
    public String getWeek() { return week; }
    public String getPhenomenonDay() { return phenomenonDay; }
    public int getHighestTemp() { return highestTemp; }
    public String getWindDirectionDay() { return windDirectionDay; }
    public String getWindPowerDay() { return windPowerDay; }
    public String getPhenomenonNight() { return phenomenonNight; }
    public int getLowestTemp() { return lowestTemp; }
    public String getWindDirectionNight() { return windDirectionNight; }
    public String getWindPowerNight() { return windPowerNight; }
}
