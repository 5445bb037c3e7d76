/*
 * Drives the device search screen. The title-bar button, a first run 200 ms after setup and bus
 * event 1030 all lead into one gate method. That method stops any running scan, then checks BLE
 * support, Bluetooth on, location service on and the runtime permissions for the OS level, and at
 * the first gate that fails it shows a toast, a dialog or a permission request. Only when every
 * gate passes, directly or through a granted request, does the scan start, with a 15-step
 * countdown on the right button. When the countdown completes or errors, the button is re-enabled
 * and labelled "重新搜索". Disposables and dialogs held in fields are released in onDestroy.
 */
package com.dalvero.custom.review.ui.activity;

import bus.BusEvent;
import bus.EventBus;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityBikeBleSearchBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeBleSearchVM;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.utils.common.TimerUtils;

import location.LocationUtils;

import dialog.OpenBleDialog;
import dialog.OpenLocationDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

import popup.PrivacyPopup;

import ble.BluetoothHelper;

/**
 * 搜索蓝牙设备界面
 */
public class BikeBleSearchActivity extends BaseCustomMVVMActivity<ActivityBikeBleSearchBinding, BikeBleSearchVM> {

    /**
     * Title bar state shared by initView and the countdown callbacks; the right button is both the
     * search trigger and the countdown display.
     */
    private TitleBarViewModel pageState;
    private Disposable busDisposable;
    /**
     * Holds only the latest permission request; each new request overwrites it, and onDestroy
     * unsubscribes whichever one is current.
     */
    private Disposable permissionDisposable;
    /**
     * Set from the countdown observer's onSubscribe, so it refers to the timer started most
     * recently; startBleScan and onDestroy dispose it.
     */
    private Disposable countdownDisposable;
    private Observer   countdownObserver;

    private OpenLocationDialog locationDialog;
    private OpenBleDialog openBleDialog;

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setup(this);
        pageState = new TitleBarViewModel(this);
        pageState.title.set("搜索设备");
        pageState.rightText.set("搜索设备");
        pageState.rightTextColor.set(2131034194);

