/*
 * Decides how a request held in a DialogTips goes forward once the car side asks to open
 * something: it can show the safe-driving dialog, start the permission and mirror-operate flow on
 * the phone, or run the request's sureRunnable directly. One shared instance keeps the current
 * DialogTips; openSafe, showSafeDriveOrProceed and showDangerousPermission2 set it, and the
 * permission callback built in showMirrorOperateOnPhoneWhenReady2 reads it and clears it. When no
 * BaseActivity is on top, the work waits in an activity-start listener and the app is moved to the
 * front. runOnEasyConnect and runOnProjectDisConnect hold runnables until the projection connects
 * or disconnects; onEasyConnect or the delayed tasks run the first one held and drop the rest.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.bluetoothpair.AutoPairCover;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.SafeDriverDialogInterface;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public class OpenAndSafeDriveAppState implements BluetoothAutoLinkHelper.OnAutoPairConnectListener {

    /**
     * Values for the OpenAction page argument. The flows here pass OPEN_APP_FROM_COVER_CLICK, and
     * showDangerousPermission2 treats a request whose source is OPEN_MIRROR_APP_MANAGER_CLICK
     * apart by running its sureRunnable directly.
     */
    public static final int CHANGE_LANDSCAPE = 0;
    public static final int OPEN_APP_FROM_HOME_CLICK = 1;
    public static final int OPEN_APP_FROM_OPEN_VOICE = 2;
    public static final int OPEN_APP_FROM_MAP_NAVI_CLICK = 3;
    public static final int OPEN_APP_FROM_NAVI_NAVI_VOCE = 4;
    public static final int OPEN_APP_FROM_WRC_CLICK = 5;
    public static final int OPEN_APP_FROM_COVER_CLICK = 6;
    public static final int OPEN_MIRROR_APP_MANAGER_CLICK = 7;

    /**
     * The request in flight. The permission callback sets it back to null after it has handled the
     * result, so isAllPermissionsOK reports false when no request is waiting.
     */
    public DialogTips dialogTips = new DialogTips();
    /**
     * Runnables waiting for the projection to connect. Every access that changes it synchronizes
     * on the list itself; runOnEasyConnect fills it, and onEasyConnect(true) or DelayRunnable
     * drains it.
     */
    public final ArrayList<Runnable> pendingFennoRaRunnables = new ArrayList<>();
    /**
     * Counterpart that waits for the projection to disconnect; runOnProjectDisConnect fills it,
     * and onEasyConnect(false) or DelayDisConnectRunnable drains it.
     */
    public final ArrayList<Runnable> pendingProjectDisconnectRunnables = new ArrayList<>();
    /**
     * Used only by onConnected, to post the retry on the main thread 300 ms later.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * In-memory part of the shown state; isSafeDriveShowed also checks the stored preference and
     * split-mirror support.
     */
    public boolean safeDriveShowed = false;
    public boolean bluetoothRequested = false;
    /**
     * 10 s: how long a connect queue waits on a non-Ni product before DelayClear throws it away.
     */
    public static final int CLEAR_RUNNABLE_TIME_WHEN_SWITCH_EC = 10 * 1000;
    /**
     * 2 s: delay before DelayRunnable or DelayDisConnectRunnable try to run the held work.
     */
    public static final int RUNNABLE_TIME_WHEN_SWITCH_EC = 2000;
    /**
     * Each task is a single reusable instance, so removeExecuteDelay can cancel the same object
     * that executeDelay scheduled.
     */
    public final DelayClear delayClear = new DelayClear();
    public final DelayClearDisconnect delayClearDisconnect = new DelayClearDisconnect();
    public final DelayRunnable delayRunnable = new DelayRunnable();
    public final DelayDisConnectRunnable delayDisConnectRunnable = new DelayDisConnectRunnable();

    /**
     * Double-checked locking. Because the field is volatile, a thread that sees it non-null also
     * sees the fully built object.
     */
    public static volatile OpenAndSafeDriveAppState instance;
    public static OpenAndSafeDriveAppState getInstance() {
        if (instance == null) {
            synchronized (OpenAndSafeDriveAppState.class) {
                if (instance == null) {
                    instance = new OpenAndSafeDriveAppState();
                }
            }
        }
        return instance;
    }

    /**
     * If the activity is asking for media projection, the tips are stored and the mirror-operate
     * flow starts on the top BaseActivity. It tries the stack's last activity first and then the
     * front activity. If neither is a BaseActivity, a start listener is registered and the app is
     * moved to the front. In every other case the request goes through the safe-drive check.
     */
    public void openSafe(@Nullable Activity activity, @NonNull DialogTips dialogTips) {
        L.d("OpenAndSafeDriveAppState", "dialogTips = " + dialogTips + ",checkDrawOverlay = "+
                ChangeOrientationHandle.checkDrawOverlay(activity) + ",isStandardType = " + (activity instanceof BaseActivity? ((BaseActivity)activity).isStandardType():"not baseActivity"));
        if (isTopCoverShowOperate(activity)) {
            this.dialogTips = dialogTips;
            Activity currentActivity = ActivityStackManager.getInstance().getLastRemainActivity();
            boolean isBaseActivity = currentActivity instanceof BaseActivity;
            if (!isBaseActivity) {
                // Fallback for when the stack's last entry is not a BaseActivity, for example a
                // foreign or transparent activity.
                Activity frontActivity = CheckFrontAppUtils.getCurrentActivity();
                isBaseActivity = frontActivity instanceof BaseActivity;
                if (isBaseActivity) {
                    currentActivity = frontActivity;
                }
            }
            if (isBaseActivity) {
                showMirrorOperateOnPhoneWhenReady2(currentActivity, OPEN_APP_FROM_COVER_CLICK);
            } else {
                L.e("OpenAndSafeDriveAppState", String.format("openAppByCar topActivity:%s not BaseActivity", currentActivity));
                // The listener is registered before moveToFront, so the start of the BaseActivity
                // that follows is observed.
                ActivityStackManager.getInstance().addActivityLifeListener(new ActivityLifeImpl(OPEN_APP_FROM_COVER_CLICK));
                CheckFrontAppUtils.moveToFront(MainApplication.getInstance());
            }
            // The projection request is already on screen, so the safe-drive dialog is skipped on
            // purpose.
            return;
        }

        L.d("OpenAndSafeDriveAppState", "openSafe()>>>>> !isTopCoverShowOperate(mContext)");
        showSafeDriveOrProceed(activity, dialogTips);
    }

    /**
     * Start listener that resumes showMirrorOperateOnPhoneWhenReady2 for the saved page once a
     * BaseActivity starts. It waits 500 ms on the main thread first. removeWhenCallback reports
     * true for the "start" callback and otherwise follows the base rule.
     */
    public static class ActivityLifeImpl extends ActivityStackManager.OnActivityLifeListener {
        public final int page;

        public ActivityLifeImpl(int page) {
            this.page = page;
        }

        public final void showMirrorOperateOnStart(Activity activity) {
            OpenAndSafeDriveAppState.getInstance().showMirrorOperateOnPhoneWhenReady2(activity, page);
        }

        @Override
        public void onActivityStart(Activity activity) {
            // Starts of other activity types are ignored.
            if (activity instanceof BaseActivity) {
                CBThreadPoolExecutor.runOnMainThread(() -> showMirrorOperateOnStart(activity), 500L);
            }
        }

        @Override
        public boolean removeWhenCallback(String callback) {
            if ("start".equals(callback)) {
                return true;
            }
            return super.removeWhenCallback(callback);
        }
    }

    /**
     * Source-retention marker placed on the page parameter. It has no members and checks nothing;
     * it only documents the parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenAction {
    }

    /**
     * Chooses how a request proceeds. With no connection, sureRunnable runs at once on the
     * caller's thread. If connected and the source is the mirror app manager, sureRunnable also
     * runs directly. Otherwise, when all readiness checks pass, the action runs on the main
     * thread. A failing check falls through to the mirror-operate flow on the top BaseActivity.
     */
    private void showDangerousPermission2(Activity activity, DialogTips requestPermission) {
        if (isConnecting(activity)) {
            if (requestPermission.getOpenSource() != OPEN_MIRROR_APP_MANAGER_CLICK) {
                // Each branch logs the first check that fails and then leaves the chain to reach
                // the permission flow below. Only when every check passes does the final else run
                // the action and return.
                if (!ChangeOrientationHandle.checkDrawOverlay(activity)) {
                    L.d("OpenAndSafeDriveAppState", "isDangerousPermissionSuccess checkDrawOverlay = false");
                } else if (!MediaProjectService.getInstance().canUseTrueMirror() && requestPermission.isShowToMirror()) {
                    L.d("OpenAndSafeDriveAppState", "isDangerousPermissionSuccess canUseTrueMirror = false");
                } else if (BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover()) {
                    L.d("OpenAndSafeDriveAppState", "isDangerousPermissionSuccess isShowBluetoothCover ");
                } else {
                    Activity currentActivity = ActivityStackManager.getInstance().getLastRemainActivity();
                    // The request opens the app but the top activity is not a BaseActivity.
                    // sureRunnable is held in a RunSureOnStartListener, and the app is brought to
                    // the front.
                    if (!(currentActivity instanceof BaseActivity) && requestPermission.isOpenApp()) {
                        L.e("OpenAndSafeDriveAppState", String.format("showDangerousPermission topActivity:%s not BaseActivity", currentActivity));
                        ActivityStackManager.getInstance().addActivityLifeListener(new RunSureOnStartListener(requestPermission));
                        CheckFrontAppUtils.moveToFront(MainApplication.getInstance());
                    } else {
                        Runnable sureRunnable = requestPermission.sureRunnable;
                        if (sureRunnable != null) {
                            CBThreadPoolExecutor.runOnMainThread(sureRunnable);
                        }
                    }
                    return;
                }
                // Stores the request and finds the top activity in the same way openSafe does.
                dialogTips = requestPermission;
                Activity currentActivity = ActivityStackManager.getInstance().getLastRemainActivity();
                boolean isBaseActivity = currentActivity instanceof BaseActivity;
                if (!isBaseActivity) {
                    Activity frontActivity = CheckFrontAppUtils.getCurrentActivity();
                    isBaseActivity = frontActivity instanceof BaseActivity;
                    if (isBaseActivity) {
                        currentActivity = frontActivity;
                    }
                }
                if (isBaseActivity) {
                    showMirrorOperateOnPhoneWhenReady2(currentActivity, OPEN_APP_FROM_COVER_CLICK);
                } else {
                    L.e("OpenAndSafeDriveAppState", String.format("openAppByCar topActivity:%s not BaseActivity", currentActivity));
                    ActivityStackManager.getInstance().addActivityLifeListener(new ActivityLifeImpl(OPEN_APP_FROM_COVER_CLICK));
                    CheckFrontAppUtils.moveToFront(MainApplication.getInstance());
                }
            } else {
                // OPEN_MIRROR_APP_MANAGER_CLICK操作时
                if (requestPermission.sureRunnable != null) {
                    L.d("OpenAndSafeDriveAppState", "showDangerousPermission() dialogTips.getOpenSource() == OpenAndSafeDriveAppState.OPEN_MIRROR_APP_MANAGER_CLICK");
                    requestPermission.sureRunnable.run();
                }
            }
        } else {
            // Without a connection there are no overlay or permission checks, and the runnable
            // runs synchronously.
            Runnable sureRunnable = requestPermission.sureRunnable;
            if (sureRunnable != null) {
                sureRunnable.run();
            }
        }
    }

    /**
     * 如果当前没有权限会走权限申请流程，并在手机端显示 操作的弹窗
     * 如果当前已经有全部权限，会直接执行sureRunnable
     *
     */
    public final void showMirrorOperateOnPhoneWhenReady2(Activity activity, @OpenAndSafeDriveAppState.OpenAction int page) {
        // Does nothing unless connected. It also returns early while a PermissionRequestActivity
        // is showing, so a second request is not stacked on it. It builds r, which checks
        // permissions for the stored request and runs sure or deny. If a permission is missing and
        // the car needs a front/back switch, it first points the presentation at layer page 101
        // and hands r to runOnEasyConnect; otherwise r runs at once.
        PXCForCar pxcForCar = PXCService.getInstance(activity).getPXCForCar();
        if (isConnecting(activity)) {
            final boolean switchBackground;
            final Runnable r;

            L.d("OpenAndSafeDriveAppState", "showMirrorOperateOnPhoneWhenReady() ->>> page:" + page);
            ActivityStackManager activityStackManager = ActivityStackManager.getInstance();
            Activity lastActivity = activityStackManager.getLastRemainActivity();
            if (lastActivity instanceof PermissionRequestActivity && ((PermissionRequestActivity) lastActivity).isShowing()) {
                L.e("OpenAndSafeDriveAppState", "showMirrorOperateOnPhoneWhenReady: PermissionRequestActivity  isShowing");
                return;
            }
            // r reads dialogTips when it runs, not when it is created. If the field has been
            // replaced or cleared in between, r checks the newer request or does nothing.
            r = () -> {
                DialogTips tips = dialogTips;
                if (tips != null) {
                    // The callback reads the field again instead of using tips, so it acts on
                    // whatever request is stored when the result arrives. It clears the field
                    // after both outcomes.
                    PermissionCheck.checkFennoRaPermissions(tips, isRequestOk -> {
                        LogBoolean.log("showMirrorOperateOnPhoneWhenReady() ->>> isRequestOk:", isRequestOk, "OpenAndSafeDriveAppState");
                        if (isRequestOk) {
                            if (dialogTips != null) {
                                Runnable sureRunnable = dialogTips.sureRunnable;
                                if (sureRunnable != null) {
                                    sureRunnable.run();
                                }
                            }
                        } else {
                            // On deny, the presentation is reset with
                            // shortCutStartSpecialFragment(-1) before denyRunnable runs. If
                            // denyRunnable is null, nothing runs, but the field is still cleared.
                            if (dialogTips != null && dialogTips.denyRunnable != null) {
                                MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
                                L.d("OpenAndSafeDriveAppState", "presentation = " + presentation);
                                if (presentation != null) {
                                    presentation.shortCutStartSpecialFragment(-1);
                                }
                                Runnable denyRunnable = dialogTips.denyRunnable;
                                denyRunnable.run();
                            }
                        }
                        dialogTips = null;
                    });
                }
            };

            // 在获得权限后，会直接走sureRunnable操作
            // 如果没有对应的权限，会走镜像操作方式和手机操作方式
            switchBackground = pxcForCar.isCoverMode() && !MediaProjectService.isDataReceiving() || pxcForCar.isDAProduct() && pxcForCar.isConnecting(); //cover模式 连接了通讯需要前后台切换
            // isAllPermissionsOK is also false when dialogTips is null.
            if (!isAllPermissionsOK(this) && switchBackground) {
                MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
                if (presentation == null) {
                    // With no presentation yet, page 101 is stored for when it launches; an
                    // existing presentation jumps to that page now.
                    MirrorBasePresentation.setLaunchLayerPage(101);
                } else {
                    presentation.shortCutStartSpecialFragment(101);
                }
                // In float mirror, isFront is false, so EC is not switched to the front before r
                // runs or is queued.
                runOnEasyConnect(r, !OpenMirrorAppBridge.getImpl().isFloatMirror());
            } else {
                r.run();
            }
        }
    }

    /**
     * Takes one of three paths. If the activity's cover shows the Bluetooth auto-pair cover, this
     * object registers as a connect listener and parks the tips, and onConnected retries later.
     * Otherwise, when safe drive has not been shown, the car is not in mirror mode, the tips ask
     * for it and no float mirror is active, the safe-driver dialog is shown and onSure continues
     * to showDangerousPermission2. Any other case goes to showDangerousPermission2 directly.
     */
    public final void showSafeDriveOrProceed(Activity activity, DialogTips dialogTips) {
        // 如果是baseActivity并且当前是处于车机端蓝牙Cover
        if ((activity instanceof BaseActivity) && ((BaseActivity) activity).getCoverRoot() != null
                && ((BaseActivity) activity).getCoverRoot().getTopView() instanceof AutoPairCover) {
            BluetoothAutoLinkHelper.getInstance().addConnectListener(this);
            this.dialogTips = dialogTips;
            this.bluetoothRequested = true;
        } else if (!isSafeDriveShowed() && !PXCService.getInstance(activity).getPXCForCar().isMirrorMode()
                && dialogTips.isShowSafeDrive() && !OpenMirrorAppBridge.getImpl().isFloatMirror()) {
            SafeDriverDialogShower.showSafeDriver(dialogTips.getOpenSource(),
                    dialogTips.isSwitchFront(), new SafeDriverDialogInterface.OnDialogActionListener() {
                        @Override
                        public void onDismiss(boolean isShowing, boolean isSure) {
                            // Acts only after a confirmed dismissal of a dialog that was showing.
                            // A connected DA product with no open layers sends EC to the
                            // background. The switch waits 500 ms when permissions are missing on
                            // a DA product; otherwise it happens at once.
                            if (isShowing && isSure) {
                                PXCForCar pxcForCar = PXCService.getInstance(activity).getPXCForCar();
                                boolean switchBackground = !isAllPermissionsOK(OpenAndSafeDriveAppState.this) && pxcForCar.isDAProduct();
                                CBThreadPoolExecutor.runOnMainThread(() -> {
                                    if (pxcForCar.isDAProduct() && pxcForCar.isConnecting()) {
                                        if (LayerManager.get().getLayerCount() == 0) {
                                            PXCService.getInstance(activity).getPXCForCar().switchEc2Background("OpenAndSafeDriveAppState -onDismiss ");
                                        }
                                    }
                                }, switchBackground ? 500L : 0L);
                            }
                        }

                        @Override
                        public void onSure() {
                            showDangerousPermission2(activity, dialogTips);
                        }
                    });
        } else {
            showDangerousPermission2(activity, dialogTips);
        }
    }

    /**
     * Null or any non-BaseActivity gives false.
     */
    public boolean isTopCoverShowOperate(Activity context) {
        return context instanceof BaseActivity && ((BaseActivity) context).isRequestingMediaProjection();
    }

    /**
     * True only when a request is stored and the checker finds no missing permissions. A null
     * request counts as not OK, so callers take the permission path.
     */
    public static boolean isAllPermissionsOK(OpenAndSafeDriveAppState state) {
        if (state.dialogTips == null) {
            L.e("OpenAndSafeDriveAppState", "isAllPermissionsOK() ->>> requestPermission is null");
            return false;
        }
        return CheckingPermissionEntityUtils.getFennoRaCheckingPermission(MainApplication.getInstance(), state.dialogTips, false).isEmpty();
    }

    public void dismissOperateOnPhone(BaseActivity activity, boolean hasCheckAction) {
        // Asks the activity to dismiss only when a layer tagged "MirrorOperateOnPhone" is present.
        if (LayerManager.get().findLayerByTag("MirrorOperateOnPhone") != null) {
            activity.dismissOperateOnPhone(hasCheckAction);
        }
    }

    /**
     * Checks three sources in order: the media projection, an old EC connection on a BaseActivity,
     * and the car link. The first one that reports a connection decides.
     */
    public boolean isConnecting(Activity activity) {
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            return true;
        }
        if ((activity instanceof BaseActivity) && ((BaseActivity) activity).isOldECConnected()) {
            return true;
        }
        return PXCService.getInstance(activity).getPXCForCar().isConnecting();
    }

    /**
     * Called after Bluetooth auto-pairing connects. If the last activity is a BaseActivity, it
     * retries showSafeDriveOrProceed 300 ms later on the main thread, with the activity captured
     * now and whatever request is stored at that moment.
     */
    @Override
    public boolean onConnected() {
        final Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
        if (activity instanceof BaseActivity) {
            mainHandler.postDelayed(() -> {
                DialogTips dialogTips = OpenAndSafeDriveAppState.this.dialogTips;
                if (dialogTips != null) {
                    showSafeDriveOrProceed(activity, dialogTips);
                } else {
                    L.d("OpenAndSafeDriveAppState", "onConnected() requestPermission = null");
                }
            }, 300L);
        }
        return true;
    }

    @Override
    public void onStateChange() {

    }

    public boolean isRequestBlueTooth() {
        return bluetoothRequested;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Counts as shown when split mirror is supported, the stored "safe_driver" flag is true, or
     * the in-memory flag is set.
     */
    public boolean isSafeDriveShowed() {
        return SplitMirrorManager.getInstance().supportSplitMirror() ||
                SpUtil.getBoolean(MainApplication.getInstance(), "safe_driver", false) || safeDriveShowed;
    }

    /**
     * The in-memory flag becomes true whatever the argument is; only the stored "safe_driver"
     * value follows the argument. Passing false therefore still makes isSafeDriveShowed true for
     * the rest of the process.
     */
    public void setSafeDriveShowed(boolean safeDriveShowed) {
        this.safeDriveShowed = true;
        SpUtil.put(MainApplication.getInstance(), "safe_driver", safeDriveShowed);
    }

    /**
     * Same as the two-argument form with isFront true, so EC is brought to the front.
     */
    public void runOnEasyConnect(Runnable runnable) {
        runOnEasyConnect(runnable, true);
    }

    /**
     * Scheduled 10 s after work is queued on a non-Ni product. It throws away any connect
     * runnables still waiting. The empty check outside the lock is only a quick exit; the clear
     * happens under the lock.
     */
    public static class DelayClear implements Runnable {
        @Override
        public void run() {
            OpenAndSafeDriveAppState instance = OpenAndSafeDriveAppState.getInstance();
            if (instance == null) {
                return;
            }
            if (instance.pendingFennoRaRunnables.isEmpty()) {
                return;
            }
            synchronized (instance.pendingFennoRaRunnables) {
                L.e("OpenAndSafeDriveAppState", "DelayClear size = " + instance.pendingFennoRaRunnables.size());
                instance.pendingFennoRaRunnables.clear();
            }
        }
    }

    public static class DelayClearDisconnect implements Runnable {
        @Override
        public void run() {
            OpenAndSafeDriveAppState instance = OpenAndSafeDriveAppState.getInstance();
            if (instance == null) {
                return;
            }
            if (instance.pendingProjectDisconnectRunnables.isEmpty()) {
                return;
            }
            synchronized (instance.pendingProjectDisconnectRunnables) {
                L.e("OpenAndSafeDriveAppState", "DelayClear size = " + instance.pendingProjectDisconnectRunnables.size());
                instance.pendingProjectDisconnectRunnables.clear();
            }
        }
    }

    /**
     * Runs 2 s after work is queued on an Ni product. If the car link is still connecting, it runs
     * only the first queued runnable, clears the rest and cancels any pending DelayClear. If not,
     * the queue is left in place.
     */
    public static class DelayRunnable implements Runnable {
        @Override
        public void run() {
            OpenAndSafeDriveAppState instance = OpenAndSafeDriveAppState.getInstance();
            PXCForCar pxcForCar = PxcHelper.getPxcForCar();

            if (instance == null) {
                return;
            }
            if (instance.pendingFennoRaRunnables.isEmpty()) {
                return;
            }
            if (pxcForCar.isConnecting() && pxcForCar.isNiProduct()) {
                synchronized (instance.pendingFennoRaRunnables) {
                    L.e("OpenAndSafeDriveAppState", "DelayRunnable size = " + instance.pendingFennoRaRunnables.size());
                    // only the first queued runnable is run, the rest are dropped
                    for (Runnable runnable : instance.pendingFennoRaRunnables) {
                        if (runnable != null) {
                            runnable.run();
                        }
                        break;
                    }
                    instance.pendingFennoRaRunnables.clear();
                    CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(instance.delayClear);
                }
            }
        }
    }

    /**
     * Disconnect-queue counterpart of DelayRunnable. It is gated only on the car link connecting,
     * and it cancels delayClearDisconnect.
     */
    public static class DelayDisConnectRunnable implements Runnable {
        @Override
        public void run() {
            OpenAndSafeDriveAppState instance = OpenAndSafeDriveAppState.getInstance();
            PXCBasePair pxcForCar = PxcHelper.getPxcForCar();

            if (instance == null) {
                return;
            }
            if (instance.pendingProjectDisconnectRunnables.isEmpty()) {
                return;
            }
            if (pxcForCar.isConnecting()) {
                synchronized (instance.pendingProjectDisconnectRunnables) {
                    L.e("OpenAndSafeDriveAppState", "DelayRunnable size = " + instance.pendingProjectDisconnectRunnables.size());
                    // Example: a queue of [a, b] runs a and drops b.
                    for (Runnable runnable : instance.pendingProjectDisconnectRunnables) {
                        if (runnable != null) {
                            runnable.run();
                        }
                        break;
                    }
                    instance.pendingProjectDisconnectRunnables.clear();
                    CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(instance.delayClearDisconnect);
                }
            }
        }
    }

    /**
     * Runs the runnable at once if the projection is connected, if the Moto/EasyRide configuration
     * is on an Ni product, or if the car link is not connecting. Only the first case brings EC to
     * the front, and only when isFront is true. The runnable executes while the lock is held, so
     * it must not block on another thread that needs this list.
     */
    public void runOnEasyConnect(Runnable runnable, boolean isFront) {
        synchronized (pendingFennoRaRunnables) {
            if (runnable != null) {
                PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                MediaProjectService mediaProjectService = MediaProjectService.getInstance();
                if (mediaProjectService.isProjectionConnected()) {
                    L.d("OpenAndSafeDriveAppState", "runOnEasyConnect ec isConnected");
                    if (isFront) {
                        pxcForCar.switchEc2Front(" runOnEasyConnect ec is not sure foreground ");
                    }
                    runnable.run();
                } else {
                    if (Config.isMotoOrEasyRide() && pxcForCar.isNiProduct()) {
                        runnable.run();
                        return;
                    }
                    // The link is coming up but the projection is not, so the work is held. A
                    // later onEasyConnect(true) runs it, or the scheduled task below runs or drops
                    // it.
                    if (pxcForCar.isConnecting()) {
                        L.d("OpenAndSafeDriveAppState", "runOnEasyConnect ec isConnecting ");
                        // contains uses equals, so only the same runnable object is skipped. Each
                        // showMirrorOperateOnPhoneWhenReady2 call builds a new lambda, which can
                        // therefore be queued alongside an older one.
                        if (!pendingFennoRaRunnables.contains(runnable)) {
                            pendingFennoRaRunnables.add(runnable);
                        }
                        if (isFront) {
                            pxcForCar.switchEc2Front(" runOnEasyConnect ec isConnecting ");
                        }
                        if (pxcForCar.isNiProduct()) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(delayRunnable, RUNNABLE_TIME_WHEN_SWITCH_EC);
                        } else {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(delayClear, CLEAR_RUNNABLE_TIME_WHEN_SWITCH_EC);
                        }
                    } else {
                        runnable.run();
                        L.d("OpenAndSafeDriveAppState", "runOnEasyConnect ec is not connect ");
                    }
                }
            }
        }
    }

    /**
     * Runs the runnable at once when no projection is connected, or for the Moto/EasyRide
     * configuration on an Ni product. Otherwise it holds the runnable until onEasyConnect(false)
     * runs it or DelayDisConnectRunnable fires after 2 s.
     */
    public void runOnProjectDisConnect(Runnable runnable) {
        synchronized (pendingProjectDisconnectRunnables) {
            if (runnable != null) {
                PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                MediaProjectService mediaProjectService = MediaProjectService.getInstance();
                if (!mediaProjectService.isProjectionConnected()) {
                    L.d("OpenAndSafeDriveAppState", "runOnProjectDisConnect ec isConnected");
                    runnable.run();
                } else {
                    if (Config.isMotoOrEasyRide() && pxcForCar.isNiProduct()) {
                        runnable.run();
                        return;
                    }
                    L.d("OpenAndSafeDriveAppState", "runOnProjectDisConnect ec isConnecting ");
                    if (!pendingProjectDisconnectRunnables.contains(runnable)) {
                        pendingProjectDisconnectRunnables.add(runnable);
                    }
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(delayDisConnectRunnable, RUNNABLE_TIME_WHEN_SWITCH_EC);
                }
            }
        }
    }

    /**
     * With true, it runs the first held connect runnable, clears the queue and cancels DelayClear.
     * With false, it runs the first held disconnect runnable and clears that queue. It then
     * unregisters from BluetoothAutoLinkHelper if its cover is showing. Example: a queue of [a, b]
     * runs a and drops b.
     */
    public void onEasyConnect(boolean isConnected) {
        if (isConnected) {
            synchronized (pendingFennoRaRunnables) {
                for (Runnable runnable : pendingFennoRaRunnables) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    break;
                }
                pendingFennoRaRunnables.clear();
                CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(delayClear);
            }
        } else {
            synchronized (pendingProjectDisconnectRunnables) {
                for (Runnable runnable : pendingProjectDisconnectRunnables) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    break;
                }
                pendingProjectDisconnectRunnables.clear();
            }
            if (BluetoothAutoLinkHelper.getInstance().isBluetoothCoverShowing()) {
                BluetoothAutoLinkHelper.getInstance().removeListener(OpenAndSafeDriveAppState.this);
            }
        }
    }

}
