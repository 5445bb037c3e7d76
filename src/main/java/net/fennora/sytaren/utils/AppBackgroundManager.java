/*
 * Tracks whether the app is in the foreground by listening to activity start and stop events from
 * ActivityStackManager. Only a started activity whose simple name is "EcActivity" marks the app as
 * foreground, and only a stop that leaves zero activities marks it as background. activeCount and
 * phase absorb repeated or overlapping events, so each real change sends a single
 * onAppStateChanged to the registered listeners. When lockScreen is set, the next change is
 * swallowed once instead of being reported.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.ActivityStackManager;

public class AppBackgroundManager {
    public static final AppBackgroundManager instance = new AppBackgroundManager();
    public boolean foreground = false;
    /**
     * Set by a foreground event and cleared by a background event that passes the activeCount
     * guard. A foreground event only raises activeCount while this is set.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    public ArrayList<IAppStateChangeListener> listeners;
    /**
     * 0 after a background-to-foreground change, 1 after a foreground event while already in the
     * foreground, and 2 once the background event matching that extra start has been swallowed.
     */
    public int phase;
    /**
     * Counts extra foreground events from a different activity name while already started, so the
     * same number of background events can be absorbed before the app really goes to the
     * background.
     */
    public AtomicInteger activeCount = new AtomicInteger(0);
    public String currentActivityName;
    /**
     * A one-shot flag: the next change that finds listeners clears it instead of notifying them.
     */
    public boolean lockScreen = false;

    public ActivityStackManager.OnActivityLifeListener activityLifeListener = new ActivityStackManager.OnActivityLifeListener() {

        @Override
        public void onActivityStart(Activity activity) {
            super.onActivityStart(activity);
            // Only the named activity counts, so starting other activities never brings the app to
            // the foreground here.
            if (activity.getClass().getSimpleName().equals("EcActivity")) {
                onAppForeground(AppBackgroundManager.this, activity.getLocalClassName());
            }
        }

        @Override
        public void onActivityStop(Activity activity, int activityCount) {
            super.onActivityStop(activity, activityCount);
            // activityCount is the number left after the stop, so 0 means no activity remains.
            if (activityCount == 0) {
                onAppBackground(AppBackgroundManager.getInstance());
            }
        }
    };


    public static void onAppForeground(AppBackgroundManager manager, String className) {
        // For example, when started is true and the name changes from "A" to "B", activeCount goes
        // from 0 to 1. A repeat of "B" does not change it, and neither does the very first start,
        // because started is still false then.
        if ((TextUtils.isEmpty(className) || !className.equals(manager.currentActivityName)) && manager.started.get()) {
            manager.activeCount.incrementAndGet();
        }
        manager.currentActivityName = className;
        manager.started.set(true);
        // Listeners hear of a change only on a background-to-foreground transition. A start while
        // already in the foreground only sets phase to 1.
        if (!manager.foreground) {
            manager.phase = 0;
            ArrayList<IAppStateChangeListener> listeners = manager.listeners;
            if (listeners != null && listeners.size() != 0) {
                // lockScreen is only consumed when there is at least one listener, so with none
                // registered it stays set for a later change.
                if (!manager.lockScreen) {
                    for (IAppStateChangeListener listener : listeners) {
                        listener.onAppStateChanged(true);
                    }
                } else {
                    manager.lockScreen = false;
                }
            }
        } else {
            manager.phase = 1;
        }
        manager.foreground = true;
    }

    public static void onAppBackground(AppBackgroundManager manager) {
        // For example, with activeCount 2 this lowers it to 1 and returns, and the next background
        // event goes on to the checks below.
        if (manager.activeCount.get() > 1) {
            manager.activeCount.decrementAndGet();
            return;
        }
        manager.started.set(false);

        // A start that came while already in the foreground, shown by phase 1, uses up the next
        // background event without changing state, so the app stays in the foreground.
        if (manager.phase == 1) {
            manager.phase = 2;
            return;
        }

        if (manager.foreground) {
            // The counter resets on each real background change, so stale counts from overlapping
            // starts do not carry over.
            manager.activeCount.set(0);
            manager.foreground = false;
            ArrayList<IAppStateChangeListener> listeners = manager.listeners;
            if (listeners != null && listeners.size() != 0) {
                if (!manager.lockScreen) {
                    for (IAppStateChangeListener listener : listeners) {
                        listener.onAppStateChanged(false);
                    }
                } else {
                    manager.lockScreen = false;
                }
            }
        }
    }

    public AppBackgroundManager() {
        // Runs when the static instance is created, so calling getInstance or init is enough to
        // start tracking.
        ActivityStackManager.getInstance().addActivityLifeListener(activityLifeListener);
    }

    public void release() {
        ActivityStackManager.getInstance().removeActivityLifeListener(activityLifeListener);
    }

    public static AppBackgroundManager getInstance() {
        return instance;
    }

    public void init() {
        L.v("AppBackgroundManager", "init");
    }

    public void regAppStateListener(IAppStateChangeListener listener) {
        // The list is created lazily, so code elsewhere must handle it being null before the first
        // registration.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregAppStateListener(IAppStateChangeListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public boolean isAppOnForeground() {
        return foreground;
    }

    public void setLockScreen(boolean locked) {
        this.lockScreen = locked;
    }

    public interface IAppStateChangeListener {
        /**
         * when appState change,the method will be called
         *
         * @param appForeground true :app on foreground ,otherwise background
         */
        void onAppStateChanged(boolean appForeground);
    }

}
