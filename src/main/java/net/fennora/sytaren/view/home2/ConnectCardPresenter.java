/*
 * Decides which action a car-connection card offers and carries out that action when the card is
 * tapped. updateConnectState reads the transport type, the PXC and projection connection flags,
 * the refuse list and the supported connection kinds. From these it picks one status code and
 * action text and pushes both to the IConnectCardUI view. onClick() then switches on that stored
 * status, while onClick(String) dispatches on the displayed text instead. A reconnect attempt
 * shares loadingDialog and the againConnectHandler timeout with the status callbacks, which cancel
 * the timeout and close the dialog. The constructor registers a network listener that only destroy
 * removes, and destroy nulls context and view so later refreshes stop early.
 */
package net.fennora.sytaren.view.home2;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.ecsdk.NetworkReceiver;
import net.fennora.sytaren.fragment.WifiDirectConnectFragment;
import net.fennora.sytaren.layer.ConnectEcLayer;
import net.fennora.sytaren.mirror.staggered.PhoneContentView;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.qr.ClassicBluetoothBuildNetHelper;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SDP.SdpBluetoothUtil;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.WeakReferenceHandler;
import net.fennora.sytaren.utils.WifiNetworkOwner;
import net.fennora.sytaren.utils.WifiUtls;

public class ConnectCardPresenter {

    private final static String TAG = "ConnectCardPresenter";
    /**
     * Status codes kept in status and passed to view.onStatusChanged. onClick() switches on them:
     * DISCONNECTED means the card offers a disconnect, so tapping it disconnects. CONNECTED has no
     * case, so a tap then only clears the refuse lists.
     */
    public static final int CONNECT_DEFAULT = 1;
    public static final int CONNECT_USB = 2;
    public static final int CONNECT_WIFI = 3;
    public static final int CONNECT_WIFI_DIRECT = 4;
    public static final int CONNECT_SCAN_QR = 5;
    public static final int START_PROJECTION = 6;


    public static final int TRUE_MIRROR = 7;
    public static final int AGAIN_CONNECT = 8;
    public static final int CONNECTED = 9;
    public static final int DISCONNECTED = 10;

    private IConnectCardUI view;
    /**
     * Stays CONNECT_DEFAULT until updateConnectState or one of the show methods runs on the main
     * thread.
     */
    private int status = CONNECT_DEFAULT;
    /**
     * May be null from the start and is set to null by destroy, so most methods check it before
     * building strings or calling services.
     */
    private Context context;
    /**
     * Non-null only while a reconnect dialog is in use. reconnectListener reads this to report
     * that a reconnect is running, and dismissal or dismissLoadingTask clears it.
     */
    private MirrorLoadingDialog loadingDialog;
    /**
     * Created lazily on the main looper. A pending message 2 is the reconnect timeout and also
     * blocks repeated AGAIN_CONNECT taps.
     */
    private AgainConnectHandler againConnectHandler;

    /**
     * Registers connectStateListener right away. Each presenter must later call destroy, or the
     * listener keeps a reference to it.
     */
    public ConnectCardPresenter(@Nullable Context context, @NonNull IConnectCardUI view) {
        this.context = context;
        this.view = view;
        NetworkReceiver.get().registerConnectStateListener(connectStateListener);
    }

    /**
     * Callable from any thread: the refresh is posted to the main thread because it touches the
     * view. from is used only for logging.
     */
    public void checkedConnectState(String from) {
        DebugLogStrings.log("checkedConnectState() from: ", from, TAG);
        CBThreadPoolExecutor.runOnMainThread(this::updateConnectState);
    }

    /**
     * Both callbacks refresh the card only when Wi-Fi is off. While Wi-Fi is on, these network
     * events leave the card unchanged. onDisConnect always returns false.
     */
    private final NetworkReceiver.SafeConnectStateChangeListener connectStateListener = new NetworkReceiver.SafeConnectStateChangeListener() {
        @Override
        public boolean onDisConnect() {
            if (!WifiUtls.isWifiEnabled(MainApplication.getInstance())) {
                checkedConnectState("onDisConnect");
            }
            return false;
        }

        @Override
        public void onChange(String from, String to) {
            if (!WifiUtls.isWifiEnabled(MainApplication.getInstance())) {
                checkedConnectState("onChange");
            }
        }
    };

