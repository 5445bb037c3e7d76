/*
 * Gives the app one lazily created, process-wide entry point to a VM layer. The real work lives in
 * a delegate class that is loaded by reflection when the singleton is first built. Each interface
 * method only checks that the delegate loaded and then forwards the call. When the delegate did
 * not load, each method does nothing or returns a neutral value (false, null, 0, -1 or an empty
 * string), so callers must read those as "unavailable". The nested types are the data and callback
 * shapes passed through those calls, and the helpers at the end build intents for binding the
 * bridge services and starting the carbox app.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.utils.L;

public class VM2Bridge implements VM2BridgeInterface {
    private static final String TAG = "VM2Bridge";

    /**
     * Package, extra key and actions used by the intent helpers at the end of this class; the
     * service or activity on the other side must declare these exact strings to be matched.
     */
    public static final String CARBOX_APP_PKG = "com.mideto.carbox";
    public static final String EXTRA_CALLER_PKG = "callerPkg";
    public static final String ACTION_BIND_CARBOX_APP_SERVICE = "mideto.service.action.BIND_CARBOX_APP_SERVICE";
    public static final String ACTION_BIND_VM2_BRIDGE_SERVICE = "mideto.service.action.BIND_VM2_BRIDGE_SERVICE";

    /**
     * Install result sent across processes as a Parcel. writeToParcel and the Parcel constructor
     * must keep the same field order (packageName, success, msg); reordering one side makes the
     * other read values into the wrong fields.
     */
    public static class InstallRet implements Parcelable {
        public final String packageName;
        public final boolean success;
        public final String msg;

        public InstallRet(String packageName, boolean success, String msg) {
            this.packageName = packageName;
            this.success = success;
            this.msg = msg;
        }

        public InstallRet(Parcel in) {
            packageName = in.readString();
            // Parcel.readBoolean and writeBoolean exist only from API level 29, so this type
            // cannot be parcelled or unparcelled on older platform versions.
            success = in.readBoolean();
            msg = in.readString();
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild InstallRet objects,
         * and arrays of them, when unparcelling.
         */
        public static final Creator<InstallRet> CREATOR = new Creator<InstallRet>() {
            @Override
            public InstallRet createFromParcel(Parcel in) {
                return new InstallRet(in);
            }

            @Override
            public InstallRet[] newArray(int size) {
                return new InstallRet[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written into the parcel, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(packageName);
            out.writeBoolean(success);
            out.writeString(msg);
        }
    }

    /**
     * Options handed to attachBaseContext(Application, ClientConfig). By default mirror and
     * notification are on and the daemon service is off. The setters only assign the public
     * fields, so writing the fields directly has the same effect.
     */
    public static class ClientConfig {
        public boolean isEnableEcMirror = true;
        public boolean isEnableDaemonService = false;
        public boolean isEnableNotification = true;

        public void setEnableEcMirror(boolean enableEcMirror) {
            isEnableEcMirror = enableEcMirror;
        }

        public void setEnableDaemonService(boolean enableDaemonService) {
            isEnableDaemonService = enableDaemonService;
        }

        public void setEnableNotification(boolean enableNotification) {
            isEnableNotification = enableNotification;
        }

        @Override
        public String toString() {
            return "ClientConfig{" +
                    "isEnableEcMirror=" + isEnableEcMirror +
                    ", isEnableDaemonService=" + isEnableDaemonService +
                    ", isEnableNotification=" + isEnableNotification +
                    '}';
        }
    }

    /**
     * Per-launch settings for the launchApkByVirtualDisplay overload that takes one; the fields
     * stay public and mutable after construction.
     */
    public static class AppConfig {
        public String packageName;
        public int appType;
        public float screenDpiWt;

        public AppConfig(String packageName, int appType, float screenDpiWt) {
            this.packageName = packageName;
            this.appType = appType;
            this.screenDpiWt = screenDpiWt;
        }

        @Override
        public String toString() {
            return "AppConfig{" +
                    "packageName='" + packageName + '\'' +
                    ", appType=" + appType +
                    ", screenDpiWt=" + screenDpiWt +
                    '}';
        }
    }

    /**
     * Immutable description of a target surface with its size, density and task id, passed to
     * showInSurface.
     */
    public static class SurfaceInfo {
        public final String pkgName;
        public final int width;
        public final int height;
        public final int densityDpi;
        public final int taskId;
        public final Surface surface;

        public SurfaceInfo(String pkgName, int width, int height, int densityDpi, int taskId, Surface surface) {
            this.pkgName = pkgName;
            this.width = width;
            this.height = height;
            this.densityDpi = densityDpi;
            this.taskId = taskId;
            this.surface = surface;
        }
    }

    /**
     * Snapshot of an activity returned by getAppTopActivityState; toString prints the hash code in
     * hex, so 255 appears as activityHashCode=0xff.
     */
    public static class ActivityState {
        // 包名
        public String packageName;
        // Activity类名
        public String activityClassName;
        // Activity生命周期
        public String lifecycle;
        // Activity task id
        public int activityTaskId;
        // Activity实例hash code
        public int activityHashCode;

        public ActivityState(String packageName, String activityClassName, String lifecycle,
                             int activityTaskId, int activityHashCode) {
            this.packageName = packageName;
            this.activityClassName = activityClassName;
            this.lifecycle = lifecycle;
            this.activityTaskId = activityTaskId;
            this.activityHashCode = activityHashCode;
        }

        @Override
        public String toString() {
            return "ActivityState{" +
                    "packageName='" + packageName + '\'' +
                    ", activityClassName='" + activityClassName + '\'' +
                    ", lifecycle=" + lifecycle +
                    ", activityTaskId=" + activityTaskId +
                    ", activityHashCode=0x" + Integer.toHexString(activityHashCode) +
                    '}';
        }
    }

    public interface CarboxConnectListener {
        void connected();
        void disconnected();
    }

    /**
     * Receives input-method text from the delegate. Its parameter order is (text, cursorPosition,
     * length), while setIMEText takes (text, length, cursorPosition), so arguments cannot be
     * passed straight across from one to the other.
     */
    public interface IMEListener {
        void onIMEText(String text, int cursorPosition, int length);
    }

    /**
     * Callbacks the host app implements and hands to the delegate through setActionCallback; the
     * two boolean methods let the delegate query host state rather than report events.
     */
    public interface ActionCallback {
        void onAppLifecycleChanged(String packageName, String activityClassName, String lifecycle);
        void requestCallerAppBackToForeground();
        void quitPxsjPage();
        boolean isLockScreenPermissionDenied();
        boolean supportCarInput();
    }

    public interface VmSwitchStatusCallback {

        /**
         * 支持上下切换的状态列表更新时调用
         */
        void refreshSupportVmSwitch();
    }

    /**
     * Stays null when the reflective load in the constructor fails; every forwarding method checks
     * it before use.
     */
    private VM2BridgeInterface mImpl;

    /**
     * volatile makes the double-checked locking in getImpl publish a fully constructed instance to
     * other threads.
     */
    private static volatile VM2Bridge sInstance = null;

    /**
     * Returns this facade, not the delegate itself. The first null check avoids locking once the
     * instance exists. The second check, inside the lock, stops two threads that both saw null
     * from building two instances.
     */
    public static VM2Bridge getImpl() {
        if (sInstance == null) {
            synchronized (VM2Bridge.class) {
                if (sInstance == null) {
                    sInstance = new VM2Bridge();
                }
            }
        }

        return sInstance;
    }

    private VM2Bridge() {
        // The delegate name is this class's own name plus "Impl", i.e.
        // net.fennora.sytaren.bridge.VM2BridgeImpl. Renaming or moving this class changes which
        // class is looked up.
        String clsName = String.format("%sImpl", getClass().getName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends VM2BridgeInterface> cls =
                    (Class<? extends VM2BridgeInterface>) Class.forName(clsName);

            // Class.newInstance needs an accessible no-argument constructor. Any exception here,
            // including a missing class, is caught below and logged. That leaves mImpl null, so
            // the app keeps running with the fallback results.
            mImpl = cls.newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", clsName));
        }
    }

    @Override
    public boolean enableVm() {
        // Every delegating method in the class follows this pattern: forward when the delegate
        // loaded, otherwise return a neutral value.
        if (mImpl != null) {
            return mImpl.enableVm();
        }
        return false;
    }

    @Override
    public boolean supportVM() {
        if (mImpl != null) {
            return mImpl.supportVM();
        }
        return false;
    }

    @Override
    public void setCarboxConnectListener(CarboxConnectListener listener) {
        if (mImpl != null) {
            mImpl.setCarboxConnectListener(listener);
        }
    }

    @Override
    public boolean isCarboxAppConnected() {
        if (mImpl != null) {
            return mImpl.isCarboxAppConnected();
        }
        return false;
    }

    @Override
    public boolean isCarboxAppHasUpdate() {
        if (mImpl != null) {
            return mImpl.isCarboxAppHasUpdate();
        }
        return false;
    }

    @Override
    public void installCarboxApp() {
        if (mImpl != null) {
            mImpl.installCarboxApp();
        }
    }

    @Override
    public void uninstallCarboxApp() {
        if (mImpl != null) {
            mImpl.uninstallCarboxApp();
        }
    }

    @Nullable
    @Override
    public List<PackageInfo> getInstalledPackageList() {
        if (mImpl != null) {
            return mImpl.getInstalledPackageList();
        }
        return null;
    }

    @Nullable
    @Override
    public PackageInfo getPackageInfo(String packageName) {
        if (mImpl != null) {
            return mImpl.getPackageInfo(packageName);
        }
        return null;
    }

    @Override
    public boolean isInstallApp(@NonNull String packageName) {
        if (mImpl != null) {
            return mImpl.isInstallApp(packageName);
        }
        return false;
    }

    @Override
    public InstallRet installApp(@NonNull String packageName) {
        if (mImpl != null) {
            return mImpl.installApp(packageName);
        }
        // Without a delegate the result is null rather than a failed InstallRet, so callers must
        // check for null before reading success.
        return null;
    }

    @Override
    public void uninstallApp(@NonNull String packageName) {
        if (mImpl != null) {
            mImpl.uninstallApp(packageName);
        }
    }

    @Override
    public boolean launchApp(@NonNull String packageName) {
        if (mImpl != null) {
            return mImpl.launchApp(packageName);
        }
        return false;
    }

    @Override
    public boolean launchApkByVirtualDisplay(@NonNull String packageName) {
        if (mImpl != null) {
            return mImpl.launchApkByVirtualDisplay(packageName);
        }
        return false;
    }

    @Override
    public boolean launchApkByVirtualDisplay(@NonNull String packageName, AppConfig appConfig) {
        if (mImpl != null) {
            return mImpl.launchApkByVirtualDisplay(packageName, appConfig);
        }
        return false;
    }

    @Override
    public void killApp(@Nullable String packageName) {
        if (mImpl != null) {
            mImpl.killApp(packageName);
        }
    }

    @Override
    public void shutdownAll(Application application) {
        if (mImpl != null) {
            mImpl.shutdownAll(application);
        }
    }

    @Override
    public void showInSurface(SurfaceInfo surfaceInfo) {
        if (mImpl != null) {
            mImpl.showInSurface(surfaceInfo);
        }
    }

    @Override
    public void hideInSurface() {
        if (mImpl != null) {
            mImpl.hideInSurface();
        }
    }

    @Override
    public void touchInSurface(MotionEvent event) {
        if (mImpl != null) {
            mImpl.touchInSurface(event);
        }
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent, int textLength, int cursorPosition) {
        if (mImpl != null) {
            mImpl.onKeyEvent(keyEvent, textLength, cursorPosition);
        }
    }

    @Override
    public void setIMEText(String text, int length, int cursorPosition) {
        if (mImpl != null) {
            mImpl.setIMEText(text, length, cursorPosition);
        }
    }

    @Override
    public void setIMEListener(@Nullable IMEListener listener) {
        if (mImpl != null) {
            mImpl.setIMEListener(listener);
        }
    }

    @Override
    public int getRunningAppCount() {
        if (mImpl != null) {
            return mImpl.getRunningAppCount();
        }
        return 0;
    }

    @Override
    public List<String> getRunningApps() {
        if (mImpl != null) {
            return mImpl.getRunningApps();
        }
        // Returns null, not an empty list, when no delegate is loaded.
        return null;
    }

    @Override
    public int getRunningAppIndexByPkgName(String packageName) {
        if (mImpl != null) {
            return mImpl.getRunningAppIndexByPkgName(packageName);
        }
        // -1 is the "not found" value when no delegate is loaded; 0 would be a valid index.
        return -1;
    }

    @Override
    public String getRunningAppPkgNameByIndex(int index) {
        if (mImpl != null) {
            return mImpl.getRunningAppPkgNameByIndex(index);
        }
        // Returns an empty string rather than null here, unlike the other object-returning
        // fallbacks.
        return "";
    }

    @Override
    public boolean isAppRunningFront() {
        if (mImpl != null) {
            return mImpl.isAppRunningFront();
        }
        return false;
    }

    @Override
    public ActivityState getAppTopActivityState() {
        if (mImpl != null) {
            return mImpl.getAppTopActivityState();
        }
        return null;
    }

    @Override
    public void killAppBlock(@Nullable String packageName) {
        if (mImpl != null) {
            mImpl.killAppBlock(packageName);
        }
    }

    @Override
    public void setActionCallback(ActionCallback callback) {
        if (mImpl != null) {
            mImpl.setActionCallback(callback);
        }
    }

    @Override
    public void registerVmSwitchStatusCallback(@NonNull VmSwitchStatusCallback statusCallback) {
        if (mImpl != null) {
            mImpl.registerVmSwitchStatusCallback(statusCallback);
        }
    }

    @Override
    public void unregisterVmSwitchStatusCallback(@NonNull VmSwitchStatusCallback statusCallback) {
        if (mImpl != null) {
            mImpl.unregisterVmSwitchStatusCallback(statusCallback);
        }
    }

    @Override
    public void loadSupportVmSwitch(String pkg) {
        if (mImpl != null) {
            mImpl.loadSupportVmSwitch(pkg);
        }
    }

    @Override
    public void checkDeviceLevel(String pkg) {
        if (mImpl != null) {
            mImpl.checkDeviceLevel(pkg);
        }
    }

    @Override
    public int getVmDeviceServerLevel() {
        if (mImpl != null) {
            return mImpl.getVmDeviceServerLevel();
        }
        return 0;
    }

    @Override
    public void checkUpload() {
        if (mImpl != null) {
            mImpl.checkUpload();
        }
    }

    @Override
    public boolean isVM2ClientAppProcess(String processName) {
        if (mImpl != null) {
            return mImpl.isVM2ClientAppProcess(processName);
        }
        return false;
    }

    @Override
    public void attachBaseContext(Application application) {
        if (mImpl != null) {
            mImpl.attachBaseContext(application);
        }
    }

    @Override
    public void attachBaseContext(Application application, ClientConfig clientConfig) {
        if (mImpl != null) {
            // The config is forwarded as given; this class supplies no default ClientConfig when
            // null is passed.
            mImpl.attachBaseContext(application, clientConfig);
        }
    }

    @Override
    public void onCreate(Application application) {
        if (mImpl != null) {
            mImpl.onCreate(application);
        }
    }

    /**
     * Builds, but does not bind, an intent limited to targetAppPkg with the bridge-service action
     * and the default category. The caller's own package goes in EXTRA_CALLER_PKG so the receiving
     * service can read which package sent it.
     */
    public Intent getVM2BridgeService(@NonNull Context context, @NonNull String targetAppPkg) {
        String callerPkg = context.getPackageName();
        L.d(TAG, "getVM2BridgeService() callerPkg=" + callerPkg + " ,targetPkg=" + targetAppPkg);
        Intent intent = new Intent();
        intent.setPackage(targetAppPkg);
        intent.setAction(ACTION_BIND_VM2_BRIDGE_SERVICE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_CALLER_PKG, callerPkg);
        return intent;
    }

    /**
     * Same shape as getVM2BridgeService, but the target package is fixed to CARBOX_APP_PKG and the
     * action is ACTION_BIND_CARBOX_APP_SERVICE.
     */
    public Intent getCarboxAppService(@NonNull Context context) {
        String callerPkg = context.getPackageName();
        L.d(TAG, "getCarboxAppService() callerPkg=" + callerPkg);
        Intent intent = new Intent();
        intent.setPackage(CARBOX_APP_PKG);
        intent.setAction(ACTION_BIND_CARBOX_APP_SERVICE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_CALLER_PKG, callerPkg);
        return intent;
    }

    public void launchCarboxApp(@NonNull Context context) {
        L.d(TAG, "launchCarboxApp()");
        // Only action, category and package are set, so the system resolves an activity in
        // CARBOX_APP_PKG that filters MAIN with the default category; if none matches,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is required when the context is not an Activity, such as an Application
        // context; without it startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(CARBOX_APP_PKG);
        intent.putExtra(EXTRA_CALLER_PKG, context.getPackageName());
        context.startActivity(intent);
    }

    public boolean isCarboxAppInstalled(@NonNull Context context) {
        return true;
    }
}
