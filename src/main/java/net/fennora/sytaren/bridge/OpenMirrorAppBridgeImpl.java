/*
 * Starts mirroring of the phone screen to the car unit in full-screen, floating or split mode, and
 * reports mode changes both to a registered callback and to the car as page-status commands. A
 * request goes from openMirror or openMirrorApp through openMirrorByApp to one of two paths chosen
 * by Config.isSdk(). The SDK path checks permissions and then calls toTrueMirror2. The standard
 * path waits for TrueMirrorPayManager, shows a DialogTips, and then calls either toTrueMirror2 or
 * the refusal handler. toTrueMirror2 launches the target app in the foreground or background, then
 * posts a main-thread task that moves the phone app back and starts projection. Instance fields
 * floatMirror, mirrorType and showMirrorControlToast hold mode state between calls; several steps
 * read it through OpenMirrorAppBridge.getImpl() rather than this.
 */
package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.BackgroundStartActivity;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.present.LandScapeHolder;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.EcForegroundAppDetector;
import net.fennora.sytaren.utils.KeyCodeEventUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PendingIntentUtil;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;

public class OpenMirrorAppBridgeImpl implements OpenMirrorAppBridgeInterface {

    // 用于控制是否是小窗模式
    private boolean floatMirror = false;
    //镜像模式下，是否将phone app 变为后台
    private boolean moveToBackWhenMirrorMode = true;

    /**
     * 镜像启动方式
     * 0：全屏
     * 1：浮窗
     * 2：分屏
     */
    private int mirrorType = 0;
    /**
     * Cleared after any hint in checkShowMirrorControlToast is shown, so each hint appears at most
     * once until setShowMirrorControlToast(true) re-arms it.
     */
    private boolean showMirrorControlToast = true;

    /**
     * Null means nobody is listening; each callbackX method reads this field once into a local
     * before the null check, so a concurrent reset cannot null it between the check and the call.
     */
    private @Nullable
    OnAppStatusCallback appStatusCallback;

    /**
     * Static and bound to the main looper, so tasks posted from toTrueMirror2 run on the UI thread
     * after the current call returns.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read from shared preferences once, at class initialization, with false as the default; later
     * changes to the preference do not update this field.
     */
    private static boolean showBackgroundStartDialog = SpUtil.getBoolean(MainApplication.getInstance(), "sp_show_backgroud_start_dialog", false);

    static {
        DebugLogBuilderBool.log(new StringBuilder("load sp_show_backgroud_start_dialog: "), showBackgroundStartDialog, "OpenMirrorAppBridgeImpl");
    }

    @Override
    public boolean isFloatMirror() {
        return floatMirror;
    }

    @Override
    public void setFloatMirror(boolean floatMirror) {
        this.floatMirror = floatMirror;
    }

    @Override
    public boolean isMoveToBackWhenMirrorMode() {
        return moveToBackWhenMirrorMode;
    }

    @Override
    public void setMoveToBackWhenMirrorMode(boolean moveToBackWhenMirrorMode) {
        this.moveToBackWhenMirrorMode = moveToBackWhenMirrorMode;
    }

    @Override
    public void setShowMirrorControlToast(boolean showMirrorControlToast) {
        this.showMirrorControlToast = showMirrorControlToast;
    }

    /**
     * 移动到后台
     *
     * @param appInfo may be null
     * @param activity top activity
     */
    private static void moveTaskToBack(@Nullable AppInfo appInfo, Activity activity) {
        // Both the activity and the target app's package (or null) are logged before any early
        // return, so every call leaves a trace.
        DebugLogString.log(new StringBuilder("moveTaskToBack: topActivity=").append(activity).append(" ,appInfo="),
                appInfo == null ? null : appInfo.getPackage_name(), "OpenMirrorAppBridgeImpl");
        if (activity == null) {
            return;
        }
        // Only a call with no target app moves the task back, and only when front mirroring is
        // unsupported. For example, toPhoneLauncher passes null and moves back unless
        // Config.supportFrontMirror() is true; any non-null appInfo just logs.
        if (appInfo == null && !Config.supportFrontMirror()) {
            activity.moveTaskToBack(true);
            return;
        }
        L.w("OpenMirrorAppBridgeImpl", "moveTaskToBack: not moveTaskToBack");
    }

