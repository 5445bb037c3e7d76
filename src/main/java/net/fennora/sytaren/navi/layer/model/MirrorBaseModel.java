package net.fennora.sytaren.navi.layer.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * POI searches of the mirror map drivers (AMap search SDK). Work runs on the io scheduler and is
 * delivered on the main thread; results carry AMap's code, 1000 being success.
 */
public class MirrorBaseModel {

    public static Observable<PoiResultData> getPoiByKeyWord(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> BaseSearchModel.keywordSearch(context, address.getName(), 1, 20))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POIs of a keyword within radiusInMeters of the current location.
     */
    public static Observable<RxJavaNonNull<PoiResultData>> queryByNearby(@NonNull Context context, String keyWord,
                                                                         int radiusInMeters, int pageNum, int pageSize) {
        return Observable.fromCallable(() -> {
            LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
            LatLonPoint center = location != null ? new LatLonPoint(location.latitude, location.longitude) : null;
            return new RxJavaNonNull<>(nearbySearch(context, center, keyWord, pageNum, pageSize, radiusInMeters));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POIs of a keyword within radiusInMeters of the given point.
     */
    public static Observable<RxJavaNonNull<PoiResultData>> getNearbyByPoi(@NonNull Context context, LatLonPoint center,
                                                                          String keyWord, int pageNum, int radiusInMeters) {
        return Observable.fromCallable(() -> new RxJavaNonNull<>(nearbySearch(context, center, keyWord, pageNum, 10, radiusInMeters)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static PoiResultData nearbySearch(@NonNull Context context, LatLonPoint center, String keyWord,
                                             int pageNum, int pageSize, int radiusInMeters) {
        PoiResultData data = new PoiResultData();
        List<SearchAddress> addresses = new ArrayList<>();
        data.setResultNearby(true);
        try {
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
            query.setPageNum(pageNum);
            query.setPageSize(pageSize);
            PoiSearch search = new PoiSearch(context, query);
            if (center != null) {
                query.setLocation(center);
                search.setBound(new PoiSearch.SearchBound(center, radiusInMeters, true));
            }
            PoiResult result = search.searchPOI();
            if (result != null && result.getPois() != null) {
                for (PoiItem item : result.getPois()) {
                    addresses.add(SearchResultUtil.convert(item));
                }
            }
            data.setCode(BaseSearchModel.CODE_SUCCESS);
        } catch (AMapException e) {
            data.setCode(e.getErrorCode());
        }
        data.setAddresses(addresses);
        return data;
    }

    /**
     * Looks a POI up by its id, with its sub POIs.
     */
    public static Flowable<RxJavaNonNull<PoiItemSearchResult>> searchPoiItemById(@NonNull Context context, @NonNull SearchAddress address) {
        return searchById(context, address.getPoi_id());
    }

    public static Flowable<RxJavaNonNull<PoiItemSearchResult>> searchPoiItemById(@NonNull Context context, @NonNull NaviSpeechItem item) {
        return searchById(context, item.getPoiId());
    }

    public static Flowable<RxJavaNonNull<PoiItemSearchResult>> searchPoiItemById(@NonNull Context context, @NonNull Poi poi) {
        return searchById(context, poi.getPoiId());
    }

    public static Flowable<RxJavaNonNull<PoiItemSearchResult>> searchPoiDetail(@NonNull Context context, @NonNull SearchAddress address) {
        return searchById(context, address.getPoi_id());
    }

    private static Flowable<RxJavaNonNull<PoiItemSearchResult>> searchById(@NonNull Context context, String poiId) {
        return Flowable.<RxJavaNonNull<PoiItemSearchResult>>create(emitter -> {
            PoiItemSearchResult result = new PoiItemSearchResult();
            if (TextUtils.isEmpty(poiId)) {
                result.setCode(AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            } else {
                try {
                    PoiSearch.Query query = new PoiSearch.Query("", "");
                    query.setExtensions(PoiSearch.EXTENSIONS_ALL);
                    result.setPoiItem(new PoiSearch(context, query).searchPOIId(poiId));
                    result.setCode(BaseSearchModel.CODE_SUCCESS);
                } catch (AMapException e) {
                    result.setCode(e.getErrorCode());
                }
            }
            emitter.onNext(new RxJavaNonNull<>(result));
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RxJavaNonNull<List<SearchAddress>>> getAllHistory(@NonNull Context context) {
        return Observable.fromCallable(() -> new RxJavaNonNull<>(UserHistoryDao.get().queryAll(context)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Orders the addresses by their distance to location, nearest first; addresses without a
     * point go last.
     */
    @NonNull
    public static List<SearchAddress> sortSearchResult(@NonNull List<SearchAddress> addresses, @NonNull LatLng location) {
        List<SearchAddress> sorted = new ArrayList<>(addresses);
        Collections.sort(sorted, (a, b) -> Float.compare(distance(a, location), distance(b, location)));
        return sorted;
    }

    private static float distance(SearchAddress address, LatLng location) {
        LatLonPoint point = address.getPoint();
        if (point == null) {
            return Float.MAX_VALUE;
        }
        return AMapUtils.calculateLineDistance(new LatLng(point.getLatitude(), point.getLongitude()), location);
    }

    /**
     * Toast on the car screen for a search that found nothing or failed.
     */
    public static void mirrorToastSearchResult(Context context, int code, String keyWord) {
        MToast.show(context, BaseSearchModel.searchResultMessage(context, code, keyWord));
    }
}
