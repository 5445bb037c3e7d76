package net.fennora.sytaren.ecsdk;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.AppStackChecker;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.MCUImageAvailableListener;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.OnRequestMediaProjectionCallback;
import net.fennora.sytaren.common.base.ProjectionStopReason;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.ProjectionPermission;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.hud.protocol.utils.RSAUtils;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.MCUActivateCallBack;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_LOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_UNLOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_INSTALL_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.KeyCodeEventUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorCoverImageManager;
import net.fennora.sytaren.utils.PermissionRequestManager;
import net.fennora.sytaren.utils.ProjectionFloatWindowUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.Switch2AppPageDispatcher;
import net.fennora.sytaren.utils.UmengStatisticsUtil;

public class DisplayService implements ScreenBrightnessUtils.OnScreenStateUpdateListener {

    /**
     * Shared static task. It always sends the page list for the application instance, not for any
     * particular service.
     */
    public static final Runnable sendPageListRunnable = () -> sendPageListWithSubThread(MainApplication.getInstance());

    public MusicPlayerStatusManager musicPlayerStatusManager;

    public int state;

    public boolean enabled = true;

    public SyncScreenStatusHandler syncScreenStatusHandler;
    public final StartOverlayRunnable screenOffRunnable = new StartOverlayRunnable("ScreenOffRunnable");

    public A2dpReceiver a2dpReceiver;

