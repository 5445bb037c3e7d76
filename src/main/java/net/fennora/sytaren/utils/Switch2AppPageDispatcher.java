/*
 * Routes requests to show a numbered page to one of two main-thread runnables and reports page
 * results to the car side. Callers store the shared page field through dispatchSwitch2AppPage,
 * switch2Fragment or onVoiceAssistantKeyEvent, and postPageRunnable cancels any pending post and
 * queues dappPageRunnable for DA products or defaultPageRunnable otherwise. The runnables read
 * page when they run, not when they are posted, so the last request made before execution is the
 * one handled. Status goes out as ECP_P2C_PAGE_STATUS commands through PXCForCar, and the two
 * projection callbacks clear a stored launch layer page of 101.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.BackgroundStartActivity;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MediaProjectionKeeper;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.permission.MirrorPermissionLayer;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;

public class Switch2AppPageDispatcher {

    public static final String KEY_LATER_PAGE = "later_add_page";
    private static final String TAG = "Switch2AppPageDispatcher";
    /**
     * Lazily created single instance handed out by get().
     */
    private static Switch2AppPageDispatcher instance;
    /**
     * Bound to the main looper, so both runnables and every delayed post here run on the UI thread
     * whichever thread made the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last requested page, written by the dispatch methods and read by the runnables through
     * getPage() when they execute.
     */
    private int page;

    /**
     * Handles DA products: pages above 200000 take the VM install path, pages that map to a known
     * AppInfo open that app, and everything else goes to handleDaPage.
     */
    private final Runnable dappPageRunnable = new Runnable() {
        @Override
        public void run() {
            Application application = MainApplication.getInstance();
            // Local copy, so the VM branch can replace it with 100 without touching the shared
            // field.
            int page = getPage();
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            // Counts as foreground only when a top activity exists and the app is marked started.
            boolean isForeground = topActivity != null && ActivityStackManager.getInstance().isAppStarted();
            L.d(TAG, "mDAPageRunnable: run: page:" + page + ", topActivity:" + topActivity);
            // Taken only when VM is supported and page exceeds 200000; for example 200001 enters
            // here, while 150000 falls to the AppInfo lookup.
            if (VMBridge.getImpl().supportVM() && page > 200000) {
                // On this channel an open permission layer is dismissed and its listener reset
                // before the app is handled.
                if (ChannelUtil.isYF08Channel() && LayerManager.get().getTop() instanceof MirrorPermissionLayer) {
                    PermissionRequestManager.getManager().resetListener();
                    LayerManager.get().pressMirrorBack();
                }
                VMBridge.InstallAppInfo installAppInfo = VmMirrorAppHelper.getInstance().getInstallAppInfoByPage(page);
                L.d(TAG, "mDAPageRunnable: run: installAppInfo:" + installAppInfo);
                // Lack of storage ends the whole dispatch, whereas total storage overflow below
                // only raises a reminder and lets the flow continue.
                if (EcManager.getTwinSpaceManager().isStorageNotEnough()) {
                    EcManager.getTwinSpaceManager().dispatchStorageNotEnough(false);
                    return;
                }
                if (EcManager.getTwinSpaceManager().isTotalStorageOverflow()) {
                    EcManager.getTwinSpaceManager().dispatchReachRemindSize();
                }
                // Status 1 is sent for the app's own page and type only when install info was
                // found; the flow goes on either way.
                if (installAppInfo != null) {
                    sendPageStatus(installAppInfo.ecpAppPage, 1, installAppInfo.type);
                }
                // From here handleDaPage gets 100, while getPage() still returns the original
                // value; for page 200001 the launch layer page becomes 100 and KEY_REAL_PAGE
                // carries 200001.
                page = 100;
            } else {
                // A page mapped to an app opens that app and returns, so handleDaPage is skipped
                // for it.
                AppInfo appInfo = AppInfoManager.getInstance().getAppInfoByEcpAppPage(page);
                if (appInfo != null) {
                    MirrorBasePresentation.resetLaunchLayerPage();
                    IBaseActivityImpl baseActivity = IBaseActivityImpl.getInstance(application);
                    MirrorBasePresentation presentation = baseActivity.getPresentation();
                    // The opened page is recorded before the presentation switches to it.
                    ActivityStackManager.getInstance().setOpenedPage(page);
                    if (presentation != null) {
                        L.d(TAG, "mDAPageRunnable app presentation: " + presentation);
                        presentation.shortCutStartSpecialFragment(page, -1);
                    }
                    MobclickAgent.onAction(NewMotion.ECP_C2P_APP_SHORTCUT, appInfo.getPackage_name());
                    openApp(appInfo);
                    return;
                }
            }
            handleDaPage(application, page, topActivity, isForeground);
        }

        // Special pages end early; any other page, including 102, 99 and 14 when allowed, reaches
        // the common tail that brings the connection to the front and then switches the shown
        // presentation or stores a launch layer page.
        private void handleDaPage(Application application, int page, Activity activity, boolean isForeground) {
            Activity topActivity = activity;
            Context context = application;
            // 21: open the floating mirror
            if (page == 21) {
                OpenMirrorAppBridge.getImpl().openFloatMirror(activity);
                return;
            }
            // Moves the task back and enters true mirror mode, stopping the overlay only when the
            // control type is positive; no page status is sent for this page.
            if (page == -500) {
                ActivityBridge.getImpl().moveTaskToBack("FRAGMENT_TO_VIVO", true);
                MediaProjectService.getInstance().setTrueMirror(true);
                if (MediaProjectService.getInstance().getControlType() > 0) {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }
                return;
            } else if (page == 101) {
                // 101: phone screen (true mirror) page
                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    // With the screen off or locked nothing is reported and no permission is
                    // requested.
                    L.e(TAG, "screen locked return true mirror");
                    return;
                }
                // The overlay permission result and the true mirror check are only logged; neither
                // changes the flow.
                boolean hasPermission = SettingsCompat.hasSystemAlertWindowPermission(ActivityStackManager.getInstance().getLastRemainActivity());
                boolean canTrueMirror = MediaProjectService.getInstance().canUseTrueMirror();
                L.d(TAG, "isForeground:" + isForeground + ", " +
                        "hasSystemAlertWindowPermission:" + hasPermission + ", canTureMirror:" + canTrueMirror);
                // Status 1 is sent before permissions are known; a refusal later sends status 2
                // from onFennoRaPermissionResult.
                sendPageStatus(101, 1, 0);
                MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
                // With no presentation, 101 is stored as the launch layer page; the projection
                // callbacks below clear that stored value again.
                if (presentation == null) {
                    MirrorBasePresentation.setLaunchLayerPage(101);
                }
                // The permission request is deferred until runOnEasyConnect runs the callback.
                OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> {
                    requestFennoRaPermissions(topActivity, context);
                }, true);
                return;
            } else if (page == 102) {
                sendPageStatus(102, 1, 0);
            } else if (page == 99) {
                sendPageStatus(99, 1, 0);
            }
            // 14: local music, needs storage read permission
            if (page == 14) {
                boolean isReadPermission = PermissionCheck.checkPermissionGrant(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!isReadPermission) {
                    // Reports 512 when in the foreground and 520 otherwise, before asking for the
                    // permission or bringing the app forward.
                    sendStoragePermissionStatus(isForeground);
                    if (isForeground) {
                        net.fennora.sytaren.ec.ReflectUtil.onReceiveRequestReadExternalStoragePermission(topActivity);
                    } else if (topActivity != null) {
                        net.fennora.sytaren.ec.ReflectUtil.onReceiveOpenLocalMusicSwitchForeground(topActivity);
                    }
                    // In an SDK build a missing read permission stops here; in an app build the
                    // flow continues and still reports status 1 with 513.
                    if (Config.isSdk()) {
                        L.d(TAG, "skip when sdk type no READ_EXTERNAL_STORAGE");
                        return;
                    } else {
                        L.d(TAG, "not skip when app type");
                    }
                }
                sendPageStatus(14, 1, 513);
            }
            // The common tail always leaves true mirror mode, the reverse of the -500 branch, and
            // stops the overlay only for a positive control type.
            MediaProjectService.getInstance().setTrueMirror(false);
            if (MediaProjectService.getInstance().getControlType() > 0) {
                FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
            }
            PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
            // The connection is switched to the front before deciding how the page is shown.
            pxcForCar.switchEc2Front("mDAPageRunnable");
            IBaseActivityImpl baseActivity = IBaseActivityImpl.getInstance(application);
            MirrorBasePresentation presentation = baseActivity.getPresentation();
            L.d(TAG, "mDAPageRunnable presentation: " + presentation);
            // The page is switched at once only on a presentation that exists, is showing and has
            // data arriving; otherwise the virtual screen root is released. In every case the page
            // is stored as the launch layer page with KEY_REAL_PAGE set to the shared page.
            if (presentation != null && MediaProjectService.isDataReceiving()) {
                L.d(TAG, "mDAPageRunnable presentation isShowing: " + presentation.isShowing());
                if (presentation.isShowing()) {
                    // This is the shared field, so it differs from page after the VM branch, for
                    // example 200001 against 100.
                    int transPage = getPage();
                    presentation.shortCutStartSpecialFragment(page, transPage);
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_REAL_PAGE", getPage());
                    MirrorBasePresentation.setLaunchLayerPage(page, bundle);
                } else {
                    VirtualScreenRootManager.get().release();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_REAL_PAGE", getPage());
                    MirrorBasePresentation.setLaunchLayerPage(page, bundle);
                }
            } else {
                VirtualScreenRootManager.get().release();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_REAL_PAGE", getPage());
                MirrorBasePresentation.setLaunchLayerPage(page, bundle);
            }
        }

        // Switches a present presentation to 101 first, then asks for permissions; the
        // presentation captured here is the one the result callback later acts on.
        private void requestFennoRaPermissions(Activity activity, Context context) {
            MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
            L.d(TAG, "presentation = " + presentation);
            if (presentation != null) {
                presentation.shortCutStartSpecialFragment(101);
            }
            // The dialog is shown landscape on the mirror, with both notification prompts turned
            // off.
            DialogTips dialogTips = new DialogTips();
            dialogTips.setLand(true);
            dialogTips.setShowToMirror(true);
            dialogTips.setShowReadNotification(false);
            dialogTips.setShowPostNotificationBar(false);
            PermissionCheck.checkFennoRaPermissions(dialogTips, aBoolean -> onFennoRaPermissionResult(activity, presentation, context, aBoolean));
        }

        // Granted enters true mirror and moves the app back; refused resets the presentation with
        // -1 and sends status 2 for 101.
        private void onFennoRaPermissionResult(Activity activity, MirrorBasePresentation presentation,
                                                Context context, boolean aBoolean) {
            if (aBoolean) {
                MediaProjectService.getInstance().setTrueMirror(true);
                OpenMirrorAppBridge.getImpl().moveAppToBack(null, activity);
            } else {
                if (presentation != null) {
                    presentation.shortCutStartSpecialFragment(-1);
                }
                sendPageStatus(101, 2, 0);
                // The connection goes to the background only when no layer is left open.
                if (LayerManager.get().getLayerCount() <= 0) {
                    PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                    pxcForCar.switchEc2Background("switch true Mirror but permission refuse");
                }
            }
        }

    };
    /**
     * Handles products that are not DA: it brings the activity forward for page 3, handles 21, 101
     * and 7 specially, and sends any other page to the activity or to the presentation depending
     * on cover mode and connection.
     */
    private final Runnable defaultPageRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isFloatMirror = OpenMirrorAppBridge.getImpl().isFloatMirror();
            L.d(TAG, "mDefaultPageRunnable: run: mType:" + getPage() + ",isFloatMirror = " + isFloatMirror);
            Activity attachedActivity = ActivityStackManager.getInstance().getLastRemainActivity();
            Application application = MainApplication.getInstance();
            boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
            int transPage = getPage();
            PXCService pxcService = PXCService.getInstance(application);
            PXCForCar pxcForCar = pxcService.getPXCForCar();
            // Only a BaseActivity is checked; for pages other than 3 the hidden state is just
            // logged, and for 3 the activity is brought forward only when hidden during true
            // mirror.
            if (attachedActivity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) attachedActivity;
                boolean isCurrentUi = baseActivity.isShowing();
                // 3: voice assistant page
                if (transPage != 3) {
                    boolean isScreenOff = ScreenBrightnessUtils.isScreenOff();
                    boolean isScreenLock = ScreenBrightnessUtils.isScreenIsLocked();
                    if (!isCurrentUi && !isScreenOff && !isScreenLock) {
                        L.d(TAG, "showOwnActivityIfHidden() by " +
                                "isShowing: " + isCurrentUi + " isScreenOff: " + isScreenOff + " isScreenLock: " + isScreenLock);
                    }
                } else {
                    L.d(TAG, "isShowing: " + isCurrentUi + " isTrueMirror: " + isTrueMirror);
                    if (!isCurrentUi && isTrueMirror) {
                        baseActivity.switchForegroundIfOnBackground();
                    }
                }
            }
            L.d(TAG, " isTrueMirror: " + isTrueMirror);
            // Opens the floating mirror, then the regular mirror only if true mirror is still off
            // after that call; both paths return.
            if (getPage() == 21) {
                OpenMirrorAppBridge.getImpl().openFloatMirror(application);
                boolean isTrueMirror2 = MediaProjectService.getInstance().isTrueMirror();
                if (!isTrueMirror2) {
                    OpenMirrorAppBridge.getImpl().openMirror(attachedActivity);
                    return;
                }
                return;
            } else if (getPage() == 101) {
                OpenMirrorAppBridge.getImpl().setFloatMirror(false);
                ECP_P2C_PAGE_STATUS ecpP2cPageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
                ecpP2cPageStatus.setPageStatus(101, 1);
                PXCService.getInstance(application).getPXCForCar().addSendCmdIfConnected(ecpP2cPageStatus);
                switchDisplayScreen(attachedActivity, page, isFloatMirror);
                return;
            }
            // Stops the overlay when floating mirror is supported and leaves float mode, then
            // finishes with a fragment switch on the activity.
            if (getPage() == 7) {
                if (pxcForCar.supportFloatingMirror()) {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }
                OpenMirrorAppBridge.getImpl().setFloatMirror(false);
                if (MediaProjectService.getInstance().isTrueMirror()) {
                    // A fixed true mirror keeps the mode and starts the background activity only
                    // when the app is not started; otherwise true mirror is turned off and the
                    // state is sent twice with the last flag true, then false.
                    if (pxcForCar.isEcTrueMirror()) {
                        L.d(TAG, "isFixTrueMirror");
                        if (!ActivityStackManager.getInstance().isAppStarted()) {
                            BackgroundStartActivity.launch(attachedActivity, null);
                            if (pxcForCar.supportFloatingMirror()) {
                                OpenMirrorAppBridge.getImpl().setMoveToBackWhenMirrorMode(false);
                            }
                        }
                    } else {
                        MediaProjectService.getInstance().setTrueMirror(false);
                        MediaProjectService.getInstance().sendCurrentStateToCarBySelf(false, true);
                        MediaProjectService.getInstance().sendCurrentStateToCarBySelf(false, false);
                    }
                }
                if (attachedActivity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) attachedActivity;
                    baseActivity.shortCutStartSpecialFragment(transPage);
                }
                return;
            }
            // Every other page leaves true mirror mode before it is routed.
            if (isTrueMirror) {
                L.d(TAG, " currentActivity: " + attachedActivity);
                MediaProjectService.getInstance().setTrueMirror(false);
            }
            boolean isTopActivityFront = IBaseActivityImpl.getInstance(application).isCoverType();
            boolean isCoverMode = pxcForCar.isCoverMode();
            L.d(TAG, "isCoverType: " + isTopActivityFront + " isPxcCoverMode: " + isCoverMode + ",isConnecting = " + pxcForCar.isConnecting());
            // Reads as (neither cover flag set) or not connecting; for example cover mode on while
            // not connecting still switches the fragment in the activity.
            if (!isTopActivityFront && !isCoverMode || !pxcForCar.isConnecting()) {
                ActivityBridge.getImpl().shortCutStartFragment(transPage);
                return;
            }
            // Otherwise a showing presentation switches at once; if not, the page is stored,
            // encoding data cleared and the virtual screen root released.
            MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
            if (presentation != null) {
                boolean isShowing = presentation.isShowing();
                L.d(TAG, "presentation: " + presentation + " isShowing: " + isShowing);
                if (presentation.isShowing()) {
                    pxcForCar.switchEc2Front("executePage: " + transPage);
                    presentation.shortCutStartSpecialFragment(transPage, -1);
                    return;
                }
            }
            MirrorBasePresentation.setLaunchLayerPage(transPage);
            MediaProjectService.getInstance().clearEncodingData("mDefaultRunnable run");
            VirtualScreenRootManager.get().release();
        }
    };

    /**
     * Checks the instance again under the class lock so concurrent first calls create only one
     * object.
     */
    public static Switch2AppPageDispatcher get() {
        if (instance == null) {
            synchronized (Switch2AppPageDispatcher.class) {
                if (instance == null) {
                    instance = new Switch2AppPageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Analytics go out only for pages below 100000; 99 is reported, 200001 is not, and the VM path
     * reports nothing here.
     */
    public void dispatchSwitch2AppPage(int page, int transPage) {
        L.d(TAG, "dispatchSwitch2AppPage: " + page + " ," + transPage);
        this.page = page;
        if (page < 100000) {
            MobclickAgent.onAction(NewMotion.ECP_C2P_APP_SHORTCUT, String.valueOf(page));
        }
        postPageRunnable();
    }

    public void dispatchSwitch2AppPage(int page) {
        dispatchSwitch2AppPage(page, 0);
    }

    /**
     * On connect a stored launch layer page of 101 is cleared; any other stored page is left.
     */
    public void onProjectionConnectStatusChange(boolean isConnected) {
        if (isConnected) {
            L.d(TAG, "onProjectStateChanged: isConnected");
            if (MirrorBasePresentation.getsLayerPage() == 101) {
                MirrorBasePresentation.resetLaunchLayerPage();
                L.d(TAG, "resetLaunchLayerPage " + "ECP_APP_PAGE_PHONE_SCREEN 2");
            }
        }
    }

    /**
     * Same clearing, but only when the projection type becomes TRUE_MIRROR.
     */
    public void onProjectionTypeChanged(@NonNull ProjectionType projectionType, int phase) {
        if (projectionType == ProjectionType.TRUE_MIRROR
                && MirrorBasePresentation.getsLayerPage() == 101) {
            MirrorBasePresentation.resetLaunchLayerPage();
            L.d(TAG, "resetLaunchLayerPage " + "ECP_APP_PAGE_PHONE_SCREEN 1");
        }
    }

    public void reset() {
    }

    /**
     * Requests page 3 with no analytics event.
     */
    public void onVoiceAssistantKeyEvent() {
        this.page = 3;
        postPageRunnable();
    }

    public void switch2Fragment(int page) {
        switch2Fragment(page, 0);
    }

    /**
     * Posts like dispatchSwitch2AppPage but sends no analytics event.
     */
    public void switch2Fragment(int page, int transPage) {
        this.page = page;
        postPageRunnable();
    }

    /**
     * Removing every pending message first means a burst of requests runs once, with whatever page
     * was set last. On the channel checked here the DA runnable waits 120 ms, otherwise 0; the
     * default runnable is posted without delay.
     */
    private void postPageRunnable() {
        handler.removeCallbacksAndMessages(null);
        int delayMillis = ChannelUtil.isGWM05Channel() ? 120 : 0;
        if (MediaProjectService.getInstance().isDAProduct()) {
            L.d(TAG, "execute: post(mDAPageRunnable) delay " + delayMillis);
            handler.postDelayed(dappPageRunnable, delayMillis);
        } else {
            L.d(TAG, "execute: post(mDefaultPageRunnable)");
            handler.post(defaultPageRunnable);
        }
    }

    /**
     * Page 14 status with 512 or 520 as the result and 1 as the extra value.
     */
    private void sendStoragePermissionStatus(boolean isForeground) {
        int resultCode = isForeground ? 512 : 520;
        ECP_P2C_PAGE_STATUS ecpP2cPageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        ecpP2cPageStatus.setPageStatus(14, resultCode, 1);
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        pxcForCar.addSendCmdIfConnected(ecpP2cPageStatus);
    }

    /**
     * The arguments are, in order, page, status and an extra value, passed to setPageStatus as
     * given.
     */
    private void sendPageStatus(int ecpAppPageLocalMusic, int ecpP2CPageStatusBackground, int param) {
        ECP_P2C_PAGE_STATUS ecpP2cPageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        ecpP2cPageStatus.setPageStatus(ecpAppPageLocalMusic, ecpP2CPageStatusBackground, param);
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        pxcForCar.addSendCmdIfConnected(ecpP2cPageStatus);
    }

    private int getPage() {
        return page;
    }

    /**
     * Returns at once when true mirror is on and the float mirror was not active. The mirror opens
     * only if data is arriving; otherwise 101 is stored as the launch layer page.
     */
    private static void switchDisplayScreen(Activity attachedActivity, int page, boolean isFloatMirror) {
        L.d(TAG, "switchDisplayScreen: isFloatMirror = " + isFloatMirror + ", mType = " + page);
        if (MediaProjectService.getInstance().isTrueMirror() && !isFloatMirror) {
            return;
        }
        Runnable runnable = () -> {
            if (!MediaProjectService.isDataReceiving()) {
                MirrorBasePresentation.setLaunchLayerPage(101);
                return;
            }
            OpenMirrorAppBridge.getImpl().openMirror(attachedActivity, false);
        };
        // From float mode, true mirror and the media projection are dropped only when the captured
        // content is not visible, then the open waits for disconnect and reconnect.
        if (isFloatMirror) {
            if (!MirrorImageChecker.getChecker().isCapturedContentVisible()) {
                MediaProjectService.getInstance().setTrueMirror(false);
                MediaProjectionKeeper.get().setMediaProjection(null);
            }
            runAfterProjectDisconnect(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Chains the wait: after the projection disconnects, 500 ms on the main thread, then after the
     * next connect another 500 ms, so the runnable runs at least about one second after the
     * disconnect.
     */
    private static void runAfterProjectDisconnect(Runnable runnable) {
        OpenAndSafeDriveAppState openAndSafeDriveAppState = OpenAndSafeDriveAppState.getInstance();
        openAndSafeDriveAppState.runOnProjectDisConnect(() ->
                CBThreadPoolExecutor.runOnMainThread(() ->
                        openAndSafeDriveAppState.runOnEasyConnect(() ->
                                CBThreadPoolExecutor.runOnMainThread(runnable, 500L), false), 500L));
    }

    /**
     * With the screen off or locked only true mirror mode is set. Otherwise a hidden BaseActivity
     * of a started app is relaunched through its own launch intent in a new task, and the mirror
     * app is opened for the package in every case.
     */
    private void openApp(AppInfo app) {
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            L.e(TAG, "skip open app when Screen Off Or Locked");
            MediaProjectService.getInstance().setTrueMirror(true);
            return;
        }
        // Logs the shared page field, not a page taken from the AppInfo.
        L.d(TAG, String.format("openApp() type:%s, app:%s", page, app));
        boolean isAppStart = ActivityStackManager.getInstance().isAppStarted();
        Activity activity = CheckFrontAppUtils.getCurrentActivity();
        if (activity instanceof BaseActivity && !((BaseActivity) activity).isShowing()
                && isAppStart) {
            Intent i = activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.getPackageName());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
        OpenMirrorAppBridge.getImpl().openMirrorApp(MainApplication.getInstance(), app.getPackage_name());
    }
}
