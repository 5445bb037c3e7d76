package net.fennora.sytaren.ecsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.bridge.MirrorDrivingBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.ec.twinspace.TwinSpaceApp;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_LOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_UNLOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_DRIVING_MASK_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_HU_BT_NOT_MATCH;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_FUNCTION_STATE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_LIST_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.DAShortcutManager;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorCoverImageManager;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.view.model.SoTimeout;

import org.greenrobot.eventbus.EventBus;

/**
 * 投屏进程的服务功能
 * 1、包括加载投屏socket监听
 */

public class DisplayService implements ScreenBrightnessUtils.OnScreenStateUpdateListener {

    public static Application getContext() {
        return MainApplication.getInstance();
    }

    public MusicPlayerStatusManager musicPlayerStatusManager;

    public final IMediaProjectionListener mediaProjectionListener;
    public final IBaseActivityImpl baseActivity;

    public final VmAppListStatusCallback vmAppListStatusCallback;


    public final PXCService pxcService;
    public final PXCForCar pxcForCar;
    public final MediaProjectService mediaProjectService;
    public final PXCForMCULite pxcForMCULite;
    public final StopOverlayRunnable stopOverlayRunnable = new StopOverlayRunnable("screenOnRunnable");
    public final StartDrivingOverlayRunnable startDrivingOverlayRunnable = new StartDrivingOverlayRunnable("DrivingOverlayRunnable");

    /**
     * 开启监听
     */
    public void startListen(boolean pxcEnable, long maxWait) {
        // Returning here leaves both scheduleStart and scheduleStop unrun. The Wi-Fi setting is
        // read once and the same value goes to both.
        if(!isAllowMirror()){
            L.w(TAG, "skip startListen because not allow mirror");
            return;
        }
        boolean wifiEnable = SettingsDao.getInstance(MainApplication.getInstance())
                .queryEasyConnectWifiEnable(MainApplication.getInstance());
        DebugLogBool.log("startListen() wifiEnable:", wifiEnable, TAG);
        scheduleStart(maxWait, pxcEnable, wifiEnable);
        scheduleStop(maxWait, pxcEnable, wifiEnable);
    }

