// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener), written from the callers; not the SDK.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
