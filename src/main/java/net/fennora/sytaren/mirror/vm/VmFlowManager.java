/*
 * Drives the virtual machine lifecycle for the app's main process: creating it, installing a
 * downloaded ROM, starting it at a given size and density, shutting it down, deleting it, and
 * downloading and verifying ROM packages. Create, install, start, restart and delete run as
 * messages on a private HandlerThread through ThreadHandler, while listener notifications are
 * reposted to the main thread. Shared state such as the last size, dpi, boot flag and start
 * progress lives in this singleton and in SharedPreferences entries keyed by the bridge's VM id.
 * initialize must run first, because it creates the handler thread and the ROM file location that
 * the posting methods and the download path depend on.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.FileUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogBuilderString;
import net.fennora.sytaren.log.StringBuilderIntPair;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.MirrorUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.UmengStatisticsUtil;

public class VmFlowManager {
    protected static final String TAG = "VmFlowManager";
    protected static final int MSG_DEFAULT = 0;
    protected static final int MSG_CREATE_VM = 1;
    protected static final int MSG_DOWNLOAD_VM = 2;
    protected static final int MSG_INSTALL_VM = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RomFinishedStep {
    }

    /**
     * Name of the downloaded ROM archive under the external files "roms" folder; after a
     * successful install it is renamed with a "backup_" prefix, which isRomExist and
     * isRomBackupFileExist rely on.
     */
    public final static String ROM_FILE_NAME = "sdk.zip";

    /**
     * Preference key set to true by MSG_DELETE_VMOS when the VM is deleted while no ROM download
     * is running.
     */
    public static final String IS_FIRST_DOWNLOAD_VM = "IS_FIRST_DOWNLOAD_VM";

    /**
     * Size and physical dpi of the last accepted start request; startVMInner compares new requests
     * against them to skip restarts with unchanged parameters, and MSG_START_VM passes them to the
     * bridge.
     */
    protected Size mSize;

    protected int mDpi;
    public boolean isDAProduct = false;
    public boolean isBootCompleted = false;
    /**
     * Latest start step and percentage written by onStartVmProgress and onStartVmError; the
     * getters and the main-thread notifiers read them back later.
     */
    public VMBridge.StartVmStep currentStartVmStep = VMBridge.StartVmStep.UnKonw;
    public int startVmProgress = 0;

    /**
     * Copy-on-write lists let the notifier loops iterate while listeners add or remove themselves;
     * the add methods skip callbacks already present.
     */
    public final CopyOnWriteArrayList<VMBridge.VmMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<VMBridge.VmMusicInfoStatusCallback> musicInfoStatusCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Set by convertToPad or, when startVMInner is told not to convert, taken from its argument;
     * it is sent to the bridge with each start and saved in the size preference.
     */
    public int dpiLogic;//逻辑dpi

    /**
     * Both are created only by initialize in the main process, so createVM, installVM, deleteVMOS,
     * startVMInner and shutdown need initialize to have run first.
     */
    public HandlerThread handlerThread;
    public ThreadHandler threadHandler;
    public Application application;
    /**
     * Points to the single downloaded ROM file; null until initialize runs in the main process,
     * and getDownloadRomSavePath dereferences it without a check.
     */
    public File romFile;
    public CopyOnWriteArrayList<VMBridge.VmRomDownloadListener> romDownloadListeners = new CopyOnWriteArrayList<>();

    /**
     * Filled after a successful install and cleared by clearInstalledRomInfo; getInstalledRomInfo
     * falls back to preferences while it is null.
     */
    public VMBridge.VmRomInfoBean installedRomInfo = null;//当前已安装的ROM包
    /**
     * Hold the two most recent distinct packages shown in the VM; both are reset to empty on boot
     * completion and on shutdown.
     */
    public String lastShowAppPkgName = "";
    public String currentShowAppPkgName = "";
    /**
     * Set by installRomAndStart just before it starts the VM and consumed at the top of
     * startVMInner, where it lets the start bypass the show-in-only rule.
     */
    public boolean isInstallVmCompleteStart = false;//安装完成后触发的启动

    //因镜像关闭虚拟机时是否显示提示（只提示一次）
    public boolean needShowShutdownToast = false;
    /**
     * Set by MSG_RESTART_VM so the following startVMInner skips the show-in-only check even if no
     * VM layer is on top; cleared only once a start message is actually queued.
     */
    public boolean restartPending = false;

    public VmFlowManager() {
    }

    /**
     * The holder's static field is built when the holder class is first used, which getInstance
     * triggers.
     */
    public static class VmFlowManagerHolder {
        public final static VmFlowManager instance = new VmFlowManager();

        public static VmFlowManager get() {
            return instance;
        }
    }

    public static VmFlowManager getInstance() {
        return VmFlowManagerHolder.get();
    }

    /**
     * Bridge initialization happens in every process, but callbacks, PXC link listeners, the ROM
     * file, the handler thread and the initial create are set up only when the current process
     * name equals the package name, ignoring case.
     */
    public void initialize(@NonNull Application application, boolean debug) {
        String currentProcessName = AppUtil.getCurrentProcessName(application);
        L.w(TAG, "initialize: application=" + application + " ,currentProcessName=" + currentProcessName + " ,debug=" + debug);
        VMBridge.getImpl().initialize(application, debug);
        if (currentProcessName.equalsIgnoreCase(application.getPackageName())) {
            VMBridge.getImpl().setMessageCallback(vmMessageCallback);
            VMBridge.getImpl().setVmFuncCallback(vmFuncCallback);
            PXCBasePair pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            pxcForCar.addDisconnectCallBack(mPxcDisConnectRunnable);
            pxcForCar.addConnectCallBack(mPxcConnectRunnable);
            this.application = application;
            // Downloads, verification and installs all read and write this one file, so its path
            // is the same for every ROM version.
            this.romFile = new File(this.application.getExternalFilesDir(""), "/roms/" + VmFlowManager.ROM_FILE_NAME);
            L.d(TAG, "initialize: mRomFile=" + romFile);
            handlerThread = new HandlerThread(TAG);
            // The thread must be started before its looper is read and before createVM below posts
            // MSG_CREATE_VM to the handler.
            handlerThread.start();
            threadHandler = new ThreadHandler(handlerThread.getLooper());

            // Allows one shutdown toast per initialization; shutdownVMWithMirror clears the flag
            // after showing it.
            needShowShutdownToast = true;

            createVM();
            initDownload();
        }
    }

    /**
     * Looks for a saved in-progress download record left from an earlier run; if one exists and
     * its task status is anything other than -2, the task is paused, and with no record only an
     * error is logged.
     */
    public void initDownload(){
        VMBridge.VmRomInfoBean downloadingRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
        if(downloadingRomInfoBean != null){
            byte downloadStatus = VmFlowManager.getInstance().getDownloadStatus(downloadingRomInfoBean);
            if(downloadStatus != -2){
                pauseDownload();
            }
        }else{
            L.e(TAG,"initDownload getDownloadingRomInfoBean is NULL");
        }
    }


    /**
     * Registered with the PXC pair in initialize; each connect unmutes and enables the VM and each
     * disconnect mutes and disables it.
     */
    public RemoveableRunnable mPxcConnectRunnable = new PxcConnectRunnable();
    public RemoveableRunnable mPxcDisConnectRunnable = new PxcDisconnectRunnable();

    public void prepareVMSurfaceView() {
        L.d(TAG, "prepareVMSurfaceView: " + mSize);
        VMBridge.getImpl().prepareVMSurfaceView(mSize);
    }

    public boolean isBootCompleted() {
        DebugLogBuilderBool.log(new StringBuilder("mIsBootCompleted: "), isBootCompleted, TAG);
        return isBootCompleted;
    }

    public VMBridge.StartVmStep getCurrentStartVmStep() {
        L.d(TAG, "getLastState: " + currentStartVmStep);
        return currentStartVmStep;
    }

    public String getLastShowAppPkgName() {
        DebugLogBuilderString.log(new StringBuilder("getLastShowAppPkgName: "), lastShowAppPkgName, TAG);
        return lastShowAppPkgName;
    }

    public int getStartVmProgress() {
        DebugLogBuilderInt.log(new StringBuilder("getLastProgress: "), startVmProgress, TAG);

        return startVmProgress;
    }

    /**
     * Inverts the bridge's not-installed check; the installed info in the log comes from memory or
     * preferences and does not affect the result.
     */
    public boolean isRomInstalled() {
        boolean result = !VMBridge.getImpl().isRomNotInstalled();
        L.d(TAG, "isRomInstalled: " + result + " ,InstalledRomInfo=" + getInstalledRomInfo());
        return result;
    }

    public boolean isRomInstalling() {
        boolean result = VMBridge.getImpl().isRomInstalling();
        L.d(TAG, "isRomInstalling: " + result + " ,InstalledRomInfo=" + getInstalledRomInfo());
        return result;
    }

    /**
     * True only while the downloaded sdk.zip is still at its save path; a successful install
     * renames it to the backup name, so this turns false after installing and stays false without
     * initialize.
     */
    public boolean isRomExist() {
        if (this.romFile == null) {
            return false;
        }
        return FileUtils.isFileExist(getDownloadRomSavePath());
    }

    public boolean isDAProduct() {
        DebugLogBuilderBool.log(new StringBuilder("isDAProduct: "), isDAProduct, TAG);
        return isDAProduct;
    }

    /**
     * 获取调试包路径（去掉?md5=参数）
     *
     * @return 自定义ROM包路径地址
     */
    @Nullable
    public String getDebugLocalRom() {
        String debugRomPath = DebugManager.get().getVmLocalRomPath();
        // Keeps only the text before the first "?md5=", e.g. "/sdcard/a.zip?md5=abc" gives
        // "/sdcard/a.zip"; an empty or null debug path is returned unchanged.
        return !TextUtils.isEmpty(debugRomPath) ? debugRomPath.split("\\?md5=")[0] : debugRomPath;
    }

    /**
     * 获取自定义调试包的md5
     *
     * @return 自定义ROM包路径地址的md5，为null时表示生效地址中没有md5
     */
    @Nullable
    public String getDebugLocalRomMd5() {
        String debugRomPath = DebugManager.get().getVmLocalRomPath();
        if (!TextUtils.isEmpty(debugRomPath)) {
            // Splitting on the same marker: "a.zip?md5=abc" gives "abc", while a path with no
            // marker, or a trailing "?md5=" that split drops as empty, yields null, which
            // verifyDownloadedRom treats as no MD5 check.
            String[] path = debugRomPath.split("\\?md5=");
            if (path.length > 1) {
                return path[1];
            }
        }
        return null;
    }

    /**
     * Listeners here receive the events forwarded by romDownloadListener; adding the same listener
     * twice has no effect.
     */
    public void addRomDownloadListener(@NonNull VMBridge.VmRomDownloadListener listener) {
        L.d(TAG, "addRomDownloadListener: " + listener);
        if (!romDownloadListeners.contains(listener)) {
            romDownloadListeners.add(listener);
        }
    }

    public void removeRomDownloadListener(@NonNull VMBridge.VmRomDownloadListener listener) {
        L.d(TAG, "removeRomDownloadListener: " + listener);
        romDownloadListeners.remove(listener);
    }

    /**
     * These callbacks receive the events that vmMessageCallback and the start notifiers forward on
     * the main thread.
     */
    public void addMessageCallback(VMBridge.VmMessageCallback callback) {
        if (!messageCallbacks.contains(callback)) {
            L.d(TAG, "addVmMsgCallback: " + callback);
            messageCallbacks.add(callback);
        }
    }

    public void removeMessageCallback(VMBridge.VmMessageCallback callback) {
        L.d(TAG, "removeVmMsgCallback: " + callback);
        messageCallbacks.remove(callback);
    }

    public void addMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback) {
        if (!musicInfoStatusCallbacks.contains(callback)) {
            L.d(TAG, "addMusicInfoStatusCallback: " + callback);
            musicInfoStatusCallbacks.add(callback);
        }
    }

    public void removeMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback) {
        L.d(TAG, "removeMusicInfoStatusCallback: " + callback);
        musicInfoStatusCallbacks.remove(callback);
    }

    public void setRomDownloadCallbackProgressTimes(int times) {
        L.d(TAG, "setRomDownloadCallbackProgressTimes: " + times);
        VmRomDownloadUtils.getInstance().setCallbackProgressTimes(times);
    }

    /**
     * Each of these download queries looks up the task for the given ROM info and the single save
     * path, then reads one figure from it through VmRomDownloadUtils.
     */
    public int getTotalBytes(VMBridge.VmRomInfoBean vmRomInfoBean) {
        BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        return VmRomDownloadUtils.getInstance().getTotalBytes(downloadTask);
    }


    public byte getDownloadStatus(VMBridge.VmRomInfoBean vmRomInfoBean) {
        BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        byte downloadStatus = VmRomDownloadUtils.getInstance().getDownloadStatus(downloadTask);
        DebugLogInt.log("getDownloadStatus: ", downloadStatus, TAG);
        return downloadStatus;
    }

    public float getDownloadProgress(VMBridge.VmRomInfoBean vmRomInfoBean) {
        BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        return VmRomDownloadUtils.getInstance().getDownloadProgress(downloadTask);
    }

    public int getSoFarBytes(VMBridge.VmRomInfoBean vmRomInfoBean) {
        BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        return VmRomDownloadUtils.getInstance().getSoFarBytes(downloadTask);
    }

    public int getRomDownloadCallbackProgressTimes() {
        return VmRomDownloadUtils.getInstance().getCallbackProgressTimes();
    }

    /**
     * Reports totalBytes from the saved in-progress record, or 0 when none is saved, as after
     * verifyDownloadedRom clears it.
     */
    public int getRomPackageSize() {
        VMBridge.VmRomInfoBean downloadingRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
        if (downloadingRomInfoBean != null) {
            return downloadingRomInfoBean.totalBytes;
        }
        return 0;
    }

    /**
     * The single listener handed to downloads started by startDownload: it persists the
     * in-progress record on progress and pause, verifies the file on completion, and forwards each
     * event to romDownloadListeners.
     */
    public VMBridge.VmRomDownloadListener romDownloadListener = new VMBridge.VmRomDownloadListener() {
        @Override
        public void completed(VMBridge.VmRomInfoBean romInfoBean) {
            DebugLogBuilderString.log(new StringBuilder("downLoadVMInner: completed:  romInfoBean md5Num="), romInfoBean.md5Num, TAG);
            //在子线程中计算下载文件的md5
            CBThreadPoolExecutor.runOnSubThread(() -> {
                verifyDownloadedRom(romInfoBean);
            });
        }

        // Clears the in-progress record before hashing the file. The download passes when the file
        // MD5 equals the server md5Num, or when a debug path is set and either its "?md5=" value
        // matches the file or it has none. On failure the file is deleted and the same download
        // restarted; on success the debug path is cleared, the info saved as downloaded, the
        // update check rerun, the ROM installed if none is installed, and listeners told on the
        // main thread.
        private void verifyDownloadedRom(VMBridge.VmRomInfoBean romInfoBean) {
            RomDownLoadManager.getInstance().saveDownloadingRomInfo(null);
            String romFileMd5 = MD5Utils.getFileMD5(romFile);
            DebugLogString.log(new StringBuilder("downLoadVMInner: Local files romFileMd5="), romFileMd5, TAG);
            boolean debugRomCompleted = false;
            if (!TextUtils.isEmpty(getDebugLocalRom())) {
                String md5Num = getDebugLocalRomMd5();
                if (!TextUtils.isEmpty(md5Num)) {
                    debugRomCompleted = md5Num.equals(romFileMd5);
                } else {
                    //md5为空，表示不判断
                    debugRomCompleted = true;
                }
                L.d(TAG, "downLoadVMInner: debugRom md5Num=" + md5Num + " ,debugRomCompleted=" + debugRomCompleted);
            }

            // Both checks must fail to reject the file: a debug ROM configured without an MD5 is
            // accepted even though the server MD5 differs.
            if (!romInfoBean.md5Num.equals(romFileMd5) && !debugRomCompleted) {
                L.e(TAG, "downLoadVMInner: error: ");
                MToast.show(application, "ROM下载失败，请重试", 3000);
                String romPath = getDownloadRomSavePath();
                if (FileUtils.isFileExist(romPath)) {
                    L.d(TAG, "downLoadVMInner: error romPath=" + romPath + " isDelete=" + FileUtils.deleteFile(romPath));
                }

                // A restarted download completes back into this method, so a file whose hash keeps
                // mismatching is fetched again on each completion.
                startDownload(romInfoBean);
            } else {
                DebugManager.get().setVmLocalRomPath("");
                //保存最新数据
                RomDownLoadManager.getInstance().saveDownloadedRomInfo(romInfoBean);
                //重置标志位
                RomDownLoadManager.getInstance().reset();
                //检测是否存在更新包
                VmFlowManager.getInstance().getToUpdateRomInfo(null);
                // An update downloaded while a ROM is already installed is left at the save path
                // here; MSG_CREATE_VM installs any file found there on the next create.
                if (!VmFlowManager.this.isRomInstalled()) {
                    VmFlowManager.getInstance().installVM();
                }
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    notifyCompleted(romInfoBean);
                });
            }
        }

        private void notifyCompleted(VMBridge.VmRomInfoBean romInfoBean) {
            for (VMBridge.VmRomDownloadListener cb : romDownloadListeners) {
                cb.completed(romInfoBean);
            }
        }

        @Override
        public void error(VMBridge.VmRomInfoBean romInfoBean, int error) {
            DebugLogInt.log("error: ", error, TAG);

            for (VMBridge.VmRomDownloadListener cb : romDownloadListeners) {
                cb.error(romInfoBean, error);
            }
        }

        @Override
        public void connected(VMBridge.VmRomInfoBean romInfoBean, boolean isContinue, int showPopLayer, int sofarProgress) {
            DebugLogInt.log("connected: ", sofarProgress, TAG);

            for (VMBridge.VmRomDownloadListener cb : romDownloadListeners) {
                cb.connected(romInfoBean, false, showPopLayer, sofarProgress);
            }
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean romInfoBean, int soFarBytes, int totalBytes) {
            L.d(TAG, "paused: " + soFarBytes);
            // Saving the info on every pause and progress tick is what lets initDownload,
            // pauseDownload and getRomPackageSize find the download later, even after a process
            // restart.
            RomDownLoadManager.getInstance().saveDownloadingRomInfo(romInfoBean);
            for (VMBridge.VmRomDownloadListener cb : romDownloadListeners) {
                cb.paused(romInfoBean, soFarBytes, totalBytes);
            }
        }

        @Override
        public void onProgress(VMBridge.VmRomInfoBean romInfoBean, int soFarBytes, int totalBytes) {
            L.d(TAG, "onProgress: " + soFarBytes);
            RomDownLoadManager.getInstance().saveDownloadingRomInfo(romInfoBean);
            for (VMBridge.VmRomDownloadListener cb : romDownloadListeners) {
                cb.onProgress(romInfoBean, soFarBytes, totalBytes);
            }
        }
    };

    /**
     * True only when no ROM is installed and no downloaded file waits at the save path; the backup
     * file is not considered.
     */
    public boolean isRomNotDownloaded() {
        boolean romInstalled = isRomInstalled();
        boolean romExist = isRomExist();
        boolean no = !romInstalled && !romExist;
        DebugLogBool.log("isRomNotDownloaded: ", no, TAG);
        return no;
    }

    public boolean isRomDownloading() {
        // Uses the saved in-progress record; any positive task status counts as downloading, while
        // zero or negative statuses, including -2, do not.
        boolean downloading = getDownloadStatus(RomDownLoadManager.getInstance().getDownloadingRomInfoBean()) > 0;
        DebugLogBool.log("isRomDownloading: ", downloading, TAG);
        return downloading;
    }

    /**
     * 检查ROM数据完整性
     */
    public boolean isRomKeyFileMissing() {
        boolean romKeyFileMissing = VMBridge.getImpl().isKeyFileMissing();
        DebugLogBool.log("isRomKeyFileMissing: ", romKeyFileMissing, TAG);
        return romKeyFileMissing;
    }

    /**
     * Looks for "backup_sdk.zip" beside the save path, which is the name installRomAndStart gives
     * the ROM file after installing it.
     */
    public boolean isRomBackupFileExist() {
        String saveRomPath = getDownloadRomSavePath();
        File romFile = new File(saveRomPath);
        File backupFile = new File(romFile.getParent(), "backup_" + romFile.getName());
        boolean exists = backupFile.exists();
        DebugLogBool.log("isRomBackupFileExist: ", exists, TAG);
        return exists;
    }

    /**
     * Reads the JSON saved by startVMInner or onReceiveCarSize under "vmos_size_" plus the VM id;
     * startVMWithLastSize and installRomAndStart treat a null result as no saved size.
     */
    public VMBridge.VMSizeBean getLastSize() {
        String jsonStr = SpUtil.getString(application, "vmos_size_" + VMBridge.getImpl().getVmId(), "");
        L.d(TAG, "getLastSize: mLastSizeKey=vmos_size_" + VMBridge.getImpl().getVmId() + " ,jsonStr=" + jsonStr);
        return VMBridge.VMSizeBean.parseJsonStr(jsonStr);
    }

    /**
     * Public entry with dpiLogic 0 and conversion on, so convertToPad derives both the physical
     * dpi and dpiLogic from the screen size and the passed dpi only shows in logs.
     */
    public void startVM(Size size, int dpi, boolean isDAProduct) {
        DebugLogBuilderBool.log(new StringBuilder("startVM: size=").append(size).append(" ,dpi=").append(dpi).append(" ,isDAProduct="), isDAProduct, TAG);
        startVMInner(size, dpi, 0, isDAProduct, true);
    }

    /**
     * Validates, converts and saves the requested size, then queues MSG_START_VM unless a gate
     * refuses. The install flag is consumed before any return, the size is saved even when a later
     * check blocks the start, and a launching or running VM with changed parameters is shut down
     * first with the start delayed.
     */
    public final void startVMInner(Size size, int dpi, int dpiLogic, boolean isDAProduct, boolean needConvertDPI) {
        DebugLogBuilderBool.log(new StringBuilder("startVMInner: size=").append(size).append(" ,dpi=").append(dpi).append(" ,dpiLogic=")
                .append(dpiLogic).append(" ,isDAProduct=").append(isDAProduct).append(" ,needConvert=").append(needConvertDPI)
                .append("\nlast mSize=").append(mSize).append(",mDpi=").append(mDpi).append(" ,mIsDAProduct=")
                .append(this.isDAProduct).append(" ,mIsInstallVmCompleteStart="), this.isInstallVmCompleteStart, TAG);

        // Taken and cleared up front, so a start triggered by an install counts only for this one
        // call, even if the call returns early.
        boolean isInstallVmCompleteStart = this.isInstallVmCompleteStart;
        this.isInstallVmCompleteStart = false;
        if (size == null || size.getHeight() <= 0 || size.getWidth() <= 0) {
            L.e(TAG, "startVMInner: size is invalid, return!");
            return;
        }

        DebugLogBool.log("startVMInner: needConvert=", needConvertDPI, TAG);
        // With conversion the passed dpi is replaced by convertToPad's physical value and dpiLogic
        // is set there; without it both values are used as given, which is how startVMWithLastSize
        // replays stored values.
        if (needConvertDPI) {
            dpi = convertToPad(size, dpi);
        } else {
            this.dpiLogic = dpiLogic;
            DebugLogBuilderInt.log(new StringBuilder("setDpiLogic: "), this.dpiLogic, TAG);
        }

        long delay = 0;
        if (VMBridge.getImpl().isLaunching() || VMBridge.getImpl().isRunning()) {
            L.d(TAG, "startVMInner: be starting or running");
            // The comparison uses the converted dpi, so an identical size, dpi and DA flag on a
            // launching or running VM is a no-op, while any difference shuts it down and gives it
            // 1000 ms before the start message runs.
            if (size.equals(mSize) && dpi == mDpi && isDAProduct == this.isDAProduct) {
                L.d(TAG, "startVMInner: size & dpi & isDAProduct not changed, return!");
                return;
            }
            shutdown("startVMInner");
            delay = 1000;
        }
        mSize = size;
        mDpi = dpi;
        this.isDAProduct = isDAProduct;
        L.d(TAG, "setIsDAProduct: " + isDAProduct);

        // Written before the install and layer checks below, so a refused start still updates the
        // size that getLastSize returns later.
        VMBridge.VMSizeBean vmSizeBean = new VMBridge.VMSizeBean();
        vmSizeBean.width = mSize.getWidth();
        vmSizeBean.height = mSize.getHeight();
        vmSizeBean.dpi = mDpi;
        vmSizeBean.dpiLogic = this.dpiLogic;
        vmSizeBean.isDAProduct = isDAProduct;
        SpUtil.put(application, "vmos_size_" + VMBridge.getImpl().getVmId(), vmSizeBean);
        L.d(TAG, "saveLastSize: mLastSizeKey=vmos_size_" + VMBridge.getImpl().getVmId() + " ,vmSizeBean=" + vmSizeBean);

        if (!isRomInstalled()) {
            L.e(TAG, "startVMInner: rom is not install, not allow start!");
            return;
        }
        if (TwinSpaceLauncherLayer.isForceRomUpdate()) {
            L.w(TAG, "startVMInner:isForceRomUpdate is true, return!");
            return;
        }
        if (VMBridge.getImpl().isRomInstalling()) {
            L.w(TAG, "startVMInner:RomUpdate RomInstalling, return!");
            return;
        }
        Layer topExcludeSpeech = LayerManager.get().getTopExcludeSpeech();
        // The VM counts as in front when the top layer other than speech is the VM layer or one of
        // the two twin-space layers.
        boolean isVmFront = topExcludeSpeech instanceof VirtualMachineLayer || topExcludeSpeech instanceof TwinSpaceMoreAppLayer || topExcludeSpeech instanceof TwinSpaceLauncherLayer;
        L.d(TAG, StringBuilderBoolPair.buildBoolPair("startVMInner: isInstallVmCompleteStart=", isInstallVmCompleteStart, " ,isVmFront=", isVmFront, " ,topLayer=")
                .append(topExcludeSpeech).toString());
        // When Config limits startup to showing, a start only proceeds if it follows an install,
        // the VM is in front, or a restart is pending.
        if (!isInstallVmCompleteStart && Config.onlyStartupVmWhenShowIn() && !isVmFront && !restartPending) {
            L.w(TAG, "startVMInner: onlyStartupVmWhenShowIn, return!");
            return;
        }
        restartPending = false;
        // Removing first means repeated requests collapse into a single pending start carrying the
        // latest delay.
        threadHandler.removeMessages(MSG_START_VM);
        threadHandler.sendEmptyMessageDelayed(MSG_START_VM, delay);
        L.d(TAG, "startVMInner: MSG_START_VM delay=" + delay);

    }

    public void cancelShutdownVMWithMirror(String from) {
        L.d(TAG, "cancelShutdownVMWithMirror: from: " + from + " ,removeExecuteDelay: " + shutdownVMWithMirrorRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(shutdownVMWithMirrorRunnable);
    }

    public void shutdownVMWithMirror(String from, boolean showVmShutdownToast) {
        DebugLogBuilderBool.log(new StringBuilder("shutdownVMWithMirror: from=").append(from).append(" ,showToast=").append(showVmShutdownToast)
                .append(", showVmShutdownToast:"), needShowShutdownToast, TAG);
        // The toast needs three things at once: the caller asks for it, it has not been shown
        // since initialize, and the VM is running or launching.
        if (needShowShutdownToast && showVmShutdownToast && (VMBridge.getImpl().isRunning() || VMBridge.getImpl().isLaunching())) {
            L.d(TAG, "MToast: vm_tips_startmirror_shutdown");
            needShowShutdownToast = false;
            MToast.show(MainApplication.getInstance().getString(R.string.vm_tips_startmirror_shutdown));
        }
        //删除虚拟机相关的layer
        if (LayerManager.get().getTopExcludeSpeech() instanceof VmBaseLayer) {
            LayerManager.get().popAll();
        }

        // Any earlier delayed shutdown of the same runnable is removed before a new one is
        // scheduled, so repeated calls restart the 15 second wait.
        cancelShutdownVMWithMirror("shutdownVMWithMirror");
        //延迟关闭虚拟机
        L.d(TAG, "shutdownVMWithMirror: executeDelay " + shutdownVMWithMirrorRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(shutdownVMWithMirrorRunnable, 15 * 1000);
    }

    /**
     * Queues deletion on the handler thread with the callback as the message object; an earlier
     * delete still pending is dropped, so only the most recent callback is notified.
     */
    public void deleteVMOS(@NonNull VMBridge.VmDeleteStatusCallback vmDeleteStatusCallback) {
        threadHandler.removeMessages(MSG_DELETE_VMOS);
        Message msg = Message.obtain(threadHandler, MSG_DELETE_VMOS, vmDeleteStatusCallback);
        msg.sendToTarget();
    }

    /**
     * A single fixed instance, so the scheduling and cancelling calls both refer to the same
     * runnable.
     */
    public final Runnable shutdownVMWithMirrorRunnable = () -> getInstance().shutdown("mShutdownVMWithMirrorRunnable");

    public void pauseDownload() {
        VMBridge.VmRomInfoBean vmRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
        BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        VmRomDownloadUtils.getInstance().pauseDownload(downloadTask);
    }

    /**
     * Falls back to the last downloaded record when nothing is in progress, so the task of a
     * finished download can be cleared too.
     */
    public void clearRomDownloadTask() {
        VMBridge.VmRomInfoBean vmRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
        if (vmRomInfoBean == null) {
            vmRomInfoBean = RomDownLoadManager.getInstance().getSavedDownloadedRomInfo();
        }
        BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        boolean result = VmRomDownloadUtils.getInstance().clearTask(downloadTask);
        DebugLogBool.log("clearRomDownloadTask: ", result, TAG);
    }

    /**
     * @return 已经下载的rom的路径
     */
    public final String getDownloadRomSavePath() {
        String absolutePath = romFile.getAbsolutePath();
        DebugLogString.log(new StringBuilder("getDownloadRomSavePath: "), absolutePath, TAG);
        return absolutePath;
    }

    protected static final int MSG_DELETE_VMOS = 6;

    protected static final int MSG_START_VM = 4;
    protected static final int MSG_RESTART_VM = 7;

    /**
     * Bridge-level message callback registered in initialize: it updates this manager's boot and
     * app-tracking state on the calling thread, then forwards each event to messageCallbacks on
     * the main thread.
     */
    public final VMBridge.VmMessageCallback vmMessageCallback = new VMBridge.VmMessageCallback() {
        @Override
        public String TAG() {
            return VmFlowManager.TAG;
        }

        @Override
        public void onBootCompleted() {
            String tag = TAG();
            DebugLogBuilderString.log(new StringBuilder("onBootCompleted: mLastShowAppPkgName=").append(lastShowAppPkgName)
                    .append(" ,mCurrentShowAppPkgName="), currentShowAppPkgName, tag);
            // Each boot resets package tracking and the shown-user-app flag, and reports a start
            // action only when channel params are available.
            isBootCompleted = true;
            DebugLogBool.log("mIsBootCompleted: ", isBootCompleted, TAG);
            Map<String, String> params = UmengStatisticsUtil.getParamsWithChannel();
            if (null != params) {
                MobclickAgent.onAction(NewMotion.START_VIRTUAL_MACHINE, params);
            }
            lastShowAppPkgName = "";
            currentShowAppPkgName = "";
            VmMirrorAppHelper.getInstance().setShowedVmUserApp(false);
            CBThreadPoolExecutor.runOnMainThread(() -> {
                for (VMBridge.VmMessageCallback cb : messageCallbacks) {
                    cb.onBootCompleted();
                }
            });
        }

        @Override
        public void onStartVmProgress(VMBridge.StartVmStep startVmStep, int progress) {
            // Progress and error events go through the manager's own methods so the shared step
            // and percent are recorded before listeners hear of them.
            VmFlowManager.getInstance().onStartVmProgress(startVmStep, progress);
        }

        @Override
        public void onStartVmError(VMBridge.StartVmStep startVmStep, int error, String errorMsg) {
            VmFlowManager.getInstance().onStartVmError(startVmStep, error, errorMsg);
        }

        @Override
        public void onToStartApp(VMBridge.VmToStartActivityInfo vmToStartApp) {
            if (null != vmToStartApp) {
                String packageName = vmToStartApp.packageName;
                L.d(TAG(), "onToStartApp: mLastShowAppPkgName=" + lastShowAppPkgName + " ,mCurrentShowAppPkgName=" + currentShowAppPkgName + " ,packageName=" + packageName);
                // Only a different package shifts the history: with current "A", showing "B" gives
                // last "A" and current "B"; showing "B" again changes nothing.
                if(!TextUtils.equals(packageName,currentShowAppPkgName)){
                    lastShowAppPkgName = currentShowAppPkgName;
                    currentShowAppPkgName = packageName;
                }
            }
            CBThreadPoolExecutor.runOnMainThread(() -> {
                for (VMBridge.VmMessageCallback cb : messageCallbacks) {
                    cb.onToStartApp(vmToStartApp);
                }
            });
        }

        @Override
        public void onVmShutDown() {
            String tag = TAG();
            DebugLogBuilderString.log(new StringBuilder("onVmShutDown: mLastShowAppPkgName=").append(lastShowAppPkgName)
                    .append(" ,mCurrentShowAppPkgName="), currentShowAppPkgName, tag);
            // Clearing the boot flag here makes isBootCompleted report false until the next
            // onBootCompleted.
            isBootCompleted = false;
            DebugLogBool.log("mIsBootCompleted: ", isBootCompleted, TAG);
            lastShowAppPkgName = "";
            currentShowAppPkgName = "";
            VmMirrorAppHelper.getInstance().setShowedVmUserApp(false);
            CBThreadPoolExecutor.runOnMainThread(() -> {
                for (VMBridge.VmMessageCallback cb : messageCallbacks) {
                    cb.onVmShutDown();
                }
            });
        }

        @Override
        public void onAppResume(String packageName) {
            L.d(TAG(), "onAppResume: mLastShowAppPkgName=" + lastShowAppPkgName + " ,mCurrentShowAppPkgName=" + currentShowAppPkgName + " ,packageName=" + packageName);
            if(!TextUtils.equals(packageName,currentShowAppPkgName)){
                lastShowAppPkgName = currentShowAppPkgName;
                currentShowAppPkgName = packageName;
            }
            // The shown-user-app flag is only ever set to true here, and only when the VM launcher
            // is not in front; resuming the launcher leaves it as it was.
            if(!VMBridge.getImpl().isLauncherForeground()){
                VmMirrorAppHelper.getInstance().setShowedVmUserApp(true);
            }
            CBThreadPoolExecutor.runOnMainThread(() -> {
                for (VMBridge.VmMessageCallback cb : messageCallbacks) {
                    cb.onAppResume(packageName);
                }
            });
        }

        @Override
        public void onDeleteComplete() {
            // Called by MSG_DELETE_VMOS on the handler thread after the specific delete callback
            // has finished.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                for (VMBridge.VmMessageCallback cb : messageCallbacks) {
                    cb.onDeleteComplete();
                }
            });
        }

    };

    /**
     * Function callback registered in initialize; cancel and restart drop pending start and
     * restart messages before anything new is queued.
     */
    public final VMBridge.VmFuncCallback vmFuncCallback = new VMBridge.VmFuncCallback() {
        @Override
        public String TAG() {
            return VmFlowManager.TAG;
        }

        @Override
        public void vmProcessKilledManyTimes(String packageName) {
            // Screen and background state are only logged; the process-killed toast is posted on
            // the main thread every time.
            boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
            boolean isBackground = !ActivityStackManager.getInstance().isAppStarted();
            DebugLogBuilderBool.log(new StringBuilder("vmProcessKilledManyTimes: ").append(packageName).append(" ,isScreenOff = ")
                    .append(isScreenOff).append(" ,isBackground="), isBackground, VmFlowManager.TAG);
            CBThreadPoolExecutor.runOnMainThread(this::showProcessKilledToast);
        }

        private void showProcessKilledToast() {
            MToast.showCar(application.getString(R.string.avoid_vm_process_killed));
        }

        @Override
        public void cancelStartVM() {
            super.cancelStartVM();
            threadHandler.removeMessages(MSG_START_VM);
            threadHandler.removeMessages(MSG_RESTART_VM);
        }

        @Override
        public void reStartVM() {
            super.reStartVM();
            threadHandler.removeMessages(MSG_START_VM);
            threadHandler.removeMessages(MSG_RESTART_VM);
            // The restart runs 3 seconds later as MSG_RESTART_VM, which recreates the VM and
            // starts it with the last saved size.
            threadHandler.sendEmptyMessageDelayed(MSG_RESTART_VM, 3 * 1000);
        }

        @Override
        public void setIsVmNaviSpeaking(boolean isVmNaviSpeaking) {
            super.setIsVmNaviSpeaking(isVmNaviSpeaking);
            // Besides the base handling, the mirror audio source follows whether VM navigation is
            // speaking.
            VmMirrorAppHelper.getInstance().changeAudioSource(isVmNaviSpeaking);
        }
    };

    /**
     * Queues MSG_CREATE_VM, replacing any create that is still pending.
     */
    public void createVM() {
        L.d(TAG, "createVM: ");
        threadHandler.removeMessages(MSG_CREATE_VM);
        threadHandler.sendEmptyMessage(MSG_CREATE_VM);
    }

    /**
     * 将 assets 中的文件复制到 outputFile
     */
    public boolean copyFile(AssetManager assetManager, String assetFile, File outputFile, byte[] mBuff, boolean showProgress) throws IOException {
        L.d(TAG, "copyFile: assetFile=" + assetFile + " ,outputFile=" + outputFile);

        InputStream is = assetManager.open(assetFile);
        if (is == null) {
            L.e(TAG, "copyFile: not found rom in assets");
            onStartVmError(VMBridge.StartVmStep.ExtraFromAsset, -1, "not found rom in assets");
            return false;
        }
        try {
            File tempFile = new File(outputFile.getAbsolutePath() + ".tmp");
            if (tempFile.exists() && !tempFile.delete()) {
                return false;
            }
            tempFile.getParentFile().mkdirs();
            tempFile.createNewFile();

            // asset文件长度，用于计算进度
            long totalSize = 0;
            if (showProgress) {
                // The asset length is read only when progress is wanted; a length of 0 suppresses
                // the per-chunk progress, leaving just the initial 0 report.
                try (AssetFileDescriptor afd = assetManager.openFd(assetFile)) {
                    totalSize = afd.getLength();
                }
            }
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                int copiedSize = 0;

                if (showProgress) {
                    onStartVmProgress(VMBridge.StartVmStep.ExtraFromAsset, 0);
                }

                int byteCount;
                while ((byteCount = is.read(mBuff)) > 0) {
                    bos.write(mBuff, 0, byteCount);
                    copiedSize += byteCount;
                    if (showProgress) {// show progress
                        if (totalSize > 0) {
                            // The 100L makes the multiply long, so large files cannot overflow
                            // int; e.g. 512 KiB copied of 2 MiB gives 524288 * 100 / 2097152 = 25.
                            final int progress = (int) (copiedSize * 100L / totalSize);
                            onStartVmProgress(VMBridge.StartVmStep.ExtraFromAsset, progress);
                        }
                    }
                }
                bos.flush();
            }

            tempFile.renameTo(outputFile);

            L.d(TAG, String.format("copy %s -> %s", assetFile, outputFile));
            return true;
        } finally {
            is.close();
        }
    }

    /**
     * Records the failing step first, so getCurrentStartVmStep reflects it, then lets the
     * main-thread notifier pass it on with the error.
     */
    public void onStartVmError(VMBridge.StartVmStep startVmStep, int error, String errorMsg) {
        L.w(TAG, "onStartVmError: step=" + startVmStep + " ,error=" + error + " ,msg=" + errorMsg);
        currentStartVmStep = startVmStep;

        CBThreadPoolExecutor.runOnMainThread(() -> {
            notifyStartVmError(error, errorMsg);
        });
    }

    /**
     * Reads currentStartVmStep at the moment it runs on the main thread, not when the error was
     * posted.
     */
    private void notifyStartVmError(int error, String errorMsg) {
        for (VMBridge.VmMessageCallback cb : messageCallbacks) {
            cb.onStartVmError(currentStartVmStep, error, errorMsg);
        }
    }

    /**
     * Updates shared step and percent, notifies on the main thread, and once the Install step
     * reaches 100 resets the ROM download manager's state.
     */
    public void onStartVmProgress(VMBridge.StartVmStep startVmStep, int progress) {
        L.d(TAG, "onStartVmProgress: step=" + startVmStep + " ,progress=" + progress);
        currentStartVmStep = startVmStep;
        startVmProgress = progress;

        CBThreadPoolExecutor.runOnMainThread(() -> {
            notifyStartVmProgress();
        });

        if (startVmStep == VMBridge.StartVmStep.Install && progress == 100) {
            RomDownLoadManager.getInstance().reset();
        }
    }

    /**
     * Sends the step and percent current when it runs, so when several updates arrive quickly
     * listeners may see the latest values more than once.
     */
    private void notifyStartVmProgress() {
        for (VMBridge.VmMessageCallback cb : messageCallbacks) {
            cb.onStartVmProgress(currentStartVmStep, startVmProgress);
        }
    }

    /**
     * Queues MSG_INSTALL_VM, replacing any install still pending.
     */
    public void installVM() {
        L.d(TAG, "installVM: ");
        threadHandler.removeMessages(MSG_INSTALL_VM);
        threadHandler.sendEmptyMessage(MSG_INSTALL_VM);
    }

    /**
     * Prefers the in-memory copy; otherwise parses the JSON under "vmos_installed_rom_key" plus
     * the VM id, returning null when that text is empty. The parsed value is not stored back into
     * installedRomInfo.
     */
    public VMBridge.VmRomInfoBean getInstalledRomInfo() {
        VMBridge.VmRomInfoBean romInfo = installedRomInfo;
        if (romInfo == null) {
            String key = "vmos_installed_rom_key" + VMBridge.getImpl().getVmId();
            String jsonStr = SpUtil.getString(application, key, "");
            L.d(TAG, "getInstalledRomInfo: "+key+" ,jsonStr="+jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                romInfo = GsonUtils.fromJson(jsonStr, VMBridge.VmRomInfoBean.class);
            }
        }
        L.d(TAG, "getInstalledRomInfo: " + romInfo);
        return romInfo;
    }

    //设置了调试包且ROM已安装时，删除虚拟机
    public void checkDebugLocalRom() {
        // Runs after each MSG_CREATE_VM; the delete goes through CreateVmAfterDeleteCallback,
        // which recreates the VM, and with no download running the old ROM file and records are
        // cleared too.
        if (!TextUtils.isEmpty(getDebugLocalRom())) {
            if (isRomInstalled()){
                L.d(TAG, "deleteVMOS");
                deleteVMOS(new CreateVmAfterDeleteCallback());
            }
        }
    }

    /**
     * A configured debug path overrides romPath on the passed info itself. An existing task that
     * is running with status -2 is continued; otherwise the task is started with
     * romDownloadListener, whose completion verifies the file.
     */
    public void startDownload(VMBridge.VmRomInfoBean vmRomInfoBean) {
        String debugRomPath = getDebugLocalRom();
        if (!TextUtils.isEmpty(debugRomPath)) {
            vmRomInfoBean.romPath = debugRomPath;
            L.d(TAG, "setDebugLocalRom path=" + vmRomInfoBean.romPath + " ,md5=" + getDebugLocalRomMd5());
        }
        final BaseDownloadTask downloadTask = VmRomDownloadUtils.getInstance().getDownloadTask(vmRomInfoBean, getDownloadRomSavePath());
        if (downloadTask != null && downloadTask.isRunning() && -2 == VmRomDownloadUtils.getInstance().getDownloadStatus(downloadTask)) {
            VmRomDownloadUtils.getInstance().continueDownload(downloadTask);
        } else {
            VmRomDownloadUtils.getInstance().startDownload(downloadTask, vmRomInfoBean, romDownloadListener);
        }
    }

    /**
     * Uses dp = px * 160 / dpi: the returned physical dpi makes the short edge 800 dp, and the
     * logical dpi would make it 600 dp. Example 1920x720 landscape: 720*160/600 = 192 becomes
     * dpiLogic and 720*160/800 = 144 is returned. Portrait screens take dpiLogic from calculateDpi
     * instead. The dpi argument is only logged, and the dpiLogic field is set as a side effect.
     */
    public final int convertToPad(Size size, int dpi) {
        L.i(TAG, "convertToPad: -----START----- dpi=" + dpi + " ,size=" + size);
        int realWidth = size.getWidth();
        int realHeight = size.getHeight();
        int shortWidth = Math.min(realWidth, realHeight);
        float dpPerInch = 160f;
        int dpiMaxLogic = (int) (shortWidth * dpPerInch / 600);
        int dpiMaxPhysic = (int) (shortWidth * dpPerInch / 800);
        DebugLogIntPair.log("convertToPad: dpiMaxLogic=", dpiMaxLogic, " ,dpiMaxPhysic=", dpiMaxPhysic, TAG);
        if (realWidth < realHeight) {
            L.d(TAG, "convertToPad: 竖屏车机，不需要设置高德地图平板模式,逻辑dpi使用计算推荐的dpi");
            dpiLogic = calculateDpi(realWidth, realHeight);
            DebugLogBuilderInt.log(new StringBuilder("setDpiLogic: "), dpiLogic, TAG);
        } else {
            L.d(TAG, "convertToPad: 横屏车机，需要设置高德地图平板模式,逻辑dpi使用支持高德pad模式反推得到的dpi");
            dpiLogic = dpiMaxLogic;
            DebugLogBuilderInt.log(new StringBuilder("setDpiLogic: "), dpiLogic, TAG);
        }
        int shortEdge = Math.min(size.getWidth(), size.getHeight());
        // screenInches and dpMin feed only the log; dpMin is at least 800 because dpiMaxPhysic was
        // truncated, e.g. exactly 800 for a 1080 short edge at 216 dpi.
        double screenInches = Math.sqrt(Math.pow((size.getWidth() / (float) dpiMaxPhysic), 2) + Math.pow((size.getHeight() / (float) dpiMaxPhysic), 2));
        double dpMin = shortEdge * dpPerInch / dpiMaxPhysic;
        L.i(TAG, "convertToPad: screenInches=" + screenInches + " ,dpMin=" + dpMin);
        return dpiMaxPhysic;
    }

    /**
     * A 1920x720 landscape screen maps straight to 320. Otherwise the short-to-long ratio picks
     * the step (landscape: 8 below 0.5, else 12; portrait: 4 at 0.85 or above, else 8). Example
     * 1080x1920 portrait: ratio 0.5625 gives step 8, the box first covers the area 2,073,600 at
     * 1640x1320 after 21 steps, so the result is 200 + 21*8 = 368.
     */
    public static int calculateDpi(int width, int height) {
        DebugLogIntPair.log("calculateDpi: width=", width, " ,height=", height, TAG);
        int min = Math.min(width, height);
        int max = Math.max(width, height);
        boolean isLand = width > height;
        DebugLogBuilderBool.log(StringBuilderIntPair.create("calculateDpi: min=", min, " ,max=", max, " ,isLand="), isLand, TAG);
        final int ret;

        if (isLand && max == 1920 && min == 720) {
            //1920x720
            ret = 320;
        } else {
            float screenDP = min * 1.0f / max;
            int defaultDpi;

            if (isLand) {
                if (screenDP < 0.5f) {//横屏，屏占比过小
                    defaultDpi = 8;
                } else {
                    defaultDpi = 12;
                }
            } else if (screenDP >= 0.85f) {
                defaultDpi = 4;
            } else {
                defaultDpi = 8;
            }

            // The value held in defaultDpi goes into searchDpi's step parameter, and 200 is the
            // starting dpi.
            ret = searchDpi(min * max, 800, 480, 200, defaultDpi);
        }
        return ret;
    }

    /**
     * 从800x480、dpi起始值开始，每次宽高各加40、dpi加step，直到面积不小于area
     *
     * @param area 屏幕像素面积
     * @param step dpi步长
     * @return 计算得到的dpi
     */
    public static int searchDpi(int area, int w, int h, int dpi, int step) {
        // Each call grows both sides by 40 and the dpi by one step, stopping once the box covers
        // the area; e.g. 1280x720 (921,600) is first covered at 1160x840 after 9 steps, since
        // 1120x800 is only 896,000.
        if (area <= w * h) {
            DebugLogInt.log("calculateDpi: ", dpi, TAG);
            return dpi;
        }
        w += 40;
        h += 40;
        dpi += step;
        return searchDpi(area, w, h, dpi, step);
    }

    /**
     * Returns false when no size is saved. A saved dpiLogic of 0 is recomputed by convertToPad and
     * read back from the field it sets; the saved dpi is passed without conversion because it was
     * stored already converted.
     */
    public boolean startVMWithLastSize() {
        L.d(TAG, "startVMWithLastSize: ");
        VMBridge.VMSizeBean vmSizeBean = getLastSize();
        if (vmSizeBean != null) {
            Size size = new Size(vmSizeBean.width, vmSizeBean.height);
            int dpiLogic = vmSizeBean.dpiLogic;
            if (dpiLogic == 0) {
                L.d(TAG, "startVMWithLastSize: lastSize.dpiLogic == 0");
                //未保存dpiLogic时重新计算
                convertToPad(size, vmSizeBean.dpi);
                dpiLogic = this.dpiLogic;
            }
            startVMInner(size, vmSizeBean.dpi, dpiLogic, vmSizeBean.isDAProduct, false);
            return true;
        } else {
            L.e(TAG, "startVMWithLastSize lastSize is NULL");
        }
        return false;
    }

    /**
     * The downloaded record's version only appears in the log; the returned value is the bridge's
     * installed ROM version code.
     */
    public float getLastVmVersion() {
        float lastVmOnlineDownloadVersion = 0;
        VMBridge.VmRomInfoBean savedDownloadedRomInfo = RomDownLoadManager.getInstance().getSavedDownloadedRomInfo();
        if (savedDownloadedRomInfo != null) {
            lastVmOnlineDownloadVersion = savedDownloadedRomInfo.versionCode;
        }
        float realVmRomVersion = VMBridge.getImpl().getInstalledRomVersionCode();

        L.d(TAG, "getLastVmVersion: lastVmOnlineDownloadVersion=" + lastVmOnlineDownloadVersion + " ,realVmRomVersion=" + realVmRomVersion);
        return realVmRomVersion;
    }

    /**
     * Acts only on the GWM05 channel. The height is first reduced by the VM navigation bar when a
     * custom one is supported. A running or launching VM whose saved width, height, dpi or DA flag
     * differ is restarted through startVM; otherwise the converted size is only saved for
     * startVMWithLastSize.
     */
    public void onReceiveCarSize(int width, int height, int mDpi, boolean isDAProduct) {
        L.d(TAG, StringBuilderIntPair.create("onReceiveCarSize width:", width, ", height:", height, ", dpi:").append(mDpi)
                .append(", isDAProduct:").append(isDAProduct).toString());
        if (ChannelUtil.isGWM05Channel()) {
            if (Config.supportCustomNaviBar()) {
                height = height - VirtualMachineLayer.getVmNaviBarHeight(width, height, mDpi);
            }
            boolean needReStart = false;
            if (VMBridge.getImpl().isRunning() || VMBridge.getImpl().isLaunching()) {
                VMBridge.VMSizeBean lastSize = getLastSize();
                if (width != lastSize.width
                        || height != lastSize.height
                        || mDpi != lastSize.dpi
                        || isDAProduct != lastSize.isDAProduct) {
                    needReStart = true;
                }
            }
            DebugLogBool.log("onReceiveCarSize: needReStart=", needReStart, TAG);
            if (needReStart) {//与上一次尺寸不一致，如果虚拟机正在运行，重启虚拟机
                startVM(new Size(width, height), mDpi, isDAProduct);
            } else {
                int dpi = convertToPad(new Size(width, height), mDpi);
                VMBridge.VMSizeBean vmSizeBean = new VMBridge.VMSizeBean();
                vmSizeBean.width = width;
                vmSizeBean.height = height;
                vmSizeBean.dpi = dpi;
                vmSizeBean.dpiLogic = dpiLogic;
                vmSizeBean.isDAProduct = isDAProduct;
                SpUtil.put(application, "vmos_size_" + VMBridge.getImpl().getVmId(), vmSizeBean);
                L.d(TAG, "saveLastSize: mLastSizeKey=vmos_size_" + VMBridge.getImpl().getVmId() + " ,vmSizeBean=" + vmSizeBean);
            }
        }
    }

    /**
     * Dropping pending start and restart messages first keeps a queued start from bringing the VM
     * back right after this shutdown.
     */
    public void shutdown(String msg) {
        DebugLogString.log(new StringBuilder("shutdown: "), msg, TAG);
        threadHandler.removeMessages(MSG_START_VM);
        threadHandler.removeMessages(MSG_RESTART_VM);
        VMBridge.getImpl().shutdown();
    }

    /**
     * Runs each queued VM operation on handlerThread one at a time, so create, install, start,
     * delete and restart never overlap one another.
     */
    public class ThreadHandler extends Handler {
        public ThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DebugLogBuilderInt.log(new StringBuilder("ThreadHandler handleMessage: msg.what="), msg.what, TAG);
            switch (msg.what) {
                case MSG_CREATE_VM:
                    // After creating, a downloaded ROM still at the save path is installed, and a
                    // configured debug ROM leads to deletion when a ROM is installed; both are
                    // queued messages, so they run after this case in the order posted.
                    VMBridge.getImpl().createVMInner();
                    if (VmFlowManager.this.isRomExist()) {
                        installVM();
                    }
                    checkDebugLocalRom();
                    break;
                case MSG_INSTALL_VM://安装虚拟机
                    VmFlowManager.this.installRomAndStart();
                    break;
                case MSG_START_VM://启动虚拟机
                    // Picks wallPaper.png when the VM main icon is supported without the virtual
                    // launcher, else wallPaperDA.png, copies it from assets into the cache dir
                    // with a 1 MiB buffer and no progress, and gives the copy to the bridge; a
                    // copy error is only printed.
                    String fillWallpaper = (Config.supportVmMainIcon() && !Config.supportVirtualLauncher()) ? "wallPaper.png" : "wallPaperDA.png";
                    File tempFile = new File(application.getCacheDir(), fillWallpaper);
                    try {
                        if (copyFile(application.getAssets(), tempFile.getName(), tempFile, new byte[1024 * 1024], false)) {
                            VMBridge.getImpl().setVmWallpaper(tempFile.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (VmDpiResolutionManager.getInstance().supportModifyResolutionDpiFun()) {
                        File vmRomSaveDir = new File(VMBridge.getImpl().getVmRootDir());
                        VmDpiResolutionManager.getInstance().copyVMDB(vmRomSaveDir);
                    }
                    // createVMInner runs again before each start, which then uses mSize, mDpi and
                    // dpiLogic as last set by startVMInner or convertToPad.
                    VMBridge.getImpl().createVMInner();
                    VMBridge.getImpl().startVMInner(VmFlowManager.this.mSize, VmFlowManager.this.mDpi, VmFlowManager.this.dpiLogic);
                    break;
                case MSG_DELETE_VMOS:
                    L.d(TAG, "MSG_DELETE_VMOS:");
                    if (VMBridge.getImpl().isRunning()) {
                        VMBridge.getImpl().shutdown();
                    }
                    // The message object is the callback passed to deleteVMOS, which deleteVMOS
                    // marks non-null.
                    VMBridge.VmDeleteStatusCallback mVmDeleteStatusCallback = (VMBridge.VmDeleteStatusCallback) msg.obj;
                    mVmDeleteStatusCallback.onDeleteStart();
                    if (!isRomDownloading()) {//在下载的时候，不删除下载
                        // With no download running, the first-download flag is set and the task,
                        // download records, installed info and ROM file are all cleared; an active
                        // download keeps its state, but the VM itself is still deleted.
                        SpUtil.put(application, IS_FIRST_DOWNLOAD_VM, true);
                        clearRomDownloadTask();
                        RomDownLoadManager.getInstance().reset();
                        RomDownLoadManager.getInstance().saveDownloadedRomInfo(null);
                        clearInstalledRomInfo();
                        if (romFile != null && romFile.delete()) {
                            DebugLogBuilderString.log(new StringBuilder("delete rom file:"), getDownloadRomSavePath(), TAG);
                        }
                    }
                    VMBridge.getImpl().deleteVMOSInner();
                    VMBridge.getImpl().createVMInner();
                    // The caller's callback completes before the shared listeners hear of it;
                    // CreateVmAfterDeleteCallback recreates the VM at this point on the handler
                    // thread.
                    mVmDeleteStatusCallback.onDeleteComplete();
                    vmMessageCallback.onDeleteComplete();
                    break;
                case MSG_RESTART_VM:
                    L.d(TAG, "run MSG_RESTART_VM");
                    // Marks the restart so the following startVMInner may start even when no VM
                    // layer is in front.
                    VmFlowManager.this.restartPending = true;
                    VMBridge.getImpl().createVMInner();
                    VmFlowManager.this.startVMWithLastSize();
                    break;
            }
        }
    }

    /**
     * 安装ROM，成功后保存安装信息并启动虚拟机
     */
    public void installRomAndStart() {
        if (VMBridge.getImpl().isRomInstalling()) {
            L.d(TAG, "installVMInner: isRomInstalling return!");
            return;
        }
        if (VMBridge.getImpl().isRunning()) {
            VMBridge.getImpl().shutdown();//安装虚拟机之前需要关闭虚拟机
        }

        boolean installVmSucceed = VMBridge.getImpl().installVMInner(romFile);

        DebugLogBool.log("installVMInner: installVmSucceed=", installVmSucceed, TAG);
        if (installVmSucceed) {
            //保存DownloadedRomInfo作为installedRomInfo(vmos_installed_rom_key为key)
            VMBridge.VmRomInfoBean romInfoBean = RomDownLoadManager.getInstance().getSavedDownloadedRomInfo();
            // The record of the last verified download becomes the installed record, both in
            // memory and in preferences; a null record is stored as an empty string.
            installedRomInfo = romInfoBean;
            String key = "vmos_installed_rom_key" + VMBridge.getImpl().getVmId();
            String jsonStr = "";
            if (romInfoBean != null) {
                jsonStr = GsonUtils.toJson(romInfoBean);
            }
            SpUtil.put(application, key, jsonStr);
            L.d(TAG, "saveInstalledRomInfo: "+key+" ,jsonStr="+jsonStr);
            VmWhiteAppListHelper.getInstance().getWhiteAppList(null);//更新本地白名单列表

            //将rom文件重命名为备份文件
            String romPath = getDownloadRomSavePath();
            // Once renamed, isRomExist turns false so MSG_CREATE_VM does not install the file
            // again, while isRomBackupFileExist turns true for the integrity check in
            // getToUpdateRomInfo.
            if (FileUtils.isFileExist(romPath)) {
                File romFile = new File(romPath);
                File backupFile = new File(romFile.getParent(), "backup_" + romFile.getName());
                if (backupFile.exists()) {
                    boolean delete = backupFile.delete();
                    DebugLogBool.log("installVMInner: delete Old backup rom file =", delete, TAG);
                }
                boolean renameTo = romFile.renameTo(backupFile);
                L.d(TAG, "installVMInner: romPath=" + romPath + "isRenamed" + renameTo);
            }

            // No automatic start while mirroring or when custom startup is configured; the ROM
            // stays installed either way.
            if (MirrorUtils.isMirroring()) {
                L.d(TAG, "MediaProjectService or Split Mirror is already open");
                return;
            }
            if (Config.supportCustomStartup()) {
                L.e(TAG, "installVMInner return because sdk");
                return;
            }
            // Lets the start below pass the show-in-only gate in startVMInner even if the VM is
            // not in front.
            isInstallVmCompleteStart = true;
            L.d(TAG, "installVMInner: mIsInstallVmCompleteStart=" + isInstallVmCompleteStart);

            //优先使用上次保存的尺寸，否则使用本机分辨率启动虚拟机
            VMBridge.VMSizeBean lastSize = getLastSize();
            if (lastSize != null) {
                L.d(TAG, "installVMInner: use last stored size to start vm");
                startVMWithLastSize();
            } else {
                // With no saved size the device display is used, and because this goes through
                // startVM its density is converted by convertToPad.
                DisplayMetrics displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics();

                VMBridge.VMSizeBean vmSizeBean = new VMBridge.VMSizeBean();
                vmSizeBean.width = displayMetrics.widthPixels;
                vmSizeBean.height = displayMetrics.heightPixels;
                vmSizeBean.dpi = displayMetrics.densityDpi;
                vmSizeBean.isDAProduct = MediaProjectService.getInstance().isDAProduct();
                startVM(new Size(vmSizeBean.width, vmSizeBean.height), vmSizeBean.dpi, vmSizeBean.isDAProduct);
            }
        } else {
            L.e(TAG, "installVMInner: error: ");
            MToast.show(application, "ROM安装失败，请重试", 3000);
            String romPath = getDownloadRomSavePath();
            if (FileUtils.isFileExist(romPath)) {
                L.d(TAG, "installVMInner: error romPath=" + romPath + " isDelete=" + FileUtils.deleteFile(romPath));
            }
        }
    }

    /**
     * 清空当前数据(当前即存储的虚拟机信息)
     */
    public void clearInstalledRomInfo() {
        // Empties both the memory copy and the stored JSON, so getInstalledRomInfo returns null
        // afterwards.
        installedRomInfo = null;
        String key = "vmos_installed_rom_key" + VMBridge.getImpl().getVmId();
        SpUtil.put(application, key, "");
        L.d(TAG, "saveInstalledRomInfo: "+key+" ,jsonStr=");
    }

    public void getToUpdateRomInfo(VMBridge.UpdateRomCallback updateRomCallback) {
        // Asks RomDownLoadManager for update info relative to the installed ROM version, returning
        // early when the bridge has the VM disabled or this is a CF package. Results reach
        // updateRomCallback on the main thread through RomUpdateCallbackAdapter.
        float vmVersion = getLastVmVersion();
        if (!VMBridge.getImpl().enableVm()) {
            L.e(TAG, "getToUpdateRomInfo not enable vm");
            return;
        } else if (Config.isCFPackage()) {
            L.e(TAG, "cf package not support vm");
            return;
        }
        boolean checkRomComplete = true;
        boolean isRomBackupFileExist = isRomBackupFileExist();
        boolean isRomKeyFileMissing = isRomKeyFileMissing();
        boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
        // The installed ROM counts as incomplete only when it is installed, a key file is missing
        // and no backup file exists; in that case, or when a debug ROM path is set, the
        // in-progress record is cleared and the request is made with version 0.
        if (!isRomBackupFileExist && isRomKeyFileMissing && isRomInstalled) {
            L.e(TAG, "checkRomComplete is FALSE");
            checkRomComplete = false;
        }
        if (!TextUtils.isEmpty(getDebugLocalRom()) || !checkRomComplete) {
            RomDownLoadManager.getInstance().saveDownloadingRomInfo(null);
            RomDownLoadManager.getInstance().reset();
            vmVersion = 0F;
        }
        RomDownLoadManager.getInstance().getRomUpdateInfo(true, vmVersion, new RomUpdateCallbackAdapter(updateRomCallback));
    }
}
