// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiDetailSearchResult), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    private List<PoiDetailInfo> poiDetailInfoList = new ArrayList<>();

    public List<PoiDetailInfo> getPoiDetailInfoList() { return poiDetailInfoList; }
    public void setPoiDetailInfoList(List<PoiDetailInfo> list) { this.poiDetailInfoList = list; }
}
