package net.fennora.sytaren.ecsdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MultifunctionKeyThread;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

/**
 * Holds the state of a car connection session. The static accessors let other classes read and
 * write its fields through an explicit instance.
 */
public class DisplayService implements ScreenBrightnessUtils.OnScreenStateUpdateListener {
    private static final String TAG = "DisplayService";
    /**
     * One shared instance, so removeExecuteDelay in sendPageList can find and cancel the exact
     * runnable that was queued earlier.
     */
    public static final Runnable SEND_PAGE_LIST_RUNNABLE = () -> sendPageListWithSubThread(MainApplication.getInstance());
    public boolean enabled = true;
    public int sessionFlag;
    public int sessionState;
    public boolean allowMirror = true;
    /**
     * Its running flag keeps updateLockTimerWhenScreenOff from queueing it a second time while it
     * runs.
     */
    public final StartOverlayRunnable screenOffRunnable = new StartOverlayRunnable("ScreenOffRunnable");
    @Nullable
    protected Bitmap mRawLockerBitmap = null;
    protected Bitmap mRawDrivingBitmap = null;
    public boolean allowMirror2 = false;
    public MusicPlayerStatusManager musicPlayerStatusManager;
    public Bitmap bitmap;
    public int reversingState;
    public long connectTimestamp;
    /**
     * Bound to this instance, so removing or re-posting it through getListenRunnable targets the
     * same object.
     */
    public final Runnable listenRunnable = this::showFlavorNotMatchToast;
    public final IMediaProjectionListener mediaProjectionListener;
    public MacInfo macInfo;
    public final VmAppListStatusCallback vmAppListStatusCallback;
    public VirtualMapPresentation virtualMapPresentation;
    public final ConcurrentHashMap pendingMacInfos;
    public Boolean bluetoothHidRegistered;
    public final PXCService pxcService;
    public final PXCForCar pxcForCar;
    public final PXCForMCULite pxcForMCULite;
    public final MediaProjectService mediaProjectService;
    public final IBaseActivityImpl baseActivity;
    public final AMapWeatherQuery weatherQuery;
    public SyncScreenStatusHandler syncScreenStatusHandler;
    public A2dpReceiver a2dpReceiver;

    public static class NotifyBleHidStatusRunnable implements Runnable {

        public int status;
        public final DisplayService displayService;

        public NotifyBleHidStatusRunnable(DisplayService displayService) {
            this.displayService = displayService;
        }

