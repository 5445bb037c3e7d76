// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiDetailResult), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    public String name;
    public String uid;
    public String address;
    public LatLng location;
}
