/*
 * Runs the phone side of one car connection session. The constructor takes the shared PXC,
 * MCU-lite and media projection services, installs pxcCallback, mediaProjectionListener, an MCU
 * license listener and the VM app-list callback, and registers for screen and A2DP events. Car
 * messages arrive through pxcCallback, which posts UI steps to the main thread with
 * CBThreadPoolExecutor.runOnMainThread and slower work to the pool, and reads or writes session
 * fields such as flavor, mirrorType, vmState, macInfo and connectTimestamp through static
 * accessors that take an explicit instance. startListen opens the PXC and projection sockets on a
 * pool thread and, given a positive wait, closes them again if no car has connected by then.
 * Screen-off and unlock events send lock or unlock packets and drive three overlay runnables, and
 * Bluetooth pairing checks are queued per MacInfo in pendingMacInfos and retried by
 * BluetoothStateRunnable until onDestroy undoes the registrations.
 */
package net.fennora.sytaren.ecsdk;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.AppStackChecker;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.NiLockFloatManager;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.WLModeKeyManager;
import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.bridge.MirrorDrivingBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.SettingsBridge;
import net.fennora.sytaren.bridge.TBoxBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.carRecorder.WebCarDvrManager;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MCUDataConfig;
import net.fennora.sytaren.common.base.MCUImageAvailableListener;
import net.fennora.sytaren.common.base.MCUMediaDataCache;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.MultifunctionKeyThread;
import net.fennora.sytaren.common.base.OnRequestMediaProjectionCallback;
import net.fennora.sytaren.common.base.PresentationImageAvailableListener;
import net.fennora.sytaren.common.base.ProjectionStopReason;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.WifiDirectUtil;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.bluetoothpair.EcBlueToothDevice;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.ftp.MCUOtaManager;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.httpapi.HttpPsnApiBase;
import net.fennora.sytaren.common.httpapi.api.VehicleTrackingDataHttp;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.ProjectionPermission;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.ec.bluetooth.BluetoothConnectManager;
import net.fennora.sytaren.ec.bluetooth.IBluetoothConnectManager;
import net.fennora.sytaren.ec.mcu.IMCUManager;
import net.fennora.sytaren.ec.mcu.MCUManager;
import net.fennora.sytaren.ec.twinspace.TwinSpaceApp;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.hud.protocol.utils.RSAUtils;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.mirror.presenter.DrivingHelper;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.map_license.MapLicenseManager;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.qr.ClassicBluetoothBuildNetHelper;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_SUPPORT_CMDS;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.CarAudioPlayEndDispatcher;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.M2P.MI_M2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MCUActivateCallBack;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.MultifunctionKey;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_LOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_SCREEN_UNLOCKED;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_SET_VOLUME;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_DRIVING_MASK_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_HU_BT_NOT_MATCH;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_FUNCTION_STATE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_ICON_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_INSTALL_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_LIST_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TIPS_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.PxcServiceCallBack;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.EngineSwitcher;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.system.utils.BleConnectTimerHelper;
import net.fennora.sytaren.theme.ThemeGroup;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.AppCommonInfoPrinter;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectStatisticsUtil;
import net.fennora.sytaren.utils.CustomThemeHelper;
import net.fennora.sytaren.utils.DAShortcutManager;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.DeviceInfoUtil;
import net.fennora.sytaren.utils.DrivingModeUtils;
import net.fennora.sytaren.utils.EncodeQuality;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.FrameClockUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.IconDataUtil;
import net.fennora.sytaren.utils.JsbManager;
import net.fennora.sytaren.utils.KeyCodeEventUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationPermissionManager;
import net.fennora.sytaren.utils.MirrorCoverImageManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;
import net.fennora.sytaren.utils.ProjectionFloatWindowUtil;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.Switch2AppPageDispatcher;
import net.fennora.sytaren.utils.UmengStatisticsUtil;
import net.fennora.sytaren.view.model.SoTimeout;

import cn.trinea.android.common.util.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps connection state for one car session. pxcCallback handles every car-side event, posting UI
 * steps to the main thread and longer work to the pool.
 *
 * 投屏进程的服务功能
 * 1、包括加载投屏socket监听
 *
 * Holds the state of a car connection session. The static accessors let other classes read and
 * write its fields through an explicit instance.
 */
public class DisplayService implements ScreenBrightnessUtils.OnScreenStateUpdateListener {
    public static final int STATE_NONE = 0;
    private static final String TAG = "DisplayService";
    /**
     * One shared instance, so every post uses the same object.
     *
     * Shared static task. It always sends the page list for the application instance, not for any
     * particular service.
     *
     * One shared instance, so removeExecuteDelay in sendPageList can find and cancel the exact
     * runnable that was queued earlier.
     *
     * Shared static task; it always sends the page list with the application instance, not with
     * any one DisplayService.
     */
    public static final Runnable SEND_PAGE_LIST_RUNNABLE =
            () -> sendPageListWithSubThread(MainApplication.getInstance());
    /**
     * UI facade taken from IBaseActivityImpl.getInstance in the constructor; most callbacks in
     * pxcCallback and mediaProjectionListener reach it through getBaseActivity rather than
     * touching activities directly.
     */
    @NonNull
    public final IBaseActivityImpl baseActivity;
    /**
     * Created in the constructor; the weather is queried when the MCU-lite link connects or the
     * car asks for it, and the query is released when either link disconnects.
     */
    public final AMapWeatherQuery weatherQuery;
    // 同步锁屏状态定时器
    public SyncScreenStatusHandler syncScreenStatusHandler;

    /**
     * Bluetooth pairing of the phone with the car: phone MAC, car name and car MAC.
     * Two entries are equal when the phone MAC and the car MAC match.
     *
     * 蓝牙连接MAC信息
     *
     * address holds the phone MAC, label the car name and address2 the car MAC. Equality and hash
     * use only the two addresses, so instances that differ only in label count as the same key,
     * for example in pendingMacInfos, where remove() in removeMacInfoAndNotify drops either one.
     */
    public static final class MacInfo {
        // Phone Bluetooth MAC; the phone state sent to the car carries this address.
        public final String address;
        // Car Bluetooth name.
        public final String label;
        // Car Bluetooth MAC, the goal device that BluetoothStateRunnable looks for.
        public final String address2;

        /**
         * Argument order is phone MAC, car name, car MAC; onReceiveBluetoothConnected passes its
         * phoneMacAddress, carName and carMacAddress in exactly this order, so swapping parameters
         * here would change which address the pairing check looks for.
         */
        public MacInfo(String phoneBtMac, String carBtName, String carBtMac) {
            this.address = phoneBtMac;
            this.label = carBtName;
            this.address2 = carBtMac;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Compares exact classes rather than using instanceof; since MacInfo is final the two
            // tests agree.
            if (o == null || MacInfo.class != o.getClass()) {
                return false;
            }
            MacInfo info = (MacInfo) o;
            // label (carBtName) is left out of equality, so a new car name with the same phone and car
            // MACs still finds the same pending Bluetooth task.
            // label is deliberately left out here and in hashCode; keep both methods in step if
            // this changes.
            return Objects.equals(address, info.address) && Objects.equals(address2, info.address2);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal entries fall in the same
            // ConcurrentHashMap bucket and a lookup with a fresh MacInfo finds the stored
            // runnable.
            return Objects.hash(address, address2);
        }
    }

    /**
     * Filled lazily by onReceiveCarInfo and resumeMusicRunnable before they use it, so it can be
     * null until the first car info or resume run.
     */
    public MusicPlayerStatusManager musicPlayerStatusManager;
    /**
     * The pairing most recently reported by onReceiveBluetoothConnected; set back to null when the
     * car link drops, and isBleControlEnable returns false while it is null.
     */
    public MacInfo macInfo;
    /**
     * Set when the car link opens; when the link closes and license checking is on, this value is
     * uploaded as the session start.
     */
    public long connectTimestamp;
    public Bitmap overlayBitmap;
    /**
     * Flavor last reported by the car, either from accepted client info or from a failed flavor
     * check; getStatus and setStatus2 read and write it.
     */
    public int flavor;
    /**
     * Despite its name this holds the car's last "reversing" value from car info; onReceiveCarInfo
     * compares it with 0x1010 (4112) and 0x1011 (4113), and resumeMusicRunnable reads and changes
     * it.
     */
    public int mirrorType;
    /**
     * Holds the car's last "bluetooth" value from car info; onReceiveCarInfo compares it with
     * 0x1022, and onReceiveBluetoothInfo starts a phone-side scan only when it is 0x1021 or 0.
     */
    public int vmState;
    /**
     * Created and shown when the MCU display attaches and dismissed and cleared on detach; the
     * license listener passes its result to it only while it exists.
     */
    public VirtualMapPresentation virtualMapPresentation;
    /**
     * Consulted only in SDK builds: isAllowMirror returns true for every other build whatever this
     * holds.
     */
    public boolean allowMirror = true;
    /**
     * Backs isMCULicenseValid; setMcuLicenseValid writes it from the license listener and from MCU
     * client info accepted with authPass 1.
     */
    public boolean enabled = true;
    /**
     * Each overlay runnable is a single instance, so its running flag is shared by every caller
     * that queues it and a call arriving while it runs returns early.
     */
    public final StopOverlayRunnable stopOverlayRunnable = new StopOverlayRunnable("screenOnRunnable");
    public final StartOverlayRunnable screenOffRunnable = new StartOverlayRunnable("ScreenOffRunnable");
    public final StartDrivingOverlayRunnable startDrivingOverlayRunnable =
            new StartDrivingOverlayRunnable("DrivingOverlayRunnable");
    /**
     * 锁屏相关
     */
    @Nullable
    protected Bitmap mRawLockerBitmap = null;

    /**
     * Decoded from resources on first use by StartDrivingOverlayRunnable and recycled in
     * onDestroy; the filled copies sent to the car come from MediaBitmapCache, not from this
     * original.
     */
    protected Bitmap mRawDrivingBitmap = null;
    public boolean autoOpenProjection = false;
    /**
     * pxcForCar and pxcForMCULite below come from this same service in the constructor, so all
     * three refer to one PXCService instance.
     */
    public final PXCService pxcService;
    public final PXCForCar pxcForCar;
    public final MediaProjectService mediaProjectService;
    public final PXCForMCULite pxcForMCULite;
    // 发送锁屏消息;
    private static final int MSG_SCREEN_OFF = 0X02;
    /**
     * Handled by SyncScreenStatusHandler, which turns it into the unlocked packet;
     * whenScreenUserPresent posts it after a short delay.
     */
    private static final int MSG_USER_PRESENT = 0X03;
    /**
     * Raw map from MacInfo to the BluetoothStateRunnable checking that pairing; an entry leaves
     * when the goal device is found connected or when removeMacInfoAndNotify reports a result for
     * it.
     */
    public final ConcurrentHashMap pendingMacInfos = new ConcurrentHashMap<>();
    /**
     * Registered once in the constructor on the application context and unregistered in onDestroy;
     * it only logs A2DP connection state changes.
     */
    public A2dpReceiver a2dpReceiver;
    /**
     * Three states: null when no BLE HID report has arrived this session (reset on car
     * disconnect), TRUE after a confirmed status-1 report with a known channel, FALSE after status
     * 2 or 3.
     */
    public Boolean bluetoothHidRegistered = null;
    /**
     * Set once the flavor-mismatch toast has shown; isReady reads it, so onVerifyFlavorFailure
     * posts the toast only while it is still false.
     */
    public boolean allowMirror2 = false;
    public int sessionState;
    public int sessionFlag;
    /**
     * Float-mirror lock image, built on the first float-mirror lock by StartOverlayRunnable and
     * reused for later locks.
     */
    public Bitmap bitmap;
    public int reversingState;
    /**
     * Posted by onVerifyFlavorFailure, through getRetryRunnable, to show the mismatch toast on the
     * main thread.
     */
    public final Runnable listenRunnable = this::showFlavorNotMatchToast;
    /**
     * One instance, so scheduleStart can remove the timed stop that an earlier scheduleStop queued
     * with this same object.
     */
    public final Runnable delayedTaskRunnable = this::runDelayedTask;

    // Resumes the music paused by reversing once the car reports the reversing state again.
    public final RemoveableRunnable resumeMusicRunnable = new RemoveableRunnable() {
        @Override
        public void run() {
            // Creates the manager in case this runs before any car info has arrived.
            if (getMusicPlayerStatusManager(DisplayService.this) == null) {
                setMusicPlayerStatusManager(DisplayService.this,
                        MusicPlayerStatusManager.getInstance(MainApplication.getInstance()));
            }
            // onReceiveCarInfo adds this as a disconnect callback while the car reports 0x1010
            // (4112) and removes it at 0x1011 (4113); it acts only while the stored value is still
            // 4112, and moving it to 4113 keeps a second run from resuming again.
            if (getMirrorType(DisplayService.this) == 4112) {
                setMirrorType(DisplayService.this, 4113);
                getMusicPlayerStatusManager(DisplayService.this).resumePlayByReversingCar();
            }
        }
    };

    /**
     * Receives every event from the PXC service, registered in the constructor through
     * setPxcCallback. Besides the overrides it keeps bleHidStatusRunnable for the delayed HID
     * confirmation, pendingShutdownRunnable for the VM shutdown queued after a car disconnect, and
     * lastQueueTooBigTime to rate-limit the slow-network toast.
     */
    public final IPxcCallback pxcCallback = new PxcServiceCallBack() {
        private final NotifyBleHidStatusRunnable bleHidStatusRunnable = new NotifyBleHidStatusRunnable(DisplayService.this);
        // Kept so the next connect event, or another disconnect, within 30 s can cancel the VM
        // shutdown that the last disconnect queued.
        private Runnable pendingShutdownRunnable;
        // Wall-clock time of the last slow-Wi-Fi toast; it starts at 0, so the first report shows
        // a toast.
        private long lastQueueTooBigTime;

        // Cancels any queued VM shutdown first, so a reconnect within 30 s keeps the VM alive. On
        // connect the time is stored and setup runs on the main thread; on disconnect the
        // main-thread teardown is posted, many singletons are reset on the calling thread, and a
        // VM shutdown is queued 30 s later. The always-on screen setting is refreshed either way.
        @Override
        public void onPxcForCarConnectChanged(boolean connect) {
            DebugLogBool.log("onPxcForCarConnectChanged() connected:", connect, TAG);
            if (pendingShutdownRunnable != null) {
                CBThreadPoolExecutor.removeOnMainDelayRunnable(pendingShutdownRunnable);
                pendingShutdownRunnable = null;
            }
            if (connect) {
                setTimestamp(DisplayService.this, System.currentTimeMillis());
                CBThreadPoolExecutor.runOnMainThread(this::handlePxcConnected);
            } else {
                // The disconnect is uploaded with the stored connect time only when the car asked
                // for license checking; onReceiveClientInfo saved that flag under
                // app_check_license.
                if (SpUtil.getBoolean(MainApplication.getInstance(), "app_check_license", false)) {
                    ConnectStatisticsUtil.uploadDisconnect(getTimestamp(DisplayService.this));
                }
                CBThreadPoolExecutor.runOnMainThread(this::handlePxcDisconnected);
                // Cleared on the calling thread, so isBleControlEnable returns false as soon as
                // the disconnect is seen, before the posted teardown runs.
                setMacInfo(DisplayService.this, null);
                OrientationManager.get().setMirrorOrientation(0, "onPxcForCarDisconnect");
                EngineSwitcher.onPxcDisconnected(MainApplication.getInstance());
                OtaManager.get().stopFtpServer();
                // Virtual screen roots are kept across a disconnect when Config.isLHU() is true.
                if (!Config.isLHU())
                    VirtualScreenRootManager.get().release();
                SplitScreenStatusBarManager.get().onPxcDisconnect();
                WLModeKeyManager.get().onPxcDisconnected();
                NiLockFloatManager.get().onPxcDisconnected();
                FloatWindowOnBackgroudManager.getInstance(MainApplication.getInstance()).closeDragWindow();
                VMBridge.getImpl().loadSupportVmSwitch("onPxcForCarConnectChanged disconnect");
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    // Sets the change rate to the current volume divided by 100, e.g. a volume of
                    // 60 gives 0.6f.
                    musicPlaying.setVolumeChangeRate(((float) musicPlaying.getVolume()) / 100.0f);
                }
                MediaProjectService.getInstance().resetMirrorFlag();
                // Posted 30 s later on the main thread and remembered, so a quick reconnect
                // cancels it at the top of this method.
                pendingShutdownRunnable = () -> VmFlowManager.getInstance().shutdown("onPxcForCarDisconnect");
                CBThreadPoolExecutor.runOnMainThread(pendingShutdownRunnable, 30000L);
            }
            ScreenBrightnessUtils.refreshScreenAlwaysLight(SettingsDao.getInstance(MainApplication.getInstance())
                    .queryScreenAlwaysLight(MainApplication.getInstance()));
        }

