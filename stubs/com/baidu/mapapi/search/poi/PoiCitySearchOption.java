// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiCitySearchOption), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    public String keyword;
    public int scope = 1;
    public int pageCapacity = 10;
    public int pageNum;

    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiCitySearchOption scope(int scope) { this.scope = scope; return this; }
    public PoiCitySearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }
    public PoiCitySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
    public String city;
    public boolean cityLimit = true;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }
    public PoiCitySearchOption cityLimit(boolean cityLimit) { this.cityLimit = cityLimit; return this; }
}
