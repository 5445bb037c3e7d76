package net.fennora.sytaren.navi.layer.model;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;

/**
 * Data work of the search detail page of the mirror map.
 */
public class MirrorSearchDetailModel {

    @NonNull
    private final MirrorBaseDriver driver;

    public MirrorSearchDetailModel(@NonNull MirrorBaseDriver driver) {
        this.driver = driver;
    }

    /**
     * Adds the POI to the search history on the io scheduler.
     *
     * @return the result of UserHistoryDao.addHistory, delivered on the main thread
     */
    public Observable<Integer> addHistoryByPoi(@NonNull Context context, @NonNull SearchAddress address) {
        return Observable.fromCallable(() -> UserHistoryDao.get().addHistory(context, address))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
