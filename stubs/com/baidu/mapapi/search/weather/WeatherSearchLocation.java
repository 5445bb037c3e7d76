// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.WeatherSearchLocation), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

public class WeatherSearchLocation {
    private String province;
    private String districtName;
    private String districtID;

    public String getProvince() { return province; }
    public String getDistrictName() { return districtName; }
    public String getDistrictID() { return districtID; }
}
