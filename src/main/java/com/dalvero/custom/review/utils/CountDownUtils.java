/*
 * Runs a countdown in seconds on RxJava and delivers the remaining count to the given observer on
 * the main thread.
 */
package com.dalvero.custom.review.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.observers.DefaultObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class CountDownUtils {

    /**
     * 设置倒计时
     *
     * @param futureTime 间隔时间
     * @param countTime  倒计时时间
     */
    public static void countDown(Long futureTime, Long countTime, DefaultObserver defaultObserver) {

        // interval fires at once and then every futureTime seconds; take keeps countTime+1 ticks,
        // and map turns tick v into countTime - v. For countTime 3 and futureTime 1, the observer
        // gets 3, 2, 1, 0 over three seconds and then completes.
        Observable.interval(0, futureTime, TimeUnit.SECONDS)
                .take(countTime + 1)
                .map(v -> countTime - v)
                .subscribeOn(Schedulers.io()) //在哪个线程订阅
                .observeOn(AndroidSchedulers.mainThread()) //在哪个线程执行
                .subscribe(defaultObserver);

    }

    /**
     * 设置倒计时
     *
     * @param futureTime 间隔时间
     * @param countTime  倒计时时间
     */
    public static void countDown(Long futureTime, Long countTime, Observer observer) {

        Observable.interval(0, futureTime, TimeUnit.SECONDS)
                .take(countTime + 1)
                .map(v -> countTime - v)
                .subscribeOn(Schedulers.io()) //在哪个线程订阅
                .observeOn(AndroidSchedulers.mainThread()) //在哪个线程执行
                .subscribe(observer);

    }
}
