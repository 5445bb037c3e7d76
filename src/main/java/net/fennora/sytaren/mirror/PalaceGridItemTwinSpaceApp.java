/*
 * Drives one home-grid tile for an app inside the virtual machine space. onCreate takes the
 * InstallAppInfo carried by the PalaceGrid, loads its icon asynchronously and shows its current
 * install state. Later state changes arrive from messages in onReceiveMessage and from the shared
 * VmMirrorAppHelper status callback. Each change is posted to the main thread, where
 * updateInstallState rewrites the title, progress style and clickability. The stored
 * vmInstallState is shared with openApp, which launches the app only when that state is 2 or 4.
 * The callback registered in onCreate is removed in onDestroy.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.ProgressStatus;

public class PalaceGridItemTwinSpaceApp extends PalaceGridThemeItem {

    public static final String KEY_TWIN_SPACE = "-twin";

    /**
     * Message codes handled by onReceiveMessage; each maps to an icon enabled flag, an install
     * state or both, for example EVENT_APP_PAUSE disables the icon and posts state 9.
     */
    public static final int EVENT_APP_DEFAULT = 0;
    public static final int EVENT_APP_LOADING = 1;
    public static final int EVENT_APP_DOWN = 2;
    public static final int EVENT_APP_PAUSE = 3;
    public static final int EVENT_APP_PAUSE_DISCONNECT_INTERNET = 4;
    /**
     * Set in onCreate from the grid's payload object; updateInstallState overwrites its
     * vmInstallState on every call, so it tracks the last state shown on the tile.
     */
    public VMBridge.InstallAppInfo appInfo;

    public PalaceGridItemTwinSpaceApp(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The grid's payload object is expected to be an InstallAppInfo.
        appInfo = (VMBridge.InstallAppInfo) palaceGrid.getObject();
        L.d("PalaceGridItemTwinSpaceApp", "appInfo:" + appInfo);
        L.d("PalaceGridItemTwinSpaceApp", appInfo.toString());
        // With an empty package name no icon load is started.
        if (!TextUtils.isEmpty(appInfo.packageName)) {
            // The listener fires later with the loaded bitmap; the stored iconPath is passed along
            // to the cache lookup.
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), appInfo.packageName, new AppIconLoadListener() {
                @Override
                public void onAppIconLoad(@NonNull Bitmap bitmap) {
                    setAppIcon(PalaceGridItemTwinSpaceApp.this,bitmap);
                }
            },true,appInfo.iconPath);
        }

        // Shows the state known at creation; registration follows so later status reports from the
        // helper reach this tile.
        postInstallState(appInfo.vmInstallState);
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appStatusCallback);

    }

    /**
     * Click handler installed by setIconEnabled(true). When clickEnable refuses the click it only
     * logs. Otherwise it stops split mirroring, hands the package to MirrorVMCard and triggers its
     * top click, but only in states 2 and 4, the same states updateInstallState shows with an
     * enabled icon and the app name. Returns true in every case.
     */
    private boolean openApp() {
        if (clickEnable()) {
            L.d("PalaceGridItemTwinSpaceApp", "openApp: " + appInfo);
            if (appInfo.vmInstallState == 2 || appInfo.vmInstallState == 4) {
                SplitMirrorManager.getInstance().stopMirror();
                MirrorVMCard.setToClickApp(appInfo.packageName);
                MirrorVMCard.topClick();
            }
        } else {
            L.d("PalaceGridItemTwinSpaceApp", "clickEnable fast");
        }
        return true;
    }

    @Override
    public void onReceiveMessage(@NonNull Message message) {
        super.onReceiveMessage(message);
        DebugLogBuilderInt.log(new StringBuilder("onReceiveMessage:"), message.what, "PalaceGridItemTwinSpaceApp");
        // EVENT_APP_DOWN applies the progress in arg1 immediately, while the state 8 title update
        // is queued on the main thread; unknown codes only get the superclass handling.
        switch (message.what) {
            case EVENT_APP_DEFAULT:
                postIconEnabled(true);
                break;
            case EVENT_APP_LOADING:
                postIconEnabled(false);
                break;
            case EVENT_APP_DOWN:
                setProgress(message.arg1);
                postInstallState(8);
                break;
            case EVENT_APP_PAUSE:
                postIconEnabled(false);
                postInstallState(9);
                break;
            case EVENT_APP_PAUSE_DISCONNECT_INTERNET:
                postIconEnabled(true);
                postInstallState(9);
                break;
        }
    }

    /**
     * Static accessors used by the anonymous callback below, where the parameter named appInfo
     * shadows this field.
     */
    public static VMBridge.InstallAppInfo getAppInfo(PalaceGridItemTwinSpaceApp palaceGridItemTwinSpaceApp) {
         return palaceGridItemTwinSpaceApp.appInfo;
    }

    public static void setAppIcon(PalaceGridItemTwinSpaceApp palaceGridItemTwinSpaceApp , Bitmap bitmap) {
        palaceGridItemTwinSpaceApp.setIcon(bitmap);
    }

    public static void setAppSubscript(PalaceGridItemTwinSpaceApp palaceGridItemTwinSpaceApp, int subscriptResId) {
        palaceGridItemTwinSpaceApp.setSubscript(subscriptResId);
    }

    public static void postInstallStateForApp(PalaceGridItemTwinSpaceApp palaceGridItemTwinSpaceApp, int installStatus) {
        palaceGridItemTwinSpaceApp.postInstallState(installStatus);
    }

    /**
     * Runs on the main thread via postInstallState. Stores the state first so openApp sees it,
     * then picks the title: state 1 shows importing or updating depending on
     * appInstallingIsUpdating, and state 6 shows to-import when the VM reports no installed path
     * for the package, to-update otherwise. States not listed only update the stored value.
     */
    private void updateInstallState(int installState) {
        appInfo.vmInstallState = installState;
        if (installState == 8) {
            setTitle(R.string.vm_app_manager_downloading_);
        } else if (installState == 9) {
            setTitle(R.string.vm_app_manager_download_paused_);
            setProgressStatus(ProgressStatus.PAUSE);
        } else if (installState == 1) {
            postIconEnabled(false);
            if (!VmMirrorAppHelper.getInstance().appInstallingIsUpdating(appInfo)) {
                setTitle(getContext().getString(R.string.vm_app_manager_importing_));
            }else{
                setTitle(getContext().getString(R.string.vm_app_manager_updating_));
            }
        } else if (installState == 3) {
            postIconEnabled(false);
            setTitle(R.string.vm_app_manager_exporting_);
        } else if (installState == 6) {
            postIconEnabled(false);
            if (TextUtils.isEmpty(VMBridge.getImpl().getInstalledAppPath(appInfo.packageName))) {
                setTitle(R.string.vm_app_manager_to_import_);
            } else {
                setTitle(R.string.vm_app_manager_to_update_);
            }
        } else if (installState == 7) {
            postIconEnabled(false);
            setTitle(R.string.vm_app_manager_to_export_);
        } else if (installState == 2 || installState == 4) {
            postIconEnabled(true);
            setTitle(appInfo.appName);
        }
    }

    /**
     * Enabling installs openApp as the icon click listener with the default progress style;
     * disabling removes the listener and shows the waiting style, so a disabled tile ignores taps.
     */
    public final void setIconEnabled(boolean enabled) {
        if (enabled) {
            setIconClickListener(this::openApp);
            setProgressStatus(ProgressStatus.DEFAULT);
        } else {
            setIconClickListener(null);
            setProgressStatus(ProgressStatus.WAIT);
        }
    }

    /**
     * Both post methods defer to the main thread, so callers on any thread may use them.
     */
    public final void postInstallState(int status) {
        CBThreadPoolExecutor.runOnMainThread(() -> updateInstallState(status));
    }

    public final void postIconEnabled(boolean enabled) {
        L.d("PalaceGridItemTwinSpaceApp", appInfo.packageName + " setIconEnable " + enabled);
        CBThreadPoolExecutor.runOnMainThread(() -> setIconEnabled(enabled));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the helper from calling back into a destroyed tile.
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(appStatusCallback);
    }

    /**
     * Both methods ignore reports for other packages by comparing with this tile's own appInfo,
     * then post the reported state.
     */
    public VmAppListStatusCallback appStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> result, VMBridge.InstallAppInfo appInfo, int successOrFail) {
            super.onInstallAppStatusChanged(result, appInfo, successOrFail);
            if (appInfo.packageName.equals(getAppInfo(PalaceGridItemTwinSpaceApp.this).packageName)) {
                InstallAppInfoLog.log("onInstallAppStatusChanged appInfo=", appInfo, "PalaceGridItemTwinSpaceApp");
                postInstallStateForApp(PalaceGridItemTwinSpaceApp.this, appInfo.vmInstallState);
            }
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> result, VMBridge.InstallAppInfo appInfo, int successOrFail) {
            super.onUnInstallAppStatusChanged(result, appInfo, successOrFail);
            if (appInfo.packageName.equals(getAppInfo(PalaceGridItemTwinSpaceApp.this).packageName)) {
                InstallAppInfoLog.log("onUnInstallAppStatusChanged appInfo=", appInfo, "PalaceGridItemTwinSpaceApp");
                postInstallStateForApp(PalaceGridItemTwinSpaceApp.this, appInfo.vmInstallState);
            }
        }
    };
}
