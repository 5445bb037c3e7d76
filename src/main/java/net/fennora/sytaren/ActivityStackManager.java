/*
 * Tracks the app's activities through lifecycle callbacks registered in onCreate. It keeps two
 * lists: activities created and not yet destroyed (remain stack) and activities started and not
 * yet stopped (start stack). It also holds the most recently resumed activity. When the start
 * stack becomes empty on a stop, the app is treated as backgrounded: key handling is told, the log
 * is flushed and the background callback runs. Each start may schedule a delayed runnable that
 * ends true-mirror projection. Registered listeners get start, resume, pause and stop events under
 * one lock, and each can ask to be dropped after a callback.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.KeyCodeEventUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class ActivityStackManager {

    private static final String TAG = "ActivityStackManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ActivityStackManager sInstance;
    /**
     * Activities between onActivityStarted and onActivityStopped; a non-empty list means the app
     * is in the foreground, and its iterators see a snapshot, so readers never hit
     * concurrent-modification errors.
     */
    public final CopyOnWriteArrayList mActivityStartStack = new CopyOnWriteArrayList<>();
    /**
     * Activities in creation order, added on create and removed on destroy, so the last element is
     * the newest undestroyed activity.
     */
    public final CopyOnWriteArrayList mActivityRemainStack = new CopyOnWriteArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one, and the mirror runnable runs there.
     */
    public final Handler mHandler = new Handler();
    /**
     * Only acts in SDK builds, and skips car-side true mirror or an enabled floating mirror. If
     * MediaProjectService is in true mirror, it either sends a DA product to the background or
     * stops the overlay and clears the true-mirror flag.
     */
    public final Runnable mStopMirrorProjectionRunnable = () -> {
        if (BuildConfigBridge.getImpl().isSdk()) {
            boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
            L.d(TAG, "mStopMirrorProjectionRunnable() isTrueMirror:" + isTrueMirror);
            if (PXCService.getInstance(this.mApplication).getPXCForCar().isEcTrueMirror()) {
                L.d(TAG, "skip stop mirror when true mirror mode");
                return;
            }
            if (PXCService.getInstance(this.mApplication).getPXCForCar().supportFloatingMirror()
                    && BuildConfigBridge.getImpl().isPxcFloatMirror()) {
                L.d(TAG, "skip stop mirror when float mirror mode");
                return;
            }
            if (isTrueMirror) {
                PXCForCar pxcIns = PXCService.getInstance(this.mApplication).getPXCForCar();
                // Returning here skips setTrueMirror(false), so for DA products the flag stays set
                // after the switch to background.
                if (pxcIns.isDAProduct()) {
                    pxcIns.switchEc2Background("DAProduct type with onActivityStart");
                    return;
                }
                boolean isLockScreen = ScreenBrightnessUtils.isScreenOffOrLocked();
                L.d(TAG, "StopOverlayRunnable run() screenOffOrLocked: " + isLockScreen);
                // While the screen is off or locked, the overlay is left alone, but the
                // true-mirror flag below is still cleared.
                if (!isLockScreen) {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }
                MediaProjectService.getInstance().setTrueMirror(false);
            }
        }
    };

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    public void onCreate(Application application) {
        mApplication = application;
        // Activities created or started before this call are never recorded, so their later stop
        // events fail the removal in onActivityStopped.
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
        L.d(TAG, "onCreate() -->> application: " + application);
    }

    /**
     * Does nothing unless onCreate ran. It clears the start stack and current activity but leaves
     * the remain stack, listeners and any pending mirror runnable in place.
     */
    public void onDestroy() {
        if (mApplication != null) {
            mCurrentActivity = null;
            mActivityStartStack.clear();
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
            L.d(TAG, "onDestroy() -->>");
        }
    }

    public Application mApplication;

    public void setOnAppBackgroundCallback(@Nullable OnAppBackgroundCallback callback) {
        mOnAppBackgroundCallback = callback;
    }

    @Nullable
    public OnAppBackgroundCallback mOnAppBackgroundCallback;

    @Nullable
    public Activity getTopActivity() {
        // Set on resume and cleared only on destroy, so this may return an activity that is paused
        // or stopped.
        return mCurrentActivity;
    }

    @Nullable
    public Activity getLastRemainActivity() {
        // Falls back to the newest undestroyed activity. Example: A resumes, B is created and
        // resumes, B is destroyed, so current becomes null and the remain stack [A] yields A.
        if (mCurrentActivity != null) {
            L.d(TAG, "getLastRemainActivity: mCurrentActivity=" + mCurrentActivity);
            return mCurrentActivity;
        }
        int size = mActivityRemainStack.size();
        if (size > 0) {
            Activity activity = (Activity) mActivityRemainStack.get(size - 1);
            L.d(TAG, "getLastRemainActivity: activity=" + activity);
            return activity;
        }
        L.d(TAG, "getLastRemainActivity: null");
        return null;
    }

    @Nullable
    public Activity findActivity(@NonNull Predicate<Activity> predicate) {
        // Scans newest to oldest and returns the first usable activity that matches, or null if
        // none does.
        for (int i = mActivityRemainStack.size() - 1; i >= 0; i--) {
            Activity activity = (Activity) mActivityRemainStack.get(i);
            if (isRemainActivityUsable(activity) && predicate.test(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isRemainActivityUsable(Activity activity) {
        // An activity counts as usable only if it is non-null, not finishing and not destroyed.
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    public Activity mCurrentActivity;

    public boolean isAppStarted() {
        // True while at least one activity has started and not yet stopped.
        return mActivityStartStack.size() > 0;
    }

    /**
     * Plain ArrayList; every add, remove and notify synchronizes on the list itself.
     */
    public final List activityLifeListeners = new ArrayList();

    public void addActivityLifeListener(@NonNull OnActivityLifeListener activityLifeListener) {
        synchronized (activityLifeListeners) {
            // Duplicate registrations, judged by equals, are ignored.
            if (!activityLifeListeners.contains(activityLifeListener)) {
                activityLifeListeners.add(activityLifeListener);
                L.d(TAG, "addActivityLifeListener() listener:" + activityLifeListener);
            }
        }
    }

    public void removeActivityLifeListener(@NonNull OnActivityLifeListener activityLifeListener) {
        synchronized (activityLifeListeners) {
            activityLifeListeners.remove(activityLifeListener);
            L.d(TAG, "removeActivityLifeListener() listener:" + activityLifeListener);
        }
    }

    /**
     * Each listener is called first and then asked with "start" whether to drop itself, and
     * removal goes through the iterator. Because the lock is reentrant, a callback must not call
     * add or removeActivityLifeListener directly, since that changes the list under the running
     * iterator.
     */
    public final void notifyStart(Activity activity) {
        synchronized (activityLifeListeners) {
            Iterator iterator = activityLifeListeners.iterator();
            while (iterator.hasNext()) {
                OnActivityLifeListener listener = (OnActivityLifeListener) iterator.next();
                if (listener != null) {
                    listener.onActivityStart(activity);
                    if (listener.removeWhenCallback("start")) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Same pattern as notifyStart with the action "resume".
     */
    public final void notifyResume(Activity activity) {
        synchronized (activityLifeListeners) {
            Iterator iterator = activityLifeListeners.iterator();
            while (iterator.hasNext()) {
                OnActivityLifeListener listener = (OnActivityLifeListener) iterator.next();
                if (listener != null) {
                    listener.onActivityResume(activity);
                    if (listener.removeWhenCallback("resume")) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * size is the start stack's count after the stopping activity was removed, so 0 means the app
     * just went to the background.
     */
    public final void notifyStop(Activity activity, int size) {
        synchronized (activityLifeListeners) {
            Iterator iterator = activityLifeListeners.iterator();
            while (iterator.hasNext()) {
                OnActivityLifeListener listener = (OnActivityLifeListener) iterator.next();
                if (listener != null) {
                    listener.onActivityStop(activity, size);
                    if (listener.removeWhenCallback("stop")) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Same pattern as notifyStart with the action "pause".
     */
    public final void notifyPause(Activity activity) {
        synchronized (activityLifeListeners) {
            Iterator iterator = activityLifeListeners.iterator();
            while (iterator.hasNext()) {
                OnActivityLifeListener listener = (OnActivityLifeListener) iterator.next();
                if (listener != null) {
                    listener.onActivityPause(activity);
                    if (listener.removeWhenCallback("pause")) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public final Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            L.cd(TAG, "onActivityCreated() activity: " + activity);
            // Appended, which keeps creation order for getLastRemainActivity and findActivity.
            mActivityRemainStack.add(activity);
        }

        @Override
        public void onActivityStarted(@NonNull final Activity activity) {
            L.cd(TAG, "onActivityStarted() activity: " + activity);
            if (!mActivityStartStack.contains(activity)) {
                // addIfAbsent repeats the check atomically, so a concurrent add between contains
                // and here only logs a warning.
                if (!mActivityStartStack.addIfAbsent(activity)) {
                    L.w(TAG, "onActivityStarted: mActivityStartStack.addIfAbsent failed" +
                            ", activity: " + activity);
                }
            }
            // Builds with front mirror or mirror-only support keep true mirror. Otherwise,
            // removing before posting means rapid starts collapse into one run 200 ms after the
            // last start.
            if (BuildConfigBridge.getImpl().supportFrontMirror() || BuildConfigBridge.getImpl().isOnlySupportMirror()) {
                L.w(TAG, "onActivityStarted: retain trueMirror!");
            } else {
                // 延迟0.2秒执行
                L.w(TAG, "onActivityStarted: quit trueMirror!");
                mHandler.removeCallbacks(mStopMirrorProjectionRunnable);
                mHandler.postDelayed(mStopMirrorProjectionRunnable, 200);
            }
            notifyStart(activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            L.cd(TAG, "onActivityResumed() activity: " + activity);
            // The latest resumed activity becomes the top one, whatever its position in either
            // stack.
            mCurrentActivity = activity;
            notifyResume(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            L.cd(TAG, "onActivityPaused() activity: " + activity);
            notifyPause(activity);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            L.cd(TAG, "onActivityStopped() activity: " + activity);
            // Removal fails for an activity never recorded as started, such as one started before
            // onCreate registered the callbacks.
            if (!mActivityStartStack.remove(activity)) {
                L.w(TAG, "onActivityStopped: mActivityStartStack.remove failed" +
                        ", activity=" + activity);
            }
            // The background callback runs before notifyStop, so listeners see size 0 after it.
            if (mActivityStartStack.size() == 0) {
                KeyCodeEventUtil.onApp2Background();
                L.e(TAG, "onActivityStopped: app isBackground, flush log", true);
                VMBridge.getImpl().writeLog("ActivityStackManager onActivityStopped: app isBackground, [FLUSH LOG]", true);
                if (mOnAppBackgroundCallback != null) {
                    mOnAppBackgroundCallback.onBackground(activity);
                }
            }
            notifyStop(activity, mActivityStartStack.size());
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            L.cd(TAG, "onActivityDestroyed() activity: " + activity);
            mActivityRemainStack.remove(activity);
            // Cleared only if the destroyed activity is the current one, compared by identity.
            if (activity == mCurrentActivity) {
                mCurrentActivity = null;
            }
        }
    };

    /**
     * All callbacks default to no-ops. removeWhenCallback receives "start", "resume", "pause" or
     * "stop" and returns false, so listeners stay registered unless they override it.
     */
    public static abstract class OnActivityLifeListener {

        public void onActivityStart(Activity activity) {

        }

        public void onActivityResume(Activity activity) {

        }

        public void onActivityStop(Activity activity, int size) {

        }

        public void onActivityPause(Activity activity) {

        }

        public boolean removeWhenCallback(String actionType) {
            return false;
        }

    }

    /**
     * Called at most once per transition to an empty start stack, with the activity whose stop
     * caused it.
     */
    public interface OnAppBackgroundCallback {
        void onBackground(@NonNull Activity activity);
    }

    /**
     * Starts at -1 until setOpenedPage is called; this class only stores and returns it.
     */
    protected int openedPage = -1;
    /**
     * Stored only; null until setOpenedPackageName is called.
     */
    public String mOpenedPackageName;

    public void setOpenedPackageName(String packageName) {
        mOpenedPackageName = packageName;
    }

    public void setOpenedPage(int openedPage) {
        this.openedPage = openedPage;
    }

    public int getOpenedPage() {
        return openedPage;
    }
}
