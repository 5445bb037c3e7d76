package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.Context;
import android.util.Size;
import android.view.KeyEvent;
import android.view.SurfaceView;
import androidx.annotation.NonNull;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import net.fennora.sytaren.common.base.MainApplication;
import java.util.List;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards the virtual machine calls to VMBridgeImpl, loaded by reflection, and holds the types the VM speaks in. When that class cannot be loaded there is no VM: supportVM/isRunning answer false, lists are empty and nothing is started.
 */
public class VMBridge implements VMBridgeInterface {
    private static final String TAG = "VMBridge";
    private static volatile VMBridgeInterface sInstance;
    private VMBridgeInterface mImpl;

    @NonNull
    public static VMBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (VMBridge.class) {
                if (sInstance == null) {
                    sInstance = new VMBridge();
                }
            }
        }
        return sInstance;
    }

    public VMBridge() {
        // Resolves to net.fennora.sytaren.bridge.VMBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (VMBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void initialize(Application application, boolean debug) {
        if (mImpl != null) {
            mImpl.initialize(application, debug);
        }
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }

    @Override
    public boolean supportVM() {
        return mImpl != null ? mImpl.supportVM() : false;
    }

    @Override
    public boolean enableVm() {
        return mImpl != null ? mImpl.enableVm() : false;
    }

    @Override
    public void enableVM() {
        if (mImpl != null) {
            mImpl.enableVM();
        }
    }

    @Override
    public void disableVM() {
        if (mImpl != null) {
            mImpl.disableVM();
        }
    }

    @Override
    public void loadSupportVmSwitch(String reason) {
        if (mImpl != null) {
            mImpl.loadSupportVmSwitch(reason);
        }
    }

    @Override
    public void registerVmSwitchStatusCallback(VMBridge.VmSwitchStatusCallback callback) {
        if (mImpl != null) {
            mImpl.registerVmSwitchStatusCallback(callback);
        }
    }

    @Override
    public void unregisterVmSwitchStatusCallback(VMBridge.VmSwitchStatusCallback callback) {
        if (mImpl != null) {
            mImpl.unregisterVmSwitchStatusCallback(callback);
        }
    }

    @Override
    public boolean isAllowUseVmPhoneOnly() {
        return mImpl != null ? mImpl.isAllowUseVmPhoneOnly() : false;
    }

    @Override
    public boolean checkDeviceLevel(String reason) {
        return mImpl != null ? mImpl.checkDeviceLevel(reason) : false;
    }

    @Override
    public boolean isKeyFileMissing() {
        return mImpl != null ? mImpl.isKeyFileMissing() : false;
    }

    @Override
    public String getVmId() {
        return mImpl != null ? mImpl.getVmId() : null;
    }

    @Override
    public String getVmRootDir() {
        if (mImpl != null) {
            return mImpl.getVmRootDir();
        }
        // Without a VM implementation its files would live in the app's own "vmos" folder.
        return new File(MainApplication.getInstance().getFilesDir(), "vmos").getAbsolutePath();
    }

    @Override
    public float getVmSdkVersionCode() {
        return mImpl != null ? mImpl.getVmSdkVersionCode() : 0;
    }

    @Override
    public float getInstalledRomVersionCode() {
        return mImpl != null ? mImpl.getInstalledRomVersionCode() : 0;
    }

    @Override
    public boolean isRomNotInstalled() {
        return mImpl != null ? mImpl.isRomNotInstalled() : false;
    }

    @Override
    public boolean isRomInstalling() {
        return mImpl != null ? mImpl.isRomInstalling() : false;
    }

    @Override
    public boolean installVMInner(File romFile) {
        return mImpl != null ? mImpl.installVMInner(romFile) : false;
    }

    @Override
    public void createVMInner() {
        if (mImpl != null) {
            mImpl.createVMInner();
        }
    }

    @Override
    public void deleteVMOSInner() {
        if (mImpl != null) {
            mImpl.deleteVMOSInner();
        }
    }

    @Override
    public void startVMInner(Size size, int dpi, int dpiLogic) {
        if (mImpl != null) {
            mImpl.startVMInner(size, dpi, dpiLogic);
        }
    }

    @Override
    public boolean isRunning() {
        return mImpl != null ? mImpl.isRunning() : false;
    }

    @Override
    public boolean isLaunching() {
        return mImpl != null ? mImpl.isLaunching() : false;
    }

    @Override
    public void shutdown() {
        if (mImpl != null) {
            mImpl.shutdown();
        }
    }

    @Override
    public void prepareVMSurfaceView(Size size) {
        if (mImpl != null) {
            mImpl.prepareVMSurfaceView(size);
        }
    }

    @Override
    public SurfaceView getVMSurfaceView(Context context) {
        return mImpl != null ? mImpl.getVMSurfaceView(context) : null;
    }

    @Override
    public void releaseSurfaceView() {
        if (mImpl != null) {
            mImpl.releaseSurfaceView();
        }
    }

    @Override
    public void setMessageCallback(VMBridge.VmMessageCallback callback) {
        if (mImpl != null) {
            mImpl.setMessageCallback(callback);
        }
    }

    @Override
    public void setVmFuncCallback(VMBridge.VmFuncCallback callback) {
        if (mImpl != null) {
            mImpl.setVmFuncCallback(callback);
        }
    }

    @Override
    public void setProcessStatusCallback(VMBridge.VmProcessStatusCallback callback) {
        if (mImpl != null) {
            mImpl.setProcessStatusCallback(callback);
        }
    }

    @Override
    public void setRequestPermissionPageStatusCallback(VMBridge.OnRequestPermissionPageStatusCallback callback) {
        if (mImpl != null) {
            mImpl.setRequestPermissionPageStatusCallback(callback);
        }
    }

    @Override
    public void setPermissionRequestCallback(VMBridge.PermissionRequestCallback callback) {
        if (mImpl != null) {
            mImpl.setPermissionRequestCallback(callback);
        }
    }

    @Override
    public void setSpeechAliveCallback(VMBridge.SpeechAliveCallback callback) {
        if (mImpl != null) {
            mImpl.setSpeechAliveCallback(callback);
        }
    }

    @Override
    public void setResolutionCallback(VMBridge.ResolutionCallback callback) {
        if (mImpl != null) {
            mImpl.setResolutionCallback(callback);
        }
    }

    @Override
    public void setResolution(String packageName, String ratio, String dpiRatio) {
        if (mImpl != null) {
            mImpl.setResolution(packageName, ratio, dpiRatio);
        }
    }

    @Override
    public void registerAppInstallCallback(VMBridge.AppInstallCallback callback) {
        if (mImpl != null) {
            mImpl.registerAppInstallCallback(callback);
        }
    }

    @Override
    public void unRegisterAppInstallCallback(VMBridge.AppInstallCallback callback) {
        if (mImpl != null) {
            mImpl.unRegisterAppInstallCallback(callback);
        }
    }

    @Override
    public void installApk(VMBridge.InstallAppInfo appInfo) {
        if (mImpl != null) {
            mImpl.installApk(appInfo);
        }
    }

    @Override
    public void uninstallApk(String packageName) {
        if (mImpl != null) {
            mImpl.uninstallApk(packageName);
        }
    }

    @Override
    public List<VMBridge.InstallAppInfo> getVmInstalledAppList() {
        return mImpl != null ? mImpl.getVmInstalledAppList() : new ArrayList<>();
    }

    @Override
    public String getInstalledAppPath(String packageName) {
        return mImpl != null ? mImpl.getInstalledAppPath(packageName) : null;
    }

    @Override
    public int convertVmInstallState(int vmInstallState) {
        return mImpl != null ? mImpl.convertVmInstallState(vmInstallState) : 0;
    }

    @Override
    public void launchApp(String packageName) {
        if (mImpl != null) {
            mImpl.launchApp(packageName);
        }
    }

    @Override
    public boolean forceStopApp(String packageName) {
        return mImpl != null ? mImpl.forceStopApp(packageName) : false;
    }

    @Override
    public boolean forceStopApp(List<VMBridge.InstallAppInfo> appList) {
        return mImpl != null ? mImpl.forceStopApp(appList) : false;
    }

    @Override
    public List<String> getRunningAppOrderList() {
        return mImpl != null ? mImpl.getRunningAppOrderList() : new ArrayList<>();
    }

    @Override
    public String getForegroundPackageName() {
        return mImpl != null ? mImpl.getForegroundPackageName() : null;
    }

    @Override
    public boolean isLauncherForeground() {
        return mImpl != null ? mImpl.isLauncherForeground() : false;
    }

    @Override
    public VMBridge.VmToStartActivityInfo getVmToStartActivityInfo() {
        return mImpl != null ? mImpl.getVmToStartActivityInfo() : null;
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode) {
        return mImpl != null ? mImpl.dispatchKeyEvent(keyCode) : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return mImpl != null ? mImpl.dispatchKeyEvent(keyEvent) : false;
    }

    @Override
    public void sendPageStatus(boolean show) {
        if (mImpl != null) {
            mImpl.sendPageStatus(show);
        }
    }

    @Override
    public void setVmMute(boolean mute, String reason) {
        if (mImpl != null) {
            mImpl.setVmMute(mute, reason);
        }
    }

    @Override
    public void setVmWallpaper(String path) {
        if (mImpl != null) {
            mImpl.setVmWallpaper(path);
        }
    }

    @Override
    public boolean setVmLimitWhiteList(List<VMBridge.VmAppLimitInfo> list) {
        return mImpl != null && mImpl.setVmLimitWhiteList(list);
    }

    @Override
    public boolean setVmLimitBlackList(List<VMBridge.VmAppLimitInfo> list) {
        return mImpl != null && mImpl.setVmLimitBlackList(list);
    }

    @Override
    public List<VMBridge.VmAppLimitInfo> getVmLimitWhiteList() {
        return mImpl != null ? mImpl.getVmLimitWhiteList() : new ArrayList<>();
    }

    @Override
    public void registerMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback) {
        if (mImpl != null) {
            mImpl.registerMusicInfoStatusCallback(callback);
        }
    }

    @Override
    public void unregisterMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback) {
        if (mImpl != null) {
            mImpl.unregisterMusicInfoStatusCallback(callback);
        }
    }

    @Override
    public void setCurrentMusicSourceWithCallback(VMBridge.CurrentMusicSourceCallback callback) {
        if (mImpl != null) {
            mImpl.setCurrentMusicSourceWithCallback(callback);
        }
    }

    @Override
    public void setUpdateMediaMetadataPackages(List<String> packages) {
        if (mImpl != null) {
            mImpl.setUpdateMediaMetadataPackages(packages);
        }
    }

    @Override
    public void syncMusicInfo2Car() {
        if (mImpl != null) {
            mImpl.syncMusicInfo2Car();
        }
    }

    @Override
    public void refreshMusicInfo() {
        if (mImpl != null) {
            mImpl.refreshMusicInfo();
        }
    }

    @Override
    public boolean isVmMusicPlaying() {
        return mImpl != null ? mImpl.isVmMusicPlaying() : false;
    }

    @Override
    public void controlMusic(String action) {
        if (mImpl != null) {
            mImpl.controlMusic(action);
        }
    }

    @Override
    public void writeLog(String log, boolean flush) {
        if (mImpl != null) {
            mImpl.writeLog(log, flush);
        }
    }

    /* ------------------------------------------------------------------ pages of the VM apps */

    private static final CopyOnWriteArrayList<WeakReference<VmAppCallback>> sVmAppCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Tells every live VmAppCallback whether a VM app page is shown inside the projection.
     */
    public static void onShowVmInnerPage(boolean show) {
        for (WeakReference<VmAppCallback> ref : sVmAppCallbacks) {
            VmAppCallback callback = ref.get();
            if (callback == null) {
                sVmAppCallbacks.remove(ref);
            } else {
                callback.onShowVmInnerPage(show);
            }
        }
    }

    /**
     * Listens for VM app pages shown in the projection; an instance registers itself when created
     * and is dropped once it is no longer referenced.
     */
    public abstract static class VmAppCallback {
        public VmAppCallback() {
            sVmAppCallbacks.add(new WeakReference<>(this));
        }

        public String TAG() {
            return "VmAppCallback";
        }

        public void onShowVmInnerPage(boolean show) {
            L.d(TAG(), "onShowVmInnerPage:" + show);
        }
    }

    /* ------------------------------------------------------------------ types */

    /**
     * Steps of starting the VM.
     */
    public enum StartVmStep {
        UnKonw,
        ExtraFromAsset,
        Install,
        Launch,
        Running
    }

    /**
     * An app of the VM (installed, installing or offered for download). The page number
     * (ecpAppPage) is how the car names the app; getEcpAppPage/getPackageName translate both ways.
     */
    public static class InstallAppInfo {
        /** The first page number given to a VM app. */
        public static final int ECP_APP_PAGE_BASE = 0x100000;
        private static final Map<String, Integer> sPageByPackage = new ConcurrentHashMap<>();
        private static final Map<Integer, String> sPackageByPage = new ConcurrentHashMap<>();

        public String appName;
        public String packageName;
        public int versionCode;
        public String versionName;
        public int vmInstallState;
        public String iconPath;
        public String downloadPath;
        public String officialWeb;
        public int type;
        public long size;
        public int sortIndex;
        public int ecpAppPage;
        public int progress;
        public String localApkPath;
        public boolean clickAdded;

        public InstallAppInfo(String appName, String packageName, int versionCode, String versionName, int vmInstallState,
                              String iconPath, String downloadPath, String officialWeb, int type, long size, int sortIndex) {
            this.appName = appName;
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.vmInstallState = vmInstallState;
            this.iconPath = iconPath;
            this.downloadPath = downloadPath;
            this.officialWeb = officialWeb;
            this.type = type;
            this.size = size;
            this.sortIndex = sortIndex;
            this.ecpAppPage = getEcpAppPage(packageName);
        }

        public InstallAppInfo(@NonNull InstallAppInfo other) {
            this(other.appName, other.packageName, other.versionCode, other.versionName, other.vmInstallState,
                    other.iconPath, other.downloadPath, other.officialWeb, other.type, other.size, other.sortIndex);
            this.ecpAppPage = other.ecpAppPage;
            this.progress = other.progress;
            this.localApkPath = other.localApkPath;
            this.clickAdded = other.clickAdded;
        }

        /**
         * The page number of a package: the same number for the same package for as long as the
         * app runs; 0 for no package.
         */
        public static int getEcpAppPage(@Nullable String packageName) {
            if (packageName == null || packageName.isEmpty()) {
                return 0;
            }
            Integer page = sPageByPackage.get(packageName);
            if (page != null) {
                return page;
            }
            synchronized (sPageByPackage) {
                page = sPageByPackage.get(packageName);
                if (page == null) {
                    int candidate = ECP_APP_PAGE_BASE + (packageName.hashCode() & 0xFFFF);
                    while (sPackageByPage.containsKey(candidate)) {
                        candidate++;
                    }
                    page = candidate;
                    sPackageByPage.put(page, packageName);
                    sPageByPackage.put(packageName, page);
                }
            }
            return page;
        }

        /**
         * The package of a page number handed out by getEcpAppPage, null for any other number.
         */
        @Nullable
        public static String getPackageName(int page) {
            return sPackageByPage.get(page);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InstallAppInfo)) {
                return false;
            }
            return Objects.equals(packageName, ((InstallAppInfo) o).packageName);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(packageName);
        }

        @NonNull
        @Override
        public String toString() {
            return "InstallAppInfo{" + appName + ", " + packageName + ", v" + versionCode + ", state=" + vmInstallState
                    + ", type=" + type + ", page=" + ecpAppPage + ", progress=" + progress + "}";
        }
    }

    /**
     * A VM ROM offered for download or installed.
     */
    public static class VmRomInfoBean {
        public String romName;
        public String romPath;
        public String category;
        public String md5Num;
        public float versionCode;
        public int totalBytes;
        public boolean forceUpdate;
        public String description;

        public VmRomInfoBean() {
        }

        public VmRomInfoBean(String romName, String romPath, String category, float versionCode, int totalBytes,
                             boolean forceUpdate, String md5Num, String description) {
            this.romName = romName;
            this.romPath = romPath;
            this.category = category;
            this.versionCode = versionCode;
            this.totalBytes = totalBytes;
            this.forceUpdate = forceUpdate;
            this.md5Num = md5Num;
            this.description = description;
        }

        @NonNull
        @Override
        public String toString() {
            return "VmRomInfoBean{" + romName + ", v" + versionCode + ", " + totalBytes + " bytes, force=" + forceUpdate + "}";
        }
    }

    /**
     * The screen the VM was started with.
     */
    public static class VMSizeBean {
        public int width;
        public int height;
        public int dpi;
        public int dpiLogic;
        public boolean isDAProduct;

        /**
         * Reads the json that toString() writes (the form SpUtil stores it in); null when the text
         * is empty or not such json.
         */
        @Nullable
        public static VMSizeBean parseJsonStr(@Nullable String jsonStr) {
            if (jsonStr == null || jsonStr.isEmpty()) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(jsonStr);
                VMSizeBean bean = new VMSizeBean();
                bean.width = object.getInt("width");
                bean.height = object.getInt("height");
                bean.dpi = object.optInt("dpi");
                bean.dpiLogic = object.optInt("dpiLogic");
                bean.isDAProduct = object.optBoolean("isDAProduct");
                return bean;
            } catch (JSONException e) {
                L.e("VMSizeBean", e, "parseJsonStr: " + jsonStr);
                return null;
            }
        }

        /**
         * The bean as json, so that storing it as text keeps it readable by parseJsonStr.
         */
        @NonNull
        @Override
        public String toString() {
            JSONObject object = new JSONObject();
            try {
                object.put("width", width);
                object.put("height", height);
                object.put("dpi", dpi);
                object.put("dpiLogic", dpiLogic);
                object.put("isDAProduct", isDAProduct);
            } catch (JSONException e) {
                L.e("VMSizeBean", e, "toString");
            }
            return object.toString();
        }
    }

    /**
     * The music playing in the VM.
     */
    public static class VmMusicInfo {
        public String sources;
        public String title;
        public String singer;
        public String coverPath;

        @NonNull
        @Override
        public String toString() {
            return "VmMusicInfo{" + sources + ", " + title + ", " + singer + "}";
        }
    }

    /**
     * An app on the VM's white or black list.
     */
    public static class VmAppLimitInfo {
        public String appName;
        public String packageName;

        public VmAppLimitInfo(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * The app the VM is about to start.
     */
    public static class VmToStartActivityInfo {
        public String packageName;
        public String activityName;

        public VmToStartActivityInfo(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }

    /**
     * A process of the VM.
     */
    public static class ProcessInfo {
        public String packageName;
        public String processName;
        public int pid;

        public ProcessInfo(String packageName, String processName, int pid) {
            this.packageName = packageName;
            this.processName = processName;
            this.pid = pid;
        }
    }

    /* ------------------------------------------------------------------ callbacks */

    /**
     * Download of a VM ROM; each step is logged, subclasses act on the ones they need.
     */
    public abstract static class VmRomDownloadListener {
        /** error codes of error() */
        public static final int ERROR_DOWNLOAD_WARN = 1;
        public static final int ERROR_DOWNLOAD_EXCEPTION = 2;
        public static final int ERROR_DOWNLOAD_EXCEPTION_DISCONNECT_INTERNET = 3;
        public static final int ERROR_DOWNLOAD_EXCEPTION_OUT_OF_SPACE = 4;

        public void connected(VmRomInfoBean romInfo, boolean supportPause, int skipBytes, int totalBytes) {
            L.d("VmRomDownloadListener", "connected:" + romInfo + " skip=" + skipBytes + " total=" + totalBytes);
        }

        public void onProgress(VmRomInfoBean romInfo, int completed, int totalBytes) {
            L.v("VmRomDownloadListener", "onProgress:" + completed + "/" + totalBytes);
        }

        public void completed(VmRomInfoBean romInfo) {
            L.d("VmRomDownloadListener", "completed:" + romInfo);
        }

        public void paused(VmRomInfoBean romInfo, int completed, int totalBytes) {
            L.d("VmRomDownloadListener", "paused:" + completed + "/" + totalBytes);
        }

        public void error(VmRomInfoBean romInfo, int error) {
            L.e("VmRomDownloadListener", "error:" + romInfo + " " + error);
        }
    }

    /**
     * Download of a VM app; each step is logged, subclasses act on the ones they need.
     */
    public abstract static class VmAppDownloadListener {
        public void onAppDownloadBegin(@NonNull InstallAppInfo appInfo) {
            L.d("VmAppDownloadListener", "onAppDownloadBegin:" + appInfo);
        }

        public void onAppDownloadProgress(@NonNull InstallAppInfo appInfo, int progress) {
            L.v("VmAppDownloadListener", "onAppDownloadProgress:" + appInfo.packageName + " " + progress);
        }

        public void onAppDownloadPaused(@NonNull InstallAppInfo appInfo, int progress) {
            L.d("VmAppDownloadListener", "onAppDownloadPaused:" + appInfo.packageName + " " + progress);
        }

        public void onAppDownloadSuccess(@NonNull InstallAppInfo appInfo) {
            L.d("VmAppDownloadListener", "onAppDownloadSuccess:" + appInfo);
        }

        public void onAppDownloadError(@NonNull InstallAppInfo appInfo, @NonNull Throwable throwable) {
            L.e("VmAppDownloadListener", "onAppDownloadError:" + appInfo + " " + throwable);
        }
    }

    /**
     * The ROM an update check found (null when there is none).
     */
    public interface UpdateRomCallback {
        void toUpdateRomInfo(@Nullable VmRomInfoBean romInfoBean);
    }

    /**
     * Events of the running VM; each is logged, subclasses act on the ones they need.
     */
    public abstract static class VmMessageCallback {
        public String TAG() {
            return "VmMessageCallback";
        }

        public void onStartVmProgress(StartVmStep step, int progress) {
            L.d(TAG(), "onStartVmProgress:" + step + " " + progress);
        }

        public void onStartVmError(StartVmStep step, int error, String msg) {
            L.e(TAG(), "onStartVmError:" + step + " " + error + " " + msg);
        }

        public void onBootCompleted() {
            L.d(TAG(), "onBootCompleted");
        }

        public void onVmShutDown() {
            L.d(TAG(), "onVmShutDown");
        }

        public void onAppResume(String packageName) {
            L.d(TAG(), "onAppResume:" + packageName);
        }

        public void onToStartApp(VmToStartActivityInfo info) {
            L.d(TAG(), "onToStartApp:" + (info == null ? null : info.packageName));
        }

        public void onDeleteComplete() {
            L.d(TAG(), "onDeleteComplete");
        }
    }

    /**
     * Installs and removals of VM apps.
     */
    public abstract static class AppInstallCallback {
        public String TAG() {
            return "AppInstallCallback";
        }

        public void onInstallAppState(String packageName, int status) {
            L.d(TAG(), "onInstallAppState:" + packageName + " " + status);
        }

        public void onUnInstallAppState(String packageName, int status) {
            L.d(TAG(), "onUnInstallAppState:" + packageName + " " + status);
        }
    }

    /**
     * Functions the VM asks of the SDK.
     */
    public abstract static class VmFuncCallback {
        public String TAG() {
            return "VmFuncCallback";
        }

        public void cancelStartVM() {
            L.d(TAG(), "cancelStartVM");
        }

        public void reStartVM() {
            L.d(TAG(), "reStartVM");
        }

        public void setIsVmNaviSpeaking(boolean isVmNaviSpeaking) {
            L.d(TAG(), "setIsVmNaviSpeaking:" + isVmNaviSpeaking);
        }

        public void vmProcessKilledManyTimes(String packageName) {
            L.d(TAG(), "vmProcessKilledManyTimes:" + packageName);
        }
    }

    public interface VmSwitchStatusCallback {
        void refreshSupportVmSwitch();
    }

    public interface VmMusicInfoStatusCallback {
        void onPlay(@NonNull VmMusicInfo info);

        void onPause(@NonNull VmMusicInfo info);

        void onAudioFocusAbandon(@Nullable String packageName);
    }

    public interface VmDeleteStatusCallback {
        void onDeleteStart();

        void onDeleteComplete();
    }

    public interface DownloadListener {
        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
    }

    public interface VmProcessStatusCallback {
        void onProcessStart(@NonNull ProcessInfo processInfo);

        void onProcessStop(@NonNull ProcessInfo processInfo);
    }

    public interface ResolutionCallback {
        void onGetResolution(@NonNull String packageName, String ratio, String dpiRatio);

        void onSetResolution(@NonNull String packageName, String ratio, String dpiRatio);
    }

    public interface PermissionResultCallback {
        void onResult(boolean isGranted);

        /** the request could not be shown because the app is in the background on the car */
        void onCarBackground();

        /** the permissions are about to be requested */
        void onReadyRequest(@NonNull String[] permissions);
    }

    public interface PermissionRequestCallback {
        void requestPermission(@NonNull String[] permissions, int requestCode, PermissionResultCallback callback);
    }

    public interface OnRequestPermissionPageStatusCallback {
        void onRequestPermissionPageStatus(String packageName, int status);
    }

    public interface SpeechAliveCallback {
        boolean isSpeechAlive();
    }

    public interface CurrentMusicSourceCallback {
        String getCurrentMusicSource();

        void send_ECP_P2C_MUSIC_INFO(String packageName, String title, String album, String artist, long duration, boolean isPlaying);

        void send_ECP_P2C_NOTIFY_MUSIC_INFO_COVER(Bitmap bitmap);
    }
}
