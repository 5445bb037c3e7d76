/*
 * Connects the twin space virtual machine layer to client callbacks and to the car link. Five
 * listener objects take events from VMBridge, VmFlowManager and VmMirrorAppHelper, wrap raw VM
 * types as TwinSpaceApp and related objects, and post most client notifications to the main thread
 * through CBThreadPoolExecutor. Client callbacks sit in public fields that the listeners read at
 * delivery time; the setters store them and register the listeners, and release clears fields and
 * unregisters. Command methods delegate install, download and power control to the VM helpers, and
 * a storage check runs first on most download and install paths. Remind size and total usage are
 * shared state, and cache scanning and clearing run on the thread pool before replying on the main
 * thread.
 */
package net.fennora.sytaren.ec.twinspace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.music.MusicControlManager;
import net.fennora.sytaren.ec.music.IMusicControlManager;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_INSTALL_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TwinSpaceCacheUtils;

/**
 * Holds one client callback per event family in public fields. The listener objects below read
 * those fields when an event is delivered, not when it is registered, so replacing or clearing a
 * callback affects the next event without registering again.
 */
public class TwinSpaceManager implements ITwinSpaceManager {
    private static final String TAG = "TwinSpaceManager";

    /**
     * Threshold in bytes for the cache warning. Zero or a negative value turns off both the
     * overflow check and the display string. It starts at 0 and is filled by
     * loadTwinSpaceRemindSize or setTwinSpaceRemindSize.
     */
    public long mRemindSize;
    /**
     * Set from outside through setTotalStorageUsed and reset to 0 by clearCacheInfo, so
     * isTotalStorageOverflow reports false after a clear until a new total arrives.
     */
    public long mTotalStorageUsed;
    /**
     * Every client callback starts null and every notify path checks for null, so an event that
     * arrives before a callback is set is dropped, not queued.
     */
    public TwinSpaceRomDownloadCallback mRomDownloadCallback = null;
    public TwinSpaceRunStatusCallback mRunStatusCallback = null;
    public TwinSpaceAppStatusCallback mAppStatusCallback = null;
    public TwinSpaceAppRunningCallback mAppRunningCallback = null;
    public TwinSpaceCarEventCallback mCarEventCallback = null;
    public TwinSpaceCacheWarningCallback mCacheWarningCallback = null;

    @Override
    public void setTwinSpaceCacheWarningCallback(@Nullable TwinSpaceCacheWarningCallback callback) {
        // Only stores the callback and registers no listener; the reach-remind and storage
        // warnings read this field when they are dispatched.
        mCacheWarningCallback = callback;
    }

    /**
     * A final field, so register in setAppStatusCallback and unregister in release receive the
     * very same instance. A method reference evaluated a second time is not guaranteed to be the
     * same object.
     */
    public final VMBridge.VmSwitchStatusCallback mVmSwitchStatusCallback = this::handleVmSwitchStatus;

    /**
     * Reads support from the bridge again instead of taking a value from the event, then forwards
     * it through onSupportVm on the calling thread, with no hop to the main thread.
     */
    public final void handleVmSwitchStatus() {
        boolean supportVm = supportVm();
        L.d(TAG, "VmSwitchStatusCallback: supportVm=" + supportVm + " ,mAppStatusCallback=" + mAppStatusCallback);
        onSupportVm(supportVm);
    }

    // Rom下载回调
    public final VMBridge.VmRomDownloadListener mVmRomDownloadListener = new VMBridge.VmRomDownloadListener() {
        // Only totalBytes is passed on; skipBytes and supportPause are logged nowhere and dropped,
        // so a resumed download still reports its full byte count to the client as the start.
        @Override
        public void connected(VMBridge.VmRomInfoBean romInfo, boolean supportPause, int skipBytes, int totalBytes) {
            ErrorLogInt.logError("connected() totalBytes:", totalBytes, TAG);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyRomDownloadStart(totalBytes));
        }

