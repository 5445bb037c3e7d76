/*
 * Base for screens that scan for Bluetooth LE devices through the shared BleDispatcher. startScan
 * and startScanBle check runtime permissions, ask to turn Bluetooth on when it is off, start the
 * UI scan and call the onScanStart hook. A location-mode receiver and a Bluetooth state listener,
 * set up in onActivityCreated and removed in onDestroy, restart scanning when settings change. One
 * StandardDialog is reused to send the user to app or location settings, and stored flags remember
 * whether location permission was asked for and whether location must be on.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.InterceptBluetoothStateListener;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationUtils;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

public abstract class BleFragment extends BaseFragment {

    /**
     * Requested with code 1022 by startScanBle; onRequestPermissionsResult matches that code.
     */
    public static final String[] PERMISSION_FINE_LOCATION_ARRAY = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * 蓝牙搜索权限
     */
    public static final String[] PERMISSION_BLUETOOTH_SCAN_FOR_31 = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerBroadcastReceivers();
        // The dispatcher holds a single intercept listener; onDestroy sets it back to null.
        BleDispatcher.get().setInterceptBluetoothStateListener(mInterceptBluetoothStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadcastReceivers();
        BleDispatcher.get().setInterceptBluetoothStateListener(null);
        // Stops any scan left running once this screen is destroyed.
        BleDispatcher.get().stopScan();
    }

    public void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request 11 goes through PermissionCheck; nothing happens when it is denied.
            PermissionCheck.startCheckPermission(11, granted -> {
                if (granted) {
                    if (BluetoothUtil.isBlueToothOpen()) {
                        BleDispatcher.get().startUIScan();
                        onScanStart();
                    } else {
                        // Asks the system to turn Bluetooth on; if the activity's cover view is
                        // showing, the screen is lit and a toast asks the user to act on the
                        // phone.
                        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        if (isAdded()) {
                            if (mActivity instanceof BaseActivity) {
                                if (((BaseActivity) mActivity).getCoverRoot() != null && ((BaseActivity) mActivity).getCoverRoot().isShowing()) {
                                    ((BaseActivity) mActivity).lightScreenAndDarkLater();
                                    MToast.show(R.string.please_operation_phone);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            scanBySDKLessThan31();
        }
    }

    /**
     * Path for SDK levels below 31, keyed on fine location rather than the request used by
     * startScan.
     */
    public final void scanBySDKLessThan31() {
        if (mActivity != null) {
            if (PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (BluetoothUtil.isBlueToothOpen()) {
                    BleDispatcher.get().startUIScan();
                    onScanStart();
                    // The scan is already running at this point; when location is still required
                    // but switched off, the dialog is shown over it.
                    if (isLocationRequired(mActivity) && !isLocationEnabled(mActivity)) {
                        toLocationSetting();
                        return;
                    }
                } else {
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    if (isAdded()) {
                        if (mActivity instanceof BaseActivity) {
                            if (((BaseActivity) mActivity).getCoverRoot() != null && ((BaseActivity) mActivity).getCoverRoot().isShowing()) {
                                ((BaseActivity) mActivity).lightScreenAndDarkLater();
                                MToast.show(R.string.please_operation_phone);
                                return;
                            }
                        }
                    }
                }
            } else {
                // Request 6 via PermissionCheck. On grant the scan starts if Bluetooth is on;
                // otherwise the user is asked to enable it.
                PermissionCheck.startCheckPermission(6, granted -> {
                    if (granted) {
                        if (BluetoothUtil.isBlueToothOpen()) {
                            BleDispatcher.get().startUIScan();
                            onScanStart();
                        } else {
                            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1022 is the code used by startScanBle. A grant restarts through startScan, a refusal
        // opens the settings dialog.
        if (requestCode == 1022) {
            if (isLocationPermissionsGranted(mActivity)) {
                startScan();
            } else {
                toSetting();
            }
        }
    }

    /**
     * Shared by toSetting and toLocationSetting; created lazily by VirtualDialogFactory and
     * reused, so a call while it is already showing does nothing.
     */
    public StandardDialog dialog;

    public final void toSetting() {
        L.ps(getSelfTag(), "toSetting()");
        if (dialog == null || !dialog.isShowing()) {
            if (dialog == null) {
                dialog = VirtualDialogFactory.create(StandardDialog.class);
            }
            if (dialog != null) {
                dialog.setTitle(R.string.easy_conn_notice);
                // With GPS on, the missing piece is the permission, so the hint and the confirm
                // action lead to this app's details page; with GPS off they lead to location
                // source settings.
                int msg = NetUtils.isOpenGPS(mActivity) ? R.string.ble_need_location_permission_hint : R.string.ble_need_open_gps_server;
                dialog.setContent(msg);
                dialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        if (mActivity != null) {
                            Intent intent;
                            if (NetUtils.isOpenGPS(mActivity)) {
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                                intent.setData(uri);
                            } else {
                                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(intent);
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public String getSelfTag() {
        return "BleFragment";
    }

    /**
     * Shown from the scan paths when location is required but off; title, message and confirm
     * action are chosen the same way as in toSetting.
     */
    public final void toLocationSetting() {
        L.ps(getSelfTag(), "toLocationSetting()");
        if (dialog == null || !dialog.isShowing()) {
            if (dialog == null) {
                dialog = VirtualDialogFactory.create(StandardDialog.class);
            }
            if (dialog != null) {
                dialog.setTitle(R.string.easy_conn_notice);
                int msg = NetUtils.isOpenGPS(mActivity) ? R.string.ble_need_location_permission_hint : R.string.ble_need_open_gps_server;
                dialog.setContent(msg);
                dialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        Intent intent;
                        if (NetUtils.isOpenGPS(mActivity)) {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                            intent.setData(uri);
                        } else {
                            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        }
    }

    public void onScanStart() {
    }

    public void onScanDevice() {
        // Finding a device while location is off shows location is not needed here, so the flag is
        // cleared and later scans skip the location dialog.
        if (mActivity != null && isLocationRequired(mActivity) && !isLocationEnabled(mActivity)) {
            markLocationNotRequired(mActivity);
        }
    }

    @NonNull
    public String getDisconnectMessage(int reason) {
        String msg;
        // Worked values: -1 gives the retry text, 1 to 3 the plain disconnect text, 0 an empty
        // string, 4 not supported, 10 timeout, and any other reason, say 7, the disconnect-code
        // text formatted with 7.
        switch (reason) {
            case -1:
                msg = getString(R.string.conn_failure_please_retry);
                break;
            case 1:
            case 2:
            case 3:
                msg = getString(R.string.conn_disconnect);
                break;
            case 0:
                msg = "";
                break;
            case 4:
                msg = getString(R.string.device_not_support);
                break;
            case 10:
                msg = getString(R.string.conn_timeout);
                break;
            default:
                msg = getString(R.string.conn_disconnect_code, reason);
                break;
        }
        return msg;
    }

    /**
     * Called by the Bluetooth state listener when Bluetooth is switched off.
     */
    public abstract void onBluetoothDisable();

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isLocationPermissionsGranted(Context context) {
        // Below Android 6 permissions are granted at install time, so this returns true.
        if (isMarshmallowOrAbove()) {
            return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean isLocationPermissionDeniedForever(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // True only when the permission is still missing, was asked for before and the system no
        // longer shows a rationale; startScanBle treats that as a lasting refusal and opens the
        // settings dialog.
        return activity != null && !isLocationPermissionsGranted(activity) &&
                SpUtil.getBoolean(activity, "permission_requested", false) &&
                !fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void markLocationPermissionRequested(Context context) {
        SpUtil.put(context, "permission_requested", true);
    }

    public static boolean isBluetoothEnabled() {
        @SuppressLint("MissingPermission") BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False when the device has no Bluetooth adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }


    public static boolean isLocationEnabled(Context context) {
        return LocationUtils.isLocationEnabled(context);
    }

    public static boolean isLocationRequired(Context context) {
        // The stored flag defaults to true on Android 6 and up and false below; once
        // markLocationNotRequired writes false, this returns false.
        return SpUtil.getBoolean(context, "location_not_required", isMarshmallowOrAbove());
    }

    public static void markLocationNotRequired(Context context) {
        SpUtil.put(context, "location_not_required", false);
    }

    /**
     * Any location mode change, on or off, triggers startScan again.
     */
    public final BroadcastReceiver locationProviderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startScan();
        }
    };


    public final void registerBroadcastReceivers() {
        if (mActivity != null) {
            // Registered only on Android 6 and up; unRegisterBroadcastReceivers checks the same
            // condition, so registering and unregistering stay paired.
            if (isMarshmallowOrAbove()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mActivity.registerReceiver(locationProviderChangedReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
                } else {
                    mActivity.registerReceiver(locationProviderChangedReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
                }
            }
        }
    }

    private void unRegisterBroadcastReceivers() {
        if (mActivity != null) {
            if (isMarshmallowOrAbove()) {
                mActivity.unregisterReceiver(locationProviderChangedReceiver);
            }
        }
    }

    public InterceptBluetoothStateListener mInterceptBluetoothStateListener = new InterceptBluetoothStateListener() {
        @Override
        public void onBindService(boolean bindSuccess) {

        }

        @Override
        public void onBluetoothStateChanged(boolean isOpened) {
            // Bluetooth being turned on restarts the scan through startScan; turning it off goes
            // to the subclass hook.
            if (isOpened) {
                startScan();
            } else {
                onBluetoothDisable();
            }
        }

        @Override
        public void onStartBgScan() {

        }
    };

    /**
     * Scan entry that requests fine location through the fragment's own requestPermissions with
     * code 1022 rather than PermissionCheck.
     */
    public void startScanBle() {
        L.d("startScanBle", "startScanBle()");
        if (mActivity != null) {
            if (isLocationPermissionsGranted(mActivity)) {
                if (isBluetoothEnabled()) {
                    BleDispatcher.get().startUIScan();
                    onScanStart();
                    if (isLocationRequired(mActivity) && !isLocationEnabled(mActivity)) {
                        toLocationSetting();
                        return;
                    }
                } else {
                    // Under these Config cases no enable request is launched and the method
                    // returns without scanning.
                    if (!Config.isMotoOrEasyRide() && !Config.isMotorGy()) {
                        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        return;
                    }
                }
            } else if (isLocationPermissionDeniedForever(this)) {
                toSetting();
                return;
            } else {
                // The flag is stored before asking so isLocationPermissionDeniedForever can later
                // tell a first request from an earlier refusal.
                markLocationPermissionRequested(mActivity);
                requestPermissions(PERMISSION_FINE_LOCATION_ARRAY, 1022);
                return;
            }
        }
    }
}
