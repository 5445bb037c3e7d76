// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.geocode.GeoCoder), written from the callers; not the SDK.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.NoResultAnswer;

/** No geocoding service stands behind it: every request answers its listener with "result not found". */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        OnGetGeoCoderResultListener l = listener;
        NoResultAnswer.post(new ReverseGeoCodeResult(), l == null ? null : l::onGetReverseGeoCodeResult);
        return l != null;
    }

    public boolean geocode(GeoCodeOption option) {
        OnGetGeoCoderResultListener l = listener;
        NoResultAnswer.post(new GeoCodeResult(), l == null ? null : l::onGetGeoCodeResult);
        return l != null;
    }

    public void destroy() {
        listener = null;
    }
}
