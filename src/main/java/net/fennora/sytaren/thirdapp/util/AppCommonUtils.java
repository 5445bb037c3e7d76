/*
 * Static helpers for the third-party app feature: looking up installed apps through
 * PackageManager, checking whether a package can be launched, comparing a version string with
 * target numbers, and opening an app. openApp is the main flow. It checks display support and
 * screen state, and may request projection permission and then call itself again. It then sends
 * the app's launch intent as a PendingIntent and queues follow-up work that updates mirror state,
 * applies orientation through setOrientation, and resets the opened page.
 */
package net.fennora.sytaren.thirdapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.present.LandScapeHolder;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PendingIntentUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class AppCommonUtils {
    private static final String TAG = "AppCommonUtils";
    private static final List<String> INTERRUPT_OPEN_LAND_MAP = Arrays.asList("com.autonavi.minimap", "com.autonavi.amapauto", "com.baidu.BaiduMap", "com.tencent.map", "com.baidu.navi", "com.autonavi.xmgd.navigator");
    public static final Pattern VERSION_PATTERN = Pattern.compile("[-+]?\\d+\\.?\\d*|[-+]?\\d*\\.\\d+");

    @Nullable
    public static AppInfo getAppInfoFromPackageName(@NonNull Context context, String packageName) {
        try {
            // Any exception from the lookup, including an unknown package, lands in the outer
            // catch and makes the method return null.
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                AppInfo mAppInfo = new AppInfo();
                mAppInfo.setPackage_name(applicationInfo.packageName);
                mAppInfo.setName(applicationInfo.loadLabel(pm).toString().trim());
                // The landscape flag is set to 1 for every AppInfo built here.
                mAppInfo.setIs_landscape_srceen(1);

                try {
                    // A failed version lookup leaves the version fields unset, but the AppInfo is
                    // still returned.
                    PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, 0);
                    mAppInfo.setVersionCode(packageInfo.versionCode);
                    mAppInfo.setVersionName(packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                mAppInfo.setUserId(Accounts.getUserId(context));

                return mAppInfo;
            }
        } catch (Exception ignore) {
            L.p(TAG, "package :" + packageName + " not found !");
        }
        return null;
    }

    @Nullable
    public static String getAppName(@NonNull Context context, String packageName) {
        // The method returns this empty string rather than null when the package is not found.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            L.d(TAG, e.getMessage());
        }
        return appName;
    }

    public static String getMoreAppTitle() {
        Context context = MainApplication.getInstance();
        String title = context.getString(R.string.app_list_more);
        // Certain channels and one host package name get the app manager title instead of the
        // more-apps title.
        if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())
                || ChannelUtil.isYF08Channel()) {
            title = context.getString(R.string.app_manager);
        }
        return title;
    }

    public static boolean isAppExist(@Nullable String packageName, @Nullable Context context) {
        // An app counts as present only if it has a launch intent, so an installed package with no
        // launcher activity gives false.
        return !TextUtils.isEmpty(packageName) && context != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Checks the launcher list cached by AppInfoManager instead of querying PackageManager,
     * matching package names case-insensitively. The context is only tested for null; a null
     * context or a null list gives false. The method is synchronized on the class, so concurrent
     * calls run one at a time.
     */
    public static synchronized boolean isAppExistByCache(@Nullable String packageName, @Nullable Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (context != null) {
            List<ResolveInfo> resolveInfogs = AppInfoManager.getInstance().getAllLauncherPackage();
            if (null != resolveInfogs) {
                for (ResolveInfo resolveInfo : resolveInfogs) {
                    if (null != resolveInfo.activityInfo && null != resolveInfo.activityInfo.packageName
                            && resolveInfo.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Compares the number found after the first dot of carVersion with a target. For example,
     * "X.3.10" leaves "3.10", which matches whole and parses to 3.1, so the result is
     * afterTargetVersion <= 3.1. Returns false for empty input, no dot, a trailing dot, no numeric
     * match or an unparsable number.
     */
    public static boolean isNewerVersion(String carVersion, float afterTargetVersion, float afterTargetDetailVersion) {
        if (TextUtils.isEmpty(carVersion)) {
            return false;
        }
        final int index = carVersion.indexOf('.');
        if (index != -1 && index < carVersion.length() - 1) {
            final String newCarVersion = carVersion.substring(index + 1);
            L.d(TAG, "carVersion = " + carVersion + ", newCarVersion = " + newCarVersion);
            Matcher matcher = VERSION_PATTERN.matcher(newCarVersion);
            if (matcher.find()) {
                try {
                    String version = matcher.group();
                    if (!TextUtils.isEmpty(newCarVersion)) {
                        String removeDotStr = newCarVersion.replaceAll("\\.", "");
                        int dotCount = newCarVersion.length() - removeDotStr.length();
                        if (dotCount > 2) {
                            return afterTargetDetailVersion <= Float.parseFloat(version);
                        }
                    }
                    return afterTargetVersion <= Float.parseFloat(version);
                } catch (NumberFormatException e) {
                    L.d(TAG, "isNewerVersion exception = " + e.getMessage());
                }
            }
        }
        return false;
    }

    // 最近一次在后台打开应用的时间
    public static long lastOpenPackageTimeInBackGround = 0;

    /**
     * Chooses one launch path, testing in order: system virtual display, locked screen, projection
     * permission, then the Ni product link, and finally a plain intent launch. The first path that
     * applies returns.
     */
    public static void openApp(@Nullable final BaseActivity context, @NonNull final String packageName) {
        L.ps(TAG, "openApp() --->>>>>>>>>>>>>>>>>> " + (ScreenBrightnessUtils.isScreenOffOrLocked()));
        if (context == null) {
            L.d(TAG, "openApp context null");
            return;
        }
        // When the system virtual display can be used, no intent is sent here: the task goes to
        // the back, the projection type becomes true mirror, and the opened page is reset to -1.
        if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
            ActivityBridge.getImpl().moveTaskToBack("openApp", true);
            MediaProjectService.getInstance().setTrueMirror(true);
            ActivityBridge.getImpl().onProjectionTypeChanged(ProjectionType.TRUE_MIRROR);
            ActivityStackManager.getInstance().setOpenedPage(-1);
            return;
        }
        // A locked or dark screen stops the launch with a toast and resets the opened page.
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(R.string.not_support_operation_unlock_screen);
            ActivityStackManager.getInstance().setOpenedPage(-1);
            return;
        }
        // The package name is recorded before the permission branches, so it is already set when a
        // launch waits on a permission result.
        ActivityStackManager.getInstance().setOpenedPackageName(packageName);
        if (!context.isVirtualMapChannel() && !Config.isLHU() && MediaProjectService.getInstance().isProjectionConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mirror_source", packageName);
            map.put("Mirror_Thirdapp_hengshuping", LandScapeHolder.getInstance().isLandscapeApp(packageName) ? "横屏" : "竖屏");
            // Without true-mirror capability, the app first asks for projection permission, and
            // the launch itself only happens in the retried call.
            if (!MediaProjectService.getInstance().canUseTrueMirror()) {
                PXCBasePair pxcPair = PXCService.getInstance(context).getPXCForCar();
                // While this activity is not showing and the car link is still connecting, the user is
                // asked to bring the app to the front and retry instead.
                if (!context.isShowing() && pxcPair.isConnecting()) {
                    MToast.show(String.format(context.getString(R.string.switch_front_and_retry), context.getString(R.string.app_name)));
                    ActivityStackManager.getInstance().setOpenedPage(-1);
                    return;
                }

                MToast.show(R.string.please_allow_request_of_permission);
                context.lightScreenAndDarkLater();
                // resultCode -1 is Activity.RESULT_OK; when a projection is granted, the whole
                // openApp flow runs again from the top.
                context.requestMediaProjection((projection, resultCode) -> {
                    L.d(TAG, "startMediaProjectionService result :" + projection + " code:" + resultCode);
                    if (-1 == resultCode) {
                        if (projection != null) {
                            openApp(context, packageName);
                        }
                    }
                });
                return;
            }
        }

        PXCForCar mPXCForCar = PXCService.getInstance(context).getPXCForCar();
        // Path for a connecting link of the Ni product type outside LHU: the launch is wrapped in
        // a Runnable so it can wait for a projection permission result.
        if (mPXCForCar.isConnecting() && mPXCForCar.isNiProduct() && !Config.isLHU()) {
            Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (mLaunchIntent == null) {
                CToast.show("打开app失败");
                ActivityStackManager.getInstance().setOpenedPage(-1);
                return;
            }
            // NEW_TASK lets the target app start in its own task from this context.
            mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            final PendingIntent mPendingIntent = PendingIntentUtil.getActivity(context.getApplicationContext(), 0, mLaunchIntent);
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
            // Follow-up after the launch: either restart split mirroring, or switch to true mirror
            // and apply orientation; then reset the opened page.
            final Runnable onWindowBlurRunnable = () -> {
                if (SplitMirrorManager.getInstance().supportSplitMirror()) {
                    SplitMirrorManager.getInstance().restartMirror();
                } else {
                    MediaProjectService.getInstance().setTrueMirror(true);
                    setOrientation(packageName);
                }
                ActivityStackManager.getInstance().setOpenedPage(-1);
            };
            Runnable invokePendingIntent = () -> {
                try {
                    mPendingIntent.send();
                    // A launch made while this activity is not showing is time-stamped in
                    // lastOpenPackageTimeInBackGround.
                    if (!context.isShowing()) {
                        lastOpenPackageTimeInBackGround = System.currentTimeMillis();
                    }
                    // The follow-up is registered only after send() succeeds; a CanceledException
                    // skips it.
                    context.runOnceOnPauseFinished(onWindowBlurRunnable);
                } catch (PendingIntent.CanceledException e) {
                    L.e(TAG, e);
                }
            };
            // A denied result or a null projection resets the opened page and shows a toast asking
            // the user to allow projection and retry.
            if (!MediaProjectService.getInstance().canUseTrueMirror()) {
                context.requestMediaProjection((projection, resultCode) -> {
                    L.d(TAG, "startMediaProjectionService by niProduct result :" + projection + " code:" + resultCode);
                    if (projection != null && Activity.RESULT_OK == resultCode) {
                        invokePendingIntent.run();
                    } else {
                        ActivityStackManager.getInstance().setOpenedPage(-1);
                        CToast.show("请允许投屏权限后重试");
                    }
                });
            } else {
                // With true mirror already available, the launch runs right away on the UI thread.
                context.runOnUiThread(invokePendingIntent);
            }
            return;
        }

        // General path: the launch intent is sent directly, and its follow-up also closes a live
        // speech dialog.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ActivityStackManager.getInstance().setOpenedPackageName(packageName);
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            final PendingIntent pendingIntent = PendingIntentUtil.getActivity(context.getApplicationContext(), 0, intent);
            final Runnable onWindowBlurRunnable = () -> {
                if (SplitMirrorManager.getInstance().supportSplitMirror()) {
                    SplitMirrorManager.getInstance().restartMirror();
                } else {
                    MediaProjectService.getInstance().setTrueMirror(true);
                }
                if (VoicePresenter.getPresenter().isAlive()) {
                    VoiceBridge.getImpl().dismissSpeechDialog();
                }
                setOrientation(packageName);
                ActivityStackManager.getInstance().setOpenedPage(-1);
            };
            try {
                L.d(TAG, "moveTaskToBack = " + "isDataReceiving" + MediaProjectService.isDataReceiving());
                // While the link is connecting, the follow-up is handed to runOnEasyConnect before
                // the intent is sent. That runnable dismisses the operate-on-phone prompt,
                // time-stamps background launches and registers onWindowBlurRunnable.
                if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
                    Runnable onEasyConnectRunnable = () -> {
                        OpenAndSafeDriveAppState.getInstance().dismissOperateOnPhone(context, false);
                        if (!context.isShowing()) {
                            lastOpenPackageTimeInBackGround = System.currentTimeMillis();
                        }
                        context.runOnceOnPauseFinished(onWindowBlurRunnable);
                    };
                    OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(onEasyConnectRunnable);
                }
                // send(0) passes result code 0 to the PendingIntent.
                pendingIntent.send(0);
            } catch (Exception e) {
                L.e(TAG, "message = " + e.getMessage());
                // If the send fails, the follow-up is unregistered so it cannot run later for a
                // launch that never happened.
                context.removeRunOnceOnPauseFinishedRunnable(onWindowBlurRunnable);
            }
        }
    }

    /**
     * Landscape apps get orientation value 100 unless AppInfoManager reports a landscape
     * exception, and all other cases get 200. Each call also logs a GLOBAL_OPEN_APP action tagged
     * with the package name and -enable or -disable.
     */
    public static void setOrientation(String packageName) {
        if (!AppInfoManager.getInstance().hasLandException() && LandScapeHolder.getInstance().isLandscapeApp(packageName)) {
            ChangeOrientationHandle.setOrientation(100, MainApplication.getInstance());
            MobclickAgent.onAction(NewMotion.GLOBAL_OPEN_APP, packageName + "-enable");
        } else {
            ChangeOrientationHandle.setOrientation(200, MainApplication.getInstance());
            MobclickAgent.onAction(NewMotion.GLOBAL_OPEN_APP, packageName + "-disable");
        }
    }
}
