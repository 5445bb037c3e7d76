/*
 * Starts a Bluetooth connect to a device and reports its outcome to the user. connectByBleNet
 * hands a MAC address to BleConnectHelper with this object as the result listener, and shows a
 * loading dialog if the helper starts the attempt. The later callbacks dismiss that dialog, close
 * a QR fragment left on top, and on failure choose between an error fragment, a toast or a log
 * line according to the failure code. The Wi-Fi callbacks show a dialog on the main thread that
 * sends the user to the system Wi-Fi panel or toggles Wi-Fi directly. The one piece of shared
 * state is loadingDialog, which is set when a dialog is shown and cleared when it is dismissed.
 */
package net.fennora.sytaren.qr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Objects;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingDialog;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.fragment.WifiDirectErrorFragment;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WifiUtls;

public class BleScanPresenter implements BleConnectHelper.OnConnectResultListener {

    private static final String TAG = "BleScanPresenter";

    /**
     * Holds the loading dialog shown while a connect is pending. Null means none is showing, and
     * only onLoadingDismissed sets it back to null, so showLoadingDialog never stacks a second
     * dialog.
     */
    public MirrorLoadingDialog loadingDialog;

    public BleScanPresenter(Context context) {

    }

    public void onDestroy() {

    }

    /**
     * 连接
     */
    public void connectByBleNet(String mac) {
        // connectDevice registers this object as the listener for the attempt. A false result
        // means the attempt was not started, so no loading dialog is shown.
        boolean connResult = BleConnectHelper.get().connectDevice(mac, this);
        DebugLogBool.log("connResult = " , connResult , TAG);
        if (connResult) {
            showLoadingDialog();
        }

    }

