/*
 * Acts as the single shared manager through which an embedding app sets up and drives a
 * phone-to-car connection SDK, forwarding nearly every call to helpers and singletons. Setup runs
 * in phases: attachBaseContext first, then doPreInit (once-only global setup plus per-process
 * work, with themes and home layouts only in the main process), then init, which creates the
 * DisplayService and registers connection listeners. PXC connect and disconnect handlers then
 * update shared atomic flags and the ecStatus code and fan out to the app's stored callbacks.
 * Reconnect and disconnect requests choose their path from the last transport type, while
 * permission, mirror, map, talk and purchase requests check a flag or configuration before
 * forwarding.
 */
package net.fennora.sytaren.ec;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.reflect.AMapReflectUtil;
import com.mideto.group.GroupManager;
import com.google.android.exoplayer2.net.carman.audio.AudioDataSender;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.weishu.reflection.Reflection;

import net.sytaren.engine.map.MapManager;
import net.fennora.sytaren.AccessoryManager;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.AppStackChecker;
import net.fennora.sytaren.BleProtocolManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.TalkSdkBrige;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BleRespBridge;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.HttpPsnResponseImpl;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.NaviBridgeInterface;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.SettingsBridge;
import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.carRecorder.WebCarDvrManager;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorDialogCallback;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.entity.CarNumInfo;
import net.fennora.sytaren.common.entity.EcMotoAuthUser;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.HttpPsnActivateFunctionApi;
import net.fennora.sytaren.common.httpapi.HttpPsnApiBase;
import net.fennora.sytaren.common.httpapi.HttpPsnBuyApiBase;
import net.fennora.sytaren.common.httpapi.HttpPsnDeviceApiBase;
import net.fennora.sytaren.common.httpapi.model.RecordOrderModel;
import net.fennora.sytaren.common.httpapi.request.LoginRequestOnSdk;
import net.fennora.sytaren.common.httpapi.request.LoginResponseUser;
import net.fennora.sytaren.common.httpapi.request.LoginTalkRequest;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.ThirdKeyConfig;
import net.fennora.sytaren.config.local.EcThemeConfig;
import net.fennora.sytaren.log.DebugLogAppend;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.bluetooth.BluetoothConnectManager;
import net.fennora.sytaren.ec.bluetooth.IBluetoothConnectManager;
import net.fennora.sytaren.ec.group.EcGroupCallback;
import net.fennora.sytaren.ec.group.EcGroups;
import net.fennora.sytaren.ec.group.IEcGroups;
import net.fennora.sytaren.ec.mcu.IMCUManager;
import net.fennora.sytaren.ec.mcu.MCUManager;
import net.fennora.sytaren.ec.music.IMusicControlManager;
import net.fennora.sytaren.ec.music.MusicControlManager;
import net.fennora.sytaren.ec.protocol.CustomProtocolManager;
import net.fennora.sytaren.ec.protocol.ICustomProtocolManager;
import net.fennora.sytaren.ec.settings.EcSettings;
import net.fennora.sytaren.ec.settings.IEcSettings;
import net.fennora.sytaren.ec.twinspace.ITwinSpaceManager;
import net.fennora.sytaren.ec.twinspace.TwinSpaceManager;
import net.fennora.sytaren.ecmcu.EcMcuManager;
import net.fennora.sytaren.ecmcu.IEP;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.ecsdk.NetworkReceiver;
import net.fennora.sytaren.ecsdk.SDKDispatcher;
import net.fennora.sytaren.ecsdk.inter.EcInitCallback;
import net.fennora.sytaren.group.GroupAppLication;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.group.intercom.GroupTrTcCallbackInterface;
import net.fennora.sytaren.http.EcHttpSDK;
import net.fennora.sytaren.http.interceptor.MidetoInterceptor;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.view.HintSoundPlayer;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mapengine.MapSettingManager;
import net.fennora.sytaren.mirror.custom.CustomScreenDefaultLand;
import net.fennora.sytaren.mirror.custom.CustomScreenDefaultPort;
import net.fennora.sytaren.mirror.custom.CustomScreenLandList;
import net.fennora.sytaren.mirror.custom.CustomScreenPhonePort;
import net.fennora.sytaren.mirror.custom.CustomScreenSmallMapWideLand;
import net.fennora.sytaren.mirror.custom.CustomScreenWideLand;
import net.fennora.sytaren.mirror.custom.WidgetMapBig;
import net.fennora.sytaren.mirror.custom.WidgetMapSmall;
import net.fennora.sytaren.mirror.custom.WidgetMirror;
import net.fennora.sytaren.mirror.custom.WidgetMusic;
import net.fennora.sytaren.mirror.custom.WidgetTwin;
import net.fennora.sytaren.mirror.custom.WidgetWeather;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.navi.AMapNaviPanelFactory;
import net.fennora.sytaren.navi.AMapNaviPanelHolder;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.personalized.PersonalizedEffectManager;
import net.fennora.sytaren.qr.ClassicBluetoothBuildNetHelper;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_JSON_STRING;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_TALK_TEAM_UP_STATUS;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.system.EcDebugActivity;
import net.fennora.sytaren.system.EcDebugReceiver;
import net.fennora.sytaren.system.model.imodel.impl.LoginFragmentModel;
import net.fennora.sytaren.theme.CustomThemeConfig;
import net.fennora.sytaren.theme.CustomWallpaperConfig;
import net.fennora.sytaren.theme.ThemeLog;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.AppBackgroundManager;
import net.fennora.sytaren.utils.AppCommonInfoPrinter;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.HomeCardRankUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MutePlayManager;
import net.fennora.sytaren.utils.PanicLogOutputCallBack;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiNetworkOwner;
import net.fennora.sytaren.utils.WifiUtls;
import net.fennora.sytaren.view.NotificationViewFactory;
import net.fennora.sytaren.view.NotificationViewManager;
import net.fennora.sytaren.view.model.EcRecordOrderModel;
import net.fennora.sytaren.view.response.EcAcquireRightResponse;
import net.fennora.sytaren.view.response.EcGetDeviceFunctionResponse;
import net.fennora.sytaren.view.response.OrderListResponse;
import net.fennora.custom.home.CustomHomeSdk;
import net.fennora.custom.home.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * SDK 操作类
 * <br><br>
 * 调用步骤：
 * <br><b>step1</b>：在<code>Application.attachBaseContext(Context base)</code>中初始化代码：
 * <br><code>public void attachBaseContext(Context base) {
 * <br>&nbsp;&nbsp;super.attachBaseContext(base);
 * <br>&nbsp;&nbsp;EcManager.getManager().attachBaseContext(this);
 * <br>}</code>
 * <br><br>
 * <b>step2</b>：在<code>Application.onCreate()</code>中初始化代码：
 * <br><code>public void onCreate() {
 * <br>&nbsp;&nbsp;super.onCreate();
 * <br>&nbsp;&nbsp;EcManager.getManager().preInit(this, key);
 * <br>}</code>
 * <br><br>
 * <b>step3</b>：在调用<code>EcManager.preInit()</code>的进程中初始化代码：
 * <br><code>EcManager.getManager().init();</code>
 */

public class EcManager implements IEcManager {
    private static final String TAG = "EcManager";

    /**
     * Action of the intent built by showMapPage; EXTRA_KEY_MAP_FOLLOW is also put by planRoute
     * and, as the literal "map_follow", by toAmapSearchLayer, so the home activity reads one key
     * for all three.
     */
    public static final String ACTION_SHOW_MAP_PAGE = "net.fennora.sytaren.action.show_map";
    public static final String EXTRA_KEY_MAP_ENGINE = "map_engine";
    public static final String EXTRA_KEY_MAP_FOLLOW = "map_follow";

    /**
     * These request objects are reused by every talkLogin call. Only avatar, user id, nickname,
     * the user link and the project are overwritten, so any other field set on them earlier
     * carries over to the next login.
     */
    public LoginRequestOnSdk loginRequest = new LoginRequestOnSdk();
    public LoginTalkRequest loginTalkRequest = new LoginTalkRequest();
    /**
     * Set by the first doPreInit call. Later calls skip the once-only block but still run the
     * per-process part that follows it.
     */
    public final AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * True from onPxcConnected2 until handlePxcDisconnect. onReconnectTimeout reads it so that a
     * timeout firing after a successful connection reports nothing.
     */
    public final AtomicBoolean pxcConnected = new AtomicBoolean(false);
    /**
     * Each of these three flags guards one request method: a second call while a request is
     * pending returns at once without calling its callback. The result handlers clear the flag
     * before invoking the caller's callback, so the callback may start a new request.
     */
    public final AtomicBoolean ignoreBatteryRequesting = new AtomicBoolean(false);
    public final AtomicBoolean alertWindowRequesting = new AtomicBoolean(false);
    public final AtomicBoolean mirrorProjectionRequesting = new AtomicBoolean(false);
    /**
     * This class only ever clears this flag, in onPxcConnected2.
     */
    public final AtomicBoolean connectFlag = new AtomicBoolean(false);
    /**
     * Set by onMirrorProjectionSuccess for fixed true-mirror products and cleared by
     * mAppBackgroundCallback once it has logged it.
     */
    public final AtomicBoolean moveTaskToBackPending = new AtomicBoolean(false);
    /**
     * True from the moment reconnectedEc arms its timer until the timeout fires or a PXC
     * connection arrives. While it is true, the dialog adapter built in setEcDialogCallback
     * answers false to needShowDialog.
     */
    public final AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Holds the shared manager created lazily by getManager.
     */
    public static EcManager instance;
    /**
     * Each callback is a plain nullable reference set by its setter and read when the event
     * happens. Every notify method checks for null first, so an unset callback drops the event.
     */
    public EcActionCallback actionCallback;
    public EcGroupCallback groupCallback;
    public EcAuthCallback authCallback;
    public EcStatusCallback statusCallback;
    public EcDialogCallback dialogCallback;
    public EcToastCallback toastCallback;
    public EcTrackStateCallback trackStateCallback;
    public EcMotoAuthCallBack motoAuthCallback;
    public FloatMirrorCallBack floatMirrorCallback;
    public EcMapSelectCallback mapSelectCallback;
    public BMapCallback bMapCallback;
    public EcDataCallback mEcDataCallback;
    public HttpPsnResponseImpl httpResponseCallback;
    public EcStatisticListener statisticListener;
    public NaviBridgeInterface.OnMotoLoginListener pendingMotoLoginListener;
    /**
     * The only pending timeout task of reconnectedEc. A new reconnect cancels and replaces it, a
     * PXC connection cancels and nulls it, and a timeout nulls it unless PXC was already
     * connected.
     */
    public Runnable reconnectTimeoutRunnable;
    /**
     * Copy-on-write lets groupTrTcCallbackInterface iterate over a snapshot while listeners are
     * added or removed on another thread, without a ConcurrentModificationException.
     */
    @NonNull
    public CopyOnWriteArrayList<GroupTrTcCallback> groupTrTcCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Status codes set in this class: it starts at 2, becomes 1 after PXC connects, 4 after mirror
     * projection succeeds, 3 after mirroring stops, and returns to 2 on disconnect or onDestroy.
     * Every change except the one in onDestroy is pushed to statusCallback.
     */
    public final AtomicInteger ecStatus = new AtomicInteger(2);

    /**
     * Created only by init and nulled by onDestroy. Each method that uses it checks for null, so
     * before init or after destroy those calls do nothing or return a default: false in most
     * cases, but true from isMCULicenseValid.
     */
    public DisplayService displayService;
    /**
     * Sub-managers live as long as the manager and are handed out by the static getters as
     * interfaces. init and onDestroy start and release the music, Bluetooth and twin-space ones.
     */
    public final EcSettings settings = new EcSettings();
    public final EcGroups ecGroups = new EcGroups();
    public final TwinSpaceManager twinSpaceManager = new TwinSpaceManager();
    public final MusicControlManager musicControlManager = new MusicControlManager();
    public final BluetoothConnectManager bluetoothConnectManager = new BluetoothConnectManager();
    public final CustomProtocolManager customProtocolManager = new CustomProtocolManager();
    public final MCUManager mcuManager = new MCUManager();
    public EcBleActivationCallback bleActivationCallback;