        pageState.rightBackground.set(2131035046);
        pageState.showRight.set(true);
        binding.titleBar.setViewModel(pageState);
        // The button runs the full gate check rather than the scan directly, so if Bluetooth was
        // turned off in between, the user gets the dialog again.
        pageState.setRightBtnClickListener(v -> checkBlePrerequisites());
        // The view model animates this image during a scan, so it is handed over here before
        // startBleScan can run.
        viewModel.setIv_anime(binding.ivAnime);
        subscribeBusEvents();
        //延迟200毫秒后检查并开始扫描
        new Handler(Looper.myLooper()).postDelayed(this::checkBlePrerequisites, 200L);
    }

    private void subscribeBusEvents() {
        busDisposable = EventBus.getInstance().observe(this, BusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleBusEvent(event));
    }

    private void handleBusEvent(BusEvent busEvent) {
        // Code 1030 repeats the gate check, which also restarts a running scan because the check
        // stops it first; code 107 closes the screen; other codes are ignored.
        if (busEvent.getCode() == 1030) {
            checkBlePrerequisites();
        } else if (busEvent.getCode() == 107) {
            finish();
        }
    }

    @Override
    protected int getLayoutRes() {
        return 2131427382;
    }

    @Override
    protected int getVariableId() {
        return 4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup and both dialogs are closed here so that none is left showing once the
        // activity is gone.
        PrivacyPopup.getInstance().dismiss();
        closeOpenBleDialog();
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        // Stops the countdown so that no further tick writes to pageState after the activity is
        // destroyed.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        EventBus.getInstance().unsubscribe(busDisposable);
        EventBus.getInstance().unsubscribe(permissionDisposable);
    }

    @Override
    protected BikeBleSearchVM createViewModel() {
        return new BikeBleSearchVM(this);
    }

    /**
     * 开启蓝牙对话框
     */
    public void showOpenBleDialog() {
        // Skipped while finishing; the dialog is created once and reused on later calls.
        if (!isFinishing()) {
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(this);
            }

            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        }
    }

    /**
     * 关闭开启蓝牙对话框
     */
    public void closeOpenBleDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (openBleDialog != null && openBleDialog.isShowing()) {
            openBleDialog.cancel();
        }
    }

    /**
     * Both permission callbacks dismiss the explanation popup shown before the request, whatever
     * the outcome; a denial returns without scanning or showing a message.
     */
    private void onBlePermissionResult(boolean granted) {
        PrivacyPopup.getInstance().dismiss();
        if (granted) {
            startBleScan();
        }
    }

    private void onLocationPermissionResult(boolean granted) {
        PrivacyPopup.getInstance().dismiss();
        if (granted) {
            startBleScan();
        }
    }

    /**
     * 检查蓝牙相关的运行条件
     */
    private void checkBlePrerequisites() {
        // Stopping first means every call, including a retry during a scan, begins with no active
        // scan; each failed gate below returns without restarting it.
        viewModel.stopScanBleDevice();
        if (!BluetoothHelper.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }

        if (!BluetoothHelper.getInstance().isBleEnabled()) {
            //如果手机蓝牙没有打开,则显示打开蓝牙的对话框
            showOpenBleDialog();
            return;
        }

        // Location services must be on as well as Bluetooth; after the dialog, the check runs
        // again only when this method is called again.
        if (!LocationUtils.isLocationEnabled()) {
            showLocationDialog();
            return;
        }

        //Android 12 的系统必须有蓝牙连接、 蓝牙扫描的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // All three permissions must already be granted to skip the request; otherwise a popup
            // explaining their use is shown over the root view while the system request runs.
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE)) {
                startBleScan();
            } else {
                PrivacyPopup.getInstance().show(
                        this,
                        binding.getRoot(),
                        "搜索设备权限使用",
                        "用于搜索附近的硬件设备。");
                //如果还没有授权过,那么就申请"蓝牙连接"/"蓝牙扫描"权限
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBlePermissionResult);
            }
        } else if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Below Android 12, scanning is gated on the two location permissions instead, using
            // the same popup-then-request pattern.
            startBleScan();
        } else {
            PrivacyPopup.getInstance().show(
                    this,
                    binding.getRoot(),
                    "定位权限使用",
                    "用于搜索附近的硬件设备。");
            //申请定位权限
            permissionDisposable = new RxPermissions(this)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLocationPermissionResult);
        }
    }

    /**
     * 显示定位对话框
     */
    private void showLocationDialog() {
        if (!isFinishing()) {
            if (locationDialog == null) {
                locationDialog = new OpenLocationDialog(this);
            }
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        }
    }

    /**
     * 开始扫描蓝牙
     */
    private void startBleScan() {
        // The animation and the scan start first; then the button is disabled and shows "15s", so
        // it cannot start a second scan until the countdown ends.
        viewModel.startImageAnime();
        viewModel.scanBleDevice();
        pageState.rightEnabled.set(false);
        pageState.rightTextColor.set(2131034222);
        pageState.rightText.set("15s");
        // A timer left from an earlier scan is disposed so that two countdowns never write to the
        // button at once.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        countdownObserver = new Observer() {
            // Each tick value is shown with an "s" suffix, e.g. a value of 9 shows "9s".
            public void onTick(Long value) {
                pageState.rightText.set(value + "s");
            }

            @Override
            public void onComplete() {
                viewModel.stopImageAnime();
                viewModel.stopScanBleDevice();
                pageState.rightEnabled.set(true);
                pageState.rightText.set("重新搜索");
                pageState.rightTextColor.set(2131034194);
            }

            @Override
            public void onError(Throwable e) {
                viewModel.stopImageAnime();
                viewModel.stopScanBleDevice();
                pageState.rightEnabled.set(true);
                pageState.rightText.set("重新搜索");
                pageState.rightTextColor.set(2131034194);
            }

            @Override
            public void onNext(Object o) {
                // The observer is raw, so items arrive as Object and are cast to Long before
                // display.
                onTick((Long) o);
            }

            // Keeping this handle is what lets startBleScan and onDestroy cancel the countdown.
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }
        };

        //15秒倒计时
        TimerUtils.countdown(1L, 15L, countdownObserver);
    }
}
