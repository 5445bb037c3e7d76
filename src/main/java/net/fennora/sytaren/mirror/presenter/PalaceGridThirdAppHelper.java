/*
 * Relays third-party app changes and card resets to one OnActionListener and to the display page
 * list. onCreate stores the listener and registers three listener objects with PageSetting,
 * AppInfoManager and InstallAppBroadcastReceiver. onDestroy clears the listener and unregisters
 * those same objects, so each onCreate needs a matching onDestroy. Insert and delete events are
 * forwarded only when type is TYPE_SPLIT_MIRROR_MANAGER or supportDisplayThirdApp passes for this
 * context. That static check combines SDK config, car capabilities, split-mirror support and the
 * recorded connection type.
 */
package net.fennora.sytaren.mirror.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.inter.OnCardResetListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 宫格中，接收第三方应用（下载，登录，卸载）回调
 */
public class PalaceGridThirdAppHelper {

    private static final String TAG = "PalaceGridThirdAppHelper";
    public static final int TYPE_SPLIT_MIRROR_MANAGER = 2; // 分屏投屏模块

    public final Context context;
    /**
     * The single-argument constructor sets this to -1. Only the value TYPE_SPLIT_MIRROR_MANAGER
     * (2) is compared, and it bypasses the display-support check.
     */
    public final int type;

    /**
     * Any card reset resends the page list through DisplayService using the application instance.
     * The reset type is only logged.
     */
    public final OnCardResetListener cardResetListener = new OnCardResetListener() {
        @Override
        public void onResetCard(int type) {
            L.d(TAG, "onResetCard() resetType:" + type);
            DisplayService.sendPageList(MainApplication.getInstance());
        }
    };

    /**
     * Only the list-based insert and delete callbacks forward to the listener; the package-name
     * variants, move, clear and login only log.
     */
    public final AppNotifyAction appNotifyAction = new AppNotifyAction() {
        @Override
        public void onMoveAction(int moveStartPosition, int moveEndPosition) {
            DebugLogIntPair.log("onMoveAction() fromAppPosition:", moveStartPosition, ", endAppPosition:", moveEndPosition, TAG);
        }

        @Override
        public void onClearAction() {
            L.d(TAG, "onClearAction()");
        }

        @Override
        public void onDeleteAction(int appPosition, @NonNull List<AppInfo> appInfoList) {
            L.d(TAG, "onDeleteAction() appPosition:" + appPosition + ", appInfos:" + appInfoList);
            callbackOnDeleteAppInfo2(appInfoList);
        }

        @Override
        public void onDeleteAction(int appPosition, @NonNull String packageName) {
            L.d(TAG, "onDeleteAction() appPosition:" + appPosition + ", packageName:" + packageName);
        }

        @Override
        public void onInsertAction(int appPosition, @NonNull List<AppInfo> appInfoList) {
            L.d(TAG, "onInsertAction() appPosition:" + appPosition + ", appInfos:" + appInfoList);
            callbackOnInsertAppInfo2(appInfoList);
        }

        @Override
        public void onInsertAction(int appPosition, @NonNull String packageName) {
            L.d(TAG, "onInsertAction() appPosition:" + appPosition + ", packageName:" + packageName);
        }

        @Override
        public void onLoginAction(List<AppInfo> appInfoList) {
            L.d(TAG, "onLoginAction() appInfoList:" + appInfoList);
        }
    };

    @NonNull
    public final InstallPackageAction installPackageAction = new InstallPackageAction() {
        @Override
        public void onPackageAdd(AppInfo appInfo) {
            L.d(TAG, "onPackageAdd() appInfo:" + appInfo);
        }

        @Override
        public void onPackageRemove(AppInfo appInfo) {
            L.d(TAG, "onPackageRemove() appInfo:" + appInfo);
            callbackOnDeleteAppInfo2(Collections.singletonList(appInfo));
            // 更新宫格信息
            DisplayService.sendPageList(MainApplication.getInstance());
        }

        @Override
        public int getInstallActionOrder() {
            return 0;
        }
    };