    /**
     * Dismiss listener of the loading dialog. Clearing the field lets the next connectByBleNet
     * create a fresh dialog. The code argument is not used.
     */
    public final void onLoadingDismissed(int code) {
        loadingDialog = null;
    }


    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            // The factory may return null. In that case nothing is shown and the field stays null,
            // so the next call tries again.
            loadingDialog = DialogFactory.createDialog(MirrorLoadingDialog.class);
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
                // The Back button can cancel the dialog but a tap outside cannot. Either way the
                // dismiss listener registered next clears the field.
                loadingDialog.setCancelable(true);
                loadingDialog.setOnDismissListener(this::onLoadingDismissed);
                loadingDialog.show();
            }
        }
    }

    @Override
    public boolean isInnerScan() {
        return true;
    }

    @Override
    public void onBlueToothConnect(String address, String name) {
        // After a Bluetooth connect, the QR fragment is closed only when it is the top fragment.
        // Other screens are left in place.
        final BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        if (fragment instanceof HWQrFragment) {
            fragment.finish();
        }
    }

    @Override
    public void onMessage(int code, String message) {
        // Defers to the interface's default handling and adds nothing.
        BleConnectHelper.OnConnectResultListener.super.onMessage(code, message);
    }

    @Override
    public void actionNeedCloseWifi() {
        // Runs on the main thread because Android dialogs must be created and shown there.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // With no activity on top there is no window to show the dialog in, so nothing is shown.
            Context context = ActivityStackManager.getInstance().getTopActivity();
            if (context == null) {
                return;
            }
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(R.string.easy_conn_notice);
            dialog.setMessage(context.getString(R.string.dialog_close_wifi_to_connect_hint));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_enter),
                    (dialogInterface, i) -> {
                        // From Android 10 (Q) apps cannot toggle Wi-Fi themselves, so the user is
                        // sent to the system Wi-Fi panel. Older versions switch Wi-Fi off
                        // directly. requireNonNull throws if no activity is on top when the button
                        // is pressed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            final Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                            Objects.requireNonNull(ActivityStackManager.getInstance().getTopActivity())
                                    .startActivityForResult(panelIntent, 100);
                        } else {
                            WifiUtls.turnOffWifi(MainApplication.getInstance());
                        }
                    });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.easy_conn_dialog_cancel),
                    (dialogInterface, i) -> dialog.dismiss());
            dialog.show();
        });
    }

    @Override
    public void actionNeedOpenWifi() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            Context context = ActivityStackManager.getInstance().getTopActivity();
            if (context == null) {
                return;
            }
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(R.string.easy_conn_notice);
            dialog.setMessage(context.getString(R.string.dialog_open_wifi_to_connect_hint));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_enter),
                    (dialogInterface, i) -> {
                        // Same version split as actionNeedCloseWifi, but here the panel is started
                        // with startActivity rather than for a result, and older versions switch
                        // Wi-Fi on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            final Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                            Objects.requireNonNull(ActivityStackManager.getInstance().getTopActivity())
                                    .startActivity(panelIntent);
                        } else {
                            WifiUtls.turnOnWifi(MainApplication.getInstance());
                        }
                    });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.easy_conn_dialog_cancel),
                    (dialogInterface, i) -> dialog.dismiss());
            dialog.show();
        });
    }

    @Override
    public void onFail(int code, String message) {
        // The loading dialog is dismissed before any error screen is added. The field is left for
        // the dismiss listener to clear.
        if (loadingDialog != null) {
            L.ps(TAG, "dismissDialog");
            loadingDialog.dismiss();
        }
        final Context context = MainApplication.getInstance();
        // The top fragment is read once. A QR fragment on top is finished. If an error fragment is
        // already on top, the failure is only logged, so a second error screen is not stacked.
        final BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        if (fragment instanceof HWQrFragment) {
            fragment.finish();
        }
        if (fragment instanceof WifiDirectErrorFragment) {
            L.e(TAG, "code = " + code + ",message = " + message);
            return;
        }
        // isNI and isComm pick the device-type text inserted into the failure message: isComm
        // wins, then isNI, otherwise standard. For example, Config.isNeutral() true with a
        // VIRTUAL_MAP project still gives common_type.
        boolean isNI = (KeyConfig.sdkConfig().getProjectType() == ProjectionType.VIRTUAL_MAP.value());
        boolean isComm = (Config.isStand() || Config.isNeutral());
        // Codes 100013, 5 and 100019 open an error fragment with a message under the bundle key
        // bluetoothClose or bluetooth. Codes 100018 and 100020 show a fixed toast, and 100021 is
        // only logged. Any other code shows the given message, or a fixed fallback when the
        // message is null or empty.
        if (code == 100013) {
            final Bundle bundle = new Bundle();
            bundle.putString("bluetoothClose", "请开启蓝牙，再次尝试重新连接");
            ActivityBridge.getImpl().addFragment(new WifiDirectErrorFragment(), bundle);
        } else if (code == 5) {
            final Bundle bundle = new Bundle();
            bundle.putString("bluetooth", String.format(context.getString(R.string.bluetooth_connect_for_ble_net_fail),
                    context.getString(isComm ? R.string.common_type : isNI ? net.fennora.sytaren.common.R.string.ni_type : net.fennora.sytaren.common.R.string.standard_type)));
            ActivityBridge.getImpl().addFragment(new WifiDirectErrorFragment(), bundle);
        } else if (code == 100019) {
            final Bundle bundle = new Bundle();
            bundle.putString("bluetooth", String.format(context.getString(R.string.bluetooth_connect_for_ble_net_fail),
                    context.getString( isComm ? R.string.common_type : isNI ? net.fennora.sytaren.common.R.string.ni_type : net.fennora.sytaren.common.R.string.standard_type )));
            ActivityBridge.getImpl().addFragment(new WifiDirectErrorFragment(), bundle);
        } else if (code == 100018 || code == 100020) {
            MToast.show("连接失败，系统正在尝试重连");
        } else if (code == 100021){
            ErrorLogInt.logError("connect fail code = ", code, TAG);
        } else if (!TextUtils.isEmpty(message)) {
            MToast.show(message);
        } else {
            MToast.show("连接失败");
        }
    }

    @Override
    public void onSuccess() {
        if (loadingDialog != null) {
            L.ps(TAG, "dismissDialog");
            loadingDialog.dismiss();
        }
        final BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        // On success, the QR screen or an error screen shown earlier is closed, whichever is on
        // top.
        if (fragment instanceof HWQrFragment || fragment instanceof WifiDirectErrorFragment) {
            fragment.finish();
        }
    }
}
