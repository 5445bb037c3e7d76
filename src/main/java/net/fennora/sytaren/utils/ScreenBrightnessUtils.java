/*
 * Tracks whether the screen is off or locked and lights it on demand, all through static state.
 * initWakeLockAndKeyguardLock must run first: it fetches the keyguard and power services, builds
 * the wake lock and registers a receiver for screen-off and user-present broadcasts. Those
 * broadcasts, or dispatchScreenEvent, reach whenScreenOff or whenScreenUserPresent. These re-read
 * the real state and notify listeners only when it differs from mIsScreenOff. onDestroy drops the
 * lock and the receiver so that init can start over.
 */
package net.fennora.sytaren.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.sdk_communication.PXCService;

public class ScreenBrightnessUtils {
    public static final String TAG = "ScreenBrightnessUtils";
    /**
     * Single calls are synchronized, but iterating needs a lock on the list itself, which the
     * dispatch loops take.
     */
    public static final List<OnScreenStateUpdateListener> mListeners = Collections.synchronizedList(new ArrayList<OnScreenStateUpdateListener>());

    /**
     * Last state sent to listeners. It is null until the first dispatch, so the first check always
     * notifies.
     */
    public static Boolean mIsScreenOff;
    public static KeyguardManager sKeyguardManager;
    public static PowerManager.WakeLock sWakeLock;
    public static PowerManager sPowerManager;

    public static ScreenBroadcastReceiver mScreenBroadcastReceiver;

