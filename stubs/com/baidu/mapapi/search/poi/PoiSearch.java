// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiSearch), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.NoResultAnswer;

/** No search service stands behind it: every search answers its listener with "result not found". */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        OnGetPoiSearchResultListener l = listener;
        NoResultAnswer.post(new PoiResult(), l == null ? null : l::onGetPoiResult);
        return l != null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        OnGetPoiSearchResultListener l = listener;
        NoResultAnswer.post(new PoiResult(), l == null ? null : l::onGetPoiResult);
        return l != null;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        OnGetPoiSearchResultListener l = listener;
        NoResultAnswer.post(new PoiDetailSearchResult(), l == null ? null : r -> l.onGetPoiDetailResult(r));
        return l != null;
    }

    public void destroy() {
        listener = null;
    }
}
