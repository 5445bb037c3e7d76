/*
 * Shows a camera QR scanner built on the HMS scan kit RemoteView, parses the scanned text into
 * parameters, and picks a connection path from the scan type. The paths are a BLE network, classic
 * Bluetooth, a hotspot join, the HUD page, or a Wi-Fi Direct peer looked up by name. For Wi-Fi
 * Direct, the scanned name, mac and sn are kept in fields. The peer is then waited for through
 * EventBus device-change events, a loading dialog with a 20-second timeout, and a discovery
 * runnable that retries once a second. Static helpers obtain camera and location permission before
 * the fragment is added, and error paths finish the fragment and add WifiDirectErrorFragment.
 */
package net.fennora.sytaren.qr;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SdpApManager;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectDevice;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.WifiDirectUtil;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.fragment.WifiDirectErrorFragment;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PxcUtils;
import net.fennora.sytaren.utils.QrScanUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;
import net.fennora.sytaren.utils.WifiNetworkOwner;
import net.fennora.sytaren.utils.WifiUtls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * deviceName, macAddress and carUuid hold the Wi-Fi Direct target, set by a constructor or by a
 * scan. searchWifiDevice, handleP2pDevice and connectP2pDevice read them, and restartScan clears
 * them.
 */
public class HWQrFragment extends BaseFragment {
    private static final String TAG = "HWQrFragment";
    /**
     * Matches only strings made entirely of digits, the empty string included; onScanResult uses
     * matches() to drop a result such as "123456" and keep scanning.
     */
    public static final Pattern PATTERN = Pattern.compile("[0-9]*");
    /**
     * Checked by request2QrFragment before the fragment is added; if it is missing, it is
     * requested with REQUEST_CODE_SCAN_ONE.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    public String deviceName;
    public String macAddress;
    public String carUuid;
    /**
     * Passed to RemoteView as the format. When arguments exist, onViewCreated keeps the QR type
     * only for "SCAN_TYPE_QR_CODE" and sets 0 for any other or missing value.
     */
    public int mScanType = HmsScanBase.QRCODE_SCAN_TYPE;
    /**
     * Shown by searchWifiDevice while the scanned peer is missing from the list; dismissed on a
     * match, on timeout or in onDestroy.
     */
    public MirrorLoadingDialog loadingDialog;

    public ViewGroup scanContainer;
    public RemoteView remoteView;
    /**
     * Built in initScanView2; it is the RemoteView bounding box and the rect given to the scan
     * line and the hint view.
     */
    public Rect centerRect;
    public QrScanLine scanLine;
    public QrScanHintView scanHintView;
    /**
     * 1 while the Wi-Fi Direct branch of handleScanAction runs and 2 in the BLE branch (typ 7);
     * DiscoverRunnable rescans only while it is 1.
     */
    public int flowState = 1;
    public TextView title;
    public ImageView backImage;
    public ViewGroup rlTitle;
    /**
     * Both presenters are created in onViewCreated if null; onDestroy calls onDestroy on them
     * without a null check, so they must exist by then.
     */
    public BleScanPresenter mBlePresenter;
    public ClassicBluetoothPresenter mClassicPresenter;


    /**
     * Leaves the target fields null, so onViewCreated starts no search and the fragment waits for
     * a scan.
     */
    public HWQrFragment() {

    }

    /**
     * A non-empty mac makes onViewCreated post searchWifiDevice(true) without scanning first.
     */
    public HWQrFragment(String deviceName, String deviceMacAddress) {
        this.deviceName = deviceName;
        this.macAddress = deviceMacAddress;
    }
    public OnQrScanExecuteListener onQrScanExecuteListener;

    /**
     * The listener gets raw or parsed scan content in onScanResult for some build configs and is
     * cleared in onDestroy.
     */
    public HWQrFragment(OnQrScanExecuteListener onQrScanExecuteListener) {
        this.onQrScanExecuteListener = onQrScanExecuteListener;
    }

