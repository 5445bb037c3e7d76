/*
 * Hosts the phone-side home screen and connects launch intents, event-bus messages, car-link and
 * projection callbacks, and hardware key callbacks to the on-screen root view. A root object
 * chosen in onCreate (grid or standard) owns the visible UI. LayerManager's layer stack and
 * ActivityBridge's fragment stack hold the pages that intents and keys push or pop. Incoming
 * intents go through processIntent, and geo view intents continue into intent2Navigation, which
 * either plans a route through BMapBridge or starts navigation through NaviBridge. Startup checks
 * run as a chain of InitHandler messages 1 to 4, started from showAdapterForMiui13's listener, so
 * initHandler must exist before that call. onDestroy undoes what onCreate registered and, outside
 * SDK builds, ends the whole process.
 */
package net.fennora.sytaren;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.MapInterruptController;
import net.fennora.sytaren.baidumap.layer.GroupMapLayer;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.EcpEventBridge;
import net.fennora.sytaren.bridge.EcpEventBridgeImpl;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.PackageServiceBridge;
import net.fennora.sytaren.bridge.UmengBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.carRecorder.layer.CarRecorderDownLayer;
import net.fennora.sytaren.carRecorder.layer.CarRecorderLayer;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.EcpEventListener;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.VirtualWrcAction;
import net.fennora.sytaren.common.bluetoothpair.AutoPairCover;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.dialog.VirtualShadeFactory;
import net.fennora.sytaren.common.dialog.VirtualToastFactory;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.inter.BackMirrorEditListener;
import net.fennora.sytaren.common.inter.CoverInputView;
import net.fennora.sytaren.common.inter.ProActionListener;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.utils.SpeechTextUtils;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.common.view.SafeDriverDialogInterface;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.LayerHelper;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.bluetooth.BluetoothConnectManager;
import net.fennora.sytaren.ec.bluetooth.IBluetoothConnectManager;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.fragment.WifiDirectConnectFragment;
import net.fennora.sytaren.fragment.WifiDirectErrorFragment;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.home.HomeWrcManager;
import net.fennora.sytaren.im.fragment.ImMainNewFragment;
import net.fennora.sytaren.im.mirror.MirrorTalkieCreateOrJoinGroupLayer;
import net.fennora.sytaren.im.mirror.mirrorview.RoomListLayer;
import net.fennora.sytaren.im.utils.CommonEventReceiver;
import net.fennora.sytaren.im.utils.ShareImRoomUtil;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.layer.PhoneMirrorAppManagerLayer;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.MirrorNativeMusicCard;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.mirror.presenter.BaiduMapPresenter;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMainLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.music.view.CustomAuthListener;
import net.fennora.sytaren.music.xmly.XMLYSsoHandler;
import net.fennora.sytaren.navi.driver.RouteSelectDriver;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.fragment.NavigationMapFragment;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorTalkActionManager;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.NavigationLineSettingLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorSearchNewDriver;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.qr.ClassicBluetoothBuildNetHelper;
import net.fennora.sytaren.qr.HWQrFragment;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SDP.SdpBluetoothUtil;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.speech.SpeechMultiFragment;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.task.VoiceHelperTask;
import net.fennora.sytaren.system.bridge.UserSettingInterfaceImpl;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.system.fragment.personal.WrcMainFragment;
import net.fennora.sytaren.system.layer.IndividuationBaseLayer;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.utils.ShareHelperImpl;
import net.fennora.sytaren.test.JacocoInstrumentation;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.ui.mirror.MirrorManagerAppNewLayer;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.BackInvokeHelper;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.DeviceHelper;
import net.fennora.sytaren.utils.EcForegroundAppDetector;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MiUiAdapterUtils;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;
import net.fennora.sytaren.utils.PxcUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EcActivity extends HomeBaseActivity {
    /** Build.VERSION_CODES.BAKLAVA (Android 16), newer than the SDK this is compiled against. */
    private static final int VERSION_CODE_BAKLAVA = 36;

    private static final String TAG = "EcActivity";
    /**
     * Set once in onCreate to either a PhonePalaceGridRoot or a PhoneStandardRoot, depending on a
     * debug flag. Many methods below test for PhoneStandardRoot, so with the grid root those map
     * helpers return a default value or do nothing. Lifecycle and connection callbacks are
     * forwarded to either kind.
     */
    public IPhoneRoot root;
    /**
     * Created in onCreate only below Android 13 (TIRAMISU), where it routes back presses to
     * onBackPressed. On newer versions BackInvokeHelper takes back events instead and this stays
     * null. onDestroy removes the callback and clears the field.
     */
    public OnBackPressedCallback backPressedCallback;

    /**
     * Runs the startup check chain on the main looper. onDestroy removes its pending messages,
     * releases its activity reference and sets this field to null, which is why the permission
     * callbacks below test getInitHandler for null before posting.
     */
    public InitHandler initHandler;

    //是否由其他app启动的导航
    public boolean openedFromExternalApp = false;

    /**
     * Non-null while an authorization started by authorizeXmly is pending, and loginXmly will not
     * start another one until it is cleared. The login success and failure events and onNewIntent
     * clear it. It receives onActivityResult results, and a cancelled result when projection
     * disconnects.
     */
    public XMLYSsoHandler ssoHandler;

    /**
     * Registered in onCreate only when both the device and the app's target SDK are at level 36 or
     * above. The same double check is repeated here, so a callback that arrives in an older
     * configuration changes nothing. When it runs, it recolors the navigation bar icons for a dark
     * or light theme.
     */
    public final OnThemeChangedListener themeChangedListener = theme -> {
        if (Build.VERSION.SDK_INT >= VERSION_CODE_BAKLAVA &&
                MainApplication.getInstance().getApplicationInfo().targetSdkVersion >= VERSION_CODE_BAKLAVA) {
            TranslucentStatusUtil.setNavigationIconColor(EcActivity.this, theme.isDark());
        }
    };

    /**
     * Page ids that processIntent reads from the KEY_EC_PAGE extra of an INTENT_ACTION_EC_PAGE
     * intent. Any other value opens nothing, including the -1 default for a missing extra.
     */
    public static final int EC_PAGE_MUSIC = 3;
    public static final int EC_PAGE_CAR_RECORDER = 4;
    public static final String KEY_EC_PAGE = "KEY_EC_PAGE";
    public static final String INTENT_ACTION_EC_PAGE = "android.intent.action.EC_PAGE";

    /**
     * Main-thread handler that walks the startup checks in a fixed order. Message 1 runs the
     * wake-up permission check, which posts 2. Message 2 starts the Bluetooth lookup, which posts
     * 3. Message 3 prepares the BLE or URL connection state and posts 4 one second later. Message
     * 4 runs the phone-state permission check. The WeakReference keeps queued or delayed messages
     * from holding a destroyed activity alive.
     */
    public static final class InitHandler extends Handler {
        public final WeakReference<EcActivity> activityRef;

        public InitHandler(@NonNull Looper looper, @NonNull EcActivity ecActivity) {
            super(looper);
            activityRef = new WeakReference<>(ecActivity);
        }

        /**
         * Called from onDestroy after pending messages are removed, so any message still delivered
         * finds a null activity and is dropped.
         */
        public final void releaseActivity2() {
            activityRef.clear();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Once the activity has been released or collected, every message is ignored.
            EcActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                L.d(TAG, "CHECK_INIT_RECORDER_PERMISSION");
                triggerWakeUpCheck(activity);
            } else if (msg.what == 2) {
                L.d(TAG, "CHECK_INIT_BLUETOOTH_PERMISSION");
                triggerBluetoothCheck(activity);
            } else if (msg.what == 3) {
                boolean isSDK = Config.isSdk();
                L.d(TAG, "CHECK_INIT_SHOW_WIFI_DIRECT_QR_LOADING isSDK = " + isSDK);
                BleConnectHelper bleConnectHelper = BleConnectHelper.get();
                PXCService pxcService = PXCService.getInstance(activity);
                boolean isPxcConnected = pxcService.getPXCForCar().isConnecting();
                L.d(TAG, "isLastConnectByBle = " + bleConnectHelper.isLastConnectByBle()
                        + ",isConnecting = " + isPxcConnected);
                // A previous BLE connection takes priority: the activity's callback then listens
                // for the automatic BLE reconnect. Only without one, and only in SDK builds, is
                // the loading state shown for a pending URL-based Wi-Fi Direct connection. If
                // neither applies, nothing is prepared.
                if (bleConnectHelper.isLastConnectByBle()) {
                    bleConnectHelper.listenAutoConnectState(getBleAutoConnectCallBack(activity));
                } else if (isSDK) {
                    WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).showLoadingIfInUrlConnecting();
                }
                // Message 4 is queued one second later in every case of message 3. This gives the
                // connection attempts above time to start before the phone-state check decides
                // whether to run.
                sendEmptyMessageDelayed(4, 1000);
            } else if (msg.what == 4) {
                boolean isPxcConnected = PXCService.getInstance(activity).getPXCForCar().isConnecting();
                // The phone-state permission prompt is skipped while the car link is connecting or
                // projection data is arriving, so it does not appear during an active session.
                if (!isPxcConnected && !MediaProjectService.isDataReceiving()) {
                    L.e(TAG, "CHECK_PHONE_LISTENING_STATE");
                    triggerPhoneStateCheck(activity);
                }
            }
        }
    }

    /**
     * Static entry points through which InitHandler reaches the activity's members via the weak
     * reference it holds.
     */
    public static BleConnectHelper.BleAutoConnectStateListener getBleAutoConnectCallBack(EcActivity activity) {
        return activity.bleAutoConnectCallBack;
    }

    public static void triggerWakeUpCheck(EcActivity activity) {
        activity.checkWakeUpPermission();
    }

    public static void triggerBluetoothCheck(EcActivity activity) {
        activity.connectBluetoothForWifiDirect();
    }

    public static void triggerPhoneStateCheck(EcActivity activity) {
        activity.checkPhoneStatePermission();
    }

    /**
     * Returns null after onDestroy has cleared initHandler, so callers check the result first.
     */
    public static InitHandler getInitHandler(EcActivity activity) {
        return activity.initHandler;
    }


    /**
     * Retries shortCutStartFragment after the app has been switched to the front;
     * shortCutStartFragment schedules it with a 500 ms delay. As an inner class it keeps a
     * reference to this activity until it runs.
     */
    public class ShortCutRunnable implements Runnable {
        public final int AppPage;

        public ShortCutRunnable(int appPage) {
            AppPage = appPage;
        }

        public final void startFragment() {
            shortCutStartFragment(AppPage);
        }

        @Override
        public void run() {
            // The page is opened through OpenAndSafeDriveAppState.runOnEasyConnect and re-enters
            // shortCutStartFragment. That method checks the connection state again instead of
            // reusing the state seen when the retry was scheduled.
            OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(this::startFragment);
        }
    }


    /**
     * Returns to the home view in this order: hide the keyboard, dismiss the current dialog, empty
     * the layer stack, then empty the fragment stack. The fragment pop goes through runOnUiThread,
     * so when this is called off the main thread it can run after the method returns.
     */
    @Override
    public void back2Home() {
        KeyboardStatus.hideKeyboard(this);
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }

        LayerManager.get().popAll();

        runOnUiThread(()-> ActivityBridge.getImpl().popAllFragment());
    }

    /**
     * Closes the car-side page named by work, but only while the mirror presentation is showing.
     * Each case pops the top layer only when it has the matching type, so a different page on top
     * is left alone.
     */
    @Override
    public void closeCarPage(int work) {
        super.closeCarPage(work);
        MirrorBasePresentation presentation = getPresentation();
        if (presentation == null || !presentation.isShowing()) {
            L.d(TAG, "closeCarPage() return because presentation = null or presentation is not showing");
            return;
        }
        Layer top = LayerManager.get().getTop();
        L.d(TAG, "top: " + top);
        switch (work) {
            case 1:
                if (top instanceof AMapLayer || top instanceof NaviLayer) {
                    LayerManager.get().pop();
                }
                break;
            // Case 14 falls through into case 4, which still tests the top value read before the
            // switch. With LocalMusicFragmentLayer on top, only one pop happens, because that type
            // fails the case 4 test. With a RoomListLayer on top, case 14 pops it through the case
            // 4 rule.
            case 14:
                if (top instanceof LocalMusicFragmentLayer) {
                    LayerManager.get().pop();
                }
                // falls through
            case 4:
                // A map or navigation layer counts as the talk page only while ImDispatcher
                // reports a current room. Without a room, such a layer stays open.
                if (top instanceof RoomListLayer
                        || (ImDispatcher.get().getCurrentRoom() != null
                        && (top instanceof AMapLayer || top instanceof NaviLayer))) {
                    LayerManager.get().pop();
                }
                break;
            case 11:
                if (top instanceof XmlyMusicFragmentLayer) {
                    LayerManager.get().pop();
                }
                break;
            case 12:
                if (top instanceof QQMusicFragmentLayer) {
                    LayerManager.get().pop();
                }
                break;
            // An app-manager layer on top takes precedence. A showing safe-drive dialog is
            // dismissed only when neither app-manager layer is on top.
            case 17:
                SafeDriverDialogInterface mirrorSafeDialog =  MirrorSafeDriveDialog.getShowing();
                if (top instanceof MirrorManagerAppNewLayer|| top instanceof PhoneMirrorAppManagerLayer) {
                    LayerManager.get().pop();
                }else if (mirrorSafeDialog != null && mirrorSafeDialog.isShowing()) {
                    mirrorSafeDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the UI and wires the activity into the app's managers. The root view must be set as
     * content before root.onCreate runs and before layout_cover is looked up. initHandler must
     * exist before showAdapterForMiui13, whose listener posts message 1 to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = System.currentTimeMillis();
        L.d(TAG, "onCreate() start, uptimeMs=" + SystemClock.uptimeMillis());
        // A debug setting selects the grid root; otherwise the standard root is used, which is the
        // only kind the map helpers in this class act on.
        if (DebugManager.get().isAllowPhoneIntoPxsj()) {
            L.d(TAG, "onCreate: isAllowPhoneIntoPxsj PhonePalaceGridRoot");
            root = new PhonePalaceGridRoot(this);
        } else {
            L.d(TAG, "onCreate: not AllowPhoneIntoPxsj PhoneStandardRoot");
            root = new PhoneStandardRoot(this);
        }
        _mDisplayArea = root.getView();
        setContentView(_mDisplayArea);
        root.onCreate();
        PreInit.initLaterInitItems();
        mCoverRoot = findViewById(R.id.layout_cover);
        // Bound to the main looper, so every step of the check chain runs on the UI thread even
        // when a message is posted from a background callback.
        initHandler = new InitHandler(Looper.getMainLooper(), this);

        TranslucentStatusUtil.setTransparent(this);
        // The theme listener is registered only under this condition, while onDestroy removes it
        // without any check.
        if (Build.VERSION.SDK_INT >= VERSION_CODE_BAKLAVA &&
                getApplicationInfo().targetSdkVersion >= VERSION_CODE_BAKLAVA) {
            ThemeManager.get().addThemeChangeListener(this, themeChangedListener);
            TranslucentStatusUtil.applyBottomPadding(_mDisplayArea);
        }
        // The status bar text color follows the light or dark map theme when the map is the home
        // screen, and a fixed configuration value otherwise.
        TranslucentStatusUtil.setTextDark(this, KeyConfig.sdkConfig().supportMapHome() ? ThemeManager.get().getMapTheme().isLight() : Config.get().isStatusColorDark());

        // Android 13 and later take back events through BackInvokeHelper. Older versions register
        // an always-enabled callback that forwards to onBackPressed below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackInvokeHelper.registerBackInvoke(this);
        } else {
            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    L.d(TAG, "EcActivity handleOnBackPressed");
                    EcActivity.this.onBackPressed();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        }
        IBaseActivityImpl.getInstance(this).setActivity(this);
        HomeWrcManager.setWrcKeyListener(this);
        PhoneListenerUtils.getInstance(this).addPhoneListener(this);

        // Guarded because EventBus throws when a subscriber that is already registered is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        // If the activity starts while a cover-mode car connection is already up, the cover is
        // shown immediately instead of waiting for the next connection callback.
        if (pxcForCar.isConnecting() && pxcForCar.isCoverMode()) {
            showCover("onCreate");
        }
        // This call also starts the InitHandler check chain, through message 1 sent from its
        // listener.
        showAdapterForMiui13();

        toggleNotificationService();
        // The launch intent is routed with isFromNewIntent false, which enables the first-launch
        // page choices in processIntent.
        processIntent(getIntent(), false);

        // At startup the network is rebuilt through the phone hotspot when BleNetHelper asks for
        // it and a previous hotspot SSID is known.
        if (BleNetHelper.get().isNeedBuildApOnAppStart() && !TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())) {
            BleNetHelper.get().buildNetUsePhoneAp();
        }

        // Outside SDK builds, reconnection to the previously used car runs on a pool thread, so
        // onCreate does not wait for it.
        if (!Config.isSdk()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(PxcUtils::connectFormerCar);
        }


        long endTime = System.currentTimeMillis();
        L.d(TAG,"onCreate() cost: " + (endTime - startTime));
        VoiceBridge.getImpl().addListener(getApplicationContext());
        // Reports whether a flavor value was ever stored. The -1 default means none and sends "0";
        // any stored value sends "1".
        int flavor = SpUtil.getInt(this, "sp_flavor", -1);
        HashMap<String, String> map = new HashMap<>();
        map.put("value", flavor != -1 ? "1" : "0");
        MobclickAgent.onAction(NewMotion.CONNECT_USER_TYPE, map);
    }

    /**
     * Handles coded EventCenter events on the main thread in two independent chains. The first
     * chain serves the cover input view; the second serves the xmly login results and navigation
     * intents. A code matches at most one branch in each chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        // Code 1014 sends an empty input to the cover input view, and 1013 sends the event's list.
        // Both do nothing unless a CoverInputView is on top of the cover.
        if (event != null && event.getEventCode() == 1014) {
            if (mCoverRoot != null && mCoverRoot.getTopView() instanceof CoverInputView) {
                mCoverRoot.sendDatas(null);
            }
        } else if (event != null && event.getEventCode() == 1013) {
            if (event.getData() != null) {
                // The data is cast to ArrayList, so a sender of code 1013 must supply a list.
                ArrayList dataObj = (ArrayList) event.getData();
                if (mCoverRoot != null &&
                        mCoverRoot.getTopView() instanceof CoverInputView) {
                    mCoverRoot.sendDatas(dataObj);
                }
            }
        } else if (event != null && event.getEventCode() == 1010) {
            // Code 1010 carries a BackMirrorEditListener. When the cover's top input view already
            // has the same view id, the soft keyboard is shown again; otherwise the listener is
            // handed to the cover as a new input.
            if (event.getData() instanceof BackMirrorEditListener) {
                BackMirrorEditListener datas = (BackMirrorEditListener) event.getData();
                if (mCoverRoot == null) {
                    return;
                }
                if (mCoverRoot.getTopView() instanceof CoverInputView &&
                        ((CoverInputView) mCoverRoot.getTopView()).getInputId() ==
                                datas.getViewId()) {
                    mCoverRoot.showSoftInput();
                } else {
                    mCoverRoot.addToInput(datas);
                }
            }
        } else if (event != null && event.getEventCode() == 1012) {
            if (mCoverRoot == null) {
                return;
            }
            // Code 1012 returns the input page to the cover only while projection is connected and
            // the cover's top page is the input page; otherwise it only logs.
            if (MediaProjectService.getInstance().isProjectionConnected() &&
                    mCoverRoot.getTopPageType() == BaseCoverLayout.CoverPageType.PAGE_INPUT) {
                mCoverRoot.addToCover();
            }else{
                L.d(TAG, "skip hide softInput, when not in input page !");
            }
        }
        if (event != null && event.getEventCode() == 1400) {
            L.d(TAG, "onEventMainThread: XMLY_LOGIN");
            // Code 1400 starts the login only when a network is available and the activity is not
            // finishing. The event data is the action to replay once the login completes.
            if (NetUtils.isOpenNetWork(getApplicationContext()) && !isFinishing()) {
                loginXmly((String) event.getData());
            }
        } else if (event != null && event.getEventCode() == 1401) {
            L.d(TAG, "onEventMainThread: XMLY_LOGIN_SUCCESS");
            // After login success or failure, the app is moved to the background while split
            // mirroring is on and the app is in the foreground.
            boolean foreground = ActivityStackManager.getInstance().isAppStarted();
            if (SplitMirrorManager.getInstance().onMirroring() && foreground) {
                CheckFrontAppUtils.moveToBackGround("XMLY_LOGIN_SUCCESS");
            }
            // Clearing the handler lets the next loginXmly start a fresh authorization.
            ssoHandler = null;
            String eventData = (String) event.getData();
            // Data that matches XmlyMusicDispatcher.mItemXmly is handed to
            // KeywordTrack.asrXmlyItem, and handling ends there without touching playback or
            // layers.
            if (!TextUtils.isEmpty(eventData) && XmlyMusicDispatcher.mItemXmly.matcher(eventData).find()) {
                KeywordTrack.asrXmlyItem(eventData);
                return;
            }

            MusicPlaying playMusicFragment = MusicPlayingManager.get().getMusicPlaying();
            if (playMusicFragment != null) {
                AudioAlbum audioAlbum = playMusicFragment.getPlayingAudioAlbum();
                L.d(TAG, "eventData = " + event.getData());
                // The stored action is replayed only when the playing album's source is "xmly" or
                // "radio". "xmly_login_none" and unknown strings change nothing. For example, data
                // "xmly_login_next" with a "radio" album calls playNext.
                if (audioAlbum != null && ("xmly".equals(audioAlbum.getSource()) || "radio".equals(audioAlbum.getSource())) ) {
                    if (event.getData().equals("xmly_login_playpause")) {
                        playMusicFragment.playPauseOrResume("BTN_CLICK");
                    } else if (event.getData().equals("xmly_login_next")) {
                        playMusicFragment.playNext("BTN_CLICK");
                    } else if (event.getData().equals("xmly_login_pre")) {
                        playMusicFragment.playPrev("BTN_CLICK");
                    } else if (event.getData().equals("xmly_login_none")) {
                        // nothing to do for this action
                    }
                }
            }
            // If the xmly music layer is on top and its own top inner layer is XmlyMainLayer,
            // initAction2 is called on that inner layer after the login.
            Layer topLayer = LayerManager.get().getTop();
            if (topLayer instanceof XmlyMusicFragmentLayer) {
                Layer fragmentTopLayer = ((XmlyMusicFragmentLayer) topLayer).getFragmentLayerManager().getTop();
                if (fragmentTopLayer instanceof XmlyMainLayer) {
                    ((XmlyMainLayer) fragmentTopLayer).initAction2();
                }
            }
        } else if (event != null && event.getEventCode() == 1402) {
            L.d(TAG, "onEventMainThread: XMLY_LOGIN_FAILED");
            ssoHandler = null;
            boolean foreground = ActivityStackManager.getInstance().isAppStarted();
            if (SplitMirrorManager.getInstance().onMirroring() && foreground) {
                CheckFrontAppUtils.moveToBackGround("XMLY_LOGIN_FAILED");
            }
        } else if (event != null &&
                event.getEventCode() == 1601) {
            // Code 1601 carries a navigation Intent, which goes to intent2Navigation with
            // sendToMap false, so a failed parse shows no fallback map.
            Intent intent = (Intent) event.getData();
            intent2Navigation(intent, false);
        }
    }

    /**
     * Handles plain string events on the main thread. Each recognized string returns after its
     * action, and unknown strings are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        L.v(TAG, "->eventBus:" + event);
        if ("speech_change_mvw".equals(event)) {
            // The task receives two flags: the current wake-up setting first, then false.
            Boolean[] params = new Boolean[2];
            boolean speechWakeup = EngineManager.getSettings().isSpeechWakeup();
            AsyncTask task = VoiceHelperTask.getInstance(false);
            params[0] = speechWakeup;
            params[1] = Boolean.FALSE;
            task.execute(params);
            return;
        }
        if ("speech_change_mvw_words".equals(event)) {
            // The keywords are read from the settings database on a pool thread. A setGlobalWord
            // result of 0 applies the current wake-up on/off state through EngineManager; any
            // other result only logs the failure.
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                String mvwKeywords = SettingsDao.getInstance(getApplicationContext()).getMvwKeywords();
                if (MVWPresenter.getInstance().setGlobalWord(mvwKeywords) == 0) {
                    boolean isOpen = EngineManager.getSettings().isSpeechWakeup();
                    L.d(TAG, "SPEECH_CHANGE_MVW_WORDS, isOpen = " + isOpen);
                    EngineManager.getInstance().setMvwState(isOpen, false, false);
                    return;
                }
                L.d(TAG, "EventBusConstant.SPEECH_CHANGE_MVW_WORDS set wvw words fail ");
            });
            return;
        }
        // This string is compared ignoring case, unlike the other two.
        if ("start_home_activity".equalsIgnoreCase(event)) {
            switchForegroundIfOnBackground();
        }
    }

    /**
     * 300 ms after the call, disables and then re-enables the NotificationService component on the
     * main thread. DONT_KILL_APP keeps the running process alive through both state changes. Any
     * exception, such as one from a missing component, is only logged.
     */
    private void toggleNotificationService() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                ComponentName name = new ComponentName(getApplicationContext(), NotificationService.class);
                PackageManager mPackageManager = getPackageManager();
                mPackageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                mPackageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }, 300);
    }

    /**
     * Routes a launch intent or a new intent. Order matters: invite URIs and the direct map search
     * each end processing early; group-talk and first-launch layers are added next; only then is
     * the action string matched. isFromNewIntent is false for the launch intent from onCreate and
     * true from onNewIntent, and the first-launch layers and sendToMap depend on it.
     */
    public final void processIntent(Intent intent, boolean isFromNewIntent) {
        L.d(TAG, "isFromNewIntent:" + isFromNewIntent);
        try {
            // A null intent returns at once, but the finally block below still runs.
            if (intent == null) {
                return;
            }
            String scheme = intent.getScheme();
            // Invite links with the "mideto" or "edriveneutral" scheme and non-null data are
            // processed only with a network; without one they are dropped. Either way, nothing
            // else in this method runs for them.
            if (intent.getData() != null && ("mideto".equalsIgnoreCase(scheme) || "edriveneutral".equalsIgnoreCase(scheme))) {
                if (NetUtils.isOpenNetWork(this)) {
                    ShareImRoomUtil.getInstance().processInviteFromUri(this, intent);
                }
                return;
            }
            Layer topLayer1 = LayerManager.get().getTop();
            // The extra must hold its own key name as its value. Here the map_follow flag defaults
            // to false, unlike in intent2Navigation, where it defaults to true.
            if (NaviBridge.getImpl().enableNavi() && "DIRECT_SEARCH_AMAP".equals(intent.getStringExtra("DIRECT_SEARCH_AMAP"))) {
                openedFromExternalApp = intent.getBooleanExtra("map_follow", false);
                // 高德地图特殊处理，如果有导航先取消导航
                if (NaviDataManager.isOnNavigation()) {
                    NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK);
                }
                // If a map layer is already on top, a search driver is added to it after 300 ms;
                // otherwise the stack is replaced by a new map layer with Type 11 after 200 ms.
                // Both run later on the main thread, after this method and its finally block have
                // returned.
                if (topLayer1 instanceof AMapLayer) {
                    if (openedFromExternalApp) {
                        ((AMapLayer) topLayer1).setOpenedFromExternalApp(true);
                    }
                    CBThreadPoolExecutor.runOnMainThread(() -> ((AMapLayer) topLayer1).addDriver(new MirrorSearchNewDriver(), new Bundle()), 300);
                } else {
                    final Bundle bundle =  new Bundle();
                    bundle.putInt("Type", 11);
                    bundle.putBoolean("is_external_follow", openedFromExternalApp);
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        LayerHelper.replaceWithAMapLayer(LayerManager.get(), bundle);
                    }, 200);
                }
                return;
            }
            // VIEW intents and the app's own navi action count as handed-over navigation intents.
            // This flag lets them bypass the group support check and keeps them from the
            // first-launch map layers.
            boolean isGiveIntent = false;
            String action = intent.getAction();
            if ("android.intent.action.VIEW".equals(action) || "net.fennora.sytaren.navi".equals(action)) {
                isGiveIntent = true;
            }
            if (NaviBridge.getImpl().enableBaidu()) {
                // Nothing is added when a group map or create-or-join layer is already on top, so
                // a second group page is not stacked.
                if (!(topLayer1 instanceof GroupMapLayer) && !(topLayer1 instanceof MirrorTalkieCreateOrJoinGroupLayer)) {
                    // SDK builds without group support ignore group starts from ordinary intents.
                    // Handed-over navigation intents skip that check but still need the "ec_group"
                    // extra below.
                    if (Config.isSdk() && !KeyConfig.sdkConfig().supportGroup() && !isGiveIntent) {
                        L.d(TAG, "not support groupTalk");
                    } else if ("ec_group".equals(intent.getStringExtra("DIRECT_START"))
                            && KeyConfig.sdkConfig().isDirectStartTalkie()) {
                        // The extra is removed before the layer is added, so the same intent
                        // object does not start the group page again if it is processed a second
                        // time.
                        intent.removeExtra("DIRECT_START");
                        if (GroupManagerBridge.getInstance().isGroupConnected()) {
                            LayerManager.get().add(new GroupMapLayer());
                            GroupInfoController.get().onGroupListLoaded();
                        } else {
                            LayerManager.get().add(new MirrorTalkieCreateOrJoinGroupLayer());
                        }
                    }
                }
            }
            // Only the launch intent from onCreate picks an initial page; intents that arrive
            // through onNewIntent keep the page that is showing.
            if (!isFromNewIntent) {
                Bundle bundle = new Bundle();
                if (NaviBridge.getImpl().enableNavi()) {
                    // A direct talk start opens the map with Type 5 when the user is already in a
                    // room, and the room list when not.
                    if (KeyConfig.sdkConfig().isDirectStartTalkie() && "ec_sdk_talk".equals(intent.getStringExtra("DIRECT_START"))) {
                        boolean isInRoom = ImDispatcher.get().getCurrentRoom() != null;
                        L.d(TAG, "isInRoom:" + isInRoom);
                        bundle.putString("DIRECT_START", "ec_sdk_talk");
                        if (isInRoom) {
                            bundle.putInt("Type", 5);
                            LayerManager.get().add(new AMapLayer(), bundle);
                        } else {
                            LayerManager.get().add(new RoomListLayer(), bundle);
                        }
                    } else if (KeyConfig.get().supportMotoHome() && !isGiveIntent) {
                        intent.removeExtra("DIRECT_START");
                        if (NaviDataManager.isOnNavigation()) {
                            LayerManager.get().add(new NaviLayer(), bundle);
                        } else {
                            LayerManager.get().add(new AMapLayer(), bundle);
                        }
                    }
                }
            }

            // Intents without an action stop here, after the layer choices above.
            if (TextUtils.isEmpty(action)) {
                return;
            }


            if ("net.fennora.sytaren.action.home".equals(action)) {
                int code = intent.getIntExtra("action_code", -1);
                int guideCode = intent.getIntExtra("ori_guid_code", -1);
                // action_code -95 is rebroadcast as action_click_center_key. Otherwise,
                // ori_guid_code 10000 returns home, but only when the intent arrived through
                // onNewIntent.
                if (code == -95) {
                    sendBroadcast(new Intent("action_click_center_key"));
                } else if (guideCode == 10000) {
                    if (isFromNewIntent) {
                        back2Home();
                    }
                } else {
                    L.p(TAG, "onNewIntent()->>>address:" + intent.getStringExtra("address") +
                            ",isFromNewIntent:" + isFromNewIntent);
                }
            } else if (isGiveIntent) {
                MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, Motion.NAVI_FROM_OTHERS_APP.toString());
                //响应给地图
                if (NaviDataManager.isOnNavigation()) {
                    // During navigation the handover waits 600 ms, then reaches the same
                    // intent2Navigation call as the other branch. In both branches sendToMap is
                    // true only for the launch intent, so only a first launch shows the fallback
                    // map when parsing fails.
                    CBThreadPoolExecutor.runOnMainThread(() -> onNavigationIntent(intent, isFromNewIntent) , 600L);
                } else {
                    intent2Navigation(intent, !isFromNewIntent);
                }
            } else if ("net.fennora.sytaren.speech".equals(action)) {
                // Opens the speech dialog with the same arguments (-1, 16) the left-up key uses
                // while the app is showing.
                VoiceBridge.getImpl().showSpeechDialog(-1, 16, null);
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.HOME_MENU_CLICK_VOICE_Y.toString());
            } else if ("net.fennora.sytaren.action.c2p".equalsIgnoreCase(action)) {
                // The c2p action needs a type extra; without one (default -1) no dialog opens.
                int intExtra = intent.getIntExtra("type", -1);
                if (intExtra != -1) {
                    VoiceBridge.getImpl().showSpeechDialog(intExtra, 8, null);
                }
            } else if (INTENT_ACTION_EC_PAGE.equals(action)) {
                int pageInt = intent.getIntExtra(KEY_EC_PAGE, -1);
                if (pageInt == EC_PAGE_MUSIC) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_BACK_FINISH", true);
                    // The music page opens the native music card with KEY_BACK_FINISH set; the car
                    // recorder page shows its own layer.
                    MirrorNativeMusicCard.topClick(bundle, true);
                } else if (pageInt == EC_PAGE_CAR_RECORDER) {
                    CarRecorderLayer.showLayer(this);
                }
            } else if ("net.fennora.sytaren.action.show_map".equals(action)) {
                // Only the standard root can show the map; map_follow again defaults to false
                // here.
                if (root instanceof PhoneStandardRoot) {
                    openedFromExternalApp = intent.getBooleanExtra("map_follow", false);
                    L.d(TAG, "processIntent isFollow:" + openedFromExternalApp);
                    ((PhoneStandardRoot) root).onNaviSelected(openedFromExternalApp);
                }
            }
        } finally {
            // Runs after every path above, including early returns and exceptions. In cover mode
            // with projection connected, the app is sent to the background when all of these hold:
            // isDAProduct is true, the car link is connecting, the mirror is not a true mirror, no
            // voice layer is pending, isNotOpenApp holds, and the layer stack is empty.
            PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
            if (MediaProjectService.getInstance().isProjectionConnected() && pxcForCar.isCoverMode()) {
                boolean trueMirror = MediaProjectService.getInstance().isTrueMirror();
                boolean canSwitchBackground = pxcForCar.isDAProduct() && pxcForCar.isConnecting() && !trueMirror
                        && !VoiceStateProxy.get().isWaitToLayer() && isNotOpenApp();
                L.d(TAG, "isWaitToLayer = " + VoiceStateProxy.get().isWaitToLayer());
                if (canSwitchBackground && LayerManager.get().getLayerCount() == 0) {
                    pxcForCar.switchEc2Background("processIntent--getLayerCount =0 ");
                }
            }
        }
    }

    /**
     * The delayed form used during navigation. It inverts isFromNewIntent the same way
     * processIntent does, so sendToMap is true only for a launch intent.
     */
    public final void onNavigationIntent(Intent intent, boolean isFromNewIntent) {
        intent2Navigation(intent, !isFromNewIntent);
    }

    public final void intent2Navigation(Intent intent, boolean sendToMap) {
        // Until a first connection is recorded (CONNECT_FIRST still true and no stored Wi-Fi
        // connection info), geo intents are ignored and no fallback is shown.
        if (SpUtil.getBoolean(getApplicationContext(), "CONNECT_FIRST", true) &&
                SpUtil.getString(getApplicationContext(), "WIFI_CONNECTED_INFOS", "").isEmpty()) {
            L.d(TAG, "intent2Navigation() first connect phone");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            // Without data, the fallback page may be shown. When the preferred engine is the BMap
            // one, the standard root is also switched to its map view, even though there is no
            // destination.
            if (sendToMap && KeyConfig.get().supportMotoHome()) {
                showNaviFallback();
            }
            if (BMapBridge.get().enableBMap() && MapEngineController.get().isPreMapTypeBd()) {
                if (root instanceof PhoneStandardRoot) {
                    ((PhoneStandardRoot) root).onNaviSelected(false);
                }
            }
            L.d(TAG, "intent2Navigation() data null");
            return;
        }
        String scheme = uri.getScheme();
        // Any scheme other than "geo", including null, ends here.
        if (!"geo".equals(scheme)) {
            if (sendToMap && KeyConfig.get().supportMotoHome()) {
                showNaviFallback();
            }
            L.w(TAG, "intent2Navigation() scheme not geo " + scheme);
            return;
        }
        try {
            String authority = uri.getAuthority();
            String[] parseInfo;
            Location end = null;
            // Exactly two comma-separated parts are required. Input such as "31.2,121.4,5", or a
            // URI without an authority, leaves end null. A part that is not a number throws
            // NumberFormatException, which the catch below only logs, without showing the fallback
            // page.
            if (authority != null && authority.length() > 0 && (parseInfo = authority.split(",")).length == 2) {
                end = new Location("");
                end.setLatitude(Double.parseDouble(parseInfo[0]));
                end.setLongitude(Double.parseDouble(parseInfo[1]));
            }
            if (end == null) {
                L.e(TAG, "intent2Navigation() end null");
                if (sendToMap && KeyConfig.get().supportMotoHome()) {
                    showNaviFallback();
                }
                return;
            }

            // Code 1901 is posted only after a destination has been parsed.
            EventCenter<Object> eventCenter = new EventCenter<>(1901);
            EventBus.getDefault().post(eventCenter);

            // When BMap is enabled and preferred, the route is planned there with null as the
            // start node, so the current location is not read on this path. Any
            // NavigationLineSettingLayer on top is then finished.
            if (BMapBridge.get().enableBMap() && MapEngineController.get().isPreMapTypeBd()) {
                if (root instanceof PhoneStandardRoot) {
                    // Here map_follow defaults to true, so an intent without the extra counts as
                    // opened from an external app.
                    openedFromExternalApp = intent.getBooleanExtra("map_follow", true);
                    ((PhoneStandardRoot) root).onNaviSelected(openedFromExternalApp);
                }
                BMapBridge.RoutePlanNode routePlanNode = new BMapBridge.RoutePlanNode();
                routePlanNode.latitude = end.getLatitude();
                routePlanNode.longitude = end.getLongitude();
                routePlanNode.name = uri.getQueryParameter("q");
                BMapBridge.RoutePlanInfo mRoutePlanInfo = new BMapBridge.RoutePlanInfo(null, routePlanNode);
                mRoutePlanInfo.routePlanType = BMapBridge.RoutePlanType.DEFAULT;
                BMapBridge.get().planRoute(mRoutePlanInfo);
                Layer topLayer = LayerManager.get().getTop();
                if (topLayer instanceof NavigationLineSettingLayer) {
                    topLayer.finish();
                }
                return;
            }

            if (root instanceof PhoneStandardRoot) {
                openedFromExternalApp = intent.getBooleanExtra("map_follow", true);
                ((PhoneStandardRoot) root).onNaviSelected(openedFromExternalApp);
            }
            // This path needs the current location as the start. When the preferred map type is
            // Gd, navigation starts directly; otherwise only the BMap view is shown. A null
            // location shows the fallback page when allowed.
            Location start = NaviBridge.getImpl().getCurrentLocation();
            if (start != null) {
                String name = uri.getQueryParameter("q");
                if (MapEngineController.get().isPreMapTypeGd()) {
                    NaviBridge.getImpl().startNavi(start, end, name, "intent", openedFromExternalApp);
                } else {
                    showBaiduMapView();
                }
            } else {
                L.e(TAG, "intent2Navigation() start null");
                if (sendToMap && KeyConfig.get().supportMotoHome()) {
                    showNaviFallback();
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Shows a map page when a navigation request cannot be used. For the Gd engine it shows the
     * navigation layer if navigation is running and the plain map otherwise. For any other engine
     * it shows the BMap view through the standard root.
     */
    private void showNaviFallback() {
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (NaviDataManager.isOnNavigation()) {
                LayerManager.get().add(new NaviLayer());
            } else {
                LayerManager.get().add(new AMapLayer());
            }
        } else {
            showBaiduMapView();
        }
        L.e(TAG, "exception show NaviLayer");
    }

    /**
     * A re-delivered intent is routed with isFromNewIntent true, the standard root refreshes, and
     * any pending xmly authorization handler is dropped so a later login can start again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d(TAG, "onNewIntent()->>>intent:" + intent);
        processIntent(intent, true);
        if (root instanceof PhoneStandardRoot) {
            ((PhoneStandardRoot) root).refreshOnNewIntent();
        }
        ssoHandler = null;
    }

    /**
     * Sets the decor view's system UI flags, using a different flag value for one specific package
     * name than for all others.
     */
    public void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        int uiOptions;
        if (TextUtils.equals(this.getPackageName(), "com.navinfo.gw")) {
            uiOptions = 4096;
        } else {
            uiOptions = 4098;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }


    /**
     * Passes a car-link state change on. The root and every stacked fragment are told on the UI
     * thread, Wi-Fi Direct retries stop once any link is up, and pairing pages on top are closed.
     * On disconnect, personalization layers and a car-recorder download layer are closed. Unless
     * the build is LHU, the cover, orientation, speech dialog and similar-sounding-word data are
     * also reset.
     */
    @Override
    public void onPXCConnectStateChange(final boolean isConnected) {
        L.ps(TAG, "onPXCConnectStateChange() connected: " + isConnected);
        super.onPXCConnectStateChange(isConnected);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (root != null) {
                root.onPXCConnectStateChange(isConnected);
            }
        });
        // Either a Wi-Fi Direct link or a car link makes the Wi-Fi Direct executor unnecessary.
        if (WifiDirectService.mWifiDirectConnected || isConnected) {
            WifiDirectConnectHelper.getInstance(this).stopWifiDirectExecutor();
        }
        if (isConnected) {
            // While connected, BLE connecting is switched off; nothing in this method switches it
            // back on when the link drops.
            BleConnectHelper.get().setSupportBleConnect(false);
        } else {
            // An IndividuationBaseLayer on top clears the whole layer stack. A
            // CarRecorderDownLayer on top afterwards, whether it was there first or is revealed by
            // the clear, is popped once.
            Layer top = LayerManager.get().getTop();
            if (top instanceof IndividuationBaseLayer) {
                LayerManager.get().popAll();
            }
            if (LayerManager.get().getTop() instanceof CarRecorderDownLayer) {
                LayerManager.get().pop();
            }
        }
        // The fragment list is read on the calling thread but notified on the UI thread.
        List<BaseFragment> list = ActivityBridge.getImpl().getStackFragments();
        if (list != null && !list.isEmpty()) {
            runOnUiThread(() -> {
                for (BaseFragment fragment : list) {
                    if (fragment != null) {
                        fragment.onPXCConnectStateChange(isConnected);
                    }
                }
            });
        }
        // 如果退出配网界面，配网界面此时应为栈顶，直接pop掉
        runOnUiThread(() -> {
            // Runs on every state change, connected or not. Only the top fragment is checked, so a
            // pairing page under another fragment stays open.
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof WifiDirectConnectFragment) {
                fragment.finish();
                L.d(TAG, "finish WifiDirectConnectFragment when connect");
            }
            if (fragment instanceof HWQrFragment || fragment instanceof WifiDirectErrorFragment) {
                fragment.finish();
                L.d(TAG, "finish HWQrFragment and WifiDirectErrorFragment when connect");
            }
        });
        BluetoothAutoLinkHelper.getInstance().onPxcStatusChange(isConnected);
        if (!isConnected) {
            L.d(TAG, "wechat PXC disConnect clear");
            // LHU builds return here, leaving the cover, orientation and speech dialog unchanged
            // after a disconnect.
            if(Config.isLHU()) {
                return;
            }
            removeCover();
            ChangeOrientationHandle.setOrientation(200, this);
            VoiceBridge.getImpl().dismissSpeechDialog();
            SRData.resetSimilarSoundingWords();
        }
    }

    /**
     * Forwards IM playback start to the root; onPlayImStart calls this on the UI thread.
     */
    public final void notifyPlayImStart(String session) {
        if (root != null) {
            root.onPlayImStart(session);
        }
    }

    /**
     * Opens an app page from a shortcut; page 126 always goes straight to the root. When
     * isDAProduct is true with a connecting link, or a cover connection is active, the
     * presentation may take the page. In that case page 7 returns the car to its main page, and
     * other pages bring the app forward and retry after 500 ms. Otherwise a connected but
     * backgrounded app is brought forward and retried the same way; once it is in front, the
     * fragment stack is cleared and the root opens the page.
     */
    @Override
    public void shortCutStartFragment(int appPage) {
        L.d(TAG, "shortCutStartFragment() type:" + appPage);
        if (appPage == 126) {
            if (root != null) {
                root.onExecuteAppPage(appPage);
            }
            return;
        }
        PXCService ecService = PXCService.getInstance(this);
        PXCForCar pxcForCar = ecService.getPXCForCar();
        L.d(TAG, "isCoverConnecting = " + isCoverConnecting() + ",this = " + this);
        if ((pxcForCar.isDAProduct() && pxcForCar.isConnecting()) || isCoverConnecting()) {
            MirrorBasePresentation presentation = getPresentation();
            L.d(TAG, "presentation = " + presentation);
            if (presentation != null) {
                L.d(TAG, "presentation isShowing: " + presentation.isShowing());
            }
            // toSlaverPage returning true means the presentation took the page itself, so nothing
            // else is done.
            if (presentation != null && presentation.toSlaverPage(appPage)) { // slaver page
            } else if (appPage == 7) {
                pxcForCar.switchEc2MainPage("shortCutStartFragment:SlaverPage.PAGE_HOME");
            } else {
                // Without a connecting car link, the page request is only logged and dropped.
                if (pxcForCar.isConnecting()) {
                    pxcForCar.switchEc2Front("shortCutStartFragment: " + appPage);
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new ShortCutRunnable(appPage), 500);
                } else {
                    L.d(TAG, "pxcForCar is not Connecting");
                }
            }
        }  else {
            // The foreground switch and retry apply only while connected without incoming
            // projection data; in every other case the page opens directly.
            if (pxcForCar.isConnecting() && !MediaProjectService.isDataReceiving()) {
                if (!pxcForCar.isForegroundState()) {
                    pxcForCar.switchEc2Front(" shortCutStartFragment " + appPage + ",not mirroring");
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new ShortCutRunnable(appPage), 500);
                    return;
                }
            }
            ActivityBridge.getImpl().popAllFragment();
            if (root != null) {
                root.onExecuteAppPage(appPage);
            }
        }
    }

    @Override
    public void shortCutStartSpecialFragment(int appPage) {
        postSpecialPage(appPage);
    }

    /**
     * Posted to the UI thread because opening the page reads and changes the fragment stack.
     */
    private void postSpecialPage(int appPage) {
        runOnUiThread(() -> openSpecialPage(appPage));
    }

    /**
     * Opens a page requested by a car event. Page 7 returns home, and page 2 opens music and
     * resumes playback. The condition below decides pages 1, 3, 4 and any others.
     */
    private void openSpecialPage(int appPage) {
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        if (appPage == 7) {
            back2Home();
            return;
        }
        if (appPage == 2) {
            // The music page is rebuilt only when the top fragment is not already the playing
            // page; playback is considered for resuming in both cases.
            if (topFragment == null || !"MusicPlayingFragment".equalsIgnoreCase(topFragment.getSelfTag())) {
                ActivityBridge.getImpl().popAllFragment();
                if (root != null) {
                    root.onExecuteAppPage(appPage);
                }
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                // Resuming is skipped for "qplay" music when its app is not installed. It is also
                // skipped when there is no network, in which case a toast is shown.
                if (TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay")
                        && !QPlayController.isQQMusicInstalled(this)) {
                    L.w(TAG, "qq music not install");
                    return;
                }
                if (!NetUtils.isOpenNetWork(this) && TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay")) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                musicPlaying.getAudioInfoList();
                // Playback does not resume while the Bluetooth cover is showing.
                if (!BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover()) {
                    musicPlaying.playResume("ECP_EVENT");
                }
            }
        } else if (appPage == 4 || (appPage == 1
                ? topFragment == null || !"AMapFragment".equalsIgnoreCase(topFragment.getSelfTag())
                && !"NavigationMapFragment".equalsIgnoreCase(topFragment.getSelfTag())
                : appPage != 3)) {
            // Reached for page 4 always; for page 1 unless an AMapFragment or
            // NavigationMapFragment tag is on top, so an open map is kept; never for page 3; and
            // for any other page. For example, page 1 with NavigationMapFragment on top does
            // nothing, while page 1 with an empty stack clears the stack and opens the map.
            ActivityBridge.getImpl().popAllFragment();
            if (root != null) {
                root.onExecuteAppPage(appPage);
            }
        }
    }

    /**
     * Starts and binds the socket service and binds the package service after creation. Both
     * update checks then run on a pool thread five seconds later.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        PackageServiceBridge.getImpl().startSocketService();
        PackageServiceBridge.getImpl().bindSocketService();
        PackageServiceBridge.getImpl().bindPackageService();
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
            PackageServiceBridge.getImpl().checkRV20Update();
            PackageServiceBridge.getImpl().checkRV10Update();
        }, 5000);
    }

    @Override
    public MirrorBasePresentation getPresentation() {
        return IBaseActivityImpl.getInstance(this).getPresentation();
    }

    /**
     * isStop is set before super.onStop. A reminder to return to the app to continue navigating is
     * spoken when all of these hold: navigation is running, TTS is not muted, the app is not
     * exiting or finishing, and the permission screen is not on top.
     */
    @Override
    public void onStop() {
        isStop = true;
        super.onStop();
        // 页面不可见时 才需要播报 TTS
        if (stopNaviTtsPending.get() && !CBThreadPoolExecutor.isApplicationExit() && !isFinishing()
                && !(ActivityStackManager.getInstance().getTopActivity() instanceof PermissionRequestActivity)
                && MapEngineController.get().getActions().isOnNavigation() &&
                !MapEngineController.get().getSettings().isTTSMute()) {
            String name = (String) AppInfoUtil.getSelfAppName(MainApplication.getInstance());
            if (Config.isCFMOTO()) {
                name = "Sample Rider";
            }
            VoiceController.getController().startPlay(getApplicationContext(), 2,
                    Config.get().getAppNameStr(R.string.suggest_switch_to_front_continuew_navigation, name));
            // After the reminder is spoken the flag is false, and nothing in this class sets it
            // back to true.
            stopNaviTtsPending.set(false);
        }
        // An open IM talking popup is closed when the activity stops, and again on resume.
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
        }
    }

    /**
     * Refreshes state when the activity returns to the front. It clears a stale launch time,
     * closes the floating window, resumes the root, cancels a speech-started route choice,
     * restores the Bluetooth cover and restarts the wake-up recorder.
     */
    @Override
    public void onResume() {
        super.onResume();
        long bsaLaunchTime = EcForegroundAppDetector.sBsaLaunchTime;
        // A launch time older than 300 ms is cleared. For example, a time set at t and resumed at
        // t + 500 ms becomes 0, while at t + 200 ms it is kept for EcForegroundAppDetector.
        if (bsaLaunchTime > 0L && System.currentTimeMillis() - bsaLaunchTime > 300L) {
            EcForegroundAppDetector.sBsaLaunchTime = 0;
        }
        FloatWindowOnBackgroudManager.getInstance(getApplicationContext()).closeDragWindow();
        long startTime = System.currentTimeMillis();
        ECSDKService.getInstance().setCurrentPackageName(getPackageName());
        if (root != null) {
            root.onResume();
        }
        NiLockFloatManager.get().onActivityResume();

        BaseFragment top = ActivityBridge.getImpl().getTopFragment();
        if (top != null) {
            L.d(TAG, top.getSelfTag());
            if (!(top instanceof SpeechFragment) && top instanceof AMapFragment) {
                PXCService pxcService = PXCService.getInstance(this);
                PXCForCar pxcForCar = pxcService.getPXCForCar();
                // Despite its name, this is true when the car link is down or in mirror mode. In
                // that case, a route selection on the map fragment (top driver 5) that was started
                // from speech is cancelled.
                boolean isConnecting = !pxcForCar.isConnecting() || pxcForCar.isMirrorMode();
                if (isConnecting && (((AMapFragment) top).getTopDriver() == 5)) {
                    RouteSelectDriver driver = (RouteSelectDriver) ((AMapFragment) top).getvMapView().getmCurrentDriver();
                    if (driver != null && driver.isFromSpeech()) {
                        driver.cancelRouteSelectSpeech(false);
                    }
                }
            }
        }
        PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        if (pxcForCar.isConnecting() && pxcForCar.isCoverMode()) {
            BluetoothAutoLinkHelper instance = BluetoothAutoLinkHelper.getInstance();
            // The empty branch does nothing when the auto-pair cover is already on top or no
            // Bluetooth cover is needed. Otherwise the cover is shown only if the SDK config
            // supports the Bluetooth shade.
            if ((mCoverRoot != null && mCoverRoot.getTopView() instanceof AutoPairCover) ||
                    !instance.isShowBluetoothCover()) {
            } else if (KeyConfig.sdkConfig().supportBluetoothShade()) {
                instance.showBlueToothCover();
            }
        }
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
        }
        // With speech wake-up on and the car link connecting, the current recorder is stopped
        // before RecordManager starts recording for this activity.
        if (EngineManager.getSettings().isSpeechWakeup() &&
                PXCService.getInstance(this).getPXCForCar().isConnecting()) {
            Recorder.getRecorder().stopRecorder();
            RecordManager.getManager().startRecorder(this);
        }
        AdbGuideManager.getInstance().dismissDialog();
        long endTime = System.currentTimeMillis();
        L.d(TAG,"onResume() cost: " + (endTime - startTime));
        getWindow().setBackgroundDrawableResource(R.drawable.splash_bg_60);

        ClassicBluetoothBuildNetHelper helper = ClassicBluetoothBuildNetHelper.getInstance();
        helper.onActivityResume();
    }

    /**
     * Resumes the root when the base class calls _onResume, separately from the onResume path
     * above.
     */
    @Override
    public void _onResume() {
        super._onResume();
        if (root != null) {
            root.onResume();
        }
    }

    /**
     * When supportBaiduNavi and group support are both on, GroupInfoController.setIsExitBySelf is
     * called on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (root != null) {
            root.onPause();
        }
        if (CustomMadeManager.config().supportBaiduNavi() && KeyConfig.sdkConfig().supportGroup()) {
            GroupInfoController.get().setIsExitBySelf();
        }
    }

    /**
     * Step one of the InitHandler chain. When phone wake-up is supported and enabled and the car
     * link is connecting, the record permission is checked, and if it is granted the recording
     * restarts. Message 2 follows whether or not it was granted, and is sent directly when the
     * check does not apply.
     */
    private void checkWakeUpPermission() {
        PXCBasePair pxcService = PXCService.getInstance(this).getPXCForCar();
        if (EngineManager.getSettings().supportWakeUpByPhone()
                && EngineManager.getSettings().isSpeechWakeup()
                && pxcService.isConnecting()) {
            PermissionCheck.startCheckPermission(2, isPassed -> {
                if (isPassed) {
                    Recorder.getRecorder().stopRecorder();
                    RecordManager.getManager().startRecorder(EcActivity.this);
                }
                if (getInitHandler(this) != null) {
                    getInitHandler(this).sendEmptyMessage(2);
                }
            });
        } else {
            if (getInitHandler(this) != null) {
                getInitHandler(this).sendEmptyMessage(2);
            }
        }

    }

    /**
     * True only with the standard root and a presenter that reports the map as shown.
     */
    public boolean isBaiduMapViewShow() {
        L.d(TAG, "isBaiduMapViewShow mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            L.d(TAG, "mView instanceof PhoneStandardRoot");
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            return baiduMapPresent != null && baiduMapPresent.isBaiduMapShow();
        }
        return false;
    }

    /**
     * LHU builds always count as cover-connected. Otherwise cover mode is required, plus either a
     * connected projection or a connecting car link.
     */
    public boolean isCoverConnecting() {
        PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        if (Config.isLHU()) {
            return true;
        }
        if (pxcForCar.isCoverMode()) {
            if (MediaProjectService.getInstance().isProjectionConnected()) {
                return true;
            }
            if (pxcForCar.isConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both call-state queries go through PhoneListenerUtils. Each key handler ignores input while
     * either one is true.
     */
    public boolean isAnswering() {
        return PhoneListenerUtils.getInstance(getApplicationContext()).isOutcoming();
    }

    public boolean isPhonecoming() {
        return PhoneListenerUtils.getInstance(getApplicationContext()).isIncoming();
    }

    /**
     * Step two: the Bluetooth lookup for Wi-Fi Direct details runs on a background thread, and
     * message 3 is sent at once without waiting for it.
     */
    private void connectBluetoothForWifiDirect() {
        CBThreadPoolExecutor.runOnSubThread(SdpBluetoothUtil::connectToBtAndGetWifiDirectInfo);
        if (getInitHandler(this) != null) {
            getInitHandler(this).sendEmptyMessage(3);
        }
    }

    /**
     * Step four: asks for the phone-state permission (type 14) only when all of these hold: the
     * SDK config allows it, phone state is not yet listened to, ChannelUtil reports a link, and
     * the user has not denied it forever. Listening starts after a grant.
     */
    private void checkPhoneStatePermission()  {
        if (Config.isSdk() && !KeyConfig.sdkConfig().supportReadPhoneStatePermission()) {
            return;
        }
        PhoneListenerUtils phoneListenerUtils = PhoneListenerUtils.getInstance(this);
        if (phoneListenerUtils.isListenPhoneState()) {
            return;
        }
        // The denied-forever flag is keyed by the requested permission list. For a list of p1 and
        // p2 the key is "[p1, p2]-deniedForever", so a different list reads a different key.
        String permissionKey = String.format("%s-deniedForever",
                Arrays.toString(PermissionCheck.getRequestPermissions(14)));
        boolean deniedForever = SpUtil.getBoolean(this, permissionKey, false);
        if (!ChannelUtil.isLinked(this) || deniedForever) {
            return;
        }
        ArrayList<CheckingPermission> permissionEntities = new ArrayList<>();
        CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(EcActivity.this, 14);
        permissionEntities.add(checkingPermission);
        // No new request is made when PermissionRequestManager reports the same request, or when
        // the permission is already granted.
        if (!PermissionRequestManager.getManager().isSamePermission(permissionEntities)) {
            if (checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                PermissionCheck.checkFennoRaPermissions(permissionEntities, isPassed -> {
                    if (isPassed) {
                        PhoneListenerUtils.getInstance(EcActivity.this).startListen();
                    }
                });
            }
        }
    }

    /**
     * Tells BleDispatcher whether WrcMainFragment or HUDMainFragment is on top, then starts
     * navigation data (when navigation is supported) and the root.
     */
    @Override
    public void onStart() {
        super.onStart();

        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        boolean isGlobalOn = topFragment instanceof WrcMainFragment;
        boolean isHUDOn = topFragment instanceof HUDMainFragment;
        BleDispatcher.get().onHomeActivityStart(isGlobalOn, isHUDOn);
        if (CustomMadeManager.config().supportNavi()) {
            NaviDataManager.get().onActivityStart();
        }
        if (root != null) {
            root.onActivityStart();
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @NonNull
    @Override
    public ProActionListener getProActionListener() {
        return CustomChargeManger.getInstance();
    }

    /**
     * Returns true when the root is not a PhoneStandardRoot, but false when the standard root has
     * no presenter.
     */
    public boolean getRoadCondition() {
        if (root instanceof PhoneStandardRoot) {
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                return baiduMapPresent.getRoadCondition();
            }
            return false;
        }
        return true;
    }

    public void setRoadCondition(boolean on) {
        if (root instanceof PhoneStandardRoot) {
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) baiduMapPresent.setRoadCondition(on);
        }
    }

    /**
     * Both isMapOnMax and isMapOnMin return false without the standard root or without a
     * presenter.
     */
    public boolean isMapOnMax() {
        if (root instanceof PhoneStandardRoot) {
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                return baiduMapPresent.isMapOnMax();
            }
        }
        return false;
    }

    public boolean isMapOnMin() {
        if (root instanceof PhoneStandardRoot) {
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                return baiduMapPresent.isMapOnMin();
            }
        }
        return false;
    }

    public void zoomOut() {
        L.d(TAG, "zoomOut mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            L.d(TAG, "mView instanceof PhoneStandardRoot");
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) baiduMapPresent.zoomOut();
        }
    }

    public void zoomIn() {
        L.d(TAG, "zoomIn mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            L.d(TAG, "mView instanceof PhoneStandardRoot");
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) baiduMapPresent.zoomIn();
        }
    }

    public void setCarVisual(int visual) {
        L.d(TAG, "setCarVisual mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            L.d(TAG, "mView instanceof PhoneStandardRoot");
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                baiduMapPresent.setCarVisual(visual);
            }
        }
    }

    /**
     * Forwards traffic on or off to the presenter; the log line names hideBaiduMapView, not this
     * method.
     */
    public void onTraffic(boolean on) {
        L.d(TAG, "hideBaiduMapView mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            L.d(TAG, "mView instanceof PhoneStandardRoot");
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                baiduMapPresent.onTraffic(on);
            }
        }
    }

    /**
     * The map view helpers below act only with the standard root and do nothing otherwise.
     */
    public void hideBaiduMapView() {
        L.d(TAG, "hideBaiduMapView mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            L.d(TAG, "mView instanceof PhoneStandardRoot");
            ((PhoneStandardRoot) root).hideBaiduMapView();
        }
    }

    public void showBaiduMapView() {
        L.d(TAG, "showBaiduMapView mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            ((PhoneStandardRoot) root).showBaiduMapView();
        }
    }

    public void showBaiduMapContainer() {
        L.d(TAG, "showBaiduMapContainer mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            ((PhoneStandardRoot) root).showBaiduMapContainer();
        }
    }

    public void showGoneBaiduMapView() {
        L.d(TAG, "showGoneBaiduMapView mView = " + root);
        if (root instanceof PhoneStandardRoot) {
            ((PhoneStandardRoot) root).showGoneBaiduMapView();
        }
    }

    /**
     * Display type queries are answered by IBaseActivityImpl, which also holds the presentation.
     */
    @Override
    public boolean isCoverType() {
        return IBaseActivityImpl.getInstance(this).isCoverType();
    }

    @Override
    public boolean isMirrorType() {
        return IBaseActivityImpl.getInstance(this).isMirrorType();
    }

    @Override
    public boolean isStandardType() {
        return IBaseActivityImpl.getInstance(this).isStandardType();
    }

    @Override
    public boolean isVirtualMapType() {
        return IBaseActivityImpl.getInstance(this).isVirtualMapType();
    }

    /**
     * Mini keys reuse the full handlers: left maps to left-up, right to left-down, and center to
     * center.
     */
    @Override
    public boolean onMiniLeftKey(int direct) {
        return onLeftUpKey(direct);
    }

    @Override
    public boolean onMiniRightKey(int direct) {
        return onLeftDownKey(direct);
    }

    @Override
    public int onMiniCenterKey(int direct) {
        return onCenterKey(direct);
    }

    /**
     * Passes the fragment creation on only to a showing VirtualMapPresentation.
     */
    @Override
    public void onNavigationMapFragmentCreate() {
        Dialog presentation = IBaseActivityImpl.getInstance(this).getPresentation();
        if (presentation != null && presentation.isShowing() && presentation instanceof VirtualMapPresentation) {
            ((VirtualMapPresentation) presentation).onNavigationMapFragmentCreate();
        }
    }

    /**
     * Right-up key. It applies the guard order shared by the key handlers: call, danger fragment,
     * Bluetooth cover, presentation, IM popup, open dialog. After that, it closes speech pages
     * when the app is showing and one is on top, and otherwise skips to the next track. Every path
     * returns false.
     */
    @Override
    public boolean onRightUpKey(int direct) {
        L.d(TAG, "onRightUpKey() action:"
                + direct + " isShowing:" + isShowing());
        // The key is ignored during an incoming or outgoing call.
        if (isPhonecoming() || isAnswering()) {
            return false;
        }
        // A danger-permission fragment on top, or a showing Bluetooth cover, is answered with
        // speech instead of an action.
        if (ActivityBridge.getImpl().isTopDangerFragment()) {
            DangerPermissionCheckHelper.showTTSForPermission("onRightUpKey");
            return false;
        }
        BluetoothAutoLinkHelper autoLink = BluetoothAutoLinkHelper.getInstance();
        if (autoLink.isShowBluetoothCover()) {
            autoLink.showTTSForBlueTooth("onRightUpKey");
            return false;
        }

        Dialog presentation = IBaseActivityImpl.getInstance(this).getPresentation();
        //如果presentation还在，则mini Home去处理
        if (presentation instanceof VirtualWrcAction && presentation.isShowing()) {
            //交给presentation处理
            if (((VirtualWrcAction) presentation).onRightUpKey(direct)) {
                return false;
            }
        }
        //拦截开启快捷的悬浮窗
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
            return false;
        }
        // VirtualBaseDialog 也是如此
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return false;
        }
        if (isShowing()) {
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof SpeechFragment || fragment instanceof SpeechMultiFragment) {
                ActivityBridge.getImpl().popAllSpeechFragment();
                return false;
            }
            EcpEventListener listener = EcpEventBridge.getImpl();
            if (listener instanceof EcpEventBridgeImpl) {
                ((EcpEventBridgeImpl) listener).musicNext("WRC_CLICK");
            }
        } else {
            EcpEventListener listener = EcpEventBridge.getImpl();
            if (listener instanceof EcpEventBridgeImpl) {
                ((EcpEventBridgeImpl) listener).musicNext("WRC_CLICK");
            }
        }
        return false;
    }

    /**
     * Right-down key. It uses the same guards as right-up, then closes speech pages when showing
     * and one is on top, and otherwise toggles play and pause. Every path returns false.
     */
    @Override
    public boolean onRightDownKey(int direct) {
        L.d(TAG, "onRightDownKey() action:"
                + direct + " isShowing:" + isShowing());
        if (isPhonecoming() || isAnswering()) {
            return false;
        }
        if (ActivityBridge.getImpl().isTopDangerFragment()) {
            DangerPermissionCheckHelper.showTTSForPermission("onRightDownKey");
            return false;
        }
        BluetoothAutoLinkHelper autoLink = BluetoothAutoLinkHelper.getInstance();
        if (autoLink.isShowBluetoothCover()) {
            autoLink.showTTSForBlueTooth("onRightDownKey");
            return false;
        }

        Dialog presentation = IBaseActivityImpl.getInstance(this).getPresentation();
        //如果presentation还在，则mini Home去处理
        if (presentation instanceof VirtualWrcAction && presentation.isShowing()) {
            //交给presentation处理
            if (((VirtualWrcAction) presentation).onRightDownKey(direct)) {
                return false;
            }
        }
        //拦截开启快捷的悬浮窗
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
            return false;
        }
        // VirtualBaseDialog 也是如此
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return false;
        }
        if (isShowing()) {
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof SpeechFragment || fragment instanceof SpeechMultiFragment) {
                ActivityBridge.getImpl().popAllSpeechFragment();
                return false;
            }
            EcpEventListener listener = EcpEventBridge.getImpl();
            if (listener instanceof EcpEventBridgeImpl) {
                ((EcpEventBridgeImpl) listener).musicPlayPause("WRC_CLICK");
            }
        } else {
            EcpEventListener listener = EcpEventBridge.getImpl();
            if (listener instanceof EcpEventBridgeImpl) {
                ((EcpEventBridgeImpl) listener).musicPlayPause("WRC_CLICK");
            }
        }
        return false;
    }

    /**
     * Left-up key. After the common guards it requires a connecting car link, and speaks a hint
     * without one. In cover mode without projection it brings the app forward and records
     * WRC_LEFT_UP as the launch action. Otherwise it opens the speech dialog when the app is
     * showing, or brings the app forward when it is not.
     */
    @Override
    public boolean onLeftUpKey(int direct) {
        L.d(TAG, "onLeftUpKey() action:"
                + direct + " isShowing:" + isShowing());
        if (isPhonecoming() || isAnswering()) {
            return false;
        }
        if (ActivityBridge.getImpl().isTopDangerFragment()) {
            DangerPermissionCheckHelper.showTTSForPermission("onLeftUpKey");
            return false;
        }
        BluetoothAutoLinkHelper autoLink = BluetoothAutoLinkHelper.getInstance();
        if (autoLink.isShowBluetoothCover()) {
            autoLink.showTTSForBlueTooth("onLeftUpKey");
            return false;
        }

        PXCService ecService = PXCService.getInstance(getApplicationContext());
        PXCForCar pxcForCar = ecService.getPXCForCar();
        // Unlike the other handlers, this one checks the connection before the presentation gets
        // the key.
        if (!pxcForCar.isConnecting()) {
            int tipResId = R.string.please_use_after_fennora_connected;
            final String speechText = getString(tipResId);
            VoiceBridge.getImpl().tts(1, speechText);
            return false;
        }
        //如果presentation还在，则mini Home去处理
        Dialog presentation = IBaseActivityImpl.getInstance(this).getPresentation();
        if (presentation instanceof VirtualWrcAction && presentation.isShowing()) {
            //交给presentation处理
            if (((VirtualWrcAction) presentation).onLeftUpKey(direct)) {
                return false;
            }
        }
        //拦截开启快捷的悬浮窗
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
            return false;
        }
        // VirtualBaseDialog也是如此
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return false;
        }
        if (isShowing()) {
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof SpeechFragment || fragment instanceof SpeechMultiFragment) {
                ActivityBridge.getImpl().popAllSpeechFragment();
                return false;
            }
        }
        boolean isConnecting = pxcForCar.isConnecting();
        if (isConnecting && pxcForCar.isCoverMode()
                && !MediaProjectService.getInstance().isProjectionConnected()) {
            pxcForCar.switchEc2Front(" onLeftUpKey ");
            MirrorBasePresentation.LAUNCH_ACTION = "WRC_LEFT_UP";
            return false;
        }
        if (isShowing()) {
            // The speech dialog is not opened again while a SpeechFragment is on top.
            if (!(ActivityBridge.getImpl().getTopFragment() instanceof SpeechFragment)) {
                VoiceBridge.getImpl().showSpeechDialog(-1, 16, null);
            }
        } else {
            switchForegroundIfOnBackground();
        }
        return false;
    }

    /**
     * Left-down key. After the common guards, in cover mode without projection it brings the app
     * forward with WRC_LEFT_DOWN. Otherwise it requests to speak in the group when the user is
     * online, or speaks a login prompt when not. Every path returns false.
     */
    @Override
    public boolean onLeftDownKey(int direct) {
        L.d(TAG, "onLeftDownKey() action:"
                + direct + " isShowing:" + isShowing());
        if (isPhonecoming() || isAnswering()) {
            return false;
        }
        if (ActivityBridge.getImpl().isTopDangerFragment()) {
            DangerPermissionCheckHelper.showTTSForPermission("onLeftDownKey");
            return false;
        }
        BluetoothAutoLinkHelper autoLink = BluetoothAutoLinkHelper.getInstance();
        if (autoLink.isShowBluetoothCover()) {
            autoLink.showTTSForBlueTooth("onLeftDownKey");
            return false;
        }

        //如果presentation还在，则mini Home去处理
        Dialog presentation = IBaseActivityImpl.getInstance(this).getPresentation();
        if (presentation instanceof VirtualWrcAction && presentation.isShowing()) {
            //交给presentation处理
            if (((VirtualWrcAction) presentation).onLeftDownKey(direct)) {
                return false;
            }
        }
        //拦截开启快捷的悬浮窗
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
            return false;
        }
        // VirtualBaseDialog也是如此
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return false;
        }
        if (isShowing()) {
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof SpeechFragment || fragment instanceof SpeechMultiFragment) {
                ActivityBridge.getImpl().popAllSpeechFragment();
                return false;
            }
        }
        PXCService ecService = PXCService.getInstance(getApplicationContext());
        PXCForCar pxcForCar = ecService.getPXCForCar();
        boolean isConnecting = pxcForCar.isConnecting();
        if (isConnecting && pxcForCar.isCoverMode()
                && !MediaProjectService.getInstance().isProjectionConnected()) {
            pxcForCar.switchEc2Front(" onLeftDownKey ");
            MirrorBasePresentation.LAUNCH_ACTION = "WRC_LEFT_DOWN";
            return false;
        }
        // 向服务器发送请求群对讲的消息
        if (ImDispatcher.get().isSelfOnline()) {
            // reqSpeak(1) is sent only while ImDispatcher reports this user online.
            ImDispatcher.get().reqSpeak(1);
        } else {
            VoiceBridge.getImpl().tts(1, "请登录进群后再试");
        }
        return false;
    }

    /**
     * Center key, with the same guards and -1 returned on every path. In cover mode without
     * projection it brings the app forward. When showing, it clears the fragment stack, or
     * switches to the map if there is no fragment. When not showing, it brings the app forward.
     */
    @Override
    public int onCenterKey(int direct) {
        L.d(TAG, "onCenterKey() action:"
                + direct + " isShowing:" + isShowing());
        if (isPhonecoming() || isAnswering()) {
            return -1;
        }
        if (ActivityBridge.getImpl().isTopDangerFragment()) {
            DangerPermissionCheckHelper.showTTSForPermission("onCenterKey");
            return -1;
        }

        BluetoothAutoLinkHelper autoLink = BluetoothAutoLinkHelper.getInstance();
        if (autoLink.isShowBluetoothCover()) {
            autoLink.showTTSForBlueTooth("onCenterKey");
            return -1;
        }
        //如果presentation还在，则mini Home去处理
        Dialog presentation = IBaseActivityImpl.getInstance(this).getPresentation();
        if (presentation instanceof VirtualWrcAction && presentation.isShowing()) {
            //交给presentation处理
            if (((VirtualWrcAction) presentation).onCenterKey(direct)) {
                return -1;
            }
        }
        //拦截开启快捷的悬浮窗
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
            return -1;
        }
        // VirtualBaseDialog也是如此
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return -1;
        }
        if (isShowing()) {
            BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
            if (fragment instanceof SpeechFragment || fragment instanceof SpeechMultiFragment) {
                ActivityBridge.getImpl().popAllSpeechFragment();
                return -1;
            }
        }
        PXCService ecService = PXCService.getInstance(getApplicationContext());
        PXCForCar pxcForCar = ecService.getPXCForCar();
        boolean isConnecting = pxcForCar.isConnecting();
        if (isConnecting && pxcForCar.isCoverMode()
                && !MediaProjectService.getInstance().isProjectionConnected()) {
            pxcForCar.switchEc2Front(" onCenterKey ");
        } else if (isShowing()) {
            if (ActivityBridge.getImpl().getTopFragment() != null) {
                ActivityBridge.getImpl().popAllFragment();
            } else {
                MapSwitchManager.get().toMap();
            }
        }   else {
            switchForegroundIfOnBackground();
        }
        return -1;
    }

    /**
     * Home button. A map opened from an external app is hidden, unless navigation is running and
     * MapInterruptController intercepts, in which case nothing happens. Every other case goes to
     * root.onHomePressed.
     */
    public void onHomeClick() {
        if (root instanceof PhoneStandardRoot) {
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                if (baiduMapPresent.isOpenedFromExternalApp()) {
                    if (BMapBridge.get().isNavigation()) {
                        if (MapInterruptController.getInstance().isInterruptBaiduMap(EcActivity.this)) {
                            return;
                        }
                    }
                    baiduMapPresent.hideBaiduMapView();
                    return;
                }
            }
        }
        if (root != null) {
            root.onHomePressed();
        }
    }

    /**
     * Reacts to projection connect and disconnect. On connect it refreshes settings, derives the
     * app icon for neutral builds and, one second later, may check for updates. On disconnect it
     * clears talk actions, cancels a pending authorization and may speak a continue-navigation
     * message once. The root, charge manager, stacked fragments and cover root are told in both
     * cases.
     */
    @Override
    public void onProjectionStatusChanged(boolean connected) {
        super.onProjectionStatusChanged(connected);
        if (connected) {
            UserSettingInterfaceImpl.get().pxcConnectChange();
            final PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
            final ECP_C2P_CLIENT_INFO clientInfo = pxcService.getPXCForCar().getClientInfo();
            if (clientInfo != null) {
                if (Config.isNeutral()){
                    new ConnectHelper().getAppIconId(clientInfo.getCarConfig(),
                            clientInfo.getCarBrand(),
                            clientInfo.getCarModel());
                }
            }
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                // The update check runs only when support_ota is false and no danger-permission
                // fragment is on top.
                boolean supportOta = SpUtil.getBoolean(this, "support_ota", false);
                if (!supportOta && !ActivityBridge.getImpl().isTopDangerFragment()) {
                    PackageServiceBridge.getImpl().checkEcUpdate(false);

                }
            }, 1000);
        } else {
            MirrorTalkActionManager.getInstance().clearMirrorTalkieAction();
        }

        runOnUiThread(() -> {
            if (root != null) {
                root.onProjectionStatusChanged(connected);
            }
        });
        CustomChargeManger.getInstance().onEasyConnect(connected);
        // Fragments receive notVirtualMapModeConnected instead of the raw flag, while the cover
        // root receives connected.
        boolean projectionConnected = notVirtualMapModeConnected();
        List<BaseFragment> list = ActivityBridge.getImpl().getStackFragments();
        if (list != null && !list.isEmpty()) {
            for (BaseFragment fragment : list) {
                if (fragment != null) {
                    fragment.onEasyConnect(projectionConnected);
                }
            }
        }
        if (mCoverRoot != null) {
            mCoverRoot.onEasyConnect(connected);
        }
        if (!connected) {
           if(ssoHandler != null) {
               // A pending authorization receives resultCode 0 (Activity.RESULT_CANCELED) with no
               // data, as if the login screen had been cancelled.
               ssoHandler.authorizeCallBack(4096, 0, null);
           }
            if (WebviewContainManager.getInstance().getOnCardClickListener() != null) {
                WebviewContainManager.getInstance().getOnCardClickListener().onLayerDestroy();
            }
        }
        // The continue-navigation message plays at most once per true value of the flag, which is
        // set to false after speaking and not set back anywhere in this class.
        if (!connected && continueNaviTtsPending.get()) {
            if (!CBThreadPoolExecutor.isApplicationExit() && !isFinishing()
                    && NaviDataManager.isOnNavigation()
                    && !NavigationUtil.isTTSMute(getApplicationContext())) {
                String name = (String) AppInfoUtil.getSelfAppName(getApplicationContext());
                if (Config.isCFMOTO()) {
                     name = "Sample Rider";
                }

                String ttsStr = getString(R.string.neutral_will_continue_to_navigate_for_you);
                // When EngineManager.isIFlytek() is true, SpeechTextUtils.replaceMultiPinyin
                // rewrites the text before the app name is inserted using the default locale.
                if (EngineManager.isIFlytek()) {
                    ttsStr = SpeechTextUtils.replaceMultiPinyin(this, getString(R.string.neutral_will_continue_to_navigate_for_you));
                }
                String speechText = String.format(Locale.getDefault(), ttsStr, name);
                VoiceController.getController().startPlay(getApplicationContext(), 2,
                        speechText);
                continueNaviTtsPending.set(false);
            }

        }
    }

    /**
     * Both flags start true and are cleared after their message is spoken: continueNaviTtsPending
     * on projection disconnect, and stopNaviTtsPending in onStop.
     */
    public AtomicBoolean continueNaviTtsPending = new AtomicBoolean(true);
    public AtomicBoolean stopNaviTtsPending = new AtomicBoolean(true);

    /**
     * Back handling order. A showing dialog consumes the press and is dismissed only if it is
     * cancelable. Then the keyboard hides and the root may consume the press. With no fragment,
     * single-layer direct-talk or map-home setups exit, and otherwise the root decides. With a
     * fragment, the fragment decides before it is popped.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            if (mCurrentDialog.cancelable()) {
                mCurrentDialog.dismiss(2);
            }
            L.d(TAG, "onBackPressed() mCurrentDialog: " + mCurrentDialog);
            return;
        }
        KeyboardStatus.hideKeyboard(this);
        if (root != null) {
            if (root.onBackPressedByCheckDialog()) {
                return;
            }
        }
        BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        L.d(TAG, "onBackPressed() topFragment: " + (fragment == null ? null : fragment.getSelfTag()));
        if (fragment == null) {
            // With one layer left, the direct talkie start setup exits the activity.
            if(root !=null && LayerManager.get().getLayerCount() == 1 && KeyConfig.sdkConfig().isDirectStartTalkie()) {
                exit();
                return;
            }
            // On the map-home setup with one layer, back exits when that layer is a follow-mode
            // map or the navigation layer.
            if(root !=null && LayerManager.get().getLayerCount() == 1 && KeyConfig.sdkConfig().supportMapHome()) {
                Layer layer =  LayerManager.get().getPhoneImpl().getTop();
                if(layer instanceof AMapLayer && ((AMapLayer) layer).getTopDriver() instanceof MirrorFollowDriver) {
                    exit();
                    return;
                } else if(layer instanceof NaviLayer) {
                    exit();
                    return;
                }
            }
            // If the root does not consume the press, the activity exits.
            if (root != null && !root.onBackPressed()) {
                exit();
            }
        } else if (fragment instanceof ImMainNewFragment) {
            // ImMainNewFragment clears the whole fragment stack when it does not consume back.
            if (!fragment.onBackPressed()) {
                ActivityBridge.getImpl().popAllFragment();
            }
        } else if (!fragment.onBackPressed()) {
            // A NavigationMapFragment pops all map fragments together; other fragments pop only
            // themselves.
            if (fragment instanceof NavigationMapFragment) {
                ActivityBridge.getImpl().popAllAMapFragment();
            } else {
                ActivityBridge.getImpl().popTopFragment();
            }
        }
    }

    /**
     * Tears down what onCreate and later callbacks set up. When an EcActivity is on top, the phone
     * listener, services and key listener are kept; otherwise they are released. SDK builds then
     * only clear the direct-start flag. Other builds shut down the background managers, finish the
     * task's activities and end the process with System.exit(0).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        long startTime = System.currentTimeMillis();
        IBluetoothConnectManager connectManager = EcManager.getBluetoothConnectManager();
        if (connectManager instanceof BluetoothConnectManager) {
            L.d(TAG, "onReceiveRequestBluetoothPermission() bluetoothConnectManager:"
                    + connectManager);
            ((BluetoothConnectManager) connectManager).stopBtScan();
        }
        ThemeManager.get().removeThemeChangeListener(themeChangedListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackInvokeHelper.unregisterBackInvoke(this);
        }
        openedFromExternalApp = false;
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        // Pending check messages are removed and the handler's activity reference is cleared
        // before the field is nulled, so a delayed message 4 cannot reach this instance.
        if (getInitHandler(this) != null) {
            getInitHandler(this).removeCallbacksAndMessages(null);
            getInitHandler(this).releaseActivity2();
            initHandler = null;
        }
        IBaseActivityImpl.getInstance(getApplicationContext()).releaseActivity();
        // Read before teardown. When true, the phone listener, services and key listener are left
        // registered.
        boolean isTopActivityEc = ActivityStackManager.getInstance().getTopActivity() instanceof EcActivity;
        L.d(TAG, "isTopActivityEc = " + isTopActivityEc);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BleConnectHelper.get().stopListenAutoConnectState();
        if (!isTopActivityEc) {
            PhoneListenerUtils.getInstance(this).removePhoneListener(this);
            ChangeOrientationHandle.setOrientation(200, getApplicationContext());
            MobclickAgent.onKillProcess(this);
            PackageServiceBridge.getImpl().unbindPackageService();
            PackageServiceBridge.getImpl().unbindSocketService();
            PackageServiceBridge.getImpl().stopSocketService();
            HomeWrcManager.setWrcKeyListener(null);
        }
        // The root is told whether an EcActivity is on top, using the same flag.
        if (root != null) {
            root.onDestroy(isTopActivityEc);
        }
        TextChatHelper.getInstance(EcActivity.this).onDestroy();
        FootMarkUiHelper.resetAllField();
        CommonEventReceiver.get().onDestroy();
        ShareHelperImpl.getInstance().onDestroy();
        VirtualDialogFactory.destroy();
        VirtualToastFactory.destroy();
        VirtualShadeFactory.destroy();
        IBaseActivityImpl.getInstance(this).onActivityDestroy(this);
        if (JacocoInstrumentation.getInstance() != null) {
            JacocoInstrumentation.getInstance().onActivityFinished();
        }
        long realCostTime = (System.currentTimeMillis() - startTime);
        L.p(TAG, CBThreadPoolExecutor.isApplicationExit() + " onDestroy() ==>" + realCostTime + ",@0x" + Integer.toHexString(this.hashCode()));
        if(Config.isSdk()) {
            KeyConfig.sdkConfig().setDirectStart(false);
            L.d(TAG, "setDirectStart false");
        } else {
            VmFlowManager.getInstance().shutdown("onDestroy");
            Socks5Manager.getInstance().stopSocksServer();
            UmengBridge.getImpl().release();
            OtaManager.get().destroy();
            WifiDirectConnectHelper.getInstance(this).destroy();
            EcManager.getManager().onDestroy();

            // finishAffinity failures are logged so that the exit below is still reached.
            try {
                finishAffinity();
            } catch (Exception e) {
                L.e(TAG, e);
            }
            // Ends the whole process, so work still queued on thread pools or the main looper does
            // not run.
            System.exit(0);
        }
    }

    public boolean isOpenedFromExternalApp() {
        return openedFromExternalApp;
    }

    /**
     * Starts an xmly login that replays login_action afterwards, with only one authorization at a
     * time. The app is brought to the front first. If the activity is not showing yet,
     * authorization waits for resume through runOnceOnResumeFinishedDelay and then another 500 ms
     * on the main thread.
     */
    public final void loginXmly(final String login_action) {
        L.d(TAG, "loginXmly: login_action:" + login_action);
        if (ssoHandler == null) {
            switchForegroundIfOnBackground();
            Runnable runnable = () -> authorizeXmly(login_action);
            if (isShowing()) {
                runnable.run();
            } else {
                runOnceOnResumeFinishedDelay(() -> CBThreadPoolExecutor.runOnMainThread(runnable, 500), 5500);
            }
        }
    }

    /**
     * The handler is stored before authorize is called, so onActivityResult can forward the result
     * to it. A return of -1 shows the network toast.
     */
    public final void authorizeXmly(String login_action) {
        ssoHandler = new XMLYSsoHandler();
        int ret = ssoHandler.authorize(EcActivity.this, new CustomAuthListener(login_action));
        if (ret == -1) {
            CToast.show(R.string.stander_network_avoid);
        }
    }

    /**
     * Forwards every activity result to a pending xmly handler, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Configuration changes and, below, low-memory events are also passed to the speech engine's
     * application adapter.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EngineManager.getEngine().applicationAdapter().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        EngineManager.getEngine().applicationAdapter().onLowMemory();
    }

    /**
     * Full-screen adaptation is reapplied whenever the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DeviceHelper.adapterFullScreen(this);
        }
    }

    @Override
    public View getRootView() {
        return _mDisplayArea;
    }

    public void fullView() {
        if (root instanceof PhoneStandardRoot) {
            BaiduMapPresenter baiduMapPresent = ((PhoneStandardRoot) root).getBaiduMapPresenter();
            if (baiduMapPresent != null) {
                baiduMapPresent.fullView();
            }
        }
    }

    /**
     * Any setRequestedOrientation call on this activity has no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // orientation requests are ignored
    }

    /**
     * These IM playback callbacks hop to the UI thread through runOnUiThread before the root is
     * touched.
     */
    @Override
    public void onPlayImStart(final String session) {
        super.onPlayImStart(session);
        runOnUiThread(() -> notifyPlayImStart(session));
    }

    @Override
    public void onPlayImEnd() {
        super.onPlayImEnd();
        runOnUiThread(() -> {
            if (root != null) {
                root.onPlayImEnd();
            }
        });
    }

    @Override
    public void onPlayImPause() {
        super.onPlayImPause();
        runOnUiThread(() -> {
            if (root != null) {
                root.onPlayImPause();
            }
        });
    }

    /**
     * Does nothing and does not call the superclass.
     */
    @Override
    public void onReceiveClientInfoEnd() {
    }

    @Override
    public void onReceiveClientInfo(final ECP_C2P_CLIENT_INFO clientInfo) {
        super.onReceiveClientInfo(clientInfo);
        PXCService pxcService = PXCService.getInstance(this);
        // In cover mode, every dialog from DialogFactory is dismissed when client info arrives,
        // before the root is updated on the UI thread.
        if (pxcService.getPXCForCar().isCoverMode()) {
            L.d(TAG, "dismissAll by onReceiveClientInfo");
            DialogFactory.dismissAll(this);
        }
        runOnUiThread(() -> {
            if (root != null) {
                root.onReceiveClientInfo(clientInfo);
            }
        });
    }

    /**
     * dispatchProjectionType is the UI-thread half of this callback.
     */
    @Override
    public void onProjectionTypeChanged(final ProjectionType type) {
        super.onProjectionTypeChanged(type);
        L.d(TAG, "onProjectionTypeChanged() ProjectionType: " + type);
        runOnUiThread(() -> dispatchProjectionType(type));
    }

    public final void dispatchProjectionType(ProjectionType type) {
        if (root != null) {
            root.onProjectionTypeChanged(type);
        }
    }

    @Override
    public void refreshConnectState() {
        runOnUiThread(() -> {
            if (root != null) {
                root.refreshConnectState();
            }
        });
    }

    /**
     * Entry of the startup chain. MiUiAdapterUtils calls the listener with show true to ask for a
     * settings prompt, or with false to go straight on. Message 1 is sent in three cases: no
     * prompt is needed, the dialog cannot be created, or the shown dialog is dismissed. In each
     * case the chain continues from there.
     */
    @Override
    public void showAdapterForMiui13() {
        MiUiAdapterUtils.OnShowOpenSettingListener openSettingListener = new MiUiAdapterUtils.OnShowOpenSettingListener() {
            @Override
            public void showOpenSetting(boolean show) {
                if (show) {
                    CBThreadPoolExecutor.runOnMainThread(this::showDialog);
                } else {
                    getInitHandler(EcActivity.this).sendEmptyMessage(1);
                }
            }

            private void showDialog() {
                // The dialog's center button opens the system settings page through
                // MiUiAdapterUtils.goOpenSetting.
                MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(R.string.please_open_network_to_avoid_connect_fail);
                    dialog.setContent(R.string.please_open_network_content);
                    dialog.setCenterEnterText(R.string.i_know);
                    dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                        @Override
                        public void onCenterEnterClick() {
                            super.onCenterEnterClick();
                            MiUiAdapterUtils.goOpenSetting(EcActivity.this);
                        }
                    });
                    dialog.setOnDismissListener(this::onDismissed);
                    dialog.show();
                }else {
                    getInitHandler(EcActivity.this).sendEmptyMessage(1);
                }
            }

            private void onDismissed(int type) {
                getInitHandler(EcActivity.this).sendEmptyMessage(1);
            }
        };
        MiUiAdapterUtils.adapterMiui13ForEc(openSettingListener);
    }

}
