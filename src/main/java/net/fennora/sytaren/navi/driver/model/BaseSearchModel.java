package net.fennora.sytaren.navi.driver.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.dao.UserFavoriteDao;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * Search, reverse geocoding, favorites, home/company and history of the phone map. Every call
 * runs its work on the io scheduler and delivers on the main thread. Search results carry AMap's
 * result code (1000 is success).
 */
public class BaseSearchModel {

    /** AMap search success code. */
    public static final int CODE_SUCCESS = 1000;
    /** Order id of the home destination in UserDestinationsDao. */
    public static final int ORDER_HOME = 0;
    /** Order id of the company destination in UserDestinationsDao. */
    public static final int ORDER_COMPANY = 1;

    private static final int KEYWORD_PAGE_SIZE = 20;

    // ------------------------------------------------------------------ search

    /**
     * Searches POIs by the address name, in the current city when it is known.
     */
    public static Flowable<PoiResultData> searchByKeyWord(@NonNull Context context, @NonNull SearchAddress address) {
        return Flowable.<PoiResultData>create(emitter -> {
            emitter.onNext(keywordSearch(context, address.getName(), 1, KEYWORD_PAGE_SIZE));
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Synchronous keyword search used by the models. Network failures give their AMap code and no
     * addresses.
     */
    @NonNull
    public static PoiResultData keywordSearch(@NonNull Context context, String keyword, int pageNum, int pageSize) {
        PoiResultData data = new PoiResultData();
        List<SearchAddress> addresses = new ArrayList<>();
        try {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", LocationProviderProxy.get().getCityCode());
            query.setPageNum(pageNum);
            query.setPageSize(pageSize);
            LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
            if (location != null) {
                query.setLocation(new LatLonPoint(location.latitude, location.longitude));
            }
            PoiResult result = new PoiSearch(context, query).searchPOI();
            if (result != null && result.getPois() != null) {
                for (PoiItem item : result.getPois()) {
                    addresses.add(SearchResultUtil.convert(item));
                }
            }
            data.setCode(CODE_SUCCESS);
        } catch (AMapException e) {
            data.setCode(e.getErrorCode());
        }
        data.setAddresses(addresses);
        return data;
    }

    /**
     * Reverse geocodes a point. The LocationInfo code is 0 with an address, 404 when the point has
     * no address and 1 when the lookup failed; errorDescription says why.
     */
    public static Observable<LocationInfo> getAddressByPoint(@NonNull Context context, @NonNull LatLng latLng) {
        return Observable.fromCallable(() -> {
            LocationInfo info = new LocationInfo();
            info.latitude = latLng.latitude;
            info.longitude = latLng.longitude;
            info.point = latLng;
            try {
                GeocodeSearch search = new GeocodeSearch(context);
                RegeocodeAddress address = search.getFromLocation(
                        new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
                if (address == null || TextUtils.isEmpty(address.getFormatAddress())) {
                    info.code = 404;
                    info.errorDescription = context.getString(R.string.search_result_null);
                } else {
                    info.code = 0;
                    info.address = address.getFormatAddress();
                    info.province = address.getProvince();
                    info.city = address.getCity();
                    info.cityCode = address.getCityCode();
                    info.district = address.getDistrict();
                    info.adCode = address.getAdCode();
                    if (address.getStreetNumber() != null) {
                        info.street = address.getStreetNumber().getStreet();
                        info.streetNum = address.getStreetNumber().getNumber();
                    }
                    if (address.getPois() != null && !address.getPois().isEmpty()) {
                        info.poiName = address.getPois().get(0).getTitle();
                    }
                }
            } catch (AMapException e) {
                info.code = 1;
                info.errorDescription = e.getErrorMessage();
            }
            return info;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Toast for a search that found nothing or failed.
     */
    public static void toastSearchResult(Context context, int code, String keyWord) {
        CToast.show(searchResultMessage(context, code, keyWord));
    }

    @NonNull
    public static String searchResultMessage(Context context, int code, String keyWord) {
        String prefix = TextUtils.isEmpty(keyWord) ? "" : keyWord.trim() + " ";
        switch (code) {
            case CODE_SUCCESS:
                return prefix + context.getString(R.string.search_result_null);
            case AMapException.CODE_AMAP_CLIENT_ERRORCODE_MISSSING:
            case AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION:
            case AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION:
            case AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION:
            case AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION:
            case AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION:
                return context.getString(R.string.stander_network_avoid);
            default:
                return prefix + context.getString(R.string.search_result_null) + "(" + code + ")";
        }
    }

    // ------------------------------------------------------------------ favorites

    public static Observable<RxJavaNonNull<List<SearchAddress>>> getFavorites(@NonNull Context context) {
        return Observable.fromCallable(() -> new RxJavaNonNull<>(UserFavoriteDao.get().queryAll(context)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The address with its favorite flag: the stored favorite when there is one, else the given
     * address marked as not favorite.
     */
    public static Observable<RxJavaNonNull<SearchAddress>> getFavorite(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> {
            SearchAddress favorite = UserFavoriteDao.get().query(context, address);
            if (favorite != null) {
                favorite.setFavorite(true);
                return new RxJavaNonNull<>(favorite);
            }
            address.setFavorite(false);
            return new RxJavaNonNull<>(address);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The stored favorite for the address, or an empty wrapper when it is not a favorite.
     */
    public static Observable<RxJavaNonNull<SearchAddress>> getFavoriteByMirror(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> {
            SearchAddress favorite = UserFavoriteDao.get().query(context, address);
            if (favorite != null) {
                favorite.setFavorite(true);
            }
            return new RxJavaNonNull<>(favorite);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return the id of the stored favorite
     */
    public static Observable<Integer> addFavorite(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> UserFavoriteDao.get().add(context, address))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Integer> addFavorite(@NonNull Context context, @NonNull LocationInfo location) {
        return addFavorite(context, SearchResultUtil.convert(location));
    }

    public static Observable<Integer> removeFavorite(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> UserFavoriteDao.get().remove(context, address))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Integer> removeFavorite(@NonNull Context context, @NonNull LocationInfo location) {
        return removeFavorite(context, SearchResultUtil.convert(location));
    }

    public static Observable<Integer> updateFavorite(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> UserFavoriteDao.get().update(context, address))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // ------------------------------------------------------------------ home / company

    public static Observable<RxJavaNonNull<Destination>> setHomeDestination(@NonNull Context context, @NonNull LocationInfo location) {
        return setDestination(context, ORDER_HOME, location.latitude, location.longitude, location.address);
    }

    public static Observable<RxJavaNonNull<Destination>> setHomeDestination(@NonNull Context context, @NonNull SearchAddress address) {
        LatLonPoint point = address.getPoint();
        return setDestination(context, ORDER_HOME, point.getLatitude(), point.getLongitude(), address.getName());
    }

    public static Observable<RxJavaNonNull<Destination>> setCompanyDestination(@NonNull Context context, @NonNull LocationInfo location) {
        return setDestination(context, ORDER_COMPANY, location.latitude, location.longitude, location.address);
    }

    public static Observable<RxJavaNonNull<Destination>> setCompanyDestination(@NonNull Context context, @NonNull SearchAddress address) {
        LatLonPoint point = address.getPoint();
        return setDestination(context, ORDER_COMPANY, point.getLatitude(), point.getLongitude(), address.getName());
    }

    /**
     * Stores the destination under its order id and gives back the stored row.
     */
    public static Observable<RxJavaNonNull<Destination>> setDestination(@NonNull Context context, int orderId,
                                                                        double latitude, double longitude, String address) {
        return Observable.fromCallable(() -> {
            UserDestinationsDao.get().update(context, orderId, latitude, longitude, address);
            return new RxJavaNonNull<>(UserDestinationsDao.get().queryItem(context, orderId));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // ------------------------------------------------------------------ history

    public static void deleteHistory(@NonNull Context context, @NonNull SearchAddress address) {
        UserHistoryDao.get().delete(context, address);
    }
}
