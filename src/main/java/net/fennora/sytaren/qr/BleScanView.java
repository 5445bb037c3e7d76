/*
 * Shows the Bluetooth devices found by BleDispatcher as a list and, once a HUD is connected, that
 * device's name, address and version instead. setScanState switches the list area between
 * scanning, device list and Bluetooth-closed layouts. firstShow must be called to run the one-time
 * setup: the first scan and registration of a receiver for adapter on/off changes. onDestroy later
 * unregisters that receiver and the dispatcher listener. After setup, the dispatcher's scan and
 * connection callbacks drive the UI. The refresh button, connectAgain and disconnects restart
 * scanning with an emptied list. Scan results reach the list through notifyDevice, which drops
 * duplicates.
 */
package net.fennora.sytaren.qr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.OnHudConnectListener;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ToastUtils;

public class BleScanView extends BleView implements
        OnHudConnectListener,
        BluetoothDevicesAdapter.ClickListener,
        BluetoothDevicesEmptyView.ClickListener {

    public static final int NO_STATE = 0x0;
    public Context context;
    public ConstraintLayout deviceListLayout;
    public ConstraintLayout deviceInfoLayout;
    public TextView btNameText;
    public TextView btMacText;
    public TextView btVersionText;

    public BluetoothScanningView scanningView;
    public TextView scanText;
    public ImageView scanImage;
    public TextView refreshText;

    public RecyclerView deviceRecycler;
    public BluetoothDevicesAdapter devicesAdapter;
    public OnScanActionListener actionListener;
    /**
     * True until the first onStartScan and never set back here. As a result, only a scan stop that
     * arrives before any scan has started skips the no-devices toast.
     */
    public boolean scanIdle = true;
    /**
     * Guards the one-time setup in firstShow. It is cleared only when that setup actually runs.
     */
    public boolean firstShowPending = true;
    /**
     * Set by the refresh button and cleared at the next onStopScan while Bluetooth is on, so the
     * stop that a refresh triggers shows no no-devices toast.
     */
    public boolean suppressEmptyToast = false;

    /**
     * Follows adapter on/off changes. STATE_ON restarts the dispatcher's UI scan and shows the
     * scanning layout, and STATE_OFF shows the closed layout. Intermediate states, and the default
     * 0 for a missing extra, match neither case and change nothing.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            DebugLogInt.log("blueState === " , state , "BleScanView");
            switch (state) {
                case BluetoothAdapter.STATE_ON -> {
                    BleDispatcher.get().startUIScan();
                    setScanState(1);
                }
                case BluetoothAdapter.STATE_OFF -> {
                    setScanState(3);
                }
            }
        }
    };
    /**
     * Lets onDestroy unregister only after firstShow has registered. Unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered = false;

    // 1: scanning, 2: device list shown, 3: bluetooth closed
    private void setScanState(int state) {
        // State 3 keeps the scanning view visible but stopped, shows its hint and hides refresh.
        // State 2 hides the scanning view entirely. Values other than 1, 2 and 3 change nothing.
        if (state == 1) {
            scanImage.setVisibility(VISIBLE);
            scanText.setVisibility(VISIBLE);
            scanningView.setVisibility(VISIBLE);
            scanningView.startScanAnim();
            scanningView.hideHintText();
            deviceRecycler.setVisibility(GONE);
            refreshText.setVisibility(VISIBLE);
        } else if (state == 2) {
            scanImage.setVisibility(GONE);
            scanText.setVisibility(GONE);
            scanningView.setVisibility(GONE);
            scanningView.stopScanAnim();
            deviceRecycler.setVisibility(VISIBLE);
            refreshText.setVisibility(VISIBLE);
        } else if (state == 3) {
            scanImage.setVisibility(GONE);
            scanText.setVisibility(GONE);
            scanningView.setVisibility(VISIBLE);
            scanningView.stopScanAnim();
            scanningView.showHintText();
            deviceRecycler.setVisibility(GONE);
            refreshText.setVisibility(GONE);
        }
    }

    public BleScanView(Context context) {
        this(context, null);
    }

    public BleScanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BleScanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout to it, so initViews must run after
        // inflation to find the child views.
        View view = View.inflate(context, R.layout.layout_scan_ble_new, this);
        initViews(view);
    }

    public void firstShow() {
        // Bluetooth enabling is requested on every call, even when the rest of the setup is
        // skipped.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity != null) {
            BluetoothAutoLinkHelper.getInstance().enableBlueTooth(topActivity);
        }
        // With a HUD already connected, the setup is skipped without clearing firstShowPending, so
        // a later call after a disconnect can still run it.
        if (BleDispatcher.get().isHudConnected() || !firstShowPending) {
            return;
        }
        firstShowPending = false;
        super.onActivityCreated();
        // Clears stale results and the connecting-row mark (-1 means no row) before the first
        // scan.
        devicesAdapter.clear();
        devicesAdapter.setmConnectingDevicePosition(-1);
        scanningView.startScanAnim();
        startScanBle();
        Log.i("tag", "sendReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, filter);
        }
        // Set only here and cleared in onDestroy, so the receiver is registered at most once per
        // firstShowPending cycle.
        receiverRegistered = true;
    }

    private void initViews(View view) {
            deviceListLayout = view.findViewById(R.id.cl_device_list);
            deviceInfoLayout = view.findViewById(R.id.cl_device_info);

            scanImage = view.findViewById(R.id.img_scan);
            scanText = view.findViewById(R.id.tv_scan);
            refreshText = view.findViewById(R.id.tv_refresh);
            scanningView = view.findViewById(R.id.view_scanning);
            deviceRecycler = view.findViewById(R.id.rc);
            btNameText = view.findViewById(R.id.tv_bt_name);
            btMacText = view.findViewById(R.id.tv_bt_mac);
            btVersionText = view.findViewById(R.id.tv_bt_ver);

            devicesAdapter = new BluetoothDevicesAdapter(context, this);
            devicesAdapter.setItemLayout(R.layout.layout_bluetooth_device_item);



            deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
            deviceRecycler.setAdapter(devicesAdapter);


            view.findViewById(R.id.iv_back).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The back control does nothing until setOnActionListener has supplied a
                    // listener.
                    if (actionListener != null) actionListener.onFinish();
                }
            });

            refreshText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Stops the running scan before starting a new one, then empties the list. The
                    // flag set last suppresses the no-devices toast for the stop this causes.
                    BleDispatcher.get().stopScan();
                    startScanBle();
                    devicesAdapter.clear();
                    suppressEmptyToast = true;
                }
            });

            // The initial layout matches whether a HUD is already connected when the view is
            // built.
            updateDeviceInfoView(BleDispatcher.get().isHudConnected());

            deviceInfoLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    final StandardDialog mAlert = VirtualDialogFactory.create(StandardDialog.class);
                    if (mAlert != null) {
                        mAlert.setTitle(R.string.disconnect_ble_device_mark);
                        mAlert.setContent(R.string.phone_and_huddevice_disconnect);
                        mAlert.setEnterText(R.string.confirm);
                        mAlert.setCancelText(R.string.easy_conn_dialog_cancel);
                        mAlert.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                // The confirm button disconnects the HUD. Cancel only closes the
                                // dialog.
                                BleDispatcher.get().disconnectHudDevice(true);
                            }
                        });
                        mAlert.show();
                    }
                }
            });
        // Registered after every view field is assigned, so dispatcher callbacks always find the
        // views set.
        BleDispatcher.get().setHudConnectListener(this);


    }

    /**
     * Swaps between the device list and the connected device's details. The text fields are filled
     * only when the dispatcher returns a device; otherwise they keep their earlier text.
     */
    private void updateDeviceInfoView(boolean isHudConnected) {
        if (isHudConnected) {
            deviceListLayout.setVisibility(GONE);
            refreshText.setVisibility(GONE);
            deviceInfoLayout.setVisibility(VISIBLE);
            final IDevice device = BleDispatcher.get().getHudConnectedDevice();
            if (device != null) {
                btNameText.setText(String.format(getContext().getString(R.string.firmware_info_name_pre), device.name));
                btMacText.setText(String.format(getContext().getString(R.string.firmware_info_mac_pre), device.address));
                btVersionText.setText(String.format(getContext().getString(R.string.firmware_info_ver_pre), device.software_revision));
            }
        } else {
            deviceListLayout.setVisibility(VISIBLE);
            refreshText.setVisibility(VISIBLE);
            deviceInfoLayout.setVisibility(GONE);
        }
    }

    public void setOnActionListener(OnScanActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void startScanBle() {
        if (context == null) {
            return;
        }
        // A closed adapter only shows the closed layout. When BleView's isBluetoothEnabled check
        // passes, any connected HUD is dropped before the new scan starts. Otherwise the system
        // screen that asks to enable Bluetooth is opened and no scan starts.
        if (!BluetoothUtil.isBlueToothOpen()) {
            setScanState(3);
            return;
        }
        if (isBluetoothEnabled()) {
            BleDispatcher.get().disconnectHudDevice(true);
            startScan();
            setScanState(1);
        } else {
            Intent intentBluetoothEnable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(intentBluetoothEnable);
        }
    }

    /**
     * Synchronized so concurrent scan results cannot both pass the duplicate check and be added
     * twice. Devices with a null or empty address are ignored.
     */
    public synchronized void notifyDevice(@NonNull IDevice device, boolean isAutoPair) {
        if (device.address != null && device.address.length() > 0) {
            // -1 from getPosition means the device is not yet listed. Known devices change
            // nothing, not even the connecting mark.
            int position = devicesAdapter.getPosition(device);
            if (position == -1) {
                L.d("BleScanView", "add  device == " + device + " autoConnect == " + isAutoPair);
                devicesAdapter.add(device);
                // A new device is appended, so its index is the old count. For example, with two
                // rows it lands at position 2, and that row is marked as connecting when
                // isAutoPair is true.
                position = devicesAdapter.getItemCount() - 1;

                if (isAutoPair) {
                    devicesAdapter.setmConnectingDevicePosition(position);
                }
                devicesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void connect(IDevice device) {
        BleDispatcher.get().connectHudDevice(device);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("BleScanView", "onDestroy: ");
        BleDispatcher.get().removeHudConnectListener(this);
        Log.i("tag", "stopReceiver");
        if (stateReceiver != null && receiverRegistered) {
            // The receiver is nulled after unregistering, so a second onDestroy, for example
            // through destroy, skips this block.
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
            receiverRegistered = false;
        }
    }

    @Override
    public void onDeviceDisconnected(@Nullable IDevice device, int error) {
        L.d("BleScanView", "onDeviceDisconnected() code ==  " + error);
        // Stops the current scan before clearing the list and starting a fresh one, so results
        // from the old scan do not mix into the new list.
        BleDispatcher.get().stopScan();
        updateDeviceInfoView(false);
        devicesAdapter.clear();
        devicesAdapter.setmConnectingDevicePosition(-1);
        scanningView.startScanAnim();
        startScanBle();

    }

    @Override
    public void connectAgain() {
        // With Bluetooth off, this shows the closed layout and a toast, and no scan is started.
        if (!BluetoothUtil.isBlueToothOpen()) {
            setScanState(3);
            CToast.show(context.getString(R.string.bluetooth_closed));
            return;
        }
        startScanBle();
        devicesAdapter.clear();
        devicesAdapter.setmConnectingDevicePosition(-1);
    }

    public void destroy() {
        onDestroy();
    }

    @Override
    public void onError(IErrorEvent event) {
        L.d("BleScanView", "onError()");
        CToast.show(context.getString(R.string.connect_fail_try_again));
    }

    @Override
    public void onStartScan() {
        L.d("BleScanView", "onStartScan()");
        // Refresh stays disabled while a scan runs and is re-enabled in onStopScan.
        scanIdle = false;
        refreshText.setEnabled(false);
        refreshText.setClickable(false);
    }

    @Override
    public void onStopScan() {
        L.d("BleScanView", "onStopScan()");
        // With Bluetooth off, the method returns early. Refresh stays disabled and
        // suppressEmptyToast keeps its value until a stop arrives while Bluetooth is on.
        if (!BluetoothUtil.isBlueToothOpen()) {
            setScanState(3);
            return;
        }

        // The toast appears only for a stop that was not caused by refresh, with an empty list and
        // after a scan has started. For example, a scan that found nothing after a disconnect
        // shows it.
        if (!suppressEmptyToast && devicesAdapter.getItemCount() <= 0 && !scanIdle) {
            CToast.show(context.getString(R.string.scan_ble_no_devices_try_again));
        }
        suppressEmptyToast = false;
        refreshText.setEnabled(true);
        refreshText.setClickable(true);
    }

    @Override
    public void onScanError(@NonNull String msg) {
        DebugLogStrings.log("onScanError() msg = " , msg , "BleScanView");
    }

    @Override
    public void onBluetoothDisable() {
    }

    @Override
    public void onScanDevice(@NonNull IDevice device, boolean autoConnect) {
        L.d("BleScanView", "onScanDevice()");
        // Each found device switches to the list layout, even when notifyDevice then drops it as a
        // duplicate.
        setScanState(2);
        notifyDevice(device, autoConnect);

    }

    @Override
    public void onDeviceConnected(@NonNull IDevice device) {
        L.d("BleScanView", "onDeviceConnected()  device == " + device);
        // Scanning stops once a HUD connects. The listener hears of the connection before the view
        // switches to the device details.
        BleDispatcher.get().stopScan();
        if (actionListener != null) actionListener.onBleConnected(device);
        updateDeviceInfoView(true);
    }

    @Override
    public void onReadDeviceInfo(@NonNull IDevice device) {
            // Shows the details and a long toast saying the device is already connected.
            updateDeviceInfoView(true);
            ToastUtils.showToastLong(getContext(), getContext().getString(R.string.ble_already_connected));
    }


}
