/*
 * Presenter for an offline map screen that forwards UI actions to an IOfflineMapView and runs
 * city-name searches off the main thread. Most methods are one-line delegations, so the view owns
 * the province data, the OfflineMapManager and every widget. The search reads the province list
 * from the view on a new background thread and delivers the matches back on the Android main
 * thread. At most one search is tracked at a time through mProvinceSubscription, and it is
 * disposed before each new search and before any page switch.
 */
package net.fennora.sytaren.system.present.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.system.model.imodel.impl.OfflineMapFragmentModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.utils.CharacterParser;
import net.fennora.sytaren.system.view.sub_inter.IOfflineMapView;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class OfflineMapFragmentPresent implements BasePresent{
    public static final String TAG = "OfflineMapFragmentPresent";
    protected OfflineMapFragmentModel model;
    public IOfflineMapView view;
    protected Disposable mCacheDirSubscription;
    protected Disposable OfflineMapManagerSubscription;
    /**
     * Wall-clock start of the most recent search in milliseconds. It is written on the calling
     * thread and read on the search thread to log the elapsed time.
     */
    public long start = 0;

    /**
     * Handle of the search now in flight. It is set in onSubscribe and cleared by
     * unProvinceSubscription, so null means no search is tracked.
     */
    @Nullable
    protected Disposable mProvinceSubscription;

    public OfflineMapFragmentPresent(FragmentActivity activity, IOfflineMapView view) {
        this.view = view;
        model = new OfflineMapFragmentModel();
    }

    /**
     * The manager belongs to the view; the presenter keeps no reference of its own.
     */
    public OfflineMapManager getOfflineMapManager(){
        return this.view.getOfflineMapManager();
    }


    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    @NonNull
    public ArrayList<OfflineMapProvince> initCityListData() {
        return view.initCityListListMap();
    }

    public void initCityListListAdapter() {
        view.initCityListListAdapter();
    }

    public void initDownloadedListAdapter() {
        view.initDownloadedListAdapter();
    }

    /**
     * The delete control is hidden on the city-list tab and shown on the download-manager tab (see
     * setRbDownManagerChecked).
     */
    public void setRbCityListChecked() {
        view.setRbCityListChecked();
        view.hideDelete();

    }

    public void setRbDownManagerChecked() {
        view.setRbDownManageChecked();
        view.showDelete();
    }

    public void showDelete(){
        view.showDelete();
    }

    public void hideDelete(){
        view.hideDelete();
    }

    public boolean isShowSearchView() {
        return view.isShowSearchView();
    }

    public void showCityListListView() {
        view.showCityListListView();
    }

    public void showSearchListView() {
        view.showSearchListView();
    }

    /**
     * A pending search is cancelled first, so a late result cannot switch the list panels after
     * the user has left the page.
     */
    public void setVPCurrentItemToCityList() {
        unProvinceSubscription();
        view.setVPCurrentItemToCityList();
    }

    public void setVPCurrentItemToDownManage() {
        unProvinceSubscription();
        view.setVPCurrentItemToDownManage();

    }

    public void setAdapter() {
        view.setAdapter();
    }

    public void notifyExpandableListviewAdapter(){
        view.notifyListviewAdapter();
    }

    /**
     * Filters every city of every province by prefix and shows one of three states. It shows the
     * full city list for empty keywords, a no-result view for zero matches, or the search list
     * filled with the matches. Calling it again cancels the previous search, so only the last
     * keywords reach the view.
     */
    public void initSearchListViewAdapter(@NonNull final  String keywords) {
        start = System.currentTimeMillis();
        unProvinceSubscription();
        // Each call runs on a fresh thread from Schedulers.newThread().
        Scheduler scheduler = Schedulers.newThread();
        Observable.create((ObservableOnSubscribe<RxJavaNonNull<ArrayList<OfflineMapCity>>>) emitter -> {
            // TextUtils.isEmpty is true for both null and "", so either one takes the empty branch
            // and emits a wrapper with no list.
            if(!TextUtils.isEmpty(keywords)) {
                List<OfflineMapProvince> provinceList = view.getProvinceList();
                final ArrayList<OfflineMapCity> searchResult = new ArrayList<>();
                final CharacterParser characterParser = CharacterParser.getInstance();
                // For keywords that characterParser.isEnglish accepts, two passes run. The first
                // compares keywords with getSellingToSingle(cityName). The second compares
                // getSelling(keywords) with getSelling(cityName). Cities from the first pass come
                // first in the results.
                if (characterParser.isEnglish(keywords)) {
                    for (OfflineMapProvince province : provinceList) {
                        List<OfflineMapCity> cityList = province.getCityList();
                        for (OfflineMapCity city : cityList) {
                            String cityName = city.getCity();
                            String selling = characterParser.getSellingToSingle(cityName);
                            if (selling.startsWith(keywords)) {
                                searchResult.add(city);
                            }
                        }
                    }
                    String selling = characterParser.getSelling(keywords);
                    for (OfflineMapProvince province : provinceList) {
                        List<OfflineMapCity> cityList = province.getCityList();
                        for (OfflineMapCity city : cityList) {
                            String cityName = city.getCity();
                            String selling1 = characterParser.getSelling(cityName);
                            // The contains check keeps a city matched in the first pass from being
                            // added twice. For example, if city X matches in both passes and Y
                            // only in the second, the result is [X, Y].
                            if (selling1.startsWith(selling) && !searchResult.contains(city)) {
                                searchResult.add(city);
                            }
                        }
                    }
                } else {
                    // Otherwise the raw keywords are matched as a case-sensitive prefix of the
                    // city name.
                    for (OfflineMapProvince province : provinceList) {
                        List<OfflineMapCity> cityList = province.getCityList();
                        for (OfflineMapCity city : cityList) {
                            String cityName = city.getCity();
                            if (cityName.startsWith(keywords)) {
                                searchResult.add(city);
                            }
                        }
                    }
                }
                emitter.onNext(new RxJavaNonNull<>(searchResult));
            } else{
                // The empty wrapper is how onNext tells "no keywords" (get() is null) apart from
                // "no matches" (an empty list).
                emitter.onNext(new RxJavaNonNull<>());
            }
            L.e("offlinemap", "initSearchListViewAdapter cost:" + (System.currentTimeMillis() - start));
            emitter.onComplete();
        }).subscribeOn(scheduler)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<RxJavaNonNull<ArrayList<OfflineMapCity>>>() {
                   @Override
                   public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                       // The disposable is stored here so that the next search or a page switch
                       // can cancel this one.
                       mProvinceSubscription = d;
                   }

                   @Override
                   public void onNext(@NonNull RxJavaNonNull<ArrayList<OfflineMapCity>> arrayListRxJavaNonNull) {
                       // The first branch handles null (cleared keywords), the second an empty
                       // list (nothing matched), and the last shows the search list, then fills
                       // its adapter.
                       ArrayList<OfflineMapCity> results = arrayListRxJavaNonNull.get();
                       if (results == null) {
                           view.showCityListListView();
                       } else if (results.size() == 0) {
                           view.showNoResult();
                       } else {
                           view.showSearchListView();
                           view.initSearchListViewAdapter(results);
                       }
                   }

                   @Override
                   public void onError(Throwable e) {
                   }

                   @Override
                   public void onComplete() {
                   }
               });
    }

    public void hideRlSearch() {
        view.hideRlSearch();
    }

    public void showRlSearch() {
        view.showRlSearch();
    }

    public void deleteAllOfflineMap(){
        view.deleteAllOfflineMap();
    }

    /**
     * Disposing stops delivery to the observer, so a cancelled search never reaches onNext. The
     * field is nulled only when a live subscription was disposed.
     */
    public void unProvinceSubscription(){
        if(mProvinceSubscription != null && !mProvinceSubscription.isDisposed()){
            mProvinceSubscription.dispose();
            mProvinceSubscription = null;
        }
    }
}
