/*
 * Watches the app's foreground state and the phone screen while projecting to a car, and adjusts
 * mirror mode, speech and overlays to match. init must run first: it creates a background
 * HandlerThread whose handler runs checkSwitch2 about once per second and pushes projection state
 * to the car, once start posts message 1000. stop cancels that loop and runs one last check
 * through message 1001, and destroy quits the thread. A static activity-life listener, registered
 * by start, schedules the delayed true-mirror check and the background-layer hide on resume,
 * cancels both on pause, and tears down speech when the app stops while not started. The
 * screenLocked flag is shared between the screen-state callbacks and the handler, which only sends
 * state to the car while the flag is false.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.dialog.RequestPermissionDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.task.VoiceHelperTask;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DrivingModeUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class AppStackChecker implements ScreenBrightnessUtils.OnScreenStateUpdateListener {
    private static final String TAG = "AppStackChecker";
    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully constructed object to other threads.
     */
    public volatile static AppStackChecker instance;

    /**
     * Delay in milliseconds between runs of the repeating check driven by message 1000.
     */
    private static final long INTERVAL_CHECK_APP = 1000;

    /**
     * Bound to the checker's own HandlerThread; null until init and again after destroy, so every
     * use checks for null first.
     */
    public Handler handler;

    /**
     * Set by whenScreenOff and cleared by whenScreenUserPresent, setFirstLockMessageSend or
     * clearScreenLocked; while true, the handler skips sendCurrentStateToCar.
     */
    public boolean screenLocked = false;

    /**
     * Kept so requestUsagePermission does not open a second dialog while one is already showing.
     */
    public RequestPermissionDialog permissionDialog;

    /**
     * One shared instance, so removeExecuteDelay can cancel the exact object that executeDelay
     * scheduled.
     */
    public static final Runnable hideBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            VmBackgroundPresenter.get().hideBackgroundLayer("DelayCheckerRunnable");
        }
    };

    /**
     * Double-checked locking: the unsynchronized read covers the common case, and the second read
     * inside the lock stops two threads from each creating an instance.
     */
    public static AppStackChecker getInstance() {
        if (instance == null) {
            synchronized (AppStackChecker.class) {
                if (instance == null) {
                    instance = new AppStackChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Registers for the screen-off and user-present callbacks that drive screenLocked.
     */
    public AppStackChecker() {
        ScreenBrightnessUtils.addScreenListener(this);
    }

    /**
     * When false, the next activity resume skips scheduling the delayed true-mirror check and sets
     * the flag back to true, so one call to stopStartDelayCheckOnce suppresses exactly one resume.
     */
    public static boolean needStartDelayChecker = true;

    /**
     * Static, so start adds the same listener object that stop and destroy later remove.
     */
    public static final ActivityStackManager.OnActivityLifeListener activityLifeListener =
            new ActivityStackManager.OnActivityLifeListener() {
        @Override
        public void onActivityResume(Activity activity) {
            DebugLogBuilderBool.log(new StringBuilder("onActivityResume needStartDelayCheckerRunnable = "),
                    needStartDelayChecker(), TAG);
            if (needStartDelayChecker()) {
                boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
                DebugLogBool.log("onActivityResume isTrueMirror = ", isTrueMirror, TAG);
                if (isTrueMirror) {
                    // Removing before scheduling keeps at most one pending check; rapid resumes
                    // restart the 1000 ms delay instead of stacking several runs.
                    CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(delayCheckerRunnable);
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(delayCheckerRunnable, 1000);
                }
            } else {
                // Consumes the one-shot skip so the following resume schedules the check again.
                setNeedStartDelayChecker();
            }

            if (!CBThreadPoolExecutor.isApplicationExit()) {
                boolean isSpeechWake = EngineManager.getSettings().isSpeechWakeup();
                boolean isPxcConnected = PxcConnectionChecker.isPxcConnecting();
                // The voice helper task runs only when speech wakeup is enabled, the stack manager
                // reports the app started, and the car link is connecting.
                if (isSpeechWake && ActivityStackManager.getInstance().isAppStarted()) {
                    if (isPxcConnected) {
                        VoiceHelperTask.getInstance(false).execute(true, false);
                    }
                }
            }

            BluetoothAutoLinkHelper.getInstance().setRequestBlueToothSetting(true);

            // Hides the background layer one second after each resume; a repeated resume restarts
            // that delay.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(hideBackgroundRunnable);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(hideBackgroundRunnable, 1000);
        }

        @Override
        public void onActivityPause(Activity activity) {
            super.onActivityPause(activity);
            boolean exit = CBThreadPoolExecutor.isApplicationExit();
            boolean isStart = ActivityStackManager.getInstance().isAppStarted();
            String steps = "onActivityPause exit = " + exit + ", isStart = " + isStart;
            L.d(TAG, steps);
            // Both delayed tasks are cancelled so neither fires while the activity is paused.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(delayCheckerRunnable);
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(hideBackgroundRunnable);
        }

        @Override
        public void onActivityStop(@NonNull Activity activity, int size) {
            boolean exit = CBThreadPoolExecutor.isApplicationExit();
            boolean isStart = ActivityStackManager.getInstance().isAppStarted();
            String steps = "onActivityStop exit = " + exit + ", isStart = " + isStart;
            L.d(TAG, steps);
            // Teardown happens only when the application is not exiting and the stack manager
            // reports the app not started.
            if (!CBThreadPoolExecutor.isApplicationExit() && !isStart) {
                Context mContext = AppStackChecker.getInstance().getContext();
                PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
                // Full speech teardown runs when the car is not connecting, or is connecting in
                // mirror mode, or is a product that isNiProduct reports; otherwise the recorder
                // stops only if the voice presenter is no longer alive.
                if (!pxcForCar.isConnecting() || pxcForCar.isMirrorMode() || pxcForCar.isNiProduct()) {
                    SpeechBaseLayer speechLayer = EngineManager.getTop();
                    Layer layer = LayerManager.get().getTop();
                    if (speechLayer != null) {
                        EngineManager.dismissAllSpeech();
                    }

                    if (layer instanceof AMapLayer) {
                        AMapLayer aMapLayer = (AMapLayer) layer;

                        if (aMapLayer.getTopDriver() instanceof MirrorRouteDriver) {
                            MirrorRouteDriver driver = (MirrorRouteDriver) aMapLayer.getTopDriver();
                            driver.cancelRouteSpeech();
                        }
                    }

                    VoiceStateProxy.get().exitSpeechMultiPage(true);
                    if (EngineManager.getSettings().supportWakeUpByPhone()) {
                        RecordManager.getManager().stopRecorder(false, "on pause");
                    }
                } else {
                    if (!VoicePresenter.getPresenter().isAlive()) {
                        if (EngineManager.getSettings().supportWakeUpByPhone()) {
                            RecordManager.getManager().stopRecorder(false, "on pause");
                        }
                    }
                }

                // Shows a dialog or toast asking the user to keep the app open, formatted with the
                // app's own name.
                VmBackgroundPresenter.get().showBackgroundDialogOrToast(
                        "onAppPause", String.format(mContext.getString(R.string.please_keep_app_open),
                                AppInfoUtil.getSelfAppName(mContext)));

                if (WebviewContainManager.getInstance().getOnCardClickListener() != null) {
                    WebviewContainManager.getInstance().getOnCardClickListener().onLayerDestroy();
                }
            }
        }

        @Override
        public boolean removeWhenCallback(String packageName) {
            return false;
        }
    };

    /**
     * Registers the lifecycle listener and, if init already created the handler, clears queued
     * messages and starts the repeating check loop immediately.
     */
    public void start() {
        L.d(TAG, "start");
        ActivityStackManager.getInstance().addActivityLifeListener(activityLifeListener);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1000);
        }
    }


    /**
     * Clearing the queue ends the repeating 1000 loop; message 1001 then runs one final check
     * without rescheduling.
     */
    public void stop() {
        L.d(TAG, "stop");
        ActivityStackManager.getInstance().removeActivityLifeListener(activityLifeListener);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Must run before start, stop or requestUsagePermission can post messages; uncaught exceptions
     * on this thread go to the executor's shared handler.
     */
    public void init() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        thread.start();
        handler = new AppStackCheckerHandler(this, thread.getLooper());
    }

    /**
     * Quitting the looper ends the thread; nulling handler turns later start, stop and
     * permission-loop restarts into no-ops for the loop until init runs again.
     */
    public void destroy() {
        L.d(TAG, "destroy");
        ActivityStackManager.getInstance().removeActivityLifeListener(activityLifeListener);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * Holds the checker only weakly, so queued messages do not keep it reachable.
     */
    public static class AppStackCheckerHandler extends WeakReferenceHandler<AppStackChecker> {

        public AppStackCheckerHandler(AppStackChecker reference, Looper looper) {
            super(reference, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final AppStackChecker checker = AppStackChecker.getInstance();

            // Before the per-message work, every message pushes state to the car, but only while
            // the screen is not marked locked.
            if (checker != null && !isScreenLocked(checker)) {
                MediaProjectService.getInstance().sendCurrentStateToCar();
                clearScreenLocked(checker);
            }

            Application application = MainApplication.getInstance();
            PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
            // In floating-mirror setups that are not in true-mirror mode, also reports foreground
            // state: SDK builds use the stack manager's started flag, other builds ask the base
            // activity helper.
            if (pxcForCar.supportFloatingMirror()
                    && (pxcForCar.isEcTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror())
                    && !MediaProjectService.getInstance().isTrueMirror()) {
                boolean isForeground = Config.isSdk() ? ActivityStackManager.getInstance().isAppStarted() : IBaseActivityImpl.getInstance(application).isOnForeground();
                MediaProjectService.getInstance().sendCurrentStateToCarBySelf(false, isForeground, 0);
            }

            final AppStackChecker mainLooper = mWeakReferenceInstance.get();
            // For 1000, removing pending 1000s before rescheduling keeps at most one queued, one
            // INTERVAL_CHECK_APP apart; 1001 runs a single check with no reschedule, and any other
            // what value only does the work above.
            switch (msg.what) {
                case 1000:
                    removeMessages(1000);
                    if (mainLooper != null) {
                        checkSwitch2(mainLooper);
                    }
                    sendEmptyMessageDelayed(1000, INTERVAL_CHECK_APP);
                    break;
                case 1001:
                    if (mainLooper != null) {
                        checkSwitch2(mainLooper);
                    }
                    break;
            }
        }
    }

    /**
     * Runs one pass of screen and mirror housekeeping. With the screen off or locked it refreshes
     * the lock timer, always in true-mirror mode and otherwise only for one manufacturer's two
     * listed models. With the screen on it stops a visible overlay unless the new driving mode is
     * active, then, for a showing home activity in the listed configuration, may leave true-mirror
     * mode depending on product type. The driving overlay is refreshed on every pass.
     */
    public static void checkSwitch2(AppStackChecker mainLooper) {
        // On this one channel screen events are not dispatched, so the screen listeners are not
        // refreshed by this pass.
        if (ChannelUtil.isGWM05Channel()) {
            L.d(TAG, "checkSwitch isGWM05Channel");
        } else {
            ScreenBrightnessUtils.dispatchScreenEvent();
        }

        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            if (!MediaProjectService.getInstance().isTrueMirror()) {
                if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                    if ("PCGM00".equalsIgnoreCase(Build.MODEL) || "PCGM10".equalsIgnoreCase(Build.MODEL)) {
                        ReflectUtil.onUpdateLockTimerWhenScreenOff();
                    }
                }
            } else {
                ReflectUtil.onUpdateLockTimerWhenScreenOff();
            }
        } else {

            // A positive overlay type with visible captured content means an overlay is covering
            // the mirrored image.
            if (MediaProjectService.getInstance().getCurrentOverlayType() > 0 && MirrorImageChecker.getChecker().isCapturedContentVisible()) {
                if (DrivingModeUtils.isDrivingModeNew()) {
                    L.d(TAG, "checkSwitch isDrivingModeNew true");
                } else {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }
            }

            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity instanceof HomeBaseActivity) {
                HomeBaseActivity homeBaseActivity = (HomeBaseActivity) activity;
                if (Config.isMotoOrEasyRide() && homeBaseActivity.isShowing()
                        && MediaProjectService.getInstance().isProjectionConnected() && MediaProjectService.getInstance().isTrueMirror()) {

                    PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
                    if (pxcForCar.isConnecting()) {
                        // Cover mode on a DA product sends the app to the background and sets
                        // orientation only when the home presentation is not showing; in every
                        // other cover-mode case true mirror is simply turned off.
                        if (pxcForCar.isCoverMode()) {
                            if (pxcForCar.isDAProduct()) {
                                Dialog presentation = homeBaseActivity.getPresentation();
                                if (presentation == null || !presentation.isShowing()) {
                                    pxcForCar.switchEc2Background("checkSwitch() ->>>");
                                    ChangeOrientationHandle.setOrientation(200, homeBaseActivity);
                                } else {
                                    MediaProjectService.getInstance().setTrueMirror(false);
                                }
                            } else {
                                MediaProjectService.getInstance().setTrueMirror(false);
                            }
                        } else if (pxcForCar.isNiProduct()) {
                            MediaProjectService.getInstance().setTrueMirror(false);
                            ActivityBridge.getImpl().onProjectionTypeChanged(ProjectionType.VIRTUAL_MAP);
                        }
                    }
                }
            }
        }
        ReflectUtil.onUpdateDrivingOverlay();
    }

    /**
     * Runs one second after a resume in true-mirror mode. It does nothing for a fixed true mirror
     * or an active floating mirror; otherwise, if the app is started, in true mirror and receiving
     * data, it quits true mirror unless front or mirror-only support is configured, going to the
     * background on DA products and clearing the flag on the rest.
     */
    public static class DelayCheckerRunnable implements Runnable {

        @Override
        public void run() {
            PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
            boolean isFixTureMirror = pxcForCar.isFixTrueMirror();
            boolean isDAProduct = pxcForCar.isDAProduct();
            boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
            boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
            boolean isDataReceiving = MediaProjectService.isDataReceiving();
            boolean isFloatMirror = OpenMirrorAppBridge.getImpl().isFloatMirror();
            boolean supportFloatMirror = pxcForCar.supportFloatingMirror();
            L.d(TAG, String.format("DelayCheckerRunnable run() isFixTureMirror:%s, isAppStarted:%s, " +
                                    "isTrueMirror:%s, isDataReceiving:%s, isDAProduct:%s, supportFloatMirror:%s, isFloatMirror:%s",
                            isFixTureMirror, isAppStarted, isTrueMirror, isDataReceiving, isDAProduct, supportFloatMirror, isFloatMirror));
            if (!isFixTureMirror) {
                if (supportFloatMirror && isFloatMirror) {
                    return;
                }
                if (isAppStarted && isTrueMirror && isDataReceiving) {
                    if (!Config.supportFrontMirror() && !Config.isOnlySupportMirror()) {
                        L.w(TAG, "DelayCheckerRunnable: quit trueMirror!");
                        if (isDAProduct) {
                            pxcForCar.switchEc2Background("DAProduct type with DelayCheckerRunnable");
                        } else {
                            MediaProjectService.getInstance().setTrueMirror(false);
                        }
                    } else {
                        L.w(TAG, "DelayCheckerRunnable: retain trueMirror!");
                    }
                }
            }
        }
    }

    /**
     * Single shared instance, so removeRunnable and the listener cancel the same object they
     * scheduled.
     */
    public static final DelayCheckerRunnable delayCheckerRunnable = new DelayCheckerRunnable();

    /**
     * With usage permission granted and the app not started, restarts the check loop; without
     * permission, shows the dialog unless the call came from a presentation or a dialog is already
     * showing, so fromPresent true without permission does nothing.
     */
    public void requestUsagePermission(boolean fromPresent) {
        L.d(TAG, "requestUsagePermission");
        // 申请权限
        Context appContext = MainApplication.getInstance();
        if (CheckFrontAppUtils.hasUsagePermission(appContext)) {
            if (!ActivityStackManager.getInstance().isAppStarted() && handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1000);
            }
        } else if (!fromPresent &&
                (permissionDialog == null || !permissionDialog.isShowing())) {

            permissionDialog = VirtualDialogFactory.createRequestPermissionDialog(
                    appContext.getString(R.string.useage_perssion),
                    new RequestPermissionDialog.OnActionListener() {
                        @Override
                        public void onEnterClick(boolean isFromPresent) {
                            Activity activity = ActivityStackManager.getInstance().getTopActivity();
                            if (isFromPresent) {
                                if (activity instanceof BaseActivity) {
                                    MToast.show(R.string.please_operation_phone);
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    baseActivity.lightScreenAndDarkLater();
                                }
                            }
                            permissionDialog.dismiss();
                            if (activity != null) {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                intent.putExtra("packageName", activity.getPackageName());
                                activity.startActivityForResult(intent, 10002);
                            }

                        }
                    }
            );

            // Guards against the factory returning no dialog.
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Same effect as clearScreenLocked: lets the next handler message push state to the car.
     */
    public void setFirstLockMessageSend() {
        screenLocked = false;
    }

    public static boolean isScreenLocked(AppStackChecker mainLooper) {
        return mainLooper.screenLocked;
    }

    public static void clearScreenLocked(AppStackChecker mainLooper) {
        mainLooper.screenLocked = false;
    }

    /**
     * Blocks sendCurrentStateToCar in the handler until the user is present again or the flag is
     * cleared.
     */
    @Override
    public void whenScreenOff() {
        screenLocked = true;
    }

    @Override
    public void whenScreenUserPresent() {
        screenLocked = false;
    }

    private Context getContext() {
        return MainApplication.getInstance();
    }

    public static boolean needStartDelayChecker() {
        return needStartDelayChecker;
    }

    public static void setNeedStartDelayChecker() {
        needStartDelayChecker = true;
    }

    /**
     * Re-enables scheduling of the delayed check on the next resume.
     */
    public static void resetStartDelayCheck() {
        DebugLogBuilderBool.log(new StringBuilder("resetStartDelayCheck() needStartDelayCheckerRunnable:"),
                needStartDelayChecker, TAG);
        if (!needStartDelayChecker) {
            needStartDelayChecker = true;
        }
    }

    /**
     * Suppresses the delayed check for the next resume only, since that resume sets the flag back.
     */
    public static void stopStartDelayCheckOnce() {
        DebugLogBuilderBool.log(new StringBuilder("stopStartDelayCheckOnce() needStartDelayCheckerRunnable:"),
                needStartDelayChecker, TAG);
        if (needStartDelayChecker) {
            needStartDelayChecker = false;
        }
    }

    /**
     * Cancels a pending delayed check without touching the hide-background task.
     */
    public static void removeRunnable() {
        L.d(TAG, "removeRunnable()");
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(delayCheckerRunnable);
    }
}