        @Override
        public void run() {
            // Only status 1 has any effect; every other value is ignored, including the log line.
            if (status == 1) {
                final ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
                String channel = null;
                boolean isNewer = false;
                if (clientInfo != null) {
                    channel = clientInfo.getChannel();
                    // With no client info, isNewer stays false and channel stays null, so nothing
                    // below runs.
                    isNewer = AppCommonUtils.isNewerVersion(clientInfo.getCarVersion(), 7.4f, 2.4f);
                }
                // The registered flag is only ever set to TRUE, and only when the client reports a
                // non-empty channel; nothing here sets it back to FALSE.
                if (!TextUtils.isEmpty(channel)) {
                    DisplayService.setBluetoothHidRegistered(displayService, Boolean.TRUE);
                    if (isNewer) {
                        // For example, channel "ch", brand "b", model "m" and release "13" give
                        // the label "ch_b_m_13".
                        String label = channel + "_" + Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
                        MobclickAgent.onAction(NewMotion.BLUR_ANTI_CONTROL, label);
                    }
                }
                L.d(TAG, "onReceiveNotifyBleHidStatus status = " + status + ", channel = " + channel);
            }
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public class A2dpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                DebugLogInt.log("A2dpReceiver: onReceive: onReceiveBluetoothConnected state=",
                        intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0), TAG);
            }
        }

        public void registerBluetoothReceiver() {
            L.d(TAG, "A2dpReceiver: registerBluetoothReceiver");
            IntentFilter a2dpIntentFilter = new IntentFilter();
            a2dpIntentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            // Registered on the application context, so it outlives any activity until
            // unRegisterBluetoothReceiver is called.
            MainApplication.getInstance().registerReceiver(this, a2dpIntentFilter);
        }

        public void unRegisterBluetoothReceiver() {
            L.d(TAG, "A2dpReceiver: unRegisterBluetoothReceiver");
            // unregisterReceiver throws when the receiver is not registered; catching it lets this
            // run repeatedly or before any registration.
            try {
                MainApplication.getInstance().unregisterReceiver(this);
            } catch (Exception e) {
                L.e(TAG, "e = " + e.getMessage());
            }
        }
    }

    public static PXCForMCULite getPxcForMCULite(DisplayService service) {
        return service.pxcForMCULite;
    }

    public static void setReversingState(DisplayService service, int reversingState) {
        service.reversingState = reversingState;
    }

    public static void setConnectTimestamp(DisplayService service, long connectTimestamp) {
        service.connectTimestamp = connectTimestamp;
    }

    public static void setBitmap(DisplayService service, Bitmap bitmap) {
        service.bitmap = bitmap;
    }

    public static void setBluetoothHidRegistered(DisplayService service, Boolean bluetoothHidRegistered) {
        service.bluetoothHidRegistered = bluetoothHidRegistered;
    }

    public static void setMacInfo(DisplayService service, MacInfo macInfo) {
        service.macInfo = macInfo;
    }

    public static void setVirtualMapPresentation(DisplayService service, VirtualMapPresentation virtualMapPresentation) {
        service.virtualMapPresentation = virtualMapPresentation;
    }

    public static void setMusicPlayerStatusManager(DisplayService service, MusicPlayerStatusManager musicPlayerStatusManager) {
        service.musicPlayerStatusManager = musicPlayerStatusManager;
    }

    public static void setEnabled(DisplayService service, boolean enabled) {
        service.enabled = enabled;
    }

    public static AMapWeatherQuery getWeatherQuery(DisplayService service) {
        return service.weatherQuery;
    }

    public static void setSessionState(DisplayService service, int sessionState) {
        service.sessionState = sessionState;
    }

    public static boolean needBluetoothPermission() {
        return checkBluetoothPermission();
    }

    public static int getReversingState(DisplayService service) {
        return service.reversingState;
    }

    public static Application getApplication() {
        return MainApplication.getInstance();
    }

    public static void setSessionFlag(DisplayService service, int sessionFlag) {
        service.sessionFlag = sessionFlag;
    }

    public static boolean isAllowMirror2(DisplayService service) {
        return service.allowMirror2;
    }

    public static Runnable getListenRunnable(DisplayService service) {
        return service.listenRunnable;
    }

    public static ConcurrentHashMap getPendingMacInfos(DisplayService service) {
        return service.pendingMacInfos;
    }

    /**
     * Checks whether the Bluetooth permissions required by the target SDK are still missing.
     */
    private static boolean checkBluetoothPermission() {
        int appTargetSdkVersion = AppUtil.getAppTargetSdkVersion();
        boolean needPermission = false;
        String message;
        // Apps targeting below API 31 always report that no Bluetooth permission is needed,
        // without checking any grant.
        if (appTargetSdkVersion < 31) {
            message = "needBluetoothPermission: false";
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            // Only reached when the app targets API 31 or higher. On devices at API 31 or above,
            // BLUETOOTH_CONNECT alone decides the result. The legacy branch below is effectively
            // reached only on devices below API 31, where either BLUETOOTH or BLUETOOTH_PRIVILEGED
            // is enough.
            if (sdkInt >= 31 && !PermissionCheck.checkPermissionGrant("android.permission.BLUETOOTH_CONNECT")) {
                L.w(TAG, "needBluetoothPermission: Manifest.permission.BLUETOOTH_CONNECT");
                needPermission = true;
            } else if ((sdkInt < 31 || AppUtil.getAppTargetSdkVersion() < 31)
                    && !PermissionCheck.checkPermissionGrant("android.permission.BLUETOOTH")
                    && !PermissionCheck.checkPermissionGrant("android.permission.BLUETOOTH_PRIVILEGED")) {
                L.w(TAG, "needBluetoothPermission: Manifest.permission.BLUETOOTH");
                needPermission = true;
            }
            message = "needBluetoothPermission: " + needPermission + " ,SDK_INT=" + sdkInt + " ,appTargetSdkVersion="
                    + AppUtil.getAppTargetSdkVersion();
        }
        L.d(TAG, message);
        return needPermission;
    }

    public static IBaseActivityImpl getBaseActivity(DisplayService service) {
        return service.baseActivity;
    }

    public static int getSessionState(DisplayService service) {
        return service.sessionState;
    }

    /**
     * Does nothing when VM is unsupported. The array reference is captured, so changes the caller
     * makes before the task runs change what gets installed.
     */
    public static void installVmApkByDA(final int[] appIndex) {
        if (VMBridge.getImpl().supportVM()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> vmInstallApps(appIndex));
        }
    }

    public static RemoveableRunnable getResumeMusicRunnable(DisplayService service) {
        return service.resumeMusicRunnable;
    }

    public static IPxcCallback getPxcCallback(DisplayService service) {
        return service.pxcCallback;
    }

    public static MediaProjectService getMediaProjectService(DisplayService service) {
        return service.mediaProjectService;
    }

    public static IMediaProjectionListener getMediaProjectionListener(DisplayService service) {
        return service.mediaProjectionListener;
    }

    public static VirtualMapPresentation getVirtualMapPresentation(DisplayService service) {
        return service.virtualMapPresentation;
    }

    public static PXCForCar getPxcForCar(DisplayService service) {
        return service.pxcForCar;
    }

    public static Bitmap getBitmap(DisplayService service) {
        return service.bitmap;
    }

    public static MusicPlayerStatusManager getMusicPlayerStatusManager(DisplayService service) {
        return service.musicPlayerStatusManager;
    }

    public static int getSessionFlag(DisplayService service) {
        return service.sessionFlag;
    }

    public static long getConnectTimestamp(DisplayService service) {
        return service.connectTimestamp;
    }

    /**
     * Replaces any pending page-list send with a new one 100 ms later.
     */
    public static void sendPageList(Context context) {
        // Cancel, then re-queue: calls made within 100 ms of each other collapse into a single
        // send, 100 ms after the last call.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(SEND_PAGE_LIST_RUNNABLE);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(SEND_PAGE_LIST_RUNNABLE, 100);
    }

    public static MacInfo getMacInfo(DisplayService service) {
        return service.macInfo;
    }

    /**
     * Same rules as installVmApkByDA: no-op without VM support, and the array is captured by
     * reference.
     */
    public static void uninstallVmApkByDA(final int[] appIndex) {
        if (VMBridge.getImpl().supportVM()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> vmUninstallApps(appIndex));
        }
    }

    /**
     * Runs asynchronously on the pool. The arguments are forwarded in a different order than they
     * are received, so keep this in step with startMediaProjectListener's parameters.
     */
    public final void startMediaProjection(long timestamp, boolean isTrueMirror, boolean fromService) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> startMediaProjectListener(timestamp, fromService, isTrueMirror));
    }

    public final void startPxc(long timestamp, boolean neededServe, boolean neededGuide) {
        // Asynchronous; neededGuide and neededServe swap positions when forwarded to
        // startPxcListener.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> startPxcListener(timestamp, neededGuide, neededServe));
    }

    public void onDestroy() {
        ScreenBrightnessUtils.removeScreenListener(this);
        ScreenBrightnessUtils.onDestroy();
        // Each bitmap is nulled after recycle, so a second onDestroy does not recycle it again.
        if (mRawLockerBitmap != null) {
            mRawLockerBitmap.recycle();
            mRawLockerBitmap = null;
        }
        if (mRawDrivingBitmap != null) {
            mRawDrivingBitmap.recycle();
            mRawDrivingBitmap = null;
        }
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(vmAppListStatusCallback);
        MultifunctionKeyThread.getInstance().release();
        if (syncScreenStatusHandler != null) {
            // A null token clears every pending callback and message on this handler.
            syncScreenStatusHandler.removeCallbacksAndMessages(null);
            syncScreenStatusHandler = null;
        }
        // The field is not cleared; a repeated call relies on the unregister catch.
        if (a2dpReceiver != null) {
            a2dpReceiver.unRegisterBluetoothReceiver();
        }
    }

    public boolean isAllowMirror() {
        // Outside SDK builds, mirroring is always allowed and allowMirror is ignored.
        return !Config.isSdk() || allowMirror;
    }

    public boolean isBluetoothControlEnable() {
        return mediaProjectionListener.isBleControlEnable();
    }

    /**
     * Null until a status-1 HID notification with a channel arrives, so callers must handle three
     * states.
     */
    public Boolean isBluetoothHidRegistered() {
        return bluetoothHidRegistered;
    }

    public boolean isMCULicenseValid() {
        // Reports the enabled flag directly, which starts as true.
        return enabled;
    }

    public void setAllowMirror(boolean allowMirror) {
        this.allowMirror = allowMirror;
    }

    public void stopListener() {
        L.d(TAG, "stopListener()");
        pxcService.release();
        mediaProjectService.stopAndCloseSocket();
        mediaProjectService.releaseOldRVListen();
        mediaProjectService.releaseSocket();
        ECSDKService.getInstance().release();
    }

    public void updateLockTimerWhenScreenOff() {
        if (!ScreenBrightnessUtils.isScreenOffOrLocked()
                || screenOffRunnable.running || !MediaProjectService.isDataReceiving()) {
            L.d(TAG, "ScreenOffRunnable running or not connecting.");
        } else if (baseActivity.isMirrorType() && MediaProjectService.getInstance().isTrueMirror()) {
            if (ChannelUtil.isGWM05Channel()) {
                L.d(TAG, "skip send lock Bitmap");
                return;
            }
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(screenOffRunnable);
        } else {
            L.d(TAG, "not supportScreenTouch! skip update lock timer");
        }
    }

    public void startListen(boolean neededStopVideo) {
        int time = -1;
        startListen(neededStopVideo, time);
    }

    /**
     * Equality and hash use only the two addresses, so instances that differ only in label count
     * as the same key, for example in pendingMacInfos.
     */
    public static final class MacInfo {
        public final String address;
        public final String label;
        public final String address2;

        public MacInfo(String address, String label, String address2) {
            this.address = address;
            this.label = label;
            this.address2 = address2;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MacInfo macInfo = (MacInfo) o;
            // label is deliberately left out here and in hashCode; keep both methods in step if
            // this changes.
            return Objects.equals(address, macInfo.address) &&
                    Objects.equals(address2, macInfo.address2);
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, address2);
        }
    }
}
