/*
 * Builds the phone home screen as a two-column staggered card grid and keeps it in step with the
 * car link and the BLE HUD link. Visibility helpers read build flags, SDK config and live
 * connection state, and refreshStaggeredCards clears the adapter and re-adds each card those
 * helpers allow. refreshScanView and refreshHudName push connection status, scan-button visibility
 * and head-unit titles into the status bar, the connect-status card and the connect card. The
 * constructor wires BLE, navigation, broadcast and adapter events back into these refreshes, some
 * posted to the main thread and some called directly. The host is expected to forward onResume and
 * the connect-state callbacks, and finally onDestroy, which removes the BLE, activation,
 * broadcast, adapter and BLE-data listeners.
 */
package net.fennora.sytaren.mirror.staggered;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.trinea.android.common.util.FileUtils;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BMapDataController;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.controller.BleDataController;
import net.fennora.sytaren.ble.listener.OnBleToAppCallBack;
import net.fennora.sytaren.ble.listener.OnHudConnectListener;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.carRecorder.WebCarDvrManager;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.dialog.SelectEasyConnectDialog;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.PhoneGridCardShower;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.PxcOrBleConnectedHelp;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.personalized.PersonalizedEffectManager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.stats.FennoraProp;
import net.fennora.sytaren.system.layer.ConnectWebviewLayer;
import net.fennora.sytaren.system.utils.ConnectJavascriptInterface;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.home2.ConnectCardPresenter;
import net.fennora.sytaren.view.home2.IConnectCardUI;
import net.fennora.custom.home.staggered_grid.StaggeredRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContentView extends ConstraintLayout implements IConnectCardUI, OnHudConnectListener, BaiduMapEntryHelper.ActivateCallBack {

    private static final String TAG = "PhoneContentView";

    /**
     * Kept so onDestroy can unregister it; registerListeners creates and registers a receiver only
     * while this is null, so repeated calls never register twice.
     */
    public Receiver receiver;
    public PhoneStatusBarNew statusBar;
    public TextView connectTipView;
    public LinearLayout containerView;
    public LinearLayout connectView;
    public RecyclerView recyclerView;
    /**
     * Built during field initialization, before the constructor body attaches it to the recycler;
     * the string keys passed to add, remove and sendMessage2Item identify its cards.
     */
    public StaggeredRecyclerAdapter adapter = new StaggeredRecyclerAdapter(getContext());
    public ConnectCardPresenter cardPresenter;
    /**
     * Created lazily by refreshStaggeredCards, and only in SDK builds; the same instance is reused
     * on every refresh so the listener onResume sets on it stays attached. In other builds it
     * stays null, which is why every use is null-checked.
     */
    public StaggeredGridConnectStatus connectStatusView;
    /**
     * Set by the host after construction; clicks are forwarded only when a listener is present,
     * and are otherwise dropped.
     */
    public OnCardClickListener cardClickListener;
    public OnMapClickListener mapClickListener;
    public ConnectJavascriptInterface javascriptInterface;

    /**
     * All five flags must be true for the map_change card: switch card enabled, current map engine
     * not the default one, both navigation flags on, and setMapEngine already called. For example,
     * a default map type alone is enough to hide the card.
     */
    private static boolean getMapChangeVisibility() {
        boolean supportNavi = CustomMadeManager.config().supportNavi();
        boolean supportBaiduNavi = CustomMadeManager.config().supportBaiduNavi();
        boolean mapSwitchCardEnable = MapEngineController.get().isMapSwitchCardEnable();
        boolean defaultMapType = MapEngineController.get().isDefaultMapType();
        boolean setMapEngineCalled = EcManager.getManager().isSetMapEngineCalled();
        boolean result = mapSwitchCardEnable && !defaultMapType && supportNavi && supportBaiduNavi && setMapEngineCalled;
        L.d(TAG, "getMapChangeVisibility: supportNavi=" + supportNavi + ", supportBaiduNavi=" + supportBaiduNavi + ", mapSwitchCardEnable=" + mapSwitchCardEnable + ", isDefaultMapType=" + defaultMapType + ", setMapEngineCalled=" + setMapEngineCalled + ", result=" + result);
        return result;
    }

    /**
     * Accumulates a goneMap flag from several vetoes and returns its inverse. Example: an SDK
     * build whose supportNaviMode and supportBaiDuNaviMode both return 0 sets goneMap to true, so
     * the method returns false and the map card is removed whatever the earlier checks found.
     */
    private boolean getMapVisibility() {
        boolean goneMap = !CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi();
        // Outside SDK builds the map card needs an established car or BLE link.
        if (!Config.isSdk() && !PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto()) {
            goneMap = true;
        }
        boolean supportSideBar = CustomMadeManager.config().showSideBar(getContext());
        // In SDK builds an unconnected state hides the card only when the side bar is shown.
        if (Config.isSdk() && !PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto() && supportSideBar) {
            goneMap = true;
        }
        if (Config.isSdk()) {
            // 首页是否支持地图
            if ((KeyConfig.sdkConfig().supportNaviMode() == 0 || !NaviBridge.getImpl().enableNavi()) &&
                    (KeyConfig.sdkConfig().supportBaiDuNaviMode() == 0 || !NaviBridge.getImpl().enableBaidu())) {
                goneMap = true;
            }
            // A map home page configured in SDK config hides the card outright, even when
            // navigation is supported.
            if (KeyConfig.sdkConfig().supportMapHome()) {
                goneMap = true;
            }
        }
        // From here the flag means visible: true shows the map card.
        goneMap = !goneMap;
        DebugLogBool.log("getMapVisibility:", goneMap, TAG);
        return goneMap;
    }

    /**
     * Starts from the supported connection types, then applies vetoes that force false. Example:
     * supportConnect of -1 makes it true, but a car link that is connecting, or a connected BLE
     * HUD, turns it back to false.
     */
    private boolean getScanViewVisibility() {
        int supportConnect = Config.isSdk() ? PXCForCar.getDefaultSupportConnect() : PXCForCar.getSupportConnect();
        boolean supportConnectType = false;
        if (supportConnect == -1 || KeyConfig.sdkConfig().isFullConnect()) {
            supportConnectType = true;
        } else {
            boolean bleSupported = Config.isSdk() ? SelectEasyConnectDialog.isSupportBle() : PXCForCar.supportBleConnect();
            boolean qrSupported = Config.isSdk() ? SelectEasyConnectDialog.isSupportQr() : PXCForCar.supportQrConnect();
            if (qrSupported || bleSupported) {
                supportConnectType = true;
            }
        }
        // isOpenNetWork is only written to the log below; it does not change the result.
        boolean isOpenNetWork = NetUtils.isOpenNetWork(getContext());
        boolean hasRefuseDevice = MDNSClient.getInstance().hasRefuseDevice();
        boolean isConnectState = PXCService.getInstance(getContext()).getPXCForCar().isConnecting();
        // transport types 0 and 1 are USB connections
        boolean isUSB = PXCForCar.getTransportType() == 0 ||
                PXCForCar.getTransportType() == 1;
        // A refused device vetoes scanning only over non-USB transports, while an active car link
        // or a connected BLE HUD vetoes it for every transport.
        if (isConnectState || (hasRefuseDevice && !isUSB) || PxcOrBleConnectedHelp.isBleHudDeviceConnected()) {
            supportConnectType = false;
        }
        if (Config.isSdk()) {
            int Driving_type = EcManager.getManager().getSupportConnectType();
            // In SDK builds, bit 0x10 of the connect-type mask forces the scan entry off, even
            // after every check above passed.
            boolean supportBle = (Driving_type & 0x10) == 0x10;
            L.d(TAG, "getScanViewVisibility supportConnectType:" + Driving_type + ",supportBle:" + supportBle);
            if (supportBle) {
                supportConnectType = false;
            }
        }
        L.d(TAG, "getScanViewVisibility supportConnect=" + supportConnect + ",isFullConnect=" + KeyConfig.sdkConfig().isFullConnect() + ",hasRefuseDevice=" + hasRefuseDevice + ", isConnecting=" + PXCService.getInstance(getContext()).getPXCForCar().isConnecting() + ",supportBle=" + PXCForCar.supportBleConnect() + " ,supportQRConnect=" + PXCForCar.supportQrConnect() + ",,isOpenNetWork=" + isOpenNetWork + ",isUSB=" + isUSB + ",showScanView=" + supportConnectType);
        return supportConnectType;
    }

    /**
     * Starts from whether voice recognition is enabled; in SDK builds hosted by an Activity, the
     * config and isTwicc can only turn it off, never on.
     */
    private boolean getSpeechVisibility() {
        boolean speechVisible = !EngineManager.isDisableVR();
        if (getContext() instanceof Activity && Config.isSdk()) {
            boolean goneSpeech = KeyConfig.get().supportMotoHome() ||
                    !KeyConfig.get().supportPhoneSpeech() ||
                    KeyConfig.sdkConfig().getSpeechEngine() == -1;
            L.d(TAG, "goneSpeech = " + goneSpeech + " ,net open = " + NetUtils.isOpenNetWork(getContext()));
            if (goneSpeech) {
                speechVisible = false;
            }
            if (speechVisible && ConnectHelper.isTwicc(true)) {
                speechVisible = false;
            }
        }
        // Whatever was decided above, speech is hidden while isPxcConnecting is true but
        // isPxcOrBleConnectedMoto is false.
        boolean connected = !PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto() &&
                PxcConnectionChecker.isPxcConnecting();
        if (connected) {
            return false;
        }
        return speechVisible;
    }

    /**
     * SDK builds never show the weather card; all other builds follow the customization flag.
     */
    private static boolean getWeatherVisibility() {
        boolean weatherVisible = CustomMadeManager.config().supportWeather();
        if (Config.isSdk()) {
            weatherVisible = false;
        }
        DebugLogBool.log("getWeatherVisible:", weatherVisible, TAG);
        return weatherVisible;
    }

    /**
     * Refreshes the connected flag and titles first, then scan-button visibility on both status
     * views, and finally sends the connect card an updated link icon.
     */
    private void refreshScanView() {
        refreshHudName();
        L.d(TAG, "onRefreshScan");
        boolean showScanView = getScanViewVisibility();
        boolean isSupportBle = BleConnectHelper.get().supportBleConnect();
        if (connectStatusView != null) {
            // The card's scan button additionally needs a non-SDK build, while the status bar's
            // button honours hideConnectType instead; BLE connect support hides both.
            connectStatusView.setScanVisibility(showScanView && !Config.isSdk() && !isSupportBle);
        }
        if (statusBar != null) {
            statusBar.setScanVisibility(showScanView && !isSupportBle && !KeyConfig.get().hideConnectType());
        }
        // Builds a message with what=1 and the drawable id of the link icon in arg1 for the
        // connect card; a connected BLE HUD is checked before the car link.
        Message msg;
        if (BleDispatcher.get().isHudConnected()) {
            IDevice device = BleDispatcher.get().getHudConnectedDevice();
            msg = new Message();
            msg.what = 1;
            // A HUD reported as connected but with no device object falls back to the
            // not-connected icon.
            if (device != null) {
                msg.arg1 = R.drawable.home_top_img_bleth;
            } else {
                msg.arg1 = R.drawable.home_top_img_nc;
            }
        } else {
            PXCBasePair basePair = PxcForCarProvider.getPxcForCar();
            boolean usb = PXCForCar.getTransportType() == 0 ||
                    PXCForCar.getTransportType() == 1;
            msg = new Message();
            msg.what = 1;
            // Example: a connecting link over transport type 1 picks the USB icon, type 2 picks
            // the wifi icon, and a link that is not connecting picks the not-connected icon.
            if (basePair.isConnecting()) {
                msg.arg1 = usb ? R.drawable.home_top_img_usb : R.drawable.home_top_img_wifi;
            } else {
                msg.arg1 = R.drawable.home_top_img_nc;
            }
        }
        // Addressed by the same key the connect card was added under in refreshStaggeredCards.
        adapter.sendMessage2Item("StaggeredGridConnectCard", msg);
    }

    /**
     * Sets the connected flag on both status views, then sets a title, preferring the car link's
     * head-unit info and falling back to the BLE device name.
     */
    private void refreshHudName() {
        PXCForCar pair = PxcForCarProvider.getPxcForCar();
        boolean isPxcConnectState = pair.isConnecting();
        boolean isBleConnectState = BleDispatcher.get().isHudConnected();
        boolean isLastConnectByBle = BleConnectHelper.get().isLastConnectByBle();
        // When isBleFord is true, BLE counts as disconnected for both the status flag and the
        // title.
        if (PxcOrBleConnectedHelp.isBleFord()) {
            isBleConnectState = false;
        }
        DebugLogBoolPair.log("onRefreshHudName isPxcConnectState = ", isPxcConnectState, " , isBleConnectState = ", isBleConnectState, TAG);
        if (connectStatusView != null) {
            // If the last connection was made over BLE, only the car link marks the views as
            // connected; otherwise either link does.
            if (isLastConnectByBle) {
                connectStatusView.setConnectStatus(isPxcConnectState);
            } else {
                connectStatusView.setConnectStatus(isPxcConnectState || isBleConnectState);
            }
        }
        if (statusBar != null) {
            if (isLastConnectByBle) {
                statusBar.setConnectStatus(isPxcConnectState);
            } else {
                statusBar.setConnectStatus(isPxcConnectState || isBleConnectState);
            }
        }
        if (isPxcConnectState) {
            ECP_C2P_CLIENT_INFO clientInfo = pair.getClientInfo();
            if (clientInfo != null) {
                String mHUName = clientInfo.getHUName();
                String mHUID = clientInfo.getHUID();
                // Uses the head-unit name, or the head-unit ID when the name is null or empty.
                String title = !TextUtils.isEmpty(mHUName) ? mHUName : mHUID;
                String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
                // Certain link channels replace the head-unit title with fixed display strings.
                if (ChannelUtil.isHYTY126Channel(channel)) {
                    title = "SYNC Max";
                } else if ("43504".equals(channel) || "43505".equals(channel) || "43506".equals(channel)) {
                    title = "SYNC+";
                }
                DebugLogString.log(new StringBuilder("onRefreshHudName title = ").append(title).append(" , mHUName = ").append(mHUName).append(" , mHUID = "), mHUID, TAG);
                if (connectStatusView != null) {
                    connectStatusView.setTitle(title);
                }
                if (statusBar != null && statusBar.getPhoneConnectStatusView() != null) {
                    statusBar.getPhoneConnectStatusView().setTitle(title);
                }
                // Returning here stops the BLE branch from overwriting the car title; with null
                // client info, control falls through to the BLE name.
                return;
            }
        }
        if (isBleConnectState) {
            IDevice device = BleDispatcher.get().getHudConnectedDevice();
            if (device != null) {
                // An empty device name sets an empty title, which clears any earlier title.
                String bleName = !TextUtils.isEmpty(device.name) ? device.name : "";
                if (connectStatusView != null) {
                    connectStatusView.setTitle(bleName);
                }
                if (statusBar != null && statusBar.getPhoneConnectStatusView() != null) {
                    statusBar.getPhoneConnectStatusView().setTitle(bleName);
                }
            }
        }
    }

    /**
     * Shows the disconnect option only for a link that is connecting over transport types 2 or 6,
     * which the code labels wifi or P2P. Example: an SDK build with supportQuitMirror true over
     * transport 6 returns true; the same link over transport 0 returns false.
     */
    public static boolean getDisconnectViewVisibility() {
        PXCForCar basePair = PxcForCarProvider.getPxcForCar();
        boolean isConnectState = basePair.isConnecting();
        int transportType = PXCForCar.getTransportType();
        // Non-SDK builds read the stored sp_quit_mirror preference, default false; SDK builds
        // replace it with the config value.
        boolean showDisconnect = SpUtil.getBoolean(MainApplication.getInstance(), "sp_quit_mirror", false);
        if (Config.isSdk()) {
            showDisconnect = KeyConfig.get().supportQuitMirror();
        }
        L.d(TAG, "sp_quit_mirror:" + showDisconnect + ", transportType:" + transportType);
        boolean connectByWifiOrP2p = transportType == 2 || transportType == 6;
        showDisconnect = showDisconnect && connectByWifiOrP2p;
        // Stand builds ignore the quit-mirror setting and instead need one of two channel checks
        // on the link.
        if (Config.isStand()) {
            boolean fixOpen = basePair.channelLATD05() || basePair.channelDDP01();
            DebugLogBuilderBool.log(new StringBuilder("getDisconnectViewVisibility connectByWifiOrP2p:").append(connectByWifiOrP2p).append(", fixOpen:").append(fixOpen).append(", isConnectState:"), isConnectState, TAG);
            return connectByWifiOrP2p && fixOpen && isConnectState;
        }
        DebugLogBoolPair.log("getDisconnectViewVisibility isConnectState:", isConnectState, ", showDisconnect:", showDisconnect, TAG);
        return showDisconnect && isConnectState;
    }

    public PhoneContentView(@NonNull Context context) {
        this(context, null);
    }

    public PhoneContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * All three constructors end here; construction order matters because the adapter and
     * presenter must exist before listeners and the first refresh use them.
     */
    public PhoneContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls, which return null until the layout is
        // inflated into this view.
        inflate(context, R.layout.phone_content_view, this);
        statusBar = findViewById(R.id.status_bar);
        connectTipView = findViewById(R.id.tv_connect_tip);
        containerView = findViewById(R.id.ll_container);
        connectView = findViewById(R.id.ll_connect);
        recyclerView = findViewById(R.id.recycler_view);
        // The decoration's span count must match the layout manager's two columns, because it
        // works out left and right spacing from spanIndex modulo that count.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Turns off item animations, since refreshStaggeredCards rebuilds the whole card list on
        // many events.
        recyclerView.setItemAnimator(null);
        cardPresenter = new ConnectCardPresenter(getContext(), this);
        // Asks the presenter for the current connect state once before the listeners and card list
        // are set up.
        cardPresenter.checkedConnectState("init");
        // Registration comes before the first card build, so the adapter observer is already
        // attached when refreshStaggeredCards clears the list.
        registerListeners();
        refreshHudName();
        refreshStaggeredCards();
        showVmDialog();
        connectTipView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the error-hint red point as seen before opening the connect web page.
                SpUtil.put(PhoneContentView.this.getContext(), "sp_prevent_error_hint_red_point", Boolean.TRUE);
                ConnectWebviewLayer.toConnectWebFragment();
            }
        });
        javascriptInterface = new ConnectJavascriptInterface(getContext());
        javascriptInterface.test();
        // Runs onResume once after the first layout pass; the listener removes itself first so
        // later layouts do not trigger it again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onResume();
            }
        });
        // Starts the weather looper from the customization flag alone, independent of the SDK
        // check in getWeatherVisibility.
        if (CustomMadeManager.config().supportWeather()) {
            WeatherPresenter.getPresenter().startWeatherLooper();
        }
    }

    /**
     * On Android 15 (VANILLA_ICE_CREAM) and later, with the VM ROM installed, shows a limitation
     * notice. The VM_PHONE_TIPS preference defaults to true and is cleared only by the centre
     * button, so cancelling the dialog lets it appear again on the next construction.
     */
    private void showVmDialog() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (VmFlowManager.getInstance().isRomInstalled() && SpUtil.getBoolean(getContext(), "VM_PHONE_TIPS", true)) {
                MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    L.d(TAG, "onShowVmDialog");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setTitle(R.string.vm_limit_android15_title);
                    dialog.setContent(R.string.vm_limit_android15_label, 3);
                    dialog.setCenterEnterText(R.string.vm_limit_android15_aware);
                    dialog.setActionListener(new StandardOnActionListener() {
                        @Override
                        public void onCenterEnterClick() {
                            SpUtil.put(PhoneContentView.this.getContext(), "VM_PHONE_TIPS", Boolean.FALSE);
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * Checks run in order: the OTA card must be enabled in config, the car link must not be
     * connecting, and the build must not be a CF package. After that, a stored support_ota flag
     * decides at once, and non-SDK builds without the flag fall back to the update file.
     */
    private static boolean shouldShowOtaCard(Context context) {
        boolean isOta = SpUtil.getBoolean(context, "support_ota", false);
        if (!KeyConfig.sdkConfig().supportOtaCard()) {
            return false;
        }
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            L.d(TAG, "skip when connect moto");
            return false;
        } else if (Config.isCFPackage()) {
            L.d(TAG, "skip when cfmoto");
            return false;
        }
        if (isOta) {
            return true;
        } else {
            if (Config.isSdk()) {
                return false;
            }
        }
        try {
            // The update file holds JSON; a non-empty version_name shows the card, but only when
            // the context is an Activity, and an empty or missing file gives false.
            StringBuilder ecUpdateStr = FileUtils.readFile(FennoraProp.getEcUpdateFile(context), StandardCharsets.UTF_8.name());
            L.d(TAG, "checkEcUpdate() ecUpdateStr: " + ecUpdateStr);
            if (ecUpdateStr != null && ecUpdateStr.length() > 0) {
                JSONObject ecUpdate = new JSONObject(ecUpdateStr.toString());
                String version = ecUpdate.optString("version_name");
                return version.length() > 0 && context instanceof Activity;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Hooks this view into the BLE HUD, navigation, activation, adapter and BLE-data events;
     * onDestroy removes the HUD, activation, receiver, adapter and BLE-data registrations again.
     */
    private void registerListeners() {
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("fennora_version_update");
            filter.addAction("fennora_version_has_update");
            filter.addAction("fennora_version_update_last");
            filter.addAction("fennora_version_update_last_change");
            // Registers with the RECEIVER_EXPORTED flag on platforms at or above
            // Build.VERSION_CODES.O and without a flag below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, filter);
            }
        }
        BleDispatcher.get().setHudConnectListener(this);
        // Each navigation callback is set only when the matching navigation type is enabled in
        // NaviBridge.
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().setAMapSendBleCallback(aMapSendBleCallback);
        }
        if (NaviBridge.getImpl().enableBaidu()) {
            BMapDataController.get().setBMapSendBleCallback(bMapSendBleCallback);
            BaiduMapEntryHelper.getInstance().registerActivateCallBack(this);
        }
        adapter.registerAdapterDataObserver(dataObserver);
        BleDataController.get().addListener(bleToAppCallBack);
    }

    /**
     * SDK builds can veto the more-app card through config, isTwicc or every app being hidden.
     * After that, all builds need an established car or BLE link.
     */
    public boolean getMoreAppVisibility() {
        if (Config.isSdk()) {
            if (!KeyConfig.get().supportMoreApp()) {
                return false;
            }
            if (ConnectHelper.isTwicc(true)) {
                return false;
            }
            boolean allAppGone = PhoneGridCardShower.isAllAppGone(getContext());
            DebugLogBool.log("getMoreAppVisibility isAllAppGone :", allAppGone, TAG);
            if (allAppGone) {
                return false;
            }
        }

        return PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto();
    }

    /**
     * Clears the adapter and then rebuilds the list from current state, so the order of the add
     * calls below sets the order of the cards. Each card is keyed by the string passed to its
     * constructor, and that key is what remove and sendMessage2Item use to find it.
     */
    private void refreshStaggeredCards() {
        adapter.clear();
        if (Config.isSdk()) {
            if (connectStatusView == null) {
                connectStatusView = new StaggeredGridConnectStatus("StaggeredGridConnect");
            }
            adapter.add(connectStatusView);
        } else {
            // The remove calls after clear are lookups by key on an already emptied list.
            adapter.remove("StaggeredGridConnect");
        }
        if (getWeatherVisibility()) {
            adapter.add(new StaggeredGridWeather("StaggeredGridWeather"));
        } else {
            adapter.remove("StaggeredGridWeather");
        }
        if (!Config.isSdk()) {
            adapter.add(new StaggeredGridConnectCard("StaggeredGridConnectCard"));
        } else {
            adapter.remove("StaggeredGridConnectCard");
        }
        if (getMapVisibility()) {
            // The anonymous map card forwards its home, company and card taps to mapClickListener,
            // and drops them while no listener is set.
            adapter.add(new StaggeredGridMap("StaggeredGridMap") {
                @Override
                public void onMapCardClickListener() {
                    if (mapClickListener != null) {
                        mapClickListener.onMapCardClickListener();
                    }
                }

                @Override
                public void onMapHomeClickListener() {
                    if (mapClickListener != null) {
                        mapClickListener.onMapHomeClickListener();
                    }
                }

                @Override
                public void onMapCompanyClickListener() {
                    if (mapClickListener != null) {
                        mapClickListener.onMapCompanyClickListener();
                    }
                }
            });
        } else {
            adapter.remove("StaggeredGridMap");
        }
        // The disconnect card is hidden for CF and Ford builds and for SDK builds without
        // anti-disconnection support.
        if (Config.isCFPackage() || Config.isFord() || (Config.isSdk() && !KeyConfig.get().supportAntiDisconnection())) {
            adapter.remove("disconnect");
        } else {
            adapter.add(new StaggeredGridSingle("disconnect"));
        }
        boolean isShowGroupMap = false;
        if (!ConnectHelper.isTwicc(true) && Config.isSdk()) {
            String talkieProject = KeyConfig.sdkConfig().getTalkieProject();
            // The group map card needs group support, Baidu support, the group card flag and a
            // non-null, non-empty talkie project, and never appears when isTwicc is true or
            // outside SDK builds.
            if (KeyConfig.sdkConfig().supportGroup() && (talkieProject != null && NaviBridge.getImpl().isSupportBaidu() && KeyConfig.sdkConfig().supportGroupCard())) {
                isShowGroupMap = !talkieProject.isEmpty();
            }
        }
        if (isShowGroupMap) {
            adapter.add(new StaggeredGridNone("group_map"));
        } else {
            adapter.remove("group_map");
        }
        PXCForCar car = PxcForCarProvider.getPxcForCar();
        boolean isConnectState = car.isConnecting();
        boolean supportDriving = car.isEcTrueMirror();
        // The drive card shows only while the car link is connecting and is not an EC true mirror,
        // the build supports more than mirroring, and lock-screen floating is supported.
        boolean isShowDrive = isConnectState && !supportDriving && !Config.isOnlySupportMirror() && KeyConfig.sdkConfig().supportLockscreenFloating();
        if (isShowDrive) {
            adapter.add(new StaggeredGridNone("drive"));
        } else {
            adapter.remove("drive");
        }
        if (WebCarDvrManager.getInstance().isEnable() && KeyConfig.get().supportCarRecorder()) {
            adapter.add(new StaggeredGridNone("car_recorder"));
        } else {
            adapter.remove("car_recorder");
        }
        boolean isDataReceiving = MediaProjectService.isDataReceiving();
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        boolean isConnectStates = pxcForCar.isConnecting();
        // showMirror first collects every built-in mirroring path, then is inverted. The mirror
        // card appears only when none of those paths exist and the connected link supports screen
        // mirroring. Example: a connected link with supportScreenMirroring true and no DA product,
        // Ford, virtual display, split mirror or true mirror shows the card.
        boolean showMirror = MediaProjectService.getInstance().isDAProduct() ||
                Config.isFord() ||
                MediaProjectService.getInstance().canUseSystemVirtualDisplay() ||
                SplitMirrorManager.getInstance().supportSplitMirror() ||
                pxcForCar.isEcTrueMirror();
        showMirror = !showMirror && pxcForCar.supportScreenMirroring() && pxcForCar.isConnecting();
        // A config that disables screen mirror overrides the whole calculation.
        if (!KeyConfig.get().supportScreenMirror()) {
            showMirror = false;
        }
        L.d(TAG, "isDAProduct = " + MediaProjectService.getInstance().isDAProduct() + ", isFord = " + Config.isFord() + ", canUseSystemVirtualDisplay = "
                + MediaProjectService.getInstance().canUseSystemVirtualDisplay() + ", isEcTrueMirror = "
                + pxcForCar.isEcTrueMirror() + ", supportSplitMirror = " + SplitMirrorManager.getInstance().supportSplitMirror() +
                "，supportScreenMirroring = " + pxcForCar.supportScreenMirroring() + " ,isConnectState=" + isConnectStates + " ,isShowMirror=" + showMirror + " , isDataReceiving = " + isDataReceiving);
        showMirror = showMirror && isConnectStates;
        if (showMirror) {
            adapter.add(new StaggeredGridNone("mirror"));
        } else {
            adapter.remove("mirror");
        }

        boolean moreAppVisibility = getMoreAppVisibility();
        DebugLogBool.log("moreAppVisibility: ", moreAppVisibility, TAG);
        if (moreAppVisibility) {
            // The more card forwards its click to cardClickListener.onPhoneMoreCardClick, and does
            // nothing without a listener.
            adapter.add(new StaggeredGridNone("more_card") {
                @Override
                public void performClick() {
                    if (cardClickListener != null) {
                        cardClickListener.onPhoneMoreCardClick();
                    }
                }
            });
        } else {
            adapter.remove("more_card");
        }
        if (getSpeechVisibility()) {
            adapter.add(new StaggeredGridNone("speech"));
        } else {
            adapter.remove("speech");
        }
        if (!KeyConfig.get().hideConnectType()) {
            adapter.add(new StaggeredGridNone("setting"));
        } else {
            adapter.remove("setting");
        }
        if (shouldShowOtaCard(getContext()) && KeyConfig.sdkConfig().supportOtaCard()) {
            adapter.add(new StaggeredGridNone("ota"));
        } else {
            adapter.remove("ota");
        }
        if (!Config.isSdk()) {
            adapter.add(new StaggeredGridNone("feedback"));
        } else {
            adapter.remove("feedback");
        }
        // The wallpaper card needs a connecting car link, wallpaper support in the effect manager
        // and the config flag.
        if (PxcConnectionChecker.isPxcConnecting()
                && PersonalizedEffectManager.getInstance().supportWallpaper()
                && KeyConfig.get().supportPersonalizedWallpaper()) {
            adapter.add(new StaggeredGridNone("individuation_wallpaper"));
        } else {
            adapter.remove("individuation_wallpaper");
        }
        if (getMapChangeVisibility()) {
            adapter.add(new StaggeredGridNone("map_change"));
        } else {
            adapter.remove("map_change");
        }
        L.d(TAG, "refreshStaggered size:" + adapter.getData().size() + " , data: " + adapter.getData());
    }

    /**
     * Attached to both connect-status views in onResume. Scan opens the QR connect flow through
     * the presenter, while connect and disconnect share the same presenter onClick and leave the
     * action to its state.
     */
    public final PhoneConnectStatusView.OnConnectListener connectListener = new PhoneConnectStatusView.OnConnectListener() {

        @Override
        public void onScanClickListener() {
            if (cardPresenter != null) {
                cardPresenter.onClick(getContext().getString(R.string.qr_connect));
            }
        }

        @Override
        public void onConnectClickListener() {
            if (cardPresenter != null) {
                cardPresenter.onClick();
            }
        }

        @Override
        public void onDisconnectClickListener() {
            if (cardPresenter != null) {
                cardPresenter.onClick();
            }
        }
    };

    /**
     * After any item removal the decorations are invalidated so offsets such as the last item's
     * bottom padding are recomputed for the new positions.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.invalidateItemDecorations();
            }
        }
    };

    /**
     * Posts onResume to the main thread rather than calling it in the callback. Neutral builds
     * with a connected HUD and Baidu enabled also pass 11 to admitCurrentMap.
     */
    public final BMapDataController.BMapSendBleCallback bMapSendBleCallback = state -> {
        CBThreadPoolExecutor.runOnMainThread(this::onResume);
        if (Config.isNeutral() &&
                BleDispatcher.get().isHudConnected() && NaviBridge.getImpl().enableBaidu()) {
            MapEngineController.get().admitCurrentMap(11);
        }
    };

    /**
     * Same main-thread onResume repost as the map callback above, but with no map admission.
     */
    public final NaviDataManager.AMapSendBleCallback aMapSendBleCallback = state -> CBThreadPoolExecutor.runOnMainThread(this::onResume);

    /**
     * Shows a license error dialog when BLE verification fails. currentDialog holds the one open
     * dialog, so a second failure while it is showing is ignored, and dismissing it sets the field
     * back to null.
     */
    public final OnBleToAppCallBack bleToAppCallBack = new OnBleToAppCallBack() {

        public MirrorStandardDialog currentDialog;

        @Override
        public void verifyResult(boolean success, String errorMsg) {
            L.d(TAG, "verifyResult:" + success + " msg:" + errorMsg
                    + ", dialog = " + currentDialog);
            if (!success) {
                CBThreadPoolExecutor.runOnMainThread(() -> showLicenseErrorDialog(errorMsg));
            }
        }

        private void showLicenseErrorDialog(String msg) {
            if (currentDialog != null && currentDialog.isShowing()) {
                return;
            }
            currentDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (currentDialog != null) {
                currentDialog.setCancelable(true);
                currentDialog.setCanceledOnTouchOutside(true);
                currentDialog.setTitle(null);
                // The message is the localized license-error text followed by the error string
                // from the callback on a new line.
                currentDialog.setContent(getContext().getString(R.string.text_license_error) + "\n" + msg);
                currentDialog.setCenterEnterText(R.string.dialog_close);
                currentDialog.setOnDismissListener(this::onDialogDismiss);
                currentDialog.show();
            }
        }

        private void onDialogDismiss(int reason) {
            currentDialog = null;
        }
    };

    /**
     * Scan, device-info and error events from the HUD need no work here; only connect and
     * disconnect change the screen.
     */
    @Override
    public void onScanDevice(@NonNull IDevice ble, boolean success) {

    }

    @Override
    public void onReadDeviceInfo(@NonNull IDevice ble) {

    }

    @Override
    public void onError(IErrorEvent event) {

    }

    @Override
    public void onStartScan() {

    }

    @Override
    public void onStopScan() {

    }

    @Override
    public void onScanError(@NonNull String msg) {

    }

    /**
     * On HUD connect, default navigation info is sent over the map data controller and the
     * presenter switches to its connected view.
     */
    @Override
    public void onDeviceConnected(@NonNull IDevice ble) {
        L.d(TAG, "ble onDeviceConnected");
        BMapDataController.get().sendDefaultNaviInfo();
        if (cardPresenter != null) {
            cardPresenter.setConnectView();
        }
    }

    /**
     * The presenter is told about a projection change only when the car link is down and the last
     * connection was not made over BLE. The scan view is refreshed only when the car link and the
     * MCU link are both down.
     */
    @Override
    public void onDeviceDisconnected(@Nullable IDevice ble, int reason) {
        L.d(TAG, "ble onDeviceDisconnected");
        boolean pxcState = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting();
        if (!pxcState && cardPresenter != null) {
            if (BleConnectHelper.get().isLastConnectByBle()) {
                L.d(TAG, "onDeviceDisconnected isLastConnectByBle skip callback onProjectionStatusChanged()");
            } else {
                cardPresenter.onProjectionStatusChanged("onProjectionStatusChanged()");
            }
        }
        boolean pxcConnected = PxcConnectionChecker.isPxcConnecting();
        boolean mcuConnected = PXCService.getInstance(MainApplication.getInstance()).getPXCForMCU().isConnecting();
        if (!pxcConnected && !mcuConnected) {
            refreshScanView();
        }
    }

    public void setContainerVisibility(boolean visible) {
        containerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setConnectVisibility(boolean visible) {
        connectView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Maps a connection state code to button text and visibility. States 1 to 5 show a connected
     * label, 6 and 7 a mirror label, and 8 a reconnect label; 9 only hides the disconnect button
     * and 10 only shows it. Any other value changes nothing.
     */
    public void onRefreshConnectBtn(PhoneConnectStatusView view, int state) {
        if (view == null) {
            L.e(TAG, "onRefreshConnectBtn view is null");
            return;
        }
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Non-SDK builds without an established car or BLE link get the car label; every
                // other case gets the moto label.
                view.setTvConnectText(getContext().getString(!Config.isSdk() && !PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto() ? R.string.connected_car : R.string.connected_moto));
                view.setDisconnectVisibility(false);
                view.setConnectBtnVisibility(!KeyConfig.get().hideConnectType());
                break;
            case 6:
            case 7:
                view.setTvConnectText(getContext().getString(R.string.screen_mirror));
                view.setDisconnectVisibility(false);
                break;
            case 8:
                view.setTvConnectText(getContext().getString(R.string.again_connect));
                view.setDisconnectVisibility(false);
                view.setConnectBtnVisibility(!KeyConfig.get().hideConnectType());
                break;
            case 9:
                view.setDisconnectVisibility(false);
                break;
            case 10:
                view.setDisconnectVisibility(true);
                break;
        }
    }

    /**
     * Activation can change getMapVisibility's inputs, so the full card rebuild is posted to the
     * main thread.
     */
    @Override
    public void activate(boolean show) {
        DebugLogBool.log("activate show:", show, TAG);
        CBThreadPoolExecutor.runOnMainThread(this::refreshStaggeredCards);
    }

    /**
     * Updates both connect-status views, each only when present, and then refreshes scan
     * visibility, link icon and titles.
     */
    @Override
    public void onStatusChanged(int state) {
        DebugLogInt.log("onStatusChanged: ", state, TAG);
        if (connectStatusView != null) {
            onRefreshConnectBtn(connectStatusView.getPhoneConnectStatusView(), state);
        }
        if (statusBar != null && statusBar.getPhoneConnectStatusView() != null) {
            onRefreshConnectBtn(statusBar.getPhoneConnectStatusView(), state);
        }
        refreshScanView();
    }

    public void onPause() {

    }

    /**
     * Refreshes presenter state, rebuilds the cards, then attaches listeners. Listener attachment
     * must follow refreshStaggeredCards because in SDK builds connectStatusView is created there.
     */
    public void onResume() {
        L.d(TAG, "onResume()");
        // Presenter checks are skipped while a BLE HUD device is connected.
        if (!PxcOrBleConnectedHelp.isBleHudDeviceConnected()) {
            if (cardPresenter != null) {
                cardPresenter.checkedConnectState("onResume()");
                cardPresenter.onPXCConnectStatusChanged("onPXCConnectStateChange()");
            }
        }
        refreshStaggeredCards();
        if (connectStatusView != null) {
            connectStatusView.setOnConnectListener(connectListener);
        }
        if (statusBar != null && statusBar.getPhoneStatusBarSdk() != null) {
            statusBar.getPhoneStatusBarSdk().setOnStatusBarClickListener(new PhoneStatusBarSdk.OnStatusBarClickListener() {
                @Override
                public void onBackClick() {
                    if (cardClickListener != null) {
                        cardClickListener.onBackClickListener();
                    }
                }

                @Override
                public void onScanClick() {
                    if (cardPresenter != null) {
                        cardPresenter.onClick(getContext().getString(R.string.qr_connect));
                    }
                }
            });
        }
        if (statusBar != null && statusBar.getPhoneConnectStatusView() != null) {
            statusBar.getPhoneConnectStatusView().setOnConnectListener(connectListener);
        }
        refreshScanView();
        // The disconnect view is shown only with no HUD connected and when
        // getDisconnectViewVisibility agrees.
        if (!BleDispatcher.get().isHudConnected() && getDisconnectViewVisibility()) {
            if (cardPresenter != null) {
                L.d(TAG, "showDisconnectView()");
                cardPresenter.showDisconnectView();
            }
        }
        // The connect tip is hidden for SDK, CF and Ford builds; elsewhere it is shown unless the
        // JavaScript interface reports that every connection is already intensified.
        if (Config.isSdk() || Config.isCFPackage() || Config.isFord() ||
                (Config.isSdk() && !KeyConfig.get().supportAntiDisconnection())) {
            connectTipView.setVisibility(GONE);
        } else {
            if (javascriptInterface != null && javascriptInterface.isConnectAllIntensify()) {
                connectTipView.setVisibility(GONE);
            } else {
                connectTipView.setVisibility(VISIBLE);
            }
        }

        // With both navigation flags off, passes -1 to admitCurrentMap.
        if (!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()) {
            MapEngineController.get().admitCurrentMap(-1);
        }

    }

    public void onThemeChange(Theme theme) {
        statusBar.onThemeChanged(theme);
    }

    /**
     * Lighter than onResume: re-checks the presenter state and may show the disconnect view,
     * without rebuilding cards or touching scan visibility.
     */
    public void refreshConnectState() {
        if (!PxcOrBleConnectedHelp.isBleHudDeviceConnected()) {
            if (cardPresenter != null) {
                cardPresenter.checkedConnectState("refreshConnectState()");
                if (getDisconnectViewVisibility()) {
                    L.d(TAG, "showDisconnectView()");
                    cardPresenter.showDisconnectView();
                }
            }
        }
    }

    /**
     * Expected once per view, after construction. cardPresenter is used without a null check and
     * then nulled, and the other presenter callers skip their work once it is null.
     */
    public void onDestroy() {
        cardPresenter.destroy();
        cardPresenter = null;
        adapter.clear();
        BleDispatcher.get().removeHudConnectListener(this);
        if (NaviBridge.getImpl().enableBaidu()) {
            BaiduMapEntryHelper.getInstance().unRegisterActivateCallBack(this);
        }
        if (receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                L.e(TAG, e, "unregisterReceiver error");
            }
            receiver = null;
        }
        adapter.unregisterAdapterDataObserver(dataObserver);
        BleDataController.get().removeListener(bleToAppCallBack);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setCardMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /**
     * A newly connected car link gets default navigation info before the presenter update and the
     * full card rebuild.
     */
    public void onPXCConnectStateChange(boolean isConnectState) {
        if (isConnectState) {
            BMapDataController.get().sendDefaultNaviInfo();
        }
        if (cardPresenter != null) {
            cardPresenter.onPXCConnectStatusChanged("onPXCConnectStateChange in PhoneContentView");
        }
        refreshStaggeredCards();
    }

    /**
     * The presenter update is skipped while a BLE HUD is connected. Cards are rebuilt only on
     * connect; a disconnect leaves the current cards until the next refresh.
     */
    public void onProjectionStatusChanged(boolean isConnectState) {
        if (!PxcOrBleConnectedHelp.isBleHudDeviceConnected()) {
            if (cardPresenter != null) {
                cardPresenter.onProjectionStatusChanged("onProjectionStatusChanged()");
                if (getDisconnectViewVisibility()) {
                    L.d(TAG, "showDisconnectView()");
                    cardPresenter.showDisconnectView();
                }
            }
        }
        if (isConnectState) {
            L.d(TAG, "onProjectionStatusChanged() connected true");
            refreshStaggeredCards();
        }
    }

    /**
     * Gives the two-column grid outer margins of 24dp and an inner gap of 10dp, made of 5dp on
     * each side of the gap. Example: a left-column card gets left 24dp and right 5dp, and its
     * right-hand neighbour gets left 5dp and right 24dp. Full-span items get no side or top
     * offset.
     */
    public static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;

        public SpacingItemDecoration(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); //HERE YOU GET THE POSITION

            //if span count larger than 1,needs to set padding for each view in left/right position.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // The modulo keeps the column index inside spanCount, so 0 is always the left
                // column and 1 the right.
                int spanIndex = layoutParams.getSpanIndex() % spanCount;
                //if view is full span,there is no horizontal spacing
                if (layoutParams.isFullSpan()){
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                } else{
                    if (spanIndex == 0){
                        outRect.left = DimenUtil.dp2PixelSize(view.getContext(), 24);
                        outRect.right = DimenUtil.dp2PixelSize(view.getContext(), 5);
                    }else {
                        outRect.left = DimenUtil.dp2PixelSize(view.getContext(), 5);
                        outRect.right = DimenUtil.dp2PixelSize(view.getContext(), 24);
                    }
                    outRect.top = DimenUtil.dp2PixelSize(view.getContext(), 10);
                }
            }

            // Only the last adapter position gets 24dp of bottom space below the grid.
            if(position == state.getItemCount()-1) {
                outRect.bottom = DimenUtil.dp2PixelSize(view.getContext(), 24);
            }

            // The connect card, found by its view tag, is pulled 30dp upward in stand builds and
            // otherwise lets the next card move 38dp closer, both through negative offsets.
            if (view.getTag().equals("StaggeredGridConnectCard")) {
                if (Config.isStand()) {
                    outRect.top = DimenUtil.dp2PixelSize(view.getContext(), -30);
                } else {
                    outRect.bottom = DimenUtil.dp2PixelSize(view.getContext(), -38);
                }
            }
        }
    }

    /**
     * Host callbacks for the status bar back button and the more card, as forwarded by this view.
     */
    public interface OnCardClickListener {

        void onBackClickListener();

        void onPhoneMoreCardClick();

        void onMapCardClickListener();
    }

    /**
     * Host callbacks for the three tap targets of the map card.
     */
    public interface OnMapClickListener {

        void onMapCardClickListener();

        void onMapHomeClickListener();

        void onMapCompanyClickListener();
    }

    /**
     * Re-evaluates only the OTA card on version broadcasts. Null or empty actions are ignored, and
     * action names are compared without regard to case.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || action.length() <= 0) {
                return;
            }
            // The first two actions re-check the OTA card directly; the last two also need a
            // non-empty version extra and an established car or BLE link, and otherwise leave the
            // card unchanged.
            if (action.equalsIgnoreCase("fennora_version_update")) {
                if (shouldShowOtaCard(getContext())) {
                    adapter.add(new StaggeredGridNone("ota"));
                } else {
                    adapter.remove("ota");
                }
            } else if (action.equalsIgnoreCase("fennora_version_update_last_change")) {
                if (shouldShowOtaCard(getContext())) {
                    adapter.add(new StaggeredGridNone("ota"));
                } else {
                    adapter.remove("ota");
                }
            } else if (action.equalsIgnoreCase("fennora_version_has_update")) {
                // The version value is used only as a guard; shouldShowOtaCard still makes the
                // final decision.
                String servenVersion = intent.getStringExtra("version_name");
                if (servenVersion == null || servenVersion.length() <= 0) return;
                if (!PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto()) return;
                if (shouldShowOtaCard(getContext())) {
                    adapter.add(new StaggeredGridNone("ota"));
                } else {
                    adapter.remove("ota");
                }
            } else if (action.equalsIgnoreCase("fennora_version_update_last")) {
                String servenVersion = intent.getStringExtra("fennora_version");
                if (servenVersion == null || servenVersion.length() <= 0) return;
                if (!PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto()) return;
                if (shouldShowOtaCard(getContext())) {
                    adapter.add(new StaggeredGridNone("ota"));
                } else {
                    adapter.remove("ota");
                }
            }
        }
    }
}
