/*
 * Extends the shared app-control contract with VM-wide operations: enabling and support checks,
 * connection and update state of the carbox app, switch-status callbacks, device level queries,
 * and the application lifecycle hooks that VM2Bridge forwards to its delegate.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;

import androidx.annotation.NonNull;

public interface VM2BridgeInterface extends VM2CommonBridgeInterface {
    boolean enableVm();
    boolean supportVM();
    void setCarboxConnectListener(VM2Bridge.CarboxConnectListener listener);
    boolean isCarboxAppConnected();
    boolean isCarboxAppHasUpdate();
    void installCarboxApp();
    void uninstallCarboxApp();
    void registerVmSwitchStatusCallback(@NonNull VM2Bridge.VmSwitchStatusCallback statusCallback);
    void unregisterVmSwitchStatusCallback(@NonNull VM2Bridge.VmSwitchStatusCallback statusCallback);
    void loadSupportVmSwitch(String pkg);
    void checkDeviceLevel(String pkg);
    int getVmDeviceServerLevel();
    void checkUpload();
    void attachBaseContext(Application application);
    void onCreate(Application application);
}
