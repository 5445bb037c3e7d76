/*
 * Abstract base activity that dims the window while a PXCForCar link is connecting, restores it on
 * touch or resume, and runs deferred work at pause and resume. A touch down posts a light message
 * on the shared main-thread handler. lightScreen sets brightness back to the system preference,
 * and the DarkAbleActivity made in onCreate drops it to 0.01. mDarkScreenLaterWithLightRunnable
 * lights the screen and schedules that dim ten seconds later, retrying each second while the
 * keyboard is up. The static isShowing flag decides whether runnables given to the runOnce methods
 * run now or are queued.
 */
package net.fennora.sytaren.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.httpapi.HttpCache;
import net.fennora.sytaren.common.inter.ISettingChangeListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.KeyCodeEventUtil;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;

public abstract class BaseProjectableActivity extends FragmentActivity implements ISettingChangeListener {

    /**
     * Last keyboard state acted on by onBoardStateChangedWhenECConnect; it is static, so all
     * instances share it.
     */
    public static boolean keyboardStateWhenConnected;
    /**
     * One handler on the main looper serves all instances, so hasMessages and removeCallbacks on
     * it see work posted by any activity of this type.
     */
    public static Handler sDarkScreenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 触摸时发送的点亮屏幕消息
            if (msg.what == 4369) {
                if (msg.obj instanceof BaseProjectableActivity) {
                    ((BaseProjectableActivity) msg.obj).lightScreen();
                }
            }
        }

    };
    public static AtomicBoolean sSwitchingView = new AtomicBoolean(false);
    /**
     * Static and shared by every subclass: the latest onResume or onPause of any instance sets it,
     * and isShowing() reads it instead of per-activity state.
     */
    public static AtomicBoolean isShowing = new AtomicBoolean(false);
    public static String TAG = "BaseProjectableActivity";
    protected View _mDisplayArea;
    protected boolean mStartedActivity;
    protected boolean mStartedBlueTooth;
    @Nullable
    protected VirtualBaseDialog mCurrentDialog;
    @Nullable
    protected BaseCoverLayout mCoverRoot;
    /**
     * Obtained at construction with this as context, before onCreate; every brightness decision
     * below asks it whether a link is connecting.
     */
    protected PXCForCar mPxcForCar = PXCService.getInstance(this).getPXCForCar();
    /**
     * Clears mStartedBlueTooth, which startActivityForResult set for request code 10014, once the
     * connection is reported.
     */
    public final BluetoothAutoLinkHelper.OnBlueToothSafeConnectListener blueToothConnectListener = new BluetoothAutoLinkHelper.OnBlueToothSafeConnectListener() {
        @Override
        public boolean onConnected() {
            mStartedBlueTooth = false;
            return true;
        }
    };
    /**
     * DarkAbleActivity created in onCreate and dropped in onDestroy; it is null outside that span,
     * which is why the cancel and reschedule code checks it.
     */
    public Runnable darkScreenRunnable;

    @Nullable
    protected RunnableWithTimeSpan mDarkScreenLaterWithLightRunnable = new RunnableWithTimeSpan() {
        @Override
        public void run() {
            if (isShowing()) {
                // While the keyboard is shown the screen stays lit: the runnable reposts itself
                // one second later instead of scheduling the dim.
                if (KeyboardStatus.isKeyboardShow()) {
                    sDarkScreenHandler.removeCallbacks(mDarkScreenLaterWithLightRunnable);
                    sDarkScreenHandler.postDelayed(mDarkScreenLaterWithLightRunnable, 1000);
                    return;
                }
                // Stamps lastRunTimeSpan, which lightScreenDarkLater uses to ignore requests
                // within one second of the last run.
                super.run();
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                if ((attributes.screenBrightness != -1.0F)) {
                    attributes.screenBrightness = -1.0F;
                    window.setAttributes(attributes);
                }
                // Replaces any pending dim with a fresh one 10000 ms out, so each run pushes the
                // dim back; runs at t=0 and t=4s leave the dim at t=14s.
                if (BaseProjectableActivity.getDarkScreenRunnable(BaseProjectableActivity.this) != null) {
                    sDarkScreenHandler.removeCallbacks(BaseProjectableActivity.getDarkScreenRunnable(BaseProjectableActivity.this));
                    sDarkScreenHandler.postDelayed(getDarkScreenRunnable(BaseProjectableActivity.this), 10000);
                    L.d(TAG, "delay 10000ms dark");
                }
            }
        }
    };
    public boolean ecConnected = false;

    /**
     * Runnables waiting for the next pause or resume. The loops over them also lock the
     * collection, as iterating a synchronized wrapper requires.
     */
    public final Collection runOnPauseQueue = Collections.synchronizedCollection(new ArrayList());
    public final Collection runOnResumeQueue = Collections.synchronizedCollection(new ArrayList());

    public static Runnable getDarkScreenRunnable(BaseProjectableActivity baseProjectableActivity) {
        return baseProjectableActivity.darkScreenRunnable;
    }

    /**
     * -1.0F is the WindowManager value for "use the preferred brightness", so this undoes the 0.01
     * dim; setAttributes is skipped when the value is already -1.
     */
    private synchronized void lightScreenNow() {
        L.d(TAG, "lightScreen");
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if ((attributes.screenBrightness != -1.0F)) {
            attributes.screenBrightness = -1.0F;
            window.setAttributes(attributes);
        }

        // A pending dim is cancelled only when no link is connecting; while connecting, it stays
        // queued and still takes effect.
        if (!mPxcForCar.isConnecting()) {
            cancelLightScreenDarkLater();
        }
    }

    public static boolean isBackMirror() {
        // True only when the top activity is a BaseProjectableActivity whose isStandardType is
        // false; any other top activity, or none, gives false.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof BaseProjectableActivity) {
            BaseProjectableActivity projectActivity = (BaseProjectableActivity) activity;
            return !projectActivity.isStandardType();
        }
        return false;
    }

    @CallSuper
    public void OnEasyConnect(boolean connected) {
        ecConnected = connected;
        ECSDKService.getInstance().setConnectStatus(connected);
    }

    public synchronized void cancelLightScreenDarkLater() {
        L.d(TAG, "cancelLightScreenDarkLater");
        if (darkScreenRunnable != null) {
            sDarkScreenHandler.removeCallbacks(darkScreenRunnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only one light message is queued at a time, so a burst of touches posts a single message
        // until the handler takes it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !sDarkScreenHandler.hasMessages(4369)) {
            sDarkScreenHandler.sendMessage(sDarkScreenHandler.obtainMessage(4369, this));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Nullable
    public BaseCoverLayout getCoverRoot() {
        return mCoverRoot;
    }

    public View getDisplayArea() {
        return _mDisplayArea;
    }

    @Nullable
    public VirtualBaseDialog getmCurrentDialog() {
        return mCurrentDialog;
    }

    /**
     * 是否是覆盖类型
     */
    public boolean isCoverType() {
        return false;
    }

    public final boolean isECConnected() {
        return ecConnected;
    }

    /**
     * 是否是镜像类型
     */
    public boolean isMirrorType() {
        return false;
    }

    public boolean isRequestingMediaProjection() {
        return false;
    }

    public boolean isShowing() {
        return isShowing.get();
    }

    /**
     * 是否是原生类型
     */
    public boolean isStandardType() {
        return false;
    }

    public boolean isVirtualMapChannel() {
        return mPxcForCar.isVirtualMap();
    }

    /**
     * 是否是虚拟地图的类型
     */
    public boolean isVirtualMapType() {
        return false;
    }

    public synchronized void lightScreen() {
        lightScreenNow();
    }

    public synchronized void lightScreenAndDarkLater() {
    }

    public synchronized void lightScreenDarkLater() {
        L.d(TAG, "lightScreenDarkLater");
        // Posts the dim-later runnable at once only while connecting and when its last run was
        // over 1000 ms ago; a call 600 ms after the last run is ignored. removeCallbacks first
        // keeps a single copy queued.
        if (mPxcForCar.isConnecting() && mDarkScreenLaterWithLightRunnable != null && System.currentTimeMillis() - mDarkScreenLaterWithLightRunnable.lastRunTimeSpan > 1000) {
            sDarkScreenHandler.removeCallbacks(mDarkScreenLaterWithLightRunnable);
            sDarkScreenHandler.post(mDarkScreenLaterWithLightRunnable);
        }
        if (!mPxcForCar.isConnecting()) {
            cancelLightScreenDarkLater();
        }
    }

    public boolean notVirtualMapModeConnected() {
        boolean isMCULiteConnecting = PXCService.getInstance(this).getPXCForMCULite().isConnecting();
        // True only when projection is connected, the channel is not a virtual map, and the
        // MCU-lite link is not connecting.
        return MediaProjectService.getInstance().isProjectionConnected() && !isVirtualMapChannel() && !isMCULiteConnecting;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A returning result clears both flags that startActivityForResult set.
        mStartedActivity = false;
        mStartedBlueTooth = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发生在ec连接时，防止ec连接时键盘状态变化重复消息
     */
    public void onBoardStateChangedWhenECConnect(boolean keyboardState) {
        L.d(TAG, "keyboardState = " + keyboardState + ",keyboardStateWhenConnected = " + keyboardStateWhenConnected);
        // Acts only on a real change while projection is connected: a shown keyboard lights the
        // screen and a hidden one calls lightScreenAndDarkLater. The stored state makes a repeat
        // message with the same value do nothing.
        if (MediaProjectService.getInstance().isProjectionConnected() && keyboardState != keyboardStateWhenConnected) {
            if (keyboardState) {
                lightScreen();
                L.d(TAG, "lightScreen");
            } else {
                lightScreenAndDarkLater();
                L.d(TAG, "lightScreenAndDarkLater");
            }
            keyboardStateWhenConnected = keyboardState;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds this activity through a WeakReference, so a post waiting on the static handler
        // does not keep a destroyed activity reachable.
        darkScreenRunnable = new DarkAbleActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both runnables are removed from the shared handler so neither runs against this activity
        // after destruction.
        if (darkScreenRunnable != null) {
            sDarkScreenHandler.removeCallbacks(darkScreenRunnable);
            darkScreenRunnable = null;
        }
        sDarkScreenHandler.removeCallbacks(mDarkScreenLaterWithLightRunnable);
        if (_mDisplayArea != null) {
            _mDisplayArea = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to a showing cover layout; if it consumes the key, neither
        // KeyCodeEventUtil nor super sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCoverRoot != null && mCoverRoot.isShowing()) {
                if (mCoverRoot.onBackPressed()) {
                    return true;
                }
            }
        }
        KeyCodeEventUtil.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCoverRoot != null && mCoverRoot.isShowing()) {
                if (mCoverRoot.onBackPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCoverRoot != null && mCoverRoot.isShowing()) {
                if (mCoverRoot.onBackPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while the application is exiting, which leaves isShowing unchanged. Otherwise,
        // while connecting, the window is relit so it is not left dimmed after the pause.
        if (!CBThreadPoolExecutor.isApplicationExit()) {
            isShowing.set(false);
            MobclickAgent.onPause(this);
            if (mPxcForCar.isConnecting()) {
                lightScreenNow();
            }
        }
        // Each queued runnable goes through runOnUiThread, which runs it at once on the main
        // thread; the queue is then cleared, so each runs once.
        synchronized (runOnPauseQueue) {
            for (Runnable r : (Collection<Runnable>) runOnPauseQueue) {
                runOnUiThread(r);
            }
            runOnPauseQueue.clear();
        }
    }

    @Override
    public void onResume() {
        // isShowing is set before super.onResume, so runOnceOnResumeFinished calls made during the
        // resume run at once instead of being queued.
        isShowing.set(true);
        lightScreen();
        super.onResume();
        CheckFrontAppUtils.setCurrentActivity(this);
        MobclickAgent.onResume(this);
        // Queued runnables run directly while the lock is held; one that calls
        // runOnceOnResumeFinished sees isShowing true and runs its work at once instead of adding
        // to the queue mid-loop.
        synchronized (runOnResumeQueue) {
            if (runOnResumeQueue.size() > 0) {
                for (Runnable r : (Collection<Runnable>) runOnResumeQueue) {
                    L.d(TAG, "onResume() waitExecuteRunnable: " + r);
                    r.run();
                }
            }
            runOnResumeQueue.clear();
        }

        MediaProjectService.getInstance().sendCurrentStateToCar();

    }

    @Override
    public void onSettingChangeListener(@NonNull String key, int status) {
        key.equals("screen_always_light");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        L.d(TAG, "onTrimMemory()->>level:" + level);
        // On any trim level, expired HTTP cache entries are dropped, and the music player state is
        // logged when its dump is non-empty.
        HttpCache.getInstance().cleanExpireEntry();
        if ((MusicPlayerStatusManager.dump()).length() > 0) {
            L.d("MusicPlayerStatusManager", MusicPlayerStatusManager.dump());
        }
    }

    public void removeOnResumeFinish(Runnable r) {
        synchronized (runOnResumeQueue) {
            runOnResumeQueue.remove(r);
        }
    }

    public void removeRunOnceOnPauseFinishedRunnable(Runnable r) {
        // Relies on the synchronized wrapper alone, without the explicit lock that
        // removeOnResumeFinish takes.
        runOnPauseQueue.remove(r);
    }

    public void requestMediaProjection(@Nullable OnRequestMediaProjectionCallback callback) {

    }

    public void runOnceOnPauseFinished(Runnable r) {
        if (r == null) {
            return;
        }
        // When not showing, the runnable runs at once; otherwise it waits for the next onPause,
        // and an equal runnable is queued only once.
        if (!isShowing()) {
            r.run();
        } else {
            if (!runOnPauseQueue.contains(r)) {
                runOnPauseQueue.add(r);
            }
        }
    }

    public void runOnceOnResumeFinished(Runnable r) {
        if (r == null) {
            return;
        }
        if (isShowing()) {
            r.run();
        } else {
            try {
                synchronized (runOnResumeQueue) {
                    if (!runOnResumeQueue.contains(r)) {
                        runOnResumeQueue.add(r);
                    }
                    // Caps the queue at 100: when an add brings it to 101, the oldest entry in
                    // insertion order is dropped.
                    if (runOnResumeQueue.size() > 100) {
                        runOnResumeQueue.remove(runOnResumeQueue.iterator().next());
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "runOnceOnResumeFinished e = " + e);
            }
        }

    }

    /**
     * Like runOnceOnResumeFinished, except a queued runnable expires: a main-thread task removes
     * it after time ms, so it never runs if no resume comes first.
     */
    public void runOnceOnResumeFinishedDelay(Runnable r, long time) {
        if (r == null) {
            return;
        }
        if (isShowing()) {
            r.run();
        } else {
            try {
                synchronized (runOnResumeQueue) {
                    if (!runOnResumeQueue.contains(r)) {
                        runOnResumeQueue.add(r);
                    }
                    if (runOnResumeQueue.size() > 100) {
                        runOnResumeQueue.remove(runOnResumeQueue.iterator().next());
                    }
                }
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    synchronized (runOnResumeQueue) {
                        runOnResumeQueue.remove(r);
                    }
                }, time);

            } catch (Exception e) {
                L.e(TAG, "runOnceOnResumeFinishedDelay e = " + e);
            }
        }

    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        // Only positive request codes set a flag: 10014 sets mStartedBlueTooth and registers
        // blueToothConnectListener, and any other positive code sets mStartedActivity.
        if (requestCode > 0) {
            if (requestCode == 10014) {
                mStartedBlueTooth = true;
                BluetoothAutoLinkHelper.getInstance().addConnectListener(blueToothConnectListener);
            } else {
                mStartedActivity = true;
            }
        }
        LogInt.log("startActivityForResult requestCode:", requestCode, TAG);
        super.startActivityForResult(intent, requestCode);
    }

    public void switchForegroundIfOnBackground() {

    }

    public static class DarkAbleActivity implements Runnable {
        public final WeakReference activityRef;

        public DarkAbleActivity(BaseProjectableActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void run() {
            BaseProjectableActivity _this = (BaseProjectableActivity) activityRef.get();
            if (_this != null) {
                // With the keyboard shown, the dim is not applied; the dim-later runnable is
                // retried in one second instead.
                if (KeyboardStatus.isKeyboardShow()) {
                    if (_this.mDarkScreenLaterWithLightRunnable != null) {
                        sDarkScreenHandler.removeCallbacks(_this.mDarkScreenLaterWithLightRunnable);
                        sDarkScreenHandler.postDelayed(_this.mDarkScreenLaterWithLightRunnable, 1000);
                        return;
                    }
                    return;
                }
                // Dims to 0.01 only while connecting and while the activity is showing and not
                // destroyed. If the link is no longer connecting, the screen is lit instead.
                if (_this.mPxcForCar.isConnecting()) {
                    if (_this.isShowing() && !_this.isDestroyed()) {
                        Window window = _this.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.screenBrightness = 0.01F;
                        window.setAttributes(attributes);
                        L.d(TAG, "screen dark screenBrightness=" + 0.01F);
                    }

                } else {
                    _this.lightScreen();
                }
            }

        }
    }

    /**
     * Subclasses call super.run to stamp lastRunTimeSpan with wall-clock milliseconds, which
     * lightScreenDarkLater uses as a one-second throttle.
     */
    public static class RunnableWithTimeSpan implements Runnable {
        public long lastRunTimeSpan;

        @Override
        public void run() {
            this.lastRunTimeSpan = System.currentTimeMillis();
        }
    }
}
