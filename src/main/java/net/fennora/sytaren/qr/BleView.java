/*
 * Drives Bluetooth LE scanning from a view. It checks runtime permissions, whether Bluetooth is on
 * and whether location service is on, then either starts the UI scan through BleDispatcher or
 * sends the user to the system screen that can unblock it. The host must call onActivityCreated to
 * register the location-mode receiver and the Bluetooth state listener, and onDestroy to remove
 * both and stop the scan. A location mode broadcast reruns startScan, a Bluetooth-on event reruns
 * startScanBle, and a Bluetooth-off event goes to the subclass through onBluetoothDisable. The
 * activity captured at construction is shared by every step, and several steps do nothing when it
 * is null.
 */
package net.fennora.sytaren.qr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.InterceptBluetoothStateListener;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

public abstract class BleView extends LinearLayout {

    /**
     * Holds the top activity from ActivityStackManager at construction time, not the context
     * passed to the constructor. It may be null, which is why the methods test it before use.
     */
    public Activity activity;
    /**
     * Set only through setFragment. startScanBle passes it to isLocationPermissionDeniedForever,
     * which needs it non-null, so it must be set before a scan can reach the permission branch.
     */
    public Fragment fragment;
    public BleView(Context context) {
        this(context, null);
    }

    public BleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = ActivityStackManager.getInstance().getTopActivity();
    }

    /**
     * Must run before onDestroy. It registers for location mode changes only when an activity
     * exists, and it always installs the state listener on the shared dispatcher.
     */
    public void onActivityCreated(){
        if(activity != null) {
            IntentFilter filter = new IntentFilter(LocationManager.MODE_CHANGED_ACTION);
            activity.registerReceiver(scanReceiver, filter);
        }
        BleDispatcher.get().setInterceptBluetoothStateListener(bluetoothStateListener);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
    public abstract void onBluetoothDisable();

    /**
     * Reruns startScan on every location mode broadcast and ignores the intent contents, so
     * turning location on resumes the scan flow. The field is final so that
     * unRegisterBroadcastReceivers removes the same instance that was registered.
     */
    public final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startScan();
        }
    };

    public InterceptBluetoothStateListener bluetoothStateListener = new InterceptBluetoothStateListener() {
        @Override
        public void onBindService(boolean success) {

        }

        @Override
        public void onStartBgScan() {

        }

        // Only this callback acts. Bluetooth turning on restarts the scan from the permission
        // checks, and Bluetooth turning off hands control to the subclass.
        @Override
        public void onBluetoothStateChanged(boolean enable) {
            if (enable) {
                startScanBle();
            } else {
                onBluetoothDisable();
            }
        }
    };

    /**
     * Entry point for a scan request. Before Android 12 it takes the location-permission path.
     * From Android 12 on, it first asks PermissionCheck for request 12, then, with Bluetooth on,
     * for request 6 before starting the UI scan. A refusal at either step ends silently.
     */
    public void startScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            startScanIfPermitted();
            return;
        }
        PermissionCheck.startCheckPermission(12, new PermissionCheck.RequestResultListener() {
            @Override
            public void onResult(boolean permitted) {
                if (!permitted) {
                    return;
                }
                if (BluetoothUtil.isBlueToothOpen()) {
                    PermissionCheck.startCheckPermission(6, OTHER -> {
                        if (OTHER) {
                            BleDispatcher.get().startUIScan();
                        }
                    });
                } else {
                    // Bluetooth is off here. Without an activity there is nothing to launch the
                    // enable prompt from.
                    if (getActivity(BleView.this) == null) {
                        return;
                    }
                    // Asks the system to enable Bluetooth. If the activity's cover is showing, it
                    // also wakes the screen and tells the user to act on the phone.
                    Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    getActivity(BleView.this).startActivity(mIntent);
                    if (getActivity(BleView.this) instanceof BaseActivity && ((BaseActivity)getActivity(BleView.this)).getCoverRoot() != null && ((BaseActivity)getActivity(BleView.this)).getCoverRoot().isShowing()) {
                        ((BaseActivity)getActivity(BleView.this)).lightScreenAndDarkLater();
                        MToast.show(R.string.please_operation_phone);
                    }
                }
            }
        });
    }

    /**
     * Path used before Android 12. With fine location granted and Bluetooth on, the UI scan starts
     * first, and the location settings dialog follows only when location is required and the
     * service is off. Without the permission, request 6 is made; if it is granted, the scan starts
     * or the enable prompt opens, with no cover-screen handling.
     */
    private void startScanIfPermitted() {
        if(activity == null) {
            return;
        }
        if(PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (BluetoothUtil.isBlueToothOpen()) {
                BleDispatcher.get().startUIScan();
                if (isLocationRequired(activity) && !isOpeningLocationService()) {
                    showLocationSettingsDialog();
                    return;
                }
            } else {
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivity(mIntent);
                if (activity instanceof BaseActivity && ((BaseActivity) activity).getCoverRoot() != null && ((BaseActivity) activity).getCoverRoot().isShowing()) {
                    ((BaseActivity) activity).lightScreenAndDarkLater();
                    MToast.show(R.string.please_operation_phone);
                }
            }
        } else { // 请求定位权限
            PermissionCheck.startCheckPermission(6,OTHER -> {
                if(OTHER) {
                    if (BluetoothUtil.isBlueToothOpen()) {
                        BleDispatcher.get().startUIScan();
                    } else {
                        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    }
                }
            });
        }
    }

    /**
     * Reads the stored boolean under the key location_not_required and returns true when it is
     * absent, so by default the location service check applies.
     */
    private static boolean isLocationRequired(@NonNull Activity activity) {
        return SpUtil.getBoolean(activity, "location_not_required", true);
    }

    /**
     * Returns true only when fine location is still not granted, the permission_requested flag was
     * stored by an earlier request, and the fragment no longer wants a rationale shown. A fragment
     * with no activity gives false.
     */
    public static boolean isLocationPermissionDeniedForever(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return false; 
        return PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                SpUtil.getBoolean(activity, "permission_requested", false) && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Scan path used when Bluetooth turns on. Unlike startScan it has no Android 12 branch and
     * checks fine location directly.
     */
    @SuppressLint("MissingPermission")
    public void startScanBle() {
        L.d("startScanBle", "startScanBle()");
        if(activity == null) {
            return;
        }

        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (isBluetoothEnabled()) {
                BleDispatcher.get().startUIScan();
                if (isLocationRequired(activity) && !isOpeningLocationService()) {
                    showLocationSettingsDialog();
                }
            } else {
                // The enable prompt is skipped when either Config check is true, so the scan then
                // waits for a Bluetooth state change to call this again.
                if (!Config.isMotoOrEasyRide() && !Config.isMotorGy()){
                    Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivity(mIntent);
                }
            }
        } else { // 请求定位权限
            // A permanent denial cannot be asked again, so the user goes to the app settings
            // dialog instead of a new request.
            if (isLocationPermissionDeniedForever(fragment)) {
                showAppSettingsDialog();
                return;
            }
            PermissionCheck.startCheckPermission(6, new PermissionCheck.RequestResultListener() {
                @Override
                public void onResult(boolean permitted) {
                    // The flag is written after every request. A grant reruns the scan, and a
                    // refusal goes to the app settings dialog.
                    SpUtil.put(getActivity(BleView.this), "permission_requested", true);
                    if (permitted) {
                        startScanBle();
                    } else {
                        BleView.openAppSettingsDialog(BleView.this);
                    }
                }
            });
        }
    }

    /**
     * The factory may return null, in which case nothing is shown. Confirming opens the system
     * location settings.
     */
    private void showLocationSettingsDialog() {
        StandardDialog standardDialog = VirtualDialogFactory.create(StandardDialog.class);
        if(standardDialog != null) {
            standardDialog.setTitle(net.fennora.sytaren.system.R.string.easy_conn_notice);
            standardDialog.setContent(net.fennora.sytaren.system.R.string.ble_need_location_permission_hint);
            standardDialog.setActionListener(new StandardDialog.OnActionListener() {

                @Override
                public void onEnterClick() {
                    Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity(BleView.this).startActivity(mIntent);
                }
            });
            standardDialog.show();
        }
    }
    /**
     * Static route to the private showAppSettingsDialog, used from the permission callback in
     * startScanBle.
     */
    public static void openAppSettingsDialog(BleView view1) {
        view1.showAppSettingsDialog();
    }
    /**
     * Uses the same title and text as the location dialog. Confirming opens this app's own details
     * page, addressed by a package URI, where permissions can be granted by hand.
     */
    private void showAppSettingsDialog() {
        StandardDialog standardDialog = VirtualDialogFactory.create(StandardDialog.class);
        if(standardDialog != null) {
            standardDialog.setTitle(net.fennora.sytaren.system.R.string.easy_conn_notice);
            standardDialog.setContent(net.fennora.sytaren.system.R.string.ble_need_location_permission_hint);
            standardDialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    if (getActivity(BleView.this) != null) {
                        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        mIntent.setData(Uri.fromParts("package", getActivity(BleView.this).getPackageName(), null));
                        getActivity(BleView.this).startActivity(mIntent);
                    }
                }
            });
            standardDialog.show();
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isBluetoothEnabled() {
        @SuppressLint("MissingPermission") BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // 未取到 LocationManager 时按已开启处理
    private boolean isOpeningLocationService() {
        return LocationUtils.isLocationEnabled(activity);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example when onActivityCreated never ran or this runs twice. That case is only logged.
     */
    public void unRegisterBroadcastReceivers(){
        if(activity != null) {
            try {
                activity.unregisterReceiver(scanReceiver);
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            }
        }
    }

    @NonNull
    public String getDisconnectMessage(int errorCode) {
        String disconnectMessage;
        switch (errorCode) {
            case 10:
                disconnectMessage = activity.getString(net.fennora.sytaren.system.R.string.conn_timeout);
                break;
            case 1:
            case 2:
            case 3:
                disconnectMessage = activity.getString(net.fennora.sytaren.system.R.string.conn_disconnect);
                break;
            case 4:
                disconnectMessage = activity.getString(net.fennora.sytaren.system.R.string.device_not_support);
                break;
            case 0:
                disconnectMessage = "";
                break;
            case -1:
                disconnectMessage = activity.getString(net.fennora.sytaren.system.R.string.conn_failure_please_retry);
                break;
            default:
                disconnectMessage = activity.getString(net.fennora.sytaren.system.R.string.conn_disconnect_code, errorCode);
        }
        return disconnectMessage;
    }



    /**
     * Drops the receiver and the dispatcher listener set in onActivityCreated, then stops any
     * running scan.
     */
    public void onDestroy(){
        unRegisterBroadcastReceivers();
        BleDispatcher.get().setInterceptBluetoothStateListener(null);
        BleDispatcher.get().stopScan();
    }

    /**
     * Static accessor for the captured activity, used by the anonymous callbacks. It can return
     * null.
     */
    public static Activity getActivity(BleView v){
        return v.activity;
    }
}
