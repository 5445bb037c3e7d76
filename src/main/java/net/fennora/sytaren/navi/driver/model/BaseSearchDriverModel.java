/*
 * Turns keyword searches, picked places and history requests into screen changes on a shared map
 * driver. Keyword and by-id lookups run as reactive streams that show a searching dialog when the
 * request is made. Their results go to the final handle methods, which dismiss the dialog and then
 * either toast an error or fill the driver's data and ask the driver to replace itself. Navigating
 * to a place ends in startRouteToAddress, called directly when the place has no id, or after the
 * id has been resolved. Each transition changes the one data object held by mDriver and is skipped
 * when that object is null.
 */
package net.fennora.sytaren.navi.driver.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class BaseSearchDriverModel extends BaseSearchModel {

    /**
     * Must be non-null. Its getDriverData object is changed in place before replaceDriver is
     * called, so that driver and later screens see the same data.
     */
    protected BaseMapDriver mDriver;

    public BaseSearchDriverModel(BaseMapDriver mDriver) {
        this.mDriver = mDriver;
    }

    public void searchPoiByKeyWord(@NonNull final Context context, @NonNull final SearchAddress poiItem, final int from, final boolean addHistory) {
        // Errors are turned into an empty PoiResultData, so a failed request still reaches
        // handleSearchResult, which dismisses the dialog opened in doOnRequest.
        BaseSearchModel.searchByKeyWord(context, poiItem).doOnRequest(l -> SytarenDialogUtil.show(context.getString(R.string.searching))).map(r -> r).onErrorReturn(t -> new PoiResultData()).subscribe(r -> handleSearchResult(addHistory, context, poiItem, from, r));
    }

    /**
     * Dismisses the dialog first, before any null check, so a null result never leaves it showing.
     * Only code 1000 with a non-empty address list moves on. Any other code is passed to
     * toastSearchResult.
     */
    public final void handleSearchResult(boolean addHistory, Context context, SearchAddress poiItem, int from, PoiResultData r) {
        SytarenDialogUtil.dismiss();
        if (r != null){
            int error = r.getCode();
            if (r.getCode() == 1000) {
                List<SearchAddress> list = r.getAddresses();
                if (list != null && !list.isEmpty()){
                    // The searched keyword is saved to history only after it has returned results,
                    // so a search with no results adds no history entry.
                    if (addHistory) {
                        UserHistoryDao.get().addHistory(context, poiItem);
                    }
                    SearchResultDriverData searchResultDriverData = new SearchResultDriverData();
                    searchResultDriverData.setKeyWord(poiItem.getName());
                    searchResultDriverData.setPoiItems(list);
                    if (mDriver.getDriverData() != null){
                        mDriver.getDriverData().setFrom(from);
                        mDriver.getDriverData().setSearchResultDriverData(searchResultDriverData);
                        mDriver.replaceDriver(4, mDriver.getDriverData());
                    }
                } else {
                    CToast.show(R.string.search_result_null);
                }
            } else {
                toastSearchResult(context, error, "");
            }
        }
    }

    /**
     * Shows one already known place as a single-item result list, using the same driver data
     * fields and transition as a keyword search, without any network lookup.
     */
    public void displayPoi(Context context, @NonNull final SearchAddress poiItem, final int from, final boolean addHistory) {
        List<SearchAddress> list = Collections.singletonList(poiItem);
        SearchResultDriverData searchResultDriverData = new SearchResultDriverData();
        searchResultDriverData.setKeyWord(poiItem.getName());
        searchResultDriverData.setPoiItems(list);
        if (mDriver.getDriverData() != null){
            mDriver.getDriverData().setFrom(from);
            mDriver.getDriverData().setSearchResultDriverData(searchResultDriverData);
            mDriver.replaceDriver(4, mDriver.getDriverData());
        }
        if (addHistory){
            Observable.just(UserHistoryDao.get().addHistory(context, poiItem))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

   /**
    * Reads history on the io scheduler and delivers it on the main thread. A failed read becomes
    * an empty RxJavaNonNull, so subscribers never receive onError.
    */
   public Observable<RxJavaNonNull<List<SearchAddress>>> getAllHistory(final Context context) {
        return Observable.fromCallable(() -> new RxJavaNonNull<>(UserHistoryDao.get().queryAll(context))).onErrorReturn(t -> new RxJavaNonNull<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The checks run in order: no network only shows a toast, a null or empty poi id routes
     * straight to the place's own coordinates, and any other id is resolved first so the route
     * uses the looked-up item.
     */
    public void navigationPoi(@NonNull final Context context, @NonNull final SearchAddress poiItem, final int from, final boolean addHistory) {
        if (!NetUtils.isOpenNetWork(context)) {
            CToast.show(R.string.stander_network_avoid);
        } else if (poiItem.getPoi_id() == null || poiItem.getPoi_id().length() == 0) {
            startRouteToAddress(context, poiItem, from, addHistory);
        } else {
            MirrorBaseModel.searchPoiItemById(context, poiItem).doOnRequest(l -> SytarenDialogUtil.show(context.getString(R.string.searching))).subscribe(res -> handlePoiItemSearchResult(context, from, addHistory, res));
        }
    }

    public final void handlePoiItemSearchResult(Context context, int from, boolean addHistory, RxJavaNonNull res) {
        SytarenDialogUtil.dismiss();
        // res must wrap a PoiItemSearchResult, otherwise the cast throws. When it wraps null, only
        // the dialog dismissal happens.
        PoiItemSearchResult result = (PoiItemSearchResult) res.get();
        if (result != null) {
            int error = result.getCode();
            if (error == 1000) {
                PoiItem poiItem1 = result.getPoiItem();
                if (poiItem1 != null) {
                    startRouteToAddress(context, SearchResultUtil.convert(poiItem1), from, addHistory);
                } else {
                    CToast.show(R.string.search_result_null);
                }
            } else {
                toastSearchResult(context, error, "");
            }
        }
    }

    /**
     * Starts from the current location. With no location fix, or a destination too close, it only
     * shows a toast, and the driver data and history are left unchanged.
     */
    public final void startRouteToAddress(Context context, SearchAddress poiItem, int from, boolean addHistory) {
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            CToast.show(R.string.current_location_has_failure);
        } else if (MapUtil.calculateTowPointDistance(locationInfo.naviPoint, poiItem.getNaviPoint()) <= 200) {
            CToast.show(R.string.destination_is_nearby);
        } else {
            RouteSelectDriverData routeSelectDriverData = new RouteSelectDriverData();
            routeSelectDriverData.setStart(locationInfo.naviPoint);
            // The end point is the place's exit navi point, not the navi point used for the
            // distance check above.
            routeSelectDriverData.setEnd(poiItem.getExitNaviPoint());
            routeSelectDriverData.setAddress(poiItem.getName());
            if (mDriver.getDriverData() != null){
                mDriver.getDriverData().setFrom(from);
                mDriver.getDriverData().setRouteSelectDriverData(routeSelectDriverData);
                mDriver.replaceDriver(5, mDriver.getDriverData());
            }
            // History is added only after the route data is prepared, and also when the driver
            // data is null and no transition happens.
            if (addHistory) {
                Observable.just(UserHistoryDao.get().addHistory(context, poiItem))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }
    }
}
