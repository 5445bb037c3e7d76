/*
 * Builds RxJava streams that read and write navigation settings through SettingsDao, running each
 * database call on the io scheduler and delivering results on the Android main thread. The static
 * methods hold no state, so callers subscribe and dispose them. The instance keeps a single
 * three-hour timer in recordTimer. startRecordNavigationTime always cancels any earlier timer
 * before starting a new one. When the timer fires, it clears itself and then calls the listener.
 */
package net.fennora.sytaren.navi.presenter.model;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.navi.presenter.inter.INaviDataManager;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class NaviDataManagerModel {

    /**
     * Receives onRecordNavigationTimeArrive when the timer fires; it is set once in the
     * constructor.
     */
    public final INaviDataManager listener;
    /**
     * Subscription of the pending timer, or null when none is running; only
     * startRecordNavigationTime assigns it and stopRecordNavigationTime clears it.
     */
    public Disposable recordTimer;

    public NaviDataManagerModel(@NonNull INaviDataManager listener) {
        this.listener = listener;
    }

    /**
     * The map is wrapped in RxJavaNonNull because RxJava 3 treats a null returned from
     * fromCallable as an error. onErrorReturn turns any failure, including a DAO exception, into
     * an empty wrapper, so subscribers get a value rather than onError.
     */
    public static Observable<RxJavaNonNull<Map<String, NativeSetting>>> getNavigationSetting(Context context) {
        return Observable.fromCallable(() -> new RxJavaNonNull<>(SettingsDao.getInstance(context).queryAllSettings(context)))
                .onErrorReturn(throwable -> new RxJavaNonNull<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the DAO's integer result once; with no error handler here, a DAO exception reaches the
     * subscriber's onError.
     */
    public static Observable<Integer> setBroadcastMode(@NonNull Context context, int applicationId) {
        return Observable.fromCallable(() -> SettingsDao.getInstance(context).updateBroadcastModel(context, applicationId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits one update result per index 0..4, writing key i with value i in order. After the first
     * failure, onErrorReturn emits a single -1 and completes, so later keys are skipped; if index
     * 2 throws, the subscriber sees results 0 and 1, then -1.
     */
    public static Observable<Integer> updateAgainRouteSetting(@NonNull Context context, @NonNull PathStrategy pathStrategy, boolean isEnableCarLine) {
        Integer[] pathIndexs = {0, 1, 2, 3, 4};
        String[] mSetting = {"navi_prefer_congestion", "navi_prefer_avoidhightspeed",
                "navi_prefer_cost", "navi_prefer_hightspeed", "navi_car_line"};
        // Order must match mSetting: congestion, avoid high speed, cost, priority high speed, car
        // line.
        Boolean[] forResults = {pathStrategy.isAvoidCongestion(), pathStrategy.isAvoidHighSpeed(),
                pathStrategy.isAvoidCost(), pathStrategy.isPriorityHighSpeed(), isEnableCarLine};
        return Observable.fromArray(pathIndexs)
                .map(integer -> SettingsDao.getInstance(context).update(context,
                        mSetting[integer], forResults[integer]))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> -1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern with four keys. convertArray must supply at least four values in mSetting's
     * order; a shorter array raises an index error, which onErrorReturn turns into -1.
     */
    public static Observable<Integer> updatePathStrategy(@NonNull Context context, @NonNull PathStrategy pathStrategy) {
        Integer[] pathIndexs = {0, 1, 2, 3};
        String[] mSetting = new String[]{"navi_prefer_congestion", "navi_prefer_avoidhightspeed",
                "navi_prefer_cost", "navi_prefer_hightspeed"};
        Boolean[] forResults = pathStrategy.convertArray();
        return Observable.fromArray(pathIndexs)
                .map(integer -> SettingsDao.getInstance(context).update(context,
                        mSetting[integer], forResults[integer]))
                .onErrorReturn(throwable -> -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Single-key write; errors are not caught and reach the subscriber.
     */
    public static Observable<Integer> updateSetting(@NonNull Context context, String setting, boolean bool) {
        return Observable.fromCallable(() -> SettingsDao.getInstance(context).update(context, setting, bool))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the main thread with the timer's tick value, which is ignored. The timer reference
     * is cleared before the listener runs, so the listener may start a new timer.
     */
    public final void onRecordTimeArrive(Long aLong) {
        stopRecordNavigationTime();
        listener.onRecordNavigationTimeArrive();
    }

    public void startRecordNavigationTime() {
        // Cancelling first keeps at most one timer pending.
        stopRecordNavigationTime();
        // Observable.timer emits 0L once after three hours and completes. Because of
        // onErrorReturn, an error also ends in onRecordTimeArrive.
        recordTimer = Observable.timer(3, TimeUnit.HOURS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> 0L)
                .subscribe(this::onRecordTimeArrive);
    }

    /**
     * Calling this twice is harmless: the second call sees null and does nothing.
     */
    public void stopRecordNavigationTime() {
        if(recordTimer != null) {
            if(!recordTimer.isDisposed()) {
                recordTimer.dispose();
            }
            recordTimer = null;
        }
    }
}
