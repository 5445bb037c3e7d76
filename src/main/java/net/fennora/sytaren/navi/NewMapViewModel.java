/*
 * Wraps the current_traffic setting held by SettingsDao in RxJava observables so that reading and
 * writing it happen on the io scheduler, and exposes a guide flag that is always false.
 * getTrafficEnabled returns a cold observable that does nothing until the caller subscribes, while
 * setTrafficEnabled subscribes itself and starts the write right away.
 */
package net.fennora.sytaren.navi;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.common.database.dao.SettingsDao;

public class NewMapViewModel {

    /**
     * Observable.fromCallable defers queryCurrentTraffic until subscription, so subscribeOn(io)
     * runs the query on the io scheduler; delivery moves to the main thread.
     */
    public Observable<Boolean> getTrafficEnabled(final Context context) {
        return Observable.fromCallable(() -> SettingsDao.getInstance(context).queryCurrentTraffic(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The settings update runs on the io scheduler; an exception thrown by update becomes 0
     * through onErrorReturn.
     */
    public void setTrafficEnabled(@NonNull Context context, boolean enabled) {
        Observable.fromCallable(() -> SettingsDao.getInstance(context).update(context, "current_traffic", enabled))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, Integer>() {
                    @Override
                    public Integer apply(Throwable throwable) throws Throwable {
                        return 0;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer update) {
                    }
                });

    }

    /**
     * Emits a single false no matter which context is passed, matching isShowWrcGuide.
     */
    @NonNull
    public Observable<Boolean> getShowWrcGuide(Context context) {
        return Observable.just(Boolean.FALSE);
    }

    public boolean isShowWrcGuide(Context context) {
        return false;
    }


}