    /**
     * Holds no fragment reference; when it runs it finds the target as the current activity's top
     * fragment, so it does nothing if another fragment is on top. It is scheduled 20000 ms after
     * the waiting dialog appears. It then closes the dialog, stops event delivery and calls
     * handleP2pDevice(null), which may connect using the scanned mac or show the error page.
     */
    public static class TimeOutRunnable implements Runnable {
        @Override
        public void run() {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                Activity activity = CheckFrontAppUtils.getCurrentActivity();
                if (activity instanceof BaseActivity) {
                    BaseFragment fragment = ((BaseActivity) activity).getTopFragment();
                    if (fragment instanceof HWQrFragment) {
                        L.d(TAG, "wait time out runnable run");
                        dismissLoadingDialog((HWQrFragment) fragment);
                        unregisterEventBus((HWQrFragment) fragment);
                        handleP2pNotFound((HWQrFragment) fragment);
                    }
                }
            });
        }
    }

    /**
     * Takes the first scanner list entry whose name equals deviceName. On a match it connects;
     * with no match and the flag set, it shows the waiting dialog; with no match and no flag, as
     * on an EventBus change event, it does nothing and keeps waiting.
     */
    private void searchWifiDevice(boolean needWatingDeviceAvailable) {
        WifiDirectDevice device = null;
        for (WifiDirectDevice item : WifiDirectScanner.getInstance(MainApplication.getInstance()).getDeviceList()) {
            // TextUtils.equals treats two nulls as equal, so a null deviceName would match an
            // entry with a null name.
            if (TextUtils.equals(item.getName(),deviceName)) {
                device = item;
                break;
            }
        }
        if (device != null) {
            L.d(TAG, "findWifiP2pDeviceObject match device:" +  deviceName + ", showDialog:" + needWatingDeviceAvailable);
            // Unregistered before connecting so that later wifi_direct_device_change events do not
            // run the search again for a device already being handled.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
                L.d(TAG, "removeEventBus");
            }
            // Cancels the pending timeout so it cannot call handleP2pNotFound after the device has
            // been found.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeOutRunnable);
            if (loadingDialog != null) {
                loadingDialog.dismissNew();
            }
            handleP2pDevice(device.getWifiP2pDevice());
        } else if (needWatingDeviceAvailable) {
            L.d(TAG, "show dialog and wait for device available");
            // Camera scanning and the scan line are paused so that no new result arrives while the
            // dialog waits.
            if (remoteView != null) {
                remoteView.pauseContinuouslyScan();
            }
            if (scanLine != null) {
                scanLine.pause();
            }
            loadingDialog = DialogFactory.createPhoneDialog(MirrorLoadingDialog.class);
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
                // The listener finishes the fragment when the dialog is dismissed with type 2.
                loadingDialog.setOnDismissListener(new DismissListener((BaseActivity) mActivity));
                loadingDialog.show();
                // 超时后执行
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(timeOutRunnable, 20000);
            }
        }
    }

    /**
     * These static accessors let the static nested runnables and listeners reach instance state
     * without keeping a reference to the outer fragment.
     */
    public static void dismissLoadingDialog(HWQrFragment fragment) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissNew();
        }
    }

    public static void unregisterEventBus(HWQrFragment fragment) {
        if (EventBus.getDefault().isRegistered(fragment)) {
            EventBus.getDefault().unregister(fragment);
            L.d(TAG, "removeEventBus");
        }
    }

    /**
     * Passing null sends handleP2pDevice into its not-found branch.
     */
    public static void handleP2pNotFound(HWQrFragment fragment) {
        fragment.handleP2pDevice((WifiP2pDevice) null);
    }

    public static int getFlowState(HWQrFragment fragment) {
        return fragment.flowState;
    }

    public static void reportQrConnectFor(HWQrFragment fragment, Map<String, String> params) {
        fragment.reportQrConnect(params);
    }

    public static Activity getHostActivity(HWQrFragment fragment) {
        return fragment.mActivity;
    }

    public static Runnable getTimeOutRunnable(HWQrFragment fragment) {
        return fragment.timeOutRunnable;
    }

    public static Activity getFragmentActivity(HWQrFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * One instance per fragment; the same object is scheduled by searchWifiDevice and removed in
     * searchWifiDevice, DismissListener and onDestroy.
     */
    public final Runnable timeOutRunnable = new TimeOutRunnable();

    /**
     * Holds the activity, not the fragment. On dismiss type 2 it finishes the top fragment if that
     * is an HWQrFragment and cancels its timeout; other types only log.
     */
    public static class DismissListener implements OnDismissListener {
        public final BaseActivity baseActivity;
        public DismissListener(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public void onDismiss(int type) {
            L.d(TAG, "onDismiss() dismissType:" + type);
            BaseFragment fragment = baseActivity.getTopFragment();
            if (fragment instanceof HWQrFragment && type == 2) {
                fragment.finish();
                CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(HWQrFragment.getTimeOutRunnable((HWQrFragment) fragment));
            }
        }
    }

    /**
     * Holds the fragment weakly so that a queued run does not keep a destroyed fragment alive.
     * Each run may restart the scanner and reschedule itself 1000 ms later, forming a chain that
     * ends when a condition fails.
     */
    public static final class DiscoverRunnable implements Runnable {

        public final WeakReference<HWQrFragment> weakReference;

        /**
         * reset() sets this to 10 before every scheduling, so the initial 5 only matters if the
         * runnable is run before any reset.
         */
        public int retryCount = 5;

        public DiscoverRunnable(final HWQrFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        public void reset() {
            retryCount = 10;
        }

        @Override
        public void run() {
            HWQrFragment fragment = weakReference.get();
            if (fragment == null) {
                L.e(TAG, "destroyed fragment");
                return;
            }
            // The post-decrement runs first, so each run uses one retry even when the later
            // conditions fail. Starting from 10, the values 10 down to 1 pass, giving at most 10
            // rescans, and 0 ends the chain. A discovery state that is not stopped, or flowState
            // other than 1, also ends the chain without rescheduling.
            if (retryCount-- > 0 && WifiDirectService.mDiscoverStateStopped
                    && HWQrFragment.getFlowState(fragment) == 1) { // 仅在 WiFi 直连流程中重新扫描
                L.d(TAG, "reStartScanner");
                // Removing before re-adding leaves a single queued copy of this runnable.
                CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(this);
                WifiDirectScanner.getInstance(MainApplication.getInstance()).startScanner(false);
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
            }
        }
    }

    public final DiscoverRunnable discoverRunnable = new DiscoverRunnable(this);

    /**
     * This is the camera permission callback. Denial, or a fragment no longer added, finishes the
     * fragment. Otherwise it restarts peer discovery with fresh retries, clears the previous
     * target, and builds the scan view on the first call only.
     */
    private void restartScan(boolean isScanWifiDeviceSuccess) {
        if (!isScanWifiDeviceSuccess || !isAdded()) {
            finish();
            return;
        }
        // reset + 尝试重新启动扫描
        discoverRunnable.reset();
        WifiDirectScanner.getInstance(MainApplication.getInstance()).startScanner(false);
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(discoverRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(discoverRunnable, 1000);
        // With deviceName null, onEventMainThread ignores device-change events until a scan sets a
        // new target.
        deviceName = null;
        macAddress = null;
        carUuid = null;
        // The scan view is built once. onStart is called by hand because the lifecycle onStart may
        // already have run while remoteView was still null.
        if (remoteView == null) {
            initScanView2();
            onStart();
        }
    }

    /**
     * With Wi-Fi Direct disabled, it goes straight to the error page with connected=false. A null
     * device means the peer was not found: the QR flag is reset and the bridge is told. A missing
     * mac or a failed discoverPeers leads to the error page; otherwise a device is built from the
     * scanned name and mac.
     */
    public final void handleP2pDevice(WifiP2pDevice device) {
        if (!WifiDirectUtil.isEnable()) {
            showErrorFragment(createResultBundle("connected", false));
            return;
        }
        if (device == null) {
            L.d(TAG, deviceName + " not in device list");
            WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).resetQrInitiated();
            ConnectBridge.getImpl().onP2pNotFound();
            if (TextUtils.isEmpty(macAddress)) {
                L.d(TAG, "macAddress is null, to error view");
                showErrorFragment(createResultBundle("connected", false));
                return;
            }
            if (!WifiDirectScanner.getInstance(MainApplication.getInstance()).getDiscoverPeersResult()) {
                L.d(TAG, "discoverPeers failed, to error view");
                showErrorFragment(createResultBundle("connected", false));
                return;
            }
            // 列表中没有该设备时，按二维码中的名称和mac构造设备
            L.d(TAG, "new WifiP2pDevice object by mac:" + macAddress);
            // The built device is marked AVAILABLE so that connectP2pDevice treats it as a new,
            // unconnected peer.
            WifiP2pDevice qrDevice = new WifiP2pDevice();
            qrDevice.deviceName = deviceName;
            qrDevice.deviceAddress = macAddress;
            qrDevice.status = WifiP2pDevice.AVAILABLE;
            connectP2pDevice(qrDevice);
            return;
        }
        L.d(TAG, device.deviceName + " in device list, status:" + WifiDirectService.formatStatus(device.status));
        connectP2pDevice(device);
    }

    /**
     * Stores the car uuid and name for verification when they are non-empty, then picks one of
     * four cases. These are: already connected to this name, the device reports CONNECTED while a
     * link exists, another peer is connected, or no connection exists.
     */
    public final void connectP2pDevice(WifiP2pDevice device) {
        if (mActivity == null) {
            L.w(TAG, "mActivity is null");
            return;
        }
        // 车机返回车名和uuid
        if (carUuid != null && carUuid.length() > 0) {
            ClientVerify.setCarUUID(carUuid);
        }
        if (deviceName != null && deviceName.length() > 0) {
            ClientVerify.setCarHUName(deviceName);
        }
        // Same peer already connected: it triggers delayed mDNS discovery, shows the connecting
        // state for its address and leaves the scanner.
        if (WifiDirectService.mWifiDirectConnected && device.deviceName.equals(WifiDirectService.mConnectedName)) {
            L.e(TAG, "return because connected " + device);
            MDNSClient.getInstance().executeDiscoverDelay();
            WifiDirectHandler.getInstance(mActivity).showEcConnecting(device.deviceAddress);
            finish();
            return;
        } else if (device.status == WifiP2pDevice.CONNECTED && WifiDirectService.mWifiDirectConnected) {
            // 已经有连接
            showErrorFragment(createResultBundle("connected", true));
            return;
        } else if (WifiDirectService.mWifiDirectConnected) {
            // 断开当前连接
            L.d(TAG, "other device is connected, disconnect it");
            WifiDirectService.disconnect(mActivity);
            WifiDirectHandler.getInstance(mActivity).dismissMirrorLoadingDialog();
            // The new connection is queued 100 ms after the disconnect call, while this fragment
            // finishes at once.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> connectDevice(device), 100);
            finish();
            return;
        }

        WifiDirectHandler instance = WifiDirectHandler.getInstance(mActivity);
        // Any mirror loading dialog is closed before either showing the in-progress dialog or
        // starting a new connection.
        WifiDirectHandler.getInstance(mActivity).dismissMirrorLoadingDialog();
        if (instance.isConnecting()) {
            L.d(getSelfTag(), "current is doing connecting");
            instance.showConnectingDialog(mActivity);
        } else {
            instance.connectToDevice(mActivity, device, true);
        }
        finish();
    }

    /**
     * When no mac is passed, the "bm" parameter from the scan is used; mClassicPresenter must
     * already exist from onViewCreated.
     */
    public final void connectClassic(String bluetoothMac, Map<String, String> params) {
        if (bluetoothMac == null) {
            bluetoothMac = params.get("bm");
        }

        mClassicPresenter.connectByClassicBluetooth(bluetoothMac);
    }

    /**
     * connectAfterBleCheck passes the whole QR text as modelId. Camera scanning and the scan line
     * are paused so that a second result cannot start another flow while the BLE network connects.
     */
    public final void connectByBle(String modelId, Map<String, String> params) {
        BleNetHelper.get().setIsScanBle(true);

        if (remoteView != null) {
            remoteView.pauseContinuouslyScan();
        }

        if (scanLine != null) {
            scanLine.pause();
        }

        mBlePresenter.connectByBleNet(modelId);
        reportQrConnect(params);
    }

    /**
     * Called from QrScanUtils.calculationType with the parsed parameters and a type. Branches are
     * checked in order: missing or empty action, typ 7 BLE, typ 6 HUD, typ 1 with action value 64
     * classic Bluetooth, typ 8 hotspot, and otherwise the Wi-Fi Direct lookup by name.
     */
    public final void handleScanAction(final String content, Map<String, String> params, int typ) {
        String action = params.get("action");
        String name = params.get("name");
        String mac = params.get("mac");
        String ssid = params.get("ssid");
        String pwd = params.get("pwd");
        String sn = params.get("sn");
        String ip = params.get("ip");

        int actionInt = 0;
        if (action != null) {
            // Only the first element of the calAction result is used, and only in the typ 1 test;
            // a null action keeps 0 and is caught by the first branch anyway.
            actionInt = QrScanUtils.calAction(action)[0];
        }
        if (action == null || action.isEmpty()) {
            showErrorFragment(createResultBundle("scannedINVALID",true));
        } else if (typ == 7) {
            // Clears earlier AP info and any Wi-Fi Direct link before the BLE path. Setting
            // flowState to 2 stops DiscoverRunnable from rescanning during this flow.
            BleNetHelper.get().clearPreApInfo();
            WifiDirectService.disconnect(MainApplication.getInstance());
            SdpApManager.getInstance().setApType(false);
            flowState = 2;
            PermissionCheck.startCheckPermission(12, granted -> connectAfterBleCheck(content, params, granted));
        } else if (typ == 6) {
            SdpApManager.getInstance().setApType(false);
            // Replaces the page with the HUD main fragment without calling finish.
            ActivityBridge.getImpl().replaceFragment(new HUDMainFragment());
        } else if (typ == 1 && actionInt == 64) {
            // 蓝牙经典接入方式
            PermissionCheck.startCheckPermission(12, granted -> connectAfterPermission(content, mac, params, granted));
        } else if (typ == 8) {
            // Android 10 以下不支持热点接入
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Hotspot joining needs Android 10 (Q) or later, so older versions only get an
                // explanatory dialog.
                MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(null);
                    dialog.setContent(R.string.ap_version_below);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCenterEnterText(R.string.close);
                    dialog.show();
                }
            } else if (!WifiUtls.isWifiEnabled(MainApplication.getInstance())) {
                MToast.showPhone(R.string.wifi_not_open);
            } else {
                // A non-empty sn is stored as the car UUID before the hotspot join.
                if (!TextUtils.isEmpty(sn)) {
                    ClientVerify.setCarUUID(sn);
                }
                // 给一个SP键来判断是否显示了引导弹框
                if (!SpUtil.getBoolean(mActivity, "show_hotspot_by_hand", false)) {
                    MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                    if (dialog != null) {
                        dialog.setTitle(mActivity.getString(R.string.easy_conn_notice));
                        dialog.setContent(getString(R.string.please_connect_hotspot_by_hand));
                        dialog.setCenterEnterText(R.string.function_i_know);
                        dialog.setActionListener(new StandardOnActionListener(){
                            @Override
                            public void onCenterEnterClick() {
                                WifiDirectConnectHelper.getInstance(HWQrFragment.this.getContext()).stopWifiDirectExecutor();
                                WifiNetworkOwner instance = WifiNetworkOwner.getInstance();
                                instance.setIpAddress(ip);
                                HWQrFragment.reportQrConnectFor(HWQrFragment.this, params);
                                instance.requestWifiConnection(ssid, pwd);
                                SpUtil.put(HWQrFragment.getFragmentActivity(HWQrFragment.this), "show_hotspot_by_hand", Boolean.TRUE);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    WifiDirectConnectHelper.getInstance(getContext()).stopWifiDirectExecutor();
                    WifiNetworkOwner instance = WifiNetworkOwner.getInstance();
                    instance.setIpAddress(ip);
                    reportQrConnect(params);
                    instance.requestWifiConnection(ssid, pwd);
                }
            }
            // finish runs in every typ 8 case, even before the guide dialog's button is pressed;
            // that listener still calls into this fragment afterwards.
            finish(); //离开当前界面
        } else {
            // Default Wi-Fi Direct branch; finish stays true unless an error page is shown below.
            flowState = 1;
            boolean finish = true;
            // A "wifi" action with no name but with both ssid and pwd leads to the scannedIOS
            // error page. Any other "wifi" content goes on to the name check.
            if (action.equalsIgnoreCase("wifi")) {
                if (name == null || name.length() <= 0) {
                    if (ssid != null && !ssid.isEmpty() && pwd != null && !pwd.isEmpty()) {
                        finish = false;
                        showErrorFragment(createResultBundle("scannedIOS", true));
                    }
                }
            } else {
                int vt;
                try {
                    // A numeric action above 0 that supports neither AP internet mode nor Wi-Fi
                    // P2P mode is invalid. Zero, negative values and non-numeric text, which only
                    // logs, all continue.
                    vt = Integer.parseInt(action);
                    if (vt > 0 && !ECP_C2P_CLIENT_INFO.supportApModeAccessInternet(vt)
                            && !ECP_C2P_CLIENT_INFO.supportWifiP2pMode(vt)) {
                        finish = false;
                        showErrorFragment(createResultBundle("scannedINVALID",true));
                    }
                } catch (NumberFormatException e) {
                    L.e(TAG, "convert action error action: " + action);
                }
            }
            if (finish) {
                // The target is stored before the name check, so even a scan without a name
                // overwrites the previous target.
                deviceName = name;
                macAddress = mac;
                carUuid = sn;
                if (name != null && !name.isEmpty()) {
                    // A device name with the phone hotspot on leads to the error page with
                    // connected=false instead of a search.
                    if (WifiUtls.isWifiApOpen(this.getContext())) {
                        showErrorFragment(createResultBundle("connected",false));
                    } else {
                        // BLE scanning is stopped and pairing info cleared so that only the Wi-Fi
                        // Direct path runs; the IP is saved against the device name.
                        WifiDirectConnectHelper.saveQrIp(deviceName,ip);
                        L.d(TAG, "device name is:" + deviceName+ ", ip = " + ip);
                        SdpApManager.getInstance().setApType(false);
                        BleNetHelper.get().setIsScanBle(false);
                        BleDispatcher.get().stopScan();
                        BleConnectHelper.get().clearPairInfo();

                        reportQrConnect(params);

                        // After the hotspot close attempt, searchWifiDevice(true) connects if the
                        // peer is listed, or shows the waiting dialog and timeout if not.
                        WifiDirectScanner.getInstance(mActivity)
                                .tryCloseWifiAp(() -> searchWifiDevice(true));

                        // The same lookup is repeated here only to decide whether discovery must
                        // be restarted: that happens when discovery is stopped and the peer is not
                        // yet listed.
                        WifiDirectDevice matcheDevice = null;
                        for (WifiDirectDevice item : WifiDirectScanner.getInstance(MainApplication.getInstance()).getDeviceList()) {
                            if (TextUtils.equals(item.getName(),deviceName)) {
                                matcheDevice = item;
                                break;
                            }
                        }
                        if (WifiDirectService.mDiscoverStateStopped && matcheDevice == null) {
                            discoverRunnable.reset();
                            WifiDirectScanner.getInstance(MainApplication.getInstance()).startScanner(false);
                            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(discoverRunnable);
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(discoverRunnable, 1000);
                        }
                    }
                } else {
                    // No device name: the scanner closes and the help page opens.
                    finish();
                    ActivityBridge.getImpl().toEasyHelpFragment(0, mActivity.getString(R.string.user_help));
                }
            }
        }
    }

    /**
     * Permission callback for the classic Bluetooth branch. With the phone hotspot on, the error
     * page shows a custom message under commonErrorStr; otherwise Bluetooth is checked before
     * connectClassic runs.
     */
    public final void connectAfterPermission(final String content, String mac, Map<String, String> params, boolean granted) {
        if (granted) {
            if (WifiUtls.isWifiApOpen(mActivity)) {
                L.d(TAG, "wifi ap open");
                String errorStr = getString(R.string.please_close_wifi_ap_reconnect_bluetooth);
                Bundle bundle = new Bundle();
                bundle.putString("commonErrorStr", errorStr);
                showErrorFragment(bundle);
                return;
            }
            checkBluetoothThen(content, () -> connectClassic(mac, params));
        } else {
            finish();
        }
    }

    /**
     * The QR-initiated flag is reset at once, but finishing and adding the error page run later on
     * the main thread, and only if the host is a BaseActivity.
     */
    private void showErrorFragment(Bundle bundle) {
        // 重置扫码发起标记
        WifiDirectConnectHelper.getInstance(MainApplication.getInstance())
                .resetQrInitiated();
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mActivity instanceof BaseActivity) {
                finish();
                ActivityBridge.getImpl().addFragment(new WifiDirectErrorFragment(), bundle);
            }
        });
    }

    /**
     * Builds a one-entry bundle whose key is the given text. For example, ("connected", false)
     * gives connected=false, and ("scannedINVALID", true) gives scannedINVALID=true.
     */
    public static Bundle createResultBundle(final String content, boolean qrInitiated) {
        Bundle results = new Bundle();
        results.putBoolean(content, qrInitiated);
        return results;
    }

    /**
     * BLE permission callback: when granted, it checks Bluetooth and then connects with the whole
     * QR text as modelId; when denied, it closes the scanner.
     */
    public final void connectAfterBleCheck(String qrResult, Map<String, String> params, boolean granted) {
        if (granted) {
            checkBluetoothThen(qrResult, () -> connectByBle(qrResult, params));
        } else {
            finish();
        }
    }

    /**
     * For content that QrScanUtils.isFordUrl accepts, the bond state of the "bm" address is
     * checked. Other content checks only that the default adapter is on, and asks the user to turn
     * it on if it is off.
     */
    public final void checkBluetoothThen(final String qrResult, final Runnable runnable) {
        Map<String, String> apInfo = QrScanUtils.parseResult(qrResult);
        if (QrScanUtils.isFordUrl(qrResult)) {
            String bluetoothMac = apInfo.get("bm");
            // The "_ftpair" suffix is removed before the bond lookup, so "X_ftpair" becomes "X"; a
            // null or empty value is passed through unchanged.
            bluetoothMac = !TextUtils.isEmpty(bluetoothMac) ? bluetoothMac.replace("_ftpair", "") : bluetoothMac;
            int state = BluetoothUtil.getBondState(bluetoothMac);
            L.d(TAG, "ft bluetooth state = " + state + ", mac = " + bluetoothMac);
            if (state == BluetoothDevice.BOND_BONDED || BluetoothUtil.isBonded(bluetoothMac)) {
                runnable.run();
            } else {
                // Not bonded: a dialog offers Bluetooth settings, and the scanner finishes without
                // waiting for the user.
                MirrorStandardDialog standardDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (standardDialog != null) {
                    standardDialog.setContent(R.string.ec_please_connect_bluetooth_first);
                    standardDialog.setEnterText(R.string.to_setting);
                    standardDialog.setActionListener(new HWQrFragmentBluetoothSettingsListener(this));
                    standardDialog.show();
                }
                finish();
            }
        } else {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!defaultAdapter.isEnabled()) {
                // The action is saved so onActivityResult can resume it; 10031 equals
                // REQUEST_CODE_ENABLE_BT, which that method checks.
                pendingAction = runnable;
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 10031);
            } else if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Set only when the Bluetooth enable request is started; run once the user accepts.
     */
    public Runnable pendingAction;

    @Override
    public String getSelfTag() {
        return "QrFragment";
    }

    /**
     * Registers for device-change events, guarded against double registration, then asks for
     * camera permission; its callback restartScan builds the scanner view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestCameraPermission();
    }

    /**
     * Only the Bluetooth enable request is handled: RESULT_OK resumes the pending action, and any
     * other result closes the scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_ENABLE_BT == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (pendingAction != null) {
                    pendingAction.run();
                }
            } else {
                finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hw_qr, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        TranslucentStatusUtil.setTextDark(getContext(), false);
    }

    /**
     * remoteView exists only after restartScan, so early lifecycle calls skip the scanner start;
     * the scan line gets the frame rect each time.
     */
    @Override
    public void onStart() {
        if (null != remoteView) {
            remoteView.onStart();
            scanLine.setRect(centerRect);
            L.d(TAG, "vScanView.onStart()");
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (null != remoteView) {
            remoteView.onStop();
            L.d(TAG, "vScanView.onStop()");
        }
        super.onStop();
    }

    /**
     * Undoes the onViewCreated setup, in this order: status bar text color and bottom padding are
     * restored, both delayed runnables are cancelled, and the presenters, scanner and dialog are
     * released. EventBus registration and the listener are dropped after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        TranslucentStatusUtil.setTextDark(getContext(), Config.get().isStatusColorDark());

        // Pairs with cancelBottomPadding in onViewCreated under the same API 36 and target SDK
        // condition.
        if(Build.VERSION.SDK_INT >= 36
                && MainApplication.getInstance().getApplicationInfo().targetSdkVersion >= 36){
            if(getActivity() instanceof BaseActivity) {
                TranslucentStatusUtil.applyBottomPadding(((BaseActivity) getActivity()).getRootView());
            }
        }

        WifiDirectConnectHelper.getInstance(getContext()).resetExecutorState();
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeOutRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(discoverRunnable);
        mBlePresenter.onDestroy();
        mClassicPresenter.onDestroy();
        if (null != remoteView) {
            remoteView.onDestroy();
            L.d(TAG, "vScanView.onDestroy()");
        }
        if (loadingDialog != null) {
            loadingDialog.dismissNew();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            L.d(TAG, "removeEventBus");
        }
        onQrScanExecuteListener = null;
    }

    /**
     * Runs on the main thread. deviceName is non-null only while a Wi-Fi Direct target is pending.
     * Passing false means a change event never opens a second waiting dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // 设备列表变化时重新查找扫码得到的设备
        if (TextUtils.equals(event, "wifi_direct_device_change") && deviceName != null) {
            L.d(TAG, "onEventMainThread:" + event);
            searchWifiDevice(false);
        }
    }

    /**
     * rlTitle and title are used without null checks, so this relies on onViewCreated having run.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        final View view = getView();
        if (view != null) {
            view.setBackgroundColor(theme.color(R.color.C_Main_BG));
        }
        rlTitle.setBackgroundColor(theme.color(R.color.C_Main_BG));
        title.setTextColor(theme.color(R.color.C_Text_Main));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scanContainer = view.findViewById(R.id.rim);
        title = view.findViewById(R.id.tv_title);
        rlTitle = view.findViewById(R.id.rl_title);
        scanHintView = view.findViewById(R.id.qr_scan_hint);
        scanLine = view.findViewById(R.id.qr_scan_line);
        backImage = view.findViewById(R.id.iv_back);
        backImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HWQrFragment.this.finish();
            }
        });
        // The back icon always comes from the dark theme, whatever the current theme is.
        Theme theme = ThemeManager.get().forceGetDarkTheme();
        Drawable drawable = theme.drawable(mActivity, R.drawable.theme_ivi_common_title_ic_back);
        backImage.setImageDrawable(drawable);


        // Posted so the search runs after the current main-thread work, once the view setup below
        // has finished.
        if (macAddress != null && !macAddress.isEmpty()) {
            // 已带入设备信息时直接搜索设备并显示等待弹框
            title.post(() -> searchWifiDevice(true));
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String qrCodeTp  = bundle.getString("KEY_SCAN_CODE_TYPE");
            mScanType = TextUtils.equals(qrCodeTp, "SCAN_TYPE_QR_CODE") ? HmsScanBase.QRCODE_SCAN_TYPE : 0;
        }
        if (mBlePresenter == null) {
            mBlePresenter = new BleScanPresenter(mActivity);
        }
        if (mClassicPresenter == null) {
            mClassicPresenter = new ClassicBluetoothPresenter();
        }

        // 中断各种与连接相关的网络
        ClassicBluetoothBuildNetHelper.getInstance().cancelAll();
        PxcUtils.pauseConnect();

        // Bottom padding is removed only on API 36 or later with a matching target SDK; onDestroy
        // restores it under the same test.
        if(Build.VERSION.SDK_INT >= 36
                && MainApplication.getInstance().getApplicationInfo().targetSdkVersion >= 36){
            if(getActivity() instanceof BaseActivity) {
                TranslucentStatusUtil.cancelBottomPadding(((BaseActivity) getActivity()).getRootView());
            }
        }
    }

    /**
     * Must equal the literal 10031 passed to startActivityForResult in checkBluetoothThen.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 10031;

    /**
     * 申请权限请求码
     */
    private static final int REQUEST_CODE_SCAN_ONE = 0X01;

    /**
     * Despite its name, this code is used in request2QrFragment for the location permission
     * request, and its denial dialog asks for location.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0X02;

    /**
     * Permission check 9 reports its result to restartScan, which builds the scanner or finishes.
     */
    private void requestCameraPermission() {
        PermissionCheck.startCheckPermission(9, this::restartScan);
    }

    /**
     * 动态权限申请结果处理：相机权限和位置权限。
     *
     * @param requestCode  请求码。
     * @param permissions  具体的请求权限。
     * @param grantResults 允许结果。
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        boolean startHWQrFragment = false;
        // Only the camera and location request codes are handled, and only the first permission
        // and result are examined.
        if (REQUEST_CODE_SCAN_ONE == requestCode || requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && permissions.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale can still be shown, the denial is only logged; otherwise a
                    // dialog leads to the app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        L.d(TAG, "shouldShowRequestPermissionRationale true permission: " + permissions[0]);
                    } else {
                        if(requestCode == REQUEST_CODE_SCAN_ONE) {
                            //摄像机权限提醒
                            int titleId = R.string.pemission_tips;
                            int messageId = R.string.please_open_camera_permission;

                            boolean isMotoOrEasyRide = Config.isMotoOrEasyRide();
                            // Motorcycle or ride builds use the virtual dialog factory; other
                            // builds use the phone dialog.
                            BaseDialog dialog = isMotoOrEasyRide ? VirtualDialogFactory.create(StandardDialog.class) : DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                            if (dialog != null) {
                                dialog.setTitle(titleId);
                                dialog.setContent(messageId);
                                dialog.setEnterText(R.string.to_setting);
                                dialog.setActionListener(new HWQrFragmentPermissionSettingsListener());
                                dialog.show();
                            }
                        }else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
                            //位置权限提醒
                            int titleId = R.string.pemission_tips;
                            int messageId = R.string.please_open_location_permission;

                            boolean isMotoOrEasyRide = Config.isMotoOrEasyRide();
                            BaseDialog dialog = isMotoOrEasyRide ? VirtualDialogFactory.create(StandardDialog.class) : DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                            if (dialog != null) {
                                dialog.setTitle(titleId);
                                dialog.setContent(messageId);
                                dialog.setEnterText(R.string.to_setting);
                                dialog.setActionListener(new HWQrFragmentPermissionSettingsListener());
                                dialog.show();
                            }
                        }
                    }

                } else {
                    // After a grant, request2QrFragment checks both permissions again, so granting
                    // camera can lead straight to the location request.
                    startHWQrFragment = true;
                }
            }

            // 转跳扫码界面
            if (startHWQrFragment) {
                request2QrFragment(activity);
            }
        }
    }

    /**
     * Opens the scanner without a scan listener.
     */
    public static void request2QrFragment(Context context) {
        request2QrFragment(context, null);
    }

    /**
     * Does nothing unless the context is a BaseActivity. It checks camera permission and then
     * location permission, requesting whichever is missing, and adds the fragment only when both
     * are granted.
     */
    public static void request2QrFragment(Context context, OnQrScanExecuteListener listener) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            boolean hasQrPermission = PermissionCheck.checkPermissionGrant(PERMISSIONS);

            if (hasQrPermission) {
                boolean hasLocationPermission = LocationUtils.hasLocationPermission(context);
                if(hasLocationPermission) {
                    ActivityBridge.getImpl().addFragment(new HWQrFragment(listener));
                }else {
                    L.w(TAG, "location permission not granted");
                    ActivityCompat.requestPermissions(baseActivity, LocationUtils.LOCATION_PERMISSION, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
            } else {
                L.w(TAG, "location permission not granted");
                ActivityCompat.requestPermissions(baseActivity, PERMISSIONS, REQUEST_CODE_SCAN_ONE);
            }
        }
    }

    /**
     * Empty content is ignored. A 200 ms vibration confirms the scan, and its failure is only
     * logged. The content is then parsed asynchronously into handleScanAction.
     */
    private void processScanResult(String qrCodeUrl) {
        if (qrCodeUrl.length() <= 0) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        QrScanUtils.calculationType(qrCodeUrl, (apInfo, type) -> handleScanAction(qrCodeUrl, apInfo, type));
    }

    /**
     * 扫码框大小
     */
    private static final int RECT_HEIGHT = 240;

    /**
     * 初始化扫码界面
     */
    private void initScanView2() {
        // Builds a square frame 240 dp wide, centered and moved up 40 dp. For example, at density
        // 3 on a 1080x2340 screen, it is 720 px wide, with left 180, right 900, top
        // 1170-360-120=690 and bottom 1410.
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        int scanFrameSize = (int) (RECT_HEIGHT * dm.density);
        centerRect = new Rect();
        centerRect.left = screenWidth / 2 - scanFrameSize / 2;
        centerRect.right = screenWidth / 2 + scanFrameSize / 2;


        // 扫码框上移40dp
        int topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, mActivity.getResources().getDisplayMetrics());
        centerRect.top = screenHeight / 2 - scanFrameSize / 2 - topOffset;
        // bottom is set from the width, so the frame stays square.
        centerRect.bottom = centerRect.top + centerRect.width();

        // 设置背景色及提示文字
        ArrayList<Rect> blocks = new ArrayList<>();
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = screenWidth;
        rect.bottom = centerRect.top;
        blocks.add(rect);
        Rect rectLeft = new Rect();
        rectLeft.left = 0;
        rectLeft.top = centerRect.top;
        rectLeft.right = centerRect.left;
        rectLeft.bottom = centerRect.bottom;
        blocks.add(rectLeft);
        Rect rectRight = new Rect();
        rectRight.left = centerRect.right;
        rectRight.top = centerRect.top;
        rectRight.right = screenWidth;
        rectRight.bottom = centerRect.bottom;
        blocks.add(rectRight);
        Rect rectBottom = new Rect();
        rectBottom.left = 0;
        rectBottom.top = centerRect.bottom;
        rectBottom.right = screenWidth;
        rectBottom.bottom = screenHeight;
        blocks.add(rectBottom);
        L.d(TAG, "initScanView() mCenterRect: " + centerRect);

        // 初始化RemoteView
        remoteView = new RemoteView.Builder().setContext(mActivity).setBoundingBox(centerRect).setFormat(mScanType).setContinuouslyScan(false).build();
        // 扫码回调
        remoteView.setOnResultCallback(HWQrFragment.this::onScanResult);
        // 错误回调
        remoteView.setOnErrorCallback(errorCode -> L.e(TAG,"onError() code: " + errorCode));
        // 加载到界面中
        scanContainer.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 添加提示文字
        scanHintView.setRect(centerRect, blocks,  mActivity.getString(R.string.qr_scan_hint));

        // vScanView.onCreate()，生命周期处理
        remoteView.onCreate(null);
        L.d(TAG, "vScanView.onCreate()");
    }


    /**
     * 扫码结果回调
     *
     * @param obj HmsScan数组
     */
    public final void onScanResult(HmsScan[] obj) {
        try {
            if (null == obj) {
                L.e(TAG, "onScanResult is null");
            } else {
                for (int i = 0; i < obj.length; i++) {
                    if (obj[i] == null) {
                        L.d(TAG, "result is null index: " + i);
                    } else {
                        L.d(TAG, "result: " + obj[i].getOriginalValue());
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }

        if (obj == null || obj.length <= 0 || obj[0] == null) {
            return;
        }
        String content = obj[0].getOriginalValue();
        if (content == null || content.isEmpty()) {
            return;
        }
        // 纯数字的扫码结果无效，继续扫码
        Matcher matcher = PATTERN.matcher(content);
        if (matcher.matches()) {
            L.d(TAG, "scan result error, rescan");
            return;
        }

        // Checks whether the content contains a fixed marker string.
        boolean isProduct = content.contains("rom.mideto.lo");

        if (Config.isMotorGy() || isProduct || Config.isMotoOrEasyRide()) {
            finish();
            if (onQrScanExecuteListener != null) {
                onQrScanExecuteListener.onScanCallBack(content);
            }
            return;
        }

        processScanResult(content);

        // Moto 版本额外回调解析后的链接参数
        if (Config.isMoto()){
            if (onQrScanExecuteListener != null) {
                HashMap<String, String> params = new HashMap<>();
                try {
                    // Each "&" part is split at its first "=", and the value is URL-decoded as
                    // UTF-8, so "a=1&b=x%20y" gives a=1 and b="x y". Parts without "=" are
                    // skipped. A malformed URL or a missing query throws, and the error is logged.
                    // The listener still receives whatever was parsed, possibly an empty map.
                    URL url = new URL(content);
                    String query = url.getQuery();
                    String[] split = query.split("&");
                    for (String param: split) {
                        int index = param.indexOf("=");
                        if (index != -1) {
                            String key = param.substring(0, index);
                            String value = param.substring(index + 1);
                            value = URLDecoder.decode(value, "UTF-8");

                            if (value != null) {
                                params.put(key, value);
                            }
                        }
                    }

                    L.d(TAG, "params parse result:" + params);
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                onQrScanExecuteListener.onScanCallBack(params);
            }
        }
    }

    /**
     * 直接连接设备
     */
    public final void connectDevice(WifiP2pDevice device) {
        WifiDirectHandler instance = WifiDirectHandler.getInstance(mActivity);
        instance.connectToDevice(mActivity, device, true);
    }

    /**
     * Marks a QR-started connection, then logs the launch event. connect_channel comes from
     * modelid and uuid from uid, with empty strings when a key is missing; null params send no
     * arguments.
     */
    public final void reportQrConnect(Map<String, String> params) {
        WifiDirectConnectHelper.getInstance(getContext()).startQrConnect();
        HashMap<String, String> args = new HashMap<>();
        if (params != null) {
            String modelid = params.get("modelid");
            args.put("connect_channel", modelid == null ? "" : modelid);
            String uid = params.get("uid");
            args.put("uuid", uid == null ? "" : uid);
        }
        MobclickAgent.onAction(NewMotion.QR_CONNECT_LAUNCH, args);
    }
}
