package net.fennora.sytaren.navi.driver.model;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;

/**
 * The search result page of the phone map.
 */
public class SearchResultDriverModel {

    /**
     * Adds the place to the search history on io.
     */
    public Observable<Integer> addHistoryByPoi(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> UserHistoryDao.get().addHistory(context, address))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
