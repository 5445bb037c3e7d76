/*
 * Hosts a camera QR scanner and turns a scanned code into a Wi-Fi Direct connection. Permissions
 * are checked first, either camera then location through request2QrFragment and
 * onRequestPermissionsResult, or through onActivityCreated, whose grant builds the HMS RemoteView
 * in resetDeviceState so that results reach onScanResult. onScanResult parses the code's URL query
 * into a target device name, MAC and serial. findDevice then looks that name up in the Wi-Fi
 * Direct scanner's list, or shows a loading dialog and waits for a "wifi_direct_device_change"
 * event or a 20-second timeout. Both paths end in onDeviceResolved and connectWifiP2pDevice, or in
 * an error fragment, with deviceName, macAddress, carUuid, loadingDialog and timeoutRunnable as
 * the state these steps share.
 */
package net.fennora.sytaren.qr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.MainApplication;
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
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.fragment.WifiDirectErrorFragment;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionUtils;
import net.fennora.sytaren.utils.WifiUtls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrScanView extends LinearLayout {
    private static final String TAG = "QrScanView";
    /**
     * Requested with request code 1 in request2QrFragment; the same code selects the camera branch
     * of onRequestPermissionsResult.
     */
    public static final String[] cameraPermissions = new String[] { "android.permission.CAMERA" };
    public ViewGroup rimContainer;
    public String deviceName;
    public String macAddress;
    public String carUuid;
    public Activity activity;
    public RemoteView remoteView;
    public QrScanLine scanLine;
    public QrScanHintView hintView;
    public OnScanActionListener actionListener;
    public OnQrScanExecuteListener executeListener;
    public MirrorLoadingDialog loadingDialog;

    /**
     * Passed to RemoteView.Builder.setFormat in setupRemoteView, so a change only takes effect if
     * made before the RemoteView is built.
     */
    public int scanType = HmsScanBase.QRCODE_SCAN_TYPE;

    /**
     * Scan window in pixels, computed in setupRemoteView; it stays null until then, and onStart
     * hands it to the scan line.
     */
    public Rect centerRect;

    public Bundle bundle;

    public static final int defaultScanType = 0;

    /**
     * Matches strings made only of digits, so a scan such as "12345" is dropped and scanning goes
     * on; the empty string would also match, but onScanResult returns on it earlier.
     */
    public static final Pattern numericPattern = Pattern.compile("[0-9]*");

    // Fired when the target device did not show up within the wait period
    public final Runnable timeoutRunnable = this::onWaitTimeoutOnMainThread;

    /**
     * Clears the previous target so a new scan starts fresh. The RemoteView is built and started
     * only when none exists yet, so repeated calls after a permission grant don't add a second
     * camera view to rimContainer.
     */
    public static void resetDeviceState(QrScanView view) {
        view.deviceName = null;
        view.macAddress = null;
        view.carUuid = null;
        if (view.remoteView == null) {
            view.setupRemoteView();
            view.onStart();
        }
    }

    public QrScanView(Context context) {
        this(context, null);
    }

    public QrScanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The owning activity is taken from the top of the activity stack at construction time; it is
     * later used as the RemoteView context, for system services and for connecting.
     */
    public QrScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = ActivityStackManager.getInstance().getTopActivity();
        initViews();
    }

    public static void finishScan(QrScanView view) {
        view.notifyFinish();
    }

    public static void request2QrFragment(Context context) {
        request2QrFragment(context, null);
    }

    /**
     * Does nothing unless the context is a BaseActivity. Camera permission is checked before
     * location; each missing one is requested with code 1 or 2, and onRequestPermissionsResult
     * calls this method again on a grant, so the chain moves on to the next permission and finally
     * opens the fragment.
     */
    public static void request2QrFragment(Context context, final OnQrScanExecuteListener listener) {
        if (context instanceof BaseActivity) {
            // Both permissions must already be granted before the HWQrFragment is added through
            // the bridge.
            if (PermissionCheck.checkPermissionGrant(cameraPermissions)) {
                if (PermissionCheck.checkPermissionGrant(LocationUtils.LOCATION_PERMISSION)) {
                    HWQrFragment qrFragment = new HWQrFragment();
                    ActivityBridge.getImpl().addFragment(qrFragment);
                } else {
                    L.w(TAG, "location permission not granted");
                    // Request code 2 routes the answer to the location branch of
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions((BaseActivity) context, LocationUtils.LOCATION_PERMISSION, 2);
                }
            } else {
                L.w(TAG, "location permission not granted");
                // Request code 1 routes the answer to the camera branch of
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions((BaseActivity) context, cameraPermissions, 1);
            }
        }
    }

    /**
     * Builds the single-flag argument bundle handed to WifiDirectErrorFragment, for example
     * ("connected", false) or ("scannedIOS", true).
     */
    public static Bundle createBundle(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    public void setDeviceData(String deviceName, String macAddress) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setOnActionListener(OnScanActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnExecuteListener(OnQrScanExecuteListener executeListener) {
        this.executeListener = executeListener;
    }

    /**
     * Registers for EventBus only when not yet registered, so calling this twice does not register
     * twice; the same guard is used wherever the view unregisters.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On a grant, the Wi-Fi Direct scanner is started so its device list can fill before a
        // scan result arrives, and the camera view is created. The second permission check runs
        // whatever the first answer was, and its denial only shows a toast.
        PermissionCheck.startCheckPermission(9, new PermissionCheck.RequestResultListener() {
            @Override
            public void onResult(final boolean isGranted) {
                if (isGranted) {
                    WifiDirectScanner.getInstance(MainApplication.getInstance()).startScanner(false);
                    resetDeviceState(QrScanView.this);
                }
                PermissionCheck.startCheckPermission(12, isGrantedBT -> {
                    if (!isGrantedBT) {
                        MToast.show("没有蓝牙扫描权限，可能影响部分功能");
                    }
                });
            }
        });
    }

    /**
     * Does nothing until resetDeviceState has built the RemoteView; the scan line gets centerRect,
     * which exists from the same point on.
     */
    public void onStart() {
        if (remoteView != null) {
            remoteView.onStart();
            scanLine.setRect(centerRect);
            L.d(TAG, "vScanView.onStart()");
        }
    }

    public void onStop() {
        if (remoteView != null) {
            remoteView.onStop();
            L.d(TAG, "vScanView.onStop()");
        }
    }

    /**
     * Cancels a pending wait timeout first, so it cannot fire after teardown and open an error
     * fragment. Then it releases the camera, closes any loading dialog, stops event delivery and
     * drops the execute listener.
     */
    public void onDestroy() {
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutRunnable);
        if (remoteView != null) {
            remoteView.onDestroy();
            L.d(TAG, "vScanView.onDestroy()");
        }

        dismissLoadingOnMainThread();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            L.d(TAG, "removeEventBus");
        }
        this.executeListener = null;
    }

    /**
     * Static handler for the results of request2QrFragment's requests; only the first permission
     * and result are read. A grant re-enters request2QrFragment. A denial with rationale only
     * logs, while a denial without rationale shows a dialog whose confirm button opens the app's
     * permission settings.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: // CAMERA
                // Empty arrays, as delivered when a request is interrupted, skip all handling.
                if (grantResults.length > 0 && permissions.length > 0){
                    String permission = permissions[0];
                    int grantResult = grantResults[0];
                    if(grantResult == PackageManager.PERMISSION_GRANTED){

                        request2QrFragment(activity);
                        return;
                    }
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        //判断为true，表示用户以前拒绝了权限，没有点击不再提示;这里也可以给用户授权提示
                        L.d(TAG,"shouldShowRequestPermissionRationale true permission: " + permission);
                    } else {
                        // App下载后初次弹起系统权限框，点击拒绝（非不再提示）、无论同意与否，
                        // shouldShowRequestPermissionRationale方法均返回true；
                        // 用户选择“不再提示并拒绝”后，shouldShowRequestPermissionRationale
                        // 方法会返回false，可以在此弹出自定义的解释框来阐述权限申请的理由。
                        BaseDialog dialog;
                        // The dialog factory depends on the build configuration; either may return
                        // null, in which case nothing is shown.
                        if (Config.isMotoOrEasyRide()) {
                            dialog = VirtualDialogFactory.create(StandardDialog.class);
                        } else {
                            dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                        }
                        if (dialog != null) {
                            dialog.setTitle(R.string.pemission_tips);
                            dialog.setContent(R.string.please_open_camera_permission);
                            dialog.setEnterText(R.string.to_setting);
                            dialog.setActionListener(new StandardDialog.OnActionListener() {
                                @Override
                                public void onEnterClick() {
                                    PermissionUtils.startAppPermissionDefault(MainApplication.getInstance());
                                }
                            });
                            dialog.show();
                        }
                    }
                }
                break;
            case 2: // location service
                // Same flow as the camera branch, except that the dialog asks for the location
                // permission.
                if (grantResults.length > 0 && permissions.length > 0) {
                    String permission = permissions[0];
                    int grantResult = grantResults[0];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {

                        request2QrFragment(activity);
                        return;
                    }
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        //判断为true，表示用户以前拒绝了权限，没有点击不再提示;这里也可以给用户授权提示
                        L.d(TAG,"shouldShowRequestPermissionRationale true permission: " + permission);
                    } else {
                        // App下载后初次弹起系统权限框，点击拒绝（非不再提示）、无论同意与否，
                        // shouldShowRequestPermissionRationale方法均返回true；
                        // 用户选择“不再提示并拒绝”后，shouldShowRequestPermissionRationale
                        // 方法会返回false，可以在此弹出自定义的解释框来阐述权限申请的理由。
                        BaseDialog dialog;
                        if (Config.isMotoOrEasyRide()) {
                            dialog = VirtualDialogFactory.create(StandardDialog.class);
                        } else {
                            dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                        }
                        if (dialog != null) {
                            dialog.setTitle(R.string.pemission_tips);
                            dialog.setContent(R.string.please_open_location_permission);
                            dialog.setEnterText(R.string.to_setting);
                            dialog.setActionListener(new StandardDialog.OnActionListener() {
                                @Override
                                public void onEnterClick() {
                                    PermissionUtils.startAppPermissionDefault(MainApplication.getInstance());
                                }
                            });
                            dialog.show();
                        }
                    }
                }
                break;
        }
    }

    public void onThemeChanged(@NonNull Theme theme) {

    }

    /**
     * Delivered on the main thread. When the scanner's device list changes while a target name is
     * set, the lookup is retried with showIfNoExist false, so no second loading dialog is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "wifi_direct_device_change")) {
            if (deviceName != null) {
                L.d(TAG, "onEventMainThread:" + event);
                findDevice(false);
            }
        }
    }

    /**
     * Inflates the layout and wires the back button to finishScan. The macAddress and bundle
     * checks read fields as they are at construction, when the setters have not yet run.
     */
    public final void initViews() {
        View root = inflate(getContext(), R.layout.layout_qr_scan, this);
        rimContainer = (ViewGroup) root.findViewById(R.id.rim);
        hintView = (QrScanHintView) root.findViewById(R.id.qr_scan_hint);
        scanLine = (QrScanLine) root.findViewById(R.id.qr_scan_line);
        ImageView ivBack = (ImageView) root.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishScan(QrScanView.this);
            }
        });
        if (macAddress != null && !macAddress.isEmpty()) {
            post(this::startSearchWithDialog);
        }
        if (bundle != null) {
            String scanCodeType = bundle.getString("KEY_SCAN_CODE_TYPE");
            scanType = TextUtils.equals(scanCodeType, "SCAN_TYPE_QR_CODE") ? HmsScanBase.QRCODE_SCAN_TYPE : defaultScanType;
        }
    }

    public static HashMap parseQueryParams(String scanResult) {
        HashMap<String,String> result = new HashMap<>();
        try {
            URL url = new URL(scanResult);
            String query = url.getQuery();
            // A repeated key is overwritten by its later occurrence, since each pair is put into
            // the same map.
            String[] paramPairs = query.split("&");
            for (String pair : paramPairs) {
                int idx = pair.indexOf("=");
                if (idx != -1) {
                    String key = pair.substring(0, idx);
                    String value = pair.substring(idx + 1);
                    value = URLDecoder.decode(value, "UTF-8");
                    L.e(TAG, "parseResult: key = " + key);
                    L.e(TAG, "parseResult: value = " + pair.substring(idx + 1));
                    if (value != null) {
                        result.put(key,value);
                    }
                }

            }
            L.d(TAG, "params parse result:" + result);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return result;
    }

    /**
     * Handles a RemoteView result. Only the first code is used; empty, digits-only and null values
     * are ignored. In the two branded configurations the raw string goes to the execute listener
     * and the scan ends. Otherwise the phone vibrates, the query fields pick the target device,
     * and the flow goes on to an error fragment, the help page or findDevice.
     */
    public final void onScanResult(HmsScan[] result) {
        try {
            if (result == null) {
                L.e(TAG, "onScanResult is null");
            } else {
                for (int i =0 ; i< result.length; i++) {
                    HmsScan scan = result[i];
                    if (scan != null) {
                        L.d(TAG,"result: " + scan.getOriginalValue());
                    } else {
                        L.d(TAG,"result is null index: " + i);
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        // The logging loop above swallows its own exceptions, so these checks are the actual guard
        // for null, empty or null-first arrays.
        if (result == null || result.length <= 0 || result[0] == null) {
            return;
        }
        HmsScan obj = result[0];
        String strResult = obj.getOriginalValue();
        if (strResult == null || strResult.length() <= 0) {
            return;
        }

        if (numericPattern.matcher(strResult).matches()) {
            L.d(TAG, "scan result error, rescan");
            return;
        }

        // In these configurations the scan view is finished before the listener runs, and no
        // device lookup follows.
        if (Config.isMotorGy() || Config.isMotoOrEasyRide()) {
            notifyFinish();
            if (executeListener != null) {
                executeListener.onScanCallBack(strResult);
            }
            // For this configuration the listener is called a second time, now with the parsed
            // query map.
            if (Config.isMotoOrEasyRide() && executeListener != null) {
                HashMap<String, String> result1 = parseQueryParams(strResult);
                executeListener.onScanCallBack(result1);
            }
            return;
        } else if (strResult.length() > 0) {
            try {
                // The vibration is best-effort feedback; any exception from the system service is
                // logged and the scan flow continues.
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null)
                    vibrator.vibrate(200);
            } catch (Exception e) {
                L.e(TAG, e);
            }

            HashMap<String, String> results = parseQueryParams(strResult);
            String action = results.get("action");
            String name = results.get("name");
            String mac = results.get("mac");
            String ssid = results.get("ssid");
            String pwd = results.get("pwd");
            String sn = results.get("sn");

            // The action field is optional. "wifi" is matched case-insensitively; any other value
            // is parsed as a number, and a non-numeric value is only logged before the flow
            // continues.
            if (action != null && action.length() > 0) {
                if (action.equalsIgnoreCase("wifi")) {
                    // A "wifi" code that carries ssid and pwd but no name is sent to the error
                    // fragment with scannedIOS set, instead of being looked up as a device.
                    if ((name == null || name.length() <= 0) && ssid != null && ssid.length() > 0 && pwd != null && pwd.length() > 0) {
                        showErrorOnMainThread(createBundle("scannedIOS", true));
                        return;
                    }
                } else {
                    try {
                        // A positive numeric action that supports neither AP-mode internet access
                        // nor Wi-Fi P2P mode, as judged by ECP_C2P_CLIENT_INFO, also goes to the
                        // scannedIOS error; zero and negative values pass.
                        int act = Integer.parseInt(action);
                        if (act > 0 && !ECP_C2P_CLIENT_INFO.supportApModeAccessInternet(act) && !ECP_C2P_CLIENT_INFO.supportWifiP2pMode(act)) {
                            showErrorOnMainThread(createBundle("scannedIOS", true));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        L.e(TAG, "convert action error action: " + action);
                    }
                }
            }


            // These fields are replaced even when the code lacked them, so a scan without a name
            // clears any earlier target.
            deviceName = name;
            macAddress = mac;
            carUuid = sn;
            // Without a device name nothing can be matched, so the scan view closes and the help
            // fragment opens.
            if (deviceName == null || deviceName.length() <= 0) {
                notifyFinish();
                ActivityBridge.getImpl().toEasyHelpFragment(0, activity.getString(R.string.user_help));
            } else {
                // While the device's own Wi-Fi hotspot is open, the error fragment is shown with
                // connected=false instead of searching.
                if(WifiUtls.isWifiApOpen(getContext())) {
                    showErrorOnMainThread(createBundle("connected", false));
                } else {
                    L.d(TAG, "device name is:" + deviceName);
                    findDevice(true);
                }
            }
        }
    }

    public final void startSearchWithDialog() {
        findDevice(true);
    }

    /**
     * Matches the scanner's current list by exact name, so two devices with the same name resolve
     * to the first listed. On a hit, event delivery, the timeout and the dialog are all stopped
     * before resolving. On a miss with showIfNoExist true, scanning pauses and a modal loading
     * dialog waits; with false, the method returns quietly and keeps waiting for the next list
     * change.
     */
    public final void findDevice(boolean showIfNoExist) {
        for (WifiDirectDevice device : WifiDirectScanner.getInstance(MainApplication.getInstance()).getDeviceList()) {
            if (TextUtils.equals(device.getName(), deviceName)) {
                L.d(TAG, "findWifiP2pDeviceObject match device:" + deviceName + ", showDialog:" + showIfNoExist);
                // Unregistering here stops later list-change events from resolving the same target
                // a second time.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                    L.d(TAG, "removeEventBus");
                }
                CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutRunnable);
                dismissLoadingOnMainThread();
                onDeviceResolved(device.getWifiP2pDevice());
                return;
            }
        }

        // Only the first, user-triggered lookup opens the dialog; event-driven retries pass false.
        if (showIfNoExist) {
            L.d(TAG, "show dialog and wait for device available");
            if (remoteView != null) {
                remoteView.pauseContinuouslyScan();
            }
            if (scanLine != null) {
                scanLine.pause();
            }
            // If the factory returns null, no dialog is shown and no timeout is scheduled, so only
            // a list-change event can end the wait.
            loadingDialog = DialogFactory.createPhoneDialog(MirrorLoadingDialog.class);
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(int dismissType) {
                        L.d(TAG, "onDismiss() dismissType:" + dismissType);
                        // Dismiss type 2 finishes the scan and cancels the timeout, so a later
                        // timeout does not resolve a target the user has left; other dismiss types
                        // leave the timeout pending.
                        if (dismissType == 2) {
                            finishScan(QrScanView.this);
                            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutRunnable);
                        }
                    }
                });
                loadingDialog.show();
                // After 20000 ms without a match, timeoutRunnable runs onWaitTimeoutOnMainThread.
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(timeoutRunnable, 20000);
            }
        }
    }

    /**
     * Posted to the main thread because callers include the delayed timeout and teardown paths,
     * and the dialog may only be touched on the UI thread.
     */
    public final void dismissLoadingOnMainThread() {
        CBThreadPoolExecutor.runOnMainThread(this::dismissLoadingDialog);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The delayed runnable runs on the executor, so the timeout work is moved to the main thread
     * before it touches the dialog or fragments.
     */
    public final void onWaitTimeoutOnMainThread() {
        CBThreadPoolExecutor.runOnMainThread(this::onWaitTimeout);
    }

    /**
     * Timeout path: stops list-change events so a late match cannot start a second connection,
     * closes the dialog, and resolves with no device found.
     */
    public final void onWaitTimeout() {
        L.d(TAG, "wait time out runnable run");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            L.d(TAG, "removeEventBus");
        }
        dismissLoadingOnMainThread();
        onDeviceResolved(null);
    }

    /**
     * Chooses between connecting and the error fragment. Wi-Fi Direct must be enabled. A listed
     * device is used as is. An unlisted one is built from macAddress, but only when a MAC is known
     * and the scanner's last peer discovery succeeded.
     */
    public final void onDeviceResolved(WifiP2pDevice device) {
        if (!WifiDirectUtil.isEnable()) {
            showErrorOnMainThread(createBundle("connected", false));
            return;
        }
        if (device == null) {
            L.d(TAG, deviceName + " not in device list");
            if (TextUtils.isEmpty(macAddress)) {
                L.d(TAG, "macAddress is null, to error view");
                showErrorOnMainThread(createBundle("connected", false));
            } else {
                if (!WifiDirectScanner.getInstance(MainApplication.getInstance()).getDiscoverPeersResult()) {
                    L.d(TAG, "discoverPeers failed, to error view");
                    showErrorOnMainThread(createBundle("connected", false));
                    return;
                }
                L.d(TAG, "new WifiP2pDevice object by mac:" + macAddress);
                // The synthetic device carries only name, MAC and AVAILABLE status, which is what
                // connectWifiP2pDevice reads before it hands the device on.
                WifiP2pDevice wifiP2pDevice = new WifiP2pDevice();
                wifiP2pDevice.deviceName = deviceName;
                wifiP2pDevice.deviceAddress = macAddress;
                wifiP2pDevice.status = WifiP2pDevice.AVAILABLE;
                connectWifiP2pDevice(wifiP2pDevice);
            }
        } else {
            L.d(TAG, device.deviceName + " in device list, status:" + device.status);
            connectWifiP2pDevice(device);
        }
    }

    /**
     * Stores the scanned serial for client verification before connecting. The scan view is
     * finished on every path except a null activity and the already-connected error, where the
     * error fragment finishes it.
     */
    public final void connectWifiP2pDevice(WifiP2pDevice device) {
        if (activity == null) {
            L.w(TAG, "mActivity is null");
            return;
        }

        if (carUuid != null && carUuid.length() > 0) {
            ClientVerify.setCarUUID(carUuid);
        }

        // Only a device marked CONNECTED while the service also reports a connection counts as
        // already connected; the error fragment then gets connected=true.
        if (device.status == WifiP2pDevice.CONNECTED && WifiDirectService.mWifiDirectConnected) {
            showErrorOnMainThread(createBundle("connected", true));
            return;
        }

        // Another device holds the Wi-Fi Direct link, so it is dropped first and the new
        // connection starts 100 ms later on the executor rather than at once.
        if (WifiDirectService.mWifiDirectConnected) {
            L.d(TAG, "other device is connected, disconnect it");
            WifiDirectService.disconnect(activity);
            final WifiP2pDevice newDevice = device;

            Runnable runnable = () -> connectToDeviceNow(newDevice);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(runnable, 100);
            notifyFinish();
            return;
        }

        // When the handler is already connecting, a second attempt is not started; the existing
        // progress dialog is shown again.
        WifiDirectHandler handler = WifiDirectHandler.getInstance(activity);
        if (handler.isConnecting()) {
            L.d(TAG, "current is doing connecting");
            handler.showConnectingDialog(activity);
        } else {
            handler.connectToDevice(activity, device, true);
        }

        notifyFinish();
    }

    /**
     * Runs from the delayed runnable, after the previous link was asked to disconnect.
     */
    public final void connectToDeviceNow(WifiP2pDevice device) {
        WifiDirectHandler.getInstance(activity).connectToDevice(activity, device, true);
    }

    /**
     * Only a BaseActivity host can show the fragment; with any other activity the scan view is
     * neither finished nor replaced.
     */
    public final void showErrorFragment(Bundle bundle) {
        if (activity instanceof BaseActivity) {
            notifyFinish();
            WifiDirectErrorFragment fragment = new WifiDirectErrorFragment();
            ActivityBridge.getImpl().addFragment(fragment, bundle);
        }
    }

    public final void showErrorOnMainThread(Bundle bundle) {
        CBThreadPoolExecutor.runOnMainThread(() -> showErrorFragment(bundle));
    }

    /**
     * Closing is delegated to the action listener; without one, calls here have no effect.
     */
    public final void notifyFinish() {
        if (actionListener != null) {
            actionListener.onFinish();
        }
    }

    /**
     * Builds the camera view around a 240dp square scan window, centred horizontally and raised by
     * 40dp. Example with density 3 on a 1080x2340 screen: size 720, left 180, right 900, top
     * 1170-360-120=690, bottom 1410. The four surrounding rectangles (top, left, right, bottom) go
     * to the hint view, which draws around the window.
     */
    public final void setupRemoteView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int winWidth;
        int winHeight;
        int scanSize;
        winWidth = getResources().getDisplayMetrics().widthPixels;
        winHeight = getResources().getDisplayMetrics().heightPixels;
        scanSize = (int) (dm.density * 240f);
        centerRect = new Rect();
        centerRect.left = winWidth / 2 - scanSize / 2;
        centerRect.right = winWidth / 2 + scanSize / 2;
        centerRect.top = winHeight / 2 - scanSize / 2 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // The bottom edge uses the width, which keeps the window square.
        centerRect.bottom = centerRect.top + centerRect.width();
        ArrayList<Rect> rectList = new ArrayList<>();
        Rect topRect = new Rect();
        topRect.left = 0;
        topRect.top = 0;
        topRect.right = winWidth;
        topRect.bottom = centerRect.top;
        rectList.add(topRect);

        Rect leftRect = new Rect();
        leftRect.left = 0;
        leftRect.top = centerRect.top;
        leftRect.right = centerRect.left;
        leftRect.bottom = centerRect.bottom;
        rectList.add(leftRect);

        Rect rightRect = new Rect();
        rightRect.left = centerRect.right;
        rightRect.top = centerRect.top;
        rightRect.right = winWidth;
        rightRect.bottom = centerRect.bottom;
        rectList.add(rightRect);

        Rect bottomRect = new Rect();
        bottomRect.left = 0;
        bottomRect.top = centerRect.bottom;
        bottomRect.right = winWidth;
        bottomRect.bottom = winHeight;
        rectList.add(bottomRect);

        L.d(TAG,"initScanView() mCenterRect: " + centerRect);
        // Continuous scanning is off, so the view delivers a result and stops; scanType must be
        // set before this point.
        remoteView = new RemoteView.Builder().setContext(activity).setBoundingBox(centerRect).setFormat(scanType).setContinuouslyScan(false).build();
        remoteView.setOnResultCallback(QrScanView.this::onScanResult);
        remoteView.setOnErrorCallback(error -> L.e(TAG,"onError() code: " + error));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The camera view fills rimContainer, and the hint view receives the window and its
        // surround.
        rimContainer.addView(remoteView, layoutParams);
        hintView.setRect(centerRect, rectList, getContext().getString(R.string.qr_scan_hint));
        // onCreate must run before the onStart call that resetDeviceState makes next.
        remoteView.onCreate(null);
        L.d(TAG,"vScanView.onCreate()");
    }


}
