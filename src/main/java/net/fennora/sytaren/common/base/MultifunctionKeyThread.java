/*
 * Runs one background thread that drains a queue of multifunction key events and replays each
 * event on the main thread. addKey enqueues a key and wakes the loop. run polls one key at a time
 * and posts it to the main looper. There, cover and permission checks may swallow the key before a
 * switch on its key code calls an event bridge, the top BaseActivity or the registered key
 * listener. release ends the loop, and start ignores repeat calls while its flag is set.
 */
package net.fennora.sytaren.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.EcpEventBridge;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.sdk_communication.MultifunctionKey;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;

public class MultifunctionKeyThread extends Thread {
    public final static String TAG = "MultifunctionKeyThread";

    /**
     * getInstance creates this shared instance but does not start it, so callers must call start.
     */
    public static MultifunctionKeyThread instance;

    public static MultifunctionKeyThread getInstance() {
        if (instance == null) {
            synchronized (MultifunctionKeyThread.class) {
                if (instance == null) {
                    instance = new MultifunctionKeyThread();
                }
            }
        }
        return instance;
    }

    public OnParallelWorldKeyListener keyListener;
    /**
     * Set by release to end the run loop; started records whether start has already launched the
     * thread.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Holds MultifunctionKey objects without locking; queueLock is used only to sleep and wake the
     * consumer.
     */
    public final ConcurrentLinkedQueue keyQueue = new ConcurrentLinkedQueue<>();
    public final Object queueLock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MultifunctionKeyThread() {
        super("MultiKey");
        setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
    }

    /**
     * The key is queued before notifyAll so a woken consumer finds it; the queue has no size
     * limit.
     */
    public void addKey(MultifunctionKey key) {
        keyQueue.add(key);
        synchronized (queueLock) {
            queueLock.notifyAll();
        }

    }


    /**
     * Returns null when the top activity is not a BaseActivity, and the key cases below then do
     * nothing.
     */
    public BaseActivity getBaseActivity() {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        if (currentActivity instanceof BaseActivity) {
            return (BaseActivity) currentActivity;
        }
        return null;
    }

    /**
     * Time of the last accepted next or previous track key; both keys share it, so they debounce
     * each other.
     */
    public long lastKeyTime;

    // true for every key except 4224 and 4164, which still pass while a cover is shown
    private boolean isAllowedKey(int keyFunction) {
        return keyFunction != 4224
                && keyFunction != 4164;
    }

    /**
     * Wakes a waiting loop so it sees the flag at once rather than after its timed wait. A key
     * already posted to the main thread still runs, and keys left in the queue are not processed.
     */
    public void release() {
        released.set(true);
        synchronized (queueLock) {
            queueLock.notifyAll();
        }
    }