    /**
     * Checks run in a fixed order. A scan-only setup goes to the QR screen, BLE support replaces
     * the current screen with HUDMainFragment, and otherwise a ConnectEcLayer is added. With no
     * phone layer manager, nothing happens at all, not even the QR or BLE routes.
     */
    private void startConnectFlow() {
        final LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
        if (layerManager == null) {
            L.e(TAG, "The layerManager is null");
            return;
        }
        if (ConnectHelper.isOnlySupportScan()) {
            HomeTitleView.toQrFragment(context);
            return;
        }
        if (BleConnectHelper.get().supportBleConnect()) {
            ActivityBridge.getImpl().replaceFragment(new HUDMainFragment());
            return;
        }
        layerManager.add(new ConnectEcLayer());
    }

    private void requestBluetoothPermission() {
        // The result goes to onBluetoothPermissionResult, which may chain a second check before
        // the connect flow starts.
        PermissionCheck.startCheckPermission(12, this::onBluetoothPermissionResult);
    }

    /**
     * Does nothing without a context, and refuses with a toast while PXC is already connecting. On
     * a grant it clears the mDNS and client refuse lists so previously refused cars can be found
     * again, then opens the Wi-Fi Direct fragment.
     */
    private void startWifiDirectConnect() {
        if (context != null) {
            boolean isConnecting = PXCService.getInstance(context).getPXCForCar().isConnecting();
            if (isConnecting) {
                CToast.show(R.string.toast_disconnect_pxc);
                return;
            }
            // Cancels any classic Bluetooth network setup before the Wi-Fi Direct flow takes over.
            ClassicBluetoothBuildNetHelper.getInstance().cancelAll();
            PermissionCheck.RequestResultListener listener = (isable) -> {
                if (isable) {
                    MDNSClient.getInstance().clearCarExitRefuseList();
                    MDNSClient.getInstance().clearRefuseList();
                    ClientVerify.clearRefuseList();
                    ActivityBridge.getImpl().addFragment(new WifiDirectConnectFragment());
                }
            };
            // Below Android 13 (TIRAMISU), or when the app targets a lower SDK, permission check
            // 13 is used. Otherwise check 12 is used, the same one requestBluetoothPermission
            // uses.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
                PermissionCheck.startCheckPermission(13, listener);
            } else {
                PermissionCheck.startCheckPermission(12, listener);
            }
        }
    }

    /**
     * Acts only when the context is a BaseActivity. If true mirror is usable already, it goes
     * straight to startTrueMirrorOnBack. Otherwise a projection grant must be requested, which
     * needs the activity in the foreground; if it is not, a toast asks the user to switch to the
     * app and retry. Any exception is logged and swallowed.
     */
    private void requestTrueMirrorProjection() {
        try {
            if (context instanceof BaseActivity) {
                BaseActivity mContext = (BaseActivity) context;
                if (MediaProjectService.getInstance().canUseTrueMirror()) {
                    OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> startTrueMirrorOnBack(mContext));
                } else {
                    if (!mContext.isShowing()) {
                        MToast.show(String.format(mContext.getString(R.string.switch_front_and_retry), mContext.getString(R.string.app_name)));
                        return;
                    }
                    // Wakes the screen before the system projection prompt, then hands the result
                    // to onMediaProjectionResult.
                    mContext.lightScreenAndDarkLater();
                    mContext.requestMediaProjection((mediaProjection, resultCode) -> onMediaProjectionResult(mContext, mediaProjection, resultCode));
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Only Activity.RESULT_OK continues. A refusal or cancel is logged and the card stays as it
     * is.
     */
    private void onMediaProjectionResult(BaseActivity mContext, MediaProjection mediaProjection, int resultCode) {
        L.d(TAG, "startMediaProjectionService result :" + mediaProjection + " code:" + resultCode);
        if (Activity.RESULT_OK == resultCode) {
            OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> launchTrueMirror(mContext));
        }
    }

    /**
     * Asks the car side for Bluetooth A2DP, passing whether music is playing, then moves the task
     * to the back. The true-mirror flag is registered to run once the pause finishes. It is
     * registered before moveTaskToBack, so the pause that follows is not missed.
     */
    private void startTrueMirrorOnBack(BaseActivity mContext) {
        PXCService.getInstance(context).getPXCForCar().sendAcquireBtA2dpCommand("start true mirror", MusicPlayerStatusManager.isOriginalPlaying());
        mContext.runOnceOnPauseFinished(() -> MediaProjectService.getInstance().setTrueMirror(true));
        ActivityBridge.getImpl().moveTaskToBack("ConnectCard3", true);
        MobclickAgent.onAction(NewMotion.GLOBAL_MIRROR, "ConnectCard");
    }


    /**
     * Both branches run the same steps as startTrueMirrorOnBack. They differ only in the log line
     * and the tag given to moveTaskToBack, chosen by whether the activity is showing.
     */
    private void launchTrueMirror(BaseActivity mContext) {
        if (mContext.isShowing()) {
            L.d(TAG, "run after resume");
            PXCService.getInstance(context).getPXCForCar().sendAcquireBtA2dpCommand("start true mirror", MusicPlayerStatusManager.isOriginalPlaying());
            mContext.runOnceOnPauseFinished(() -> MediaProjectService.getInstance().setTrueMirror(true));
            ActivityBridge.getImpl().moveTaskToBack("ConnectCard2", true);
            MobclickAgent.onAction(NewMotion.GLOBAL_MIRROR, "ConnectCard");
        } else {
            L.d(TAG, "run before resume");
            PXCService.getInstance(context).getPXCForCar().sendAcquireBtA2dpCommand("start true mirror", MusicPlayerStatusManager.isOriginalPlaying());
            mContext.runOnceOnPauseFinished(() -> MediaProjectService.getInstance().setTrueMirror(true));
            ActivityBridge.getImpl().moveTaskToBack("ConnectCard", true);
            MobclickAgent.onAction(NewMotion.GLOBAL_MIRROR, "ConnectCard");
        }
    }

    /**
     * 蓝牙权限检测结果
     *
     * @param isRequestOk 是否允许权限
     */
    private void onBluetoothPermissionResult(boolean isRequestOk) {
        // Denial ends the flow silently. On Android 13+ with a target of 13+, this single grant is
        // enough. Older setups chain permission check 13 and continue in
        // onConnectPermissionResult.
        DebugLogBool.log("checkBluetoothPermission() PERMISSION_BLUETOOTH isRequestOk:", isRequestOk, TAG);
        if (isRequestOk) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && MainApplication.getInstance().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                // The Bluetooth SDP lookup for Wi-Fi Direct info is started on a worker thread
                // first. startConnectFlow then opens the UI at once without waiting for it.
                CBThreadPoolExecutor.runOnSubThread(SdpBluetoothUtil::connectToBtAndGetWifiDirectInfo);
                startConnectFlow();
                return;
            }
            PermissionCheck.startCheckPermission(13, this::onConnectPermissionResult);
        }
    }

    /**
     * Second step for pre-Android-13 setups. Once both permissions are granted, it runs the same
     * two steps as the Android 13 path.
     */
    private void onConnectPermissionResult(boolean isRequestOk) {
        if (isRequestOk) {
            CBThreadPoolExecutor.runOnSubThread(SdpBluetoothUtil::connectToBtAndGetWifiDirectInfo);
            startConnectFlow();
        }
    }

    /**
     * Dispatches by comparing the shown text with localized strings, ignoring case. The text must
     * therefore equal what updateConnectState set on the view. The refuse lists are cleared even
     * when the text is empty or does not match.
     */
    public void onClick(@Nullable String connectText) {
        MDNSClient.getInstance().clearRefuseList();
        MDNSClient.getInstance().clearCarExitRefuseList();
        // TextUtils.isEmpty covers both null and "", so a null text does nothing beyond the list
        // clearing above.
        if (!TextUtils.isEmpty(connectText) && connectText.length() > 0) {
            if (context == null) {
                return;
            }
            if (context.getString(R.string.start_mirror).equalsIgnoreCase(connectText)) {
                // The reason string passed on is the text plus "click", e.g. the start-mirror text
                // followed by "click".
                PXCService.getInstance(context).getPXCForCar().switchEc2Front(connectText + "click");
            } else if (context.getString(R.string.screen_mirror).equalsIgnoreCase(connectText)) {
                requestTrueMirrorProjection();
            } else if (context.getString(R.string.start_connect).equalsIgnoreCase(connectText)) {
                // the start connect text triggers no action here
            } else if (context.getString(R.string.usb_connect_help).equalsIgnoreCase(connectText)) {
                startConnectFlow();
            } else if (context.getString(R.string.wifi_connect_help).equalsIgnoreCase(connectText)) {
                startConnectFlow();
            } else if (context.getString(R.string.wifi_direct_connect).equalsIgnoreCase(connectText)) {
                startWifiDirectConnect();
            } else if (context.getString(R.string.qr_connect).equalsIgnoreCase(connectText)) {
                HomeTitleView.toQrFragment(context);
            } else if (context.getString(R.string.again_connect).equalsIgnoreCase(connectText)) {
                // When the last transport type is 2, the tap is only logged here. The reconnect
                // below runs only for other types.
                int transportType = PXCForCar.getTransportType();
                if (transportType == 2) {
                    L.d(TAG, "last connect type is wifi ap");
                } else {
                    // Reconnecting needs Wi-Fi on; a missing WifiManager counts as off and shows
                    // the same toast.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                        CToast.show(R.string.cannot_open_wifi);
                    } else {
                        L.d(TAG, "set auto connect flag true from ConnectCardPresenter.onClick");
                        // The auto-connect flag is set before the reconnect handler and scanner
                        // start, so they see it on.
                        WifiDirectService.mAutoConnect = true;
                        checkedConnectState(connectText);
                        WifiDirectHandler.getInstance(context).handleReconnectBusiness(context);
                        WifiDirectScanner.getInstance(context).startScanner(false);
                    }
                }
            }
        }
    }

    /**
     * Acts on the status stored by the last refresh, not on the displayed text. The refuse lists
     * are cleared first so earlier refusals do not block this attempt.
     */
    public void onClick() {
        L.d(TAG, "onClick() mStatus: " + status);
        MDNSClient.getInstance().clearRefuseList();
        MDNSClient.getInstance().clearCarExitRefuseList();
        if (context == null) {
            return;
        }
        switch (status) {
            case CONNECT_DEFAULT:
                // When hideConnectType is set, the five connect statuses do nothing on tap.
                if (!KeyConfig.get().hideConnectType()) {
                    requestBluetoothPermission();
                }
                break;
            case CONNECT_USB:
                if (!KeyConfig.get().hideConnectType()) {
                    startConnectFlow();
                }
                break;
            case CONNECT_WIFI:
                if (!KeyConfig.get().hideConnectType()) {
                    startConnectFlow();
                }
                break;
            case CONNECT_WIFI_DIRECT:
                if (!KeyConfig.get().hideConnectType()) {
                    startWifiDirectConnect();
                }
                break;
            case CONNECT_SCAN_QR:
                if (!KeyConfig.get().hideConnectType()) {
                    HomeTitleView.toQrFragment(context);
                }
                break;
            case START_PROJECTION:
                PXCService.getInstance(context).getPXCForCar().switchEc2Front("click by START_PROJECTION");
                break;
            case TRUE_MIRROR:
                // SDK builds hand mirroring to EcManager, which needs a FragmentActivity; any
                // other context is logged and ignored.
                if (Config.isSdk()) {
                    if (context instanceof FragmentActivity) {
                        EcManager.getManager().requestMirrorProjection((FragmentActivity) context);
                    } else {
                        L.w(TAG, "failed requestMirrorProjection() mContext: " + context);
                    }
                } else {
                    // With fixed true mirror, a hint dialog is shown instead of requesting
                    // projection. Returning here skips the request even when the dialog could not
                    // be created.
                    if (PXCService.getInstance(context).getPXCForCar().isFixTrueMirror()) {
                        MirrorStandardDialog createPhoneDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                        if (createPhoneDialog != null) {
                            createPhoneDialog.setTitle("");
                            createPhoneDialog.setContent(R.string.reject_mirror_permission_hint);
                            createPhoneDialog.setCenterEnterText(R.string.enter_ok);
                            createPhoneDialog.show();
                        }
                        return;
                    }
                    requestTrueMirrorProjection();
                }
                break;
            // Three reconnect paths, in this order: last link over BLE, last transport type 2, and
            // otherwise Wi-Fi Direct through the scanner. Only the first two show a loading dialog
            // and start a timeout.
            case AGAIN_CONNECT:
                ClientVerify.clearRefuseList();
                BleConnectHelper instance = BleConnectHelper.get();
                if (instance.isLastConnectByBle()) {
                    BleConnectHelper.get().clearRefuseList();
                    if (againConnectHandler == null) {
                        againConnectHandler = new AgainConnectHandler(this, Looper.getMainLooper());
                    }
                    // A pending message 2 means an attempt is still inside its timeout window, so
                    // repeat taps are ignored until it fires or is removed.
                    if (againConnectHandler.hasMessages(2)) {
                        return;
                    }
                    checkedConnectState("AGAIN_CONNECT");
                    // A BLE reconnect gets 30 000 ms before AgainConnectHandler dismisses the
                    // dialog and shows a timeout toast. The transport type 2 path below gets 15
                    // 000 ms.
                    againConnectHandler.sendEmptyMessageDelayed(2, 30000);
                    showAgainConnectLoadingDialog2();
                    SdpBluetoothUtil.connectToBtAndGetWifiDirectInfo();
                    MDNSClient.getInstance().startDiscovery();
                    // Passing reconnectListener lets the helper ask whether the loading dialog is
                    // still in use.
                    instance.reconnect(reconnectListener);
                    if (context instanceof BaseActivity) {
                        L.d(TAG, "refreshConnectState");
                        ((BaseActivity) context).refreshConnectState();
                    }
                    return;
                }
                if (PXCForCar.getTransportType() == 2) {
                    if (againConnectHandler == null) {
                        againConnectHandler = new AgainConnectHandler(this, Looper.getMainLooper());
                    }
                    if (againConnectHandler.hasMessages(2)) {
                        return;
                    }
                    WifiDirectService.mAutoConnect = true;
                    checkedConnectState("AGAIN_CONNECT");
                    againConnectHandler.sendEmptyMessageDelayed(2, 15000);
                    showAgainConnectLoadingDialog2();
                    SdpBluetoothUtil.connectToBtAndGetWifiDirectInfo();
                    MDNSClient.getInstance().startDiscovery();
                    if (context instanceof BaseActivity) {
                        L.d(TAG, "refreshConnectState");
                        ((BaseActivity) context).refreshConnectState();
                    }
                    // A server connection is retried only when WifiNetworkOwner already holds a
                    // network.
                    if (WifiNetworkOwner.getInstance().getNetwork() != null) {
                        WifiNetworkOwner.getInstance().tryConnectToServer();
                    }
                    L.d(TAG, "last connect type is wifi ap");
                    return;
                }
                // This last path has no timeout or loading dialog. If Wi-Fi is off, it shows only
                // a toast.
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                    CToast.show(R.string.cannot_open_wifi);
                } else {
                    L.d(TAG, "set auto connect flag true from ConnectCardPresenter.onClick");
                    WifiDirectService.mAutoConnect = true;
                    checkedConnectState("AGAIN_CONNECT");
                    WifiDirectHandler.getInstance(context).handleReconnectBusiness(context);
                    WifiDirectScanner.getInstance(context).startScanner(false);
                    SdpBluetoothUtil.connectToBtAndGetWifiDirectInfo();
                    if (context instanceof BaseActivity) {
                        L.d(TAG, "refreshConnectState");
                        ((BaseActivity) context).refreshConnectState();
                    }
                }
                break;
            // Last case, so no break is needed. The EC link is dropped, then ReflectUtil is told
            // about it.
            case DISCONNECTED:
                EcManager.getManager().disconnectEc();
                ReflectUtil.onEcDisconnect();
        }
    }

    /**
     * Each check below either returns or falls through to the final onStatusChanged. The order
     * sets priority: an idle default state, then a refused car, then projection connected, then
     * PXC connected, then the offer of available connection kinds.
     */
    private void updateConnectState() {
        if (context == null) {
            L.w(TAG, "mContext null");
            return;
        }
        if (view == null) {
            L.w(TAG, "vUI null");
            return;
        }
        PXCService pxcService = PXCService.getInstance(context);
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        boolean isPxcConnected = pxcForCar.isConnecting();
        boolean isProjectionConnected = EcManager.getManager().isProjectionConnected();
        boolean hasRefuseList = MDNSClient.getInstance().hasRefuseDevice();
        boolean supportDisconnect = KeyConfig.get().supportDisconnection();
        boolean isP2PWifiDisable = false;
        // Wi-Fi being off matters only for transport type 6. For any other type it never forces
        // the default state.
        if (PXCForCar.getTransportType() == 6) {
            isP2PWifiDisable = !WifiUtls.isWifiEnabled(context);
        }
        L.d(TAG, StringBuilderBoolPair.buildBoolPair("hasRefuseDevice: ", hasRefuseList, ", supportDisconnect = ", supportDisconnect, ", isP2PWifiDisable = ").append(isP2PWifiDisable).toString());
        // Example: transport type 6 with Wi-Fi off and PXC not connecting gives start_connect and
        // CONNECT_DEFAULT. Types 0 and 1 give the same result whenever PXC is not connecting.
        if ((PXCForCar.getTransportType() == 0 ||
                PXCForCar.getTransportType() == 1 || isP2PWifiDisable) && !isPxcConnected) {
            view.setActionText(context.getString(R.string.start_connect));
            status = CONNECT_DEFAULT;
            view.onStatusChanged(CONNECT_DEFAULT);
            return;
        } else if (hasRefuseList && !isPxcConnected) {
            view.setConnectHintText(context.getString(R.string.please_connect_car_screen));
            view.setActionText(context.getString(R.string.again_connect));
            status = AGAIN_CONNECT;
            view.onStatusChanged(AGAIN_CONNECT);
            return;
        } else {
            DebugLogBoolPair.log("isPxcConnected:", isPxcConnected, " isProjectionConnected:", isProjectionConnected, TAG);
            // A product passing isNiProduct with disconnection support, on transport type 2 or 6,
            // always offers a disconnect. In other cases the visibility of PhoneContentView's
            // disconnect view picks between the disconnect and connected states.
            if (isProjectionConnected) {
                if (pxcForCar.isNiProduct() && supportDisconnect
                        && (PXCForCar.getTransportType() == 2 || PXCForCar.getTransportType() == 6)) {
                    view.setActionText(context.getString(R.string.easy_conn_disconnect));
                    status = DISCONNECTED;
                } else {
                    view.setActionText(context.getString(PhoneContentView.getDisconnectViewVisibility() ? R.string.easy_conn_disconnect : R.string.fennora_connected));
                    status = PhoneContentView.getDisconnectViewVisibility() ? DISCONNECTED : CONNECTED;
                }
                view.onStatusChanged(status);
                ECP_C2P_CLIENT_INFO abstractClient = PXCService.getInstance(context).getPXCForCar().getClientInfo();
                if (abstractClient != null) {
                    // The hint title comes from the client's own transport type: 6 is Wi-Fi
                    // Direct, 2 is Wi-Fi, and any other value is shown as USB.
                    int transType = abstractClient.getTransportType();
                    String connectTitle;
                    if (transType == 6) {
                        connectTitle = context.getString(R.string.wifi_direct_connect);
                    } else if (transType == 2) {
                        connectTitle = context.getString(R.string.wifi);
                    } else {
                        connectTitle = context.getString(R.string.usb);
                    }
                    String hint = String.format("%s已连接到%s", connectTitle, abstractClient.getHUName());
                    view.setConnectHintText(hint);
                }
                return;
            } else if (isPxcConnected) {
                // PXC is connected but projection is not. A disconnect is offered only when
                // supportDisconnect is true; otherwise the same case shows as connected.
                if ((pxcForCar.isNiProduct()
                        && (PXCForCar.getTransportType() == 2 || PXCForCar.getTransportType() == 6))
                        || PhoneContentView.getDisconnectViewVisibility()) {
                    if (supportDisconnect) {
                        view.setActionText(context.getString(R.string.easy_conn_disconnect));
                        status = DISCONNECTED;
                    } else {
                        view.setActionText(context.getString(R.string.fennora_connected));
                        status = CONNECTED;
                    }
                } else if (pxcForCar.isFixTrueMirror()) {
                    view.setActionText(context.getString(R.string.fennora_connected));
                    status = CONNECTED;
                } else if (pxcForCar.isCoverMode()) {
                    // cover mode shows the mirror text but keeps the connected state
                    view.setActionText(context.getString(R.string.start_mirror));
                    status = CONNECTED;
                } else {
                    view.setActionText(context.getString(R.string.start_mirror));
                    status = START_PROJECTION;
                }
                view.onStatusChanged(status);
                return;
            } else {
                // Nothing is connected, so the card picks an entry point from the connection kinds
                // the car side supports.
                view.setConnectHintText(context.getString(R.string.please_connect_car_screen));
                int connectType = PXCForCar.getSupportConnect();
                boolean supportUsb = true;
                boolean supportWifi = true;
                boolean supportWifiDirect = true;
                boolean supportQR = true;
                boolean supportBle = false;
                // A value of -1 keeps the defaults: USB, Wi-Fi, Wi-Fi Direct and QR on, BLE off.
                // That gives supportCount 4 and the generic start-connect action.
                if (connectType != -1) {
                    supportUsb = PXCForCar.supportUsbConnect(connectType);
                    supportWifi = PXCForCar.supportWifiConnect(connectType);
                    supportWifiDirect = PXCForCar.supportWifiDirectConnect(connectType);
                    supportQR = PXCForCar.supportQrConnect();
                    supportBle = PXCForCar.supportBleConnect();
                }
                int supportCount = 0;
                if (supportUsb) {
                    supportCount++;
                }
                if (supportWifi) {
                    supportCount++;
                }
                if (supportWifiDirect) {
                    supportCount++;
                }
                if (supportQR) {
                    supportCount++;
                }
                if (supportBle) {
                    supportCount++;
                }
                String text = String.format("supportConnect:%s,supportUsb:%s,supportWifi:%s,supportWifiDirect:%s,supportQRConnect:%s,supportBle:%s,supportCount:%s", connectType, supportUsb, supportWifi, supportWifiDirect, supportQR, supportBle, supportCount);
                L.d(TAG, text);
                // More than one kind gives the generic action. With exactly one, the order is QR,
                // then Wi-Fi Direct, then USB, then Wi-Fi. Example: only USB gives supportCount 1
                // and usb_connect_help with CONNECT_USB.
                if (supportCount > 1) {
                    view.setActionText(context.getString(R.string.start_connect));
                    status = CONNECT_DEFAULT;
                } else if (supportQR) {
                    view.setActionText(context.getString(R.string.qr_connect));
                    status = CONNECT_SCAN_QR;
                } else if (supportWifiDirect) {
                    view.setActionText(context.getString(R.string.wifi_direct_connect));
                    status = CONNECT_WIFI_DIRECT;
                } else if (!supportWifi) {
                    if (supportUsb) {
                        view.setActionText(context.getString(R.string.usb_connect_help));
                        status = CONNECT_USB;
                    } else {
                        // No supported kind at all sets CONNECT_DEFAULT but leaves the action text
                        // unchanged.
                        status = CONNECT_DEFAULT;
                    }
                } else {
                    view.setActionText(context.getString(R.string.wifi_connect_help));
                    status = CONNECT_WIFI;
                }
            }
        }
        // Reached only from the last branch; every earlier branch notifies the view and returns.
        view.onStatusChanged(status);
    }

    private final BleConnectHelper.OnReConnectActionListener reconnectListener = new BleConnectHelper.OnReConnectActionListener() {
        @Override
        public boolean isReconnecting() {
            // Reports a reconnect as running only while the loading dialog reference is held.
            return loadingDialog != null;
        }
    };

    /**
     * Returns the status set by the last main-thread update. It may lag behind a refresh that is
     * still queued.
     */
    public int getStatus() {
        return status;
    }


    /**
     * Posts to the main thread. The card is forced to connected without reading any connection
     * state, and the next updateConnectState may override it.
     */
    public void setConnectView() {
        CBThreadPoolExecutor.runOnMainThread(this::showConnectedState);
    }

    /**
     * Same as setConnectView, but forces the disconnect offer.
     */
    public void showDisconnectView() {
        CBThreadPoolExecutor.runOnMainThread(this::showDisconnectState);
    }

    /**
     * Returns early if destroy has already cleared context or view, so a queued task after destroy
     * is harmless.
     */
    private void showConnectedState() {
        if (context == null) {
            L.w(TAG, "mContext null");
            return;
        }
        if (view == null) {
            L.w(TAG, "vUI null");
            return;
        }
        view.setActionText(context.getString(R.string.fennora_connected));
        status = CONNECTED;
        view.onStatusChanged(CONNECTED);
    }

    private void showDisconnectState() {
        if (context == null) {
            L.w(TAG, "mContext null");
            return;
        }
        if (view == null) {
            L.w(TAG, "vUI null");
            return;
        }
        view.setActionText(context.getString(R.string.easy_conn_disconnect));
        status = DISCONNECTED;
        view.onStatusChanged(DISCONNECTED);
    }

    /**
     * A new dialog is made only when none is showing, so repeat calls reuse the open one. It can
     * be cancelled with back but not by touching outside.
     */
    private void showAgainConnectLoadingDialog2() {
        L.d(TAG, "showAgainConnectLoadingDialog()");
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.createPhoneDialog(MirrorLoadingDialog.class);
            if (loadingDialog == null) {
                return;
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContent(context.getString(R.string.wifi_direct_connecting));
            loadingDialog.setCancelable(true);
            // Clearing the reference on dismiss makes reconnectListener stop reporting a
            // reconnect, including after a user cancel.
            loadingDialog.setOnDismissListener(this::onLoadingDismissed);
            loadingDialog.show();
        }
    }


    private void onLoadingDismissed(int which) {
        loadingDialog = null;
    }


    /**
     * Called directly with run(), not posted, so it assumes it runs on the main thread. It is
     * shared by the timeout handler and both status callbacks.
     */
    private final Runnable dismissLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        }
    };

    /**
     * Resets the BLE reconnect and removes the listener, then removes the pending timeout so it
     * cannot fire afterwards. Nulling context and view makes queued refreshes return early.
     */
    public void destroy() {
        L.d(TAG, "destroy");
        BleConnectHelper.get().resetReconnect();
        NetworkReceiver.get().unRegisterConnectStateListener(connectStateListener);
        if (againConnectHandler != null) {
            againConnectHandler.removeCallbacksAndMessages(null);
            againConnectHandler = null;
        }
        context = null;
        view = null;
    }

    /**
     * A PXC status change cancels the reconnect timeout. The loading dialog is closed only if PXC
     * is now connecting, then the card is refreshed.
     */
    public void onPXCConnectStatusChanged(String from) {
        if (againConnectHandler != null) {
            againConnectHandler.removeCallbacksAndMessages(null);
        }
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            dismissLoadingTask.run();
        }
        checkedConnectState(from);
    }

    /**
     * Unlike the PXC callback, any projection change closes the loading dialog unconditionally
     * before the refresh.
     */
    public void onProjectionStatusChanged(String from) {
        if (againConnectHandler != null) {
            againConnectHandler.removeCallbacksAndMessages(null);
        }
        dismissLoadingTask.run();
        checkedConnectState(from);
    }

    /**
     * Reaches the presenter through mWeakReferenceInstance, so the timeout is skipped once that
     * reference has been cleared.
     */
    public static class AgainConnectHandler extends WeakReferenceHandler<ConnectCardPresenter> {

        public AgainConnectHandler(ConnectCardPresenter reference, @NonNull Looper looper) {
            super(reference, looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Message 2 is the reconnect timeout. If PXC is still connecting when it fires, the
            // dialog stays. Otherwise it closes the dialog, resets the BLE reconnect and shows a
            // timeout toast.
            if (message.what == 2) {
                ConnectCardPresenter presenter = mWeakReferenceInstance.get();
                if (presenter != null) {
                    if (PxcConnectionChecker.isPxcConnecting()) {
                        return;
                    }
                    presenter.dismissLoadingTask.run();
                    BleConnectHelper.get().resetReconnect();
                    MToast.show(R.string.conn_timeout);
                }
            }
        }
    }
}