    @Override
    public void setAppStatusCallback(@Nullable OnAppStatusCallback appStatusCallback) {
        this.appStatusCallback = appStatusCallback;
    }

    /**
     * 保存镜像全屏 or 小窗状态，并把状态同步给车机
     */
    @Override
    public void saveAndSyncFloatMirrorState(Context con, boolean open) {
        // The callback and the car receive different codes: the callback gets 1 for floating or 0
        // for full screen, while the car gets page 21 with 1 for floating or 2 for full screen.
        setFloatMirror(open);
        // 发出监听通知
        OpenMirrorAppBridge.getImpl().callbackMirrorStatusChange(open ? 1 : 0);
        // 模式切换需要发送给主机
        ECP_P2C_PAGE_STATUS ecp_p2C_page_status = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        ecp_p2C_page_status.setPageStatus(21, open ? 1 : 2);
        PXCService.getInstance(con).getPXCForCar().addSendCmdIfConnected(ecp_p2C_page_status);
    }

    @Override
    public void openMirrorApp(Context con, String packageName) {
        AppInfo appInfo = null;
        // A null or empty package leaves appInfo null, which the downstream methods treat as a
        // plain full-screen mirror with no app launch.
        if (packageName != null && !packageName.isEmpty()) {
            appInfo = AppInfoManager.getInstance().getAppInfo(packageName);
            if (appInfo == null) {
                // Falls back to the installed-app lookup when the managed app list has no entry,
                // so an unknown package may still resolve.
                appInfo = AppInfoManager.getInstance().getInstalledAppInfo(packageName);
            }
        }
        openMirrorByApp(con, appInfo, true);
        // Reported after openMirrorByApp returns; on the mirror paths the posted start in
        // toTrueMirror2 or the dialog callbacks may not have run yet. The value is 2 if split
        // mirroring is already active and 0 otherwise.
        int status = SplitMirrorManager.getInstance().onMirroring() ? 2 : 0;
        OpenMirrorAppBridge.getImpl().callbackMirrorStatusChange(status);
    }

    /**
     * 打开镜像（全屏、分屏、小窗等）
     */
    private void openMirrorByApp(final Context context, @Nullable AppInfo appInfo, boolean showSafeDrive) {
        PXCBasePair pair = PxcForCarProvider.getPxcForCar();
        L.ps("OpenMirrorAppBridgeImpl", "openApp() isAppStarted:" + ActivityStackManager.getInstance().isAppStarted() + ", appInfo:" + appInfo);
        // An Activity context first brings the EC side to the front; if the pair is not
        // connecting, the app is only launched in the foreground and no mirror is started.
        if (context instanceof Activity) {
            PXCService.getInstance(context).getPXCForCar().switchEc2Front("start mirror");
            if (!pair.isConnecting()) {
                try {
                    launchForegroundApp(context, appInfo);
                } catch (PendingIntent.CanceledException e) {
                    L.e("OpenMirrorAppBridgeImpl", e);
                }
                return;
            }

        }
        // Reached for non-Activity contexts and while the pair is connecting; the build type picks
        // the permission/launch flow.
        if (Config.isSdk()) {
            openAppWithSdk2(context, appInfo, showSafeDrive);
        } else {
            openAppWithStandard(context, appInfo, showSafeDrive);
        }
    }

    @Override
    public void openMirror(Context con) {
        L.d("OpenMirrorAppBridgeImpl", "openMirror");
        openMirror(con, true);
    }