        // Main-thread half of the car connect: resets night mode, pushes VR and screen-lock state
        // with syncStatusToCar type 1, starts frame and app-stack timers and the float view, and
        // turns Wi-Fi Direct auto-connect back on last.
        private void handlePxcConnected() {
            ThemeManager.get().resetCarNightMode("PXCForCar onConnect()");
            ReflectUtil.ecPXCConnected(false);
            BleDispatcher.get().onPxcConnected();
            NiLockFloatManager.get().onRefreshLayoutVisibility();
            syncStatusToCar(DisplayService.this, 1);
            ClientVerify.saveWifiDirectAddress(MainApplication.getInstance());
            L.d("AMapWeatherQuery", "initQuery() enableWeather: " + NaviBridge.getImpl().enableWeather());
            VmFlowManager.getInstance().getToUpdateRomInfo(null);
            KeyCodeEventUtil.onPxcConnectStatusChanged(true);
            TrueMirrorService.onEcConnected(MainApplication.getInstance());
            FrameClockUtil.startTimer(MainApplication.getInstance());
            AppStackChecker.getInstance().start();
            ProjectionFloatWindowUtil.get().checkAddFloatView();
            PermissionRequestManager.getManager().onPxcConnectStateChanged(true);
            WifiDirectService.mAutoConnect = true;
            L.d(TAG, "set auto connect flag true from pxc connected");
        }

        // Main-thread half of the car disconnect: cancels a pending HID confirmation, resets page
        // dispatch and theme, stops timers, the socks server and media projection, releases the
        // weather query and lights the screen.
        private void handlePxcDisconnected() {
            AppCommonInfoPrinter.printAntiDisconnectInfo(ProjectionFloatWindowUtil.get().isFloatViewShowing());
            // Back to null so the next session starts with no HID report.
            setBluetoothHidRegistered(DisplayService.this, null);
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(bleHidStatusRunnable);
            Switch2AppPageDispatcher.get().reset();
            ThemeManager.get().resetCarNightMode("PXCForCar onDisconnect()");
            ReflectUtil.ecPXCDisconnected(false);
            BleDispatcher.get().onPxcDisconnected();
            TrueMirrorService.onEcDisconnected(MainApplication.getInstance());
            FrameClockUtil.stopTimer(MainApplication.getInstance());
            AppStackChecker.getInstance().stop();
            Socks5Manager.getInstance().stopSocksServer();
            getWeatherQuery(DisplayService.this).releaseQuery();
            MirrorBasePresentation.setLaunchLayerPage(-1, null);
            KeyCodeEventUtil.onPxcConnectStatusChanged(false);
            TrueMirrorService.stopMediaProjection(12);
            ProjectionFloatWindowUtil.get().checkRemoveFloatView();
            getBaseActivity(DisplayService.this).lightScreen();
            PermissionRequestManager.getManager().onPxcConnectStateChanged(false);
        }

        @Override
        public void onPxcForRvConnectChanged(boolean isConnected) {
            DebugLogBool.log("onPxcForRvConnectChanged() connected: ", isConnected, TAG);
            if (isConnected) {
                syncStatusToCar(DisplayService.this, 2);
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(this::startListenerTask);
            }
        }

        // Skipped once the application is exiting, so a late connect event does not open sockets
        // during shutdown.
        private void startListenerTask() {
            if (CBThreadPoolExecutor.isApplicationExit()) return;
            getMediaProjectService(DisplayService.this)
                    .startListener(SettingsDao.getInstance(MainApplication.getInstance())
                            .queryEasyConnectWifiEnable(MainApplication.getInstance()));
            getMediaProjectService(DisplayService.this).startOldRVStartListen();
        }

