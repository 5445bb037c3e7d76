// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiIndoorResult), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