    @Override
    public void openMirror(Context con, boolean showSafeDrive) {
        // Reports full screen before opening. mirrorType is assigned after openMirrorByApp, but
        // the mirror task reads the field when it runs, so the 0 still applies on the posted and
        // dialog paths.
        OpenMirrorAppBridge.getImpl().callbackMirrorStatusChange(0);
        openMirrorByApp(con, null, showSafeDrive);
        this.mirrorType = 0;
    }

    @Override
    public void openSplitMirror(Context con) {
        // The callback reports 2 even when split mirroring is unsupported and nothing else
        // happens.
        OpenMirrorAppBridge.getImpl().callbackMirrorStatusChange(2);
        if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            // Set before opening so the mirror task in toTrueMirror2 sees 2 and calls
            // SplitMirrorManager.restartMirror instead of the true-mirror start. This bypasses
            // openMirrorByApp, so the Activity shortcut is skipped and the safe-drive option is
            // always off.
            this.mirrorType = 2;
            if (Config.isSdk()) {
                openAppWithSdk2(con, null, false);
            } else {
                openAppWithStandard(con, null, false);
            }
        }
    }

    @Override
    public void openFloatMirror(Context con) {
        L.d("OpenMirrorAppBridgeImpl", "openFloatMirror");
        // Only records and syncs the floating state; projection itself is not started here.
        saveAndSyncFloatMirrorState(con, true);
        this.mirrorType = 1;
    }

    @Override
    public boolean supportUseChoiceForMirroring() {
        return false;
    }

    @Override
    public void checkShowMirrorControlToast() {
        // Hints are shown only over WiFi transport, for a non-Ni product, and once client info has
        // arrived. Checks run in order and the first matching hint is shown, clearing the flag.
        if (showMirrorControlToast) {
            Context con = MainApplication.getInstance();
            PXCForCar pxcForCar = PXCService.getInstance(con).getPXCForCar();
            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
            if (clientInfo != null) {
                if (pxcForCar.isNiProduct()) {
                    L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() return because isNiProduct");
                    return;
                }

                if (PXCForCar.isWifiTransportType()) {
                    if (!clientInfo.supportBleHid()) {//如果不支持blehid控制，提示不能控制
                        CToast.showFloatToast(con.getString(R.string.wifi_can_not_controll_hint));
                        showMirrorControlToast = false;
                    } else {
                        // Compares the car's reported version against the two thresholds passed to
                        // AppCommonUtils.isNewerVersion; the result gates the Android 15 hint and
                        // the not-registered case.
                        boolean isNewCarVersion = AppCommonUtils.isNewerVersion(PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getCarVersion(), 7.4F, 2.4F);
                        Boolean bluetoothHidRegistered = EcManager.getManager().isBluetoothHidRegistered();
                        final Boolean supportHidTouch = KeyCodeEventUtil.supportHidTouch();
                        // A null registration state counts as unknown and never triggers the
                        // not-registered hint; only an explicit false does.
                        boolean isNewCarNotRegister = isNewCarVersion && bluetoothHidRegistered != null && !bluetoothHidRegistered;
                        L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() supportHidTouch:" + supportHidTouch + ",isNewCarVersion = " + isNewCarVersion + ", isNewCarNotRegister = " + isNewCarNotRegister);
                        // Car-side Bluetooth control is off. The checks go in order: phone
                        // Bluetooth connection, then the Android 15 car-version requirement, then
                        // HID touch support.
                        if (!EcManager.getManager().isBluetoothControlEnable()) {//如果车机没有打开蓝牙hid控制，手机蓝牙未连接则提示不能控制
                            // Skipped entirely when the Bluetooth-connected permission is missing,
                            // because the connection state cannot be trusted without it.
                            if (BluetoothUtil.hasBluetoothConnectedPermission() && !BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                                L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() return because is not connected bluetooth");
                                CToast.showFloatToast(con.getString(R.string.wifi_can_not_controll_with_blutooth_hint));
                                showMirrorControlToast = false;
                                return;
                            }

                            // VANILLA_ICE_CREAM is API level 35, so this covers Android 15 and
                            // newer phones paired with a car below the version threshold.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !isNewCarVersion) {//安卓15及以上需要新版本车机
                                CToast.showFloatToast(con.getString(R.string.wifi_can_control_with_partial_android_15));
                                showMirrorControlToast = false;
                                L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() because is 2 android 15");
                                return;
                            }

                            // A null supportHidTouch is treated as supported; only an explicit
                            // false, or a new car whose HID is not registered, shows the hint.
                            if ((supportHidTouch != null && !supportHidTouch) || isNewCarNotRegister) {//如果不支持hid控制，提示不支持控制
                                CToast.showFloatToast(con.getString(R.string.wifi_can_not_support_hid_hint_new));
                                showMirrorControlToast = false;
                                L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() because not supportHidTouch");
                                return;
                            }
                            L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() not toast");
                        } else {
                            // Car-side Bluetooth control is on, so the phone's Bluetooth
                            // connection is not checked. Only the Android 15 version rule and the
                            // HID registration state matter.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !isNewCarVersion) {//安卓15及以上需要新版本车机
                                CToast.showFloatToast(con.getString(R.string.wifi_can_control_with_partial_android_15));
                                showMirrorControlToast = false;
                                L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() because is 1 android 15");
                                return;
                            }
                            if (bluetoothHidRegistered != null && !bluetoothHidRegistered) {
                                CToast.showFloatToast(con.getString(R.string.wifi_can_not_support_hid_hint_new));
                                showMirrorControlToast = false;
                                L.d("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() because bluetoothHid not registered");
                                return;
                            }

                        }
                    }
                }
            }
        } else {
            L.e("OpenMirrorAppBridgeImpl", "checkShowMirrorControlToast() return because showToast is false");
        }

    }

    /**
     * A null appInfo does nothing, so a full-screen mirror launches no app. CanceledException from
     * send() reaches the caller, and callbackMirrorAppLaunch fires only after a successful send.
     */
    private void launchForegroundApp(Context context, @Nullable AppInfo appInfo) throws PendingIntent.CanceledException {
        if (appInfo != null) {
            String packageName = appInfo.getPackage_name();
            if (packageName != null && packageName.length() > 0) {
                Intent intent = MainApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    // NEW_TASK is required because the intent is started through the application
                    // context rather than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    PendingIntent pendingIntent = PendingIntentUtil.getActivity(MainApplication.getInstance(), 0, intent);
                    pendingIntent.send();
                    callbackMirrorAppLaunch(packageName);
                } else {
                    MToast.show(context, "未安装此应用");
                }
            } else {
                L.e("OpenMirrorAppBridgeImpl", "openApp() packageName null " + appInfo);
            }
        }
    }

    /**
     * Launches through BackgroundStartActivity from the last remaining activity. If there is none,
     * nothing is launched, no callback fires and no toast is shown.
     */
    private void launchAppInBackground(Context context, @Nullable AppInfo appInfo) {
        if (appInfo != null) {
            L.d("OpenMirrorAppBridgeImpl", "launchAppBackground: " + appInfo.getPackage_name());
            String packageName = appInfo.getPackage_name();
            if (packageName != null && packageName.length() > 0) {
                PackageManager packageManager = MainApplication.getInstance().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
                    if (activity != null) {
                        // The launch time is stored in EcForegroundAppDetector before the launch,
                        // so that detector can relate the following foreground change to this
                        // launch.
                        EcForegroundAppDetector.sBsaLaunchTime = System.currentTimeMillis();
                        BackgroundStartActivity.launch(activity, packageName);
                        callbackMirrorAppLaunch(packageName);
                    }
                } else {
                    MToast.show(context, "未安装此应用");
                }
            } else {
                L.e("OpenMirrorAppBridgeImpl", "openApp() packageName null " + appInfo);
            }
        }
    }

    private void openAppWithSdk2(Context context, @Nullable AppInfo appInfo, boolean showSafeDrive) {
        Activity curActivity = ActivityStackManager.getInstance().getLastRemainActivity();
        // Without any remaining activity, neither the overlay permission nor the mirror can
        // proceed, so the user is asked to keep the app open.
        if (curActivity == null) {
            MToast.show(String.format(MainApplication.getInstance().getString(R.string.please_keep_app_open), AppInfoUtil.getSelfAppName(MainApplication.getInstance())));
            return;
        }
        boolean isForeground = ActivityStackManager.getInstance().isAppStarted();
        boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(curActivity);
        boolean canTureMirror = MediaProjectService.getInstance().canUseTrueMirror();
        DebugLogBuilderBool.log(StringBuilderBoolPair.build("openAppWithSdk() isForeground:", isForeground, ", hasSystemAlertWindowPermission:",
                hasSystemAlertWindowPermission, ", canTureMirror:"), canTureMirror, "OpenMirrorAppBridgeImpl");
        // Goes straight to mirroring only when both the overlay permission and true-mirror
        // capability are present; otherwise the permission dialog decides.
        if (hasSystemAlertWindowPermission && canTureMirror) {
            toTrueMirror2(context, appInfo);
        } else {
            checkPermissionsThenMirror(context, appInfo, showSafeDrive);
        }
    }

    /**
     * appInfo:
     * null 全屏镜像
     */
    private void toTrueMirror2(Context context, @Nullable final AppInfo appInfo) {
        // Forces the full-screen state and tells the car (page 21, value 2). Unlike
        // saveAndSyncFloatMirrorState(false), the status callback is not notified.
        if (OpenMirrorAppBridge.getImpl().isFloatMirror()) {
            //保证状态为全屏
            OpenMirrorAppBridge.getImpl().setFloatMirror(false);
            ECP_P2C_PAGE_STATUS ecp_p2C_page_status = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            ecp_p2C_page_status.setPageStatus(21, 2);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2C_page_status);
        }
        try {
            BacKMirrorTools.Companion.stopSafeDriveOverlay();

            // Captured before the launch and used later inside the posted task to decide whether
            // to move the phone app back.
            final boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
            final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            L.d("OpenMirrorAppBridgeImpl", "toTrueMirror() appStarted:" + appStarted + ", topActivity:" + topActivity);
            // Runs on the main thread after the launch. With split supported and mirrorType 2 it
            // restarts the split mirror; otherwise it enables true mirror and, for a target app,
            // applies that app's orientation 200 ms later.
            final Runnable mirrorRunnable = () -> {
                if (SplitMirrorManager.getInstance().supportSplitMirror() && mirrorType == 2) {
                    SplitMirrorManager.getInstance().restartMirror();
                } else {
                    MediaProjectService.getInstance().setTrueMirror(true);
                    mainHandler.postDelayed(() -> {
                        if (appInfo != null) {
                            AppCommonUtils.setOrientation(appInfo.getPackage_name());
                        }
                    }, 200);
                }
            };
            // A started app launches the target directly via PendingIntent; otherwise it goes
            // through BackgroundStartActivity.
            if (appStarted) {
                launchForegroundApp(context, appInfo);
            } else {
                launchAppInBackground(context, appInfo);
            }
            // Posting defers moving the task back and starting the mirror until after the launch
            // calls have returned. moveTaskToBack still leaves the task in place when appInfo is
            // non-null.
            mainHandler.post(() -> {
                if (appStarted && topActivity != null) {
                    moveTaskToBack(appInfo, topActivity);
                }
                mirrorRunnable.run();
            });
        } catch (PendingIntent.CanceledException ignored) {
            L.e("OpenMirrorAppBridgeImpl", ignored);
        }

    }

    private void openAppWithStandard(Context context, @Nullable AppInfo appInfo, boolean showSafeDrive) {
        L.d("OpenMirrorAppBridgeImpl", "openAppWithStandard: ");
        // The dialog is built only inside the runnable handed to
        // TrueMirrorPayManager.canTrueMirror, so the whole standard flow depends on that check.
        Runnable openSafeRunnable = () -> {
            Runnable sureRunnable = () -> toTrueMirror2(context, appInfo);
            Runnable denyRunnable = () -> handleMirrorPermissionRefused(context, appInfo);
            DialogTips dialogTips = new DialogTips();
            dialogTips.setShowLandScape(true);
            // The landscape flag is set only when the target app's stored screen value is 2; a
            // full-screen mirror (null appInfo) gets false.
            dialogTips.setLand(appInfo != null && appInfo.getIs_landscape_srceen() == 2);
            // The safe-drive option is hidden for Ni products and while floating mode is set, even
            // if the caller asked for it.
            boolean safeDriveVisible = showSafeDrive && !PXCService.getInstance(context).getPXCForCar().isNiProduct()
                    && !OpenMirrorAppBridge.getImpl().isFloatMirror();
            dialogTips.setShowToMirror(true);
            dialogTips.setShowPostNotificationBar(false);
            dialogTips.setShowSafeDrive(safeDriveVisible);
            dialogTips.setShowOperateOnPhone(12);
            // Confirming leads to toTrueMirror2 and refusing to handleMirrorPermissionRefused;
            // which one runs depends on the user's choice in the dialog.
            dialogTips.setSureRunnable(sureRunnable);
            dialogTips.setDenyRunnable(denyRunnable);
            dialogTips.setOpenApp(appInfo != null);
            OpenAndSafeDriveAppState.getInstance().openSafe(ActivityStackManager.getInstance().getTopActivity(), dialogTips);
        };
        TrueMirrorPayManager.get().canTrueMirror(openSafeRunnable::run);
    }

    /**
     * Unlike the standard path, this dialog is always landscape and has no deny runnable; a
     * refusal only reaches onProjectionPermissionResult with false.
     */
    private void checkPermissionsThenMirror(@NonNull Context context, @Nullable AppInfo appInfo, boolean showSafeDrive) {
        DialogTips dialogTips = new DialogTips();
        dialogTips.setLand(true);//横屏
        dialogTips.setShowToMirror(true);//标志是去镜像
        dialogTips.setShowReadNotification(false);//不显示通知栏引导
        dialogTips.setShowPostNotificationBar(false);//不显示通知权限弹框
        dialogTips.setShowSafeDrive(showSafeDrive);
        PermissionCheck.checkFennoRaPermissions(dialogTips,
                (granted) -> onProjectionPermissionResult(context, appInfo, granted));
    }

    /**
     * MediaProjection权限请求结果
     * appInfo:
     * null 全屏镜像
     */
    private void onProjectionPermissionResult(Context context, AppInfo appInfo, boolean isRequestOk) {
        DebugLogBool.log("requestProjectionPermission() isRequestOk :", isRequestOk, "OpenMirrorAppBridgeImpl");
        if (isRequestOk) {
            // Mirroring starts only if permission was granted and MediaProjectService is already
            // receiving data; in any other case the request silently ends.
            if (MediaProjectService.isDataReceiving()) {
                toTrueMirror2(context, appInfo);
            }
        }
    }

    private void handleMirrorPermissionRefused(Context context, AppInfo appInfo) {
        PXCService pxcService = PXCService.getInstance(context);
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        // Without the overlay permission the target app is forced to landscape value 1, and this
        // is stored through LandScapeHolder so later opens reuse it.
        if (appInfo != null) {
            if (!SettingsCompat.hasSystemAlertWindowPermission(ActivityStackManager.getInstance().getLastRemainActivity())) {
                //没有悬浮窗权限，直接设置为横屏
                appInfo.setIs_landscape_srceen(1);
                LandScapeHolder.getInstance().updateAppLandScape(appInfo, 1);
            }
        }
        // When true mirror is still unusable, the car is told through page 101 with values 2 and
        // 0.
        if (!MediaProjectService.getInstance().canUseTrueMirror()) {
            //权限被拒绝，同步镜像状态给车机
            ECP_P2C_PAGE_STATUS ecp_p2C_page_status = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            ecp_p2C_page_status.setPageStatus(101, 2, 0);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2C_page_status);

            // The EC side is sent to the background only for a DA product with no layers showing.
            if (LayerManager.get().getLayerCount() <= 0
                    && pxcForCar.isDAProduct()) {
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2Background("openSafe switch true Mirror but permission refuse");
            }
        }
    }

    /**
     * phone Launcher
     */
    @Override
    public void toPhoneLauncher() {
        final boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
        final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        L.d("OpenMirrorAppBridgeImpl", "toPhoneLauncher: appStarted:" + appStarted + ", topActivity:" + topActivity);
        // moveTaskToBack with null moves the task back only when front mirroring is unsupported;
        // otherwise this branch leaves the phone app where it is.
        if (appStarted && topActivity != null) {
            moveTaskToBack(null, topActivity);
        } else {
            // When the app has no started activity, the phone's home screen is opened from the
            // application context, which is why NEW_TASK is needed.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * 屏镜像APP进入前台
     */
    @Override
    public void callbackMirrorAppLaunch(final @NonNull String packageName) {
        OnAppStatusCallback callback = appStatusCallback;
        if (callback != null) {
            callback.onMirrorAppLaunch(packageName);
        }
    }

    /**
     * TwinSpace镜像APP进入前台
     */
    @Override
    public void callbackTwinSpaceAppLaunch(final @NonNull String packageName) {
        OnAppStatusCallback callback = appStatusCallback;
        if (callback != null) {
            callback.onTwinSpaceAppLaunch(packageName);
        }
    }

    /**
     * 回调镜像模式状态的监听
     *
     * @param mirrorType : 0 全屏镜像、 1、小窗镜像、 2、分屏镜像
     */
    @Override
    public void callbackMirrorStatusChange(final int mirrorType) {
        DebugLogInt.log("callbackMirrorStatusChange: mirrorType=", mirrorType, "OpenMirrorAppBridgeImpl");
        OnAppStatusCallback callback = appStatusCallback;
        if (callback != null) {
            callback.onMirrorStatusChange(mirrorType);
        }
    }

    @Override
    public void moveAppToBack(String packageName, Activity activity) {
        // An empty package, or one AppInfoManager does not know, becomes null and may move the
        // task back; a resolved app never does.
        moveTaskToBack(!TextUtils.isEmpty(packageName) ? AppInfoManager.getInstance().getAppInfo(packageName) : null, activity);
    }

    /**
     * 上报镜像app信息，用于统计。
     * 统计键：10082
     */
    @Override
    public void status(String pachageName) {
        try {
            // Reporting is limited to devices that support split mirroring; elsewhere nothing is
            // sent.
            if (!SplitMirrorManager.getInstance().supportSplitMirror()) {
                return;
            }
            PackageManager packageManager = MainApplication.getInstance().getPackageManager();
            // An uninstalled package throws NameNotFoundException, which is logged and leads to no
            // event.
            PackageInfo packageInfo = packageManager.getPackageInfo(pachageName, 0);
            if (packageInfo != null) {
                // Sends event 10082 with the package name, label, version name, and version code
                // converted to a string.
                HashMap<String, String> map = new HashMap<>();
                map.put("packageName", packageInfo.packageName);
                map.put("appName", packageInfo.applicationInfo.loadLabel(packageManager).toString());
                map.put("appVersionName", packageInfo.versionName);
                map.put("appVersionCode", packageInfo.versionCode + "");
                MobclickAgent.onAction("10082", map);
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e("OpenMirrorAppBridgeImpl", e);
        }
    }

}
