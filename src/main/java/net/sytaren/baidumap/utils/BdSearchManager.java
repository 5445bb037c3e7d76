/*
 * Runs the map SDK's suggestion, POI and reverse-geocode searches as a lazily created singleton
 * and fans their replies and marker commands out to registered listeners. The callback-based
 * searchSuggestion delivers results through mSuggestionListenerImp. The listener-based
 * searchSuggestion replies straight to its caller. POI and detail searches pass through
 * mOnGetPoiSearchResultListener to resultListeners. searchPoi calls startSearch, which shows a
 * loading dialog and arms a 10 s timeout; a POI reply or the timeout then calls stopSearch.
 * Keywords, search type and page index are shared state that later calls read or overwrite.
 */
package net.sytaren.baidumap.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 搜索任务控制类
 */
public class BdSearchManager {
    // 默认全部状态的掩码
    public static final int STATUS_MAP_ALL = 0x3F;
    private static final String TAG = "BdSearchManager";
    /**
     * Search type codes held in mSearchType. searchPoi sends every value to searchNearby, and
     * searchInCity stores SEARCH_TYPE_POI when a nearby search falls back to a city search.
     */
    public static int SEARCH_TYPE_NO = -1;
    public static int SEARCH_TYPE_POI = 0;
    public static int SEARCH_TYPE_NEARBY = 1;

    /**
     * Written only inside the synchronized block of get(). Being volatile, it lets other threads
     * see a fully built instance once the first null check fails.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BdSearchManager mInstance;

    /**
     * The three SDK search objects are built once by init and reused across calls. Each method
     * sets its result listener on the shared object just before sending its request.
     */
    private GeoCoder mGeoCoder;
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    /**
     * Starts as SEARCH_TYPE_NO until setSearchType or searchInCity changes it.
     */
    private int mSearchType = SEARCH_TYPE_NO;
    /**
     * Keywords of the latest accepted suggestion request. It is overwritten before the request is
     * sent, so it tracks the newest call rather than the reply being handled.
     */
    private String mCurrentSearchSugKeywords = null;
    /**
     * Keywords of the latest accepted POI search, set before any city fallback. searchTimeout logs
     * this value.
     */
    private String mCurrentSearchResultKeywords = null;

    /**
     * Receives results only from searchSuggestion(city, keywords). Each reply there is passed to
     * notifyAll, which hands every registered callback the original keywords and a converted list.
     */
    public final ListenerImp<BMapBridge.OnSearchResultCallback> mSuggestionListenerImp = new ListenerImp<>();

    /**
     * Copy-on-write list, so the dispatch loops below iterate a snapshot. A listener may register
     * or unregister from inside a callback without a ConcurrentModificationException.
     */
    private final List<PoiSearchResultListener> resultListeners = new CopyOnWriteArrayList<>();

    public OnMapUpdateListener mOnMapUpdateListener;

    /**
     * Zero-based page number passed to pageNum by the main POI searches. resetPageIndex is the
     * only method here that changes it.
     */
    public int mPageIndex = 0;
    /**
     * Page size for the main POI searches. The suggestion fallbacks use a fixed 10 instead.
     */
    public int mPageCapacity = 20;

    public String getCurrentSearchSugKeywords() {
        return mCurrentSearchSugKeywords;
    }

    public String getCurrentSearchResultKeywords() {
        return mCurrentSearchResultKeywords;
    }

