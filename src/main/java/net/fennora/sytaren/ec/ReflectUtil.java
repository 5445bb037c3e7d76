package net.fennora.sytaren.ec;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import net.fennora.sytaren.bridge.NaviBridgeInterface;
import net.fennora.sytaren.ec.bluetooth.BluetoothConnectManager;
import net.fennora.sytaren.ec.bluetooth.IBluetoothConnectManager;
import net.fennora.sytaren.ec.music.IMusicControlManager;
import net.fennora.sytaren.ec.music.MusicControlManager;
import net.fennora.sytaren.ec.protocol.CustomProtocolManager;
import net.fennora.sytaren.ec.protocol.ICustomProtocolManager;
import net.fennora.sytaren.ec.settings.EcSettings;
import net.fennora.sytaren.ec.settings.IEcSettings;
import net.fennora.sytaren.ec.twinspace.ITwinSpaceManager;
import net.fennora.sytaren.ec.twinspace.TwinSpaceApp;
import net.fennora.sytaren.ec.twinspace.TwinSpaceManager;
import net.fennora.sytaren.utils.L;

/**
 * Static entry points that forward external events to EcManager and its sub-managers. Each method
 * only delegates, and any state lives in the managers.
 */
public class ReflectUtil {

    public static void ecPreInit(Application app, String huName, String huId) {
        // This path always passes null for the last two arguments of doPreInit.
        EcManager.getManager().doPreInit(app, huName, huId, null, null);
    }

    public static boolean onReceiveAuthConnect(String huName, String huId) {
        // The boolean comes straight from EcManager; this class adds no logic of its own.
        return EcManager.getManager().onReceiveAuthConnect2(huName, huId);
    }

    public static boolean showEcToast(String msg) {
        return EcManager.getManager().showEcToast2(msg);
    }

    public static void onReceiveTransportType(int transportType) {
        // transportType is forwarded unchecked; no range is enforced here.
        EcManager.getManager().onReceiveTransportType2(transportType);
    }

    public static void onEcDisconnect() {
        EcManager.getManager().notifyEcDisconnect();
    }

    public static void onHandleMediaProjectionPermission(boolean isOk) {
        // ProjectionPermissionFragment calls this with true only for RESULT_OK, so a cancel or a
        // denial passes false.
        EcManager.getManager().handleMediaProjectionPermission(isOk);
    }

    public static boolean isRequestAlertWindowPermission() {
        // Both queries report EcManager's current request state and change nothing.
        return EcManager.getManager().isAlertWindowRequesting();
    }

    public static boolean isRequestMirrorProjection() {
        return EcManager.getManager().isMirrorProjectionRequesting();
    }

    public static void requestMirrorProjection(FragmentActivity activity) {
        EcManager.getManager().requestMirrorProjection(activity);
    }

    public static void callBackPermission(int type, boolean isOk) {
        // type and isOk are forwarded unchanged; type is not validated here.
        EcManager.getManager().notifyFloatMirrorPermission(type, isOk);
    }

    public static void onReceiveRequestBluetoothEnable(String huName) {
        IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
        L.d("ReflectUtil", "onReceiveRequestBluetoothEnable() bluetoothConnectManager:"+bluetoothConnectManager);
        // The interface may have another implementation or be null. instanceof is false for null,
        // so in both cases the event is dropped without error. The log line above still records
        // which manager was found.
        if (bluetoothConnectManager instanceof BluetoothConnectManager) {
            ((BluetoothConnectManager) bluetoothConnectManager).callbackRequestBluetoothEnable(huName);
        }
    }

    public static void onReceiveRequestBluetoothPermission(String huName) {
        IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
        L.d("ReflectUtil", "onReceiveRequestBluetoothPermission() bluetoothConnectManager:"+bluetoothConnectManager);
        if (bluetoothConnectManager instanceof BluetoothConnectManager) {
            ((BluetoothConnectManager) bluetoothConnectManager).callbackRequestBluetoothPermission(huName);
        }
    }

    public static void onReceiveBluetoothIsConnected(boolean isConnected) {
        IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
        L.d("ReflectUtil", "onReceiveBluetoothIsConnected() isConnect=" + isConnected+" ,bluetoothConnectManager:"+bluetoothConnectManager);
        if (bluetoothConnectManager instanceof BluetoothConnectManager) {
            ((BluetoothConnectManager) bluetoothConnectManager).onReceiveBluetoothIsConnected(isConnected);
        }
    }

    public static void onUnInstallAppState(String unInstallApp, int userId) {
        IMusicControlManager musicControlManager = EcManager.getMusicControlManager();
        // Same rule: events reach only the MusicControlManager implementation and are ignored
        // otherwise.
        if (musicControlManager instanceof MusicControlManager) {
            ((MusicControlManager) musicControlManager).onUnInstallAppState(unInstallApp, userId);
        }
    }

    public static void onVmAppStoped(String packageName) {
        IMusicControlManager musicControlManager = EcManager.getMusicControlManager();
        if (musicControlManager instanceof MusicControlManager) {
            ((MusicControlManager) musicControlManager).onVmAppStoped(packageName);
        }
    }

    public static void onReceiveHuName(String huName) {
        // Head unit name and id arrive separately, and each is forwarded on its own.
        EcManager.getManager().onReceiveCarName(huName);
    }