    @Deprecated
    @NonNull
    public static String getVersion() {
        return "";
    }

    /**
     * Lazily creates the shared instance. The second null check inside the class lock stops two
     * threads that both passed the first check from each creating a manager.
     */
    @NonNull
    public static EcManager getManager() {
        if (instance == null) {
            synchronized (EcManager.class) {
                if (instance == null) {
                    instance = new EcManager();
                }
            }
        }
        return instance;
    }

    /**
     * 音乐控制管理类。
     */
    @NonNull
    public static IMusicControlManager getMusicControlManager() {
        return getManager().musicControlManager;
    }

    /**
     * 自定义协议管理类。
     */
    @NonNull
    public static ICustomProtocolManager getCustomProtocolManager() {
        return getManager().customProtocolManager;
    }

    /**
     * MCU操作管理类。
     */
    @NonNull
    public static IMCUManager getMCUManager() {
        return getManager().mcuManager;
    }

    /**
     * 获取TwinSpace管理工具
     */
    @NonNull
    public static ITwinSpaceManager getTwinSpaceManager() {
        return getManager().twinSpaceManager;
    }

    /**
     * 获取个性化实现工具
     */
    @NonNull
    public static PersonalizedEffectManager getPersonalizedEffectManager() {
        // Unlike the other getters, this one returns the effect manager's own singleton instead of
        // a field of this manager.
        return PersonalizedEffectManager.getInstance();
    }

    /**
     * 获取设置工具
     */
    @NonNull
    public static IEcSettings getEcSettings() {
        return getManager().settings;
    }

    public static IEcGroups getEcGroups() {
        return getManager().ecGroups;
    }

    @NonNull
    public static IBluetoothConnectManager getBluetoothConnectManager() {
        return getManager().bluetoothConnectManager;
    }

    public EcManager() {
        Runnable reconnectRunnable = () -> WifiDirectHandler.getInstance(MainApplication.getInstance())
                .handleReconnectBusiness(MainApplication.getInstance());
    }

    /**
     * Adapts the caller's callback to PanicLogOutputCallBack, forwarding println and simpleLog
     * unchanged together with println's return value. A null callback clears the logger's output
     * callback at the given level.
     */
    public static void setLogOutPutCallback(int logLevel, @Nullable final EcLogOutPutCallback callback) {
        L.d(TAG, "setLogOutPutCallback: level=" + logLevel + " " + callback);
        if (callback != null) {
            L.setLogOutPutCallback(logLevel, new PanicLogOutputCallBack() {
                @Override
                public int println(int priority, String tag, String msg) {
                    return callback.println(priority, tag, msg);
                }

                @Override
                public void simpleLog(String tag, String msg) {
                    callback.simpleLog(tag, msg);
                }
            });
        } else {
            L.setLogOutPutCallback(logLevel, null);
        }
    }

    /**
     * 此方法需在 Application.attachBaseContext(Context base) 中调用
     * <pre>
     *     {@code
     *     @Override
     *     protected void attachBaseContext(Context base) {
     *     super.attachBaseContext(base);
     *     EcManager.getManager().attachBaseContext(this);
     *     }}
     * </pre>
     *
     */
     @Override
     public void attachBaseContext(Context context) {
         // Only EngineManager receives the base context here; nothing else in this class is
         // touched before preInit.
         EngineManager.attachBaseContext(context);
     }

    /**
     * 预初始化
     */
    @Override
    @Deprecated
    public void preInit(@NonNull Application application, @Nullable ThirdKeyConfig keyConfig, @Nullable CustomThemeConfig customThemeConfig) {
        // Wraps the key and theme configs into an EcConfig and passes no key string, so KeyConfig
        // and SDKDispatcher receive null in the once-only block.
        doPreInit(application, "sdk", "", null, new EcConfig.Builder()
                .setThirdKeyConfig(keyConfig)
                .setCustomThemeConfig(customThemeConfig)
                .builder());
    }

    /**
     * @param application
     * @param key
     */
    @Override
    public void preInit(@NonNull Application application, @NonNull String key) {
        // No EcConfig is passed, so in a Stand build the theme manager is initialized with a null
        // theme config and only the default wallpaper key.
        doPreInit(application, "sdk", "", key, null);
    }

    /**
     * @param application
     * @param packageProject 打包平台
     * @param appId appId
     */
    public void doPreInit(@NonNull Application application, @NonNull String packageProject, @NonNull String appId, @Nullable String key, @Nullable EcConfig ecConfig) {

        // Read before the guard because the process-specific part below runs on every call,
        // including calls after the first.
        String currentProcessName = AppUtil.getCurrentProcessName(application);
        if (sdkInitialized.get()) {
            Log.e(TAG, "skip init");
        } else {
            // The flag is set before the setup runs. MainApplication.setInstance must come first
            // because PreInit.preInit and init read MainApplication.getInstance.
            sdkInitialized.set(true);
            Reflection.unseal(application);
            MainApplication.setInstance(application);
            Config.preInit(application, packageProject, appId);
            // The interceptor gets the build-config password and the device IMEI, and is installed
            // into EcHttpSDK before the key is passed to KeyConfig and SDKDispatcher.
            MidetoInterceptor midetoInterceptor = new MidetoInterceptor(BuildConfigBridge.getImpl().getHttpPassword());
            midetoInterceptor.setImei(AppUtil.getImei(application));
            EcHttpSDK.INSTANCE.setMidetoInterceptor(midetoInterceptor);
            KeyConfig.get().preInit(key);
            SDKDispatcher.getDispatcher().preInit(key);
        }

        // Excluded process names come from the package: for package a.b they are
        // a.b:filedownloader and a.b:server, plus any name starting with a.b:native.
        String pkgName = application.getPackageName();
        String logServicePro = pkgName + ":filedownloader";
        String serverService = pkgName + ":server";
        String nativePre = pkgName + ":native";

        // Excluded processes only log their name and available RAM. Any other process initializes
        // VmFlowManager, subject to the flavor check, and only the main process runs the rest.
        if (!currentProcessName.equals(logServicePro) && !currentProcessName.equals(serverService) && !currentProcessName.startsWith(nativePre)) {
            // Skipped for the Moto, EasyRide and MotorGy flavors. Its logging is on when either
            // pxsj log writing or debug mode is enabled in DebugManager.
            if (!Config.isMotoOrEasyRide() && !Config.isMotorGy()) {
                boolean printPxsjLog = DebugManager.get().isWritePxsjLog() || DebugManager.get().isDebugMode();
                VmFlowManager.getInstance().initialize(application, printPxsjLog);
            }
            // Main-process-only setup. The package name is compared ignoring case.
            if (currentProcessName.equalsIgnoreCase(application.getPackageName())) {
                EcVersionUtil.initVersions(application);
                ActivityStackManager.getInstance().onCreate(application);
                // Registers mAppBackgroundCallback. onDestroy clears it again, so the background
                // hook is live only between these two calls.
                ActivityStackManager.getInstance().setOnAppBackgroundCallback(mAppBackgroundCallback);
                AppBackgroundManager.getInstance().init();
                // Routes theme library logs into L: messages go out at debug level whatever their
                // priority, and exceptions go out as error stack traces.
                ThemeLog.setLogCallback(new ThemeLog.LogCallback() {
                    @Override
                    public int println(int priority, String tag, String msg) {
                        L.d(tag, msg);
                        return priority;
                    }

                    @Override
                    public void logException(Throwable t) {
                        L.e("ThemeLog", Log.getStackTraceString(t));
                    }
                });
                // The first flavor that matches wins. Moto and EasyRide force light defaults for
                // phone and car and load their bundled light and dark theme packages. MotorGy and
                // Ford load theirs without changing the defaults. Stand uses the caller's EcConfig
                // theme, if any, plus a default wallpaper key. Every other build takes its theme
                // from the SDK key config.
                if (Config.isMoto()) {
                    ThemeSetting.setPhoneThemeDefaultMode(ThemeMode.LIGHT);
                    ThemeSetting.setThemeDefaultMode(ThemeMode.LIGHT);
                    ThemeManager.get().init(application,
                            new CustomThemeConfig.Builder().setAssetsDir("theme_moto")
                                    .setDarkAssetsFileName("theme_dark_moto.apk")
                                    .setLightAssetsFileName("theme_light_moto.apk")
                                    .build());
                } else if (Config.isEasyRide()) {
                    ThemeSetting.setPhoneThemeDefaultMode(ThemeMode.LIGHT);
                    ThemeSetting.setThemeDefaultMode(ThemeMode.LIGHT);
                    ThemeManager.get().init(application,
                            new CustomThemeConfig.Builder().setAssetsDir("theme_easyride")
                                    .setDarkAssetsFileName("theme_dark_easyride.apk")
                                    .setLightAssetsFileName("theme_light_easyride.apk")
                                    .build());
                } else if (Config.isMotorGy()) {
                    ThemeManager.get().init(application,
                            new CustomThemeConfig.Builder().setAssetsDir("theme_gy")
                                    .setDarkAssetsFileName("theme_dark_gy.apk")
                                    .setLightAssetsFileName("theme_light_gy.apk")
                                    .build());
                } else if (Config.isFord()) {
                    ThemeManager.get().init(application,
                            new CustomThemeConfig.Builder().setAssetsDirType("ft")
                                    .setDarkAssetsFileName()
                                    .setLightAssetsFileName()
                                    .build());
                } else if (Config.isStand()) {
                    CustomThemeConfig customThemeConfig = null;
                    if (ecConfig != null) {
                        customThemeConfig = ecConfig.getCustomThemeConfig();
                    }
                    CustomWallpaperConfig customWallpaperConfig = new CustomWallpaperConfig.Builder()
                            .setDefaultWallpaperKey("jjhb")
                            .build();
                    ThemeManager.get().init(application, customThemeConfig, customWallpaperConfig);
                } else {
                    // Theme comes from the key config. When that config says the default theme is
                    // not dark, the phone and car defaults become light; in SDK builds that also
                    // support a car custom theme, the car and map defaults become light as well.
                    CustomThemeConfig customThemeConfig = null;
                    EcThemeConfig config = KeyConfig.sdkConfig().getEcCustomThemeConfig();
                    if (config != null) {
                        customThemeConfig = new CustomThemeConfig(config);
                    }
                    if (customThemeConfig != null && !customThemeConfig.isDefaultThemeDark()) {
                        if (!customThemeConfig.isDefaultThemeDark()) {
                            ThemeSetting.setThemeDefaultMode(ThemeMode.LIGHT);
                            ThemeSetting.setPhoneThemeDefaultMode(ThemeMode.LIGHT);
                        }
                        if (Config.isSdk() && KeyConfig.sdkConfig().supportCarCustomTheme()) {
                            ThemeSetting.setThemeDefaultMode(ThemeMode.LIGHT);
                            ThemeSetting.setMapThemeDefaultMode(ThemeMode.LIGHT);
                        }
                    }
                    ThemeManager.get().init(application, customThemeConfig);
                }
                // Runs after the theme manager is initialized. It is followed by card ranking and
                // the custom home SDK, which registers six screen layouts and six widgets.
                PreInit.preInit(MainApplication.getInstance());
                HomeCardRankUtils.init();
                CustomHomeSdk homeSdk = CustomHomeSdk.INSTANCE;
                homeSdk.init(application);
                homeSdk.registerCustomLayouts(CustomScreenDefaultLand.class,
                    CustomScreenDefaultPort.class,
                    CustomScreenPhonePort.class,
                    CustomScreenWideLand.class,
                    CustomScreenSmallMapWideLand.class,
                    CustomScreenLandList.class);
                homeSdk.registerCustomWidget(WidgetMapBig.class,
                        WidgetMapSmall.class,
                        WidgetWeather.class,
                        WidgetMusic.class,
                        WidgetMirror.class,
                        WidgetTwin.class);

                // Routes the custom home SDK's errors, debug lines and stack traces into L.
                LogUtil.INSTANCE.setLogCallback(new LogUtil.LogCallback() {
                    @Override
                    public void e(String tag, String content) {
                        L.e(tag, content);
                    }

                    @Override
                    public void d(String tag, String content) {
                        L.d(tag, content);
                    }

                    @Override
                    public void printStackTrace(Throwable throwable) {
                        L.e("LogUtil", Log.getStackTraceString(throwable));
                    }
                });
                // The debugging check loop starts only in builds that are not SDK builds and whose
                // ApplicationInfo lacks FLAG_DEBUGGABLE.
                if (!Config.isSdk() && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                    DebugManager.startDebuggingCheckLoop();
                }
            }
        } else {
            // Reached for the excluded filedownloader, server and native processes.
            L.e(TAG, "preInit() currentProcessName: " + currentProcessName + " ,availRamStr=" + AppInfoUtil.getAvailRamStr(application));
        }
    }

