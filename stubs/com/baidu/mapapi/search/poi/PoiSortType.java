// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiSortType), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

public enum PoiSortType { comprehensive, distance_from_near_to_far }
