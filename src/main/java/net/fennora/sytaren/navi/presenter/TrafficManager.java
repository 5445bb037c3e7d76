/*
 * Keeps a single traffic on/off flag, read from the stored settings when the singleton is first
 * built, and tells listeners when it changes. setTrafficEnabled writes the new value to
 * SettingsDao on the RxJava io scheduler, then on the Android main thread applyTrafficResult
 * commits it to trafficEnabled and notifies either one caller-supplied listener or every
 * registered one. toggleTraffic and the one-argument setter both go through the same write path.
 */
package net.fennora.sytaren.navi.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashSet;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.utils.L;

public class TrafficManager {

    /**
     * Created lazily by get() with double-checked locking on the class object.
     */
    public static TrafficManager instance;

    public static interface OnTrafficChangedListener {
        void onTrafficChanged(boolean trafficEnabled);
    }

    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener.
     */
    public LinkedHashSet<OnTrafficChangedListener> listeners = new LinkedHashSet<>();
    /**
     * Read once, when the singleton is constructed; afterwards it changes only in
     * applyTrafficResult.
     */
    public boolean trafficEnabled = SettingsDao.getInstance(MainApplication.getInstance()).queryCurrentTraffic(MainApplication.getInstance());

    public static TrafficManager get() {
        if (instance == null) {
            synchronized (TrafficManager.class) {
                if (instance == null) {
                    instance = new TrafficManager();
                }
            }
        }
        return instance;
    }

    public void addTrafficChangedListener(@NonNull OnTrafficChangedListener listener) {
        // Only a newly added listener triggers a notification, and then every registered listener,
        // not just the new one, receives the current value.
        if (listeners.add(listener)) {
            L.d("TrafficManager", "addTrafficChangedListener() listener: " + listener);
            // Iterating over a copy lets a callback add or remove listeners without a
            // ConcurrentModificationException on the live set.
            LinkedHashSet<OnTrafficChangedListener> listeners = new LinkedHashSet<>(this.listeners);
            for (OnTrafficChangedListener item : listeners) item.onTrafficChanged(trafficEnabled);
        }
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void removeTrafficChangedListener(@NonNull OnTrafficChangedListener listener) {
        if (listeners.remove(listener)) {
            L.d("TrafficManager", "removeTrafficChangedListener() listener: " + listener);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        setTrafficEnabled(enabled, null);
    }

    public void toggleTraffic() {
        // Flips the committed value, not any write that is still pending.
        setTrafficEnabled(!trafficEnabled);
    }

    public final void applyTrafficResult(boolean enabled, OnTrafficChangedListener listener, Integer ret) {
        L.d("TrafficManager", "setTrafficEnabled() ret:" + ret);
        // Only a result of 0 commits the value; any other result leaves trafficEnabled unchanged
        // and calls no listener.
        if (ret == 0) {
            trafficEnabled = enabled;
            // A null listener means broadcast to all registered listeners; a non-null one is the
            // only listener told.
            if (listener == null) {
                LinkedHashSet<OnTrafficChangedListener> listeners = new LinkedHashSet<>(this.listeners);
                for (OnTrafficChangedListener item : listeners) item.onTrafficChanged(trafficEnabled);
            } else {
                listener.onTrafficChanged(enabled);
            }
        }
    }

    public void setTrafficEnabled(boolean enabled, @Nullable OnTrafficChangedListener listener) {
        // When the value already matches, nothing is written and no listener is called, not even
        // the one passed in.
        if (trafficEnabled == enabled) {
            L.d("TrafficManager", "setTrafficEnabled() enabled same return");
            return;
        }

        // The settings write runs on the io scheduler and its result is handled on the main
        // thread; any error is turned into the value 0, so the subscriber always receives a value.
        Observable.fromCallable(() -> SettingsDao.getInstance(MainApplication.getInstance()).update(MainApplication.getInstance(), "current_traffic", enabled))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> 0)
                .subscribe(ret -> applyTrafficResult(enabled, listener, ret));
    }
}