    /**
     * Single listener installed on mPoiSearch by searchUid, searchInCity and both searchNearby
     * overloads. All their replies arrive here.
     */
    private final OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            L.d(TAG, "onGetPoiResult");
            // Dismisses the dialog and cancels the pending timeout before forwarding the result,
            // so searchTimeout cannot also deliver a null later for this search. A null or error
            // result is still forwarded unchanged.
            stopSearch();
            for (PoiSearchResultListener listener : resultListeners) {
                listener.onGetPoiResult(poiResult);
            }
        }

        // The older detail-result overload only logs. Detail replies from searchUid reach
        // listeners through the PoiDetailSearchResult overload below.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            L.e(TAG, "onGetPoiDetailResult1()");
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            L.e(TAG, "onGetPoiDetailResult()");
            // Listeners are called before the error check, so they also receive null and failed
            // detail results. The branch below only logs.
            for (PoiSearchResultListener listener : resultListeners) {
                listener.onGetPoiDetailResult(poiDetailSearchResult);
            }
            if (poiDetailSearchResult != null && poiDetailSearchResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiDetailInfo> poiDetailInfoList = poiDetailSearchResult.getPoiDetailInfoList();
                for (PoiDetailInfo info : poiDetailInfoList) {
                    L.d(TAG, "onGetPoiDetailResult() " + info);
                }
            } else {
                L.e(TAG, "onGetPoiDetailResult() 未找到结果");
            }

        }

        // Indoor results are dropped.
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check stops two racing threads from each building one.
     */
    public static BdSearchManager get() {
        if (mInstance == null) {
            synchronized (BdSearchManager.class) {
                if (mInstance == null) {
                    mInstance = new BdSearchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs once per process, because get() builds the instance only once. The shared SDK objects
     * therefore exist for the life of the singleton.
     */
    private BdSearchManager() {
        init();
    }

    /**
     * Callbacks added here are notified only by searchSuggestion(city, keywords), not by the
     * listener-based overload.
     */
    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        mSuggestionListenerImp.addListener(listener);
    }

    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        mSuggestionListenerImp.removeListener(listener);
    }

    /**
     * Null is rejected. The contains check (equals-based) keeps a listener from being added twice,
     * so a repeated registration does not cause double notifications.
     */
    public void registerPoiSearchResultListener(PoiSearchResultListener listener) {
        if (listener == null) {
            L.e(TAG, "registerPoiSearchResultListener: [listener is null]");
            return;
        }
        if (!resultListeners.contains(listener)) {
            L.d(TAG, "registerPoiSearchResultListener listener = " + listener);
            resultListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void unRegisterPoiSearchResultListener(PoiSearchResultListener listener) {
        if (listener == null) {
            L.e(TAG, "unRegisterPoiSearchResultListener: [listener is null]");
            return;
        }
        L.d(TAG, "unRegisterPoiSearchResultListener listener = " + listener);
        resultListeners.remove(listener);
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public void setOnMapUpdateListener(OnMapUpdateListener mapUpdateListener) {
        mOnMapUpdateListener = mapUpdateListener;
    }

    private void init() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mGeoCoder = GeoCoder.newInstance();
    }

    private void onDestroy() {
        mSuggestionSearch.destroy();
        mPoiSearch.destroy();
        mGeoCoder.destroy();
    }

    /**
     * Returns null when BdLocationManager has no location data. Otherwise it builds a point from
     * the current latitude and longitude. Unlike the POI fallbacks, it does not treat (0,0) as
     * missing.
     */
    @Nullable
    private LatLng getLocationLatLng() {
        BdLocationManager bdLocationManager = BdLocationManager.get();
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.w(TAG, "getLocationLatLng no location data");
            return null;
        }
        return new LatLng(bdLocationManager.getCurrentLat(), bdLocationManager.getCurrentLon());
    }

    /**
     * An empty keyword or city returns before anything is sent, and registered callbacks are not
     * notified. Otherwise the keywords are recorded and a suggestion request goes out, biased
     * toward the current location when one is known.
     */
    public void searchSuggestion(@NonNull String city, @NonNull String keywords) {
        L.d(TAG, "searchSuggestion: city=" + city + " keywords=" + keywords);
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(city)) {
            L.e(TAG, "searchSuggestion: keyword or city can not be null !");
            return;
        }
        mCurrentSearchSugKeywords = keywords;
        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(city)
                .keyword(keywords);

        LatLng latLng = getLocationLatLng();
        if (latLng != null) {
            option.location(latLng);
        }

        // Each call uses its own SuggestionSearch, destroyed when its reply arrives, so a reply
        // reaches the listener of its own request. The keywords captured here are the ones the
        // callbacks receive.
        SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(result -> {
            // The per-call instance is destroyed as soon as its single reply arrives, before any
            // branch runs.
            suggestionSearch.destroy();
            // Starts empty, so the null and error branches below give callbacks the keywords with
            // an empty list instead of null.
            final List<SuggestionResult.SuggestionInfo> receiveInfos = new ArrayList<>();
            if (result == null) {
                L.e(TAG, "searchSuggestion is null");
                mSuggestionListenerImp.notifyAll(callback -> {
                    List<BMapBridge.SuggestionInfo> infos = convertToSuggestionInfoList(receiveInfos);
                    callback.onGetPoiDetailResult(keywords, infos);
                });
                return;
            }

            //查询结果报错
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                L.e(TAG, "searchSuggestion error = " + result.error + " , status = " + result.status);
                // RESULT_NOT_FOUND and every other error take the same action: callbacks receive
                // the keywords with an empty list.
                if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mSuggestionListenerImp.notifyAll(callback -> {
                        List<BMapBridge.SuggestionInfo> infos = convertToSuggestionInfoList(receiveInfos);
                        callback.onGetPoiDetailResult(keywords, infos);
                    });
                } else {
                    mSuggestionListenerImp.notifyAll(callback -> {
                        List<BMapBridge.SuggestionInfo> infos = convertToSuggestionInfoList(receiveInfos);
                        callback.onGetPoiDetailResult(keywords, infos);
                    });
                }
                return;
            }

            //获取联想结果成功
            receiveInfos.addAll(result.getAllSuggestions());
            L.d(TAG, "searchSuggestion() size: " + receiveInfos.size() + " ," + receiveInfos);

            // 联想结果全部没有坐标时，回退到 POI 搜索，用 POI 结果的坐标补充联想数据
            if (isAllSuggestionPtNull(receiveInfos)) {
                // isAllSuggestionPtNull is false for an empty list, so an empty successful reply
                // skips this fallback and notifies callbacks with an empty list below.
                L.d(TAG, "searchSuggestion all pt=null, fallback POI search with original keywords=" + keywords);
                // Separate temporary POI search, so the fallback does not replace
                // mOnGetPoiSearchResultListener on mPoiSearch or touch the loading dialog and
                // timeout. It is destroyed when its reply arrives.
                PoiSearch tempPoiSearch = PoiSearch.newInstance();
                tempPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        tempPoiSearch.destroy();
                        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                                && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                            // On this path the POI list fully replaces the suggestions. Entries
                            // carry only name, address, uid and, where present, coordinates and
                            // distance; city, district and tag stay unset.
                            List<BMapBridge.SuggestionInfo> fallbackInfos = convertPoiToSuggestionInfoList(poiResult.getAllPoi());
                            L.d(TAG, "searchSuggestion fallback POI size=" + fallbackInfos.size());
                            mSuggestionListenerImp.notifyAll(callback ->
                                    callback.onGetPoiDetailResult(keywords, fallbackInfos));
                        } else {
                            L.w(TAG, "searchSuggestion fallback POI no result");
                            // A failed or empty POI fallback still notifies callbacks, with the
                            // original keywords and an empty list.
                            mSuggestionListenerImp.notifyAll(callback ->
                                    callback.onGetPoiDetailResult(keywords, new ArrayList<>()));
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                    }
                });

                double lat = BdLocationManager.get().getCurrentLat();
                double lon = BdLocationManager.get().getCurrentLon();
                // A location of exactly (0,0) counts as no fix. With a fix, the search covers a
                // 35000 m radius. Otherwise it searches the requested city with cityLimit(false).
                if (lat != 0 || lon != 0) {
                    tempPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(lat, lon))
                            .radius(35000)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                } else {
                    // Uses the city passed to this call, not the location manager's current city.
                    String cityName = city;
                    tempPoiSearch.searchInCity(new PoiCitySearchOption()
                            .cityLimit(false)
                            .city(cityName)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                }
                return;
            }

            // Normal path: at least one suggestion has coordinates. The list is converted inside
            // the lambda, so each registered callback gets its own freshly built list.
            mSuggestionListenerImp.notifyAll(callback -> {
                List<BMapBridge.SuggestionInfo> infos = convertToSuggestionInfoList(receiveInfos);
                callback.onGetPoiDetailResult(keywords, infos);
            });
        });
        suggestionSearch.requestSuggestion(option);
    }

    /**
     * True only for a non-empty list in which no entry has a pt. Example: [null, null] gives true,
     * [null, point] gives false, and [] gives false because of the early return.
     */
    private boolean isAllSuggestionPtNull(@NonNull List<SuggestionResult.SuggestionInfo> infos) {
        if (infos.isEmpty()) return false;
        for (SuggestionResult.SuggestionInfo info : infos) {
            if (info.pt != null) return false;
        }
        return true;
    }

    @NonNull
    private List<BMapBridge.SuggestionInfo> convertToSuggestionInfoList(@NonNull List<SuggestionResult.SuggestionInfo> receiveInfos) {
        BdLocationManager bdLocationManager = BdLocationManager.get();
        List<BMapBridge.SuggestionInfo> infos = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo receiveInfo : receiveInfos) {
            BMapBridge.SuggestionInfo info = new BMapBridge.SuggestionInfo();
            info.setKey(receiveInfo.key);
            info.setCity(receiveInfo.city);
            info.setDistrict(receiveInfo.district);
            info.setAddress(receiveInfo.address);
            info.setTag(receiveInfo.tag);
            info.setUid(receiveInfo.uid);
            if (receiveInfo.pt != null) {
                info.setLatitude(receiveInfo.pt.latitude);
                info.setLongitude(receiveInfo.pt.longitude);
                info.setDistance(FormatUtil.formatDistance(DistanceUtil.getDistance(new LatLng(info.latitude, info.longitude),
                        new LatLng(bdLocationManager.getCurrentLat(), bdLocationManager.getCurrentLon()))));
            }
            infos.add(info);
        }
        return infos;
    }

    @NonNull
    final List<BMapBridge.SuggestionInfo> convertPoiToSuggestionInfoList(@NonNull List<PoiInfo> receiveInfos) {
        BdLocationManager bdLocationManager = BdLocationManager.get();
        List<BMapBridge.SuggestionInfo> infos = new ArrayList<>();
        for (PoiInfo receiveInfo : receiveInfos) {
            BMapBridge.SuggestionInfo info = new BMapBridge.SuggestionInfo();
            info.setKey(receiveInfo.name);
            info.setAddress(receiveInfo.address);
            info.setUid(receiveInfo.uid);
            if (receiveInfo.location != null) {
                info.setLatitude(receiveInfo.location.latitude);
                info.setLongitude(receiveInfo.location.longitude);
                info.setDistance(FormatUtil.formatDistance(DistanceUtil.getDistance(new LatLng(receiveInfo.location.latitude,
                        receiveInfo.location.longitude),
                        new LatLng(bdLocationManager.getCurrentLat(), bdLocationManager.getCurrentLon()))));
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * Listener-based variant that takes the city from BdLocationManager. An empty keyword or city
     * gives the listener null right away. It reuses the shared mSuggestionSearch and installs a
     * new lambda on each call.
     */
    public void searchSuggestion(String keywords, OnGetSuggestionResultListener listener) {
        String cityName = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestion: city=" + cityName + " keywords=" + keywords);
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(cityName)) {
            L.e(TAG, "searchInCity: keyword or city can not be null !");
            if (listener != null) listener.onGetSuggestionResult(null);
            return;
        }
        mCurrentSearchSugKeywords = keywords;
        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(cityName)
                .keyword(keywords);

        LatLng latLng = getLocationLatLng();
        if (latLng != null) {
            option.location(latLng);
        }
        // Fallback runs only when the request succeeded, the list is non-null and non-empty, and
        // no entry has coordinates. Every other reply, including errors, goes straight to the
        // listener below.
        mSuggestionSearch.setOnGetSuggestionResultListener(result -> {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                    && result.getAllSuggestions() != null && isAllSuggestionPtNull(result.getAllSuggestions())) {
                L.d(TAG, "searchSuggestion(listener) all pt=null, fallback POI search keywords=" + keywords);
                List<SuggestionResult.SuggestionInfo> suggestions = result.getAllSuggestions();
                PoiSearch tempPoiSearch = PoiSearch.newInstance();
                tempPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        tempPoiSearch.destroy();
                        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                                && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                            List<PoiInfo> poiInfos = poiResult.getAllPoi();
                            // Pairs suggestions and POIs by position and overwrites suggestion
                            // fields in place. Example: 5 suggestions and 2 POIs give count 2, so
                            // only the first two are enriched and the other three keep a null pt.
                            // A POI without a location leaves its paired suggestion untouched.
                            int count = Math.min(suggestions.size(), poiInfos.size());
                            for (int i = 0; i < count; i++) {
                                PoiInfo poiInfo = poiInfos.get(i);
                                if (poiInfo.location != null) {
                                    SuggestionResult.SuggestionInfo sugInfo = suggestions.get(i);
                                    sugInfo.key = poiInfo.name;
                                    sugInfo.address = poiInfo.address;
                                    sugInfo.uid = poiInfo.uid;
                                    sugInfo.pt = poiInfo.location;
                                }
                            }
                            L.d(TAG, "searchSuggestion(listener) fallback enriched " + count + " items");
                        }
                        // The listener always gets the original result object, enriched or not. A
                        // failed POI fallback still delivers it, with every pt still null.
                        if (listener != null) {
                            listener.onGetSuggestionResult(result);
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                    }
                });

                double lat = BdLocationManager.get().getCurrentLat();
                double lon = BdLocationManager.get().getCurrentLon();
                if (lat != 0 || lon != 0) {
                    tempPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(lat, lon))
                            .radius(35000)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                } else {
                    // Reads the current city again at reply time rather than reusing cityName from
                    // the start of the call.
                    String cityForFallback = BdLocationManager.get().getCurrentCity();
                    tempPoiSearch.searchInCity(new PoiCitySearchOption()
                            .cityLimit(false)
                            .city(cityForFallback)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                }
                return;
            }
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        mSuggestionSearch.requestSuggestion(option);
    }

    /**
     * Detail lookup by uid. The reply goes to listeners through
     * onGetPoiDetailResult(PoiDetailSearchResult). startSearch is not called, so no dialog or
     * timeout is involved.
     */
    public void searchUid(String uid) {
        L.d(TAG, "searchUid uid=" + uid);
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        mPoiSearch.searchPoiDetail(new PoiDetailSearchOption()
                .poiUids(uid));
    }

    /**
     * Shows the dialog and arms the timeout before dispatching, and every branch calls
     * searchNearby. If searchNearby returns early on empty keywords, nothing is sent and listeners
     * get null from searchTimeout after 10 s.
     */
    public void searchPoi(String keywords, boolean resetPageIndex) {
        startSearch();
        L.d(TAG, "searchPoi: search type is " + mSearchType + ", keyword is " + keywords);
        if (mSearchType == SEARCH_TYPE_POI) {
            searchNearby(keywords, resetPageIndex);
        } else if (mSearchType == SEARCH_TYPE_NEARBY) {
            searchNearby(keywords, resetPageIndex);
        } else {
            L.w(TAG, "searchPoi: mSearchType not set, defaulting to searchNearby");
            searchNearby(keywords, resetPageIndex);
        }
    }

    /**
     * Reached only from searchNearby's (0,0) fallback, which passes false because the page index
     * was already reset there. An empty keyword or current city returns without sending a request.
     */
    private void searchInCity(String keywords, boolean resetPageIndex) {
        String cityName = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchInCity: keywords=" + keywords + ", city=" + cityName);
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(cityName)) {
            L.e(TAG, "searchInCity: keyword or city can not be null !");
            return;
        }
        if (resetPageIndex) resetPageIndex();
        mCurrentSearchResultKeywords = keywords;
        // Records that this search ran as a city search, since it is the path that stores a type.
        setSearchType(SEARCH_TYPE_POI);
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .cityLimit(false)
                .city(BdLocationManager.get().getCurrentCity())
                .keyword(keywords)
                .scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * Searches within 35 km of the current location. Exactly (0,0) counts as no fix and becomes a
     * city search with the same keywords and page index.
     */
    public void searchNearby(String keywords, boolean resetPageIndex) {
        L.d(TAG, "searchNearby: keywords=" + keywords + " ,resetPage=" + resetPageIndex);
        if (TextUtils.isEmpty(keywords)) {
            L.e(TAG, "searchNearby: keywords not be null !");
            return;
        }
        // The reset happens before the location check, so the city fallback already sees page 0
        // and is called with false.
        if (resetPageIndex) resetPageIndex();
        mCurrentSearchResultKeywords = keywords;

        double lat = BdLocationManager.get().getCurrentLat();
        double lon = BdLocationManager.get().getCurrentLon();
        if (lat == 0 && lon == 0) {
            L.w(TAG, "searchNearby: location invalid (0,0), fallback to searchInCity");
            searchInCity(keywords, false);
            return;
        }
        LatLng latLng = new LatLng(lat, lon);

        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // 周边搜35千米
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .radius(35000)
                .keyword(keywords)
                .scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * Uses the given point with no (0,0) or null check and does not change mSearchType. Page
     * handling and the result path are the same as in the other overload.
     */
    public void searchNearby(String keywords, boolean resetPageIndex, LatLng latLng) {
        L.d(TAG, "searchNearby: keywords=" + keywords + " ,resetPage=" + resetPageIndex + "  latLng:" + latLng);
        if (TextUtils.isEmpty(keywords)) {
            L.e(TAG, "searchNearby: keywords not be null !");
            return;
        }
        if (resetPageIndex) resetPageIndex();
        mCurrentSearchResultKeywords = keywords;
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // 周边搜35千米
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .radius(35000)
                .keyword(keywords)
                .scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * Without a network connection, the listener gets onSubscriberError with a localized message
     * and no request is sent. Otherwise the listener becomes the geocoder's result listener,
     * replacing any earlier one, and onSubscriberStart runs after the request is issued.
     */
    public void reverseGeoCode(LatLng latLng, OnReverseGeoCodeResultListener listener) {
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            if (listener != null) {
                listener.onSubscriberError(new Throwable(MainApplication.getInstance().getString(R.string.map_sdk_no_network)));
            }
            return;
        }
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng)
                .newVersion(1));
        if (listener != null) {
            listener.onSubscriberStart();
        }
    }

    /**
     * 逆地址转对于的poi信息
     *
     * @param latLng 坐标
     * @return PoiInfo 实例
     */
    @NonNull
    public PoiInfo reverseGeoCodePoi(LatLng latLng, ReverseGeoCodeResult geoCodeResult) {
        // Picks the POI nearest to latLng, counting only distances strictly under 10000 m,
        // truncated to whole meters. Example: distances 12000, 350 and 80 give minIndex 2. A tie
        // keeps the earlier index because the comparison is strict. If every POI is 10000 m or
        // farther, the fallback below is used.
        PoiInfo poiInfo = null;
        if (geoCodeResult != null) {
            List<PoiInfo> pois = geoCodeResult.getPoiList();
            if (pois != null && pois.size() > 0) {
                int distance = 10000;
                int minIndex = -1;
                for (int i = 0; i < pois.size(); i++) {
                    PoiInfo tempInfo =  pois.get(i);
                    int dis = (int) DistanceUtil.getDistance(latLng, tempInfo.location);
                    L.d(TAG, "ReverseGeoCodePoi info: "+tempInfo+" , 距离:"+ dis);
                    if (dis < distance) {
                        distance = dis;
                        minIndex = i;
                    }
                }
                poiInfo = minIndex >= 0 ? pois.get(minIndex) : null;
                L.d(TAG, "ReverseGeoCodePoi 距离最近 minIndex: "+minIndex+" , poiInfo="+poiInfo);
            }
        }
        // 没有找到最近的 poi 时，用逆地址解析的地址兜底
        if (poiInfo == null) {
            // The fallback has the geocoded address as its name (left unset when geoCodeResult is
            // null), an empty address, and the queried point as its location, so the method never
            // returns null.
            poiInfo = new PoiInfo();
            if (geoCodeResult != null) {
                poiInfo.setName(geoCodeResult.getAddress());
            }
            poiInfo.setAddress("");
            poiInfo.setLocation(latLng);
        }
        return poiInfo;
    }

    public void resetPageIndex() {
        mPageIndex = 0;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    /**
     * Only the first position value is used, as a bit mask, and any later values are ignored. With
     * none, STATUS_MAP_ALL (the low six bits) is used. A listener is notified when its getType
     * shares a bit with the mask: type 0x05 with mask 0x04 is notified, with mask 0x02 it is not.
     * This work is posted to the main thread.
     */
    public void onClearGroupMarkers(@NonNull int... position) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // 默认全部状态
            int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & type) != 0) listener.onClearGroupMarkers();
            }
        });
    }

    /**
     * Same mask rule as onClearGroupMarkers, but it runs synchronously on the caller's thread.
     */
    public void onAddGroupMarkers(@NonNull int... position) {
        // 默认全部状态
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.addGroupOverlay();
        }
    }

    /**
     * The size, margins and needMove flag are passed unchanged to each listener whose type matches
     * the mask, on the caller's thread.
     */
    public void onAddPoiMarkers(PoiResult poiResult, int width, int height, int topMargin, int rightMargin, int bottomMargin,
                                int leftMargin, boolean needMove, @NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onAddPoiMarkers(poiResult, width, height, topMargin, rightMargin, bottomMargin, leftMargin, needMove);
        }
    }

    public void onClearPoiMarkers(@NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onClearPoiMarkers();
        }
    }

    public void onAddSelectMarker(LatLng latLng, @NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onAddSelectMarker(latLng);
        }
    }

    public void onClearSelectMarkers(@NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onClearSelectMarkers();
        }
    }

    public void onUpDatePoiMarkers(boolean needMove, int index, @NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onUpDatePoiMarkers(needMove, index);
        }
    }

    public void onPoiClick(int index, PoiInfo info, @NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onPoiClick(index, info);
        }
    }

    /**
     * Posted to the main thread like onClearGroupMarkers. The rect and margin values are captured
     * and handed to each matching listener.
     */
    public void onSeeAllGroupMarkers(int mPoiRect, int mTopMargin, int mRightMargin, int mBottomMargin, @NonNull int... position) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & type) != 0)
                    listener.onSeeAllGroupMarkers(mPoiRect, mTopMargin, mRightMargin, mBottomMargin);
            }
        });
    }

    public void onBackCarPosition(@NonNull int... position) {
        int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & type) != 0) listener.onBackCarPosition();
        }
    }

    /**
     * Posted to the main thread, and it uses the same mask filtering.
     */
    public void onUpDateGroup(@NonNull int... position) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            int type = position.length > 0 ? position[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & type) != 0) listener.onUpDateGroup();
            }
        });
    }

    /**
     * Takes no mask, so every registered listener is notified.
     */
    public void onUpDateCollect(StoragePoiInfo poiInfo, boolean isAdd) {
        for (PoiSearchResultListener listener : resultListeners) {
            listener.onUpDateCollect(poiInfo, isAdd);
        }
    }

    /**
     * Removing before re-posting means repeated calls restart one 10 s window instead of stacking
     * several timeouts.
     */
    public void startSearch() {
        DialogUtils.INSTANCE.showLoadingDialogByApp(MainApplication.getInstance(), null);
        CBThreadPoolExecutor.removeOnMainDelayRunnable(searchTimeout);
        CBThreadPoolExecutor.runOnMainThread(searchTimeout, 10 * 1000L);
    }

    /**
     * Called by a POI reply and by the timeout itself. It is also harmless when no timeout is
     * pending.
     */
    public void stopSearch() {
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
        CBThreadPoolExecutor.removeOnMainDelayRunnable(searchTimeout);
    }

    @NonNull
    private final Runnable searchTimeout = () -> {
        L.d(TAG, "search time out: " + mCurrentSearchResultKeywords);
        stopSearch();
        for (PoiSearchResultListener listener : resultListeners) {
            listener.onGetPoiResult(null);
        }
    };
}