    /**
     * Needs doPreInit to have run in this process, since it reads MainApplication.getInstance. A
     * repeated call keeps the existing DisplayService but repeats every registration and init
     * call.
     */
    @Override
    public void init() {
        Application app = MainApplication.getInstance();
        PreInit.init(app);
        EcDebugReceiver.registerReceiver();
        NetworkReceiver.get().register(app);
        twinSpaceManager.loadTwinSpaceRemindSize();
        // Created only when absent. onDestroy nulls it, so the next init builds a fresh one.
        if (displayService == null) {
            displayService = new DisplayService();
        }
        musicControlManager.init();
        bluetoothConnectManager.init();
        // The BLE response bridge and the BLE connect helper are initialized only when BLE
        // networking is supported.
        if (BleConnectHelper.get().supportBleNet()) {
            BleRespBridge.getImpl().init(app);
            BleConnectHelper.get().init(app);
        }
        BluetoothAutoLinkHelper.getInstance().init();
        // The USB and connect-state listeners registered here are cleared in onDestroy. The
        // reconnect scan starts only after the state listener is set, so its discoveries are
        // counted in foundWifiCount and foundP2pCount.
        AccessoryManager.getInstance().setUsbConnectCallback(usbConnectCallback);
        WifiDirectConnectHelper.getInstance(MainApplication.getInstance())
                .setOnConnectStateListener(connectStateListener);
        WifiDirectConnectHelper.getInstance(MainApplication.getInstance())
                .startReconnectScan();
    }

    /**
     * The callback is only logged; it is never invoked.
     */
    @Deprecated
    @Override
    public void init(@Nullable EcInitCallback callback) {
        L.d(TAG, "init: " + callback);
        init();
    }

    @Override
    public void startPXC() {
        // Forwards -1L as the delay to the one-argument form.
        startPXC(-1L);
    }

    @Override
    public void startPXC(long delay) {
        // Passes true as the first startListen argument, whereas enableMirrorListening passes
        // false after allowing mirroring. Both do nothing without a DisplayService.
        if (displayService != null) {
            displayService.startListen(true, delay);
        }
    }

    @Override
    public void stopPXC() {
        if (displayService != null) {
            displayService.stopListener();
        }
    }