    public static void onReceiveHuid(String huid) {
        EcManager.getManager().onReceiveCarHuid(huid);
    }

    public static void onBmapNaviEnd() {
        EcManager.getManager().notifyBmapNaviEnd();
    }

    public static void onAmapNaviEnd() {
        EcManager.getManager().notifyAmapNaviEnd();
    }

    public static void onUpdateLockTimerWhenScreenOff() {
        EcManager.getManager().updateLockTimerOnScreenOff();
    }

    public static void onUpdateDrivingOverlay() {
        EcManager.getManager().refreshDrivingOverlay();
    }

    /**
     * The cache flag passes through unchanged for all four navi start and stop calls.
     */
    public static void onStartAmapNavi(boolean cache) {
        EcManager.getManager().notifyStartAmapNavi(cache);
    }

    public static void onStopAmapNavi(boolean cache) {
        EcManager.getManager().notifyStopAmapNavi(cache);
    }

    public static void onStartBmapNavi(boolean cache) {
        EcManager.getManager().notifyStartBmapNavi(cache);
    }

    public static void onStopBmapNavi(boolean cache) {
        EcManager.getManager().notifyStopBmapNavi(cache);
    }

    /**
     * These foreground and request notifications require a non-null activity, which is handed
     * straight to EcManager.
     */
    public static void onReceiveOpenLocalMusicSwitchForeground(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyReceiveOpenLocalMusicSwitchForeground(fromActivity);
    }

    public static void onReceiveOpenNaviSwitchForeground(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyReceiveOpenNaviSwitchForeground(fromActivity);
    }

    public static void onReceiveTrueMirrorSwitchForeground(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyTrueMirrorSwitchForeground(fromActivity);
    }

    public static void onReceiveRequestAlertPermission(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyRequestAlertPermission(fromActivity);
    }

    public static void onReceiveRequestBackgroundLocation(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyRequestBackgroundLocation(fromActivity);
    }

    public static void onReceiveRequestMediaProjection(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyRequestMediaProjection(fromActivity);
    }

    public static void onReceiveRequestIgnoreBatteryOptimization(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyRequestIgnoreBatteryOptimization(fromActivity);
    }

    public static void onReceiveRequestReadExternalStoragePermission(@NonNull Activity fromActivity) {
        EcManager.getManager().notifyRequestReadExternalStoragePermission(fromActivity);
    }

    public static void ecVirtualProjectionSuccess() {
        EcManager.getManager().onProjectionStopped();
    }

    public static void ecMirrorProjectionSuccess() {
        EcManager.getManager().onMirrorProjectionSuccess();
    }

    public static void onAppOpenPage(TwinSpaceApp twinSpaceApp) {
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        // Twin space events are delivered only when the manager is a TwinSpaceManager, and the
        // checks below follow the same rule.
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).onAppOpenPage(twinSpaceApp);
        }
    }

    public static void onAppClosePage(TwinSpaceApp twinSpaceApp) {
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).onAppClosePage(twinSpaceApp);
        }
    }

    public static void onReceiveCarDownloadInstallRom() {
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).callbackDownloadInstallRom();
        }
    }

    public static void onReceiveCarUninstallRom() {
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).callbackUninstallRom();
        }
    }

    public static void onReceiveCarInstallApp(@NonNull TwinSpaceApp installApp) {
        // installApp must be non-null for all three install paths.
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).callbackCarInstallApp(installApp);
        }
    }

    public static void onReceiveCarInstallAppByMarker(@NonNull TwinSpaceApp installApp) {
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).callbackCarInstallAppByMarker(installApp);
        }
    }

    public static void onReceiveCarInstallAppByDownload(@NonNull TwinSpaceApp installApp) {
        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
        if (twinSpaceManager instanceof TwinSpaceManager) {
            ((TwinSpaceManager) twinSpaceManager).callbackCarInstallAppByDownload(installApp);
        }
    }

    public static void onReceiveCustomProtocol(int id, @NonNull byte[] data) {
        ICustomProtocolManager customProtocolManager = EcManager.getCustomProtocolManager();
        // The byte array is passed on as received; no copy is made here.
        if (customProtocolManager instanceof CustomProtocolManager) {
            ((CustomProtocolManager) customProtocolManager).callbackReceiveCustomProtocol(id, data);
        }
    }

    public static void ecPXCConnected(boolean result) {
        EcManager.getManager().onPxcConnected2();
    }

    public static void ecPXCDisconnected(boolean result) {
        EcManager.getManager().handlePxcDisconnect(result);
    }

    public static void ecUploadNetLinkInfo(boolean isPxc, int rate) {
        IEcSettings ecSettings = EcManager.getEcSettings();
        // Net link status reaches only the EcSettings implementation; isPxc and rate pass through
        // unchanged.
        if (ecSettings instanceof EcSettings) {
            ((EcSettings) ecSettings).callbackNetLinkInfoStatus(isPxc, rate);
        }
    }

    public static void ecStartPXCByAccessory() {
        EcManager.getManager().enableMirrorListening();
    }

    /**
     * listener may be null and is passed on as is.
     */
    public static void onMotoLogin(@Nullable NaviBridgeInterface.OnMotoLoginListener listener) {
        EcManager.getManager().showMotoLogin(listener);
    }
}
