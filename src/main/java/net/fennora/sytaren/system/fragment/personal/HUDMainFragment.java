/*
 * Screen for finding, connecting to and disconnecting from a HUD device over BLE, switching among
 * a scan hint, a list of scanned devices and a connected-device panel. onViewCreated wires up the
 * views and registers the fragment with BleDispatcher as its HUD connect listener.
 * onActivityCreated then shows either the scanning layout or the connected layout, depending on
 * whether the dispatcher already holds a connected device. Dispatcher callbacks (scan start,
 * device found, connected, disconnected, errors, Bluetooth off) drive the views. A
 * BleConnectTimerHelper callback shows a countdown and offers a retry dialog when it reaches zero.
 * An Rx interval animates dots on the search label, and onDestroy cancels the pending rescan, the
 * animation, the timer callback and the listener.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.OnHudConnectListener;
import net.fennora.sytaren.bluetooth.SupportType;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.utils.BleConnectTimerHelper;
import net.fennora.sytaren.system.view.hud.HudDeviceConnectedView;
import net.fennora.sytaren.system.view.hud.HudDeviceScanView;
import net.fennora.sytaren.system.view.hud.HudScanHintView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class HUDMainFragment extends BleFragment implements OnHudConnectListener {
    /**
     * Scheduled 20 seconds after each scan start by onScanStart and cancelled when a device is
     * found or in onDestroy, so a UI scan restarts only if nothing was found in that window.
     */
    public final Runnable mNoDevcieFoundRunnable = () -> {
        L.d("HUDMainFragment", "mNoDevcieFoundRunnable run");
        BleDispatcher.get().startUIScan();
    };

    @Override
    public String getSelfTag() {
        return "HUDMainFragment";
    }

    public String mStartScanText;
    public HudScanHintView vScanHint;
    public HudDeviceScanView vDeviceScan;
    public HudDeviceConnectedView vDeviceConnected;
    public TextView vStartScan;
    public Disposable mScanTextSubscribe;
    public ConstraintLayout clRoot;
    public LayerStandardTitleView vTitleView;


    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hud_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clRoot = view.findViewById(R.id.cl_root);
        vTitleView = view.findViewById(R.id.title_view);
        vDeviceScan = view.findViewById(R.id.device_scan);
        // Turning off every item animation, including change animations, makes frequent
        // scan-result updates redraw in place without animating.
        RecyclerView.ItemAnimator itemAnimator = vDeviceScan.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        vScanHint = view.findViewById(R.id.scan_hint);
        vStartScan = view.findViewById(R.id.tv_start_scan);
        vDeviceConnected = view.findViewById(R.id.device_connected);
        vTitleView.setOnTitleBackClickListener(this::processBack);
        vStartScan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startScan();
            }
        });
        vDeviceScan.setActionListener(new HudDeviceScanView.OnActionListener() {
            @Override
            public void onScanDevicesDataChange() {
                vScanHint.hide();
                vDeviceScan.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickConnectedDevice(IDevice device) {
                BleDispatcher.get().connectHudDevice(device);
            }
        });
        vDeviceConnected.setActionListener(() -> {
            // Both branches show the same confirm dialog, built by a different factory depending
            // on Config. Confirming disconnects the HUD device with true.
            if (Config.isMotoOrEasyRide()) {
                BaseDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(R.string.disconnect_ble_device);
                    dialog.setContent(R.string.phone_and_ble_device_disconnect);
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            BleDispatcher.get().disconnectHudDevice(true);
                        }
                    });
                    dialog.show();
                }
            } else {
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(R.string.disconnect_ble_device);
                    dialog.setContent(R.string.phone_and_ble_device_disconnect);
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            BleDispatcher.get().disconnectHudDevice(true);
                        }
                    });
                    dialog.show();
                }
            }
        });
        // The dispatcher is set up for the HUD type before this fragment is registered, and from
        // then on its callbacks land in the methods below.
        BleDispatcher.get().init(getContext(), SupportType.Type.HUD);
        BleDispatcher.get().setHudConnectListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The timer callback is registered before the state check, so callBackAtOnce below can
        // push the current countdown to it straight away.
        BleConnectTimerHelper.get().registerTimerCallback(timerCallback);
        IDevice hudConnectedDevice = BleDispatcher.get().getHudConnectedDevice();
        // With no connected device the fragment starts a scan right away. Otherwise it shows the
        // connected panel with the device and its version.
        if (hudConnectedDevice == null) {
            vScanHint.show();
            startScan();
        } else {
            vScanHint.hide();
            vDeviceScan.setVisibility(View.GONE);
            vDeviceConnected.show();
            vDeviceConnected.setDevice(hudConnectedDevice);
            vDeviceConnected.setVersion(hudConnectedDevice);
            vTitleView.setTitle(R.string.my_ble_devices);
            if (BleConnectTimerHelper.get().isTiming()) {
                BleConnectTimerHelper.get().callBackAtOnce();
            } else {
                // When no countdown is running, the status shows navigation while the PXC car link
                // is connecting, and the disconnected text otherwise.
                if (PXCService.getInstance(mActivity).getPXCForCar().isConnecting()) {
                    vDeviceConnected.setTvStatusToNavi();
                } else {
                    vDeviceConnected.setTvStatusByIds(R.string.already_disconnected_restart_app_or_use_hud);
                }
            }
        }
    }

    @Override
    public void onScanStart() {
        // 20 * 1000 = 20000 ms delay before mNoDevcieFoundRunnable runs on the main thread.
        CBThreadPoolExecutor.runOnMainThread(mNoDevcieFoundRunnable, 20 * 1000);
    }

    /**
     * Non-cancellable retry dialog that stays up when projection connects. Cancel sets the
     * disconnected status. Enter dismisses the dialog, then sends the hotspot over BLE if the HUD
     * is still connected, and otherwise shows a toast asking the user to connect Bluetooth.
     */
    public final void showTryAgainDialog() {
        MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (dialog != null) {
            dialog.setContent(R.string.dialog_try_again_connect);
            dialog.setCancelText(R.string.easy_conn_dialog_cancel);
            dialog.setEnterText(R.string.again_connect);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDismissOnProjectionConnected(false);

            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onCancelClick() {
                    vDeviceConnected.setTvStatusByIds(R.string.already_disconnected_restart_app_or_use_hud);
                }

                @Override
                public void onEnterClick() {
                    dialog.dismiss();
                    if (!BleDispatcher.get().isHudConnected()) {
                        MToast.show(R.string.please_connect_bluetooth_before_use);
                    } else {
                        BleDispatcher.get().sendHotspot2CarByBle(true);
                    }
                }
            });
        }
        // Shows the dialog only when this dialog object is not already showing.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public final net.fennora.sytaren.system.utils.BleConnectTimerHelper.TimerCallback timerCallback = new net.fennora.sytaren.system.utils.BleConnectTimerHelper.TimerCallback() {
        @Override
        public void onTimer(int timeSecond) {
            if (vDeviceConnected != null) {
                // A value of 0 ends the countdown with the retry dialog and the disconnected text.
                // Any other value, for example 5, shows the waiting status with 5 seconds.
                if (timeSecond == 0) {
                    showTryAgainDialog();
                    vDeviceConnected.setTvStatusByIds(R.string.already_disconnected_restart_app_or_use_hud);
                } else {
                    vDeviceConnected.setTvStatusToWaiting(timeSecond);
                }
            }
        }

        @Override
        public void onTimerStop() {
            // When the timer stops, the connected panel falls back to the disconnected status
            // text.
            setTvStatusToHUD();
        }
    };

    @Override
    public void onBluetoothDisable() {
        // With Bluetooth off, scanning stops, the list is emptied and hidden, the hint returns,
        // and the button is re-enabled with the searching text.
        BleDispatcher.get().stopScan();
        onStopScan();
        vDeviceConnected.hide();
        vDeviceScan.onNotifyConnectingDevice();
        vDeviceScan.clearScanCache();
        vDeviceScan.setVisibility(View.GONE);
        vScanHint.show();
        stopScanTextAnimator();
        vStartScan.setText(R.string.searching_ble_devices);
        vStartScan.setEnabled(true);
    }

    @Override
    public void onScanDevice(@NonNull IDevice device, boolean isEasyConnect) {
        vDeviceScan.onScanDevice(device, isEasyConnect);
        // A found device cancels the pending rescan, so it fires only when no device turns up
        // within 20 seconds.
        CBThreadPoolExecutor.removeOnMainDelayRunnable(mNoDevcieFoundRunnable);
        super.onScanDevice();
    }

    @Override
    public void onDeviceConnected(@NonNull IDevice device) {
        // On connect, scanning stops and the scan list is cleared and hidden. The button label
        // becomes search_wrc, and the connected panel takes over with the "my devices" title.
        BleDispatcher.get().stopScan();
        onStopScan();
        vDeviceScan.onNotifyConnectingDevice();
        vDeviceScan.clearScanCache();
        vDeviceScan.setVisibility(View.GONE);
        vScanHint.hide();
        stopScanTextAnimator();
        vStartScan.setText(R.string.search_wrc);
        vStartScan.setEnabled(true);
        vDeviceConnected.setDevice(device);
        vDeviceConnected.show();
        vTitleView.setTitle(R.string.my_ble_devices);
    }

    @Override
    public void onDeviceDisconnected(IDevice device, int code) {
        L.d(getSelfTag(), "onDeviceDisconnected() code: " + code);
        vDeviceConnected.hide();
        vDeviceScan.onNotifyConnectingDevice();
        // The hint comes back only when no scanned devices remain, and a new scan starts either
        // way.
        if (vDeviceScan.isDeviceEmpty()) {
            vScanHint.show();
        }
        startScan();
        String msg = getDisconnectMessage(code);
        // getDisconnectMessage may yield an empty string for a code, and in that case no toast is
        // shown.
        if (msg.length() > 0) {
            CToast.show(msg);
        }
        vTitleView.setTitle(R.string.nearby_ble_devices);
    }

    @Override
    public boolean onBackPressed() {
        // In moto or easy-ride mode the layer manager gets the back press first, and true means it
        // was consumed.
        if (Config.isMotoOrEasyRide() && LayerManager.get().onPhoneBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onReadDeviceInfo(@NonNull IDevice device) {
        vDeviceConnected.setVersion(device);
    }

    @Override
    public void onStartScan() {
        L.d(getSelfTag(), "onStartScan()");
        // The base text is read on each scan start and used by every tick of the dot animation.
        mStartScanText = getResources().getString(R.string.searching_ble_devices);
        vStartScan.setEnabled(false);
        // startScanTextAnimator does nothing while a subscription exists, so any running one is
        // disposed first to restart the dot cycle.
        stopScanTextAnimator();
        startScanTextAnimator();
    }

    @Override
    public void onStopScan() {
        L.d(getSelfTag(), "onStopScan()");
        stopScanTextAnimator();
        vStartScan.setText(R.string.again_search);
        vStartScan.setEnabled(true);
    }

    @Override
    public void onError(@NonNull IErrorEvent event) {
        // Error toasts are shown only while the Bluetooth adapter is enabled; with it disabled the
        // error is just logged.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            L.d(getSelfTag(), "onError() " +
                    "BluetoothAdapter.getDefaultAdapter().isEnabled()");
        } else {
            CToast.show(String.format("%s code:%s", event.message, event.code));
        }
        // In both cases the list's connecting state is reset.
        vDeviceScan.onNotifyConnectingDevice();
    }

    @Override
    public void onScanError(@NonNull String message) {
        CToast.show(message);
    }

    public final void startScanTextAnimator() {
        if (mScanTextSubscribe == null) {
            // The interval emits 0, 1, 2 and so on, once a second starting at once. It counts on
            // the computation scheduler, is delivered on the main thread, and any error is mapped
            // to 0.
            mScanTextSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> 0L)
                    .subscribe(aLong -> {
                        // Tick n shows (n + 1) % 4 dots: tick 0 shows ".", tick 1 "..", tick 2
                        // "...", tick 3 the bare text. The cycle repeats every four seconds.
                        switch ((int) ((aLong.longValue() + 1) % 4)) {
                            case 2:
                                vStartScan.setText(String.format("%s%s", mStartScanText, ".."));
                                break;
                            case 3:
                                vStartScan.setText(String.format("%s%s", mStartScanText, "..."));
                                break;
                            case 1:
                                vStartScan.setText(String.format("%s%s", mStartScanText, "."));
                                break;
                            case 0:
                                vStartScan.setText(mStartScanText);
                                break;
                        }
                    });
        }
    }

    public final void stopScanTextAnimator() {
        if (mScanTextSubscribe != null) {
            if (!mScanTextSubscribe.isDisposed())
                mScanTextSubscribe.dispose();
            // Nulling the field lets the next startScanTextAnimator call create a new
            // subscription.
            mScanTextSubscribe = null;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Colours are taken from ThemeManager's current theme, not from the theme parameter.
        Theme currentTheme = ThemeManager.get().getTheme(getContext());
        clRoot.setBackgroundColor(currentTheme.color(R.color.P_Scend_bg));
        if (vDeviceScan != null)
            vDeviceScan.refreshTheme();
        vScanHint.onThemeChanged(currentTheme);
        if (vDeviceConnected != null)
            vDeviceConnected.onThemeChanged(currentTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without these removals, the delayed rescan, the Rx ticks and the timer and dispatcher
        // callbacks could still reach this fragment's views after it is destroyed.
        CBThreadPoolExecutor.removeOnMainDelayRunnable(mNoDevcieFoundRunnable);
        stopScanTextAnimator();
        BleConnectTimerHelper.get().unregisterTimerCallback();
        BleDispatcher.get().removeHudConnectListener(this);
        if (vDeviceConnected != null)
            vDeviceConnected.onDestroy();
    }

    public void setTvStatusToHUD() {
        if (vDeviceConnected != null) {
            vDeviceConnected.setTvStatusByIds(R.string.already_disconnected_restart_app_or_use_hud);
        }
    }

    @Override
    public void onPXCConnectStateChange(boolean isPXCConnect) {
        // The status changes only when the PXC car link is connecting; otherwise the current text
        // stays.
        if (PXCService.getInstance(mActivity).getPXCForCar().isConnecting()) {
            if (vDeviceConnected != null)
                vDeviceConnected.setTvStatusToNavi();
        }
    }
}