    public static class SyncScreenStatusHandler extends Handler {
        public SyncScreenStatusHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SendCmdProcessor sendCmdProcessor;
            // Only MSG_SCREEN_OFF and MSG_USER_PRESENT produce a command. Any other what value
            // returns without sending.
            switch (msg.what) {
                case MSG_SCREEN_OFF:
                    sendCmdProcessor = new ECP_P2C_APPSTATUS_SCREEN_LOCKED(getContext());
                    break;
                case MSG_USER_PRESENT:
                    sendCmdProcessor = new ECP_P2C_APPSTATUS_SCREEN_UNLOCKED(getContext());
                    break;
                default:
                    return;
            }
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            pxcForCar.addSendCmdIfConnected(sendCmdProcessor);
        }
    }

    public static void syncStatusToCar(DisplayService service, int type) {
        Application context = MainApplication.getInstance();
        if (VoicePresenter.getPresenter().isAlive()) {
            ECP_P2C_VR_STATUS p2CVrStatus = new ECP_P2C_VR_STATUS(context);
            p2CVrStatus.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
            p2CVrStatus.setStatus(true);
            service.pxcForCar.addSendCmdIfConnected(p2CVrStatus);
        }
        L.d(TAG, "syncStatusTCar type = " + type);
        if (CustomMadeManager.config().supportNavi()) {
            NaviDataManager.get().sendNavigationStatus2Car();
            NaviDataManager.get().sendHudInfo2Car();
        }
        // Type 3 still sends the voice and navigation status above but skips the screen
        // locked/unlocked state.
        if (type == 3) {
            return;
        }
        boolean screenOffOrLocked = ScreenBrightnessUtils.isScreenOffOrLocked();
        service.pxcForCar.addSendCmdIfConnected(screenOffOrLocked ? new ECP_P2C_APPSTATUS_SCREEN_LOCKED(context)
                : new ECP_P2C_APPSTATUS_SCREEN_UNLOCKED(context));
    }

    public static void sendBtNotMatch(DisplayService service) {
        service.pxcForCar.addSendCmdIfConnected(new ECP_P2C_HU_BT_NOT_MATCH(MainApplication.getInstance()));
    }

    public static void sendPageListWithSubThread(Context context) {
        // Must run off the main thread; on the main thread it only logs and returns. Only DA
        // products get the page list.
        if (CBThreadPoolExecutor.onMainThread()) {
            L.e(TAG, "sendPageListWithSubThread() return because onMainThread");
            return;
        }
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (!pxcForCar.isDAProduct()){
            L.e(TAG, "sendPageListWithSubThread() return because not DA product");
            return;
        }
        List<ECP_P2C_PAGE_LIST_RESULT.Shortcut> shortcutList = DAShortcutManager.getShortcuts(context);
        DebugLogBool.log("sendPageList() ret: ",
                pxcForCar.addSendCmdIfConnected(new ECP_P2C_PAGE_LIST_RESULT(context, shortcutList)), TAG);
    }

    /**
     * The timeout is set only for maxWait in 6000..60000 inclusive. For example, 10000 gives
     * SoTimeout(10000, 0), while 5000 or 90000 give null. The upper bound keeps the int cast
     * exact. On failure the port-used dialog appears only when Wi-Fi is enabled.
     */
    public final void startMediaProjectListener(long maxWait, boolean pxcEnable, boolean wifiEnable) {
        // 仅在 6s~60s 之间的等待时间才设置超时
        SoTimeout timeout = maxWait >= 6000L && maxWait <= 60000L ? new SoTimeout((int) maxWait, 0) : null;
        if (mediaProjectService.startListener(pxcEnable, timeout)) {
            L.d(TAG, "MediaProjectService startListen success");
        } else {
            if (wifiEnable) {
                BluetoothAutoLinkHelper.getInstance().showPortUsedDialog();
            }
            L.e(TAG, "MediaProjectService startListen failure");
        }
        mediaProjectService.setShowTips(SettingsDao.getInstance(MainApplication.getInstance())
                .queryInnerProjectTipsEnable(MainApplication.getInstance()));
        // The tips flag is applied once now and then re-read whenever key_inner_project_tips1
        // changes.
        SettingsDao.getInstance(MainApplication.getInstance())
                .addValueChangeCallBack("key_inner_project_tips1", () -> refreshInnerProjectTips());
    }

    public final Object refreshInnerProjectTips() {
        mediaProjectService.setShowTips(SettingsDao.getInstance(MainApplication.getInstance())
                .queryInnerProjectTipsEnable(MainApplication.getInstance()));
        // Always returns null.
        return null;
    }

    public void updateDrivingOverlay() {
        boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
        boolean isSplitMirroring = SplitMirrorManager.getInstance().onMirroring();
        boolean isDrivingOverlayShowing = MirrorDrivingBridge.getImpl().isDrivingOverlayShowing();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair(
                "updateDrivingOverlay: isTrueMirror=", isTrueMirror,
                ", isSplitMirroring=", isSplitMirroring,
                ", isDrivingOverlayShowing="),
                isDrivingOverlayShowing, TAG);
        // The mask status goes out for either true or split mirroring. The driving overlay itself
        // is only started for true mirror.
        if (isTrueMirror || isSplitMirroring) {
            L.d(TAG, "sendDrivingMaskStatus: isMaskVisible=" + isDrivingOverlayShowing);
            Application context = MainApplication.getInstance();
            PXCService.getInstance(context).getPXCForCar()
                    .addSendCmdIfConnected(new ECP_P2C_DRIVING_MASK_STATUS(context, isDrivingOverlayShowing));
        }
        if (isTrueMirror && isDrivingOverlayShowing) {
            // The running flag keeps the same runnable instance from being submitted to the pool
            // twice.
            if (startDrivingOverlayRunnable.running) {
                L.d(TAG, "updateDrivingOverlay mDrivingOverlayRunnable is running");
            } else {
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(startDrivingOverlayRunnable);
            }
        } else {
            // Overlay level 4 is stopped only when it is the current level, so other levels are
            // left alone.
            if (FennoRaRVHelper.getInstance().getCurrentLevel() == 4) {
                FennoRaRVHelper.getInstance().stopOverLay(4);
            }
        }

        // The presentation timer is rescheduled on every call, whichever branch ran above.
        MirrorBasePresentation presentation = baseActivity.getPresentation();
        if (presentation != null) {
            presentation.scheduleTimer();
        }
    }

    private final static String TAG = "DisplayService";
    //同步锁屏状态定时器
    public SyncScreenStatusHandler syncScreenStatusHandler;
    // 发送锁屏消息;
    private static final int MSG_SCREEN_OFF = 0X02;
    private static final int MSG_USER_PRESENT = 0X03;

    public final ConcurrentHashMap<MacInfo, Boolean> pendingMacInfos;
    public A2dpReceiver a2dpReceiver;
    public Boolean bluetoothHidRegistered;
    public final AMapWeatherQuery weatherQuery;

    /**
     * 灭屏事件回调
     */
    @Override
    public void whenScreenOff() {
        L.d(TAG, "whenScreenOff()");
        if (syncScreenStatusHandler != null) {
            // Unlike the unlock path, screen-off is sent at once and not through the handler. The
            // handler is only checked for null here, as a sign that status syncing is set up.
            ECP_P2C_APPSTATUS_SCREEN_LOCKED sendCmdProcessor = new ECP_P2C_APPSTATUS_SCREEN_LOCKED(getContext());
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            pxcForCar.addSendCmdIfConnected(sendCmdProcessor);
        } else {
            L.d(TAG, "mSyncScreenStatusHandler is null");
        }
        if (!MediaProjectService.getInstance().isTrueMirror()) {
            L.d(TAG, "not true mirror");
        } else {
            updateLockTimerWhenScreenOff();
        }
        // The same event is also posted from whenScreenUserPresent.
        EventBus.getDefault().post(new EventCover("event_phone_screen_lock"));
        // The safe-drive overlay is stopped only while connecting to a car that does not support
        // car input.
        if (pxcForCar.isConnecting() && !pxcForCar.supportCarInput()) {
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
        }
        // The drag window stays open only in fixed true mirror.
        if (!pxcForCar.isFixTrueMirror()) {
            FloatWindowOnBackgroudManager.getInstance(MainApplication.getInstance()).closeDragWindow();
        }
    }

    /**
     * 解锁屏幕事件回调
     */
    @Override
    public void whenScreenUserPresent() {
        L.d(TAG, "whenScreenUserPresent()");
        if (syncScreenStatusHandler != null) {
            // Every pending message is cleared before the new one is queued, so several unlock
            // events inside the delay window end in a single unlock command to the car.
            syncScreenStatusHandler.removeCallbacksAndMessages(null);
            // The unlock command waits 900 ms on the GWM05 channel and 600 ms otherwise.
            int sendMessageDelay = ChannelUtil.isGWM05Channel() ? 900 : 600;
            syncScreenStatusHandler.sendEmptyMessageDelayed(MSG_USER_PRESENT, sendMessageDelay);
        }
        // True mirror is switched back on only when projection is connected and none of cover
        // mode, MCU lite connecting or virtual map apply.
        if (!pxcForCar.isCoverMode() && !pxcForMCULite.isConnecting() && MediaProjectService.getInstance().isProjectionConnected() && !pxcForCar.isVirtualMap()) {
            MediaProjectService.getInstance().setTrueMirror(true);
        }
        EventBus.getDefault().post(new EventCover("event_phone_screen_lock"));
        EventBus.getDefault().post("phone_screen_on");
        VmBackgroundPresenter.get().hideBackgroundLayer("whenUserPresent");
        // While the stop-overlay runnable is running, the image checks and a second submission are
        // skipped. The events posted above have already gone out.
        if (stopOverlayRunnable.running) {
            return;
        }
        // GWM05 渠道不主动发送解锁图片
        if (ChannelUtil.isGWM05Channel()) {
            L.d(TAG, "skip send unlock Bitmap");
        } else {
            // When captured content is not visible, split mirroring returns without stopping the
            // overlay. True mirror shows the failure cover and also returns. Otherwise the overlay
            // is stopped below.
            boolean isCapturedContentVisible = MirrorImageChecker.getChecker().isCapturedContentVisible();
            if (!isCapturedContentVisible) {
                // The instanceof test is false when getInstance() returns null, so a null manager
                // falls through to the true-mirror check.
                if (SplitMirrorManager.getInstance() instanceof SplitMirrorManager && SplitMirrorManager.getInstance().onMirroring()) {
                    L.d(TAG, "stopScreenOverlay() SplitMirrorManager isCapturedContentVisible false");
                    return;
                } else if (MediaProjectService.getInstance().isTrueMirror()) {
                    L.d(TAG, "stopScreenOverlay()  MediaProjectImageAvailableListener isCapturedContentVisible false");
                    MirrorCoverImageManager.getInstance().startMirrorFail();
                    return;
                }
            }
            MirrorCoverImageManager.getInstance().interruptMirrorFail();
            MirrorImageChecker.getChecker().checkImageLoss();
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(stopOverlayRunnable);
        }

    }

    public static void notifyPhoneState(DisplayService service, int state, String phone) {
        ECP_P2C_NOTIFY_FUNCTION_STATE notifyButtonEnable = new ECP_P2C_NOTIFY_FUNCTION_STATE(getContext());
        notifyButtonEnable.setPhoneState(state, phone);
        service.pxcForCar.addSendCmdIfConnected(notifyButtonEnable);
    }

    public static void removeMacInfoAndNotify(DisplayService service, int state, MacInfo macInfo) {
        service.pendingMacInfos.remove(macInfo);
        // The phone state is sent with address, not address2.
        String address = macInfo.address;
        ECP_P2C_NOTIFY_FUNCTION_STATE notifyButtonEnable = new ECP_P2C_NOTIFY_FUNCTION_STATE(getContext());
        notifyButtonEnable.setPhoneState(state, address);
        service.pxcForCar.addSendCmdIfConnected(notifyButtonEnable);
    }

    public static void vmInstallApp(int[] installAppPages) {
        for (int page : installAppPages) {
            // Only pages above 200000 map to a package name, and page 100 handles the ROM. Every
            // other value is ignored.
            if (page > 200000) {
                String packageName = VMBridge.InstallAppInfo.getPackageName(page);
                L.d(TAG, "vmInstallApp() page:" + page + ", packageName:" + packageName);
                if (VMBridge.getImpl().isRunning()) {
                    TwinSpaceApp installApp = null;
                    for (VMBridge.InstallAppInfo info : VmMirrorAppHelper.getInstance().getVmAppList()) {
                        if (info.packageName.equals(packageName)) {
                            installApp = new TwinSpaceApp(info);
                            break;
                        }
                    }
                    L.d(TAG, "vmInstallApp() installApp:" + installApp);
                    if (installApp != null) {
                        String installedAppPath = VMBridge.getImpl().getInstalledAppPath(packageName);
                        if (TextUtils.isEmpty(installedAppPath)) {
                            // Bit 0x4000 is tested before 0x2000, so a type with both bits set
                            // takes this branch. A type with neither bit does nothing.
                            if ((installApp.getType() & 0x4000) == 0x4000) {
                                try {
                                    // Only the success or failure of this lookup is used. If the
                                    // package is present on the phone, the app is installed from
                                    // it; NameNotFoundException switches to the marker route.
                                    MainApplication.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
                                    ReflectUtil.onReceiveCarInstallApp(installApp);
                                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                                    L.e(TAG, nameNotFoundException);
                                    ReflectUtil.onReceiveCarInstallAppByMarker(installApp);
                                }
                            } else if ((installApp.getType() & 0x2000) == 0x2000) {
                                ReflectUtil.onReceiveCarInstallAppByDownload(installApp);
                            }
                        } else {
                            L.w(TAG, "onReceiveInstallPage: vm have installed this app: page=" + page + " ,packageName=" + packageName);
                        }
                    }
                } else {
                    // The string variant is picked by the app's own package name. MToast is used
                    // when showEcToast returns false.
                    String toastText = MainApplication.getInstance().getPackageName().equals("com.navinfo.gw") ?
                            MainApplication.getInstance().getString(R.string.vm_not_launched_gwm05) :
                            MainApplication.getInstance().getString(R.string.vm_not_launched);
                    if (!ReflectUtil.showEcToast(toastText)) {
                        MToast.show(toastText);
                    }
                }
            } else if (page == 100) {
                ReflectUtil.onReceiveCarDownloadInstallRom();
            }
        }
    }

    public static void vmUnInstallApp(int[] unInstallAppPages) {
        for (int page : unInstallAppPages) {
            if (page > 200000) {
                String packageName = VMBridge.InstallAppInfo.getPackageName(page);
                L.d(TAG, "vmUnInstallApp() page:" + page + ", packageName:" + packageName);
                if (packageName != null && packageName.length() > 0){
                    // The pre-install entry is removed before the VM check, even when the VM is
                    // stopped. The toast appears only when the VM is stopped and nothing was
                    // removed.
                    boolean delete = VmMirrorAppHelper.getInstance().removePreInstallApp(packageName);
                    if (VMBridge.getImpl().isRunning()) {
                        VmMirrorAppHelper.getInstance().unInstallApk(packageName);
                    } else {
                        if (!delete) {
                            String toastText = MainApplication.getInstance().getPackageName().equals("com.navinfo.gw") ?
                                    MainApplication.getInstance().getString(R.string.vm_not_launched_gwm05) :
                                    MainApplication.getInstance().getString(R.string.vm_not_launched);
                            if (!ReflectUtil.showEcToast(toastText)) {
                                MToast.show(toastText);
                            }
                        }
                    }
                }
            } else if (page == 100) {
                ReflectUtil.onReceiveCarUninstallRom();
            }
        }
    }

    /**
     * Same timeout rule as startMediaProjectListener. On success, mDNS discovery starts only when
     * pxcEnable is true. On failure, onPortUsed is always called, and the dialog appears only when
     * Wi-Fi is enabled.
     */
    public final void startPxcListener(long maxWait, boolean pxcEnable, boolean wifiEnable) {
        // 仅在 6s~60s 之间的等待时间才设置超时
        SoTimeout timeout = maxWait >= 6000L && maxWait <= 60000L ? new SoTimeout((int) maxWait, 0) : null;
        if (pxcService.startListener(pxcEnable, timeout).isSuccess) {
            L.d(TAG, "PxcService startListen success");
            if (pxcEnable) {
                MDNSClient.getInstance().init(MainApplication.getInstance());
                MDNSClient.getInstance().executeDiscoverDelay();
            }
            return;
        }
        if (wifiEnable) {
            BluetoothAutoLinkHelper.getInstance().showPortUsedDialog();
        }
        L.e(TAG, "PxcService startListen failure");
        ConnectBridge.getImpl().onPortUsed();
    }

    /**
     * 渠道不匹配时只提示一次
     */
    private void d() {
        // The flag becomes true on the first call, so the toast shows at most once per instance.
        if(!allowMirror2) {
            allowMirror2 = true;
            Toast.makeText(MainApplication.getInstance(), net.fennora.sytaren.common.R.string.flavor_not_match,
                    Toast.LENGTH_LONG).show();
        }
    }

    public boolean allowMirror2 = false;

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
            // Equality and hash use only address and address2, never label. Two MacInfo values
            // that differ only in label are the same key in pendingMacInfos, so remove() in
            // removeMacInfoAndNotify drops either one.
            return Objects.equals(address, macInfo.address) && Objects.equals(address2, macInfo.address2);
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, address2);
        }
    }
}