    /**
     * The gate is evaluated on every call, so config or connection changes take effect at once.
     * With type 2, inserts reach the listener even when display is unsupported. A null listener
     * (before onCreate or after onDestroy) drops the call.
     */
    private void callbackOnInsertAppInfo2(@NonNull List<AppInfo> appInfoList) {
        boolean supportDisplayThirdApp = supportDisplayThirdApp(context);
        L.d(TAG, "callbackOnInsertAppInfo() type:" + type + ", supportDisplayThirdApp:" + supportDisplayThirdApp);
        if ((type == TYPE_SPLIT_MIRROR_MANAGER) || supportDisplayThirdApp) {
            if (actionListener != null) {
                actionListener.onInsertAppInfo(appInfoList);
            }
        }
    }

    /**
     * Uses the same gate as inserts, so a delete reaches the listener exactly when an insert
     * would.
     */
    private void callbackOnDeleteAppInfo2(@NonNull List<AppInfo> appInfoList) {
        boolean supportDisplayThirdApp = supportDisplayThirdApp(context);
        L.d(TAG, "callbackOnDeleteAppInfo() type:" + type + ", supportDisplayThirdApp:" + supportDisplayThirdApp);
        if ((type == TYPE_SPLIT_MIRROR_MANAGER) || supportDisplayThirdApp) {
            if (actionListener != null) {
                actionListener.onDeleteAppInfo(appInfoList);
            }
        }
    }

    public interface OnActionListener {
        void onInsertAppInfo(@NonNull List<AppInfo> appInfoList);

        void onDeleteAppInfo(@NonNull List<AppInfo> appInfoList);
    }

    public PalaceGridThirdAppHelper(@NonNull Context context) {
        this(context, -1);
    }

    public PalaceGridThirdAppHelper(@NonNull Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Set by onCreate and cleared by onDestroy, so it may be null.
     */
    public OnActionListener actionListener;

    /**
     * The listener may be null. Registration still happens, so card resets and package removals
     * still resend the page list.
     */
    public void onCreate(@Nullable OnActionListener listener) {
        this.actionListener = listener;
        PageSetting.getInstance().addCardResetListener(cardResetListener);
        AppInfoManager.getInstance().addAppActions(appNotifyAction);
        InstallAppBroadcastReceiver.registInstallPackageListener(installPackageAction);
    }

    public void onDestroy() {
        actionListener = null;
        PageSetting.getInstance().removeCardResetListener(cardResetListener);
        AppInfoManager.getInstance().removeAppActions(appNotifyAction);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(installPackageAction);
    }

    /**
     * An Activity context also requires a recorded NI connection. Any other context, such as the
     * application, passes once the common checks pass.
     */
    public static boolean supportDisplayThirdApp(Context context) {
        boolean isActivity = context instanceof Activity;
        return supportDisplayThirdApp(isActivity);
    }

    /**
     * Checks run in order and the first failure returns false: SDK config supports third apps,
     * supportThirdApp, the car supports screen mirroring, and split mirror is not supported. For
     * example, if all of these pass and the recorded type is STANDARD, isActivity true gives false
     * and isActivity false gives true.
     */
    public static boolean supportDisplayThirdApp(boolean isActivity) {
        if (!KeyConfig.sdkConfig().supportThirdApp()) {
            return false;
        }

        if (!supportThirdApp()) {
            return false;
        }

        if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportScreenMirroring()) {
            return false;
        }

        if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            return false;
        }

        // Computed before the branch, though only the Activity case uses it.
        final boolean pxcNiConnectedRecord = isPxcNiConnectedRecord();
        if (isActivity) {
            return pxcNiConnectedRecord;
        }
        return true;
    }

    /**
     * Either the car reports third-party app support or AppInfoManager reports a supported app.
     */
    public static boolean supportThirdApp() {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportThirdPartyApp()
                || AppInfoManager.getInstance().isSupportApp();
    }

    public static boolean isPxcNiConnectedRecord() {
        // With nothing recorded, the default STANDARD is used and the result is false. NI counts
        // only with a non-empty stored huid.
        int connectType = SpUtil.getInt(MainApplication.getInstance(), "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value());
        if (ConnectType.convertType(connectType) == ConnectType.NI) {
            String hUid = SpUtil.getString(MainApplication.getInstance(), "SP_KEY_HUID", "");
            return !TextUtils.isEmpty(hUid);
        }
        return false;
    }

}