    @Override
    public void run() {
        // The 500 ms timed wait also covers a key added between the isEmpty check and the wait,
        // whose notify would otherwise be missed until the next key arrived.
        while (!released.get()) {
            if (keyQueue.isEmpty()) {
                synchronized (queueLock) {
                    try {
                        queueLock.wait(500);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
                continue;
            }
            // Only this thread polls, so after a non-empty check poll returns a key.
            final MultifunctionKey key = (MultifunctionKey) keyQueue.poll();

            // Everything below runs on the main thread, so lastKeyTime and the key listener are
            // only touched there.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only these configurations filter keys. With a danger-permission fragment on
                    // top, keys other than 4224 and 4164 are spoken as a prompt and dropped, while
                    // those two fall through to the cover check. With the Bluetooth cover shown,
                    // only 4224 reaches the switch, so 4164 is dropped silently. Ni products skip
                    // both filters.
                    if (Config.isStand() || Config.isNeutral() || Config.isFord()) {
                        BluetoothAutoLinkHelper instance = BluetoothAutoLinkHelper.getInstance();
                        PXCForCar pxcForCar = PxcHelper.getPxcForCar();
                        if (ActivityBridge.getImpl().isTopDangerFragment() && !pxcForCar.isNiProduct() && isAllowedKey(key.getKeyFuntion())) {
                            if (instance.isBluetoothCoverShowing()) {
                                instance.showTTSForBlueTooth("MultifunctionKey = " + key.getKeyFuntion());
                            } else{
                                DangerPermissionCheckHelper.showTTSForPermission("MultifunctionKey = " + key.getKeyFuntion());
                            }
                            return;
                        }
                        else if (instance.isShowBluetoothCover() && !pxcForCar.isNiProduct()) {
                            if (isAllowedKey(key.getKeyFuntion())) {
                                instance.showTTSForBlueTooth("MultifunctionKey = " + key.getKeyFuntion());
                            }
                            if (key.getKeyFuntion() != 4224) {
                                return;
                            }
                        }
                    }
                    // Start time for the cost log after the switch. The action is recorded before
                    // dispatch, even for a key that is later debounced.
                    long action = System.currentTimeMillis();
                    MobclickAgent.onAction(NewMotion.ECP_C2P_KEY_CONTROL,
                            String.valueOf(key.getKeyFuntion()));
                    switch (key.getKeyFuntion()) {
                        case 4144:
                            EcpEventBridge.getImpl().onSpeechEvent();
                            break;
                        case 4112:
                            EcpEventBridge.getImpl().onTakieEvent();
                            break;
                        case 4208:
                            EcpEventBridge.getImpl().onModeEvent();
                            break;
                        case 4113:
                            EcpEventBridge.getImpl().onTakieMuteEvent();
                            break;
                        case 4114:
                            EcpEventBridge.getImpl().onTakieCancelMuteEvent();
                            break;
                        case 4115:
                            EcpEventBridge.getImpl().onTakieSwitchMuteEvent();
                            break;
                        case 4128:
                            EcpEventBridge.getImpl().onNavigationEvent();
                            break;
                        case 4167:
                            EcpEventBridge.getImpl().onMusicPlayPauseEvent("ECP_EVENT");
                            break;
                        case 4160:
                            EcpEventBridge.getImpl().onPlayingEvent();
                            break;
                        case 4163:
                        case 4164:
                            EcpEventBridge.getImpl().onMusicPauseEvent();
                            break;
                        case 4161:
                            // With next accepted at 1000 ms, a previous key at 1300 ms is skipped
                            // (300 < 500) and lastKeyTime stays 1000, so a key at 1600 ms passes.
                            if (System.currentTimeMillis() - lastKeyTime < 500) {
                                L.e(TAG, "skip event because too soon " + key.getKeyFuntion());
                            } else {
                                lastKeyTime = System.currentTimeMillis();
                                EcpEventBridge.getImpl().onMusicNextEvent("ECP_EVENT");
                            }
                            break;
                        case 4162:
                            if (System.currentTimeMillis() - lastKeyTime < 500) {
                                L.e(TAG, "skip event because too soon " + key.getKeyFuntion());
                            } else {
                                lastKeyTime = System.currentTimeMillis();
                                EcpEventBridge.getImpl().onMusicPrevEvent("ECP_EVENT");
                            }
                            break;
                        case 4177:
                            EcpEventBridge.getImpl().onVolumeDownEvent();
                            break;
                        case 4176:
                            EcpEventBridge.getImpl().onVolumeUpEvent();
                            break;
                        case 4608:
                            // Menu, home and back keys go only to the listener set through
                            // setOnParallelWorldKeyListener and are ignored while it is null.
                            if(keyListener != null){
                                keyListener.onReceiveMenuKey();
                            }
                            break;
                        case 4609:
                            if(keyListener != null){
                                keyListener.onReceiveHomeKey();
                            }
                            break;
                        case 4610:
                            if(keyListener != null){
                                keyListener.onReceiveBackKey();
                            }
                            break;
                        case 4224:
                            EcpEventBridge.getImpl().onBackEvent();
                            break;
                        case 4192:
                            // Each of these four cases passes the key's action to the matching
                            // BaseActivity handler.
                            BaseActivity baseActivity = getBaseActivity();
                            if (baseActivity != null) {
                                baseActivity.onLeftUpKey(key.getAction());
                            }
                            break;
                        case 4194:
                            BaseActivity bActivity = getBaseActivity();
                            if (bActivity != null) {
                                bActivity.onLeftDownKey(key.getAction());
                            }
                            break;
                        case 4193:
                            BaseActivity bActivityRight = getBaseActivity();
                            if (bActivityRight != null) {
                                bActivityRight.onRightUpKey(key.getAction());
                            }
                            break;
                        case 4195:
                            BaseActivity bActivityLeft = getBaseActivity();
                            if (bActivityLeft != null) {
                                bActivityLeft.onRightDownKey(key.getAction());
                            }
                            break;
                        case 4240:
                            ActivityBridge.getImpl().enforceLandscape();
                            break;
                        case 4241:
                            ActivityBridge.getImpl().enforceLandscapeCancel();
                            break;
                        case 4242:
                            // Rotation 0 or 180 counts as portrait and 90 or 270 as landscape;
                            // that result and the key's action go to the bridge.
                            WindowManager wm = (WindowManager) MainApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
                            int displayRotation = wm.getDefaultDisplay().getRotation();
                            LogInt.log("ECP_BTN_ENFORCE_OR_CANCEL_LANDSCAPE displayRotation:", displayRotation, TAG);
                            final boolean isPortrait = !(displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270);
                            ActivityBridge.getImpl().enforceLandscapeOrPortrait(isPortrait, key.getAction());
                            break;
                        default:
                            break;
                    }
                    L.d(TAG, "process cost:" + (System.currentTimeMillis() - action));
                }
            });
        }
        // Cleared when the loop ends after release.
        started.set(false);
    }

    public void setOnParallelWorldKeyListener(@NonNull OnParallelWorldKeyListener listener) {
        keyListener = listener;
    }
    /**
     * Callbacks for the menu, home and back key codes, invoked on the main thread.
     */
    public interface OnParallelWorldKeyListener {
        void onReceiveMenuKey();

        void onReceiveHomeKey();

        void onReceiveBackKey();
    }

    @Override
    public synchronized void start() {
        if (!started.get()) {
            started.set(true);
            super.start();
        }
    }
}
