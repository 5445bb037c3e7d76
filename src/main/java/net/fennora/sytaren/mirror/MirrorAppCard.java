/*
 * Home card that shows one app's name and round icon and opens that app when tapped. Under the SDK
 * config, the card launches the app's intent itself once the phone is unlocked, the app is in the
 * foreground, and overlay and screen-capture permission are held, asking for each missing one in
 * turn. Otherwise openApp routes to a phone or car flow that hands a DialogTips to
 * OpenAndSafeDriveAppState. The two request flags and the single permissionDialog are shared
 * across these steps, so taps during a pending request only show or refresh the notice.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.OnRequestMediaProjectionCallback;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.ProjectionPermissionRequestUtil;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.LandScapeHolder;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PendingIntentUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;

public class MirrorAppCard extends IMirrorCard {
    public View appBlock;
    public TextView appNameView;
    public ImageView appIconView;
    /**
     * Set only by setAppInfo and null until then; the click path and getRecordedString both allow
     * for null, and the recorded string becomes "blank".
     */
    protected AppInfo appInfo;
    private static String TAG = "MirrorAppCard";
    /**
     * True from requestAlertWindowPermission2 until onAlertPermissionResult; while it is set,
     * openAppWithSdk shows or updates the notice instead of starting a second request.
     */
    public boolean isRequestingAlertPermission;
    /**
     * Set before each screen-capture request and cleared first thing in its callback; while it is
     * set, taps only refresh the notice dialog.
     */
    public boolean isRequestingProjection;
    /**
     * At most one notice dialog exists at a time; it is created by showPermissionDialog and set
     * back to null on dismiss or when a request ends.
     */
    public MirrorStandardDialog permissionDialog;
    public MirrorAppCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.APP;
    }

    @Override
    public String getRecordedString() {
        return appInfo != null ? appInfo.getPackage_name() : "blank";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout is picked once at creation from the orientation, so both layouts must supply
        // the three ids looked up below.
        if (OrientationManager.get().isLand(getContext())) {
            View.inflate(getContext(), R.layout.mirror_app_card_land, this);
        } else {
            View.inflate(getContext(), R.layout.mirror_app_card_port, this);
        }
        appBlock = findViewById(R.id.v_third_app_block);
        appNameView = findViewById(R.id.tv_app);
        appIconView = findViewById(R.id.iv_app);
        OutlineProvider.clipOval(appIconView);
        // appInfo is read at tap time, so a later setAppInfo changes what opens. Each open path
        // logs and returns on null, and only a non-null app is logged and reported.
        appBlock.setOnClickListener(v -> {
            if (Config.isSdk()) {
                openAppWithSdk(getContext(), appInfo);
            } else {
                openApp(getContext(), appInfo);
            }
            if (appInfo != null) {
                L.d(TAG, String.format("third app:%s click", appInfo.getPackage_name()));
                MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, OnSingleClickListener.getViewPath(v) + appInfo.getPackage_name());
            }
        });
        // Applies the current theme at once, so colours are right before any theme-change event
        // arrives.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        appNameView.setTextColor(theme.color(R.color.c_t1));
        appBlock.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
    }

    /**
     * If this is called before onCreate, the views are still null and only the field is stored;
     * onCreate does not fill text or icon from it, so they stay empty until this is called again.
     */
    public void setAppInfo(@NonNull AppInfo appInfo) {
        this.appInfo = appInfo;
        if (appNameView != null) {
            appNameView.setText(appInfo.getName());
        }
        if (appIconView != null) {
            // The icon comes from the shared cache by package name and is applied inside the
            // listener callback rather than returned.
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), appInfo.getPackage_name(), new AppIconLoadListener() {
                @Override
                public void onAppIconLoad(@NonNull Bitmap bitmap) {
                    appIconView.setImageBitmap(bitmap);
                }
            }, false, null);
        }
    }

    /**
     * Car-side open: after the null check and the lock check, the dialog is built inside the
     * true-mirror check callback, and a null package name does nothing.
     */
    public static void openAppByCar2(AppInfo appInfo) {
        if (appInfo == null) {
            L.e(TAG, "openAppByCar() appInfo null");
            return;
        }
        // A locked or dark screen blocks the open, with a toast, only when the car side lacks
        // input support.
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // 屏幕解锁前不支持该操作
            if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportCarInput()) {
                MToast.show(R.string.not_support_operation_unlock_screen);
                return;
            }
        }
        Runnable openRunnable = () -> {
            String packageName = appInfo.getPackage_name();
            if (packageName != null) {
                // 点击执行的动作
                final Runnable okRunnable = () -> {
                    // The top activity is read when the user confirms, not when the dialog is
                    // built, and the open is skipped if that activity is not a BaseActivity.
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity) {
                        AppCommonUtils.openApp((BaseActivity) topActivity, packageName);
                    }
                };
                // 点击执行的动作
                final Runnable cancelRunnable = () -> {
                };

                // On deny, and only without overlay permission, the app's landscape value is set
                // to 1 both on this object and in LandScapeHolder.
                final Runnable landScapeDenyRunnable = () -> {
                    boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(ActivityStackManager.getInstance().getLastRemainActivity());
                    if (!hasSystemAlertWindowPermission) {
                        appInfo.setIs_landscape_srceen(1);
                        LandScapeHolder.getInstance().updateAppLandScape(appInfo, 1);
                    }
                };

                // The car dialog turns on the landscape, safe-drive and to-mirror options; the
                // phone flow below sets none of them.
                final DialogTips tips = new DialogTips();
                tips.setShowLandScape(true);
                // The landscape flag is true only when the stored value is exactly 2.
                tips.setLand(appInfo.getIs_landscape_srceen() == 2);
                tips.setShowSafeDrive(true);
                tips.setShowToMirror(true);
                tips.setShowOperateOnPhone(12);
                tips.setSureRunnable(okRunnable);
                tips.setCancelRunnable(cancelRunnable);
                tips.setDenyRunnable(landScapeDenyRunnable);
                tips.setLand(2 == appInfo.getIs_landscape_srceen());
                tips.setOpenApp(true);
                OpenAndSafeDriveAppState.getInstance().openSafe(ActivityStackManager.getInstance().getTopActivity(), tips);
            }
        };
        // 检查是否可使用真镜像
        TrueMirrorPayManager.get().canTrueMirror(openRunnable::run);
    }

    /**
     * Phone-side open: it needs a BaseActivity on top at call time, otherwise it logs and returns.
     * It has no lock or true-mirror check, and it marks the dialog with open source 1.
     */
    public static void openAppByPhone2(AppInfo appInfo) {
        if (appInfo == null) {
            L.e(TAG, "openAppByPhone() appInfo null");
            return;
        }
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (!(topActivity instanceof BaseActivity)) {
            L.e(TAG, String.format("openAppByPhone() topActivity:%s not BaseActivity", topActivity));
            return;
        }
        BaseActivity baseActivity = (BaseActivity) topActivity;
        // 点击执行的动作
        final Runnable okRunnable = () -> {
            // The activity captured at call time is used on confirm, even if another one is on top
            // by then.
            AppCommonUtils.openApp(baseActivity, appInfo.getPackage_name());
        };
        // 点击执行的动作
        final Runnable cancelRunnable = () -> {
        };

        final Runnable landScapeDenyRunnable = () -> {
            boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(ActivityStackManager.getInstance().getLastRemainActivity());
            if (!hasSystemAlertWindowPermission) {
                appInfo.setIs_landscape_srceen(1);
                LandScapeHolder.getInstance().updateAppLandScape(appInfo, 1);
            }

        };

        final DialogTips tips = new DialogTips();
        tips.setSureRunnable(okRunnable);
        tips.setCancelRunnable(cancelRunnable);
        tips.setDenyRunnable(landScapeDenyRunnable);
        tips.setLand(2 == appInfo.getIs_landscape_srceen());
        tips.setOpenSource(1);
        tips.setOpenApp(true);
        OpenAndSafeDriveAppState.getInstance().openSafe(baseActivity, tips);

    }

    /**
     * Routes by context type: an Activity context goes to the phone flow, and every other context
     * goes to the car flow.
     */
    public static void openApp(Context context, AppInfo appInfo) {
        if (context instanceof Activity) {
            openAppByPhone2(appInfo);
        } else {
            openAppByCar2(appInfo);
        }
    }

    /**
     * Checks run in a fixed order, and each failure returns after a log or toast: non-empty
     * package, launch intent, unlocked screen, a remaining activity. Then pending requests,
     * foreground state and permissions decide between opening now, asking for screen capture, or
     * asking for overlay permission first.
     */
    public void openAppWithSdk(Context context, @Nullable AppInfo appInfo) {
        if (appInfo == null) {
            L.e(TAG, "openAppWithSdk() appInfo null");
            return;
        }
        final String packageName = appInfo.getPackage_name();
        if (packageName == null || packageName.length() <= 0) {
            L.e(TAG, "openAppWithSdk() packageName null " + appInfo);
            return;
        }
        // With no launch intent the package cannot be started, so only a toast is shown and no
        // permission is requested.
        Intent intent = MainApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            MToast.show("未安装此应用");
            return;
        }
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // 屏幕解锁前不支持该操作
            MToast.show(R.string.not_support_operation_unlock_screen);
            return;
        }
        // This activity is reused for the permission requests and for moveTaskToBack when their
        // callbacks return.
        final Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
        if (activity == null) {
            MToast.show(String.format(MainApplication.getInstance().getString(R.string.please_keep_app_open), AppInfoUtil.getSelfAppName(MainApplication.getInstance())));
            return;
        }
        // These three states are read once per tap and the branches below use the snapshots;
        // onAlertPermissionResult and openAppAfterPermission read canUseTrueMirror again.
        boolean isForeground = ActivityStackManager.getInstance().isAppStarted();
        boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance());
        boolean canUseTrueMirror = MediaProjectService.getInstance().canUseTrueMirror();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("openAppWithSdk() isForeground:", isForeground, ", hasSystemAlertWindowPermission:",
                hasSystemAlertWindowPermission, ", canTureMirror:"), canUseTrueMirror, TAG);
        // If the pending overlay request has since been granted, the user is only asked to bring
        // the app to the front. If it has not, the notice is shown once or its text refreshed, and
        // no second request starts.
        if (isRequestingAlertPermission) {
            L.e(TAG, "openAppWithSdk() return because isRequestAlertWindowPermission");
            if (hasSystemAlertWindowPermission) {
                if (!isForeground) {
                    MToast.show(context.getString(R.string.launch_foreground_and_open_app, AppInfoUtil.getSelfAppName(context)));
                }
                return;
            }
            String title = context.getString(R.string.notice_permission);
            String message = context.getString(R.string.please_authorization_alert_permission_on_phone, AppInfoUtil.getSelfAppName(context));
            if (permissionDialog == null) {
                showPermissionDialog(Gravity.START, title, message);
            } else {
                // An existing dialog is updated only while it is visible; a hidden one is left
                // unchanged.
                if (permissionDialog.isShowing()) {
                    permissionDialog.setTitle(title);
                    permissionDialog.setContent(message, Gravity.START, false);
                }
            }
            return;
        }
        // A pending screen-capture request blocks new taps the same way, with a different title
        // and centred text.
        if (isRequestingProjection) {
            L.e(TAG, "openAppWithSdk return because isRequestProjectionPermission");
            String message = context.getString(R.string.please_authorization_media_projection_on_phone);
            String title = getContext().getString(R.string.easy_conn_notice);
            if (permissionDialog == null) {
                showPermissionDialog(Gravity.CENTER, title, message);
            } else {
                if (permissionDialog.isShowing()) {
                    permissionDialog.setTitle(title);
                    permissionDialog.setContent(message, Gravity.CENTER, false);
                }
            }
            return;
        }
        // Foreground is checked after the pending-request branches, so their notices still appear
        // while the app is in the background.
        if (!isForeground) {
            MToast.show(context.getString(R.string.launch_foreground_and_open_app, AppInfoUtil.getSelfAppName(context)));
            return;
        }

        // 允许悬浮窗 && 可使用真镜像
        if (hasSystemAlertWindowPermission && canUseTrueMirror) {
            openAppAfterPermission(activity, intent);
            return;
        }

        // 允许悬浮窗 && 可请求真镜像
        if (hasSystemAlertWindowPermission) {
            isRequestingProjection = true;
            TrueMirrorService.requestMediaProjectionBySelf(activity, new OnRequestMediaProjectionCallback() {
                @Override
                public void onResult(@Nullable MediaProjection mediaProjection, int resultCode) {
                    isRequestingProjection = false;
                    L.d(TAG, "requestProjectionPermission() onResult resultCode:" + resultCode + ", mediaProjection:" + mediaProjection);
                    if (mediaProjection != null) {
                        openAppAfterPermission(activity, intent);
                    } else {
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            permissionDialog = null;
                        }
                    }
                }
            });
            return;
        }
        // 仅可请求悬浮窗
        requestAlertWindowPermission2(activity, intent);
    }

    /**
     * The overlay notice is shown before the request starts, then the pending flag is set and the
     * result goes to onAlertPermissionResult. Toast skipping in VmBackgroundPresenter is switched
     * on first and is not reset here.
     */
    public final void requestAlertWindowPermission2(Activity activity, Intent intent) {

        VmBackgroundPresenter.get().setSkipToast(true);

        String title = activity.getString(R.string.notice_permission);
        String message = activity.getString(R.string.please_authorization_alert_permission_on_phone, AppInfoUtil.getSelfAppName(activity));

        if (permissionDialog == null) {
            showPermissionDialog(Gravity.START, title, message);
        } else {
            if (permissionDialog.isShowing()) {
                permissionDialog.setTitle(title);
                permissionDialog.setContent(message, Gravity.START, false);
            }
        }

        isRequestingAlertPermission = true;
        // The activity and intent captured here are reused when the result arrives.
        ProjectionPermissionRequestUtil.requestAlertWindowPermission(activity, isSuccess -> {
            onAlertPermissionResult(activity, intent, isSuccess);
        });
    }

    public final void onAlertPermissionResult(Activity activity, Intent intent, boolean isSuccess) {
        // The flag is cleared first, so a tap during the following capture request is governed by
        // isRequestingProjection.
        isRequestingAlertPermission = false;
        // 是否可访问真镜像
        boolean canUseTrueMirror = MediaProjectService.getInstance().canUseTrueMirror();
        DebugLogBoolPair.log("requestAlertWindowPermission() onResult success:", isSuccess, ", canTureMirror:", canUseTrueMirror, TAG);
        // If permission was granted, open at once when true mirror is usable, otherwise chain into
        // the screen-capture request; if it was denied, only drop the dialog.
        if (isSuccess) {
            if (canUseTrueMirror) {
                openAppAfterPermission(activity, intent);
                return;
            }
            isRequestingProjection = true;
            TrueMirrorService.requestMediaProjectionBySelf(activity, new OnRequestMediaProjectionCallback() {
                @Override
                public void onResult(@Nullable MediaProjection mediaProjection, int resultCode) {
                    isRequestingProjection = false;
                    L.d(TAG, "requestProjectionPermission() onResult resultCode:" + resultCode + ", mediaProjection:" + mediaProjection);
                    if (mediaProjection != null) {
                        openAppAfterPermission(activity, intent);
                    } else {
                        if (permissionDialog != null) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                            permissionDialog = null;
                        }
                    }
                }
            });
        } else {
            if (permissionDialog != null) {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                permissionDialog = null;
            }
        }
    }

    public final void openAppAfterPermission(Activity activity, Intent intent) {
        // The notice is dismissed before launching, so it does not stay over the opened app.
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        // setFlags replaces any flags the launch intent already carried with exactly these two.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntentUtil.getActivity(MainApplication.getInstance(), 0, intent);
        try {
            L.w(TAG, "openAppWidthPermissionGrand() isAppStarted:" + ActivityStackManager.getInstance().isAppStarted());
            // Only when true mirror is usable after sending does this task move to the back and
            // true mirror get switched on. A cancelled PendingIntent is logged and skips both
            // steps and setOrientation.
            pendingIntent.send();
            if (MediaProjectService.getInstance().canUseTrueMirror()) {
                activity.moveTaskToBack(true);
                MediaProjectService.getInstance().setTrueMirror(true);
            }
            AppCommonUtils.setOrientation(intent.getPackage());
        } catch (PendingIntent.CanceledException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Does nothing if a dialog already exists, since callers update an existing one themselves.
     * createCarDialog may return null, and then nothing is shown.
     */
    public final void showPermissionDialog(int gravity, String title, String message) {
        if (permissionDialog == null) {
            permissionDialog = DialogFactory.createCarDialog(getContext(), MirrorStandardDialog.class);
            if (permissionDialog != null) {
                permissionDialog.setTitle(title);
                permissionDialog.setContent(message, gravity, false);
                permissionDialog.setCenterEnterText(R.string.i_know);
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.show();
                // The dismiss listener sets the field to null, so the next call can create a new
                // dialog; the other dismiss paths also set it to null themselves.
                permissionDialog.setOnDismissListener(dialog -> permissionDialog = null);
            }
        }
    }

}
