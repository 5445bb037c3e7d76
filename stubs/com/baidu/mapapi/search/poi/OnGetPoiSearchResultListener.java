// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
