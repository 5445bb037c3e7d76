/*
 * Backs the screen that binds a charging cabinet to the user. It loads the cabinet's details by
 * code, and when checkInfo is called it connects over Bluetooth, runs a handshake and asks the
 * server to bind. Bluetooth progress arrives as BindCabinetBleEvent messages on RxBus, and
 * initRxBus moves the flow from notification to handshake to bindCabinet. showBleLoading and
 * timeoutRunnable share orderContent and one five-second timer, so a stalled connect or handshake
 * ends with a toast. checkInfo writes the MAC, share flag and user id into static
 * BindCabinetConstant fields before any connect starts.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.cabinet.CabinetDetailBean;
import com.dalvero.custom.review.bluetooth.cabinet.CabinetMsgEvent;
import com.dalvero.custom.review.bluetooth.common.BindCabinetConstant;
import com.dalvero.custom.review.bluetooth.manager.BindCabinetBleManager;
import com.dalvero.custom.review.constant.CabinetTypeConstant;
import com.dalvero.custom.review.net.normal.model.CabinetModel;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.rxbusEvent.BindCabinetBleEvent;
import com.dalvero.custom.review.ui.activity.cabinet.ChargingCabinetActivity;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.sp.SPCabinetUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;

public class BindCabinetVM extends BaseActivityLifecycleVM {
    public ObservableField<String> deviceCode = new ObservableField<>(""); //充电柜编码
    public ObservableField<String> cabinetUrl = new ObservableField<>(""); //充电柜图片
    public ObservableField<String> cabinetName = new ObservableField<>(""); //充电柜名称
    public ObservableField<String> cabinetSize = new ObservableField<>(""); //充电柜大小
    public ObservableField<String> mac = new ObservableField<>(""); //充电柜mac
    public ObservableField<String> userId = new ObservableField<>(""); //所属用户id

    /**
     * disposable holds the RxBus subscription and permissionDisposable the latest permission
     * request. Both are unbound in onDestroy, and disposable is also unbound once binding
     * succeeds.
     */
    private Disposable disposable, permissionDisposable;
    private boolean handshake = false;
    /**
     * Loading text last passed to showBleLoading. The timeout runnable checks it for connect or
     * handshake wording to choose its toast.
     */
    private String orderContent = "";
    /**
     * The no-argument Handler uses the looper of the thread that builds this view model, and
     * timeoutRunnable runs there.
     */
    private Handler timeoutHandler = new Handler(); //启用超时处理器
    /**
     * Runs five seconds after showBleLoading unless a disconnect or handshake reply cancels it
     * first. For example, a connect that never brings the notification event gives the
     * connection-failed toast, then resets the manager's function name.
     */
    private final Runnable timeoutRunnable = () -> { //延时任务
        closeLoading();
        ThreadUtils.runOnUiThread(() -> {
            // Matches phrases from showBleLoading's texts: connect wording gives the
            // connect-failure toast and handshake wording gives the no-reply toast. Any other text
            // shows no toast, but the manager is still reset.
            if (orderContent.contains("建立连接")) {
                ToastUtils.showShort("和蓝牙建立连接失败");
            } else if (orderContent.contains("握手")) {
                Log.e("AAA-tag111","握手无应答");
                ToastUtils.showShort("握手无应答,请重试");
            }
            BindCabinetBleManager.getInstance().resetFunctionName();
        });
    };

    /**
     * Subscribes to Bluetooth events, then starts the detail request. An empty code stops inside
     * getCabinetInfo with a dialog.
     */
    public BindCabinetVM(BaseActivity baseActivity, String code) {
        super(baseActivity);

        deviceCode.set(code);
        initRxBus();
        getCabinetInfo();
    }

    private void initRxBus() {
        disposable = RxBus.getInstance()
                .toObservable(mActivity, BindCabinetBleEvent.class)
                .subscribe(event -> {
                    // Events that arrive while this activity is not in the foreground are dropped
                    // without effect.
                    if (CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) { //当前页面在前台
                        switch (event.getType()) {
                            case 2002://蓝牙断开
                                Log.e(TAG, "蓝牙断开");
                                handshake = false;
                                // Cancelling the timer keeps a later timeout toast from following
                                // the disconnect toast.
                                timeoutHandler.removeCallbacks(timeoutRunnable);
                                closeLoading();
                                ToastUtils.showShort("蓝牙已断开，请重试");
                                break;
                            case 2009://连接通知
                                Log.e(TAG, "通知打开");
                                // Restarts the five-second timer with handshake wording, which
                                // replaces the connect timer still pending.
                                showBleLoading("正在握手...");
                                BindCabinetBleManager.getInstance().handShake(); //开始握手
                                break;
                            case 2010://握手成功
                                Log.e(TAG, "握手成功");
                                // Any handshake reply cancels the timer, whether it succeeded or
                                // not.
                                timeoutHandler.removeCallbacks(timeoutRunnable);
                                // Only the exact message 成功 counts as success. Any other message,
                                // including null, takes the failure branch.
                                if ("成功".equals(event.getMsg())) {
                                    handshake = true;
                                    showLoading(mActivity, "绑定充电柜中...");
                                    bindCabinet();
                                } else {
                                    handshake = false;
                                    closeLoading();
                                    ToastUtils.showShort("握手失败");
                                }
                                break;
                        }
                    }
                }, e -> Log.e(TAG, "rxbus-error:" + e.getMessage()));
    }

    /**
     * 获取充电柜信息
     */
    private void getCabinetInfo() {
        // With no code, no request is sent. The dialog's confirm button finishes the activity, and
        // its cancel listener does nothing.
        if (TextUtils.isEmpty(deviceCode.get())) { //充电柜编码为空
            new CustomAlertDialog(mActivity,
                    "标识码错误,请重试",
                    "取消",
                    "确定", true,
                    v -> {
                    },
                    v -> mActivity.finish()
            ).show();
            return;
        }
        showLoading(mActivity, "获取信息中");
        // onSuccess fills the bound fields, and onFinish hides the loader whatever the outcome.
        CabinetModel.getInstance().getCabinetDetail(deviceCode.get(), new BaseObserver<CabinetDetailBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetDetailBean> data) {
                cabinetUrl.set(data.getData().getCabinetimage());
                cabinetName.set(data.getData().getModel());
                userId.set(data.getData().getUserid());
                // For example, length 600, width 400 and height 1800 give "600mm*400mm*1800mm".
                cabinetSize.set(data.getData().getLength() + "mm*" + data.getData().getWidth() + "mm*" + data.getData().getHeight() + "mm");
                // Upper-cased with Locale.ROOT so the letter case does not depend on the device
                // locale.
                mac.set(data.getData().getBtmac().toUpperCase(Locale.ROOT));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /**
     * 开启蓝牙，握手，绑定
     */
    public void checkInfo(View view) {
        // Checks the code, then the MAC loaded by getCabinetInfo, then BleUtils.checkBle. Any
        // failure returns before shared state is touched.
        if (TextUtils.isEmpty(deviceCode.get())) {
            ToastUtils.showShort("充电柜编码为空");
            return;
        }
        if (TextUtils.isEmpty(mac.get())) {
            ToastUtils.showShort("获取蓝牙地址失败，请重试");
            return;
        }
        if (!BleUtils.checkBle()) return;

        // These static fields are set every time the checks pass, even when the method then only
        // shows the busy toast.
        BindCabinetConstant.MAC = mac.get().toUpperCase(Locale.ROOT); //连接的蓝牙mac
        BindCabinetConstant.isShare = false;
        BindCabinetConstant.userId = userId.get();
        //获取当前蓝牙连接状态，只有状态为关闭才去连接
        //当前连接成功
        if (BindCabinetConstant.connectStatus == 3) {
            // When already connected, the connect and handshake are skipped and the server bind
            // runs at once.
            showLoading(mActivity, "绑定充电柜中...");
            bindCabinet();
            return;
        }
        //当前蓝牙连接处于关闭状态
        if (BindCabinetConstant.connectStatus == 0) {
            requestBlePermission();
            return;
        }
        // Any other status, such as connecting, only shows a toast.
        ToastUtils.showShort("蓝牙连接中，请稍后重试");
    }

    /**
     * On API level S or later, needs the three Bluetooth permissions; below it, the two location
     * permissions. Once they are held, it shows the connecting loader, which starts the timeout,
     * and calls connectBle 100 ms later on the UI thread.
     */
    private void requestBlePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                showBleLoading("正在和蓝牙建立连接...");
                ThreadUtils.runOnUiThreadDelayed(() -> BindCabinetBleManager.getInstance().connectBle(), 100);
                return;
            }
            // If the user denies, nothing is shown and the flow stops there.
            permissionDisposable = new RxPermissions(mActivity)
                    .request(Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(granted -> {
                        if (granted) {
                            showBleLoading("正在和蓝牙建立连接...");
                            ThreadUtils.runOnUiThreadDelayed(() -> BindCabinetBleManager.getInstance().connectBle(), 100);
                        }
                    });
            return;
        }

        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showBleLoading("正在和蓝牙建立连接...");
            ThreadUtils.runOnUiThreadDelayed(() -> BindCabinetBleManager.getInstance().connectBle(), 100);
            return;
        }
        permissionDisposable = new RxPermissions(mActivity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        showBleLoading("正在和蓝牙建立连接...");
                        ThreadUtils.runOnUiThreadDelayed(() -> BindCabinetBleManager.getInstance().connectBle(), 100);
                    }
                });
    }

    /**
     * Reached from a successful handshake, or from checkInfo when already connected, with a loader
     * already showing. onFinish hides it on success or failure.
     */
    public void bindCabinet() {
        CabinetModel.getInstance().bindCabinet(deviceCode.get(), new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                ToastUtils.showShort("绑定成功");
                // On success, drops the Bluetooth link, unbinds the RxBus subscription and stores
                // name and code joined by a comma, e.g. "X1,ABC123".
                BindCabinetBleManager.getInstance().disconnectBle();
                RxBus.getInstance().unbind(disposable);
                SPCabinetUtils.setCabinetNameCode(cabinetName.get() + "," + deviceCode.get());
                // After one second, opens ChargingCabinetActivity when the bind type is 1 and
                // otherwise posts CabinetMsgEvent(2500). In both cases it then finishes this
                // screen.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    if (CabinetTypeConstant.CABINET_BIND_TYPE == 1) {
                        ActivityUtils.startActivity(ChargingCabinetActivity.class);
                    } else {
                        RxBus.getInstance().post(new CabinetMsgEvent(2500));
                    }
                    mActivity.finish();
                }, 1000);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /**
     * Shows the loader and records the text for timeoutRunnable. Removing the callback before
     * posting keeps at most one timeout pending.
     */
    private void showBleLoading(String s) {
        showLoading(mActivity, s);
        if (timeoutHandler == null) timeoutHandler = new Handler();
        this.orderContent = s;
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    @Override
    public void onDestroy() {
        // Unbinds both subscriptions and cancels any pending timeout, so timeoutRunnable cannot
        // run after the screen is destroyed.
        super.onDestroy();
        RxBus.getInstance().unbind(disposable);
        RxBus.getInstance().unbind(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
}
