/*
 * Turns map search data into NaviSpeechItem lists and starts POI searches through the AMap search
 * library. formatNaviSpeechItemsFromShowingObject parses a Gson JSON showing object into page,
 * selection and items on a MapToolResult. saveResult converts a PoiResult into TxzNavSpeechItems,
 * appends them to a caller list and adds a JSON copy of each to an ITmpDataPoiSearchResult. The
 * search methods build a PoiSearch.Query from caller parameters, set 5-second timeouts and start
 * an asynchronous search whose results go only to the caller's listener. The class holds no state
 * of its own.
 */
package net.fennora.sytaren.navi.presenter;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiItemExtension;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.TxzMapTools;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.speech.TxzNavSpeechItem;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataCityPoiSearchParam;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataNearbyPoiSearchParam;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPoi;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPoiSearchResult;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class TxzMapToolHelper {

    /**
     * "page" and "select" are copied only when present. An exception at any step stops parsing but
     * keeps the items collected so far, and result.object is always set, to an empty list if
     * nothing parsed.
     */
    public void formatNaviSpeechItemsFromShowingObject(@NonNull TxzShowingObject object, @NonNull TxzMapTools.MapToolResult result) {
        List<NaviSpeechItem> speechItems = new ArrayList<>();
        JsonObject showObj = object.getObject();
        try {
            if (showObj.has("page")) {
                result.page = showObj.get("page").getAsInt();
            }
            if (showObj.has("select")) {
                result.mSelectIndex = showObj.get("select").getAsInt();
            }
            if (showObj.has("poi")) {
                JsonArray poiArray = showObj.getAsJsonArray("poi");
                for (int i = 0; i < poiArray.size(); i++) {
                    String json = poiArray.get(i).toString();
                    // Each array element is turned back into a JSON string and parsed by GsonUtils
                    // into a TxzNavSpeechItem.
                    TxzNavSpeechItem item = GsonUtils.fromJson(json, TxzNavSpeechItem.class);
                    // The id is the element's index in the "poi" array, so the third entry gets id
                    // 2.
                    item.setId(i);
                    speechItems.add(item);
                }
            }
        } catch (Exception e) {
            L.e("TxzMapToolHelper", "exception = " + e);
        }
        result.object = speechItems;
    }

    /**
     * A null or empty POI list adds nothing. Items are appended to speechItems without clearing
     * it, and ids restart at 0 for each call, so a reused list can hold duplicate ids.
     */
    public void saveResult(@NonNull PoiResult result, @NonNull ITmpDataPoiSearchResult dataPoiSearchResult, @NonNull List<NaviSpeechItem> speechItems) {
        ArrayList<PoiItem> pois = result.getPois();
        if (pois != null && pois.size() > 0) {
            // The current location is read once per call; when it is null, start coordinates and
            // distance stay unset for every item.
            LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
            LatLng myLoc = locationInfo == null ? null : locationInfo.point;
            for (int i = 0; i < pois.size(); i++) {
                PoiItem item = pois.get(i);
                TxzNavSpeechItem speechItem = new TxzNavSpeechItem();
                speechItem.setTitle(item.getTitle());
                speechItem.setLocation(SearchResultUtil.getDistrict(item));
                speechItem.setPoiId(item.getPoiId());
                speechItem.setAdCode(item.getAdCode());
                PoiItemExtension poiExtension = item.getPoiExtension();
                if (poiExtension != null) {
                    speechItem.setScore(poiExtension.getmRating());
                    speechItem.setPrice(poiExtension.getmRating());
                }
                // The keyword list holds the title followed by the subtitle, in that order.
                ArrayList<String> keywords = new ArrayList<>();
                keywords.add(speechItem.getTitle());
                keywords.add(speechItem.getSubTitle());
                speechItem.setKeywords(keywords);
                LatLonPoint poiLatLngPoint = item.getLatLonPoint();
                // Without a POI coordinate, no latitude, longitude or distance is set for that
                // item.
                if (poiLatLngPoint != null) {
                    speechItem.setLat(poiLatLngPoint.getLatitude());
                    speechItem.setLng(poiLatLngPoint.getLongitude());
                    if (myLoc != null) {
                        speechItem.setStartLat(myLoc.latitude);
                        speechItem.setStartLon(myLoc.longitude);
                        float distance = MapUtil.calculateTowPointDistance(myLoc, poiLatLngPoint);
                        speechItem.setDistance(distance);
                        // The float distance is truncated before formatting, so 1234.7 is
                        // formatted as 1234.
                        speechItem.setDistanceDes(MapUtil.getFormatDistance(MainApplication.getInstance(),
                                (int) distance));
                    }
                }
                speechItem.setId(i);
                speechItems.add(speechItem);
                // If the JSON copy fails, the item is still in speechItems but not in
                // dataPoiSearchResult, so the two can differ in length.
                try {
                    String data = GsonUtils.toJson(speechItem);
                    dataPoiSearchResult.addPoi(ITmpDataPoi.createCopyJson(new JSONObject(data)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the first page of up to 10 results with "all" extensions within the given city
     * code. If PoiSearch construction throws AMapException, the error is only logged and the
     * listener is never called.
     */
    public void searCityPoi(@NonNull ITmpDataCityPoiSearchParam param, @NonNull PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        String cityCode = param.getCity();
        String keywords = param.getKeywords();
        String type = param.getKeywordsType();
        // A null type, or the text "null" in any case such as "NULL", becomes an empty type
        // filter.
        type = type == null || "null".equalsIgnoreCase(type) ? "" : type;
        L.d("TxzMapToolHelper", "searCityPoi() cityCode: " + cityCode + ",keywords: " + keywords + ",type = " + type);
        PoiSearch.Query query = new PoiSearch.Query(keywords, type, cityCode);
        query.setPageSize(10);
        query.setPageNum(0);
        query.setExtensions("all");
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(MainApplication.getInstance(), query);
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
            // Both timeouts are 5000 ms and are set on the shared ServiceSettings instance before
            // the search starts.
            ServiceSettings.getInstance().setConnectionTimeOut(5000);
            ServiceSettings.getInstance().setSoTimeOut(5000);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            L.e("TxzMapToolHelper", e);
        }
    }

    /**
     * Asks for a single result on the first page with no type filter, for callers that need one
     * centre point for a keyword.
     */
    public void searchCenterPoiByKeyword(@NonNull String keyword, @NonNull String city, PoiSearch.OnPoiSearchListener listener) {
        L.d("TxzMapToolHelper", "searchCenterPoiByKeyword() keyword: " + keyword + ", city: " + city);
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(1);
        query.setPageNum(0);
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(MainApplication.getInstance(), query);
            poiSearch.setOnPoiSearchListener(listener);
            ServiceSettings.getInstance().setConnectionTimeOut(5000);
            ServiceSettings.getInstance().setSoTimeOut(5000);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            L.e("TxzMapToolHelper", e);
        }
    }

    /**
     * Searches within a circle around center and passes no city to the query. A radius of 0 or
     * less becomes 50000, so a radius of 0 searches 50000 around the point.
     */
    public void searchNearBy(@NonNull LatLonPoint center, @NonNull ITmpDataNearbyPoiSearchParam param, PoiSearch.OnPoiSearchListener listener) {
        String poiName = param.getKeywords();
        String type = param.getKeywordsType();
        int radius = param.getRadius();
        radius = radius <= 0 ? 50000 : radius;
        type = type == null || "null".equalsIgnoreCase(type) ? "" : type;
        L.d("TxzMapToolHelper", "searchNearby poiName = " + poiName +
                ", radius: " + radius + ",type = " + type);
        PoiSearch.Query query = new PoiSearch.Query(poiName, type);
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(center, radius);
        try {
            PoiSearch poiSearch = new PoiSearch(MainApplication.getInstance(), query);
            poiSearch.setBound(bound);
            poiSearch.setOnPoiSearchListener(listener);
            ServiceSettings.getInstance().setConnectionTimeOut(5000);
            ServiceSettings.getInstance().setSoTimeOut(5000);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            L.e("TxzMapToolHelper", e);
        }
    }

    /**
     * Works like the other searchNearBy but also passes adCode as the query's city argument,
     * combining that area with the circular bound.
     */
    public void searchNearBy(@NonNull LatLonPoint loc, @NonNull String adCode, @NonNull ITmpDataNearbyPoiSearchParam param, PoiSearch.OnPoiSearchListener listener) {
        String poiName = param.getKeywords();
        String type = param.getKeywordsType();
        int radius = param.getRadius();
        radius = radius <= 0 ? 50000 : radius;
        type = type == null || "null".equalsIgnoreCase(type) ? "" : type;
        L.d("TxzMapToolHelper", "searchNearby adCode=" + adCode + ", poiName=" + poiName + ", radius=" + radius);
        PoiSearch.Query query = new PoiSearch.Query(poiName, type, adCode);
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(loc, radius);
        try {
            PoiSearch poiSearch = new PoiSearch(MainApplication.getInstance(), query);
            poiSearch.setBound(bound);
            poiSearch.setOnPoiSearchListener(listener);
            ServiceSettings.getInstance().setConnectionTimeOut(5000);
            ServiceSettings.getInstance().setSoTimeOut(5000);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            L.e("TxzMapToolHelper", e);
        }
    }

}