        @Override
        public void onPxcForMCUConnectChanged(boolean connected) {
            super.onPxcForMCUConnectChanged(connected);
            DebugLogBool.log("onPxcForMCUConnectChanged() connected: ", connected, TAG);
            // Forwarded on the main thread, and only when the MCU manager is the concrete
            // MCUManager; other IMCUManager implementations ignore MCU link changes.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                IMCUManager imcuManager = EcManager.getMCUManager();
                if (imcuManager instanceof MCUManager) {
                    MCUManager mcuManager = (MCUManager) imcuManager;
                    mcuManager.onReceiveMCUConnectStatusChanged(connected);
                }
            });
        }

        @Override
        public void onPxcForMCULiteConnectChanged(boolean isConnected) {
            DebugLogBool.log("onPxcForMCULiteConnectChanged() connected:", isConnected, TAG);
            if (isConnected) {
                CBThreadPoolExecutor.runOnMainThread(this::handleMcuLiteConnected);
            } else {
                CBThreadPoolExecutor.runOnMainThread(this::handleMcuLiteDisconnected);
                OrientationManager.get().setMirrorOrientation(0, "onPxcForCarDisconnect");
                EngineSwitcher.onPxcDisconnected(MainApplication.getInstance());
                OtaManager.get().stopFtpServer();
                if (!Config.isLHU())
                    VirtualScreenRootManager.get().release();
                SplitScreenStatusBarManager.get().onPxcDisconnect();
                WLModeKeyManager.get().onPxcDisconnected();
                NiLockFloatManager.get().onPxcDisconnected();
                FloatWindowOnBackgroudManager.getInstance(MainApplication.getInstance()).closeDragWindow();
                getWeatherQuery(DisplayService.this).releaseQuery();
                VMBridge.getImpl().loadSupportVmSwitch("onPxcForCarConnectChanged disconnect");
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.setVolumeChangeRate(((float) musicPlaying.getVolume()) / 100.0f);
                }
                MediaProjectService.getInstance().resetMirrorFlag();
            }
            ScreenBrightnessUtils.refreshScreenAlwaysLight(SettingsDao.getInstance(MainApplication.getInstance())
                    .queryScreenAlwaysLight(MainApplication.getInstance()));
        }

        // Passes true to ReflectUtil where the car path passes false, and dismisses the mirror
        // loading dialog once the link is up.
        private void handleMcuLiteConnected() {
            ThemeManager.get().resetCarNightMode("PXCForCar onConnect()");
            ReflectUtil.ecPXCConnected(true);
            BleDispatcher.get().onPxcConnected();
            NiLockFloatManager.get().onRefreshLayoutVisibility();
            syncStatusToCar(DisplayService.this, 1);
            ClientVerify.saveWifiDirectAddress(MainApplication.getInstance());
            getWeatherQuery(DisplayService.this).queryWeather();
            VmFlowManager.getInstance().getToUpdateRomInfo(null);
            KeyCodeEventUtil.onPxcConnectStatusChanged(true);
            TrueMirrorService.onEcConnected(MainApplication.getInstance());
            FrameClockUtil.startTimer(MainApplication.getInstance());
            AppStackChecker.getInstance().start();
            ProjectionFloatWindowUtil.get().checkAddFloatView();
            MediaProjectService.getInstance().sendCurrentStateToCar();
            WifiDirectHandler.getInstance(MainApplication.getInstance()).dismissMirrorLoadingDialog();
        }

        // Passes true to ReflectUtil where the car path passes false; unlike handlePxcDisconnected
        // it leaves the HID state and weather query as they are.
        private void handleMcuLiteDisconnected() {
            Switch2AppPageDispatcher.get().reset();
            ThemeManager.get().resetCarNightMode("PXCForCar onDisconnect()");
            ReflectUtil.ecPXCDisconnected(true);
            BleDispatcher.get().onPxcDisconnected();
            TrueMirrorService.onEcDisconnected(MainApplication.getInstance());
            FrameClockUtil.stopTimer(MainApplication.getInstance());
            AppStackChecker.getInstance().stop();
            Socks5Manager.getInstance().stopSocksServer();
            KeyCodeEventUtil.onPxcConnectStatusChanged(false);
            TrueMirrorService.stopMediaProjection(12);
            ProjectionFloatWindowUtil.get().checkRemoveFloatView();
            getBaseActivity(DisplayService.this).lightScreen();
        }

        @Override
        public void onPxcForCarReceiveTTS(String content, int streamType) {
            // Null or empty text is dropped; otherwise the text is queued to the TTS presenter
            // with the car's stream type.
            if (content == null || content.isEmpty()) {
                return;
            }
            TTSPresenter.getPresenter(MainApplication.getInstance()).addEntry(new DisplayTtsPlayEntry(content, streamType));
        }

        @Override
        public void setAllowMirror(boolean allow) {
            DisplayService.this.setAllowMirror(allow);
        }

        @Override
        public void openPage(int pageId) {
            getBaseActivity(DisplayService.this).openPage(pageId);
        }

        @Override
        public boolean isMdnsConnectReady() {
            return DisplayService.this.isAllowMirror();
        }

        // Decides whether the car's client info is accepted. It returns 0 when accepted and
        // replied to; refusals return Integer.MIN_VALUE + 1, + 4 or + 5 to the caller. Order: stop
        // the BLE timer, log P2P timing, refuse an unsupported 5G transport, check the HUID, then
        // speech-engine level, twin-space channel data, the reply, and finally channel and theme
        // work on the main thread.
        @Override
        public int onReceiveClientInfo(@NonNull ECP_C2P_CLIENT_INFO clientInfo) {
            BleConnectTimerHelper.get().stopTimer();
            BleConnectHelper.get().onReceiveClientInfo(clientInfo);
            ClassicBluetoothBuildNetHelper.getInstance().onPxcConnect();
            Object connectToDevice_WifiP2pDevice = DebugManager.get().getParameterValue("connectToDevice_WifiP2pDevice");
            // DebugManager holds the P2P connect start time; the cost is logged and the value set
            // to 0, so later client infos in the same run skip this block.
            if (connectToDevice_WifiP2pDevice instanceof Long && (long) connectToDevice_WifiP2pDevice != 0) {
                long costTime = System.currentTimeMillis() - (long) connectToDevice_WifiP2pDevice;
                Object mdnsCon = DebugManager.get().getParameterValue("connectToDevice_WifiP2pDevice_connect");
                if (mdnsCon instanceof Long) {
                    long mDNSCost = System.currentTimeMillis() - (long) mdnsCon;
                    L.e(TAG, "connectToDevice_WifiP2pDevice cost:" + costTime + ",mdns connect cost:" + mDNSCost);
                }
                DebugManager.get().setParameter("connectToDevice_WifiP2pDevice", 0);
            }
            int transportType = clientInfo.getTransportType();
            // Transport type 6 with a non-NI connect type on a phone without 5G ends the session;
            // the not-supported dialog is raised only on the first such check, guarded by
            // getCheckState, but the P2P link is dropped every time.
            if (transportType == 6 && clientInfo.calculateCarConnectType()
                    != ConnectType.NI && !WifiDirectUtil.support5G()) {
                if (!WifiDirectUtil.getCheckState()) {
                    WifiDirectUtil.setCheckState(true);
                    getPxcCallback(DisplayService.this).onNotSupport5G();
                }
                WifiDirectService.disconnect(MainApplication.getInstance());
                getPxcCallback(DisplayService.this).onDeviceNotSupport5G();
                return -2147483644;
            }

            String HUID = clientInfo.getHUID();
            String UUID = clientInfo.getUUID();
            String HUName = clientInfo.getHUName();

            // authPass 1 accepts; -1 closes the loading dialog and refuses; Integer.MAX_VALUE
            // refuses with the + 5 code; any other value asks the user with the auth dialog or
            // brings the app forward.
            int authPass = ClientVerify.checkHUID(MainApplication.getInstance(), HUID, UUID, HUName);
            DebugLogInt.log("authPass is:", authPass, TAG);
            if (authPass == 1) {
                setStatus2(DisplayService.this, clientInfo.getFlavor());
                ClientVerify.savePXCVersion(MainApplication.getInstance(), clientInfo.getPxCVersion());
                ClientVerify.saveHUID(MainApplication.getInstance(), HUID);
                // Read back in onPxcForCarConnectChanged to decide whether the disconnect is
                // uploaded.
                SpUtil.put(MainApplication.getInstance(), "app_check_license", clientInfo.isAppCheckLicense());
                Application mainApplication = MainApplication.getInstance();
                // The socks server follows the SDK key config in SDK builds and the user's
                // net-share switch otherwise; a server already running is left alone.
                if (Config.isSdk()) {
                    if (KeyConfig.get().supportNetShare()) {
                        if (!Socks5Manager.getInstance().isServiceStarted()) {
                            Socks5Manager.getInstance().startSocksServer(clientInfo);
                        }
                    }
                } else {
                    boolean isNetShareSwitchOpen = SettingsDao.getInstance(mainApplication).queryNetShareEnable(mainApplication);
                    DebugLogBool.log("isNetShareSwitchOpen: ", isNetShareSwitchOpen, TAG);
                    if (isNetShareSwitchOpen) {
                        if (!Socks5Manager.getInstance().isServiceStarted()) {
                            Socks5Manager.getInstance().startSocksServer(clientInfo);
                        }
                    }
                }
                // A pending app restart refuses the info here, after flavor, version, HUID and
                // socks state have already been saved.
                if (getBaseActivity(DisplayService.this).isRestarting())
                    return -2147483644;
                int engineType = clientInfo.getSupportSpeechEngine();
                int vrEngineType = clientInfo.getSupportSpeechEngine();
                boolean supportOTA = clientInfo.isSupportOTAUpdate();
                SpUtil.put(MainApplication.getInstance(), "KEY_SPEECH_ENGINE", vrEngineType);
                SpUtil.put(MainApplication.getInstance(), "KEY_SUPPORT_OTA", supportOTA);
                SpUtil.setCarHuid(MainApplication.getInstance(), clientInfo.getHUID());
                if (LocationPermissionManager.getInstance().isRequesting()) {
                    L.d(TAG, "location permission is requesting");
                }
                // Engine types 2, 2001 and 2002 compare the car's echo-cancellation support with
                // the stored high-level flag; supportPro needs type 2002 plus either
                // echo-cancellation flag. When the flag must flip it is saved, a restart dialog
                // may show, and the info is refused with the + 4 code.
                if (engineType == 2 || engineType == 2002 || engineType == 2001) {
                    boolean supportPro = (clientInfo.isSupportEchoCancellation()
                            || clientInfo.isSupportEchoCancellationViaPhone())
                            && (engineType == 2002);
                    DebugLogBool.log("supportPro ", supportPro, TAG);
                    if (supportPro) {
                        if (!SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance())) {
                            SpUtil.setSpeechEngineHighLevel(MainApplication.getInstance(), true);
                            if (EngineManager.enableEngine() &&
                                    KeyConfig.get().getSpeechEngine() != -1) {
                                getBaseActivity(DisplayService.this).showRestartDialog(MainApplication.getInstance().getString(R.string.please_restart_app_for_voice));
                            }
                            return -2147483644;
                        }
                    } else {
                        if (SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance())) {
                            SpUtil.setSpeechEngineHighLevel(MainApplication.getInstance(), false);
                            if (EngineManager.enableEngine() && KeyConfig.get().getSpeechEngine() != -1) {
                                getBaseActivity(DisplayService.this).showRestartDialog(MainApplication.getInstance().getString(R.string.please_restart_app_for_voice));
                            }
                            return -2147483644;
                        }
                    }
                }
                HashMap<String, Object> map = new HashMap<>();
                String channel = clientInfo.getChannel();
                // Twin-space cars need channel data first: with no cached response and the network
                // open, the channel is fetched and the info refused with the + 5 code; likewise
                // when the VM server level is 0, network is open and VM is enabled, device info is
                // uploaded before accepting.
                if (clientInfo.isSupportTwinsSpace()) { // 是否支持分身
                    if (!Config.isSdk()) {
                        boolean hasCacheResponse = CustomMadeManager.get().hasCacheResponse(channel);
                        DebugLogBool.log("onReceiveClientInfo() hasCacheResponse:", hasCacheResponse, TAG);
                        if (!hasCacheResponse && NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                            ChannelUtil.initLinkChannel(MainApplication.getInstance(), channel);
                            CustomMadeManager.get().onReceiveChannel(channel, HUID);
                            return -2147483643;
                        }
                    }
                    int vmLevel = DeviceInfoUtil.getVmDeviceServerLevel();
                    DebugLogInt.log("onReceiveClientInfo() vmDeviceServerLevel:", vmLevel, TAG);
                    if (vmLevel == 0 && NetUtils.isOpenNetWork(MainApplication.getInstance()) && VMBridge.getImpl().enableVm()) {
                        ChannelUtil.initLinkChannel(MainApplication.getInstance(), channel);
                        DeviceInfoUtil.checkUpload();
                        return -2147483643;
                    }
                    int supportFunction = clientInfo.getSupportFunction();
                    // toggle the 0x1000 function bit when the VM is not supported
                    if (!VMBridge.getImpl().supportVM()) {
                        supportFunction ^= 0x1000;
                    }
                    // supportFunction goes into the reply only for twin-space cars.
                    map.put("supportFunction", supportFunction);
                }
                // A failing reply returns Integer.MIN_VALUE + 1 and skips the channel update
                // below.
                try {
                    map.put("speechEngineType", clientInfo.getSupportSpeechEngine());
                    clientInfo.reply(map);
                } catch (Exception e) {
                    return -2147483647;
                }
                // Net-share support is cleared after each accepted client info;
                // onReceiveCheckNetwork sets it again when the car asks.
                Socks5Manager.getInstance().setSupportNetShare(false);
                // Channel, theme and speech setup runs later on the main thread; the 0 returned
                // here only means the info was accepted and replied to.
                CBThreadPoolExecutor.runOnMainThread(() -> updateChannel2(channel, HUID, transportType, clientInfo));
                return 0;
            } else if (authPass == -1) {
                WifiDirectHandler.getInstance(MainApplication.getInstance()).dismissMirrorLoadingDialog();
                return -2147483644;
            } else if (authPass == Integer.MAX_VALUE) {
                return -2147483643;
            } else {
                boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
                boolean clearPairing = SettingsBridge.getImpl().isClearPairing();
                DebugLogBoolPair.log("appStarted: ", appStarted, " isClearPairing: ", clearPairing, TAG);
                // A cleared pairing refuses silently; otherwise the auth dialog shows when an
                // activity is started, else the top activity is brought forward so the user can
                // answer.
                if (clearPairing) {
                    return -2147483643;
                }
                if (appStarted) {
                    getBaseActivity(DisplayService.this).showAuthDialog(clientInfo);
                } else {
                    CheckFrontAppUtils.moveTopActivity2Front();
                }
            }
            return -2147483643;
        }

        // Main-thread channel setup after acceptance: chooses the theme group, informs the page,
        // VM, driving, speech, key and Bluetooth helpers, stores the car's wakeup word, and
        // forwards HUID, name and transport to ReflectUtil. A true result from initLinkChannel
        // triggers a custom-made refresh for the new channel.
        private void updateChannel2(String channel, String HUID, int transportType, ECP_C2P_CLIENT_INFO clientInfo) {
            String linkChannel = ChannelUtil.getCachedLinkChannel();
            if (ChannelUtil.initLinkChannel(MainApplication.getInstance(), channel)) {
                CustomMadeManager.get().onReceiveChannel(channel, HUID, true);
            }
            // The first matching channel check wins; a channel matching none resets the theme
            // group.
            if (ChannelUtil.isWLChannel(channel)) {
                ThemeManager.get().setThemeGroup(ThemeGroup.WL);
            } else if (ChannelUtil.isAPFU02Channel(channel)) {
                ThemeManager.get().setThemeGroup(ThemeGroup.APFU02);
            } else if (ChannelUtil.isJieDaChannel(channel)) {
                ThemeManager.get().setThemeGroup(ThemeGroup.JD);
            } else if (ChannelUtil.isFordChannel(channel)) {
                ThemeManager.get().setThemeGroup(ThemeGroup.FORD);
                CustomThemeHelper.onPxcConnected();
            } else if (ChannelUtil.JSBD45Channel(channel) || ChannelUtil.JSBD49Channel(channel)) {
                ThemeManager.get().setThemeGroup(ThemeGroup.JSBD45);
            } else {
                ThemeManager.get().resetThemeGroup();
            }
            PageSetting.getInstance().checkChannel(channel);
            L.d(TAG, "updateChannel() channel:" + channel + " cachedLinkChannel:" + linkChannel);
            VmMirrorAppHelper.getInstance().onReceiveChannel(channel);
            DrivingHelper.getInstance().onReceiveChannel(channel);
            // On APFU channels a player set to qplay is switched to local music.
            if (ChannelUtil.isAPFUChannel(MainApplication.getInstance())) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    if ("qplay".equals(musicPlaying.getCurrentMusicType())) {
                        musicPlaying.checkAndSetMusicType("local");
                    }
                }
            }
            AdbGuideManager.getInstance().updateNeedShowAdbGuideSP(transportType);
            EngineSwitcher.onReceiveClientInfo(MainApplication.getInstance(), clientInfo);
            SplitScreenStatusBarManager.get().onReceiveClientInfo(EngineManager.getSettings().isGlobalMVW(), clientInfo.isSupportSpeechVrShowText());
            WLModeKeyManager.get().onReceiveClientInfo();
            BluetoothAutoLinkHelper.getInstance().setClientBlueToothInfo(
                    clientInfo.getBTName(), clientInfo.getBTAddress(), clientInfo.getBTPin());
            //设置主唤醒词
            if (!TextUtils.isEmpty(clientInfo.getWakeupWord())) {
                String wakeupWord = clientInfo.getWakeupWord();
                String carMvwKeywords = SettingsDao.getInstance(MainApplication.getInstance()).getCarMvwKeywords();
                // notNull is true when the car's word differs from the stored keywords, e.g. car
                // word AB against stored CD gives true and AB against AB gives false.
                boolean notNull;
                if (!TextUtils.isEmpty(wakeupWord)) {
                    notNull = !wakeupWord.equals(carMvwKeywords);
                } else {
                    notNull = !TextUtils.isEmpty(carMvwKeywords);
                }
                if (notNull) {
                    // A word shorter than two characters clears the stored keywords instead of
                    // saving them; either way speech is told to reload its wake words.
                    if (TextUtils.isEmpty(wakeupWord) || wakeupWord.length() < 2) {
                        L.d(TAG, "wakeup word = " + wakeupWord);
                        SpUtil.remove(MainApplication.getInstance(), "key_car_mwv_keywords");
                    } else {
                        SpUtil.put(MainApplication.getInstance(), "key_car_mwv_keywords", wakeupWord);
                    }
                    EventBus.getDefault().post("speech_change_mvw_words");
                }
            }
            ImDispatcher.get().onReceiveClientInfo();
            getBaseActivity(DisplayService.this).onReceiveClientInfo(clientInfo);
            // The watermark is turned off for non-free versions only; nothing here turns it back
            // on.
            if (!clientInfo.isFreeVersion()) {
                MediaProjectService.getInstance().setShowWaterPrint(false);
            }
            ReflectUtil.onReceiveHuid(clientInfo.getHUID());
            ReflectUtil.onReceiveHuName(clientInfo.getHUName());
            ReflectUtil.onReceiveTransportType(clientInfo.getTransportType());
            KeyCodeEventUtil.onReceiveClientInfo(clientInfo);
            WebCarDvrManager.getInstance().setSupportFunctionWebCarDvr(clientInfo.supportFunctionWebCarDvr());
        }

        @Override
        public void onReceiveClientInfoEnd(@NonNull ECP_C2P_CLIENT_INFO clientInfo) {
            BleConnectHelper.get().onReceiveClientInfoEnd(clientInfo);
            if (Config.isSdk() && KeyConfig.sdkConfig().isSupportCheckMapPSN()) {
                HttpPsnApiBase api = new HttpPsnApiBase(EcManager.getManager().getHttpResponseCallback().getCallback());
                api.requestToken("login", true);
            }
            NiLockFloatManager.get().onRefreshLayoutVisibility();
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                try {
                    MapLicenseManager.getManager().onReceiveClientInfoEnd(clientInfo.getChannel(), clientInfo.getHUID());
                } catch (Exception e) {
                    L.e(TAG, "onReceiveClientInfoEnd" + e);
                }
            });
            BaiduMapEntryHelper.getInstance().onReceiveClientInfoEnd();
            if (NaviBridge.getImpl().enableNavi() && !NaviDataManager.isOnNavigation()) {
                NaviDataManager.get().setSupportNaviMode(KeyConfig.get().getNaviMode());
            }
            MapEngineController.get().onReceiveClientInfoEnd();
            getBaseActivity(DisplayService.this).onReceiveClientInfoEnd();
        }

        @Override
        public void onPxcQueueTooBig() {
            if (System.currentTimeMillis() - lastQueueTooBigTime > 5000L) {
                CBThreadPoolExecutor.runOnMainThread(this::showWifiSlowToast);
                lastQueueTooBigTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onPxcCloseByQueueTooBig() {
            // Unlike the slow-network toast, this one shows on each close.
            CBThreadPoolExecutor.runOnMainThread(this::showTransferDisconnectToast);
        }

        private void showTransferDisconnectToast() {
            Toast.makeText(MainApplication.getInstance(), getBaseActivity(DisplayService.this)
                    .getTransferDisconnectText(), Toast.LENGTH_LONG).show();
        }

        private void showWifiSlowToast() {
            Toast.makeText(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.wifi_slow), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onVerifyFlavorFailure(String msg, int flavor) {
            if (flavor != DisplayService.getStatus(DisplayService.this)) {
                ConnectBridge.getImpl().onFlavorNotMatch();
            }
            setStatus2(DisplayService.this, flavor);
            if (!DisplayService.isReady(DisplayService.this)) {
                Activity topAc = ActivityStackManager.getInstance().getLastRemainActivity();
                boolean isPipe = Config.isSdk() || Config.isPipeSdk();
                if (topAc != null && !topAc.isDestroyed() && !isPipe) {
                    CBThreadPoolExecutor.runOnMainThread(getRetryRunnable(DisplayService.this));
                }
            }
            L.d(TAG, "dismiss loading when verify error connect = " + WifiDirectService.mWifiDirectConnected);
            WifiDirectScanner.getInstance(MainApplication.getInstance()).getWifiP2pConnectState(() -> {
                L.d(TAG, "dismiss loading when verify error");
                WifiDirectHandler.getInstance(MainApplication.getInstance()).dismissMirrorLoadingDialog();
            });
        }

        @Override
        public void exitVM() {
            getBaseActivity(DisplayService.this).exitVM();
        }

        @Override
        public void onReceiveAudioPlayEnd(@NonNull ECP_AUDIO_TYPE type) {
            CarAudioPlayEndDispatcher.get().dispatchAudioPlayEnd(type);
        }

        // <editor-fold defaultstate="collapsed" desc=" ecp_process ">
        @Override
        public void onReceiveCarInfo(@NonNull JSONObject jsonObject) {
            // Each key is handled on its own, so one message may carry several and absent keys
            // leave state unchanged; the music manager is created on first use.
            if (getMusicPlayerStatusManager(DisplayService.this) == null)
                setMusicPlayerStatusManager(DisplayService.this,
                        MusicPlayerStatusManager.getInstance(MainApplication.getInstance()));
            // The reversing value goes into mirrorType. 0x1010 marks the car reversing, pauses
            // music unless the product is DA, and adds resumeMusicRunnable as a disconnect
            // callback; 0x1011 undoes all three; other values are only stored.
            if (jsonObject.has("reversing")) {
                setMirrorType(DisplayService.this, jsonObject.optInt("reversing"));
                if (getMirrorType(DisplayService.this) == 0x00001010) {
                    getPxcForCar(DisplayService.this).setCarReversing(true);
                    if (!getPxcForCar(DisplayService.this).isDAProduct()) {
                        getMusicPlayerStatusManager(DisplayService.this).pausePlayByReversingCar();
                    }
                    EngineManager.getInstance().setCarReverseState(true);
                    getPxcForCar(DisplayService.this).addDisconnectCallBack(getRemoveableRunnable(DisplayService.this));
                } else if (getMirrorType(DisplayService.this) == 0x00001011) {
                    getPxcForCar(DisplayService.this).setCarReversing(false);
                    if (!getPxcForCar(DisplayService.this).isDAProduct()) {
                        getMusicPlayerStatusManager(DisplayService.this).resumePlayByReversingCar();
                    }
                    EngineManager.getInstance().setCarReverseState(false);
                    getPxcForCar(DisplayService.this).removeDisconnectCallBack(getRemoveableRunnable(DisplayService.this));
                }
            }
            // The bluetooth value goes into vmState. At 0x1022, original music playing is paused
            // when the car switches music over Bluetooth and phone music goes to the car, then the
            // pairing check runs with the car's client-info Bluetooth address, or null without
            // client info; the helper gets the value in every case.
            if (jsonObject.has("bluetooth")) {
                setVmState(DisplayService.this, jsonObject.optInt("bluetooth"));
                if (getVmState(DisplayService.this) == 0x00001022) {
                    if (getPxcForCar(DisplayService.this).getAutoChangeMusicOverBluetoothFlag()
                            && getPxcForCar(DisplayService.this).isPhoneMusicAudioDownload2Car()) {
                        if (MusicPlayerStatusManager.isOriginalPlaying()) {
                            getMusicPlayerStatusManager(DisplayService.this).pauseMusicBecauseUsbMusicSwitchBT();
                        }
                    }
                    onReceiveBluetoothConnected("",
                            getPxcForCar(DisplayService.this).getClientInfo() != null ?
                                    getPxcForCar(DisplayService.this).getClientInfo().getBTAddress() : null,
                            "", "");
                }
                BluetoothAutoLinkHelper.getInstance().setBlueToothSate(getVmState(DisplayService.this));
            }
            // 0x1033 pauses for a short focus loss and marks it; 0x1030 and 0x1032 clear the mark
            // and resume, reported as long gain and short gain; 0x1031 pauses only when phone
            // music goes to the car and then reports a long loss; other values do nothing.
            if (jsonObject.has("audioFocusChange")) {
                int audioFocusChange = jsonObject.optInt("audioFocusChange");
                if (audioFocusChange == 0x00001033) {
                    getMusicPlayerStatusManager(DisplayService.this).pausePlayByAudioShortFocus();
                    getPxcForCar(DisplayService.this).setShotFocusLoss(true);
                    SoundMixTrack.getInstance().onAudioShortFocusLoss("ECP_C2P_CAR_INFO");
                } else if (audioFocusChange == 0x00001030 || audioFocusChange == 0x00001032) {
                    getPxcForCar(DisplayService.this).setShotFocusLoss(false);
                    getMusicPlayerStatusManager(DisplayService.this).resumePlayByAudioShortFocus();
                    if (audioFocusChange == 0x00001030) {
                        SoundMixTrack.getInstance().onAudioLongFocusGain("ECP_C2P_CAR_INFO");
                    } else {
                        SoundMixTrack.getInstance().onAudioShortFocusGain("ECP_C2P_CAR_INFO");
                    }
                } else if (audioFocusChange == 0x00001031) {
                    if (getPxcForCar(DisplayService.this).isPhoneMusicAudioDownload2Car())
                        getMusicPlayerStatusManager(DisplayService.this).pauseMusicBecauseCarFocusLoss();
                    SoundMixTrack.getInstance().onAudioLongFocusLoss("ECP_C2P_CAR_INFO");
                }
            }
            if (jsonObject.has("isAutoStartFennora"))
                getPxcForCar(DisplayService.this).setEcAutoStart(jsonObject.optBoolean("isAutoStartFennora"));
            if (jsonObject.has("micStatus")) {
                int mas = jsonObject.optInt("micStatus");
                VoicePresenter.getPresenter().setCarMicStatus(mas, true);
            }
            // runStatus 0x1051 closes all dialogs unless a safe-drive dialog or a floating mirror
            // is showing, sends VR tips, resets the car page and marks the car as not foreground;
            // 0x1050 resumes the top layer on the main thread unless it is a map layer, updates
            // the page domain and marks foreground.
            if (jsonObject.has("runStatus")) {
                int rs = jsonObject.optInt("runStatus");
                Layer top = LayerManager.get().getTop();
                if (rs == 0x00001051) {
                    if ((MirrorSafeDriveDialog.getShowing() != null && MirrorSafeDriveDialog.getShowing().isShowing())
                            || (getPxcForCar(DisplayService.this).supportFloatingMirror()
                            && (getPxcForCar(DisplayService.this).isEcTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror()))) {
                        L.e(TAG, "float mirror skip dismissAll");
                    } else {
                        DialogFactory.dismissAll();
                    }
                    this.onReceiveQueryVrTips();
                    MVWPresenter.getInstance().resetCarPage();
                    getPxcForCar(DisplayService.this).setForegroundState(false);
                } else if (rs == 0x00001050) {
                    if (top instanceof BaseLayer && !(top instanceof AMapLayer)) {
                        CBThreadPoolExecutor.runOnMainThread(((BaseLayer) top)::onResume);
                    }
                    MVWPresenter.getInstance().updatePageDomain();
                    getPxcForCar(DisplayService.this).setForegroundState(true);
                }
            }
            // 4112 turns driving mode on and 4113 off, through the new API when the car supports
            // smart driving mode; other values are ignored.
            if (jsonObject.has("drivingMode")) {
                int drivingMode = jsonObject.optInt("drivingMode");
                ECP_C2P_CLIENT_INFO clientInfo = getPxcForCar(DisplayService.this).getClientInfo();
                boolean supportDrivingMode = false;
                if (clientInfo != null) {
                    supportDrivingMode = clientInfo.isSupportSmartDrivingMode();
                }
                L.d(TAG, "drivingMode=" + drivingMode + ", supportDrivingMode=" + supportDrivingMode);
                if (drivingMode == 4112) {
                    if (supportDrivingMode) {
                        DrivingModeUtils.setDrivingModeNew(true);
                    } else {
                        DrivingModeUtils.setDrivingMode(true);
                    }
                } else if (drivingMode == 4113) {
                    if (supportDrivingMode) {
                        DrivingModeUtils.setDrivingModeNew(false);
                    } else {
                        DrivingModeUtils.setDrivingMode(false);
                    }
                }
            }
        }

        @Override
        public void onReceiveCarJsonString(String string) {
            VehicleTrackingDataHttp.upload(string);
        }

        @Override
        public void onReceiveCarSupportCmds(@NonNull JSONObject jsonObject) {
            // Parsing runs on a pool thread so the receive path is not held up.
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> handleCarSupportCmds(jsonObject));
        }

        // Builds the list from "cmds": non-object entries are skipped, missing responser and
        // thresholdLevel default to 0 and 1000, and an entry whose RegCmd fails to compile is
        // dropped with a toast. type 0 sets the main list, 1 the page list and 2 the global list,
        // the last two also rechecking scene words; other types discard it. A missing or empty
        // array leaves all lists untouched.
        private void handleCarSupportCmds(JSONObject jsonObject) {
            JSONArray cmdsArr = jsonObject.optJSONArray("cmds");
            int type = jsonObject.optInt("type", 0);
            ArrayList<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmdsDataList = null;
            if (cmdsArr != null && cmdsArr.length() > 0) {
                cmdsDataList = new ArrayList<>(cmdsArr.length());
                for (int i = 0; i < cmdsArr.length(); i++) {
                    JSONObject cmdsDataJSON = cmdsArr.optJSONObject(i);
                    if (cmdsDataJSON != null) {
                        ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA cmdsData = new ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA();
                        cmdsData.setFunId(cmdsDataJSON.optString("FunId"));
                        cmdsData.setRegCmd(cmdsDataJSON.optString("RegCmd"));
                        cmdsData.setResponse(cmdsDataJSON.optInt("responser", 0));
                        cmdsData.setThresholdLevel(cmdsDataJSON.optInt("thresholdLevel", 1000));
                        try {
                            // Compiled only to validate the pattern; PauseMusic is read only for
                            // entries that pass.
                            Pattern.compile(cmdsData.getRegCmd());
                            cmdsData.setPauseMusic(cmdsDataJSON.optBoolean("PauseMusic"));
                            cmdsDataList.add(cmdsData);
                        } catch (Throwable throwable) {
                            L.e(TAG, throwable);
                            CToast.show(cmdsData.getFunId() + " 正则表达式不合法：" + throwable.getMessage());
                        }
                    }
                }
            }
            if (cmdsDataList != null) {
                if (type == 0) {
                    getPxcForCar(DisplayService.this).setCmdsDataList(cmdsDataList);
                } else if (type == 1) {
                    getPxcForCar(DisplayService.this).setCmdsDataListForpage(cmdsDataList);
                    JsbManager.getInstance().checkCarSceneStateForWords(getPxcForCar(DisplayService.this).getCmdsDataMvwList());
                } else if (type == 2) {
                    getPxcForCar(DisplayService.this).setCmdsDataListForGlobal(cmdsDataList);
                    JsbManager.getInstance().checkCarSceneStateForWords(getPxcForCar(DisplayService.this).getCmdsDataMvwList());
                }
            } else {
                L.e(TAG, "cmdsDataList == null");
            }
        }

        @Override
        public void onReceiveQueryWeather() {
            getWeatherQuery(DisplayService.this).queryWeather();
        }

        @Override
        public void onReceiveInputTextChange(String text) {
            BacKMirrorTools.Companion.onReceiveInputTextChange(text);
        }

        @Override
        public void onReceiveInputTextAction(int type, int curtype) {
            BacKMirrorTools.Companion.onReceiveInputTextAction(type, curtype);
        }

        @Override
        public void onReceiveInputSelection(int start, int end) {
            // Selection errors are logged and not rethrown.
            try {
                BacKMirrorTools.Companion.onReceiveInputSelection(start, end);
            } catch (Exception e) {
                L.d(TAG, "exception = " + e);
            }
        }

        @Override
        public void onReceiveControlCommand() {
            MultifunctionKeyThread.getInstance().start();
        }

        @Override
        public void onReceiveSendBtnEventToPhone(int code, int type) {
            int ret1, ret2;
            MultifunctionKey key;
            key = new MultifunctionKey();
            ret1 = key.setKeyType(code);
            ret2 = key.setAction(type);
            DebugLogIntPair.log("receive key: ", code, " type: ", type, TAG);
            if (ret1 == 0 && ret2 == 0) {
                MultifunctionKeyThread.getInstance().addKey(key);
            } else {
                L.d(TAG, "add fail!!!");
            }
        }

        @Override
        public void onReceiveStopVR() {
            getBaseActivity(DisplayService.this).stopVRFromPXC(true);
        }

        @Override
        public void onReceiveStopNavigation() {
            if (CustomMadeManager.config().supportBaiduNavi()) {
                if (BMapBridge.get().isNavigation()) {
                    BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
                }
            }
            if (CustomMadeManager.config().supportNavi()) {
                if (NaviDataManager.isOnNavigation()) {
                    NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK);
                }
            }
        }

        @Override
        public void onReceiveSwitchFront() {
            getBaseActivity(DisplayService.this).switchForegroundIfOnBackground();
        }

        // Brings the app forward, then launches home only after the resume finishes.
        private void switchToMainPage() {
            getBaseActivity(DisplayService.this).switchForegroundIfOnBackground();
            getBaseActivity(DisplayService.this).runOnResumeFinish(() -> launchHomeActivity());
        }

        // Handed to OtaManager as the callback for an OTA file notice; page 18 is the same page
        // onReceiveDownloadFromRemote opens.
        private void switchToOtaPage() {
            getPxcForCar(DisplayService.this).switchEc2Front("OTA DAProduct");
            Switch2AppPageDispatcher.get().dispatchSwitch2AppPage(18);
        }

        @Override
        public void onReceiveSwitchToMainPage() {
            CBThreadPoolExecutor.runOnMainThread(this::switchToMainPage);
        }

        @Override
        public void onReceiveStopService() {
            super.onReceiveStopService();
            EcManager.getManager().disconnectEc();
        }

        @Override
        public void onReceiveClosePage(int reason, int reserve1, int reserve2) {
            super.onReceiveClosePage(reason, reserve1, reserve2);
            // The VM helper runs on a new thread rather than the pool.
            CBThreadPoolExecutor.runOnNewSubThread(() -> VmMirrorAppHelper.getInstance().onReceiveClosePage(reason, reserve1, reserve2));
        }

        @Override
        public void onReceiveDisableDownloadPhoneHud() {
            getPxcForCar(DisplayService.this).setPhoneHUDDownload2Car(false);
            getPxcForCar(DisplayService.this).setPhoneHudDownloadRoadPicture(false);
            getPxcForCar(DisplayService.this).setEnableDownloadLaneGuidancePicture(false);
        }

        @Override
        public void onReceiveDisableDownloadPhoneAudio() {
            getPxcForCar(DisplayService.this).disablePhoneAudioDownload2Car();
        }

        @Override
        public void onReceiveSwitchToAppPage(int pageType, int page) {
            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                DangerPermissionCheckHelper.showTTSForPermission(String.format(" page type = %s, channel = %s", pageType, page));
                if (!CheckFrontAppUtils.isAppRunningOnTop() && !(ActivityStackManager.getInstance().getTopActivity()
                        instanceof PermissionRequestActivity)) {
                    CheckFrontAppUtils.switchForegroundIfOnBackground();
                }
                if (pageType <= 0) {
                    Switch2AppPageDispatcher.get().dispatchSwitch2AppPage(pageType, page);
                    return;
                }
            }
            BluetoothAutoLinkHelper bluetoothAutoLinkHelper = BluetoothAutoLinkHelper.getInstance();
            if (bluetoothAutoLinkHelper.isBluetoothCoverShowing() || !BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                bluetoothAutoLinkHelper.showTTSForBlueTooth(String.format(" page type = %s, channel = %s", pageType, page));
                if (pageType <= 0) {
                    Switch2AppPageDispatcher.get().dispatchSwitch2AppPage(pageType, page);
                    return;
                }
            }
            L.d(TAG, "isDataReceiving = " + MediaProjectService.isDataReceiving() + ",canUseTrueMirror = " + getMediaProjectService(DisplayService.this).canUseTrueMirror() +
                    ",isForegroundState = " + getPxcForCar(DisplayService.this).isForegroundState() + ",supportVM = " + VMBridge.getImpl().supportVM() + ", pageType = " + pageType);
            if ((pageType > 100000) && (pageType < 200000) &&
                    (!MediaProjectService.isDataReceiving() || !getPxcForCar(DisplayService.this).isForegroundState()) &&
                    !getMediaProjectService(DisplayService.this).canUseTrueMirror() && ScreenBrightnessUtils.isScreenOffOrLocked()) {
                BluetoothAutoLinkHelper.getInstance().showTTS("Permission -- isScreenOffOrLocked",
                        net.fennora.sytaren.common.R.string.d_permission_screen_off);
                getPxcForCar(DisplayService.this).switchEc2Background("Permission -- isScreenOffOrLocked");
                return;
            }
            Switch2AppPageDispatcher.get().dispatchSwitch2AppPage(pageType, page);
        }

        private void launchHomeActivity() {
            // setAction replaces ACTION_MAIN, so only the custom home action is matched.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setAction("net.fennora.sytaren.action.home");
            intent.putExtra("ori_guid_code", 10000);
            CheckFrontAppUtils.startActivity(MainApplication.getInstance(), intent);
        }

        private void setTBoxVehicleId(String note) {
            // The vehicle ID is dropped while no user is logged in.
            if (!SpUtil.isOnLogin(MainApplication.getInstance())) {
                L.e(TAG, "onReceiveCarVehicleInfo() return because no login");
                return;
            }
            TBoxBridge.getImpl().setTBoxIdByPxc(note);
        }

        @Override
        public boolean onReceiveCheckAppNetworkingCapability() {
            return NetUtils.isOpenNetWork(MainApplication.getInstance());
        }

        @Override
        public boolean onReceiveCheckNetwork() {
            Socks5Manager.getInstance().setSupportNetShare(true);
            Application mainApplication = MainApplication.getInstance();
            boolean isNetOpen = NetUtils.isOpenNetWork(mainApplication);
            if (Config.isSdk()) {
                if (KeyConfig.get().supportNetShare()) {
                    if (!Socks5Manager.getInstance().isServiceStarted()) {
                        Socks5Manager.getInstance().startSocksServer(getPxcForCar(DisplayService.this).getClientInfo());
                    }
                    return isNetOpen && Socks5Manager.getInstance().isServiceStarted();
                }
                return isNetOpen;
            } else {
                boolean isNetShareSwitchOpen = SettingsDao.getInstance(mainApplication).queryNetShareEnable(mainApplication);
                DebugLogBoolPair.log("isNetOpen: ", isNetOpen, ", isNetShareSwitchOpen: ", isNetShareSwitchOpen, TAG);
                if (isNetShareSwitchOpen) {
                    if (!Socks5Manager.getInstance().isServiceStarted()) {
                        Socks5Manager.getInstance().startSocksServer(getPxcForCar(DisplayService.this).getClientInfo());
                    }
                    boolean notify = isNetOpen && Socks5Manager.getInstance().isServiceStarted();
                    Socks5Manager.getInstance().notifyConnecting(notify);
                    return notify;
                } else {
                    Socks5Manager.getInstance().notifyConnecting(false);
                    return false;
                }
            }
        }

        @Override
        public void onReceiveGetPageIcon(int[] pages) {
            // Icon data is built on a pool thread.
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> sendPageIcon(pages));
        }

        private void sendPageIcon(int[] pages) {
            try {
                byte[] result = IconDataUtil.getIconData(MainApplication.getInstance(), pages);
                // Sent only when the icon bytes are non-empty and the car is connected; read
                // errors are logged and nothing is sent.
                if (result != null && result.length > 0) {
                    ECP_P2C_PAGE_ICON_RESULT ecp_p2c_page_icon_result = new ECP_P2C_PAGE_ICON_RESULT(MainApplication.getInstance(), result);
                    getPxcForCar(DisplayService.this).addSendCmdIfConnected(ecp_p2c_page_icon_result);
                }
            } catch (IOException e) {
                L.e(TAG, e);
            }
        }

        @Override
        public void onReceiveSimilarSoundingWords(String json) {
            JSONObject wordsJson;
            try {
                wordsJson = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                JSONArray wordsArray = wordsJson.getJSONArray("words");
                if (wordsArray != null) {
                    for (int i = 0; i < wordsArray.length(); i++) {
                        JSONArray json1 = wordsArray.getJSONArray(i);
                        if (json1.length() > 1) {
                            String[] words = new String[json1.length() - 1];
                            String fixText = json1.getString(0);
                            for (int j = 1; j < json1.length(); j++) {
                                words[j - 1] = json1.getString(j);
                            }
                            SRData.addSimilarSoundingWords(fixText, words);
                        } else {
                            L.e(TAG, "onReceiveSimilarSoundingWords error size:" + json1);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceiveGetPageList() {
            L.d(TAG, "onReceiveGetPageList");
            if (!VmMirrorAppHelper.getInstance().isInit()) {
                L.e(TAG, "onReceiveGetPageList() return because VmMirrorAppHelper not init");
                return;
            }
            if (DAShortcutManager.onPreload()) {
                L.e(TAG, "onReceiveGetPageList() return because DAShortcutManager on preload");
                return;
            }
            CustomMadeManager.get().getCustomMade(response -> sendPageListCallback(response));
        }

        private void sendPageListCallback(CustomMadeResponse response) {
            DisplayService.sendPageList(MainApplication.getInstance());
        }

        @Override
        public void onReceiveInstallPage(@NonNull int[] page) {
            DisplayService.installVmApkByDA(page);
        }

        @Override
        public void onReceiveUnInstallPage(@NonNull int[] page) {
            super.onReceiveUnInstallPage(page);
            DisplayService.uninstallVmApkByDA(page);
        }

        @Override
        public void onReceiveUpdatePage(@NonNull int[] page) {
            // An update is handled as a reinstall.
            super.onReceiveUpdatePage(page);
            DisplayService.installVmApkByDA(page);
        }

        @Override
        public void onReceiveUploadCarTheme(int data) {
            super.onReceiveUploadCarTheme(data);
            // Applied on the main thread; only 1 (light) and 2 (dark) change anything.
            CBThreadPoolExecutor.runOnMainThread(() -> applyThemeMode(data));
        }

        private void applyThemeMode(int data) {
            if (data == 1) {
                // On this channel the car theme goes through ThemeManager; elsewhere it is written
                // as the user's theme setting.
                if (ChannelUtil.isGWM05Channel()) {
                    ThemeManager.get().onReceiveUploadCarTheme(ThemeMode.LIGHT);
                } else {
                    ThemeSetting.setThemeMode(MainApplication.getInstance(), ThemeMode.LIGHT);
                }
            } else if (data == 2) {
                if (ChannelUtil.isGWM05Channel()) {
                    ThemeManager.get().onReceiveUploadCarTheme(ThemeMode.DARK);
                } else {
                    ThemeSetting.setThemeMode(MainApplication.getInstance(), ThemeMode.DARK);
                }
            }
        }

        @Override
        @Nullable
        public Map<String, Object> onReceiveQueryGps() {
            HashMap<String, Object> map = new HashMap<>();
            if (CustomMadeManager.config().supportNavi()) {
                Location location = null;
                AMapNaviLocation naviLocation = NaviDataManager.get().getCurrentLocation();
                if (naviLocation != null) {
                    NaviLatLng coord = naviLocation.getCoord();
                    if (coord != null) {
                        location = new Location("PXC");
                        location.setLatitude(coord.getLatitude());
                        location.setLongitude(coord.getLongitude());
                        location.setSpeed(naviLocation.getSpeed() / 3.6f); // km/h to m/s
                        location.setAltitude(naviLocation.getAltitude());
                        location.setBearing(naviLocation.getBearing());
                        location.setTime(naviLocation.getTime());
                    }
                }
                if (location == null) {
                    final LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
                    if (null != locationInfo) {
                        location = new Location("PXC");
                        location.setLatitude(locationInfo.latitude);
                        location.setLongitude(locationInfo.longitude);
                        location.setTime(locationInfo.time);
                    }
                }

                map.put("location", location);
                String amapLocStr = LocationProviderProxy.get().getAMapLocationString();
                // When parsing yields null the address fields are left out.
                AMapLocation mapLocation = GsonUtils.fromJson(amapLocStr, AMapLocation.class);
                if (mapLocation != null) {
                    map.put("province", mapLocation.getProvince());
                    map.put("city", mapLocation.getCity());
                    map.put("district", mapLocation.getDistrict());
                    map.put("road", mapLocation.getStreet());
                    map.put("number", mapLocation.getStreetNum());
                    map.put("poiname", mapLocation.getPoiName());
                }
            } else if (CustomMadeManager.config().supportBaiduNavi()) {
                Location location = new Location("PXC");
                location.setLatitude(BMapLocationController.get().getLatitude());
                location.setLongitude(BMapLocationController.get().getLongitude());
                location.setAltitude(BMapLocationController.get().getAltitude());
                location.setBearing(BMapLocationController.get().getDirection());
                map.put("location", location);
            }
            // Builds a log line only; the map is returned as is.
            StringBuilder data = new StringBuilder();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                data.append(key).append(":").append(value);
            }
            L.d(TAG, "onReceiveQueryGps data：" + data);
            return map;
        }

        @Override
        public void onReceiveHudIconMax(int maxNaviIcon) {
            L.d(TAG, String.format("pxc onReceiveHudIconMax  maxNaviIcon = %s ", maxNaviIcon));
            HUDManager.maxNaviIcon = maxNaviIcon;
            getPxcForCar(DisplayService.this).setHudMaxNaviIcon(maxNaviIcon);
        }

        @Override
        public void onReceiveUploadGpsInfo() {

        }

        @Override
        public void onReceiveUploadNetLinkInfo(boolean isOk, int levelIndex) {
            super.onReceiveUploadNetLinkInfo(isOk, levelIndex);
            ReflectUtil.ecUploadNetLinkInfo(isOk, levelIndex);
        }

        @Override
        public void onReceiveStartOtaFtpService(@NonNull String ssid, @NonNull String ftpHost,
                                                int ftpPort, int protocol) {
            // Old-protocol FTP start; onReceiveCheckOTA sets the new-protocol flag instead.
            OtaManager.get().setNewProtocol(false);
            OtaManager.get().startFtpServer(ssid, ftpHost, ftpPort, protocol);
        }

        @Override
        public void onReceiveFtpSpeed(int speed, int interval) {
            OtaManager.get().setFtpSpeed(speed, interval);
        }

        @Override
        public void onReceiveNotifyRunningLog(String log) {
            L.d(TAG, "onReceiveNotifyRunningLog() logMsg:\n" + log);
            L.car(TAG, log);
        }

        @Override
        public void onReceiveCheckOTA(@NonNull List<JSONObject> list) {
            OtaManager.get().setNewProtocol(true);
            OtaManager.get().onReceiveCheckOTA(MainApplication.getInstance(), list);
        }

        @Override
        public void onReceiveStartOTA(@NonNull List<JSONObject> list, int impc, long size) {
            OtaManager.get().onReceiveStartOTA(list, impc, size);
        }

        @Override
        public void onReceiveNotifyOtaFtpFile(@NonNull JSONObject value) {
            // CF packages ignore the OTA file notice; otherwise switchToOtaPage is passed as the
            // callback.
            if (Config.isCFPackage()) {
                L.d(TAG, "skip when cfmoto");
                return;
            }
            OtaManager.get().onReceiveNotifyOtaFtpFile(MainApplication.getInstance(), value,
                    this::switchToOtaPage);
        }

        @Override
        public void onReceiveNotifyBleHidStatus(int status) {
            KeyCodeEventUtil.onReceiveNotifyBleHidStatus(status);
            if (status == 1) {
                bleHidStatusRunnable.setStatus(status);
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(bleHidStatusRunnable, 3000);
            } else if (status == 2 || status == 3) {
                bleHidStatusRunnable.setStatus(status);
                setBluetoothHidRegistered(DisplayService.this, Boolean.FALSE);
                CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(bleHidStatusRunnable);
            }
        }

        @Override
        public void onReceiveOpenAndroidAppVirtualMachine(
                int deviceWidth, int deviceHeight) {
            // round to multiples of 16
            int sixteenBitWidth = deviceWidth & (~15);
            // Rounds each side to a multiple of 16, up when the remainder exceeds 8: 1090 has
            // remainder 2 and becomes 1088; 1100 has remainder 12, becomes 1115 and then 1104.
            int sixteenBitHeight = deviceHeight & (~15);
            if (deviceWidth - sixteenBitWidth > 8) {
                deviceWidth += 15;
            }
            if (deviceHeight - sixteenBitHeight > 8) {
                deviceHeight += 15;
            }
            L.d(TAG, String.format("onReceiveOpenAndroidAppVirtualMachine()" +
                            " deviceSize(%s,%s) sixteenBitSize(%s,%s)",
                    deviceWidth, deviceHeight, sixteenBitWidth, sixteenBitHeight));
            // round to multiples of 16
            deviceWidth = deviceWidth & (~15);
            deviceHeight = deviceHeight & (~15);
            // calculate the optimal screen
            Point point = Protocol.ReqConfigCapture.useAreaCalculate((byte) 0, deviceWidth, deviceHeight, false);
            deviceWidth = point.x;
            deviceHeight = point.y;

            // DPI is the phone's own density without client info, the car's DPI when it enables
            // one, else a value computed from channel and fitted size.
            int ppi = MainApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
            ECP_C2P_CLIENT_INFO clientInfo = getPxcForCar(DisplayService.this).getClientInfo();
            if (clientInfo != null) {
                if (clientInfo.enableDpi()) {
                    ppi = clientInfo.getDPI();
                    EncodeQuality encodeQuality = MediaProjectService.getInstance().getEncodeQuality();
                    if (encodeQuality == EncodeQuality.LOW) {
                        // Scaled by the LOW height over the MIDDLE height in integer math,
                        // multiplying first so less precision is lost.
                        ppi = ppi * EncodeQuality.LOW.height() / EncodeQuality.MIDDLE.height();
                    }
                } else {
                    ppi = PresentationImageAvailableListener.calculateDpi(clientInfo.getChannel(),
                            point.x, point.y, point.x > point.y);
                }
            }
            VmFlowManager.getInstance().onReceiveCarSize(deviceWidth, deviceHeight, ppi, getPxcForCar(DisplayService.this).isDAProduct());
        }

        @Override
        public void onReceiveDownloadFromRemote(JSONObject obj) {
            // Only DA products react, switching to page 18 on the main thread.
            if (obj != null && getMediaProjectService(DisplayService.this).isDAProduct()) {
                CBThreadPoolExecutor.runOnMainThread(() ->
                        Switch2AppPageDispatcher.get().dispatchSwitch2AppPage(18));
            }
        }

        @Override
        public void onReceiveEnabledDownloadPhoneHud(boolean roadPictureAndLaneGuidance, boolean roadPicture, boolean laneGuidance) {
            getPxcForCar(DisplayService.this).setPhoneHUDDownload2Car(roadPictureAndLaneGuidance);
            getPxcForCar(DisplayService.this).setPhoneHudDownloadRoadPicture(roadPicture);
            getPxcForCar(DisplayService.this).setEnableDownloadLaneGuidancePicture(laneGuidance);
        }

        @Override
        public void onReceiveEnabledDownloadPhoneAudio(boolean TTSMute, boolean VRMute, boolean IMMute, boolean musicMute, boolean BTMute) {
            // TTS and VR audio go to the car only when the speech engine is also enabled.
            boolean tempTts = TTSMute && EngineManager.enableEngine();
            boolean tempVr = VRMute && EngineManager.enableEngine();
            getPxcForCar(DisplayService.this).setPhoneTTSAudioDownload2Car(tempTts);
            getPxcForCar(DisplayService.this).setPhoneVRAudioDownload2Car(tempVr);
            getPxcForCar(DisplayService.this).setPhoneIMAudioDownload2Car(IMMute);
            getPxcForCar(DisplayService.this).setPhoneMusicAudioDownload2Car(musicMute);
            getPxcForCar(DisplayService.this).setAutoChangeMusicOverBluetooth(BTMute);
            ECP_P2C_AUDIO_SET_VOLUME.sendCurrentVolume(MainApplication.getInstance());
            L.e(TAG, "final flag,tts:" + tempTts + ",vr:" + tempVr + ",talkie:" + IMMute +
                    ",music:" + musicMute + ",bt:" + BTMute);
            SoundMixTrack.getInstance().setFlag(tempTts, tempVr, IMMute, musicMute, BTMute);
            // When the channel disables the third-party music API, its playback is paused and the
            // current player re-applies its voice strategy.
            if (!ChannelUtil.isQQMusicEnable(MainApplication.getInstance())) {
                QQMusicApi api = QQMusicApi.getInstance(MainApplication.getInstance());
                if (api.isConnected() && api.isPlaying()) {
                    api.pause("BTN_CLICK");
                }
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null && !ChannelUtil.isQQMusicEnable(MainApplication.getInstance())) {
                musicPlaying.changePlayingByVoiceStrategy();
            }
            EventBus.getDefault().post(new EventCenter<>(1602));
            BluetoothAutoLinkHelper.getInstance().onEasyConnect(true);
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" mcu ">
        @Override
        public int onReceiveClientInfo(@NonNull MCU_C2P_CLIENT_INFO MCU_C2P_CLIENT_INFO) {
            // MCU variant of the HUID check: authPass 1 marks the MCU license valid, licenses the
            // map synchronously, replies and turns off web DVR support; -1 closes the loading
            // dialog; any other value, Integer.MAX_VALUE included unlike the car path, shows the
            // auth dialog or brings the app forward.
            BleConnectTimerHelper.get().stopTimer();
            BleConnectHelper.get().onReceiveClientInfo(MCU_C2P_CLIENT_INFO);
            String HUID = MCU_C2P_CLIENT_INFO.getHUID();
            String UUID = MCU_C2P_CLIENT_INFO.getUUID();
            String HUName = MCU_C2P_CLIENT_INFO.getHUName();

            int authPass = ClientVerify.checkHUID(MainApplication.getInstance(), HUID, UUID, HUName);
            DebugLogInt.log("authPass is:", authPass, TAG);
            if (authPass == 1) {
                setMcuLicenseValid(DisplayService.this, true);
                MapLicenseManager.getManager().onReceiveClientInfoEnd(MCU_C2P_CLIENT_INFO.getChannel(), HUID);
                MCU_C2P_CLIENT_INFO.reply();
                WebCarDvrManager.getInstance().setSupportFunctionWebCarDvr(false);
                return 0;
            } else if (authPass == -1) {
                WifiDirectHandler.getInstance(MainApplication.getInstance()).dismissMirrorLoadingDialog();
                return -2147483644;
            } else {
                boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
                DebugLogBool.log("appStarted: ", appStarted, TAG);
                if (appStarted) {
                    getBaseActivity(DisplayService.this).showAuthDialog(MCU_C2P_CLIENT_INFO);
                } else {
                    CheckFrontAppUtils.moveTopActivity2Front();
                }
            }
            return -2147483643;
        }

        @Override
        public void onReceiveMCUClientInfo(@NonNull MI_M2P_CLIENT_INFO MI_M2P_CLIENT_INFO) {
            // MCU data is forwarded on the main thread and only when the manager is the concrete
            // MCUManager.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                IMCUManager imcuManager = EcManager.getMCUManager();
                if (imcuManager instanceof MCUManager) {
                    MCUManager mcuManager = (MCUManager) imcuManager;
                    mcuManager.onReceiveClientInfo(MI_M2P_CLIENT_INFO);
                }
            });
        }

        @Override
        public void onReceiveMCUUploadTyrePress(@NonNull byte[] data) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                IMCUManager imcuManager = EcManager.getMCUManager();
                if (imcuManager instanceof MCUManager) {
                    MCUManager mcuManager = (MCUManager) imcuManager;
                    mcuManager.onReceiveMCUUploadTyrePress(data);
                }
            });
        }

        @Override
        public void onReceiveMCUUploadMXCData(@NonNull byte[] data) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                IMCUManager imcuManager = EcManager.getMCUManager();
                if (imcuManager instanceof MCUManager) {
                    MCUManager mcuManager = (MCUManager) imcuManager;
                    mcuManager.onReceiveMCUUploadMXCData(data);
                }
            });
        }

        @Override
        public void onMCUStartOTA(List<JSONObject> deviceInfo, int muti, int len) {
            // OTA runs on a new thread; deviceInfo must not be null, since its size is logged
            // first.
            L.d(TAG, "onMCUStartOTA: " + deviceInfo.size());
            CBThreadPoolExecutor.runOnNewSubThread(() -> MCUOtaManager.get().onMCUStartOTA(deviceInfo, muti, len));
        }

        @Override
        public void onReceiveMCUCheckOTA(@NonNull List<JSONObject> infos) {
            OtaManager.get().setNewProtocol(false);
            OtaManager.get().onReceiveMCUCheckOTA(MainApplication.getInstance(), infos);
        }
        // </editor-fold>

        @Override
        public void onRVSetMirrorStateOn(int width, int height) {
            // On the main thread the mirror orientation is taken from width, height and the
            // default display, and the old-style connected state is raised only while the car link
            // is down. True mirror turns on when the app is in background and not in virtual map,
            // off in cover mode, and is left alone otherwise.
            CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int displayId = MediaProjectService.getInstance().getDefaultDisplayId();
                    OrientationManager.get().setMirrorOrientation(
                            OrientationManager.calculateMirrorOrientation(width, height, displayId),
                            "PXCForRV-setMirrorState()");
                    if (!getPxcForCar(DisplayService.this).isConnecting()) {
                        getBaseActivity(DisplayService.this).onOldEasyConnected(true);
                    }
                    getBaseActivity(DisplayService.this).lightScreenAndDarkLater();
                    ScreenBrightnessUtils.lightScreenAndRelease();
                    if (!(getBaseActivity(DisplayService.this).isOnForeground() || getPxcForCar(DisplayService.this).isVirtualMap())) {
                        getMediaProjectService(DisplayService.this).setTrueMirror(true);
                        MobclickAgent.onAction(NewMotion.GLOBAL_MIRROR, "RV");
                    } else if (getPxcForCar(DisplayService.this).isCoverMode()) {
                        getMediaProjectService(DisplayService.this).setTrueMirror(false);
                    } else {
                        L.d(TAG, "using rv mirring");
                    }
                }
            });
        }

        @Override
        public void onRVSetMirrorStateOff() {
            // True mirror turns on at once; screen, orientation and old-style state are reset on
            // the main thread.
            getMediaProjectService(DisplayService.this).setTrueMirror(true);
            MobclickAgent.onAction(NewMotion.GLOBAL_MIRROR, "RV");
            CBThreadPoolExecutor.runOnMainThread(this::handleRvMirrorOff);
        }

        private void handleRvMirrorOff() {
            getBaseActivity(DisplayService.this).lightScreen();
            OrientationManager.get().setMirrorOrientation(0, "PXCForRV-setMirrorState()");
            if (!getPxcForCar(DisplayService.this).isConnecting()) {
                getBaseActivity(DisplayService.this).onOldEasyConnected(false);
            }
        }

        @Override
        public void onStartMicRecordSucceed() {
            EngineManager.getInstance().onStartCarMicRecord();
        }

        @Override
        public void onDeviceNotSupport5G() {
            getBaseActivity(DisplayService.this).refreshConnectState();
        }

        @Override
        public void onNotSupport5G() {
            Activity topAc = ActivityStackManager.getInstance().getLastRemainActivity();
            // The dialog is shown only while a live activity exists to host it.
            if (topAc != null && !topAc.isDestroyed()) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                    if (dialog != null) {
                        dialog.setContent(net.fennora.sytaren.common.R.string.scan_error_hint_5g);
                        dialog.setEnterText(net.fennora.sytaren.common.R.string.dialog_enter);
                        dialog.show();
                        WifiDirectHandler.getInstance(getContext()).dismissMirrorLoadingDialog();
                    }
                });
            }
        }

        @Override
        public void onMdnsFindEntry() {
            // Reopens listeners with pxcEnable false and wait -1, so no timed stop is queued.
            DisplayService.this.startListen(false);
        }

        @Override
        public void onClientInfoConnectionDisconnect() {
            super.onClientInfoConnectionDisconnect();
            getBaseActivity(DisplayService.this).removeCoverWhenClearClientInfo();
        }

        @Override
        public synchronized void onCustomDataReceive(ECP_C2P_CUSTOM_PROTOCOL protocol) {
            if (protocol == null) {
                L.d(TAG, "receive customRequestData null");
                return;
            }
            // Heartbeat bodies (sub-command -2) are logged as UTF-8 text before normal dispatch.
            if (protocol.getSubCmd() == -2) {
                byte[] heartByte = protocol.getBody();
                if (heartByte != null && heartByte.length > 0) {
                    DebugLogString.log(new StringBuilder("receive CUSTOM_HEART_BEAT: ").append(protocol).append(" "),
                            new String(heartByte, StandardCharsets.UTF_8), TAG);
                }
            }
            boolean supportCustomProtocol = Config.isSdk();
            if (supportCustomProtocol) {
                ReflectUtil.onReceiveCustomProtocol(protocol.getSubCmd(), protocol.getBody());
            } else {
                String customProtocolBody = protocol.getRequestBody();
                switch (protocol.getSubCmd()) {
                    case 66384:
                        JSONObject btnObj = null;
                        try {
                            btnObj = new JSONObject(customProtocolBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (btnObj != null) {
                            onReceiveSendBtnEventToPhone(btnObj.optInt("code"), btnObj.optInt("type"));
                        }
                        break;
                    case 66544:
                        // Any open mirror dialog on the top activity's presentation is closed
                        // before the page switch; channel defaults to 0 when the body has none.
                        Activity topRunningActivity = ActivityStackManager.getInstance().getTopActivity();
                        if (topRunningActivity instanceof BaseActivity) {
                            MirrorBasePresentation presentation = ((BaseActivity) topRunningActivity).getPresentation();
                            if (presentation != null) {
                                MirrorDialog mirrorDialog = presentation.getCurrentDialog();
                                if (mirrorDialog != null) {
                                    mirrorDialog.dismiss();
                                }
                            }
                        }
                        JSONObject pageJsonObject = null;
                        try {
                            pageJsonObject = new JSONObject(customProtocolBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (pageJsonObject != null && pageJsonObject.has("type")) {
                            int type = pageJsonObject.optInt("type");
                            int channel = 0;
                            if (pageJsonObject.has("channel")) {
                                channel = pageJsonObject.optInt("channel");
                            }
                            onReceiveSwitchToAppPage(type, channel);
                        }
                        break;
                    case 66592:
                        onReceiveStopNavigation();
                        break;
                    case 66624:
                        onReceiveStopVR();
                        break;
                    case 66656:
                        JSONObject carObj = null;
                        try {
                            carObj = new JSONObject(customProtocolBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (carObj != null) {
                            onReceiveCarInfo(carObj);
                        }
                        break;
                    case 872415360:
                        // Page-info requests go to JsbManager with the raw body.
                        String body = protocol.getRequestBody();
                        L.d(TAG, "pageInfo request = " + body);
                        JsbManager.getInstance().checkCarSceneStateForDomain(body);
                        return;
                    case 872415376:
                        try {
                            // Only "value" is used; an empty value skips the search, which runs on
                            // a pool thread. Parse errors are printed and swallowed.
                            JSONObject searchJson = new JSONObject(customProtocolBody);
                            searchJson.optString("type");
                            searchJson.optString("source");
                            String value = searchJson.optString("value");
                            searchJson.optString("action");
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                                if (TextUtils.isEmpty(value)) {
                                    return;
                                }
                                QQMusicController.getInstance(MainApplication.getInstance()).searchKeywordAndPlay(value);
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    default:
                        AutoTestHelper.handleCustomProrotal(protocol, getMediaProjectionListener(DisplayService.this));
                        return;
                }
                AutoTestHelper.replayCustomprotocol(null, protocol);
            }
        }

        @Override
        public void onActivateResultCode(String status) {
            // Any status other than "1", null included, turns off Wi-Fi Direct auto-connect; on
            // LHU builds it also shows a customer-service hint.
            L.d(TAG, "onActivateResultCode status  == " + status);
            if (Config.isLHU()) {
                if (!TextUtils.equals(status, "1")) {
                    getBaseActivity(DisplayService.this).showSeekCustomerService(MainApplication.getInstance().getString(R.string.car_cert_not_valid));
                }
            }

            if (!TextUtils.equals(status, "1")) {
                WifiDirectService.setAutoConnect(false, "car not actived");
            }
        }

        @Override
        public void onReceiveCarInfoNightMode(@Nullable Boolean isNightMode) {
            // A null value is ignored; on one channel the theme is first set to AUTO before the
            // car's night mode is applied.
            if (isNightMode != null) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (ChannelUtil.isHYTY126Channel(ChannelUtil.getLinkChannel(MainApplication.getInstance()))) {
                        ThemeSetting.setThemeMode(MainApplication.getInstance(), ThemeMode.AUTO);
                    }
                    ThemeManager.get().setCarNightMode(isNightMode, "ECP_C2P_CARINFO_NIGHTMODE");
                    EventBus.getDefault().post("ThemeStoreLayer");
                });
            }
        }

        @Override
        public void onReceiveCarVehicleInfo(String vehicleInfo) {
            // Null or empty info is ignored; otherwise the TBox ID is set on the main thread.
            if (vehicleInfo == null || vehicleInfo.length() == 0) {
                return;
            }
            CBThreadPoolExecutor.runOnMainThread(() -> setTBoxVehicleId(vehicleInfo));
        }

        @Override
        public void onReceiveStatistics(@Nullable String carInfo, @Nullable String serverFrom) {
            // Both values must be non-empty; equal values are reported once as the source and
            // different ones as a pair, and the car info is reported in both cases, all on a pool
            // thread.
            if (carInfo != null && carInfo.length() > 0 && serverFrom != null && serverFrom.length() > 0) {
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                    if (carInfo.equals(serverFrom)) {
                        MobclickAgent.onAction(NewMotion.EC_SERVER_FROM, serverFrom);
                    } else {
                        MobclickAgent.onAction(NewMotion.EC_SERVER_FROM, carInfo, serverFrom);
                    }
                    MobclickAgent.onAction(NewMotion.GLOBAL_CAR_INFO, carInfo, serverFrom);
                });
            }
        }

        @Override
        public void onReceiveBluetoothInfo(@Nullable String name, @Nullable String address, @Nullable String pin) {
            // The car's Bluetooth identity goes to the auto-link helper in every case. A
            // phone-side scan for that address starts only when phone-initiated pairing is
            // supported, A2DP is not connected, the address is non-empty and vmState is 0x1021 or
            // 0.
            EcBlueToothDevice device = new EcBlueToothDevice();
            device.setMac(address);
            device.setName(name);
            device.setPin(pin);
            boolean isConnected = BluetoothUtil.isBlueToothA2DPConnected();
            boolean isPhoneToConnectBt = PXCForCar.supportBtAutoPairViaPhone();
            DebugLogBoolPair.log("isBlueToothA2DPConnected:", isConnected,
                    "    isPhoneToConnectBt", isPhoneToConnectBt, TAG);
            if (isPhoneToConnectBt && !isConnected && address != null && !address.isEmpty()) {
                if ((getVmState(DisplayService.this) == 0x00001021) || (getVmState(DisplayService.this) == 0x00000000)) {
                    IBluetoothConnectManager connectManager = EcManager.getBluetoothConnectManager();
                    if (connectManager instanceof BluetoothConnectManager) {
                        L.d(TAG, "onReceiveRequestBluetoothPermission() bluetoothConnectManager:" + connectManager);
                        BluetoothConnectManager bluetoothConnectManager = (BluetoothConnectManager) connectManager;
                        bluetoothConnectManager.setMAC_ADDRESS(address);
                        bluetoothConnectManager.setTargetDevice(null);
                        bluetoothConnectManager.startBtScan();
                    }
                }
            }
            BluetoothAutoLinkHelper.getInstance().setClientBlueToothInfo(device);
        }

        // Starts or restarts the pairing check for this car. No car MAC means no action. With the
        // adapter off or permission missing the car gets a not-match packet and phone state 4097
        // or 4096, and ReflectUtil is asked to enable or request. Otherwise macInfo is replaced
        // and the check for this pairing runs now on the pool.
        @SuppressLint("MissingPermission")
        @Override
        public void onReceiveBluetoothConnected(@Nullable String carName, @Nullable String carMacAddress, @Nullable String phoneName, @Nullable String phoneMacAddress) {
            L.d(TAG, "onReceiveBluetoothConnected: carBtName=" + carName + " ,carBtMac=" + carMacAddress + " ,phoneBtName=" + phoneName + " ,phoneBtMac=" + phoneMacAddress);
            if (carMacAddress == null || carMacAddress.length() == 0) {
                // mac 地址为空，暂不处理蓝牙响应
                L.d(TAG, "onReceiveBluetoothConnected: carBtMac is null!");
                return;
            }
            BluetoothAdapter mBluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                L.w(TAG, "onReceiveBluetoothConnected: mBluetoothAdapter is null");
                sendHuBtNotMatch(DisplayService.this);
                sendPhoneState(DisplayService.this, 4097, phoneMacAddress);
                ReflectUtil.onReceiveRequestBluetoothEnable(carName);
                return;
            }
            if (needBluetoothPermission()) {
                sendHuBtNotMatch(DisplayService.this);
                sendPhoneState(DisplayService.this, 4096, phoneMacAddress);
                ReflectUtil.onReceiveRequestBluetoothPermission(carName);
                L.w(TAG, "onReceiveBluetoothConnected: Bluetooth check Permission not grant");
                return;
            }
            // add data
            setMacInfo(DisplayService.this, new MacInfo(phoneMacAddress, carName, carMacAddress));
            // The lookup uses the new MacInfo, which equals an older one with the same two MACs,
            // so a repeated report reuses that runnable, with its remaining tries, and cancels its
            // queued retry before running it again.
            BluetoothStateRunnable bluetoothStateRunnable = (BluetoothStateRunnable) getPendingTasks(DisplayService.this)
                    .get(DisplayService.getMacInfo(DisplayService.this));
            if (bluetoothStateRunnable == null) {
                bluetoothStateRunnable = new BluetoothStateRunnable(0);
                bluetoothStateRunnable.setParameter(DisplayService.getMacInfo(DisplayService.this));
            }
            getPendingTasks(DisplayService.this).put(DisplayService.getMacInfo(DisplayService.this), bluetoothStateRunnable);
            // remove old task
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(bluetoothStateRunnable);
            // start new runnable
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(bluetoothStateRunnable);
        }

        @Override
        public void onReceiveQueryVrTips() {
            // Tips are built and sent on the pool rather than the calling thread.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(this::sendVrTips);
        }

        // Sends the current wake-word tips; the packet is queued only while the car is connected.
        private void sendVrTips() {
            Application application = MainApplication.getInstance();
            ECP_P2C_VR_TIPS_RESULT vr_p2c_vr_tip_result = new ECP_P2C_VR_TIPS_RESULT(application);
            vr_p2c_vr_tip_result.addMvwWords(SpeechUtils.getMvmTipsList());
            getPxcForCar(DisplayService.this).addSendCmdIfConnected(vr_p2c_vr_tip_result);
        }

        @Override
        public void onReceiveNotifyOtaFtpFileDownload(@NonNull JSONObject value) {
            OtaManager.get().onReceiveNotifyOtaFtpFileDownload(value);
        }
    };

    public static Application getContext() {
        return MainApplication.getInstance();
    }

    /**
     * 开启监听
     */
    public void startListen(boolean pxcEnable, long maxWait) {
        // SDK builds that disallow mirroring open nothing. Otherwise the Wi-Fi setting is read
        // once for both start and stop; maxWait <= 0 leaves the listeners open, and only waits of
        // 6 to 60 s also set a socket timeout.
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

    /**
     * Runs on the main looper and turns delayed message codes into lock or unlock packets; unknown
     * codes are ignored.
     */
    public static class SyncScreenStatusHandler extends Handler {
        public SyncScreenStatusHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SendCmdProcessor sendCmdProcessor;
            switch (msg.what) {
                case MSG_SCREEN_OFF: //硬件层的锁屏
                    sendCmdProcessor = new ECP_P2C_APPSTATUS_SCREEN_LOCKED(getContext());
                    break;
                case MSG_USER_PRESENT: //硬件层的解锁
                    sendCmdProcessor = new ECP_P2C_APPSTATUS_SCREEN_UNLOCKED(getContext());
                    break;
                default:
                    return;
            }
            // The packet is queued only while the car is connected.
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            pxcForCar.addSendCmdIfConnected(sendCmdProcessor);
        }
    }

    /**
     * Pushes the phone's state to the car: an active VR session, navigation and HUD status when
     * navigation is configured, and, except for type 3, the locked or unlocked packet. Callers
     * pass 1 on car or MCU-lite connect, 2 on RV connect and 3 on projection connect.
     */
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

    /**
     * Must run off the main thread and only for DA products; sends the DA shortcut list and logs
     * whether the packet was queued.
     */
    public static void sendPageListWithSubThread(Context context) {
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
     * Opens the PXC and media projection listeners on a pool thread (sockets are not opened on the
     * main thread); a stop still pending from an earlier start is dropped first.
     */
    public final void scheduleStart(long maxWait, boolean pxcEnable, boolean wifiEnable) {
        CBThreadPoolExecutor.removeOnMainDelayRunnable(delayedTaskRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            // The PXC listener opens before the projection listener; both get the same wait and
            // flags.
            startPxcListener(maxWait, pxcEnable, wifiEnable);
            startMediaProjectListener(maxWait, pxcEnable, wifiEnable);
        });
    }

    /**
     * With a positive maxWait, the listeners are closed again when no car has connected maxWait ms
     * later (runDelayedTask); otherwise they stay open.
     */
    public final void scheduleStop(long maxWait, boolean pxcEnable, boolean wifiEnable) {
        if (maxWait > 0) {
            L.d(TAG, "scheduleStop in " + maxWait + "ms, pxc:" + pxcEnable + ", wifi:" + wifiEnable);
            CBThreadPoolExecutor.runOnMainThread(delayedTaskRunnable, maxWait);
        }
    }

    /**
     * The wait of scheduleStop is over: listening stops unless a car is connected.
     */
    public final void runDelayedTask() {
        // A car counts as connected when the PXC link is up or projection data is flowing; either
        // keeps the listeners open.
        boolean carConnected = (pxcForCar != null && pxcForCar.isConnecting()) || MediaProjectService.isDataReceiving();
        DebugLogBool.log("runDelayedTask() carConnected:", carConnected, TAG);
        if (!carConnected) {
            stopListener();
        }
    }

    /**
     * Opens the projection socket, e.g. maxWait 10000 gives a 10 s SoTimeout while 5000 or -1
     * gives none; on failure with Wi-Fi connect enabled a port-in-use dialog shows. Tip visibility
     * is then read from settings and a change callback registered.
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
        SettingsDao.getInstance(MainApplication.getInstance())
                .addValueChangeCallBack("key_inner_project_tips1", () -> refreshInnerProjectTips());
    }

    /**
     * Called when the tips setting changes; the return value is null.
     */
    public final Object refreshInnerProjectTips() {
        mediaProjectService.setShowTips(SettingsDao.getInstance(MainApplication.getInstance())
                .queryInnerProjectTipsEnable(MainApplication.getInstance()));
        return null;
    }

    /**
     * Reports driving-mask visibility to the car while true or split mirroring. With true mirror
     * and the mask showing, the driving image is queued unless its runnable is running; otherwise
     * overlay level 4 is stopped when it is the current level. The presentation timer is
     * rescheduled in every case.
     */
    public void updateDrivingOverlay() {
        boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
        boolean isSplitMirroring = SplitMirrorManager.getInstance().onMirroring();
        boolean isDrivingOverlayShowing = MirrorDrivingBridge.getImpl().isDrivingOverlayShowing();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair(
                "updateDrivingOverlay: isTrueMirror=", isTrueMirror,
                ", isSplitMirroring=", isSplitMirroring,
                ", isDrivingOverlayShowing="),
                isDrivingOverlayShowing, TAG);
        if (isTrueMirror || isSplitMirroring) {
            L.d(TAG, "sendDrivingMaskStatus: isMaskVisible=" + isDrivingOverlayShowing);
            Application context = MainApplication.getInstance();
            PXCService.getInstance(context).getPXCForCar()
                    .addSendCmdIfConnected(new ECP_P2C_DRIVING_MASK_STATUS(context, isDrivingOverlayShowing));
        }
        if (isTrueMirror && isDrivingOverlayShowing) {
            if (startDrivingOverlayRunnable.running) {
                L.d(TAG, "updateDrivingOverlay mDrivingOverlayRunnable is running");
            } else {
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(startDrivingOverlayRunnable);
            }
        } else {
            if (FennoRaRVHelper.getInstance().getCurrentLevel() == 4) {
                FennoRaRVHelper.getInstance().stopOverLay(4);
            }
        }

        MirrorBasePresentation presentation = baseActivity.getPresentation();
        if (presentation != null) {
            presentation.scheduleTimer();
        }
    }

    /**
     * 灭屏事件回调
     */
    @Override
    public void whenScreenOff() {
        // Sends the locked packet directly while the handler exists, that is until onDestroy;
        // starts the lock overlay only in true mirror, posts a lock event, stops the safe-drive
        // overlay when a connected car cannot take input, and closes the drag window unless true
        // mirror is fixed.
        L.d(TAG, "whenScreenOff()");
        if (syncScreenStatusHandler != null) {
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
        EventBus.getDefault().post(new EventCover("event_phone_screen_lock"));
        if (pxcForCar.isConnecting() && !pxcForCar.supportCarInput()) {
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
        }
        if (!pxcForCar.isFixTrueMirror()) {
            FloatWindowOnBackgroudManager.getInstance(MainApplication.getInstance()).closeDragWindow();
        }
    }

    /**
     * 解锁屏幕事件回调
     */
    @Override
    public void whenScreenUserPresent() {
        // The unlocked packet is sent after 900 ms on one channel and 600 ms elsewhere, and queued
        // messages are dropped first, so quick repeated unlocks send once. True mirror resumes
        // when a projection is connected outside cover mode, MCU-lite and virtual map. The lock
        // overlay is then removed unless its runnable is running or the channel skips it.
        L.d(TAG, "whenScreenUserPresent()");
        if (syncScreenStatusHandler != null) {
            syncScreenStatusHandler.removeCallbacksAndMessages(null);
            int sendMessageDelay = ChannelUtil.isGWM05Channel() ? 900 : 600;
            syncScreenStatusHandler.sendEmptyMessageDelayed(MSG_USER_PRESENT, sendMessageDelay);
        }
        if (!pxcForCar.isCoverMode() && !pxcForMCULite.isConnecting() && MediaProjectService.getInstance().isProjectionConnected() && !pxcForCar.isVirtualMap()) {
            MediaProjectService.getInstance().setTrueMirror(true);
        }
        EventBus.getDefault().post(new EventCover("event_phone_screen_lock"));
        EventBus.getDefault().post("phone_screen_on");
        VmBackgroundPresenter.get().hideBackgroundLayer("whenUserPresent");
        if (stopOverlayRunnable.running) {
            return;
        }
        // GWM05 渠道不主动发送解锁图片
        if (ChannelUtil.isGWM05Channel()) {
            L.d(TAG, "skip send unlock Bitmap");
        } else {
            boolean isCapturedContentVisible = MirrorImageChecker.getChecker().isCapturedContentVisible();
            // With captured content hidden, split mirroring returns without removing the overlay
            // and true mirroring records a mirror failure instead; otherwise the failure is
            // cleared, image loss rechecked and the overlay removed.
            if (!isCapturedContentVisible) {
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

    /**
     * Sends a phone state and MAC to the car without touching pendingMacInfos.
     */
    public static void notifyPhoneState(DisplayService service, int state, String phone) {
        ECP_P2C_NOTIFY_FUNCTION_STATE notifyButtonEnable = new ECP_P2C_NOTIFY_FUNCTION_STATE(getContext());
        notifyButtonEnable.setPhoneState(state, phone);
        service.pxcForCar.addSendCmdIfConnected(notifyButtonEnable);
    }

    /**
     * Drops the pending check for this pairing, then reports the state with the phone MAC taken
     * from it.
     */
    public static void removeMacInfoAndNotify(DisplayService service, int state, MacInfo macInfo) {
        service.pendingMacInfos.remove(macInfo);
        String address = macInfo.address;
        ECP_P2C_NOTIFY_FUNCTION_STATE notifyButtonEnable = new ECP_P2C_NOTIFY_FUNCTION_STATE(getContext());
        notifyButtonEnable.setPhoneState(state, address);
        service.pxcForCar.addSendCmdIfConnected(notifyButtonEnable);
    }

    /**
     * For pages above 200000 the package comes from the page number. With the VM running and the
     * app in the VM list but not installed: type bit 0x4000 uses the phone's own copy when
     * installed, else onReceiveCarInstallAppByMarker; bit 0x2000 downloads. With the VM stopped a
     * toast explains. Page 100 downloads the ROM; other pages are ignored.
     */
    public static void vmInstallApp(int[] installAppPages) {
        for (int page : installAppPages) {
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
                            if ((installApp.getType() & 0x4000) == 0x4000) {
                                try {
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
                    // The app's package name chooses between two toast strings; ReflectUtil may
                    // show it, else MToast does.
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

    /**
     * Empty package names are skipped. The app is first removed from the pre-install list; with
     * the VM running it is uninstalled, otherwise the not-launched toast shows only when nothing
     * was removed. Page 100 uninstalls the ROM.
     */
    public static void vmUnInstallApp(int[] unInstallAppPages) {
        for (int page : unInstallAppPages) {
            if (page > 200000) {
                String packageName = VMBridge.InstallAppInfo.getPackageName(page);
                L.d(TAG, "vmUnInstallApp() page:" + page + ", packageName:" + packageName);
                if (packageName != null && packageName.length() > 0){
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
     * On success with pxcEnable, mDNS discovery is started after a delay; on failure a port-in-use
     * dialog shows when Wi-Fi connect is enabled and ConnectBridge is told the port is taken.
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
    private void showFlavorNotMatchToast() {
        // allowMirror2 doubles as the shown-once flag that isReady reads.
        if(!allowMirror2) {
            allowMirror2 = true;
            Toast.makeText(MainApplication.getInstance(), net.fennora.sytaren.common.R.string.flavor_not_match,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registered with MediaProjectService in the constructor; most methods forward to
     * baseActivity, the rest add permission, statistics, Bluetooth or VM handling.
     */
    public final IMediaProjectionListener mediaProjectionListener = new IMediaProjectionListener() {
        @Override
        public void onSetTrueMirror(boolean trueMirror) {
            DisplayService.getBaseActivity(DisplayService.this).onSetTrueMirror(trueMirror);
            // Statistics are sent only when turning true mirror on and channel params exist.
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
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (DisplayService.getPxcForCar(DisplayService.this).isFixTrueMirror()) {
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    boolean isForeground = topActivity != null && ActivityStackManager.getInstance().isAppStarted();
                    boolean hasPermission = SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance());
                    L.d("DisplayService", "isForeground:" + isForeground + ", hasSystemAlertWindowPermission:" + hasPermission);
                    if (ReflectUtil.isRequestAlertWindowPermission()) {
                        L.e("DisplayService", "requestMediaProjection return because isRequestAlertWindowPermission()");
                        return;
                    }
                    if (!hasPermission) {
                        if (isForeground) {
                            Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.true_mirror_projection_need_system_alert_window_permission), Toast.LENGTH_LONG).show();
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
            // With 60 fps support a positive stored phone maximum wins; 0 or less falls back to
            // the interface default.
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
            // SDK builds use the activity stack's started flag instead of asking baseActivity.
            if (Config.isSdk()) {
                return ActivityStackManager.getInstance().isAppStarted();
            }
            return DisplayService.getBaseActivity(DisplayService.this).isOnForeground();
        }

        @Override
        public boolean isSendCurrentMirrorStateBySelf() {
            // True for a floating mirror, in true-mirror or float mode, while media projection is
            // not in true mirror.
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
            // The virtual screen roots for these flags are released only while the car is not
            // connected.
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
            // False without Bluetooth permission or before any pairing report; otherwise whether
            // the car's Bluetooth MAC is the connected goal device.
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
            // The toast shows only when split mirroring is unsupported.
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

        @Override
        public void onCarOrientationChanged(int mode) {
            // Releases the virtual screen root of that mode.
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
                    if (carImpl != null
                            && carImpl.getTop() instanceof VirtualMachineLayer && !Config.supportVmMainIcon()) {
                        VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "onProjectionTypeChanged");
                    }
                    if (topLayer instanceof VmBaseLayer) {
                        ((VmBaseLayer) topLayer).onPause();
                    }
                    if ((s.isEcTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror()) && VirtualScreenRootManager.get().getVirtualScreenRoot(mode) != null) {
                        VirtualScreenRootManager.get().release();
                    }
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && (leaveSplitMirror || type == ProjectionType.VIRTUAL_MAP)) {
                if (OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
                    TrueMirrorService.stopMediaProjection(15);
                    MirrorImageChecker.getChecker().setCapturedContentVisible(true, "stopMediaProjection");
                    L.d("DisplayService", "onProjectionTypeChanged setMediaProjection null for android 15 type = " + type);
                }
            }
            DisplayService.getBaseActivity(DisplayService.this).onProjectionTypeChanged(type, mode);
        }

        @Override
        public void onProjectionConnectStatusChange(boolean isConnect) {
            DebugLogBool.log("onProjectionConnectStatusChange() connected: ", isConnect, "DisplayService");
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

                if (MediaProjectService.getInstance().isDAProduct()) {
                    MirrorBasePresentation.resetDefaultIfBlack("onProjectionConnectStatusChange false");
                    MediaProjectService.getInstance().setTrueMirror(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
                        TrueMirrorService.stopMediaProjection(15);
                        L.d("DisplayService", "onProjectionTypeChanged setMediaProjection null for android 15 type");
                    }
                }

                //退出投屏时，如果当前有虚机应用正在显示，则拉起桌面
                VmFlowManager.getInstance().cancelShutdownVMWithMirror("onProjectionConnectStatusChange disConnected");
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
            TrueMirrorService.onProjectionConnected(MainApplication.getInstance());
        }
    };

    /**
     * Registered in the constructor and unregistered in onDestroy; turns VM app events into
     * page-list or install-result packets for the car.
     */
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
            // VM status maps to the code sent to the car: 1 gives 2, 2 gives 3, 6 gives 12,
            // anything else 4.
            final ECP_P2C_PAGE_INSTALL_RESULT sendPacket = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());

            int installStatus;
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

            // Uninstall codes: status 1 gives 8; status 2 gives 11 when the app's install state is
            // 5, else stays 1; anything else gives 9.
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

    /**
     * Wires the session: registers pxcCallback and the license listener, takes the car, MCU-lite
     * and projection services, registers projection, MCU, screen and VM callbacks, creates the
     * weather query and the lock handler, and registers the A2DP receiver.
     */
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
                DisplayService.getBaseActivity(DisplayService.this).setMCUPresentation(null);
                if (DisplayService.getVirtualMapPresentation(DisplayService.this) != null) {
                    DisplayService.getVirtualMapPresentation(DisplayService.this).dismiss();
                    DisplayService.setVirtualMapPresentation(DisplayService.this, null);
                }
            }
        };

        L.d("DisplayService", "newInstance pid: " + android.os.Process.myPid());
        pxcService = PXCService.getInstance(getApplication());
        pxcService.setPxcCallback(pxcCallback);
        // License results set the enabled flag and reach the presentation when one is shown.
        // License files live under the files dir in an online or sandbox folder, and each file
        // operation first resolves its path through resolveLicenseFile.
        pxcService.setOnLicenseListener(new MCUActivateCallBack.OnLicenseListener() {
            @Override
            public void onLicenseSuccess() {
                L.d("DisplayService", "onLicenseSuccess");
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
                // Base64-decodes without line wrapping, decrypts with RSAUtils, reads the result
                // as UTF-8 and splits on ':', e.g. decrypted text a:b:c gives three parts.
                byte[] bytes = Base64.decode(license, Base64.NO_WRAP);
                String value = new String(RSAUtils.decrypt(bytes), StandardCharsets.UTF_8);
                String[] parts = value.split(":");
                L.d("DisplayService", "getLicenseData: parts=" + parts.length);
                return parts;
            }

            @Nullable
            private File resolveLicenseFile(String path) {
                File base = new File(getPath());
                File file = new File(base, path);
                try {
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
        mediaProjectService.setMediaProjectListener(mediaProjectionListener);
        MCUImageAvailableListener.getInstance().setMediaProjectionListener(mcuMediaProjectionListener);
        baseActivity = IBaseActivityImpl.getInstance(getApplication());
        ScreenBrightnessUtils.initWakeLockAndKeyguardLock(getApplication());
        ScreenBrightnessUtils.addScreenListener(this);
        ScreenBrightnessUtils.refreshScreenAlwaysLight(SettingsDao.getInstance(getApplication()).queryScreenAlwaysLight(getApplication()));
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(vmAppListStatusCallback);
        weatherQuery = new AMapWeatherQuery(getApplication());
        // Built on the main looper, so the delayed unlock message is handled on the UI thread.
        syncScreenStatusHandler = new SyncScreenStatusHandler(Looper.getMainLooper());

        // Registered on the application context; onDestroy unregisters it.
        if (a2dpReceiver == null) {
            a2dpReceiver = new A2dpReceiver();
            a2dpReceiver.registerBluetoothReceiver();
        }
    }

    /**
     * Delayed HID confirmation; the callback sets status before queueing it. Only status 1 acts:
     * with a non-empty channel HID is marked registered, and when isNewerVersion accepts the car
     * version against the given thresholds a statistics label channel_brand_model_release is sent.
     */
    public static class NotifyBleHidStatusRunnable implements Runnable {

        public int status;
        public final DisplayService displayService;

        public NotifyBleHidStatusRunnable(DisplayService displayService) {
            this.displayService = displayService;
        }

        @Override
        public void run() {
            if (status == 1) {
                final ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
                String channel = null;
                boolean isNewer = false;
                if (clientInfo != null) {
                    channel = clientInfo.getChannel();
                    isNewer = AppCommonUtils.isNewerVersion(clientInfo.getCarVersion(), 7.4f, 2.4f);
                }
                if (!TextUtils.isEmpty(channel)) {
                    DisplayService.setBluetoothHidRegistered(displayService, Boolean.TRUE);
                    if (isNewer) {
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
            // Only logs A2DP state changes; the state extra reads as 0 when missing.
            if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                DebugLogInt.log("A2dpReceiver: onReceive: onReceiveBluetoothConnected state=",
                        intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0), TAG);
            }
        }

        public void registerBluetoothReceiver() {
            L.d(TAG, "A2dpReceiver: registerBluetoothReceiver");
            IntentFilter a2dpIntentFilter = new IntentFilter();
            a2dpIntentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            MainApplication.getInstance().registerReceiver(this, a2dpIntentFilter);
        }

        public void unRegisterBluetoothReceiver() {
            L.d(TAG, "A2dpReceiver: unRegisterBluetoothReceiver");
            // Unregister failures, such as for a receiver that was never registered, are logged,
            // not thrown.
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
        // Apps targeting below S never need it. Otherwise an S or newer device needs
        // BLUETOOTH_CONNECT; an older device needs permission only when both BLUETOOTH and
        // BLUETOOTH_PRIVILEGED are missing. E.g. target 33 on an API 30 device with BLUETOOTH
        // granted gives false.
        int appTargetSdkVersion = AppUtil.getAppTargetSdkVersion();
        boolean needPermission = false;
        String message;
        if (appTargetSdkVersion < Build.VERSION_CODES.S) {
            message = "needBluetoothPermission: false";
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.S && !PermissionCheck.checkPermissionGrant("android.permission.BLUETOOTH_CONNECT")) {
                L.w(TAG, "needBluetoothPermission: Manifest.permission.BLUETOOTH_CONNECT");
                needPermission = true;
            } else if ((sdkInt < Build.VERSION_CODES.S || AppUtil.getAppTargetSdkVersion() < Build.VERSION_CODES.S)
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

    public static void installVmApkByDA(final int[] appIndex) {
        if (VMBridge.getImpl().supportVM()) {
            // Only when the VM is supported; the install loop runs at once on the pool.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> vmInstallApp(appIndex));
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
        // Debounces: calls at 0, 50 and 90 ms leave one send at about 190 ms.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(SEND_PAGE_LIST_RUNNABLE);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(SEND_PAGE_LIST_RUNNABLE, 100);
    }

    public static MacInfo getMacInfo(DisplayService service) {
        return service.macInfo;
    }

    // Static accessors used by pxcCallback and the inner runnables, in the same explicit-instance
    // style as the ones above.
    public static int getMirrorType(DisplayService service) {
        return service.mirrorType;
    }

    public static void setMirrorType(DisplayService service, int mirrorType) {
        service.mirrorType = mirrorType;
    }

    public static int getVmState(DisplayService service) {
        return service.vmState;
    }

    public static void setVmState(DisplayService service, int vmState) {
        service.vmState = vmState;
    }

    /**
     * The pending Bluetooth checks, keyed by MacInfo, each value the BluetoothStateRunnable
     * queued for that pairing.
     */
    public static ConcurrentHashMap getPendingTasks(DisplayService service) {
        return service.pendingMacInfos;
    }

    /**
     * The flavor-not-match toast runnable that onVerifyFlavorFailure posts to the main thread.
     */
    public static Runnable getRetryRunnable(DisplayService service) {
        return service.listenRunnable;
    }

    /**
     * True once the flavor-not-match toast has been shown, so it is posted only once.
     */
    public static boolean isReady(DisplayService service) {
        return service.allowMirror2;
    }

    public static RemoveableRunnable getRemoveableRunnable(DisplayService service) {
        return service.resumeMusicRunnable;
    }

    public static long getTimestamp(DisplayService service) {
        // Same field as getConnectTimestamp.
        return service.connectTimestamp;
    }

    public static void setTimestamp(DisplayService service, long connectTimestamp) {
        service.connectTimestamp = connectTimestamp;
    }

    public static int getStatus(DisplayService service) {
        // Returns the flavor stored by setStatus2.
        return service.flavor;
    }

    public static void setStatus2(DisplayService service, int flavor) {
        service.flavor = flavor;
    }

    /**
     * Stores the MCU license result that isMCULicenseValid reports.
     */
    public static void setMcuLicenseValid(DisplayService service, boolean valid) {
        service.enabled = valid;
    }

    public static void sendHuBtNotMatch(DisplayService service) {
        sendBtNotMatch(service);
    }

    public static void sendPhoneState(DisplayService service, int state, String phone) {
        notifyPhoneState(service, state, phone);
    }

    public static void sendMacPhoneState(DisplayService service, int state, MacInfo macInfo) {
        removeMacInfoAndNotify(service, state, macInfo);
    }

    public static void uninstallVmApkByDA(final int[] appIndex) {
        if (VMBridge.getImpl().supportVM()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> vmUnInstallApp(appIndex));
        }
    }

    /**
     * Passes timestamp as maxWait, fromService as pxcEnable and isTrueMirror as wifiEnable to
     * startMediaProjectListener.
     */
    public final void startMediaProjection(long timestamp, boolean isTrueMirror, boolean fromService) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> startMediaProjectListener(timestamp, fromService, isTrueMirror));
    }

    /**
     * Passes timestamp as maxWait, neededGuide as pxcEnable and neededServe as wifiEnable; no
     * timed stop is queued.
     */
    public final void startPxc(long timestamp, boolean neededServe, boolean neededGuide) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> startPxcListener(timestamp, neededGuide, neededServe));
    }

    /**
     * Undoes constructor registrations and recycles the raw bitmaps; the sockets are closed by
     * stopListener, not here.
     */
    public void onDestroy() {
        ScreenBrightnessUtils.removeScreenListener(this);
        ScreenBrightnessUtils.onDestroy();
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
            syncScreenStatusHandler.removeCallbacksAndMessages(null);
            syncScreenStatusHandler = null;
        }
        if (a2dpReceiver != null) {
            a2dpReceiver.unRegisterBluetoothReceiver();
        }
    }

    public boolean isAllowMirror() {
        // True outside SDK builds; in SDK builds it follows setAllowMirror.
        return !Config.isSdk() || allowMirror;
    }

    public boolean isBluetoothControlEnable() {
        // Same check the projection listener uses.
        return mediaProjectionListener.isBleControlEnable();
    }

    public Boolean isBluetoothHidRegistered() {
        // Null until a HID report has arrived this session.
        return bluetoothHidRegistered;
    }

    public boolean isMCULicenseValid() {
        return enabled;
    }

    public void setAllowMirror(boolean allowMirror) {
        this.allowMirror = allowMirror;
    }

    public void stopListener() {
        // Closes the PXC, projection and old RV sockets and releases the SDK service;
        // runDelayedTask calls it when no car connected in time.
        L.d(TAG, "stopListener()");
        pxcService.release();
        mediaProjectService.stopAndCloseSocket();
        mediaProjectService.releaseOldRVListen();
        mediaProjectService.releaseSocket();
        ECSDKService.getInstance().release();
    }

    public void updateLockTimerWhenScreenOff() {
        // Queues the lock overlay only when the screen is off or locked, projection data is
        // flowing, the runnable is idle, the UI is a mirror type and true mirror is on; one
        // channel never sends the lock image.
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
        // -1 means no timed stop and no socket timeout.
        int time = -1;
        startListen(neededStopVideo, time);
    }

    /**
     * 蓝牙连接状态 Runnable
     */
    @SuppressLint("MissingPermission")
    public class BluetoothStateRunnable implements RunnableWithParameter<MacInfo> {
        /**
         * The pairing being checked; equal MacInfo keys in pendingMacInfos map to this runnable.
         */
        public MacInfo macInfo;
        /**
         * Tries left; each pass that reaches the profile check spends one, and a pass that starts
         * at 0 reports failure with state 4098.
         */
        public int maxTry;

        // pxcCallback creates the task with an initial retry count; setParameter resets it to 2.
        public BluetoothStateRunnable(int maxTry) {
            this.maxTry = maxTry;
        }

        @Override
        public MacInfo getParameter() {
            return macInfo;
        }

        @Override
        public void run() {
            // Per pass: no tries left reports false with 4098; adapter off sends 4097; missing
            // permission sends 4096 and asks; goal device connected removes the entry and sends
            // 4099. Otherwise a try is spent and profiles checked. From 2 tries, a car that stays
            // disconnected goes 2, 1, 0 and is reported on the third pass, about 4 s after the
            // first.
            L.d("DisplayService", "BluetoothStateRunnable: run: mMaxTry=" + maxTry +" hash=" + hashCode());
            if (maxTry == 0) {
                sendHuBtNotMatch(DisplayService.this);
                ReflectUtil.onReceiveBluetoothIsConnected(false);
                sendMacPhoneState(DisplayService.this, 4098, macInfo);
                return;
            }

            final BluetoothAdapter defaultBluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
            if (defaultBluetoothAdapter == null || !defaultBluetoothAdapter.isEnabled()) {
                L.w("DisplayService", "BluetoothStateRunnable: mBluetoothAdapter is null");
                sendHuBtNotMatch(DisplayService.this);
                sendMacPhoneState(DisplayService.this, 4097, macInfo);
                return;
            }

            if (needBluetoothPermission()) { // 这里需要判断一下是否有权限
                sendHuBtNotMatch(DisplayService.this);
                sendMacPhoneState(DisplayService.this, 4096, macInfo);
                ReflectUtil.onReceiveRequestBluetoothPermission(macInfo.label);

                L.w("DisplayService", "BluetoothStateRunnable: Bluetooth check Permission not grant");
                return;
            }

            // Check Goal Bluetooth Connect
            if (BluetoothAutoLinkHelper.getInstance().isGoalDeviceConnect(macInfo.address2)) {
                getPendingTasks(DisplayService.this).remove(macInfo);
                ReflectUtil.onReceiveBluetoothIsConnected(true);
                sendMacPhoneState(DisplayService.this, 4099, macInfo);

                L.w("DisplayService", "BluetoothStateRunnable: Bluetooth isGoalDeviceConnect");
                return;
            }

            // 记录重试次数
            maxTry--;

            // Check setProfile Connected (profile 4, A2DP, HEADSET)
            if (checkProfileConnected(defaultBluetoothAdapter, 4) &&
                    checkProfileConnected(defaultBluetoothAdapter, BluetoothProfile.A2DP) &&
                    checkProfileConnected(defaultBluetoothAdapter, BluetoothProfile.HEADSET)) {

                // 没连上的时候, 就延迟检测
                L.d("DisplayService", "BluetoothStateRunnable: getProfileConnectionState != STATE_CONNECTED, executeDelay 200");
                // Reached only when profile 4, A2DP and headset are all disconnected; if one is
                // connected the && stops there and that profile's proxy callback sends the result,
                // so no retry is queued.
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 2000);
            }
        }

        // Returns true when the profile is not connected; otherwise checks the connected devices asynchronously
        // and returns false.
        public final boolean checkProfileConnected(BluetoothAdapter defaultBluetoothAdapter, final int setProfile) {

            // A connected profile is confirmed through its proxy: a case-insensitive MAC match
            // among connected devices removes the pending entry and sends 4099, anything else
            // sends a not-match packet and 4098. The proxy is closed in finally before the result
            // is sent.
            if (defaultBluetoothAdapter.getProfileConnectionState(setProfile) != BluetoothProfile.STATE_CONNECTED) {
                L.d("DisplayService", "BluetoothStateRunnable: getProfileConnectionState == STATE_DISCONNECT setProfile = " + setProfile);
                return true;
            }

            L.d("DisplayService", "BluetoothStateRunnable: getProfileConnectionState == STATE_CONNECTED");
            //getProfileProxy
            BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    L.d("DisplayService", "BluetoothStateRunnable: setProfile onServiceConnected: profile=" + profile
                            + " ,setProfile=" + setProfile);
                    boolean findMatch = false;

                    try {
                        if (profile == setProfile) {
                            L.d("DisplayService", "BluetoothStateRunnable: profile==BluetoothProfile.setProfile");
                            try {
                                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                                if (devices != null && devices.size() > 0) {
                                    for (BluetoothDevice device : devices) {
                                        L.d("DisplayService", "BluetoothStateRunnable: check bt mac:" + device.getAddress() + " == " + macInfo.address2);
                                        if (device.getAddress().equalsIgnoreCase(macInfo.address2)) {
                                            findMatch = true;
                                            break;
                                        }
                                    }
                                } else {
                                    L.w("DisplayService", "BluetoothStateRunnable: proxy.getConnectedDevices.size = " + (devices == null ? null : devices.size()));
                                }
                            } catch (Exception e) {
                                L.e("DisplayService", "getConnectedDevices error:" + e);
                                // When listing fails, the helper's own connection check decides.
                                findMatch = BluetoothAutoLinkHelper.getInstance().getBlueToothConnectStateSafely(macInfo.address2);
                            }
                        } else {
                            L.w("DisplayService", "BluetoothStateRunnable: profile!=BluetoothProfile.setProfile");
                        }
                    } finally {
                        L.d("DisplayService", "BluetoothStateRunnable: setProfile onServiceConnected: findMatch=" + findMatch);
                        defaultBluetoothAdapter.closeProfileProxy(profile, proxy);

                        if (findMatch) {
                            getPendingTasks(DisplayService.this).remove(macInfo);
                            ReflectUtil.onReceiveBluetoothIsConnected(true);
                            sendMacPhoneState(DisplayService.this, 4099, macInfo);
                        } else {
                            sendHuBtNotMatch(DisplayService.this);
                            ReflectUtil.onReceiveBluetoothIsConnected(false);
                            sendMacPhoneState(DisplayService.this, 4098, macInfo);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    L.w("DisplayService", "BluetoothStateRunnable: A2DP onServiceDisconnected:");
                }
            };
            try {
                // A refused or throwing proxy request reports failure at once, with no retry.
                if (!defaultBluetoothAdapter.getProfileProxy(MainApplication.getInstance(), serviceListener, setProfile)) {
                    L.w("DisplayService", "BluetoothStateRunnable: getProfileProxy by BluetoothProfile.A2DP return false ");
                    sendHuBtNotMatch(DisplayService.this);
                    ReflectUtil.onReceiveBluetoothIsConnected(false);
                    sendMacPhoneState(DisplayService.this, 4098, macInfo);
                } else {
                    L.d("DisplayService", "BluetoothStateRunnable: getProfileProxy by BluetoothProfile.setProfile return true ");
                }
            } catch (Throwable t) {
                L.e("DisplayService", t, "mBluetoothAdapter.getProfileProxy by BluetoothProfile.setProfile exception");
                sendHuBtNotMatch(DisplayService.this);
                ReflectUtil.onReceiveBluetoothIsConnected(false);
                sendMacPhoneState(DisplayService.this, 4098, macInfo);
            }
            return false;
        }

        @Override
        public void setParameter(MacInfo parameter) {
            this.macInfo = parameter;
            this.maxTry = 2;
            L.d("DisplayService", "BluetoothStateRunnable: setParameter: macInfo=" + parameter +" ,hash=" + hashCode());
        }
    }


    /**
     * Sends the driving cover as overlay level 4. It stops early when already running, not true
     * mirroring, the screen is off or locked, no projection data flows, or the resource fails to
     * decode. The filled bitmap returns to MediaBitmapCache after sending, and running is cleared
     * in finally on every exit.
     */
    public class StartDrivingOverlayRunnable extends RunnableWithName {

        public boolean running = false;
        public StartDrivingOverlayRunnable(String name) { super(name); }
        @Override
        public void run() {
            if (running) {
                return;
            }
            running = true;
            try {
                if (!MediaProjectService.getInstance().isTrueMirror()) {
                    return;
                }

                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    return;
                }

                if (!MediaProjectService.isDataReceiving()) {
                    return;
                }

                Context context = MainApplication.getInstance();

                if(mRawDrivingBitmap == null) {
                    mRawDrivingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_drive_cover);
                }
                if(mRawDrivingBitmap == null) {
                    return;
                }

                final Bitmap drivingBitmap = MirrorCoverImageManager.fillDrivingCoverBitmap(
                        context,
                        mRawDrivingBitmap);

                try {
                    L.d("DisplayService", "send Driving Bitmap");
                    FennoRaRVHelper.getInstance().startOverLay(4);
                    FennoRaRVHelper.getInstance().sendImg(4, drivingBitmap);

                } finally {
                    MediaBitmapCache.pushBackBitmaptoCache(drivingBitmap);
                }
            } finally {
                running = false;
            }
        }
    }

    /**
     * Sends the lock image. It is skipped, before running is set, while a third-party image or the
     * system virtual display is shown. With MCU-lite connected a bitmap sized to the MCU config is
     * cached with flag 1; otherwise level 4 is stopped and the image sent at level
     * Integer.MAX_VALUE, using the stored float-mirror image when floating mirror is on.
     */
    public class StartOverlayRunnable extends RunnableWithName {

        public boolean running = false;
        public StartOverlayRunnable(String name) { super(name); }

        @Override
        public void run()  {
            if (ECSDKService.getInstance().showThirdAppImageToCar()) {
                L.v("DisplayService", "third app show, skip send Locked Bitmap");
                return;
            } else if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
                L.v("DisplayService", "system virtual display show, skip send Locked Bitmap");
                return;
            } else {
                if (running) {
                    return;
                }
                running = true;
            }
            try {
                if (!ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    return;
                }

                if (!MediaProjectService.isDataReceiving()) {
                    return;
                }

                Context context = MainApplication.getInstance();

                if (mRawLockerBitmap == null) {
                    mRawLockerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_ivi_common_img_locker);
                }

                final boolean connecting = getPxcForMCULite(DisplayService.this).isConnecting();
                final Bitmap bitmap;
                if (connecting) {
                    final MCUDataConfig config = MCUMediaDataCache.getInstance().getDataConfig();
                    bitmap = config != null ? MediaBitmapCache.fillLockedBitmap(
                            context,
                            mRawLockerBitmap,
                            config.width, config.height
                    ) : null;
                } else {
                    bitmap = MediaBitmapCache.fillLockedBitmap(
                            context,
                            mRawLockerBitmap);
                }

                // Null when MCU config is missing or filling fails; nothing is sent and no lock
                // message is recorded.
                if (bitmap == null) {
                    L.e("DisplayService", "skip send Locked Bitmap is null");
                    return;
                }

                try {
                    L.d("DisplayService", "send Locked Bitmap");
                    if (connecting) {
                        MCUMediaDataCache.getInstance().setLockBitmap(bitmap, 1);
                    } else {
                        if (getPxcForCar(DisplayService.this).supportFloatingMirror() && OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                            if (getBitmap(DisplayService.this) == null) {
                                setBitmap(DisplayService.this, MirrorCoverImageManager.fillFloatLockedBitmap());
                            }

                            FennoRaRVHelper.getInstance().stopOverLay(4);
                            FennoRaRVHelper.getInstance().startOverLay(Integer.MAX_VALUE);
                            FennoRaRVHelper.getInstance().sendImg(Integer.MAX_VALUE, getBitmap(DisplayService.this));
                        } else {
                            FennoRaRVHelper.getInstance().stopOverLay(4);
                            FennoRaRVHelper.getInstance().startOverLay(Integer.MAX_VALUE);
                            FennoRaRVHelper.getInstance().sendImg(Integer.MAX_VALUE, bitmap);
                        }
                    }

                    // Set Has Lock Image Now.
                    AppStackChecker.getInstance().setFirstLockMessageSend();
                } finally {
                    // The filled bitmap goes back to the cache even on the float path, where the
                    // stored image was sent instead.
                    MediaBitmapCache.pushBackBitmaptoCache(bitmap);
                }
            } finally {
                running = false;
            }
        }
    }

    /**
     * Removes the lock image once the screen is on: clears the MCU lock bitmap when MCU-lite is
     * connected, else stops the top overlay level, then redraws the presentation on the main
     * thread.
     */
    public class StopOverlayRunnable extends RunnableWithName {

        public boolean running = false;
        public StopOverlayRunnable(String name) { super(name); }

        @Override
        public void run() {
            if (running) {
                return;
            }

            running = true;

            try {
                final boolean screenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
                L.d("DisplayService", getName() + " screenOffOrLocked: " + screenOff);

                if (screenOff) {
                    return;
                }

                if (getPxcForMCULite(DisplayService.this).isConnecting()) {
                    MCUMediaDataCache.getInstance().setLockBitmap(null, 0);
                } else {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }

                CBThreadPoolExecutor.runOnMainThread(this::invalidatePresentation);

            } finally {
                running = false;
            }
        }

        public final void invalidatePresentation() {
            // Does nothing when no presentation exists.
            final MirrorBasePresentation presentation = getBaseActivity(DisplayService.this).getPresentation();
            if (presentation != null) {
                L.d("DisplayService", "invalidate presentation: " + presentation.TAG());
                presentation.invalidate();
            }
        }
    }
}