    public static void initWakeLockAndKeyguardLock(@NonNull Context context) {

        L.d(TAG, "init()");
        // sWakeLock doubles as the init flag. If the power service is missing it stays null and a
        // later call retries, and the receiver's own null check prevents a second registration.
        if (sWakeLock == null) {
            sKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            sPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (sPowerManager != null) {
                sWakeLock = sPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, context.getPackageName() + ":Sytaren");
                if (sWakeLock != null) {
                    // The lock is not reference counted, so one release undoes any number of
                    // acquires from activateScreenLight.
                    sWakeLock.setReferenceCounted(false);
                }
            }
            registerScreenBroadcastReceiver(MainApplication.getInstance());
        }
    }

    public static class ScreenBroadcastReceiver extends BroadcastReceiver {
        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            L.d(TAG, "action:" + action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                whenScreenOff("Broadcast");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                whenScreenUserPresent("Broadcast");
            }
        }
    }

    public interface OnScreenStateUpdateListener {
        void whenScreenOff();

        void whenScreenUserPresent();
    }

    public static void onDestroy() {
        L.d(TAG, "onDestroy()");
        if (sWakeLock != null) {
            sWakeLock.release();
            sWakeLock = null;
        }
        unregisterScreenBroadcastReceiver(MainApplication.getInstance());
    }

    public static boolean isScreenOff() {
        boolean isScreenOff = false;
        try {
            // A null sPowerManager, before init, counts as off. If isInteractive throws, the
            // result stays false.
            if (sPowerManager != null && sPowerManager.isInteractive()) {
                return false;
            }
            isScreenOff = true;
        } catch (Throwable throwable) {
        }
        return isScreenOff;
    }

    public static boolean isScreenIsLocked() {
        return sKeyguardManager != null && sKeyguardManager.isKeyguardLocked();
    }

    /**
     * 判断是否灭屏或处于锁屏
     */
    public static boolean isScreenOffOrLocked() {
        return isScreenOff() || isScreenIsLocked();
    }

    public static void lightScreenAndRelease() {
        if (sWakeLock != null) {// 如果不是持有状态
            // Acquires and then releases at once: ACQUIRE_CAUSES_WAKEUP turns the screen on and
            // ON_AFTER_RELEASE keeps it lit briefly. This is skipped while the lock is held, so a
            // hold from activateScreenLight is not dropped.
            if (!sWakeLock.isHeld()) {
                sWakeLock.acquire(); //唤醒
                sWakeLock.release(); //释放锁
                L.d(TAG, "lightScreenAndRelease()");
            }
        }
    }


    public static void activateScreenLight() {
        if (sWakeLock != null) {
            sWakeLock.acquire();
            L.d(TAG, "activateScreenLight()");
        }
    }

    public static void releaseScreenLight() {
        if (sWakeLock != null) {
            if (sWakeLock.isHeld()) {
                sWakeLock.release();
                L.d(TAG, "releaseScreenLight()");
            }
        }
    }

    public static void whenScreenOff(String from) {
        // Edge-triggered: notifies only when the state is off or locked and the last sent state
        // was not off. Two SCREEN_OFF broadcasts in a row notify once, and one arriving while the
        // device still reports on and unlocked notifies nobody.
        boolean isOptScreenStateOffNow = isScreenOffOrLocked();
        L.d(TAG, "from " + from + " screen off  screenOffOrLocked:" + isOptScreenStateOffNow + " mIsScreenOff:" + mIsScreenOff);
        if (isOptScreenStateOffNow) {//当前为灭屏状态
            if (mIsScreenOff == null || !mIsScreenOff) {//上一次不为灭屏状态
                mIsScreenOff = true;

                // Listeners must not add or remove listeners inside this callback, because that
                // changes the list mid-loop.
                synchronized (mListeners) {
                    for (OnScreenStateUpdateListener listener : mListeners) {
                        if (listener != null) {
                            listener.whenScreenOff();
                        }
                    }
                }
            }
        }
    }

    public static void whenScreenUserPresent(String from) {
        boolean isOptScreenStateOffNow = isScreenOffOrLocked();
        L.d(TAG, "from " + from + " user present screenOffOrLocked:" + isOptScreenStateOffNow + " mIsScreenOff:" + mIsScreenOff);
        if (!isOptScreenStateOffNow) {//当前为解锁状态
            // Mirror of whenScreenOff: fires when the screen is on and unlocked and the last sent
            // state was off or unset.
            if (mIsScreenOff == null || mIsScreenOff) {//上一次不为解屏状态
                mIsScreenOff = false;

                synchronized (mListeners) {
                    for (OnScreenStateUpdateListener listener : mListeners) {
                        if (listener != null) {
                            listener.whenScreenUserPresent();
                        }
                    }
                }
            }
        }
    }


    public static void dispatchScreenEvent() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (isScreenOffOrLocked()) {//当前为灭屏或锁屏
                whenScreenOff("dispatchScreenEvent()");
            } else {
                whenScreenUserPresent("dispatchScreenEvent()");
            }
        });
    }

    public static void refreshScreenAlwaysLight(boolean isLight) {
        boolean isCaring = MediaProjectService.isDataReceiving();
        boolean isExceptionExiting = !isCaring && PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting();
        // Media data arriving, or the car link still connecting while none arrives, forces the
        // light on. Example: isLight false, not receiving and connecting gives true and acquires
        // the lock, while all three false releases it.
        isLight = isLight || isCaring || isExceptionExiting;
        if (isLight) {
            activateScreenLight();
        } else {
            releaseScreenLight();
        }
    }

    public static void addScreenListener(@NonNull OnScreenStateUpdateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public static void removeScreenListener(@NonNull OnScreenStateUpdateListener listener) {
        mListeners.remove(listener);
    }

    public static void registerScreenBroadcastReceiver(Context context) {
        // Allows one registration at a time. Unregistering clears the field so that a later
        // register works.
        if (mScreenBroadcastReceiver == null) {
            mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(mScreenBroadcastReceiver, screenStateFilter);
        }
    }

    public static void unregisterScreenBroadcastReceiver(Context context) {
        if (mScreenBroadcastReceiver != null) {
            context.unregisterReceiver(mScreenBroadcastReceiver);
            mScreenBroadcastReceiver = null;
        }
    }
}
