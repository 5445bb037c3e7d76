/*
 * Contract for managing and driving guest apps. It covers querying and installing packages,
 * launching them normally or on a virtual display, and killing them. It also covers rendering into
 * a supplied surface, feeding that surface touch, key and input-method events, and reading the
 * running-app list.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface VM2CommonBridgeInterface {
    @Nullable List<PackageInfo> getInstalledPackageList();
    @Nullable PackageInfo getPackageInfo(String packageName);
    boolean isInstallApp(@NonNull String packageName);
    /**
     * Marked nullable, so callers must check for null before reading success; VM2Bridge itself
     * returns null when no delegate is loaded.
     */
    @Nullable VM2Bridge.InstallRet installApp(@NonNull String packageName);
    void uninstallApp(@NonNull String packageName);
    boolean launchApp(@NonNull String packageName);
    boolean launchApkByVirtualDisplay(@NonNull String packageName);
    boolean launchApkByVirtualDisplay(@NonNull String packageName, VM2Bridge.AppConfig appConfig);
    void killApp(@Nullable String packageName);
    void shutdownAll(Application application);
    void showInSurface(VM2Bridge.SurfaceInfo surfaceInfo);
    void hideInSurface();
    void touchInSurface(MotionEvent event);
    /**
     * onKeyEvent takes textLength before cursorPosition, the same order as setIMEText but the
     * reverse of IMEListener.onIMEText.
     */
    void onKeyEvent(KeyEvent keyEvent, int textLength, int cursorPosition);
    void setIMEText(String text, int length, int cursorPosition);
    void setIMEListener(@Nullable VM2Bridge.IMEListener listener);
    int getRunningAppCount();
    List<String> getRunningApps();
    int getRunningAppIndexByPkgName(String packageName);
    String getRunningAppPkgNameByIndex(int index);
    boolean isAppRunningFront();
    VM2Bridge.ActivityState getAppTopActivityState();
    void killAppBlock(@Nullable String packageName);
    void setActionCallback(VM2Bridge.ActionCallback callback);
    boolean isVM2ClientAppProcess(String processName);
    void attachBaseContext(Application application, VM2Bridge.ClientConfig clientConfig);
}
