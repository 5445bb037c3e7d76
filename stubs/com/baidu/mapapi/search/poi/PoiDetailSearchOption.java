// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiDetailSearchOption), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    public String poiUids;

    public PoiDetailSearchOption poiUids(String poiUids) { this.poiUids = poiUids; return this; }
}
