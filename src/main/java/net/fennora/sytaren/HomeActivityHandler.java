/*
 * Wraps one Android Handler for a home activity that is held only through a weak reference, so
 * queued work never keeps the activity alive. packageThreadTask re-posts itself every second while
 * the activity is reachable. On each pass it may schedule an orientation adjustment when the
 * launcher is in front and orientation is focused, and it updates a lock timer while the screen is
 * off or locked. Messages go to HomeActivityHandlerCallback, which reacts only to DIALOG_UPDATE by
 * running an update check on a pool thread. release clears the reference, which ends the loop at
 * its next run and makes later messages no-ops.
 */
package net.fennora.sytaren;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.CheckUpdateAndRequest;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class HomeActivityHandler {
    public static final int DIALOG_UPDATE = 2002;
    public static final String TAG = "HomeActivityHandler";
    /**
     * Raw WeakReference to the HomeBaseActivity; every reader casts the result of get() and must
     * handle null once the activity is collected or release() has run.
     */
    public WeakReference activityRef;
    public Handler handler;
    /**
     * Fetched once when the object is built and reused by every orientation check.
     */
    public PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();

    // Periodic task that re-posts itself every second while the activity is alive
    public final Runnable packageThreadTask = new Runnable() {
        @Override
        @SuppressLint({"NewApi"})
        public void run() {
            // A null activity ends the loop, because the task is re-posted only inside this
            // branch.
            HomeBaseActivity activity = (HomeBaseActivity) HomeActivityHandler.this.activityRef.get();
            if (activity != null) {
                HomeActivityHandler.this.scheduleOrientationCheck(activity);
                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    ReflectUtil.onUpdateLockTimerWhenScreenOff();
                }
                // Removing before re-posting keeps at most one pending copy of the task, even if
                // postPackageThread queued another one meanwhile.
                HomeActivityHandler.this.removePackageThreadCallbacks();
                HomeActivityHandler.this.postDelayed(HomeActivityHandler.this.packageThreadTask, 1000);
            }
        }
    };

    /**
     * Uses the SendService-aware launcher check when a SendService instance exists; orientation
     * 200 is applied only in that case, so with no SendService this method changes nothing.
     */
    public final void adjustOrientation(HomeBaseActivity activity) {
        boolean isOnTop = SendService.getInstance() != null
                ? CheckFrontAppUtils.isLauncherOnTop(activity, SendService.getInstance())
                : CheckFrontAppUtils.isLauncherOnTop(activity);
        if (isOnTop && SendService.getInstance() != null) {
            ChangeOrientationHandle.setOrientation(200, activity);
        }
    }

    /**
     * Skipped entirely when the system virtual display can be used. Each qualifying one-second
     * tick posts a new lambda, which removePackageThreadCallbacks does not cancel.
     */
    public final void scheduleOrientationCheck(HomeBaseActivity activity) {
        if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
            return;
        }

        boolean isOnTop = SendService.getInstance() != null
                ? CheckFrontAppUtils.isLauncherOnTop(activity, SendService.getInstance())
                : CheckFrontAppUtils.isLauncherOnTop(activity);

        if (!pxcForCar.isDAProduct()
                && !pxcForCar.isFixTrueMirror()
                && isOnTop
                && ChangeOrientationHandle.isOrientationFocused()) {
            long deltaTime = System.currentTimeMillis() - AppCommonUtils.lastOpenPackageTimeInBackGround;
            // Waits longer right after a background package open: opened 300 ms ago gives delta
            // 300 < 2000, so a 2000 ms delay; opened 5000 ms ago gives a 500 ms delay.
            int delayMs = deltaTime < 2000 ? 2000 : 500;

            postDelayed(() -> adjustOrientation(activity), delayMs);
        }
    }

    public HomeActivityHandler(HomeBaseActivity activity) {
        activityRef = new WeakReference(activity);
        // The callback gets this object back through a weak reference, so the message queue does
        // not pin this wrapper either.
        handler = new HomeActivityHandlerCallback(this);
    }

    public Handler getHomeHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Starts or restarts the loop at once; clearing pending copies first prevents two interleaved
     * one-second loops.
     */
    public void postPackageThread() {
        removePackageThreadCallbacks();
        if (packageThreadTask != null) {
            handler.post(packageThreadTask);
        }
    }

    public void sendEmptyMessageDelayed(int what, int delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Tasks and messages already queued stay queued; they simply find no activity and return.
     */
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    public void removeCallBack(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void removePackageThreadCallbacks() {
        if (packageThreadTask != null) {
            handler.removeCallbacks(packageThreadTask);
        }
    }

    public static class HomeActivityHandlerCallback extends WeakReferenceHandler<HomeActivityHandler> {
        public HomeActivityHandlerCallback(HomeActivityHandler reference) {
            super(reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are dropped when either this wrapper or its activity is gone.
            HomeActivityHandler homeActivityHandler = mWeakReferenceInstance.get();
            if (homeActivityHandler != null) {
                HomeBaseActivity activity = (HomeBaseActivity) homeActivityHandler.activityRef.get();

                if (activity == null) {
                    return;
                }
                switch (msg.what) {
                    case HomeActivityHandler.DIALOG_UPDATE: {
                        // The update check is skipped for SDK or motor-tool configurations and
                        // while the car link is connecting; it runs off the main thread.
                        if (!Config.isSdk() && !Config.isMotorTool()) {
                            PXCService pxcService = PXCService.getInstance(activity);
                            if (!pxcService.getPXCForCar().isConnecting()) {
                                CBThreadPoolExecutor.getThreadPoolExecutor().execute(new RunnableWithName("REQUEST_UPDATE") {
                                    @Override
                                    public void run() {
                                        new CheckUpdateAndRequest(activity).checkupdate();
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        return;
                    }

                }
            }
        }
    }
}