        // Each tick is reported twice: to the car at once as a fraction, and to the client on the
        // main thread as raw byte counts.
        @Override
        public void onProgress(VMBridge.VmRomInfoBean romInfo, int completed, int totalBytes) {
            DebugLogInt.log("onProgress: ", completed, TAG);
            // The cast applies before the division, so the ratio is a float: 50 completed of 200
            // total gives 0.25. A zero total gives NaN or Infinity from float division, not an
            // exception.
            VmMirrorAppHelper.getInstance().sendRomStatus2Car(10,
                    "", (float) completed / totalBytes);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyRomDownloadProgress(completed, totalBytes));
        }

        // The car is told first. The client notification is posted, so it runs after this method
        // has returned.
        @Override
        public void completed(VMBridge.VmRomInfoBean romInfo) {
            super.completed(romInfo);
            L.d(TAG, "completed: ");
            VmMirrorAppHelper.getInstance().sendRomStatus2Car(14);
            CBThreadPoolExecutor.runOnMainThread(this::notifyRomDownloadComplete);
        }

        @Override
        public void error(VMBridge.VmRomInfoBean romInfo, int error) {
            L.d(TAG, "error: " + error);
            // Error and pause send the same numeric status to the car and differ only by the text
            // argument.
            VmMirrorAppHelper.getInstance().sendRomStatus2Car(1,
                    "error");
            CBThreadPoolExecutor.runOnMainThread(() -> notifyRomDownloadError(error));
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean romInfo, int downSize, int totalBytes) {
            L.d(TAG, "paused: " + downSize);
            VmMirrorAppHelper.getInstance().sendRomStatus2Car(1,
                    "pause");
            CBThreadPoolExecutor.runOnMainThread(this::notifyRomDownloadPause);
        }

        // These helpers run on the main thread and read mRomDownloadCallback at that moment, so a
        // callback cleared by release between the post and the run is skipped.
        public final void notifyRomDownloadStart(int totalBytes) {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomDownloadStart(totalBytes);
            }
        }

        public final void notifyRomDownloadProgress(int completed, int totalBytes) {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomDownloadProgress(completed, totalBytes);
            }
        }

        public final void notifyRomDownloadComplete() {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomDownloadComplete();
            }
        }

        public final void notifyRomDownloadPause() {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomDownloadPause();
            }
        }

        public final void notifyRomDownloadError(int error) {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomDownloadError(error);
            }
        }
    };

    /**
     * The same instance is added by three setters. It routes VM start events by step: Install goes
     * to the ROM download callback and Launch goes to the run-status callback.
     */
    public final VMBridge.VmMessageCallback mVmMessageCallback = new VMBridge.VmMessageCallback() {
        @Override
        public String TAG() {
            return "TwinSpaceManager-VmMessageCallback";
        }

        @Override
        public void onStartVmProgress(VMBridge.StartVmStep state, int progress) {
            // Steps other than Install and Launch reach only the super call and the log line.
            super.onStartVmProgress(state, progress);
            L.d(TAG(), "onStartVmProgress: state=" + state + " ,progress=" + progress);
            if (state == VMBridge.StartVmStep.Install) {
                CBThreadPoolExecutor.runOnMainThread(() -> notifyRomInstallProgress(progress));
            } else if (state == VMBridge.StartVmStep.Launch) {
                CBThreadPoolExecutor.runOnMainThread(() -> notifyPowerOnStart(progress));
            }
        }

        @Override
        public void onStartVmError(VMBridge.StartVmStep state, int error, String msg) {
            // Errors are split the same way as progress. The Launch branch drops error and msg,
            // because onPowerOnError takes no arguments.
            super.onStartVmError(state, error, msg);
            L.w(TAG, "onStartVmError: step=" + state + " ,error=" + error + " ,msg=" + msg);
            if (state == VMBridge.StartVmStep.Install) {
                CBThreadPoolExecutor.runOnMainThread(() -> notifyRomInstallError(error, msg));
            } else if (state == VMBridge.StartVmStep.Launch) {
                CBThreadPoolExecutor.runOnMainThread(this::notifyPowerOnError);
            }
        }

        @Override
        public void onAppResume(String pkg) {
            // Runs on the calling thread, not posted. Only package names starting with
            // com.android.launcher3 count as the launcher coming to the front. pkg must be
            // non-null, or startsWith throws.
            super.onAppResume(pkg);
            if (pkg.startsWith("com.android.launcher3")) {
                if (mAppRunningCallback != null) {
                    mAppRunningCallback.onLauncher2Foreground();
                }
            }
        }

        // Car status for install progress is sent only inside the null check, so with no ROM
        // callback the car hears nothing either. Progress is a 0 to 100 percentage scaled to a
        // fraction, so 40 becomes 0.4. Exactly 100 also sends a completion status and fires
        // onRomInstallComplete after the final progress call.
        public final void notifyRomInstallProgress(int progress) {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomInstallProgress(progress);
                VmMirrorAppHelper.getInstance().sendRomStatus2Car(2,
                        "", progress / 100F);
                if (progress == 100) {
                    VmMirrorAppHelper.getInstance().sendRomStatus2Car(3);
                    mRomDownloadCallback.onRomInstallComplete();
                }
            }
        }

        public final void notifyRomInstallError(int error, String msg) {
            if (mRomDownloadCallback != null) {
                mRomDownloadCallback.onRomInstallError(error, msg);
            }
        }

        // Only the first launch tick, progress 0, counts as power-on start. Later launch values
        // produce nothing, and without a run-status callback the car status is not sent either.
        public final void notifyPowerOnStart(int progress) {
            if (mRunStatusCallback != null && progress == 0) {
                VmMirrorAppHelper.getInstance().sendRomStatus2Car(8192);
                mRunStatusCallback.onPowerOnStart();
            }
        }

        public final void notifyPowerOnError() {
            if (mRunStatusCallback != null) {
                mRunStatusCallback.onPowerOnError();
            }
        }
    };

    /**
     * Registered by setAppStatusCallback. It turns each VM app list into TwinSpaceApp objects on
     * the main thread before the client receives it.
     */
    public final VmAppListStatusCallback mVmAppListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppInfos, VMBridge.InstallAppInfo appInfo, int installStatus) {
            L.d(TAG, "onInstallAppStatusChanged: installStatus=" + installStatus + " ,appInfo=" + appInfo);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyInstallAppStatus(vmAppInfos, appInfo, installStatus));
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppInfos, VMBridge.InstallAppInfo appInfo, int installStatus) {
            DebugLogIntPair.log("onUnInstallAppStatusChanged: installStatus=", installStatus, " ,appInfo=", installStatus, TAG);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyUninstallAppStatus(vmAppInfos, appInfo, installStatus));
        }

        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> vmAppInfos) {
            L.d(TAG, "onReceiveChannel:");
            CBThreadPoolExecutor.runOnMainThread(() -> notifyAppListChanged(vmAppInfos));
        }

        @Override
        public void onVmPowerOn(List<VMBridge.InstallAppInfo> vmAppInfos) {
            L.d(TAG, "onVmPowerOn:");
            // The client call is posted, but the schedule starts here on the calling thread, so it
            // is already running when onPowerOnComplete arrives.
            CBThreadPoolExecutor.runOnMainThread(() -> notifyPowerOnComplete(vmAppInfos));
            TwinSpaceSchedule.getInstance().start();
        }

        @Override
        public void onVmPowerOff(List<VMBridge.InstallAppInfo> vmAppInfos) {
            L.d(TAG, "onVmPowerOff:");
            // Matches power-on: the schedule stops here and the client hears of it later on the
            // main thread.
            CBThreadPoolExecutor.runOnMainThread(this::notifyPowerOff);
            TwinSpaceSchedule.getInstance().stop();
        }

        public final void notifyInstallAppStatus(List<VMBridge.InstallAppInfo> vmAppInfos, VMBridge.InstallAppInfo appInfo, int installStatus) {
            if (mAppStatusCallback != null) {
                // The whole list is rebuilt on every event, and the raw status integer goes
                // through TwinSpaceInstallStatus.convert before it reaches the client.
                mAppStatusCallback.onInstallAppStatusChanged(convertAppList(vmAppInfos),
                        new TwinSpaceApp(appInfo), TwinSpaceInstallStatus.convert(installStatus));
            }
        }

        public final void notifyUninstallAppStatus(List<VMBridge.InstallAppInfo> vmAppInfos, VMBridge.InstallAppInfo appInfo, int installStatus) {
            if (mAppStatusCallback != null) {
                mAppStatusCallback.onUninstallAppStatusChanged(convertAppList(vmAppInfos),
                        new TwinSpaceApp(appInfo), TwinSpaceInstallStatus.convert(installStatus));
            }
        }

        public final void notifyAppListChanged(List<VMBridge.InstallAppInfo> vmAppInfos) {
            if (mAppStatusCallback != null) {
                mAppStatusCallback.onAppListChanged(convertAppList(vmAppInfos));
            }
        }

        public final void notifyPowerOnComplete(List<VMBridge.InstallAppInfo> vmAppInfos) {
            L.d(TAG, "mRunStatusCallback:" + mRunStatusCallback);
            if (mRunStatusCallback != null) {
                mRunStatusCallback.onPowerOnComplete(convertAppList(vmAppInfos));
            }
        }

        public final void notifyPowerOff() {
            if (mRunStatusCallback != null) {
                mRunStatusCallback.onPowerOff();
            }
        }

        @NonNull
        private ArrayList<TwinSpaceApp> convertAppList(List<VMBridge.InstallAppInfo> vmAppInfos) {
            ArrayList<TwinSpaceApp> appList = new ArrayList<>();
            for (VMBridge.InstallAppInfo appInfo : vmAppInfos) {
                appList.add(new TwinSpaceApp(appInfo));
            }
            return appList;
        }
    };

    /**
     * Registered by setAppStatusCallback. It reports per-app download events to the client; begin
     * and error also send a one-entry install result to the car.
     */
    public VMBridge.VmAppDownloadListener mVmAppDownloadListener = new VMBridge.VmAppDownloadListener() {
        @Override
        public void onAppDownloadBegin(@NonNull VMBridge.InstallAppInfo installAppInfo) {
            String pkg = installAppInfo.packageName;
            TwinSpaceApp twinSpaceApp = new TwinSpaceApp(installAppInfo);
            DebugLogStrings.log("onAppDownloadBegin: ", pkg, TAG);
            onAppDownloadProgress(installAppInfo, 0);
            ECP_P2C_PAGE_INSTALL_RESULT pageInstallResult = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());
            ArrayList<ECP_P2C_PAGE_INSTALL_RESULT.InstallResult> result = new ArrayList<>();
            result.add(new ECP_P2C_PAGE_INSTALL_RESULT.
                    InstallResult(VMBridge.InstallAppInfo.getEcpAppPage(pkg),
                    twinSpaceApp.getType(), 10, ""));
            pageInstallResult.setInstallResultList(result);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageInstallResult);
        }

        @Override
        public void onAppDownloadSuccess(@NonNull VMBridge.InstallAppInfo installAppInfo) {
            DebugLogStrings.log("onAppDownloadSuccess: ", installAppInfo.packageName, TAG);
        }

        @Override
        public void onAppDownloadProgress(@NonNull VMBridge.InstallAppInfo installAppInfo, int progress) {
            String pkg = installAppInfo.packageName;
            TwinSpaceApp twinSpaceApp = new TwinSpaceApp(installAppInfo);
            L.d(TAG, "onAppDownloadProgress: " + pkg + " " + progress);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyDownloadProgress(twinSpaceApp, progress));
        }

        @Override
        public void onAppDownloadPaused(@NonNull VMBridge.InstallAppInfo installAppInfo, int progress) {
            String pkg = installAppInfo.packageName;
            TwinSpaceApp twinSpaceApp = new TwinSpaceApp(installAppInfo);
            L.d(TAG, "onAppDownloadPaused: " + pkg + " " + progress);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyDownloadPaused(twinSpaceApp, progress));
        }

        @Override
        public void onAppDownloadError(@NonNull VMBridge.InstallAppInfo installAppInfo, @NonNull Throwable throwable) {
            String pkg = installAppInfo.packageName;
            TwinSpaceApp twinSpaceApp = new TwinSpaceApp(installAppInfo);
            L.e(TAG, "onAppDownloadPaused: " + pkg);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyDownloadError(twinSpaceApp));
            ECP_P2C_PAGE_INSTALL_RESULT pageInstallResult = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());
            ArrayList<ECP_P2C_PAGE_INSTALL_RESULT.InstallResult> result = new ArrayList<>();
            result.add(new ECP_P2C_PAGE_INSTALL_RESULT.
                    InstallResult(VMBridge.InstallAppInfo.getEcpAppPage(pkg),
                    twinSpaceApp.getType(), 4, ""));
            pageInstallResult.setInstallResultList(result);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageInstallResult);
        }

        // Reads the app list when the post runs, so the list can include changes made after the
        // event was raised.
        public final void notifyDownloadProgress(TwinSpaceApp installApp, int progress) {
            if (mAppStatusCallback != null) {
                List<VMBridge.InstallAppInfo> vmAppInfos = VmMirrorAppHelper.getInstance().getVmAppList();
                mAppStatusCallback.onAppDownloadStatusChanged(convertAppList(vmAppInfos),
                        installApp, progress);
            }
        }

        public final void notifyDownloadPaused(TwinSpaceApp installApp, int progress) {
            if (mAppStatusCallback != null) {
                List<VMBridge.InstallAppInfo> vmAppInfos = VmMirrorAppHelper.getInstance().getVmAppList();
                mAppStatusCallback.onAppDownloadStatusChanged(convertAppList(vmAppInfos),
                        installApp, progress);
            }
        }

        public final void notifyDownloadError(TwinSpaceApp installApp) {
            if (mAppStatusCallback != null) {
                List<VMBridge.InstallAppInfo> vmAppInfos = VmMirrorAppHelper.getInstance().getVmAppList();
                mAppStatusCallback.onAppDownloadError(convertAppList(vmAppInfos), installApp);
            }
        }

        @NonNull
        private ArrayList<TwinSpaceApp> convertAppList(List<VMBridge.InstallAppInfo> vmAppInfos) {
            ArrayList<TwinSpaceApp> appList = new ArrayList<>();
            for (VMBridge.InstallAppInfo appInfo : vmAppInfos) {
                appList.add(new TwinSpaceApp(appInfo));
            }
            return appList;
        }
    };

    /**
     * These three forward on the caller's thread. The listener paths above post to the main thread
     * instead.
     */
    public void onSupportVm(boolean isSuccess) {
        if (mAppStatusCallback != null) {
            mAppStatusCallback.onSupportVm(isSuccess);
        }
    }

    public void onAppOpenPage(TwinSpaceApp app) {
        if (mAppStatusCallback != null) {
            mAppStatusCallback.onAppOpenPage(app);
        }
    }

    public void onAppClosePage(TwinSpaceApp app) {
        if (mAppStatusCallback != null) {
            mAppStatusCallback.onAppClosePage(app);
        }
    }

    @Override
    public boolean isRomInstall() {
        return VmFlowManager.getInstance().isRomInstalled();
    }

    @Override
    public boolean isRomDownloading() {
        return VmFlowManager.getInstance().isRomDownloading();
    }

    /**
     * The storage check comes first. On a shortage it sends the car a cache notice with reason 2
     * and returns before any ROM info is fetched. Otherwise the download starts only if the lookup
     * yields ROM info; a null result is only logged, and no client callback reports it.
     */
    @Override
    public void startDownloadRom() {
        L.d(TAG, "startDownloadRom");
        if (isStorageNotEnough()) {
            notifyParallelWorldCache(2);
            return;
        }
        VmFlowManager.getInstance().getToUpdateRomInfo(new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
                if (romInfoBean == null) {
                    L.w(TAG, "get rom download url failed!!");
                } else {
                    VmFlowManager.getInstance().startDownload(romInfoBean);
                }
            }
        });
    }

    @Override
    public void pauseDownloadRom() {
        L.d(TAG, "pauseDownloadRom");
        VmFlowManager.getInstance().pauseDownload();
    }

    @Override
    public boolean isTwinSpaceRunning() {
        boolean running = VMBridge.getImpl().isRunning();
        DebugLogBool.log("isTwinSpaceRunning: ", running, TAG);
        return running;
    }

    @Override
    public void checkUpdateRom(@NonNull TwinSpaceRomUpdateCallback callback) {
        long version = VmFlowManager.getInstance().getRomPackageSize();
        VmFlowManager.getInstance().getToUpdateRomInfo(new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
                L.d(TAG, "roomInfoBean:" + romInfoBean);
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    TwinSpaceRomInfo romInfo = null;
                    long packageSize = 0;
                    if (romInfoBean != null) {
                        romInfo = new TwinSpaceRomInfo();
                        romInfo.setRomName(romInfoBean.romName);
                        romInfo.setRomPath(romInfoBean.romPath);
                        romInfo.setCategory(romInfoBean.category);
                        romInfo.setMd5Num(romInfoBean.md5Num);
                        romInfo.setVersionCode(romInfoBean.versionCode);
                        romInfo.setFileSize(romInfoBean.totalBytes);
                        romInfo.setForceUpdate(romInfoBean.forceUpdate);
                        romInfo.setDescription(romInfoBean.description);
                        packageSize = romInfo.getFileSize();
                    }
                    callback.onRomUpdate(romInfo);
                    if (packageSize != 0 && packageSize != version) {
                        DisplayService.sendPageList(MainApplication.getInstance());
                    }
                });
            }
        });
    }

    @Override
    public void setCustomRomDownLoadCallback(RomDownLoadCallback downLoadCallback) {
        L.d(TAG, "setCustomRomDownLoadCallback: " + downLoadCallback);
        if (downLoadCallback != null) {
            RomDownLoadManager.getInstance().setRomDownLoadCallback((romVersionCode, sdkVersionCode, callback) -> {
                TwinSpaceRomUpdateCallback callback1 = romInfo -> {
                    L.d(TAG, "setCustomRomDownLoadCallback: callback1 romInfo=" + romInfo);
                    if (romInfo == null) {
                        callback.toVmRomInfo(null);
                    } else {
                        // The arguments are positional, so their order must match the
                        // VmRomInfoBean constructor: name, path, category, version code, size,
                        // force flag, md5, description.
                        VMBridge.VmRomInfoBean infoBean = new VMBridge.VmRomInfoBean(
                                romInfo.getRomName(),
                                romInfo.getRomPath(),
                                romInfo.getCategory(),
                                romInfo.getVersionCode(),
                                romInfo.getFileSize(),
                                romInfo.isForceUpdate(),
                                romInfo.getMd5Num(),
                                romInfo.getDescription());
                        callback.toVmRomInfo(infoBean);
                    }
                };
                L.d(TAG, "setCustomRomDownLoadCallback: call.getRomInfo: romVersionCode=" + romVersionCode
                        + " ,sdkVersionCode=" + sdkVersionCode);
                downLoadCallback.getRomInfo(romVersionCode, sdkVersionCode, callback1);
            });
        } else {
            RomDownLoadManager.getInstance().setRomDownLoadCallback(null);
        }
    }

    @Override
    public List<TwinSpaceApp> getVmAppList() {
        List<VMBridge.InstallAppInfo> vmAppInfos = VmMirrorAppHelper.getInstance().getVmAppList();
        if (vmAppInfos != null) {
            List<TwinSpaceApp> appList = new ArrayList<>();
            for (VMBridge.InstallAppInfo appInfo : vmAppInfos) {
                appList.add(new TwinSpaceApp(appInfo));
            }
            return appList;
        }
        return null;
    }

    @Override
    public void unInstallApp(@NonNull TwinSpaceApp installApp) {
        L.d(TAG, "unInstallApp: " + installApp);
        // The package leaves the pre-install list before the uninstall request goes out.
        VmMirrorAppHelper.getInstance().removePreInstallApp(installApp.getPackageName());
        VmMirrorAppHelper.getInstance().unInstallApk(installApp.getPackageName());
    }

    @Override
    public float getTwinSpaceRomVersion() {
        return VmFlowManager.getInstance().getLastVmVersion();
    }

    @Override
    public void setTwinSpaceRunStatusCallback(@Nullable TwinSpaceRunStatusCallback callback) {
        mRunStatusCallback = callback;
        L.d(TAG, "setTwinSpaceRunStatusCallback: " + mRunStatusCallback);
        if (callback != null) {
            VmFlowManager.getInstance().addMessageCallback(mVmMessageCallback);
        }
    }

    @Override
    public void setTwinSpaceAppRunningCallback(@Nullable TwinSpaceAppRunningCallback callback) {
        // Adds both shared listeners, the same instances the ROM download setter adds. Launcher
        // events reach this callback through the message callback's onAppResume.
        mAppRunningCallback = callback;
        L.d(TAG, "setTwinSpaceAppRunningCallback: " + mAppRunningCallback);
        if (callback != null) {
            VmFlowManager.getInstance().addMessageCallback(mVmMessageCallback);
            VmFlowManager.getInstance().addRomDownloadListener(mVmRomDownloadListener);
        }
    }

    @Override
    public void setRomDownloadCallback(@Nullable TwinSpaceRomDownloadCallback callback) {
        mRomDownloadCallback = callback;
        L.d(TAG, "setRomDownloadCallback: " + mRomDownloadCallback);
        if (callback != null) {
            VmFlowManager.getInstance().addMessageCallback(mVmMessageCallback);
            VmFlowManager.getInstance().addRomDownloadListener(mVmRomDownloadListener);
        }
    }

    @Override
    public void setAppStatusCallback(@Nullable TwinSpaceAppStatusCallback callback) {
        mAppStatusCallback = callback;
        L.d(TAG, "setAppStatusCallback: " + mAppStatusCallback);
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(mVmAppListStatusCallback);
        VmMirrorAppHelper.getInstance().registerDownloadVmAppListener(mVmAppDownloadListener);
        VMBridge.getImpl().registerVmSwitchStatusCallback(mVmSwitchStatusCallback);
    }

    @Override
    public void setCarEventCallback(@Nullable TwinSpaceCarEventCallback callback) {
        mCarEventCallback = callback;
        L.d(TAG, "setCarEventCallback: " + mCarEventCallback);
    }

    @Override
    public void prepareRunningSurfaceView() {
        VmFlowManager.getInstance().prepareVMSurfaceView();
    }

    @Override
    public SurfaceView createRunningSurfaceView(Context context) {
        return VMBridge.getImpl().getVMSurfaceView(context);
    }

    @Override
    public void releaseSurfaceView() {
        VMBridge.getImpl().releaseSurfaceView();
    }

    @Override
    public void powerOnTwinSpace() {
        L.d(TAG, "powerOnTwinSpace: ");
        powerOnTwinSpace(null);
    }

    @Override
    public void powerOnTwinSpace(@Nullable TwinSpacePowerOnParams params) {
        if (params == null) {
            VmFlowManager.getInstance().startVMWithLastSize();
        } else {
            Size size = new Size(params.getWidth(), params.getHeight());
            VmFlowManager.getInstance().startVM(size, params.getDpi(), false);
        }
    }

    @Override
    public void powerOffTwinSpace() {
        L.d(TAG, "powerOffTwinSpace: ");
        VmFlowManager.getInstance().shutdown("powerOffTwinSpace");
    }

    @Override
    public void unInstallTwinSpace(@NonNull TwinSpaceUninstallCallback callback) {
        L.d(TAG, "unInstallTwinSpace: " + callback);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2Background("unInstallTwinSpace");
        VmFlowManager.getInstance().deleteVMOS(new VMBridge.VmDeleteStatusCallback() {
            @Override
            public void onDeleteComplete() {
                L.d(TAG, "onDeleteComplete: ");
                IMusicControlManager musicControlManager = EcManager.getMusicControlManager();
                if (musicControlManager instanceof MusicControlManager) {
                    MusicControlManager manager = (MusicControlManager) musicControlManager;
                    manager.onTwinSpaceDelete();
                }
                DisplayService.sendPageList(MainApplication.getInstance());
                CBThreadPoolExecutor.runOnMainThread(callback::onUninstallComplete);
            }

            @Override
            public void onDeleteStart() {
                L.d(TAG, "onDeleteStart: ");
                CBThreadPoolExecutor.runOnMainThread(callback::onUninstallStart);
            }
        });
    }

    @Override
    public boolean supportVm() {
        boolean result = VMBridge.getImpl().supportVM();
        DebugLogBool.log("supportVm: ", result, TAG);
        return result;
    }

    @Override
    public boolean isLauncherForeground() {
        return VMBridge.getImpl().isLauncherForeground();
    }

    @Override
    public boolean isTwinSpaceLaunching() {
        boolean result = VMBridge.getImpl().isLaunching();
        DebugLogBool.log("isTwinSpaceLaunching: ", result, TAG);
        return result;
    }

    @Override
    public void launchApp(@NonNull TwinSpaceApp app) {
        VMBridge.getImpl().launchApp(app.getPackageName());
    }

    @Override
    public void dispatchKeyEvent(int keyEvent) {
        VMBridge.getImpl().dispatchKeyEvent(keyEvent);
    }

    /**
     * The threshold is 500 * 1024 * 1024 = 524,288,000 bytes, and the L on the last factor makes
     * the product long. Exactly that many bytes left counts as enough.
     */
    @Override
    public boolean isStorageNotEnough() {
        long left = TwinSpaceCacheUtils.getAvailableStorageSize();
        L.d(TAG, "isStorageNotEnough-> " + left);
        return left < 500 * 1024 * 1024L;
    }

    @Override
    public boolean isTotalStorageOverflow() {
        if (mRemindSize <= 0) {
            return false;
        }
        boolean overflow = mTotalStorageUsed > mRemindSize;
        L.d(TAG, "isTotalStorageOverflow-> " + mTotalStorageUsed
                + ", mRemindSize: " + mRemindSize + ", " + overflow);
        return overflow;
    }

    @Override
    public void installApp(@NonNull TwinSpaceApp app) {
        L.d(TAG, "installApp: " + app);
        if (isStorageNotEnough()) {
            handleInstallStorageNotEnough(app);
        } else {
            VmMirrorAppHelper.getInstance().installApk(app.getPackageName());
        }
    }

    /**
     * Static, so it reads no instance state. DA products get an install result sent to the car
     * with status 13, the app type and its size; other products show a toast on the phone instead.
     */
    public static void handleInstallStorageNotEnough(@NonNull TwinSpaceApp app) {
        L.d(TAG, "handleInstallStorageNotEnough-> " + app.getPackageName());
        PXCForCar forCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (forCar.isDAProduct()) {
            ECP_P2C_PAGE_INSTALL_RESULT pageInstallResult = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());
            ArrayList<ECP_P2C_PAGE_INSTALL_RESULT.InstallResult> result = new ArrayList<>();
            String pkg = app.getPackageName();
            result.add(new ECP_P2C_PAGE_INSTALL_RESULT.InstallResult(
                    VMBridge.InstallAppInfo.getEcpAppPage(pkg), app.getType(),
                    13, "",
                    0, app.getSize()));
            pageInstallResult.setInstallResultList(result);
            forCar.addSendCmdIfConnected(pageInstallResult);
        } else {
            MToast.show(MainApplication.getInstance(), R.string.phone_storage_insufficient, 1000);
        }
    }

    @Override
    public void installAppByDownload(@NonNull TwinSpaceApp app) {
        L.d(TAG, "installAppByDownload: " + app);
        if (isStorageNotEnough()) {
            handleInstallStorageNotEnough(app);
        } else if ((app.getType() & 0x2000) == 0x2000) {
            VmMirrorAppHelper.getInstance().installByDownloadUrl(app.getInstallAppInfo());
        }
    }

    @Override
    public void pauseDownloadApp(@NonNull TwinSpaceApp app) {
        VmMirrorAppHelper.getInstance().pauseDownloadVmApp(app.getInstallAppInfo());
    }

    @Override
    public void installAppByMarker(@NonNull TwinSpaceApp app) {
        L.d(TAG, "installAppByMarker: " + app);
        if ((app.getType() & 0x4000) == 0x4000) {
            boolean result = VmMirrorAppHelper.getInstance().installByMarker(app.getPackageName(), app.getAppName());
            if (!result) {
                VmMirrorAppHelper.getInstance().installByBrowser(app.getOfficialWeb());
            }
        }
    }

    @Override
    public void setTwinSpaceRemindSize(long remindSize) {
        L.d(TAG, "setTwinSpaceRemindSize: " + remindSize);
        mRemindSize = remindSize;
        SpUtil.put(MainApplication.getInstance(),
                "twin_space_remind_size", remindSize);
    }

    @Override
    public long getTwinSpaceRemindSize() {
        return mRemindSize;
    }

    @Nullable
    @Override
    public String getTwinSpaceRemindShowSize() {
        // Integer division keeps whole units only: 10 * 1073741824 bytes gives 10G, one and a half
        // gigabytes gives 1G, and anything below a gigabyte gives 0G.
        if (mRemindSize <= 0) {
            return null;
        }
        long g = mRemindSize / 1024 / 1024 / 1024;
        String remind = g + "G";
        DebugLogStrings.log("getTwinSpaceRemindShowSize: ", remind, TAG);
        return remind;
    }

    @Override
    public void loadTwinSpaceRemindSize() {
        // 默认提醒大小30G
        mRemindSize = SpUtil.getLong(MainApplication.getInstance(),
                "twin_space_remind_size", 30 * 1024 * 1024 * 1024L);
        L.d(TAG, "loadTwinSpaceRemindSize: " + mRemindSize);
    }

    /**
     * Copies the field into a local first, so a callback cleared between the check and the call
     * cannot cause a null dereference.
     */
    public final void notifyReachRemindSize() {
        TwinSpaceCacheWarningCallback callback = mCacheWarningCallback;
        if (callback != null) {
            callback.onReachRemindSize(mRemindSize);
        }
    }

    @Override
    public void dispatchReachRemindSize() {
        L.d(TAG, "dispatchReachRemindSize mRemindSize is: " + mRemindSize);
        // The warning is delivered on the main thread, where the callback is checked again.
        if (mCacheWarningCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(this::notifyReachRemindSize);
        }
        // The car notice with reason 1 is sent whether or not a client callback is set.
        notifyParallelWorldCache(1);
    }

    public final void notifyStorageNotEnough() {
        TwinSpaceCacheWarningCallback callback = mCacheWarningCallback;
        if (callback != null) {
            callback.onStorageNotEnough();
        }
    }

    @Override
    public void dispatchStorageNotEnough(boolean front) {
        L.d(TAG, "dispatchStorageNotEnough");
        boolean topFront = LayerManager.get().getTopExcludeSpeech() instanceof VmBaseLayer;
        DebugLogBoolPair.log("checkFront: ", front, ", isVmFront: ", topFront, TAG);
        if (!front || topFront) {
            if (mCacheWarningCallback != null) {
                CBThreadPoolExecutor.runOnMainThread(this::notifyStorageNotEnough);
            }
            notifyParallelWorldCache(2);
        } else {
            L.d(TAG, "skip dispatchStorageNotEnough");
        }
    }

    /**
     * Both sizes go from bytes to megabytes and are cast to int: a 30 GB remind size becomes
     * 30720, and 2 GB left becomes 2048.
     */
    public final void notifyParallelWorldCache(int reason) {
        L.d(TAG, "notifyParallelWorldCache: " + reason);
        Application application = MainApplication.getInstance();
        ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE cache =
                new ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE(application, reason);
        cache.setParallelWorldUsedCache((int) (mRemindSize / 1024 / 1024));
        cache.setPhoneLeftSpace((int) (TwinSpaceCacheUtils.getAvailableStorageSize() / 1024 / 1024));
        PXCForCar forCar = PXCService.getInstance(application).getPXCForCar();
        forCar.addSendCmdIfConnected(cache);
    }

    @Nullable
    @Override
    public Bitmap getAppIcon(@NonNull TwinSpaceApp app) {
        L.d(TAG, "getAppIcon: " + app);
        int type = app.getType();
        if ((type & 0x4000) == 0x4000) {
            return AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(MainApplication.getInstance(),
                    app.getPackageName(), true, app.getIconPath());
        }
        return null;
    }

    @Override
    public void getTwinSpaceCacheInfo(@Nullable TwinSpaceCacheCallback callback) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> collectCacheInfo(callback));
    }

    /**
     * dir and pkg are joined with no separator, so dir must end with a slash. java.io.File turns
     * the leading slash of the child into a path under the data directory: dir
     * /osimg/r/ot01/data/data/ with pkg com.example.app resolves to the data directory followed by
     * osimg/r/ot01/data/data/com.example.app.
     */
    public static File getCacheFile(String dir, String pkg) {
        File parent = MainApplication.getInstance().getDataDir();
        return new File(parent, dir + pkg);
    }


    /**
     * Walks installed apps only. The full app list is used just to copy an icon path, and if
     * several entries equal the same info, the last one wins.
     */
    public final void collectCacheInfo(@Nullable TwinSpaceCacheCallback callback) {
        long start = System.currentTimeMillis();
        List<VMBridge.InstallAppInfo> installAppList = VmMirrorAppHelper.getInstance().getVmInstalledAppList();
        List<VMBridge.InstallAppInfo> appList = VmMirrorAppHelper.getInstance().getVmAppList();
        List<TwinSpaceApp> appCacheList = new ArrayList<>();
        for (VMBridge.InstallAppInfo info : installAppList) {
            TwinSpaceApp app = new TwinSpaceApp(info);
            for (VMBridge.InstallAppInfo item : appList) {
                if (info.equals(item)) {
                    app.setIconPath(item.iconPath);
                }
            }

            File file1 = getCacheFile("/osimg/r/ot01/mnt/sdcard/Android/data/", info.packageName);
            File file2 = getCacheFile("/osimg/r/ot01/data/data/", info.packageName);

            long size1 = TwinSpaceCacheUtils.getFolderSize(file1);
            long size2 = TwinSpaceCacheUtils.getFolderSize(file2, true);
            L.d(TAG, file1 + " size: " + size1 + ", " + file2 + " size: " + size2);
            // An app's cache size is the sum of its external data folder and its internal data
            // folder, so for 120 MB and 30 MB it is set to 150 MB.
            app.setCacheSize(size1 + size2);
            appCacheList.add(app);
        }
        L.d(TAG, "getTwinSpaceCacheInfo cost: " + (System.currentTimeMillis() - start));
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (callback != null) {
                callback.onTwinSpaceCacheInfo(appCacheList);
            }
        });
    }

    @Override
    public void clearTwinSpaceCacheInfo(List<String> pkgList, @Nullable TwinSpaceCacheCallback callback) {
        // A null or empty list returns at once without calling the callback.
        if (pkgList == null || pkgList.isEmpty()) {
            return;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> clearCacheInfo(pkgList, callback));
    }


    /**
     * Runs on the pool thread. Each app is force-stopped before its folders are deleted, but the
     * result of forceStopApp is only logged, so deletion goes ahead even when it returns false.
     */
    public final void clearCacheInfo(List<String> pkgList, @Nullable TwinSpaceCacheCallback callback) {
        long start = System.currentTimeMillis();
        for (String pkg : pkgList) {
            boolean forceStopApp = VMBridge.getImpl().forceStopApp(pkg);
            DebugLogBool.log("forceStopApp: ", forceStopApp, TAG);

            File file1 = getCacheFile("/osimg/r/ot01/mnt/sdcard/Android/data/", pkg);
            File file2 = getCacheFile("/osimg/r/ot01/data/data/", pkg);

            TwinSpaceCacheUtils.deleteFolder(file1, true);
            TwinSpaceCacheUtils.deleteFolder(file2, false);
        }
        L.d(TAG, "clearTwinSpaceCacheInfo cost: " + (System.currentTimeMillis() - start));
        // The total is reset only after every package is handled, then the schedule is asked to
        // check the cache again; the callback is posted last.
        mTotalStorageUsed = 0;
        TwinSpaceSchedule.getInstance().startCheckCache();
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (callback != null) {
                callback.onTwinSpaceCacheClear();
            }
        });
    }

    @Override
    public void getTwinSpaceRemindList(@Nullable TwinSpaceRemindCallback callback) {
        List<TwinSpaceRemind> remindList = new ArrayList<>();
        TwinSpaceRemind remind10 = new TwinSpaceRemind();
        remind10.setSize(10 * 1073741824L);
        remind10.setShowSize("10G");
        remindList.add(remind10);

        TwinSpaceRemind remind30 = new TwinSpaceRemind();
        remind30.setSize(30 * 1073741824L);
        remind30.setShowSize("30G");
        remindList.add(remind30);

        TwinSpaceRemind remind50 = new TwinSpaceRemind();
        remind50.setSize(50 * 1073741824L);
        remind50.setShowSize("50G");
        remindList.add(remind50);

        TwinSpaceRemind notify = new TwinSpaceRemind();
        notify.setSize(0);
        notify.setShowSize("不提醒");
        remindList.add(notify);
        if (callback != null) {
            callback.onTwinSpaceRemindList(remindList);
        }
    }

    public final void setTotalStorageUsed(long totalStorageUsed) {
        mTotalStorageUsed = totalStorageUsed;
    }

    /**
     * Entry points for requests that come from the car. Each one moves to the main thread and
     * hands off to the matching dispatch method below.
     */
    public void callbackCarInstallApp(@NonNull TwinSpaceApp installApp) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchCarInstallApp(installApp));
    }

    public void callbackCarInstallAppByDownload(@NonNull TwinSpaceApp installApp) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchCarInstallAppByDownload(installApp));
    }

    public void callbackCarInstallAppByMarker(@NonNull TwinSpaceApp installApp) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchCarInstallAppByMarker(installApp));
    }

    public void callbackDownloadInstallRom() {
        CBThreadPoolExecutor.runOnMainThread(this::dispatchDownloadInstallRom);
    }

    public void callbackUninstallRom() {
        CBThreadPoolExecutor.runOnMainThread(this::dispatchUninstallRom);
    }

    public final void dispatchCarInstallApp(@NonNull TwinSpaceApp installApp) {
        L.d(TAG, "callbackCarInstallApp() mAppStatusCallback:" + mAppStatusCallback
                + ", installApp:" + installApp);
        if (mAppStatusCallback != null) {
            mAppStatusCallback.onReceiveInstallApp(installApp);
        }
    }

    public final void dispatchCarInstallAppByDownload(@NonNull TwinSpaceApp installApp) {
        // Needs a top activity as well as a callback. If either is missing, the request is logged
        // and dropped.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        L.d(TAG, "callbackCarInstallAppByDownload() mAppStatusCallback:" + mAppStatusCallback
                + ", topActivity:" + activity + ", installApp:" + installApp);
        if (mAppStatusCallback != null && activity != null) {
            mAppStatusCallback.onReceiveInstallAppByDownload(activity, installApp);
        }
    }

    public final void dispatchCarInstallAppByMarker(@NonNull TwinSpaceApp installApp) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        L.d(TAG, "callbackCarInstallAppByMarker() mAppStatusCallback:" + mAppStatusCallback
                + ", topActivity:" + activity + ", installApp:" + installApp);
        if (mAppStatusCallback != null && activity != null) {
            mAppStatusCallback.onReceiveInstallAppByMarker(activity, installApp);
        }
    }

    /**
     * The ROM requests from the car go to mCarEventCallback, not to the app-status callback used
     * by the app requests.
     */
    public final void dispatchDownloadInstallRom() {
        L.d(TAG, "callbackDownloadInstallRom() mCarEventCallback:" + mCarEventCallback);
        if (mCarEventCallback != null) {
            mCarEventCallback.onReceiveDownloadInstallTwinSpace();
        }
    }

    public final void dispatchUninstallRom() {
        L.d(TAG, "callbackUninstallRom() mCarEventCallback:" + mCarEventCallback);
        if (mCarEventCallback != null) {
            mCarEventCallback.onReceiveUninstallTwinSpace();
        }
    }

    @Override
    public void release() {
        L.d(TAG, "release:");
        mRomDownloadCallback = null;
        mRunStatusCallback = null;
        mAppStatusCallback = null;
        VmFlowManager.getInstance().removeRomDownloadListener(mVmRomDownloadListener);
        VmFlowManager.getInstance().removeMessageCallback(mVmMessageCallback);
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(mVmAppListStatusCallback);
        VmMirrorAppHelper.getInstance().unRegisterDownloadVmAppListener(mVmAppDownloadListener);
        VMBridge.getImpl().unregisterVmSwitchStatusCallback(mVmSwitchStatusCallback);
    }

    /**
     * Supplies ROM info for the given ROM and SDK version codes. The implementer answers through
     * the callback with a TwinSpaceRomInfo, or null when there is none.
     */
    public interface RomDownLoadCallback {
        void getRomInfo(float romVersionCode, float sdkVersionCode, TwinSpaceRomUpdateCallback callback);
    }
}