    public final IMediaProjectionListener mediaProjectionListener = new IMediaProjectionListener() {
        @Override
        public void onSetTrueMirror(boolean trueMirror) {
            DisplayService.getBaseActivity(DisplayService.this).onSetTrueMirror(trueMirror);
            if (trueMirror) {
                Map<String, String> params = UmengStatisticsUtil.getParamsWithChannel();
                if (params != null) {
                    MobclickAgent.onAction(NewMotion.START_MIRROR, params);
                }
            }
        }

        @Override
        public void showAuthDialog(String message, @Nullable String pkn) {

        }

        @Override
        public void requestMediaProjection(OnRequestMediaProjectionCallback requestCall) {
            // All checks run on the main thread, because they show a Toast and may open a
            // permission request from the top activity.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (DisplayService.getPxcForCar(DisplayService.this).isFixTrueMirror()) {
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    boolean isForeground = topActivity != null && ActivityStackManager.getInstance().isAppStarted();
                    boolean hasPermission = SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance());
                    L.d("DisplayService", "isForeground:" + isForeground + ", hasSystemAlertWindowPermission:" + hasPermission);
                    // While an overlay-permission request is already pending, this returns without
                    // calling requestCall, so the caller gets no result for this attempt.
                    if (ReflectUtil.isRequestAlertWindowPermission()) {
                        L.e("DisplayService", "requestMediaProjection return because isRequestAlertWindowPermission()");
                        return;
                    }
                    // In fix-true-mirror mode, projection needs the system-alert-window
                    // permission. In the foreground the user is asked, and a denial is reported as
                    // onResult(null, 0). In the background the request is dropped and requestCall
                    // is never called.
                    if (!hasPermission) {
                        if (isForeground) {
                            Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.true_mirror_projection_need_system_alert_window_permission), Toast.LENGTH_LONG).show();
                            // The cast assumes the top activity is a FragmentActivity.
                            // isForeground has already ruled out a null top activity.
                            EcManager.getManager().requestAlertWindowPermission((FragmentActivity) topActivity, new ProjectionPermission.PermissionRequestCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        DisplayService.getBaseActivity(DisplayService.this).requestMediaProjection(requestCall);
                                    } else {
                                        requestCall.onResult(null, 0);
                                    }
                                }
                            });
                            return;
                        } else if (topActivity != null) {
                            L.e("DisplayService", "requestMediaProjection return because no SystemAlertWindowPermission and onBackground");
                        }
                        return;
                    }
                }
                DisplayService.getBaseActivity(DisplayService.this).requestMediaProjection(requestCall);
            });
        }

        @Override
        public int getEncodeFps() {
            // The stored phone FPS is used only when the car supports 60 fps and the value is
            // positive. Zero, the default, or a negative value falls back to the interface
            // default.
            if (DisplayService.getPxcForCar(DisplayService.this).isSupportMaxFps60()) {
                int fps = SpUtil.getMaxFPSOnPhone(MainApplication.getInstance(), 0);
                DebugLogInt.log("getEncodeFps() fps: ", fps, "DisplayService");
                if (fps > 0) {
                    return fps;
                }
            }
            return IMediaProjectionListener.super.getEncodeFps();
        }

        @Override
        public void onProjectionDataStartTransfer() {
            DisplayService.getBaseActivity(DisplayService.this).onProjectionDataStartTransfer();
        }

        @Override
        public void onProjectionDataStopTransfer(ProjectionStopReason reason) {
            DisplayService.getBaseActivity(DisplayService.this).onProjectionDataStopTransfer(reason);
        }

        @Override
        public void onProjectionOverlayStartTransfer(int displayId) {
            DisplayService.getBaseActivity(DisplayService.this).onProjectionOverlayStartTransfer(displayId);
        }

        @Override
        public String getForegroundPackageName() {
            return DisplayService.getBaseActivity(DisplayService.this).getForegroundPackageName();
        }

        @Override
        public boolean isOnForeground() {
            // In the SDK build, foreground means the app's activity stack has started, not the
            // base activity's own state.
            if (Config.isSdk()) {
                return ActivityStackManager.getInstance().isAppStarted();
            }
            return DisplayService.getBaseActivity(DisplayService.this).isOnForeground();
        }

        @Override
        public boolean isSendCurrentMirrorStateBySelf() {
            // The app reports its mirror state itself only for floating mirror, in EC true mirror
            // or float mode, while system true mirror is not active.
            return DisplayService.getPxcForCar(DisplayService.this).supportFloatingMirror()
                    && (DisplayService.getPxcForCar(DisplayService.this).isEcTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror())
                    && !MediaProjectService.getInstance().isTrueMirror();
        }

        @Override
        public boolean isKeyboardShowed() {
            return DisplayService.getBaseActivity(DisplayService.this).isKeyboardShowed();
        }

        @Nullable
        @Override
        public AccessibilityService getAccessibilityService() {
            return SendService.getInstance();
        }

        @Nullable
        @Override
        public Display onCreateSystemDisplay(int type, int flags, int width, int height, @NonNull Surface surface) {
            return DisplayService.getBaseActivity(DisplayService.this).onCreateSystemDisplay(type, flags, width, height, surface);
        }

        @Override
        public void onAttachedDisplayToWindow(@NonNull Display display, int type, int flags) {
            DisplayService.getBaseActivity(DisplayService.this).onAttachedDisplayToWindow(display, type, flags);
        }

        @Override
        public void onDetachedDisplayFromWindow(int flags) {
            DisplayService.getBaseActivity(DisplayService.this).onDetachedDisplayFromWindow(flags);
            // The virtual screen root is released only when no connection is in progress, so a
            // reconnect can reuse it.
            if (!DisplayService.getPxcForCar(DisplayService.this).isConnecting()) {
                VirtualScreenRootManager.get().release(flags);
            }
        }

        @Override
        public void onCarBackPressed(int mode) {
            DisplayService.getBaseActivity(DisplayService.this).onCarBackPressed(mode);
        }

        @Override
        public void dispatchTouchEventFromCar(MotionEvent event, int dispatchMode) {
            DisplayService.getBaseActivity(DisplayService.this).dispatchTouchEventFromCar(event, dispatchMode);
        }

        @Override
        public void clearSplitScreenLayerStack(int mode) {
            DisplayService.getBaseActivity(DisplayService.this).clearSplitScreenLayerStack(mode);
        }

        @Override
        public boolean isBleControlEnable() {
            // BLE control is off when a Bluetooth permission is missing or no MAC info is known.
            // Otherwise it follows whether the target device is connected.
            if (DisplayService.needBluetoothPermission()) {
                return false;
            }
            if (DisplayService.getMacInfo(DisplayService.this) == null) {
                return false;
            }
            boolean ret = BluetoothAutoLinkHelper.getInstance().isGoalDeviceConnect(DisplayService.getMacInfo(DisplayService.this).address2);
            if (ret) {
                L.w("DisplayService", "BluetoothStateRunnable: Bluetooth isGoalDeviceConnect");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onSystemProjectionNoData() {
            // The failure toast is shown only without split-mirror support.
            if (!SplitMirrorManager.getInstance().supportSplitMirror()) {
                MToast.show("镜像启动失败，请稍后重试");
            }
            return;
        }


        @Override
        public boolean isAccessibilityEnable() {
            return DisplayService.getBaseActivity(DisplayService.this).isAccessibilityEnable();
        }

        @Override
        public View getDisplayRootView(int displayId) {
            return DisplayService.getBaseActivity(DisplayService.this).getDisplayRootView(displayId);
        }

        @Override
        public boolean isStandardType() {
            return DisplayService.getBaseActivity(DisplayService.this).isStandardType();
        }

        @Override
        public boolean isSplitScreenType() {
            return DisplayService.getBaseActivity(DisplayService.this).isSplitScreenType();
        }

        @Override
        public boolean isVirtualMapType() {
            return DisplayService.getBaseActivity(DisplayService.this).isVirtualMapType();
        }

        @Override
        public boolean isDisplayAttached(int flag) {
            return DisplayService.getBaseActivity(DisplayService.this).isDisplayAttached(flag);
        }

        @Override
        public void onReleaseSystemDisplay(int displayId) {

        }

        // An orientation change drops the virtual screen root for that mode, so it is rebuilt for
        // the new orientation.
        @Override
        public void onCarOrientationChanged(int mode) {
            VirtualScreenRootManager.get().release(mode);
        }

        @Override
        public void lightScreen() {
            DisplayService.getBaseActivity(DisplayService.this).lightScreen();
        }

        @Override
        public void lightScreenAndDarkLater() {
            DisplayService.getBaseActivity(DisplayService.this).lightScreenAndDarkLater();
        }

        @Override
        public void switchForegroundIfOnBackground() {
            DisplayService.getBaseActivity(DisplayService.this).switchForegroundIfOnBackground();
        }

        @Override
        public void onProjectionTypeChanged(@NonNull ProjectionType type, int mode) {
            final Layer topLayer = LayerManager.get().getTop();
            PXCForCar s = PxcForCarProvider.getPxcForCar();
            Switch2AppPageDispatcher.get().onProjectionTypeChanged(type, mode);

            L.d("DisplayService", "onProjectionTypeChanged() type:" + type + ", topLayer:" + topLayer);
            switch (type) {
                case TRUE_MIRROR:
                    // 限用代码
                    if (TrueMirrorPayManager.get().showTrueMirrorVip()) {
                        if (TrueMirrorPayManager.get().isPaid()) {
                            return;
                        }
                        TrueMirrorPayManager.get().reduceTrialCount();
                    }
                    ReflectUtil.ecMirrorProjectionSuccess();
                    LayerManagerImpl carImpl = LayerManager.get().getCarImpl();
                    // When the car side shows the VM layer and there is no VM main icon, the VM
                    // launcher is brought up before the VM is shut down for true mirror.
                    if (carImpl != null
                            && carImpl.getTop() instanceof VirtualMachineLayer && !Config.supportVmMainIcon()) {
                        VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "onProjectionTypeChanged");
                    }
                    if (topLayer instanceof VmBaseLayer) {
                        ((VmBaseLayer) topLayer).onPause();
                    }
                    // The virtual screen root is released only if one exists for this mode. The
                    // release call itself takes no mode.
                    if ((s.isEcTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror()) && VirtualScreenRootManager.get().getVirtualScreenRoot(mode) != null) {
                        VirtualScreenRootManager.get().release();
                    }
                    // True mirror schedules the VM shutdown. The virtual map and split screen
                    // branch below cancels that shutdown, so switching back keeps the VM alive.
                    VmFlowManager.getInstance().shutdownVMWithMirror("onProjectionTypeChanged TRUE_MIRROR", false);
                    break;
                case VIRTUAL_MAP:
                case SPLIT_SCREEN: {
                    ReflectUtil.ecVirtualProjectionSuccess();
                    if (topLayer instanceof VmBaseLayer) {
                        ((VmBaseLayer) topLayer).onResume();
                    }
                    MirrorCoverImageManager.getInstance().stopMirrorFail();
                    VmFlowManager.getInstance().cancelShutdownVMWithMirror("onProjectionTypeChanged SPLIT_SCREEN");
                    break;
                }
                default:
                    break;
            }

            //退出分屏镜像。
            boolean leaveSplitMirror = type == ProjectionType.SPLIT_SCREEN && !SplitMirrorManager.getInstance().onMirroring();
            // API 35 is Android 15. When leaving split mirroring or entering the virtual map, the
            // capture is stopped if the user chooses what to mirror, and captured content is then
            // marked visible again.
            if (Build.VERSION.SDK_INT >= 35 && (leaveSplitMirror || type == ProjectionType.VIRTUAL_MAP)) {
                if (OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
                    TrueMirrorService.stopMediaProjection(15);
                    MirrorImageChecker.getChecker().setCapturedContentVisible(true, "stopMediaProjection");
                    L.d("DisplayService", "onProjectionTypeChanged setMediaProjection null for android 15 type = " + type);
                }
            }
            // The base activity is told last, after the VM, layer and capture state above has been
            // updated.
            DisplayService.getBaseActivity(DisplayService.this).onProjectionTypeChanged(type, mode);
        }

        @Override
        public void onProjectionConnectStatusChange(boolean isConnect) {
            DebugLogBool.log("onProjectionConnectStatusChange() connected: ", isConnect, "DisplayService");
            // The connected path runs the sync and cover-image steps on the calling thread. Float
            // window, key code and permission state go through runOnMainThread.
            if (isConnect) {
                DisplayService.syncStatusToCar(DisplayService.this, 3);
                MirrorCoverImageManager.getInstance().whenEayConnected();

                DisplayService.this.updateLockTimerWhenScreenOff();

                CBThreadPoolExecutor.runOnMainThread(() -> {
                    TrueMirrorService.onProjectionConnected(MainApplication.getInstance());
                    ProjectionFloatWindowUtil.get().checkAddFloatView();
                    KeyCodeEventUtil.onProjectionConnectStatusChange(true);
                    PermissionRequestManager.getManager().onProjectionStateChanged(true);
                });
            } else {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    Switch2AppPageDispatcher.get().reset();
                    //断开连接的时候，还原横竖屏设置
                    ChangeOrientationHandle.setOrientation(200, MainApplication.getInstance());
                    TrueMirrorService.onProjectionDisconnected(MainApplication.getInstance());
                    KeyCodeEventUtil.onProjectionConnectStatusChange(false);
                    BluetoothAutoLinkHelper.getInstance().breakPermissionRequest();

                    //GWM05渠道：断开连接时停止真镜像
                    if (ChannelUtil.isGWM05Channel()) {
                        TrueMirrorService.stopMediaProjection(13);
                    }

                    PermissionRequestManager.getManager().onProjectionStateChanged(false);
                });

                // For DA products the presentation is reset if black and the true-mirror flag is
                // cleared. On Android 15 with user-chosen mirroring the capture is also stopped.
                if (MediaProjectService.getInstance().isDAProduct()) {
                    MirrorBasePresentation.resetDefaultIfBlack("onProjectionConnectStatusChange false");
                    MediaProjectService.getInstance().setTrueMirror(false);
                    if (Build.VERSION.SDK_INT >= 35 && OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
                        TrueMirrorService.stopMediaProjection(15);
                        L.d("DisplayService", "onProjectionTypeChanged setMediaProjection null for android 15 type");
                    }
                }

                //退出投屏时，如果当前有虚机应用正在显示，则拉起桌面
                VmFlowManager.getInstance().cancelShutdownVMWithMirror("onProjectionConnectStatusChange disConnected");
                // Despite its name, this is the VM layer found by tag, not necessarily the top
                // layer. Its shown app's page is stored with key KEY_REAL_PAGE under -100, so the
                // launch page can be restored later.
                final Layer topLayer = LayerManager.get().findLayerByTag("VirtualMachineLayer");
                if (topLayer != null) {
                    VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "onProjectionConnectStatusChange");
                    if (topLayer instanceof VirtualMachineLayer) {
                        int showPage = VMBridge.InstallAppInfo.getEcpAppPage(((VirtualMachineLayer) topLayer).getShowAppPackageName());
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_REAL_PAGE", showPage);
                        MirrorBasePresentation.setLaunchLayerPage(-100, bundle);
                    }
                }

                //退出驾驶图层。
                Layer topLayerGaode = LayerManager.get().findLayerByTag("DrivingLayer");
                if (topLayerGaode != null) {
                    topLayerGaode.finish();
                }

                //退出真镜像。
                if (MediaProjectService.getInstance().isTrueMirror() && OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
                    boolean capturedContentVisible = MirrorImageChecker.getChecker().isCapturedContentVisible();
                    if (!capturedContentVisible || !MediaProjectService.getInstance().canUseTrueMirror()) {
                        TrueMirrorService.stopMediaProjection(17);
                        MirrorCoverImageManager.getInstance().stopMirrorFail();
                        MediaProjectService.getInstance().stopOverLay();
                    }
                }
            }
            // These steps run on both connect and disconnect, after the branch-specific cleanup.
            // The broadcast lets other pages refresh their connection state.
            Switch2AppPageDispatcher.get().onProjectionConnectStatusChange(isConnect);
            DisplayService.getBaseActivity(DisplayService.this).lightScreenAndDarkLater();
            DisplayService.getBaseActivity(DisplayService.this).onProjectionConnectStatusChange(isConnect);

            ECSDKService.getInstance().setConnectStatus(isConnect);

            // 通知其它页面, 投屏连接状态发生变化;
            MainApplication.getInstance().sendBroadcast(new Intent("fennora_version_update_last_change"));
            AppStackChecker.getInstance().start();
        }

        @Override
        public void onReceiveConfigCaptureByEC5_0() {
            // The EC 5.0 capture config triggers the same true-mirror setup as a projection
            // connect.
            TrueMirrorService.onProjectionConnected(MainApplication.getInstance());
        }
    };

    public final PXCService pxcService;
    public final MediaProjectService mediaProjectService;
    public final PXCForCar pxcForCar;
    public final PXCForMCULite pxcForMCULite;
    public final IBaseActivityImpl baseActivity;
    public final AMapWeatherQuery weatherQuery;

    public Boolean bluetoothHidRegistered = null;
    public final ConcurrentHashMap pendingMacInfos = new ConcurrentHashMap<>();

    public static class SyncScreenStatusHandler extends Handler {
        public SyncScreenStatusHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SendCmdProcessor notifyScreenStatusPacket;
            // Only what values 2 (locked) and 3 (unlocked) send anything. Any other value is
            // ignored. The packet is queued only while the car is connected.
            switch (msg.what) {
                case 2:
                    notifyScreenStatusPacket = new ECP_P2C_APPSTATUS_SCREEN_LOCKED(MainApplication.getInstance());
                    break;
                case 3:
                    notifyScreenStatusPacket = new ECP_P2C_APPSTATUS_SCREEN_UNLOCKED(MainApplication.getInstance());
                    break;
                default:
                    return;
            }
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(notifyScreenStatusPacket);
        }
    }

    public final VmAppListStatusCallback vmAppListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> installAppInfoList) {
            super.onReceiveChannel(installAppInfoList);
            //发送手机桌面列表数据给车机
            DisplayService.sendPageList(MainApplication.getInstance());
        }

        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> installAppInfoList, VMBridge.InstallAppInfo appInfo, int status) {
            super.onInstallAppStatusChanged(installAppInfoList, appInfo, status);
            final ECP_P2C_PAGE_INSTALL_RESULT sendPacket = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());

            int installStatus;
            // Maps the VM install status to the car protocol's status: 1→2, 2→3, 6→12, and
            // anything else→4.
            switch (status) {
                case 1:
                    installStatus = 2;
                    break;
                case 2:
                    installStatus = 3;
                    break;
                case 6:
                    installStatus = 12;
                    break;
                default:
                    installStatus = 4;
                    break;
            }
            ArrayList<ECP_P2C_PAGE_INSTALL_RESULT.InstallResult> installResultList = new ArrayList<>();
            // One result per callback. The message string is empty and the progress is 0f, and the
            // package's ECP page identifies the app.
            installResultList.add(new ECP_P2C_PAGE_INSTALL_RESULT.InstallResult(
                    VMBridge.InstallAppInfo.getEcpAppPage(appInfo.packageName),
                    appInfo.type,
                    installStatus,
                    "",
                    0f,
                    appInfo.size));
            sendPacket.setInstallResultList(installResultList);
            DisplayService.getPxcForCar(DisplayService.this).addSendCmdIfConnected(sendPacket);
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> installAppInfoList, VMBridge.InstallAppInfo vmAppInfo, int status) {
            super.onUnInstallAppStatusChanged(installAppInfoList, vmAppInfo, status);
            final ECP_P2C_PAGE_INSTALL_RESULT sendPacket = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());

            // The uninstall status maps 1→8 and any other status except 2→9. For 2 it is 11 when
            // vmInstallState is 5, and otherwise keeps the initial 1.
            int uninstallStatus = 1;
            if (status == 1) {
                uninstallStatus = 8;
            } else if (status == 2) {
                if (vmAppInfo.vmInstallState == 5) {
                    uninstallStatus = 11;
                }
            } else {
                uninstallStatus = 9;
            }
            ArrayList<ECP_P2C_PAGE_INSTALL_RESULT.InstallResult> installResultList = new ArrayList<>();
            installResultList.add(new ECP_P2C_PAGE_INSTALL_RESULT.InstallResult(
                    VMBridge.InstallAppInfo.getEcpAppPage(vmAppInfo.packageName),
                    vmAppInfo.type,
                    uninstallStatus,
                    "",
                    0f,
                    vmAppInfo.size));
            sendPacket.setInstallResultList(installResultList);
            DisplayService.getPxcForCar(DisplayService.this).addSendCmdIfConnected(sendPacket);
        }
    };

    public DisplayService() {
        MCUImageAvailableListener.IMCUMediaProjectionListener mcuMediaProjectionListener = new MCUImageAvailableListener.IMCUMediaProjectionListener() {

            @Override
            public void onAttachedDisplayToWindow(@NonNull Display display) {
                L.d("DisplayService", "onAttachedDisplayToWindow");
                DisplayService.setVirtualMapPresentation(DisplayService.this, new VirtualMapPresentation(MainApplication.getInstance(), display, R.style.PresentationDialog, 0));
                DisplayService.getVirtualMapPresentation(DisplayService.this).show();
                DisplayService.getBaseActivity(DisplayService.this).setMCUPresentation(DisplayService.getVirtualMapPresentation(DisplayService.this));
            }

            @Override
            public void onDetachedDisplayFromWindow() {
                L.d("DisplayService", "onDetachedDisplayFromWindow");
                // The base activity's reference is cleared before dismissing, so it never holds a
                // dismissed presentation.
                DisplayService.getBaseActivity(DisplayService.this).setMCUPresentation(null);
                if (DisplayService.getVirtualMapPresentation(DisplayService.this) != null) {
                    DisplayService.getVirtualMapPresentation(DisplayService.this).dismiss();
                    DisplayService.setVirtualMapPresentation(DisplayService.this, null);
                }
            }
        };

        L.d("DisplayService", "newInstance pid: " + android.os.Process.myPid());
        // The callback and license listener are set before the car and MCU handles are fetched
        // from the service.
        pxcService = PXCService.getInstance(getApplication());
        pxcService.setPxcCallback(pxcCallback);
        pxcService.setOnLicenseListener(new MCUActivateCallBack.OnLicenseListener() {
            @Override
            public void onLicenseSuccess() {
                L.d("DisplayService", "onLicenseSuccess");
                // The license result is stored even with no presentation, so one created later can
                // read it.
                DisplayService.setMcuLicenseValid(DisplayService.this, true);
                if (DisplayService.getVirtualMapPresentation(DisplayService.this) != null) {
                    DisplayService.getVirtualMapPresentation(DisplayService.this).setMCULicenseValid(true);
                }
            }

            @Override
            public void onLicenseFail() {
                L.e("DisplayService", "onLicenseFail:" + DisplayService.getVirtualMapPresentation(DisplayService.this));
                DisplayService.setMcuLicenseValid(DisplayService.this, false);
                if (DisplayService.getVirtualMapPresentation(DisplayService.this) != null) {
                    DisplayService.getVirtualMapPresentation(DisplayService.this).setMCULicenseValid(false);
                }

            }

            @Override
            public void onSaveLicense(String path, String content) {
                File file = resolveLicenseFile(path);
                if (file == null) {
                    L.e("DisplayService", "onSaveLicense invalid path: " + path);
                    return;
                }

                L.d("DisplayService", "onSaveLicense filePath: " + file.getAbsolutePath());
                FileUtils.writeFile(file.getAbsolutePath(), content);
            }

            @Nullable
            @Override
            public String getLicense(String path) {
                File file = resolveLicenseFile(path);
                if (file == null) {
                    L.e("DisplayService", "getLicense invalid path: " + path);
                    return null;
                }
                // A missing or unreadable file gives null content, which is passed on as a null
                // license.
                CharSequence content = FileUtils.readFile(file, StandardCharsets.UTF_8.name());
                L.d("DisplayService", "getLicense: found=" + (content != null) + "  file:" + file.getAbsolutePath());
                return content == null ? null : content.toString();
            }

            @Override
            public void onDeleteLicense(String path) {
                File file = resolveLicenseFile(path);
                if (file == null) {
                    L.e("DisplayService", "onDeleteLicense invalid path: " + path);
                    return;
                }
                L.d("DisplayService", "onDeleteLicense: " + file.getAbsolutePath());
                FileUtils.deleteFile(file.getAbsolutePath());
            }

            @NonNull
            @Override
            public String[] getLicenseData(@NonNull String license) {
                // The license is Base64 without line wrapping, then RSA-decrypted and read as
                // UTF-8. String.split drops trailing empty fields, so "a:b::" gives two parts. A
                // value with no colon gives a one-element array. Malformed Base64 makes decode
                // throw IllegalArgumentException, which is not caught here.
                byte[] bytes = Base64.decode(license, Base64.NO_WRAP);
                String value = new String(RSAUtils.decrypt(bytes), StandardCharsets.UTF_8);
                String[] parts = value.split(":");
                L.d("DisplayService", "getLicenseData: parts=" + parts.length);
                return parts;
            }

            // Resolves a license path from the car relative to the environment directory. It
            // returns null unless the result stays inside that directory. Every license callback
            // logs and gives up on null: save and delete do nothing, and getLicense returns null.
            @Nullable
            private File resolveLicenseFile(String path) {
                File base = new File(getPath());
                File file = new File(base, path);
                try {
                    // The separator is appended before the prefix test so that a sibling directory
                    // whose name only begins with the base name, such as "online2" next to
                    // "online", is not accepted. Canonical paths resolve ".." and links first, so
                    // a path that climbs out of the base directory fails the test. The method
                    // returns null both for such a path and when canonicalisation throws.
                    String basePath = base.getCanonicalPath() + File.separator;
                    if (file.getCanonicalPath().startsWith(basePath)) {
                        return file;
                    }
                } catch (IOException e) {
                    L.e("DisplayService", "resolveLicenseFile: " + e.getMessage());
                }
                return null;
            }

            // 按当前环境（线上/沙箱）区分 license 存放目录
            public String getPath() {
                return MainApplication.getInstance().getFilesDir().getAbsolutePath()
                        + (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE ? "/online/" : "/sandbox/");
            }
        });
        pxcForCar = pxcService.getPXCForCar();
        pxcForMCULite = pxcService.getPXCForMCULite();
        mediaProjectService = MediaProjectService.getInstance();
        // The media projection listener is set after the PXC fields are assigned, because its
        // callbacks read them.
        mediaProjectService.setMediaProjectListener(mediaProjectionListener);
        MCUImageAvailableListener.getInstance().setMediaProjectionListener(mcuMediaProjectionListener);
        baseActivity = IBaseActivityImpl.getInstance(getApplication());
        ScreenBrightnessUtils.initWakeLockAndKeyguardLock(getApplication());
        ScreenBrightnessUtils.addScreenListener(this);
        ScreenBrightnessUtils.refreshScreenAlwaysLight(SettingsDao.getInstance(getApplication()).queryScreenAlwaysLight(getApplication()));
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(vmAppListStatusCallback);
        weatherQuery = new AMapWeatherQuery(getApplication());
        // Screen lock status packets are built and queued on the main thread.
        syncScreenStatusHandler = new SyncScreenStatusHandler(Looper.getMainLooper());

        // The receiver is created and registered once, here in the constructor.
        if (a2dpReceiver == null) {
            a2dpReceiver = new A2dpReceiver();
            a2dpReceiver.registerBluetoothReceiver();
        }
    }
}
