/*
 * Shows nearby wrc devices found by scanning, or the one connected device, and keeps these views
 * in step with the callbacks that BleDispatcher sends through OnWrcConnectListener. onViewCreated
 * finds the views and wires the clicks. onActivityCreated then picks the start state: the
 * connected-device panel, or the scan hint plus a new scan. Scan, connect, disconnect and
 * Bluetooth-off callbacks switch between the hint, the scan list and the connected panel. While a
 * scan runs, the start button text is animated by one RxJava interval subscription. It is held in
 * mScanTextSubscribe, and every path that ends a scan or the view disposes it.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.OnWrcConnectListener;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.custom.BleDeviceTitleView;
import net.fennora.sytaren.system.view.wrc.WrcDeviceConnectedView;
import net.fennora.sytaren.system.view.wrc.WrcDeviceScanView;
import net.fennora.sytaren.system.view.wrc.WrcScanHintView;
import net.fennora.sytaren.utils.L;

public class WrcMainFragment extends BleFragment implements OnWrcConnectListener {

    public BleDeviceTitleView vTitle;
    /**
     * List of scanned devices; it stays hidden until its first data change hides the hint and
     * shows it.
     */
    public WrcDeviceScanView vDeviceScan;
    public WrcScanHintView vScanHint;
    public TextView vStartScan;
    public WrcDeviceConnectedView vDeviceConnected;
    /**
     * The running text-animation subscription, or null when none runs; startScanTextAnimator only
     * starts one while this is null.
     */
    public Disposable mScanTextSubscribe;
    /**
     * Base text the animation adds dots to; every tick reads it, so it must be set before the
     * animator starts.
     */
    public String mStartScanText;

    @NonNull
    @Override
    public String getSelfTag() {
        return "WrcMainFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wrc_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vTitle = view.findViewById(R.id.title);
        vDeviceScan = view.findViewById(R.id.device_scan);
        vScanHint = view.findViewById(R.id.scan_hint);
        vStartScan = view.findViewById(R.id.tv_start_scan);
        vDeviceConnected = view.findViewById(R.id.device_connected);
        vTitle.setActionListener(v -> {
            ActivityBridge.getImpl().addFragment(new BleDeviceHelpFragment());
        });
        vStartScan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startScan();
            }
        });
        // The first data change swaps the hint for the list; a tap on a listed device only asks
        // BleDispatcher to connect, and the views change later in the connect callbacks.
        vDeviceScan.setActionListener(new WrcDeviceScanView.OnActionListener() {
            @Override
            public void onScanDevicesDataChange() {
                vScanHint.hide();
                vDeviceScan.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickConnectedDevice(IWrcDevice device) {
                BleDispatcher.get().connectWrcDevice(device);
            }
        });

        // Disconnecting needs a confirm dialog; if the factory returns null, nothing is shown and
        // the device stays connected.
        vDeviceConnected.setActionListener(() -> {
            StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
            if (dialog != null) {
                dialog.setTitle(R.string.disconnect_ble_device);
                dialog.setContent(R.string.phone_and_wrcdevice_disconnect);
                dialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        BleDispatcher.get().disconnectWrcDevice(true);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views were assigned in onViewCreated, which runs before this, so they are non-null
        // here. A device that is already connected skips scanning and shows its panel, version and
        // the "my wrc" title at once.
        IWrcDevice connectedDevice = BleDispatcher.get().getWrcConnectedDevice();
        if (connectedDevice == null) {
            vScanHint.show();
            startScan();
        } else {
            vScanHint.hide();
            vDeviceScan.setVisibility(View.GONE);
            vDeviceConnected.show();
            vDeviceConnected.setDevice(connectedDevice);
            vDeviceConnected.setVersion(connectedDevice);
            vTitle.setTitleText(R.string.my_wrc);
        }
    }

    @Override
    public void onBluetoothDisable() {
        // Puts the screen back to its empty state: no scan, no connected panel, a cleared and
        // hidden list, and the hint. onStopScan sets the "search again" text, which is then
        // replaced by the first-time search text.
        BleDispatcher.get().stopScan();
        onStopScan();
        vDeviceConnected.hide();
        vDeviceScan.onNotifyConnectingDevice();
        vDeviceScan.clearScanCache();
        vDeviceScan.setVisibility(View.GONE);
        vScanHint.show();

        stopScanTextAnimator();
        vStartScan.setText(R.string.search_wrc);
        vStartScan.setEnabled(true);
    }

    @Override
    public void onScanDevice(@NonNull IWrcDevice device, boolean enableDevice) {
        vDeviceScan.onScanDevice(device, enableDevice);
        // Hands the device to the list first, then lets the base class run its own scan handling.
        super.onScanDevice();
    }

    @Override
    public void onDeviceConnected(@NonNull IWrcDevice device) {
        // Connecting ends scanning. The connected panel is not shown here; that waits for
        // onRegisterKeyAction.
        onStopScan();
        BleDispatcher.get().stopScan();
        vDeviceScan.onNotifyConnectingDevice();
    }

    @Override
    public void onDeviceDisconnected(IWrcDevice device, int code) {
        L.d(getSelfTag(), "onDeviceDisconnected() code: " + code);
        vDeviceConnected.hide();
        vDeviceScan.onNotifyConnectingDevice();
        // The hint returns only when no scanned devices are left to show; scanning then restarts
        // on its own.
        if (vDeviceScan.isDeviceEmpty()) {
            vScanHint.show();
        }
        startScan();
        String disconnectMessage = getDisconnectMessage(code);
        // The base class can map a code to an empty message; such disconnects show no toast.
        if (disconnectMessage.length() > 0) {
            CToast.show(disconnectMessage);
        }
        vTitle.setTitleText(R.string.nearby_wrc);
    }

    @Override
    public void onRegisterKeyAction(@NonNull IWrcDevice device) {
        vScanHint.hide();
        vDeviceScan.setVisibility(View.GONE);
        vDeviceConnected.show();
        vDeviceConnected.setDevice(device);
        vTitle.setTitleText(R.string.my_wrc);
        vDeviceScan.clearScanCache();
    }

    @Override
    public void onReadDeviceInfo(@NonNull IWrcDevice device) {
        vDeviceConnected.setVersion(device);
    }

    @Override
    public void onStartScan() {
        L.d(getSelfTag(), "onStartScan()");
        mStartScanText = getResources().getString(R.string.searching_wrc);
        vStartScan.setEnabled(false);
        // Stopping first restarts the dot cycle from the start; startScanTextAnimator alone would
        // keep any running subscription.
        stopScanTextAnimator();
        startScanTextAnimator();
    }

    @Override
    public void onStopScan() {
        L.ps(getSelfTag(), "onStopScan()");
        // Kills the dot animation before setting the final text, so no later tick can overwrite
        // it.
        stopScanTextAnimator();
        vStartScan.setText(R.string.again_search);
        vStartScan.setEnabled(true);
    }

    @Override
    public void onError(@NonNull IErrorEvent event) {
        CToast.show(String.format("%s code:%s", event.message, event.code));
        vDeviceScan.onNotifyConnectingDevice();
    }

    @Override
    public void onScanError(@NonNull String errMsg) {
        CToast.show(errMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vScanHint.onDestroy();
        // Disposing here keeps the interval from writing to the views after they are destroyed,
        // and the Bluetooth scan is stopped along with the screen.
        stopScanTextAnimator();
        BleDispatcher.get().stopScan();
    }

    /**
     * 开启搜索文字动画
     */
    private void startScanTextAnimator() {
        if (mScanTextSubscribe == null) {
            // Ticks every second from 0 on the computation scheduler, with text updates on the
            // main thread. Ticks 0, 1, 2, 3 give (i+1)%4 = 1, 2, 3, 0, so the text goes one dot,
            // two dots, three dots, then plain, and repeats. An error emits 0L, which shows one
            // dot, and the stream then ends.
            mScanTextSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> 0L)
                    .subscribe(i -> {
                        int anim = (int) ((i + 1) % 4);
                        switch (anim) {
                            case 0:
                                vStartScan.setText(mStartScanText);
                                break;
                            case 1:
                                vStartScan.setText(String.format("%s%s", mStartScanText, "."));
                                break;
                            case 2:
                                vStartScan.setText(String.format("%s%s", mStartScanText, ".."));
                                break;
                            case 3:
                                vStartScan.setText(String.format("%s%s", mStartScanText, "..."));
                                break;
                            default:
                                break;
                        }
                    });
        }
    }

    /**
     * Safe to call repeatedly; clearing the field lets the next startScanTextAnimator create a
     * fresh subscription.
     */
    private void stopScanTextAnimator() {
        if (mScanTextSubscribe != null) {
            if (!mScanTextSubscribe.isDisposed()) {
                mScanTextSubscribe.dispose();
            }
            mScanTextSubscribe = null;
        }
    }

}
