package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.Context;
import android.util.Size;
import android.view.KeyEvent;
import android.view.SurfaceView;
import java.io.File;
import java.util.List;

/**
 * The virtual machine (twin space) the host app runs: ROM, power, apps, surface, keys, music and the callbacks it reports through. Carried out by VMBridgeImpl.
 */
public interface VMBridgeInterface {
    void initialize(Application application, boolean debug);

    void release();

    boolean supportVM();

    boolean enableVm();

    void enableVM();

    void disableVM();

    void loadSupportVmSwitch(String reason);

    void registerVmSwitchStatusCallback(VMBridge.VmSwitchStatusCallback callback);

    void unregisterVmSwitchStatusCallback(VMBridge.VmSwitchStatusCallback callback);

    boolean isAllowUseVmPhoneOnly();

    boolean checkDeviceLevel(String reason);

    boolean isKeyFileMissing();

    String getVmId();

    String getVmRootDir();

    float getVmSdkVersionCode();

    float getInstalledRomVersionCode();

    boolean isRomNotInstalled();

    boolean isRomInstalling();

    boolean installVMInner(File romFile);

    void createVMInner();

    void deleteVMOSInner();

    void startVMInner(Size size, int dpi, int dpiLogic);

    boolean isRunning();

    boolean isLaunching();

    void shutdown();

    void prepareVMSurfaceView(Size size);

    SurfaceView getVMSurfaceView(Context context);

    void releaseSurfaceView();

    void setMessageCallback(VMBridge.VmMessageCallback callback);

    void setVmFuncCallback(VMBridge.VmFuncCallback callback);

    void setProcessStatusCallback(VMBridge.VmProcessStatusCallback callback);

    void setRequestPermissionPageStatusCallback(VMBridge.OnRequestPermissionPageStatusCallback callback);

    void setPermissionRequestCallback(VMBridge.PermissionRequestCallback callback);

    void setSpeechAliveCallback(VMBridge.SpeechAliveCallback callback);

    void setResolutionCallback(VMBridge.ResolutionCallback callback);

    void setResolution(String packageName, String ratio, String dpiRatio);

    void registerAppInstallCallback(VMBridge.AppInstallCallback callback);

    void unRegisterAppInstallCallback(VMBridge.AppInstallCallback callback);

    void installApk(VMBridge.InstallAppInfo appInfo);

    void uninstallApk(String packageName);

    List<VMBridge.InstallAppInfo> getVmInstalledAppList();

    String getInstalledAppPath(String packageName);

    int convertVmInstallState(int vmInstallState);

    void launchApp(String packageName);

    boolean forceStopApp(String packageName);

    boolean forceStopApp(List<VMBridge.InstallAppInfo> appList);

    List<String> getRunningAppOrderList();

    String getForegroundPackageName();

    boolean isLauncherForeground();

    VMBridge.VmToStartActivityInfo getVmToStartActivityInfo();

    boolean dispatchKeyEvent(int keyCode);

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    void sendPageStatus(boolean show);

    void setVmMute(boolean mute, String reason);

    void setVmWallpaper(String path);

    boolean setVmLimitWhiteList(List<VMBridge.VmAppLimitInfo> list);

    boolean setVmLimitBlackList(List<VMBridge.VmAppLimitInfo> list);

    List<VMBridge.VmAppLimitInfo> getVmLimitWhiteList();

    void registerMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback);

    void unregisterMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback);

    void setCurrentMusicSourceWithCallback(VMBridge.CurrentMusicSourceCallback callback);

    void setUpdateMediaMetadataPackages(List<String> packages);

    void syncMusicInfo2Car();

    void refreshMusicInfo();

    boolean isVmMusicPlaying();

    void controlMusic(String action);

    void writeLog(String log, boolean flush);
}
