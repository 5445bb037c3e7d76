/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObservable filters
 * that stream by class and ties the subscription to a LifecycleOwner so that it ends at
 * ON_DESTROY. Subscribers get only events posted after they subscribe, and they receive them on
 * the Android main thread. getInstance lazily creates one shared instance.
 */
package com.dalvero.custom.review.rxBus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalvero.custom.review.utils.CoreLogUtils;
import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    /**
     * toSerialized makes onNext calls from several threads arrive one at a time, so post may be
     * called from any thread.
     */
    public final Subject mBus;
    public final Map mStickyEventMap;
    /**
     * volatile is required by the double-checked locking below, so no thread sees a partly built
     * instance.
     */
    public volatile static RxBus mDefaultInstance;

    public RxBus() {
        mBus = PublishSubject.create().toSerialized();
        mStickyEventMap = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (mDefaultInstance == null) {
            synchronized (RxBus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new RxBus();
                }
            }
        }
        return mDefaultInstance;
    }

    /**
     * A PublishSubject keeps no history, so an event posted while no matching subscriber exists is
     * dropped.
     */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * ofType passes instances of eventType and its subclasses; the cast only satisfies the raw
     * Subject type. At the owner's ON_DESTROY, bindUntilEvent ends the stream, which disposes
     * upstream and runs the doOnDispose log.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> toObservable(LifecycleOwner lifecycleOwner, Class<T> eventType) {
        LifecycleProvider lifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);
        return (Observable<T>) mBus.ofType(eventType).doOnDispose(() -> {
            CoreLogUtils.logE("Rxbus", "解绑");
        }).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null and already-disposed values are skipped, so repeated calls do no harm.
     */
    public void unbind(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