    /**
     * 销毁，在APP退出时使用
     */
    @Override
    public void onDestroy() {
        // Clears the pending moto login and sets status 2 without notifying statusCallback. It
        // destroys the MDNS client on a pool thread, unregisters listeners and receivers, releases
        // and powers off twin space, and destroys and nulls the DisplayService. init must run
        // again before PXC can be started.
        L.e(TAG, "onDestroy: ");
        pendingMotoLoginListener = null;

        ecStatus.set(2);
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> MDNSClient.getInstance().destroy());
        stopPXC();
        PreInit.destroy(MainApplication.getInstance());
        ActivityStackManager.getInstance().setOnAppBackgroundCallback(null);
        AccessoryManager.getInstance().setUsbConnectCallback(null);
        WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).
                setOnConnectStateListener(null);
        twinSpaceManager.release();
        NetworkReceiver.get().unRegister(MainApplication.getInstance());
        KeyConfig.get().onDestroy();
        twinSpaceManager.powerOffTwinSpace();
        if (displayService != null) {
            displayService.onDestroy();
            displayService = null;
        }
        ImDispatcher.get().unRegisteImCallback(TalkSdkBrige.get());
        musicControlManager.destroy();
        bluetoothConnectManager.release();
        AppIconCacheContainer.getInstance().release();
        EcDebugReceiver.unRegisterReceiver();
        BluetoothAutoLinkHelper.getInstance().destroy();
        setNotificationViewFactory(null);
        setNaviPanelFactory(null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        EngineManager.onConfigurationChanged(configuration);
    }

    /**
     * @see Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        // Forwards to EngineManager and the app icon cache; onTrimMemory below does the same with
        // the trim level.
        EngineManager.onLowMemory();
        AppIconCacheContainer.getInstance().onLowMemory();
    }

    /**
     * @see Application#onTrimMemory(int)
     */
    @Override
    public void onTrimMemory(int level) {
        EngineManager.onTrimMemory(level);
        AppIconCacheContainer.getInstance().onTrimMemory(level);
    }

    /**
     * @see Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        EngineManager.onTerminate();
    }

    /**
     * 参数不生效，始终设为false
     */
    public void setDirectStart(boolean isDirectStart) {
        // The argument is ignored and false is always written. Direct start is turned on only by
        // toEcActivity.
        KeyConfig.sdkConfig().setDirectStart(false);
    }

    @Override
    public boolean isAllowMirror() {
        return displayService != null && displayService.isAllowMirror();
    }

    @Override
    public boolean isMapSwitchCardEnable() {
        return MapEngineController.get().isMapSwitchCardEnable();
    }

    @Override
    public void setMapSwitchCardEnable(boolean enable) {
        MapEngineController.get().setMapSwitchCardEnable(enable);
    }

    public boolean isBluetoothControlEnable() {
        return displayService != null && displayService.isBluetoothControlEnable();
    }

    /**
     * Returns a boxed Boolean, Boolean.FALSE when there is no DisplayService.
     */
    public Boolean isBluetoothHidRegistered() {
        if (displayService != null) {
            return displayService.isBluetoothHidRegistered();
        }
        return Boolean.FALSE;
    }

    @Override
    public boolean isBluetoothDeviceConnected() {
        // True when BluetoothUtil reports an A2DP or headset connection, or when the auto-link
        // helper reports a connected device.
        return BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()
                || BluetoothAutoLinkHelper.getInstance().isBlueToothDeviceConnected();
    }

    @Override
    public boolean isMCULicenseValid() {
        // Unlike the other DisplayService queries, this one returns true when no service exists.
        return displayService == null || displayService.isMCULicenseValid();
    }

    @Override
    public void setAllowMirror(boolean allowMirror) {
        if (displayService != null) {
            displayService.setAllowMirror(allowMirror);
        }
    }

    /**
     * Allows mirroring and then starts listening with false as the first argument.
     */
    public void enableMirrorListening() {
        if (displayService != null) {
            displayService.setAllowMirror(true);
            displayService.startListen(false);
        }
    }

    public void updateLockTimerOnScreenOff() {
        if (displayService != null) {
            displayService.updateLockTimerWhenScreenOff();
        }
    }

    public final void refreshDrivingOverlay() {
        if (displayService != null) {
            displayService.updateDrivingOverlay();
        }
    }


    @Override
    public void stopMirror() {
        // Only when a projection is connected and the product is a DA product is the connection
        // told to switch to the background; otherwise nothing happens.
        if (isProjectionConnected()) {
            PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
            if (pxcForCar.isDAProduct()) {
                pxcForCar.switchEc2Background("EcManager-stopMirror");
            }
        }
    }

    /**
     * Does nothing until the SDK's later init has run. After that it logs the permission and
     * connection state and clears moveTaskToBackPending.
     */
    public final ActivityStackManager.OnAppBackgroundCallback mAppBackgroundCallback = new ActivityStackManager.OnAppBackgroundCallback() {
        @Override
        public void onBackground(@NonNull Activity backgroundActivity) {
            if (!PreInit.isIsSdkInit()) {
                L.w(TAG, "onBackground() PreInit.isLaterInit() false");
                return;
            }
            L.d(TAG, "onBackground() activity:" + backgroundActivity + ", pxcConnected:" + getManager().isPxcConnected()
                    + ", hasAlertWindowPermission:" + getEcSettings().hasAlertWindowPermission()
                    + ", hasIgnoreBatteryOptimization:" + getEcSettings().hasIgnoreBatteryOptimization()
                    + ", executeMoveTaskToBack:" + moveTaskToBackPending.get()
                    + ", mAppBackgroundCallback:" + mAppBackgroundCallback);
            moveTaskToBackPending.set(false);
        }
    };


    /**
     * A call made while a request is already pending returns without ever calling this callback.
     * Otherwise the flag is set and the result goes through onAlertWindowPermissionResult.
     */
    @Override
    public void requestAlertWindowPermission(@NonNull FragmentActivity activity, @NonNull final ProjectionPermission.PermissionRequestCallback callback) {
        L.d(TAG, "requestAlertWindowPermission() activity:" + activity);
        if (isAlertWindowRequesting()) {
            return;
        }
        alertWindowRequesting.set(true);
        new ProjectionPermission(activity).requestAlertWindowPermission(success -> onAlertWindowPermissionResult(callback, success));
    }

    public final boolean isAlertWindowRequesting() {
        return alertWindowRequesting.get();
    }

    /**
     * Clears the flag before calling back. On refusal the car is also told, through
     * refuseAlertWindowPermission.
     */
    public final void onAlertWindowPermissionResult(@NonNull ProjectionPermission.PermissionRequestCallback callback, boolean success) {
        DebugLogBool.log("onResult success = ", success, TAG);
        alertWindowRequesting.set(false);
        callback.onResult(success);
        if (!success) {
            refuseAlertWindowPermission();
        }
    }

    /**
     * Same single-request guard as the alert window request, but a refusal sends nothing to the
     * car.
     */
    @Override
    public void requestIgnoreBatteryOptimization(@NonNull FragmentActivity activity, @NonNull final ProjectionPermission.PermissionRequestCallback callback) {
        L.d(TAG, "requestIgnoreBatteryOptimization() activity:" + activity);
        if (ignoreBatteryRequesting.get()) {
            return;
        }
        ignoreBatteryRequesting.set(true);
        new ProjectionPermission(activity).requestIgnoreBatteryOptimization((success) -> onIgnoreBatteryPermissionResult(callback, success));
    }

    /**
     * The flag is cleared before the callback so the callback can retry the request.
     */
    public final void onIgnoreBatteryPermissionResult(@NonNull ProjectionPermission.PermissionRequestCallback callback, boolean success) {
        DebugLogBool.log("onResult success = ", success, TAG);
        ignoreBatteryRequesting.set(false);
        callback.onResult(success);
    }

    /**
     * Passes userTrigger true, so the mirrorProjectionRequesting guard applies.
     */
    @Override
    public void requestMirrorProjection(@NonNull FragmentActivity activity) {
        startMirrorProjectionRequest(activity, true);
    }

    /**
     * Both refusals send a page status with first value 101 to the car, but only if the car is
     * connected. Mirror refusal uses 16384 as the second value and alert-window refusal uses 8192.
     */
    public void refuseMirrorProjection() {
        ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        pageStatus.setPageStatus(101, 16384);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageStatus);
    }

    public void refuseAlertWindowPermission() {
        ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        pageStatus.setPageStatus(101, 8192);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageStatus);
    }

    @Override
    public void setEcActionCallback(@Nullable EcActionCallback callback) {
        this.actionCallback = callback;
    }
    @Override
    public void setEcAuthCallback(@Nullable EcAuthCallback callback) {
        this.authCallback = callback;
    }
    @Override
    public void setEcStatusCallback(@Nullable EcStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }
    @Override
    public void setEcTrackStateCallback(@Nullable EcTrackStateCallback trackStateCallback) {
        this.trackStateCallback = trackStateCallback;
    }
    @Override
    public void setMotoAuthCallBack(EcMotoAuthCallBack callBack) {
        this.motoAuthCallback = callBack;
    }
    /**
     * Bridges the app callback into the WifiDirectHandler. needShowDialog returns false while a
     * reconnect is in progress, and showMirrorDialog passes whichever activity is on top when it
     * is shown. A null callback clears the bridge.
     */
    @Override
    public void setEcDialogCallback(EcDialogCallback callback) {
        this.dialogCallback = callback;
        if (callback != null) {
            WifiDirectHandler.getInstance(MainApplication.getInstance())
                    .setMirrorDialogCallback(new MirrorDialogCallback() {
                        @Override
                        public void dismissMirrorDialog() {
                            callback.dismissMirrorDialog();
                        }

                        @Override
                        public boolean needShowDialog() {
                            return !reconnecting.get();
                        }

                        @Override
                        public void onMirrorFailed() {
                            callback.onMirrorFailed();
                        }

                        @Override
                        public void showMirrorDialog() {
                            callback.showMirrorDialog(ActivityStackManager.getInstance().getTopActivity());
                        }
                    });
        } else {
            WifiDirectHandler.getInstance(MainApplication.getInstance()).setMirrorDialogCallback(null);
        }
    }
    /**
     * Gives the auto-link helper to the callback as its action listener before storing it.
     */
    @Override
    public void setFloatMirrorCallBack(FloatMirrorCallBack callBack) {
        callBack.initActionListener(BluetoothAutoLinkHelper.getInstance());
        this.floatMirrorCallback = callBack;
    }
    @Override
    public void setMapSelectCallback(EcMapSelectCallback callback) {
        this.mapSelectCallback = callback;
    }
    /**
     * Stored for retrieval through getEcGroupCallback; this class does not invoke it.
     */
    public void setEcGroupCallback(EcGroupCallback from) {
        L.d(TAG, "setEcGroupCallback:" + from);
        this.groupCallback = from;
    }
    public EcGroupCallback getEcGroupCallback() {
        return groupCallback;
    }
    @Nullable
    public EcDialogCallback getmEcDialogCallback() {
        return dialogCallback;
    }
    @Override
    public void setEcDataCallback(@Nullable EcDataCallback callback) {
        this.mEcDataCallback = callback;
    }
    @Override
    public void setEcToastCallback(@Nullable EcToastCallback callback) {
        this.toastCallback = callback;
    }
    public void setEcStatisticListener(@Nullable EcStatisticListener listener) {
        this.statisticListener = listener;
    }
    /**
     * Reports MediaProjectService's projection state, which is separate from the pxcConnected
     * flag.
     */
    @Override
    public boolean isProjectionConnected() {
        return MediaProjectService.getInstance().isProjectionConnected();
    }
    @Override
    public boolean isPxcConnected() {
        return pxcConnected.get();
    }
    public boolean isMirrorProjectionRequesting() {
        return mirrorProjectionRequesting.get();
    }
    @Override
    public int getEcStatus() {
        return ecStatus.get();
    }
    /**
     * Uses connect type 0.
     */
    @Override
    public void connectDevice(final String bssid, WifiDirectConnectHelper.OnQrConnectResultListener listener) {
        connectDevice(bssid, listener, 0);
    }
    /**
     * key 校验失败时回调 listener.onError()
     * */
    @Override
    public void connectDevice(final String bssid, WifiDirectConnectHelper.OnQrConnectResultListener listener, int connectType) {
        // An expired or invalid key fails at once with error code 1 and nothing else is done. The
        // helper is initialized only when an activity is on top; the connect call is made in both
        // cases.
        Context context = MainApplication.getInstance();
        if (KeyConfig.sdkConfig().isKeyExpired() || !KeyConfig.sdkConfig().isKeyValid()) {
            listener.onError(1, context.getString(R.string.moto_key_check_fail));
            return;
        }
        final WifiDirectConnectHelper connectHelper = WifiDirectConnectHelper.getInstance(context);
        if (!connectHelper.isInit()) {
            if (ActivityStackManager.getInstance().getTopActivity() != null) {
                connectHelper.init();
            } else {
                L.e(TAG, "connectHelper not init");
            }
        }
        connectHelper.connectDevice(bssid, listener, connectType);
    }

    /**
     * BLE连接设备
     * @param listener callback
     */
    @Override
    public void connectDeviceByBle(String bluetoothMac, BleConnectHelper.OnConnectResultListener listener) {
        // An expired or invalid key fails with code 1. The connect is attempted only when the BLE
        // response bridge has an implementation; otherwise the listener is not called.
        if (KeyConfig.sdkConfig().isKeyExpired() || !KeyConfig.sdkConfig().isKeyValid()) {
            listener.onFail(1, MainApplication.getInstance().getString(R.string.moto_key_check_fail));
            return;
        }
        if (BleRespBridge.getImpl() != null) {
            BleConnectHelper.get().connectDevice(bluetoothMac, listener);
        }
    }

    /**
     * Both answers go to ClientVerify with the application context, keyed by head unit name and
     * id.
     */
    @Override
    public void authAgree(String huName, String huid) {
        ClientVerify.agree(MainApplication.getInstance(), huName, huid);
    }

    @Override
    public void authRefuse(String huName, String huid) {
        ClientVerify.refuse(MainApplication.getInstance(), huName, huid);
    }

    /**
     * Without a moto auth callback, nothing is stored and no login is shown. Otherwise the
     * listener is kept until setMotoUser consumes it.
     */
    public final void showMotoLogin(@Nullable NaviBridgeInterface.OnMotoLoginListener motoLogin) {
        if (motoAuthCallback != null) {
            pendingMotoLoginListener = motoLogin;
            motoAuthCallback.showLogin();
        }
    }

    public void setMotoUser(@Nullable  EcMotoAuthUser motoUser) {
       setMotoUser(motoUser, null);
    }

    /**
     * Only has an effect when navigation is enabled. The pending listener is told whether a user
     * was set (true for non-null) and then dropped, so it fires once. With navigation disabled it
     * stays pending.
     */
    public void setMotoUser(@Nullable EcMotoAuthUser motoUser, String token) {
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().setMotoAuthUser(motoUser, token);
            if (pendingMotoLoginListener != null) {
                pendingMotoLoginListener.onLogin(motoUser != null);
                pendingMotoLoginListener = null;
            }
        }
    }

    @Override
    @Nullable
    public InetAddress getRemoteAddress() {
        // Null unless the pair is currently connecting.
        PXCBasePair pxcForCar = PxcForCarProvider.getPxcForCar();
        return pxcForCar.isConnecting() ? pxcForCar.getRemoteAddress() : null;
    }

    /**
     * Null clears both the AMap holder and the Baidu map factory. An AMapNaviPanelFactory goes to
     * the AMap holder, and any other object is handed to MapManager as the Baidu factory.
     */
    @Override
    public void setNaviPanelFactory(@Nullable Object panelFactory) {
        L.d(TAG, "setNaviPanelFactory factory：" + panelFactory);
        if (panelFactory == null) {
            AMapNaviPanelHolder.set(null);
            MapManager.get().setBMapNaviPanelFactory(null);
        } else if (panelFactory instanceof AMapNaviPanelFactory) {
            AMapNaviPanelHolder.set((AMapNaviPanelFactory) panelFactory);
        } else {
            MapManager.get().setBMapNaviPanelFactory(panelFactory);
        }
    }

    @Override
    public void setNotificationViewFactory(@Nullable NotificationViewFactory factory) {
        NotificationViewManager.getInstance().setNotificationViewFactory(factory);
    }

    @Override
    public void setPrintLog(boolean printLog) {
        DebugManager.get().setWriteLog(printLog);
    }

    @Override
    public void setPrintPxsjLog(boolean printPxsjLog) {
        DebugManager.get().setWritePxsjLog(printPxsjLog);
    }

    @Override
    public void sendPhoneSignal(int signalType, int signalValue) {
        // Sent only when the car's client info is present and says it supports phone signal, and
        // only while connected.
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
        if (clientInfo != null && clientInfo.supportPhoneSignal()) {
            ECP_P2C_JSON_STRING phoneSignal = new ECP_P2C_JSON_STRING(MainApplication.getInstance());
            phoneSignal.setPhoneSignal(signalType, signalValue);
            pxcForCar.addSendCmdIfConnected(phoneSignal);
        }
    }

    @Override
    public void planRoute(Activity activity, Uri uri) {
        planRoute(activity, uri, true);
    }

    /**
     * 以 uri 打开首页进行路线规划
     */
    @Override
    public void planRoute(Activity activity, Uri uri, boolean isOnlyHome) {
        // Does nothing unless AMap or Baidu navigation is supported. The uri is opened by the home
        // activity component, with isOnlyHome as the follow extra.
        if (CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.putExtra(EXTRA_KEY_MAP_FOLLOW, isOnlyHome);
            intent.setComponent(CheckFrontAppUtils.getHomeActivityComponent(activity));
            activity.startActivity(intent);
        }
    }

    /**
     * A null callback is ignored and the previous one stays. The hook installed in HttpApiBase
     * calls buildRequestBody2, which reads mIOkHttpCallback at request time.
     */
    public void setIOkHttpCallback(IOkHttpCallback callback) {
        if (callback != null) {
            mIOkHttpCallback = callback;
            HttpApiBase.setIOkHttpCallback((content, mediaType) -> buildRequestBody2(content, mediaType));
            L.d(TAG, "setIOkHttpCallback: " + callback);
        }
    }

    /**
     * Delegates body building to the stored callback and logs the result.
     */
    public final RequestBody buildRequestBody2(String content, MediaType mediaType) {
        RequestBody body = mIOkHttpCallback.buildRequestBody(content, mediaType);
        L.d(TAG, "buildRequestBody: " + body);
        return body;
    }

    /**
     * Set only by setIOkHttpCallback, and only to a non-null value.
     */
    public IOkHttpCallback mIOkHttpCallback = null;

    @Override
    public boolean supportCarRecorder() {
        return WebCarDvrManager.getInstance().isEnable();
    }

    /**
     * Checks support first. The DIRECT_START extra makes toEcActivity turn on direct start in SDK
     * builds.
     */
    @Override
    public void openCarRecorderPage(@NonNull Activity activity) {
        if (!supportCarRecorder()) {
            L.e(TAG, "not support car recorder");
            return;
        }

        Intent intent = new Intent("android.intent.action.EC_PAGE");
        intent.putExtra("KEY_EC_PAGE", 4);
        intent.putExtra("DIRECT_START", "car_recorder");
        toEcActivity(activity, intent);
    }

    public void setHttpResponseCallback(@Nullable HttpPsnResponseImpl responseCallback) {
        this.httpResponseCallback = responseCallback;
    }

    /**
     * These purchase and function calls each build a new API object on whatever
     * getHttpResponseCallback returns at call time.
     */
    public void getDeviceFunctions() {
        new HttpPsnActivateFunctionApi(getHttpResponseCallback().getCallback()).getDeviceFunctions();
    }
    public void activateFunction(String[] functionCodes) {
        new HttpPsnActivateFunctionApi(getHttpResponseCallback().getCallback()).activateFunction(functionCodes);
    }
    public void getDeviceFunctionInfo(String functionCode, String[] timeUnits) {
        new HttpPsnActivateFunctionApi(getHttpResponseCallback().getCallback()).getDeviceFunctionInfo(functionCode, timeUnits);
    }
    public void requestOrderList() {
        new HttpPsnBuyApiBase(getHttpResponseCallback().getCallback()).requestOrderList();
    }
    /**
     * Copies each order into a RecordOrderModel, taking the value of function_code and time_unit
     * and the other fields as they are. An empty list sends an empty record request.
     */
    public void requestOrderRecord(List<EcRecordOrderModel> orders) {
        HttpPsnBuyApiBase base = new HttpPsnBuyApiBase(getHttpResponseCallback().getCallback());
        ArrayList<RecordOrderModel> list = new ArrayList<>();
        for (EcRecordOrderModel model : orders) {
            RecordOrderModel recordOrderModel = new RecordOrderModel();
            recordOrderModel.function_code = model.function_code.value;
            recordOrderModel.platform = model.platform;
            recordOrderModel.platform_order_no = model.platform_order_no;
            recordOrderModel.product_id = model.product_id;
            recordOrderModel.renew_time = model.renew_time;
            recordOrderModel.time_unit = model.time_unit.value;
            list.add(recordOrderModel);
        }
        base.requestOrderRecord(list);
    }
    public void requestAcquireRight() {
        new HttpPsnDeviceApiBase(getHttpResponseCallback().getCallback()).requestAcquireRight();
    }

    @NonNull
    public HttpPsnResponseImpl getHttpResponseCallback() {
        // Falls back to defaultHttpResponse when no callback is set, so the requests above always
        // have a receiver.
        return httpResponseCallback == null ? defaultHttpResponse : httpResponseCallback;
    }

    /**
     * Logs each response and then forwards it to httpResponseCallback if one has been set since
     * the request started; otherwise the response is only logged.
     */
    public HttpPsnResponseImpl defaultHttpResponse = new HttpPsnResponseImpl() {
        @NonNull
        @Override
        public void onError(int code, String postResponse) {
            Log.d("EcManager", code + postResponse);
            if (httpResponseCallback != null) httpResponseCallback.onError(code, postResponse);
        }

        @NonNull
        @Override
        public void onSuccess(int code, String postResponse) {
            Log.d("EcManager", code + postResponse);
            if (httpResponseCallback != null) httpResponseCallback.onSuccess(code, postResponse);
        }

        @NonNull
        @Override
        public void onGetDeviceFunctions(EcGetDeviceFunctionResponse ecGetDeviceFunctionResponse, String postResponse) {
            Log.d("EcManager", postResponse);
            if (httpResponseCallback != null) httpResponseCallback.onGetDeviceFunctions(ecGetDeviceFunctionResponse, postResponse);
        }

        @NonNull
        @Override
        public void onGetrequestOrderList(OrderListResponse orderListResponse, String postResponse) {
            Log.d("EcManager", postResponse);
            if (httpResponseCallback != null) httpResponseCallback.onGetrequestOrderList(orderListResponse, postResponse);
        }

        @NonNull
        @Override
        public void onRequestAcquireRight(EcAcquireRightResponse ecAcquireRightResponse, String postResponse) {
            Log.d("EcManager", postResponse);
            if (httpResponseCallback != null) httpResponseCallback.onRequestAcquireRight(ecAcquireRightResponse, postResponse);
        }

        @NonNull
        @Override
        public void onAcquireRightResponse(EcAcquireRightResponse ecAcquireRightResponse, String postResponse) {
            Log.d("EcManager", postResponse);
            if (httpResponseCallback != null) httpResponseCallback.onAcquireRightResponse(ecAcquireRightResponse, postResponse);
        }
    };

    /**
     * A duplicate listener is not added twice. The shared interface is handed to GroupManager on
     * every call.
     */
    public void addGroupTrTcListener(GroupTrTcCallback callback) {
        if (!groupTrTcCallbacks.contains(callback))
            groupTrTcCallbacks.add(callback);
        GroupManager.INSTANCE.addGroupTrTcCallbackInterface(groupTrTcCallbackInterface);
    }

    /**
     * The shared interface is taken off GroupManager only when the last listener is removed.
     */
    public void removeGroupTrTcListener(GroupTrTcCallback callback) {
        groupTrTcCallbacks.remove(callback);
        if (groupTrTcCallbacks.isEmpty()) {
            GroupManager.INSTANCE.removeGroupTrTcCallbackInterface(groupTrTcCallbackInterface);
        }
    }

    @Override
    public String getSimpleLogFile(Date date) {
        return L.getSimpleLogFile(date);
    }

    /**
     * Records on the first call that a map engine was chosen. Engine 1 needs Baidu support and
     * switches to map type 11. Engine 2 needs AMap support, first leaves any Baidu group and TRTC
     * room when Baidu is enabled, then switches to map type 10. Any other value or unsupported
     * engine only sets the preference.
     */
    @Override
    public void setMapEngine(int mapEngine) {
        if (!isSetMapEngineCalled()) {
            SpUtil.put(MainApplication.getInstance(), "key_set_map_engine_called", Boolean.TRUE);
        }
        boolean baiduNaviSupport = CustomMadeManager.config().supportBaiduNavi();
        boolean amapNaviSupport = CustomMadeManager.config().supportNavi();
        if (mapEngine == 1 && baiduNaviSupport) {
            this.onMapSelect(1);
            MapEngineController.get().changeCurrentMapType(11, null);
        } else if (mapEngine == 2 && amapNaviSupport) {
            if (NaviBridge.getImpl().enableBaidu()) {
                GroupManagerBridge.getInstance().groupDisconnect();
                TRTCRoomBridge.getImpl().onExitGroup();
            }
            this.onMapSelect(2);
            MapEngineController.get().changeCurrentMapType(10, null);
        }
    }

    @Override
    public void setMapLogo(int mapLogo) {
        NaviBridge.setMapLogo(mapLogo);
    }

    /**
     * mapEngine changes only here, so getMapEngine keeps 0 until a supported engine is selected.
     */
    public void onMapSelect(int mapEngine) {
        this.mapEngine = mapEngine;
        if (mapSelectCallback != null) {
            mapSelectCallback.onMapSelect(mapEngine);
        }
    }

    @Override
    public int getMapEngine() {
        return mapEngine;
    }

    /**
     * Reads the preference written by the first setMapEngine call, false if never written.
     */
    public boolean isSetMapEngineCalled() {
        return SpUtil.getBoolean(MainApplication.getInstance(),"key_set_map_engine_called", false);
    }

    /**
     * Car number queries and edits go straight to MapSettingManager.
     */
    @NonNull
    public CarNumInfo getCarNum(@NonNull CarNumInfo.CarNumType type) {
        return MapSettingManager.get().getCarNum(type);
    }

    public boolean setCarNum(@NonNull CarNumInfo info) {
        return MapSettingManager.get().setCarNum(info);
    }

    public boolean removeCarNum(@NonNull CarNumInfo.CarNumType type) {
        return MapSettingManager.get().removeCarNum(type);
    }

    @Override
    public boolean showMapFollow(@NonNull Activity activity, int mapEngine) {
        // Always asks for the follow extra.
        return showMapPage(activity, mapEngine, true);
    }

    public void toAmapSearchLayer(Activity activity) {
        toAmapSearchLayer(activity, false);
    }

    /**
     * Only moto connections with AMap navigation support start the search page. There is no
     * DIRECT_START extra, so direct start is not changed.
     */
    public void toAmapSearchLayer(Activity activity, boolean isOnlyHome) {
        if (activity == null) return;
        if (ConnectHelper.isMoto() && CustomMadeManager.config().supportNavi()) {
            Intent intent = new Intent();
            intent.putExtra("DIRECT_SEARCH_AMAP", "DIRECT_SEARCH_AMAP");
            intent.putExtra("map_follow", isOnlyHome);
            toEcActivity(activity, intent);
        }
    }

    /**
     * 此方法用于从外部启动地图界面
     * @param activity
     * @param mapEngine  0 -默认
     *                   1 -百度
     *                   2 -高德
     * @return true-地图界面已启动 反之则启动失败
     * */
    @Override
    public boolean showMapPage(@NonNull Activity activity, int mapEngine, boolean isOnlyHome) {
        // Engine 0 needs both Baidu and AMap support, 1 needs Baidu and 2 needs AMap. For example,
        // engine 0 with Baidu supported but AMap not makes the second clause true and returns
        // false. Values other than 0, 1 and 2 pass the check and are sent as they are.
        boolean baiduSupport = CustomMadeManager.config().supportBaiduNavi();
        boolean amapSupport = CustomMadeManager.config().supportNavi();

        if (((mapEngine == 1 || mapEngine == 0) && !baiduSupport) ||
                ((mapEngine == 2 || mapEngine == 0) && !amapSupport)) {
            return false;
        }
        Intent intent = new Intent(ACTION_SHOW_MAP_PAGE);
        intent.putExtra(EXTRA_KEY_MAP_ENGINE, mapEngine);
        if (isOnlyHome) {
            intent.putExtra(EXTRA_KEY_MAP_FOLLOW, true);
        }
        intent.setComponent(CheckFrontAppUtils.getHomeActivityComponent(activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return true;
    }

    public void setBMapCallback(BMapCallback callback) {
        this.bMapCallback = callback;
    }

    /**
     * Needs a callback with a source activity and the Baidu map bridge enabled; the home activity
     * is then started from that activity.
     */
    public void toBMapActivity() {
        if (bMapCallback != null && bMapCallback.getFromActivity() != null && BMapBridge.get().enableBMap()) {
            Activity fromActivity = bMapCallback.getFromActivity();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(CheckFrontAppUtils.getHomeActivityComponent(fromActivity));
            fromActivity.startActivity(intent);
        }
    }

    @Override
    public void stopNavigation() {
        // The Baidu path is taken only when Baidu is supported and the previous map type is Baidu.
        // Once it is taken, the AMap path is not tried even if nothing is navigating.
        if (CustomMadeManager.config().supportBaiduNavi() && MapEngineController.get().isPreMapTypeBd()) {
            if (isOnNavigation()) {
                BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
            }
        } else if(CustomMadeManager.config().supportNavi()) {
            if (isOnNavigation()) {
                NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK);
            }
        }

    }

    @Override
    public boolean isOnNavigation() {
        // Uses the same engine choice as stopNavigation; false when neither engine is supported.
        if (CustomMadeManager.config().supportBaiduNavi() && MapEngineController.get().isPreMapTypeBd()) {
            return BMapBridge.get().isNavigation();
        } else if(CustomMadeManager.config().supportNavi()) {
            return NaviDataManager.isOnNavigation();
        }
        return false;
    }

    /**
     * Lets the app build OkHttp request bodies for HttpApiBase; installed through
     * setIOkHttpCallback.
     */
    public interface IOkHttpCallback {
        RequestBody buildRequestBody(String content, MediaType mediaType);
    }

    /**
     * Supplies the activity from which toBMapActivity starts the home activity.
     */
    public interface BMapCallback {
        Activity getFromActivity();
    }

    /**
     * Clears reconnecting first. If PXC is already connected it returns without a result.
     * Otherwise it reports -2 and forgets the task.
     */
    public final void onReconnectTimeout(EcReconnectCallback reconnectCallback) {
        reconnecting.set(false);
        if (isPxcConnected()) {
            L.d(TAG, "skip bacause pxc is connected");
            return;
        }

        if (reconnectCallback != null) {
            reconnectCallback.onReconnectResult(-2);
        }
        reconnectTimeoutRunnable = null;
    }

    @Override
    public void reconnectedEc(EcReconnectCallback ecReconnectCallback, int timeout) {
        // Transport types 0 and 1 (logged as USB) cannot reconnect here and report -1 at once.
        int transportType = PXCForCar.getTransportType();
        if (transportType == 1 || transportType == 0) {
            L.e(TAG, "reconnectEc() return because before connect by USB");
            if (ecReconnectCallback != null) {
                ecReconnectCallback.onReconnectResult(-1);
            }
            return;
        }
        // Refuse lists are cleared and auto connect is switched on before the Wi-Fi check, so they
        // change even when Wi-Fi is off and -1 is reported.
        MDNSClient.getInstance().clearRefuseList();
        ClientVerify.clearRefuseList();
        BleConnectHelper.get().clearRefuseList();
        WifiDirectService.mAutoConnect = true;
        if (WifiUtls.isWifiEnabled(MainApplication.getInstance())) {
            // Timeouts outside 10 to 60 seconds fall back to 35000 ms. For example 5 gives 35000,
            // 20 gives 20000 and 60 gives 60000.
            int ms = timeout < 10 || timeout > 60 ? 35000 : timeout * 1000;
            DebugLogInt.log("reconnectedEc, timeout: ", ms, TAG);

            // Cancels any earlier timeout so that only one result timer is pending.
            if (reconnectTimeoutRunnable != null) {
                CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(reconnectTimeoutRunnable);
            }
            reconnectTimeoutRunnable = () -> onReconnectTimeout(ecReconnectCallback);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(reconnectTimeoutRunnable, ms);
            WifiDirectHandler.getInstance(MainApplication.getInstance()).removeMirrorTimeoutRunnable();
            reconnecting.set(true);
            // Type 2 waits for MDNS discovery; every other type starts a P2P scan.
            if (transportType == 2) {
                L.d(TAG, "last connect type is wifi ap, wait MDNS Find");
                MDNSClient.getInstance().executeDiscoverDelay();
            } else {
                L.d(TAG, "last connect type is wifi p2p, start p2p scan");
                WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).startUIScan();
            }
        } else {
            L.e(TAG, "reconnectEc() return because wifi not enabled");
            if (ecReconnectCallback != null) {
                ecReconnectCallback.onReconnectResult(-1);
            }
        }
    }

    @Override
    public void disconnectEc() {
        // For types 0 and 1 the car is told to background the connection and stop the service, and
        // none of the Wi-Fi steps run.
        int transportType = PXCForCar.getTransportType();
        if (transportType == 1 || transportType == 0) {
            L.ps(TAG, "disconnectEc() by USB");
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            pxcForCar.switchEc2Background("disconnectEc by USB");
            pxcForCar.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(MainApplication.getInstance()));
            return;
        }
        L.ps(TAG, "set auto connect flag false from EcManager.disconnectEc");
        // Auto connect is switched off right away so the coming drop is not reconnected
        // automatically. reconnectedEc switches it back on.
        WifiDirectService.mAutoConnect = false;
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        CountDownLatch latch = new CountDownLatch(1);

        // Client info is read now, before the release. After 100 ms the head unit id, its IP (an
        // empty string when no address is known) and the BLE target go onto refuse lists, then the
        // socket is closed and the pair released.
        final ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
            if (clientInfo != null) {
                ClientVerify.addRefuseList(clientInfo.getHUID());
                InetAddress inetAddress = pxcForCar.getRemoteAddress();
                String ip = "";
                if (inetAddress != null && inetAddress.getHostAddress() != null) {
                    ip = inetAddress.getHostAddress();
                }
                MDNSClient.getInstance().add2RefuseList(ip);
                BleConnectHelper.get().add2RefuseList();
                L.d(TAG, "disconnectEc() add2RefuseList: " + ip);
            } else {
                L.w(TAG, "disconnectEc() clientInfo is null");
            }
            L.d(TAG, "close pxc connections");
            MediaProjectService.getInstance().stopAndCloseSocket();
            pxcForCar.release();
        }, 100);

        // Logged right away, before the delayed release runs.
        AppCommonInfoPrinter.printDisconnectReason("disconnect ec by hand !", "EcManager.disconnect");
    }

    public void reqSpeak() {
        // Acts as a toggle: when the talk bridge is idle and the user is logged in, it registers
        // the IM callback and asks to speak only if a room exists; otherwise it stops speaking.
        if (TalkSdkBrige.get().isIdle()) {
            Application application = MainApplication.getInstance();
            if (SpUtil.isOnLogin(application.getApplicationContext())) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                ImDispatcher.get().registeImCallback(TalkSdkBrige.get());
                if (room != null)
                    ImDispatcher.get().reqSpeak(2);
            }
        } else {
            stopSpeak();
        }
    }

    /**
     * A showing talkie popup ends recording and destroys the popup. Otherwise, if talk is active,
     * IM speaking stops, the stop sound plays, the car is told to stop voice, and recording ends.
     */
    public void stopSpeak() {
        Application application = MainApplication.getInstance();
        if (MirrorTalkiePopup.isTalkingPopupShowing() || MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
            VoiceController.getController().endRecord(application);
            MirrorTalkiePopup.destroy();
        } else if (!TalkSdkBrige.get().isIdle()) {
            L.d(TAG, "stopSpeak 所有停止说话调用ImTalikngPopup.destory()方法 防止调用多次imAction.stopSpeak()");
            ImDispatcher.get().stopSpeak(0, true);
            HintSoundPlayer.playStop(application, false);
            ImDispatcher.get().sendStopVoice2Car();
            VoiceController.getController().endRecord(application);
        }
    }

    public void joinTalk(Activity activity) {
        Context context = MainApplication.getInstance().getApplicationContext();
        // Opens the talk page through toEcActivity when logged in; otherwise shows a not-logged-in
        // toast.
        if (SpUtil.isOnLogin(context)) {
            Intent intent = new Intent();
            intent.putExtra("DIRECT_START", "ec_sdk_talk");
            toEcActivity(activity, intent);
        } else {
            MToast.show(R.string.collection_not_login);
        }
    }

    public boolean isLogin(Context context) {
        return SpUtil.isOnLogin(context);
    }

    /**
     * Logs out any current session and clears the stored token before building the request, so the
     * request is sent without the old token.
     */
    public void talkLogin(String nickname, String userId, String avatar, Activity activity) {
        Context context = MainApplication.getInstance().getApplicationContext();
        if (SpUtil.isOnLogin(context)) {
            ImDispatcher.get().onLogout();
        }
        SpUtil.put(MainApplication.getInstance().getApplicationContext(),"X-TOKEN", "");
        this.loginRequest.setAvatar_url(avatar);
        this.loginRequest.setUser_id(userId);
        this.loginRequest.setNick_name(nickname);
        this.loginTalkRequest.setuser(this.loginRequest);
        // The project defaults to CFTalkie and is replaced by the key config's talkie project when
        // that is non-empty.
        this.loginTalkRequest.setAppProject("CFTalkie");

        String talkieProject = KeyConfig.sdkConfig().getTalkieProject();
        if (!TextUtils.isEmpty(talkieProject)) {
            this.loginTalkRequest.setAppProject(talkieProject);
        }

        // On success it resets footprint UI state, stores user id, token and user info, saves
        // login data through the sync bridge, and opens the talk page. Error and completion have
        // no handlers.
        new LoginFragmentModel(MainApplication.getInstance().getApplicationContext()).getLoginResponseOnSdk(this.loginTalkRequest).subscribe(new Observer<LoginResponseOnSdk>() {
            public void onSubscribe(@NonNull Disposable d) {
            }

            public void onNext(@NonNull LoginResponseOnSdk loginResponse) {
                Application app = MainApplication.getInstance();
                FootMarkUiHelper.resetAllField();
                String token = loginResponse.getToken();
                L.d("LoginFragmentModel", "login return token, isEmpty: " + TextUtils.isEmpty(token));
                if (loginResponse.getUser() != null) {
                    Accounts.putUserId(app, loginResponse.getUser().getUser_id());
                }
                Accounts.setToken(app, token);
                HttpSyncBridge.getImpl().saveLoginSuccessDataOnSdk(loginResponse);
                LoginResponseUser responseUser = loginResponse.getUser();
                if (responseUser != null) {
                    Accounts.saveUserInfo(responseUser);
                }
                Intent intent = new Intent();
                intent.putExtra("DIRECT_START", "ec_sdk_talk");
                toEcActivity(activity, intent);
                Accounts.saveUserThirdPartyInfo(null);
            }

            public void onError(@NonNull Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    /**
     * The auto-enter-room preference read here and written by setAutoLoginTalkGroup defaults to
     * false.
     */
    public boolean getAutoLoginTalkGroup() {
        return SpUtil.getBoolean(MainApplication.getInstance(), "TRTC_AUTO_ENTER_ROOM", false);
    }

    public void requestToken() {
        new HttpPsnApiBase(this.getHttpResponseCallback().getCallback()).requestToken("login", false);
    }

    public void setAutoLoginTalkGroup(boolean isOpen) {
        SpUtil.put(MainApplication.getInstance(), "TRTC_AUTO_ENTER_ROOM", isOpen);
    }

    @Override
    public void toEcActivity(@NonNull final Activity activity, @NonNull Intent intent) {
        if (intent.hasExtra("DIRECT_START") && Config.isSdk()) {
            KeyConfig.sdkConfig().setDirectStart(true);
            L.d(TAG, "setDirectStart true");
        }
        intent.setPackage(activity.getPackageName());
        intent.setComponent(CheckFrontAppUtils.getHomeActivityComponent(activity));
        activity.startActivity(intent);
    }

    /**
     * Only stored and returned; nothing in this class reads it otherwise.
     */
    @Override
    public int getSupportConnectType() {
        return supportConnectType;
    }

    @Override
    public void setSupportConnectType(int supportConnectType) {
        this.supportConnectType = supportConnectType;
    }

    /**
     * 0 until onMapSelect stores a supported engine.
     */
    public int mapEngine = 0;

    public int supportConnectType = 0;

    @Override
    public void startECFileService(String fileUrl) {
        // Needs EP file support and a non-empty path; both failures are only logged.
        if (PXCForCar.supportEPFileFunction()) {
            if (TextUtils.isEmpty(fileUrl)) {
                L.e(TAG, "file receive path is null");
                return;
            }
            L.d(TAG, "startECFileService path is: " + fileUrl);
            EcMcuManager.getMcuManager().receiveFile(fileUrl);
        } else {
            L.w(TAG, "startECFileService not support EPFileFunction");
        }
    }

    @Override
    public void sendECFTPFile(String file) {
        EcMcuManager.getMcuManager().sendFile(file);
    }

    /**
     * 注册文件传输回调
     */
    @Override
    public void setECFileCallBack(EcFileCallback ecFileCallBack) {
        // Wraps the app callback, logging received files with their result and timestamps;
        // download progress is forwarded without logging.
        EcMcuManager.getMcuManager().setIEPCallBack(new IEP.IEPCallBack() {

            @Override
            public void onReceive(String data, int result) {
                L.d(TAG, "setECFileCallBack onReceiveFile: " + data + " |  result= " + result);
                ecFileCallBack.onReceive(data, result);
            }

            @Override
            public void onDownloading(long progress) {
                ecFileCallBack.onDownloading(progress);
            }

            @Override
            public void onTS(long ts) {
                L.d(TAG, "setECFileCallBack onTS: = " + ts);
                ecFileCallBack.onTS(ts);
            }
        });
    }

    /**
     * 初始化MCU文件服务
     */
    @Override
    public void initECFileService(final Context context) {
        EcMcuManager.getMcuManager().init(context);
    }

    /**
     * 停止传输文件
     */
    @Override
    public void stopFileTransfer() {
        EcMcuManager.getMcuManager().stopFileTransfer();
    }


    @Override
    @Deprecated
    public void preInit(@NonNull Application application, @NonNull String projectName, @NonNull EcConfig ecConfig) {
        // projectName is passed on as the key string.
        this.doPreInit(application, "sdk", "", projectName, ecConfig);
    }

    @Override
    public void initBleCharacteristics(BluetoothDevice device, UUID uuid, BluetoothGatt gatt, BluetoothGattCharacteristic readNotifyChar) {
        // Passes no activation callback, which clears any earlier one.
        initBleCharacteristics(device, uuid, gatt, readNotifyChar, null);
    }

    @Override
    public void initBleCharacteristics(BluetoothDevice device, UUID uuid, BluetoothGatt gatt, BluetoothGattCharacteristic readNotifyChar, @Nullable EcBleActivationCallback callback) {
        // The callback is stored first so that onBleVerifyResult can answer it after the protocol
        // manager has been given the device and GATT.
        bleActivationCallback = callback;
        BleProtocolManager bleProtocolManager = BleProtocolManager.get();
        bleProtocolManager.setConnected(device, uuid);
        bleProtocolManager.onFoundBluetoothGatt(gatt, readNotifyChar, false);
    }

    @Override
    public void onBleDisconnected() {
        BleProtocolManager bleProtocolManager = BleProtocolManager.get();
        bleProtocolManager.disconnected();
    }

    public void onBleVerifyResult(boolean isSuccess, String errorMsg) {
        // Clears the field before invoking so each activation gets at most one result. A failure
        // is reported with code -1 and the given message.
        EcBleActivationCallback bleActivationCallback = this.bleActivationCallback;
        this.bleActivationCallback = null;
        if (bleActivationCallback != null) {
            if (isSuccess) {
                bleActivationCallback.onSuccess();
            } else {
                bleActivationCallback.onError(-1, errorMsg);
            }
        }
    }

    public final void handleMediaProjectionPermission(final boolean userAgree) {
        // Forwards the user's choice to actionCallback when one is set.
        DebugLogBool.log("onHandleMediaProjectionPermission: allow=", userAgree, TAG);
        if (actionCallback != null)
            actionCallback.onHandleMediaProjectionPermission(userAgree);
    }

    @Override
    public void startLbsOnce() {
        LocationProviderProxy.get().startLbsOnce();
    }

    public void startMirrorProjectionRequest(@NonNull final FragmentActivity activity, boolean userTrigger) {
        // When true mirror can be used, it tells the car right away and switches to front if no
        // projection is connected. This path skips the requesting guard and the system dialog.
        L.d(TAG, "requestMirrorProjection() activity:" + activity);
        if (MediaProjectService.getInstance().canUseTrueMirror()) {
            MediaProjectService.getInstance().setTrueMirror(true);
            ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            pageStatus.setPageStatus(101, 1, 2048);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageStatus);
            if (!MediaProjectService.getInstance().isProjectionConnected()) {
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2Front(" requestMirrorProjection() canUseTrueMirror");
            }
            return;
        }
        // Only user-triggered requests are guarded, so a second user request while one is pending
        // is dropped.
        if (userTrigger) {
            if (isMirrorProjectionRequesting()) {
                return;
            }

            mirrorProjectionRequesting.set(true);
        }

        // Stops the delayed start check once before the system projection request.
        AppStackChecker.stopStartDelayCheckOnce();
        TrueMirrorService.requestMediaProjection(activity, (projection, resultCode) -> onMirrorProjectionResult(activity, projection, resultCode));
    }

    /**
     * A granted projection sends the same page status as the true-mirror path and switches to
     * front if no projection is connected. A null projection sends the refusal to the car.
     */
    public final void onMirrorProjectionResult(FragmentActivity activity, MediaProjection projection, int resultCode) {
        mirrorProjectionRequesting.set(false);
        if (projection != null) {
            MediaProjectService.getInstance().setTrueMirror(true);
            ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            pageStatus.setPageStatus(101, 1, 2048);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageStatus);
            if (!MediaProjectService.getInstance().isProjectionConnected()) {
                PXCService.getInstance(activity.getApplicationContext()).getPXCForCar().switchEc2Front(" requestMirrorProjection() onResult");
            }
        } else {
            refuseMirrorProjection();
        }
    }

    /**
     * Called on the main thread by showEcToast2.
     */
    public final void showEcToastOnMain(String message) {
        toastCallback.showEcToast(message);
    }

    /**
     * Returns true when a toast callback was set at check time; the toast itself is posted to the
     * main thread.
     */
    public final boolean showEcToast2(final String message) {
        L.d(TAG, "showEcToast() mEcToastCallback:" + toastCallback + ", message:" + message);
        if (toastCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> showEcToastOnMain(message));
            return true;
        }
        return false;
    }

    //region wifi direct business

    public AtomicInteger foundP2pCount = new AtomicInteger(0);
    /**
     * Discovery counters, used only in log lines and reset to 0 by handlePxcDisconnect.
     */
    public AtomicInteger foundWifiCount = new AtomicInteger(0);

    /**
     * Registered by init, cleared by onDestroy. Each discovery bumps its counter and logs the
     * running count.
     */
    public WifiDirectConnectHelper.OnConnectStateListener connectStateListener = new WifiDirectConnectHelper.OnConnectStateListener() {

        @Override
        public void onFindDeviceWifi(String devName) {
            int count = foundWifiCount.addAndGet(1);
            L.d(TAG, "onFindDeviceWifi: [" + count + "]: " + devName);
        }

        @Override
        public void onFindDeviceP2P(String devName) {
            int count = foundP2pCount.addAndGet(1);
            L.d(TAG, "onFindDeviceP2P: [" + count + "]: " + devName);
        }
    };

    //endregion

    //region acc

    public AccessoryManager.UsbConnectCallback usbConnectCallback = new AccessoryManager.UsbConnectCallback() {
        // USB failures are only logged; the retry count and error are not used.
        @Override
        public void usbConnectFail(int retryCount, String err) {
            L.d(TAG, "usbConnectFail:");
        }
    };

    //endregion

    //region group call

    public GroupTrTcCallbackInterface groupTrTcCallbackInterface = new GroupTrTcCallbackInterface() {
        // Forwards each group call event to every registered listener in list order, iterating
        // over a snapshot.
        @Override
        public void onEnterRoom(long result) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onExitRoom(reason);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onRemoteUserEnterRoom(userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onError(errorCode, errorMsg, extraInfo);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int reason) {
            for (GroupTrTcCallback callback : groupTrTcCallbacks)
                callback.onAudioRouteChanged(newRoute, reason);
        }
    };

    //endregion

    //region ####################################### WIFI DIRECT CONNECT BUSINESS #######################################

    public final void onPxcConnected2() {
        // Later init items run first, before flags, status and callbacks are updated. Status
        // becomes 1 and the reconnecting flag clears, so the dialog adapter allows dialogs again.
        PreInit.initLaterInitItems();

        pxcConnected.set(true);
        connectFlag.set(false);
        reconnecting.set(false);

        ecStatus.set(1);

        if (statusCallback != null) {
            statusCallback.onStatusChanged(ecStatus.get());
        }
        if (dialogCallback != null) {
            dialogCallback.dismissMirrorDialog();
        }

        musicControlManager.refreshMusicInfo();
        Application app = MainApplication.getInstance();
        WifiDirectConnectHelper.getInstance(app).onPxcConnected();
        PXCForCar pxcForCar = PXCService.getInstance(app).getPXCForCar();
        // Team-up status (1 when in a room, 0 otherwise) is sent when a talkie project is
        // configured or talkie is not supported.
        if (!TextUtils.isEmpty(KeyConfig.sdkConfig().getTalkieProject()) || !KeyConfig.get().supportTalkie()) {
            ECP_P2C_TALK_TEAM_UP_STATUS status = new ECP_P2C_TALK_TEAM_UP_STATUS(app);
            status.setStatus(ImDispatcher.get().getCurrentRoom() != null ? 1 : 0);
            pxcForCar.addSendCmdIfConnected(status);
        }
        GroupAppLication.syncGroupStatus();
        OtaManager.get().resetTransferState();
        MediaProjectService.getInstance().sendCurrentStateToCar(MediaProjectService.getInstance().isTrueMirror());
        // With a car microphone and speech wakeup on, the phone recorder is stopped before the car
        // recorder starts.
        boolean wakeup = EngineManager.getSettings().isSpeechWakeup();
        if (pxcForCar.isSupportMic() && wakeup) {
            RecordManager.getManager().stopRecorder(false, "CarConnected");
            RecordManager.getManager().startCarRecorder();
        }
        MutePlayManager.get().onPxcStateChanged(true);
        MvWDispatcher.get().onEasyConnect();
        EngineManager.getInstance().onPxcConnectChanged(pxcForCar.isConnecting());

        // Asks the car for Bluetooth A2DP when music is not streamed to the car and phone music or
        // TTS is playing, or AMap navigation is running without TTS streamed to the car.
        if (pxcForCar.isConnecting() && !pxcForCar.isPhoneMusicAudioDownload2Car() &&
                (MusicPlayerStatusManager.isOriginalPlaying() || IMVoicePlayer.getInstance(app).isSpeaking()
                        || (NaviBridge.getImpl().enableNavi() && NaviDataManager.isOnNavigation() && !pxcForCar.isPhoneTTSAudioDownload2Car()))) {
            pxcForCar.sendAcquireBtA2dpCommand("pxc connected", MusicPlayerStatusManager.isOriginalPlaying());
        }

        // A debug activity on top is closed on connect, except for Ni products.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof EcDebugActivity && !PXCService.getInstance(app).getPXCForCar().isNiProduct()) {
            activity.finish();
        }

        // FWNCC products pause both the local player and the QQ music player on connect.
        if (PXCService.getInstance(app).getPXCForCar().isFWNCCProduct()) {
            MusicPlayingManager.get().getMusicPlaying().playPause("BTN_CLICK");
            QQMusicApi.getInstance(app).pause("BTN_CLICK");
            L.d(TAG, "pause music by VirtualScreenRootFWNCC");
        }

        if (pxcForCar.isEcTrueMirror() && pxcForCar.supportFloatingMirror()) {
            OpenMirrorAppBridge.getImpl().setFloatMirror(true);
        }

        // The reconnect timer is cancelled here so onReconnectTimeout cannot report -2 after a
        // successful connection.
        WifiDirectHandler.getInstance(MainApplication.getInstance()).removeMirrorTimeoutRunnable();
        if (reconnectTimeoutRunnable != null) {
            L.d(TAG, "remove reconnectTimeoutRunnable when pxc connected");
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(reconnectTimeoutRunnable);
            reconnectTimeoutRunnable = null;
        }
    }

    /**
     * Turns on floating mirror and tells the car only when floating mirror is already on and the
     * car supports it.
     */
    public void onMirrorProjectionSuccess() {
        L.d(TAG, "onMirrorProjectionSuccess:");
        PXCForCar pxcForService = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForService.supportFloatingMirror()) {
            OpenMirrorAppBridge.getImpl().setFloatMirror(true);
            ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            pageStatus.setPageStatus(21, 1);
            pxcForService.addSendCmdIfConnected(pageStatus);
        }

        MediaProjectService.getInstance().sendCurrentStateToCar(true);
        Activity ll = ActivityStackManager.getInstance().getLastRemainActivity();
        OpenMirrorAppBridge.getImpl().setShowMirrorControlToast(true);
        OpenMirrorAppBridge.getImpl().checkShowMirrorControlToast();
        // For fixed true-mirror products the app may move to back, depending on the bridge
        // setting, and moveTaskToBackPending is set either way.
        if (ll != null && PXCService.getInstance(ll).getPXCForCar().isFixTrueMirror()) {
            if (OpenMirrorAppBridge.getImpl().isMoveToBackWhenMirrorMode()) {
                OpenMirrorAppBridge.getImpl().moveAppToBack(null, ll);
            }
            moveTaskToBackPending.set(true);
        }

        PxcForCarProvider.getPxcForCar().sendAcquireBtA2dpCommand("start true mirror", MusicPlayerStatusManager.isOriginalPlaying());
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        // Status 4 is pushed after the car has been told, the safe-drive overlay stopped and A2DP
        // requested.
        ecStatus.set(4);
        if (statusCallback != null) {
            statusCallback.onStatusChanged(ecStatus.get());
        }
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if (presentation != null) {
            presentation.shortCutStartSpecialFragment(-1);
        }
        // Ni products in CF packages remove the background of the phone's NaviLayer while
        // connected.
        if (pxcForService.isConnecting() && pxcForService.isNiProduct() && Config.isCFPackage()) {
            LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
            if (layerManager != null) {
                Layer layer = layerManager.findLayerByTag("NaviLayer");
                if (layer != null) {
                    layerManager.removeBackground(layer);
                }
            }
        }
    }

    /**
     * Wi-Fi direct is kept when the last link was BLE and an AP must be built on app start;
     * otherwise it disconnects. The connected flag clears in both cases, and the scan executor
     * restarts only if the app has started.
     */
    public final void handleWifiDirectWhenPxcDisconnect() {
        int transportType = PXCForCar.getTransportType();
        Application app = MainApplication.getInstance();
        L.d(TAG, StringBuilderInt.build("handleWifiDirectWhenPXCDisconnect, transportType:", transportType, ", mWifiDirectConnected = ")
                .append(WifiDirectService.mWifiDirectConnected).toString());

        if (BleConnectHelper.get().isLastConnectByBle() && BleNetHelper.get().isNeedBuildApOnAppStart()) {
            L.e(TAG, "skip disconnect when isNeedBuildApOnAppStart");
        } else {
            WifiDirectService.disconnect(app);
        }

        WifiDirectService.mWifiDirectConnected = false;
        if (ActivityStackManager.getInstance().isAppStarted()) {
            WifiDirectScanner.getInstance(app).clearDeviceList();
            WifiDirectConnectHelper.getInstance(app).startWifiDirectExecutor(false);
        } else {
            L.d(TAG, "app is background");
        }
    }

    /**
     * Resets car state and command queues, then reports the new connection state to EngineManager.
     */
    public final void onPxcDisconnect2(boolean isMCUConnect) {
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        BluetoothAutoLinkHelper.getInstance().onEcDisconnected();
        pxcForCar.setCarReversing(false);
        pxcForCar.setForegroundState(true);
        pxcForCar.resetCmds();
        BleConnectHelper.get().onPxcDisConnect();

        EngineManager.getInstance().onPxcConnectChanged(pxcForCar.isConnecting());
        if (isMCUConnect) {
            L.d(TAG, "not disconnect p2p isMCU type");
        } else {
            // MCU connections keep P2P. Other connections tear Wi-Fi direct down after 500 ms on
            // the pool thread.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this::handleWifiDirectWhenPxcDisconnect, 500);
        }
        if (KeyConfig.sdkConfig().supportExitNaviWhenDisconnectEc()) {
            stopNavigation();
        }
        if (BleConnectHelper.get().isLastConnectByBle() && BleConnectHelper.get().isFtUrl()) {
            BleDispatcher.get().disconnectHudDevice(true);
        }

        AppIconCacheContainer.getInstance().release();
        MutePlayManager.get().onPxcStateChanged(false);
        OpenMirrorAppBridge.getImpl().setMoveToBackWhenMirrorMode(true);
        if (AudioDataSender.getInstance().ismIsMusicConfigSend()) {
            AudioDataSender.getInstance().setIsMusicConfigSend(false, "onPxcDisConnect");
        }
    }

    /**
     * Counters, flag and status 2 are updated and pushed before onPxcDisconnect2 does its cleanup.
     * Float mirror is turned off and orientation is set to 200 afterwards.
     */
    public final void handlePxcDisconnect(boolean isMCUConnect) {
        foundP2pCount.set(0);
        foundWifiCount.set(0);
        pxcConnected.set(false);

        ecStatus.set(2);
        if (statusCallback != null) {
            statusCallback.onStatusChanged(ecStatus.get());
        }

        onPxcDisconnect2(isMCUConnect);

        OpenMirrorAppBridge.getImpl().setFloatMirror(false);
        ChangeOrientationHandle.setOrientation(200, MainApplication.getInstance());
        ClassicBluetoothBuildNetHelper.getInstance().onPxcDisconnect();

        int transportType = PXCForCar.getTransportType();
        // A saved AP is resumed on the main thread 5000 ms later, only if the app has started.
        if (ActivityStackManager.getInstance().isAppStarted() && WifiNetworkOwner.getInstance().hasSavedApInfo()) {
            L.d(TAG, "wifi network owner resume");
            CBThreadPoolExecutor.runOnMainThread(() -> WifiNetworkOwner.getInstance().onResume(), 5000L);
        }

        // For types 2 and 6, MDNS rediscovery is scheduled, and a set clear-pairing flag is reset
        // after 1000 ms.
        if (transportType == 2 || transportType == 6) {
            L.d(TAG, "last connect type is wifi ap, wait MDNS Find");
            MDNSClient.getInstance().executeDiscoverDelay();
            if (SettingsBridge.getImpl().isClearPairing()) {
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> SettingsBridge.getImpl().setClearPairing(false), 1000);
            }
        }
    }

    /**
     * Car name and head unit id are forwarded to mEcDataCallback when set.
     */
    public void onReceiveCarName(String name) {
        L.d(TAG, "onReceiveHuName() mEcDataCallback:" + mEcDataCallback + ", name:" + name);
        if (mEcDataCallback != null) {
            mEcDataCallback.onReceiveCarName(name);
        }
    }

    public void onReceiveCarHuid(String huid) {
        L.d(TAG, "onReceiveHuid() mEcDataCallback:" + mEcDataCallback + ", huid:" + huid);
        if (mEcDataCallback != null) {
            mEcDataCallback.onReceiveCarHuid(huid);
        }
    }

    /**
     * Returns true only when the auth callback was asked to verify. It returns false when no
     * callback exists or when the last remaining activity is a BaseActivity that is showing.
     */
    public boolean onReceiveAuthConnect2(String name, String huid) {
        DebugLogAppend.log(new StringBuilder("onReceiveAuthConnect() mEcAuthCallback:").append(authCallback)
                .append(", huName:").append(name).append(", huid:"), huid, TAG);
        if (authCallback != null) {
            Activity ll = ActivityStackManager.getInstance().getLastRemainActivity();
            if (ll instanceof BaseActivity && ((BaseActivity) ll).isShowing()) {
                return false;
            }
            authCallback.onVerifyAuth(ll, name, huid);
            return true;
        }
        return false;
    }

    /**
     * Maps transport types for the app: 0 and 1 give 1, 2 gives 2, 6 gives 3. Any other value logs
     * an error and is reported as -1; for example 4 reaches the callback as -1.
     */
    public void onReceiveTransportType2(int transportType) {
        int t = -1;
        switch (transportType) {
            case 1:
            case 0:
                t = 1;
                break;
            case 2:
                t = 2;
                break;
            case 6:
                t = 3;
            default:
                break;
        }

        if (t == -1) {
            ErrorLogInt.logError("onReceiveTransportType() error transportType: ", transportType, TAG);
        }

        L.d(TAG, "onReceiveTransportType() mEcDataCallback:" + mEcDataCallback + ", transportType:" + transportType);
        if (mEcDataCallback != null) {
            mEcDataCallback.onReceiveConnectType(t);
        }
    }

    /**
     * These statistic hooks log and forward navigation start, stop and end, and EC disconnect,
     * only when a statistic listener is set.
     */
    public final void notifyAmapNaviEnd() {
        L.d(TAG, "onAmapNaviEnd");
        if (null != statisticListener) {
            statisticListener.onAmapNaviEnd();
        }
    }

    public final void notifyEcDisconnect() {
        L.d(TAG, "onEcDisconnect");
        if (null != statisticListener) {
            statisticListener.onEcDisconnect();
        }
    }

    public final void notifyStartAmapNavi(boolean isMotoTransport) {
        DebugLogBool.log("onStartAmapNavi: ", isMotoTransport, TAG);
        if (null != statisticListener) {
            statisticListener.onStartAmapNavi(isMotoTransport);
        }
    }

    public final void notifyStopAmapNavi(boolean isMotoTransport) {
        DebugLogBool.log("onStopAmapNavi: ", isMotoTransport, TAG);
        if (null != statisticListener) {
            statisticListener.onStopAmapNavi(isMotoTransport);
        }
    }

    public final void notifyBmapNaviEnd() {
        L.d(TAG, "onBmapNaviEnd");
        if (null != statisticListener) {
            statisticListener.onBmapNaviEnd();
        }
    }

    public final void notifyStartBmapNavi(boolean isMotoTransport) {
        DebugLogBool.log("onStartBmapNavi: ", isMotoTransport, TAG);
        if (null != statisticListener) {
            statisticListener.onStartBmapNavi(isMotoTransport);
        }
    }

    public final void notifyStopBmapNavi(boolean isMotoTransport) {
        DebugLogBool.log("onStopBmapNavi: ", isMotoTransport, TAG);
        if (null != statisticListener) {
            statisticListener.onStopBmapNavi(isMotoTransport);
        }
    }

    /**
     * These action hooks forward foreground and permission requests to actionCallback only when it
     * is set.
     */
    public final void notifyReceiveOpenNaviSwitchForeground(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveOpenNaviSwitchForeground(activity);
    }

    public final void notifyReceiveOpenLocalMusicSwitchForeground(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveOpenLocalMusicSwitchForeground(activity);
    }

    public final void notifyRequestMediaProjection(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveRequestMediaProjection(activity);
    }

    public final void notifyRequestIgnoreBatteryOptimization(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveRequestIgnoreBatteryOptimization(activity);
    }

    public final void notifyRequestAlertPermission(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveRequestAlertPermission(activity);
    }

    public final void notifyRequestReadExternalStoragePermission(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveRequestReadExternalStoragePermission(activity);
    }

    public final void notifyRequestBackgroundLocation(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveRequestBackgroundLocation(activity);
    }

    public final void notifyTrueMirrorSwitchForeground(Activity activity) {
        if (actionCallback != null)
            actionCallback.onReceiveTrueMirrorSwitchForeground(activity);
    }

    /**
     * Logs and forwards the floating mirror permission result when a float mirror callback is set.
     */
    public final void notifyFloatMirrorPermission(int type, boolean isGranted) {
        L.d(TAG, "callBackPermission permissionType = " + type + ", isGranted = " + isGranted);
        if (floatMirrorCallback != null)
            floatMirrorCallback.onPermissionCallBack(type, isGranted);
    }

    /**
     * Tells the car mirroring is off, then sets status 3 and pushes it.
     */
    public void notifyMirrorStopped() {
        MediaProjectService.getInstance().sendCurrentStateToCar(false);
        ecStatus.set(3);
        if (statusCallback != null) {
            statusCallback.onStatusChanged(ecStatus.get());
        }
    }

    //endregion

    //region ####################################### SDK USAGE ACTION BUSINESS #######################################

    @Override
    public void updateAmapPrivacyShow(@NonNull Context context, boolean hasShow, boolean hasContainsPrivacy) {
        // Both privacy updates go straight to AMapReflectUtil with the given context.
        AMapReflectUtil.updatePrivacyShow(context, hasShow, hasContainsPrivacy);
    }

    @Override
    public void updateAmapPrivacyAgree(@NonNull Context context, boolean hasAgree) {
        AMapReflectUtil.updatePrivacyAgree(context, hasAgree);
    }

    //endregion

    public void startDebugPage() {
        // Starts the debug page by broadcast instead of a direct activity intent.
        EcDebugActivity.startSelfByBroadcast();
    }
}
