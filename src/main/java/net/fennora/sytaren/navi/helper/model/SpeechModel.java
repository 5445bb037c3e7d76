/*
 * Runs destination searches for voice navigation and returns the hits either as Rx streams of
 * string maps or as plain lists of NaviSpeechItem. The async path wraps a listener-based PoiSearch
 * (searchPoiAsync or searchNearbyPoiAsync) in Observable.create, maps each PoiItem to a map with
 * title, location, distance, startLat, startLon, lat and lon, then subscribes on the io scheduler
 * and observes on the Android main thread. The synchronous methods call Inputtips, the local
 * favorites table or a bounded PoiSearch directly, log any failure and return whatever list was
 * built. Every network search first sets the SDK's shared ServiceSettings timeouts to 5000.
 */
package net.fennora.sytaren.navi.helper.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.dao.UserFavoriteDao;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Holds no fields, so the methods share only the global ServiceSettings timeouts and the stored
 * city code read through SpUtil.
 */
public class SpeechModel {

    /**
     * 关键字搜索POI
     *
     * @param context 上下文
     * @param key     关键字
     * @param emitter 回调
     */
    public final void searchPoiAsync(Context context, String key, ObservableEmitter<RxJavaNonNull<ArrayList<PoiItem>>> emitter) throws AMapException {
        // The stored city code scopes the keyword query, so results depend on the last city saved
        // in preferences.
        String cityCode = SpUtil.getCityCode(context);
        PoiSearch.Query query = new PoiSearch.Query(key, "", cityCode);
        // Only the first page of up to 10 POIs is requested; no later page is ever fetched.
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(context, query);
        // The listener is the only place the emitter is fed, so the Observable built around this
        // method emits exactly once per search and then completes.
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(@NonNull PoiResult poiResult, int error) {
                // Only result code 1000 passes the POI list through; any other code, like an empty
                // or null list, emits an empty wrapper instead of an error.
                if (error == 1000) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (pois != null && !pois.isEmpty()) {
                        emitter.onNext(new RxJavaNonNull<>(pois));
                    } else {
                        emitter.onNext(new RxJavaNonNull<>());
                    }
                } else {
                    emitter.onNext(new RxJavaNonNull<>());
                }
                // Completing right after the single onNext ends the stream for each outcome,
                // success or not.
                emitter.onComplete();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

            }
        });
        // These timeouts are set on the SDK's shared singleton, so they also apply to every other
        // search made afterwards in the process.
        ServiceSettings.getInstance().setConnectionTimeOut(5000);
        ServiceSettings.getInstance().setSoTimeOut(5000);
        // Returns at once; the result arrives later through onPoiSearched above.
        poiSearch.searchPOIAsyn();
    }


    public Observable<RxJavaNonNull<LatLng>> getCommonDestinationByType(Context context, @NonNull String addressType) {
        // Looks up a saved home or company location off the main thread and delivers it on the
        // main thread.
        return Observable.create((ObservableEmitter<RxJavaNonNull<LatLng>> emitter) -> {
            LatLng latLng = null;
            // Any type other than "home" or "company" leaves latLng null and emits a wrapper
            // around null.
            if ("home".equals(addressType)) {
                latLng = UserDestinationsDao.get().getHomeLocation(context);
            } else if ("company".equals(addressType)) {
                latLng = UserDestinationsDao.get().getCompanyLocation(context);
            }
            // An exception from either DAO lookup is turned into an empty wrapper by onErrorReturn
            // below, so subscribers never see an error from this stream.
            emitter.onNext(new RxJavaNonNull<>(latLng));
            emitter.onComplete();
        }).onErrorReturn(throwable -> new RxJavaNonNull<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RxJavaNonNull<List<Map<String, String>>>> getDestinationByKeyWord(@NonNull Context context, String keyword, @NonNull LatLng startLatLng) {
        // An AMapException thrown while starting the search reaches the subscriber as onError,
        // because this chain has no onErrorReturn.
        return Observable.<RxJavaNonNull<ArrayList<PoiItem>>>create(emitter -> searchPoiAsync(context, keyword, emitter))
                .<RxJavaNonNull<List<Map<String, String>>>>map(poiItemResult -> {
                    // An empty wrapper from searchPoiAsync is expected to yield null here, which
                    // skips the loop and produces another empty wrapper.
                    ArrayList<PoiItem> poiItems = poiItemResult.get();
                    if (poiItems != null) {
                        List<Map<String, String>> mapList = new ArrayList<>();
                        for (PoiItem poiItem : poiItems) {
                            Map<String, String> result = new HashMap<>();
                            result.put("title", poiItem.getTitle());
                            result.put("location", poiItem.getSnippet());
                            /*************** 计算距离 *****************/
                            LatLonPoint mLatLonPoint = poiItem.getLatLonPoint();
                            // The float distance in metres is truncated, not rounded, before
                            // formatting, so 1234.9 becomes 1234.
                            int distance = (int) MapUtil.calculateTowPointDistance(startLatLng, mLatLonPoint);
                            String distance_des = MapUtil.getFormatDistance(context, distance);
                            // The start and end coordinates are stored as decimal strings so the
                            // consumer can rebuild both points from the map alone.
                            result.put("distance", distance_des);

                            //addLatLon,包含startLat startLon lat lon;
                            result.put("startLat", Double.toString(startLatLng.latitude));
                            result.put("startLon", Double.toString(startLatLng.longitude));
                            result.put("lat", Double.toString(mLatLonPoint.getLatitude()));
                            result.put("lon", Double.toString(mLatLonPoint.getLongitude()));
                            mapList.add(result);
                        }
                        return new RxJavaNonNull<>(mapList);
                    }

                    // Reached only when the search produced no POI list.
                    return new RxJavaNonNull<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公共接口:关键字搜索地点(自车位置)
     *
     * @param context       上下文
     * @param key           关键字
     * @param myPositionLatLng 自身坐标
     * @return 搜索结果
     */
    @NonNull
    public List<NaviSpeechItem> getDestinationByKeyWordSync(@NonNull Context context, String key, @NonNull final LatLng myPositionLatLng) {
        // Returned even on empty key, inactive presenter or request failure, so callers always get
        // a non-null list.
        final List<NaviSpeechItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(key)) {
            String cityCode = SpUtil.getCityCode(context);
            InputtipsQuery inputTipsQuery = new InputtipsQuery(key, cityCode);
            // Biasing the tips toward the current position lets the SDK rank nearby matches first.
            inputTipsQuery.setLocation(new LatLonPoint(myPositionLatLng.latitude, myPositionLatLng.longitude));
            Inputtips inputTips = new Inputtips(context, inputTipsQuery);
            try {
                // The request is skipped entirely when the voice presenter is not alive, returning
                // an empty list.
                if (VoicePresenter.getPresenter().isAlive()) {
                    // requestInputtips is the synchronous request, so this method blocks until the
                    // SDK answers or throws.
                    List<Tip> tipList = inputTips.requestInputtips();
                    if (tipList != null && !tipList.isEmpty()) {
                        // Two counters run here: id walks every tip, while i counts only the kept
                        // ones and becomes the item id.
                        for (int i = 0, id = 0; id < tipList.size(); id++) {
                            Tip tip = tipList.get(id);
                            // Tips that SearchResultUtil does not class as POIs are dropped; for
                            // tips [poi, non-poi, poi] the kept items get ids 0 and 1 with no gap.
                            if (!SearchResultUtil.isPoi(tip)) {
                                continue;
                            }
                            NaviSpeechItem item = new NaviSpeechItem();
                            item.setTitle(tip.getName());
                            item.setLocation(tip.getAddress());
                            LatLonPoint mLatLonPoint = tip.getPoint();
                            float distance = MapUtil.calculateTowPointDistance(myPositionLatLng, mLatLonPoint);
                            // The item keeps the exact float distance, while the spoken
                            // description uses the truncated whole-metre value.
                            int ndistance = (int) distance;
                            item.setDistance(distance);
                            item.setStartLat(myPositionLatLng.latitude);
                            item.setStartLon(myPositionLatLng.longitude);
                            item.setLat(mLatLonPoint.getLatitude());
                            item.setLng(mLatLonPoint.getLongitude());
                            String ndistance_des = MapUtil.getFormatDistance(context, ndistance);
                            item.setDistanceDes(ndistance_des);
                            // Distances run from the current position, which is also stored as the
                            // start point of each item.
                            item.setId(i);
                            //添加POIID, adCode;
                            item.setPoiId(tip.getPoiID());
                            item.setAdCode(tip.getAdcode());
                            list.add(item);
                            i++;
                        }
                    }
                }
            } catch (AMapException e) {
                // An SDK failure is only logged; items added before it stay in the returned list.
                L.e("SpeechModel", e);
            }
        }
        return list;
    }

    /**
     * 公共接口:
     * 关键字搜索地点
     * 优先搜索收藏夹
     * 搜索结果转素材格式;
     *
     * @param context       上下文
     * @param key           关键字
     * @param myPositionLatLng 自身坐标
     * @return 搜索结果
     */
    @NonNull
    public List<NaviSpeechItem> getDestinationByKeyWordSyncFromFavorite(@NonNull Context context, String key, @NonNull final LatLng myPositionLatLng) {
        // Favorites carry no id, POI id, adcode or start point here, unlike the other synchronous
        // searches.
        final List<NaviSpeechItem> list = new ArrayList<>();

        if (!TextUtils.isEmpty(key)) {
            // Reads every saved favorite; the key is compared against each favorite's user-given
            // name, not its address.
            List<SearchAddress> addresses = UserFavoriteDao.get().queryAll(context);
            if (addresses.size() != 0) {
                //计算与收藏名称的相似度;
                PinyinMatchUnit src = new PinyinMatchUnit(key, true);
                // Both sides are built as PinyinMatchUnit with the same flag, so the key is
                // matched by pronunciation as well as text.
                for (SearchAddress s : addresses) {
                    if (!TextUtils.isEmpty(s.getNew_name())) {
                        PinyinMatchUnit dst = new PinyinMatchUnit(s.getNew_name(), true);
                        double similarity = dst.SimilarityWith(src);
                        // The threshold is strict: a score of exactly 0.8 is rejected, 0.81 is
                        // accepted, and every accepted favorite is added with no ranking or cap.
                        if (similarity > 0.8) {
                            //计算相似度通过
                            NaviSpeechItem item = new NaviSpeechItem();
                            // A favorite with a missing latitude or longitude string falls back to
                            // 0 for that coordinate, and its distance is then measured to that
                            // point.
                            double lat = 0;
                            double lng = 0;
                            if (s.getPoint_latitude() != null)
                                lat = Double.parseDouble(s.getPoint_latitude());
                            if (s.getPoint_longitude() != null)
                                lng = Double.parseDouble(s.getPoint_longitude());
                            item.setLat(lat);
                            item.setLng(lng);
                            LatLonPoint mLatLonPoint = new LatLonPoint(lat, lng);

                            // Distance runs from the current position to the favorite, truncated
                            // to whole metres only for the spoken text.
                            float distance = MapUtil.calculateTowPointDistance(myPositionLatLng, mLatLonPoint);
                            int ndistance = (int) distance;
                            item.setDistance(distance);
                            String ndistance_des = MapUtil.getFormatDistance(context, ndistance);
                            item.setDistanceDes(ndistance_des);

                            item.setTitle(s.getNew_name());
                            item.setLocation(s.getDistrict());
                            // Items are appended in DAO order, so the list follows the favorites
                            // table rather than similarity or distance.
                            list.add(item);
                        }
                    }
                }

            }
        }
        return list;
    }

    /**
     * 地址关键字
     * 地址-搜索地点(自车位置)
     *
     * @param context       上下文
     * @param key           关键字
     * @param myPositionLatLng 自身坐标
     * @return 搜索结果
     */
    @NonNull
    public List<NaviSpeechItem> getNearbyByAddress(@NonNull Context context, String key,
                                                   String adCode, @NonNull LatLng myPositionLatLng,
                                                   @NonNull LatLng centerLatLng, int asr_radius) {

        // Filled in place, so an exception partway through the loop still returns the items added
        // before it.
        final List<NaviSpeechItem> list = new ArrayList<>();

        // The search circle is centred on the current position, while distances below are measured
        // from centerLatLng.
        LatLonPoint mMyPosition = new LatLonPoint(myPositionLatLng.latitude, myPositionLatLng.longitude);
        try {
            // A null adCode becomes an empty string, so the query carries no city restriction.
            if (null == adCode) {
                adCode = "";
            }

            // The search category is left empty, so only the keyword drives the match.
            PoiSearch.Query query = new PoiSearch.Query(key, "", adCode);
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(context, query);
            // asr_radius is passed straight to the bound as the radius around the current
            // position.
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(mMyPosition, asr_radius);//搜索半径
            poiSearch.setBound(bound);

            ServiceSettings.getInstance().setConnectionTimeOut(5000);
            ServiceSettings.getInstance().setSoTimeOut(5000);

            // searchPOI is the blocking form, so this call waits for the network reply on the
            // caller's thread.
            PoiResult poiResult = poiSearch.searchPOI();

            if (null != poiResult) {
                List<PoiItem> poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    for (int i = 0; i < poiItems.size(); i++) {
                        PoiItem item = poiItems.get(i);
                        NaviSpeechItem speechItem = new NaviSpeechItem();
                        speechItem.setTitle(item.getTitle());
                        speechItem.setLocation(SearchResultUtil.getDistrict(item));
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        // Distance and start point both use centerLatLng, so the spoken distance
                        // is from that point even though the search circle is centred elsewhere.
                        float distance = MapUtil.calculateTowPointDistance(centerLatLng, latLonPoint);
                        speechItem.setDistance(distance);
                        speechItem.setStartLat(centerLatLng.latitude);
                        speechItem.setStartLon(centerLatLng.longitude);
                        speechItem.setLat(latLonPoint.getLatitude());
                        speechItem.setLng(latLonPoint.getLongitude());
                        String ndistance_des = MapUtil.getFormatDistance(context, (int) distance);
                        speechItem.setDistanceDes(ndistance_des);
                        // Ids follow the SDK's result order, 0 to the list size minus one.
                        speechItem.setId(i);
                        //添加POIID, adCode;
                        speechItem.setPoiId(item.getPoiId());
                        speechItem.setAdCode(item.getAdCode());
                        list.add(speechItem);
                    }

                }
                // The nearby history is updated only when the search returned at least one POI,
                // and a failure there is logged without discarding the built list.
                try {
                    if (poiItems != null && poiItems.size() != 0) {
                        //添加到附近搜索历史记录
                        UserHistoryDao.get().addByNearby(context, key);
                    }
                } catch (Exception exp) {
                    L.e("SpeechModel", exp);
                }
            }

        } catch (Exception e) {
            // Any search or mapping failure ends up here and the method returns the items
            // collected so far.
            L.e("SpeechModel", e);
        }

        return list;
    }

    /**
     * 公共接口:关键字搜索地点(自车位置)
     *
     * @param context       上下文
     * @param key           关键字
     * @param myPositionLatLng 自身坐标
     * @param asr_radius    poisearch半径
     * @return 搜索结果
     */
    public Observable<RxJavaNonNull<List<Map<String, String>>>> getNearbyByPoiName(@NonNull Context context, String key, @NonNull final LatLng myPositionLatLng, int asr_radius) {
        // Searches within asr_radius of the current position and maps each POI to a string map;
        // errors from starting the search reach the subscriber as onError.
        return Observable.<RxJavaNonNull<List<PoiItem>>>create(emitter -> searchNearbyPoiAsync(context, myPositionLatLng, key, asr_radius, emitter))
                .map(new Function<RxJavaNonNull<List<PoiItem>>, RxJavaNonNull<List<Map<String, String>>>>() {
                    @Nullable
                    @Override
                    public RxJavaNonNull<List<Map<String, String>>> apply(@Nullable RxJavaNonNull<List<PoiItem>> listRxJavaNonNull) throws Throwable {
                        // The wrapper is dereferenced without a null check, relying on
                        // searchNearbyPoiAsync always emitting a wrapper object.
                        List<PoiItem> poiItems = listRxJavaNonNull.get();
                        if (poiItems != null) {
                            List<Map<String, String>> mapList = new ArrayList<>();
                            for (PoiItem item : poiItems) {
                                Map<String, String> result = new HashMap<>();
                                result.put("title", item.getTitle());
                                result.put("location", item.getSnippet());   //详细地址;

                                /*************** 计算距离 *****************/
                                LatLonPoint mLatLonPoint = item.getLatLonPoint();
                                // Unlike getNearbyByPoiNameSyn, distances here are from the
                                // current position, which also serves as the search centre.
                                float distance = MapUtil.calculateTowPointDistance(myPositionLatLng, mLatLonPoint);
                                int ndistance = (int) distance;
                                String distance_des = MapUtil.getFormatDistance(context, ndistance);
                                result.put("distance", distance_des);
                                //addLatLon,包含startLat startLon lat lon;
                                result.put("startLat", Double.toString(myPositionLatLng.latitude));
                                result.put("startLon", Double.toString(myPositionLatLng.longitude));
                                result.put("lat", Double.toString(mLatLonPoint.getLatitude()));
                                result.put("lon", Double.toString(mLatLonPoint.getLongitude()));

                                mapList.add(result);
                            }
                            return new RxJavaNonNull<>(mapList);
                        }
                        return new RxJavaNonNull<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公共接口:关键字搜索地点(自车位置)
     *
     * @param context       上下文
     * @param key           关键字
     * @param myPositionLatLng 自身坐标
     * @param asr_radius    poisearch半径
     * @return 搜索结果
     */
    @NonNull
    public List<NaviSpeechItem> getNearbyByPoiNameSyn(@NonNull Context context, String key,
                                                      @NonNull LatLng myPositionLatLng,
                                                      @NonNull LatLng centerLatLon, int asr_radius) {
        // Always returned, empty when the search fails or finds nothing.
        final List<NaviSpeechItem> list = new ArrayList<>();
        // The stored city code replaces the adCode parameter used by getNearbyByAddress.
        String locationAdCode = SpUtil.getCityCode(context);
        try {
            LatLonPoint mMyPosition = new LatLonPoint(myPositionLatLng.latitude, myPositionLatLng.longitude);
            PoiSearch.Query query = new PoiSearch.Query(key, "", locationAdCode);
            query.setPageSize(20);
            query.setPageNum(0);
            // City limit keeps results inside the stored city even if the radius circle crosses
            // its border.
            query.setCityLimit(true);
            PoiSearch poiSearch = new PoiSearch(context, query);
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(mMyPosition, asr_radius);//搜索半径
            poiSearch.setBound(bound);

            ServiceSettings.getInstance().setConnectionTimeOut(5000);
            ServiceSettings.getInstance().setSoTimeOut(5000);

            PoiResult poiResult = poiSearch.searchPOI();

            if (null != poiResult) {
                List<PoiItem> poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    for (int i = 0; i < poiItems.size(); i++) {
                        PoiItem item = poiItems.get(i);
                        NaviSpeechItem speechItem = new NaviSpeechItem();
                        speechItem.setTitle(item.getTitle());
                        speechItem.setLocation(SearchResultUtil.getDistrict(item));
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        // Distances come from centerLatLon while the search circle is centred on
                        // myPositionLatLng, so the two points can differ.
                        float distance = MapUtil.calculateTowPointDistance(centerLatLon, latLonPoint);
                        speechItem.setDistance(distance);
                        speechItem.setStartLat(centerLatLon.latitude);
                        speechItem.setStartLon(centerLatLon.longitude);
                        speechItem.setLat(latLonPoint.getLatitude());
                        speechItem.setLng(latLonPoint.getLongitude());
                        String ndistance_des = MapUtil.getFormatDistance(context, (int) distance);
                        speechItem.setDistanceDes(ndistance_des);
                        speechItem.setId(i);
                        //添加POIID, adCode;
                        speechItem.setPoiId(item.getPoiId());
                        speechItem.setAdCode(item.getAdCode());
                        list.add(speechItem);
                    }

                }
                // Records the keyword in nearby history only after a non-empty result; a history
                // failure does not affect the returned list.
                try {
                    if (poiItems != null && poiItems.size() != 0) {
                        //添加到附近搜索历史记录
                        UserHistoryDao.get().addByNearby(context, key);
                    }
                } catch (Exception exp) {
                    L.e("SpeechModel", exp);
                }
            }

        } catch (Exception e) {
            // Logs any failure of the blocking search and falls through to return the partial or
            // empty list.
            L.e("SpeechModel", e);
        }

        return list;
    }

    /**
     * 通过关键字搜索POI, 中心点附近
     */
    public final void searchNearbyPoiAsync(Context context, LatLng central, String key, int radius, ObservableEmitter<RxJavaNonNull<List<PoiItem>>> emitter) throws AMapException {
        // The caller's emitter receives exactly one wrapper and then completion, from the listener
        // below.
        String cityCode = SpUtil.getCityCode(context);
        LatLonPoint point = new LatLonPoint(central.latitude, central.longitude);
        PoiSearch.Query query = new PoiSearch.Query(key, "", cityCode);
        // Page size is 10 here but 20 in the synchronous nearby searches, so the Rx path can
        // return fewer POIs for the same key.
        query.setPageSize(10);
        query.setPageNum(0);
        // Restricts results to the stored city in addition to the radius bound.
        query.setCityLimit(true);
        // radius is used as given, with no check for zero or negative values.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, radius);

        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setBound(bound);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(@NonNull PoiResult poiResult, int error) {
                // Result code 1000 with a non-empty list emits the POIs; every other case emits an
                // empty wrapper, never onError.
                if (error == 1000) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (pois != null && !pois.isEmpty()) {
                        emitter.onNext(new RxJavaNonNull<>(pois));
                    } else {
                        emitter.onNext(new RxJavaNonNull<>());
                    }
                } else {
                    emitter.onNext(new RxJavaNonNull<>());
                }
                // Completion follows the single emission, ending the Observable created in
                // getNearbyByPoiName.
                emitter.onComplete();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

            }
        });
        ServiceSettings.getInstance().setConnectionTimeOut(5000);
        ServiceSettings.getInstance().setSoTimeOut(5000);
        // The timeouts above are set before this call, so this request uses them.
        poiSearch.searchPOIAsyn();
    }
}
