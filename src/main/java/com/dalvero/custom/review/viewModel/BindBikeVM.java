/*
 * Drives the bind-vehicle screen. The constructor subscribes to BleEvent messages, builds the
 * confirm popup and fetches the vehicle details for code16, which fill the observable fields the
 * layout reads. A bind with no Bluetooth MAC goes straight to the server. Otherwise bind() checks
 * Bluetooth support, the adapter state, the MAC and the shared connection state, then steps
 * through connect, handshake and ACC query, each step moved on by an event arriving on the bus.
 * Each Bluetooth step arms a five-second timeout keyed on the current loading text, and only an
 * ACC answer of "开启" (on) leads to the server bind, whose outcome is reported through
 * bindBikeBrush.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import store.BikeCodeStore;

import rxbus.BusEvent;
import rxbus.EventBus;

import user.UserStore;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.bean.ScanUserInfoBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.HmsScanCode16Activity;
import com.dalvero.custom.review.widget.pop.BindBikeActivatePop;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import ble.BleCommands;
import ble.BleManager;

import dialog.ConfirmDialog2;
import dialog.OpenBleDialog;

import listener.OnSureClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;

import api.InstructionApi;

import bluetooth.BluetoothHelper;

import event.BleEvent;

import popup.PopupBuilder;

import util.ActivityGuard;
import util.BleUtils;

import blestate.BleStatus;

/**
 * 绑定车辆页面
 */
public class BindBikeVM extends BaseActivityLifecycleVM {

    /**
     * Created on first need and reused, so repeated bind attempts with Bluetooth off never stack
     * dialogs.
     */
    private OpenBleDialog openBleDialog;
    private ObservableField<String> code16 = new ObservableField<>("");
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    public ObservableField<String> bikeMode = new ObservableField<>("");
    public ObservableField<String> bikeName = new ObservableField<>("");
    public ObservableField<String> frameNum = new ObservableField<>("");
    public ObservableField<String> gpsId = new ObservableField<>("");
    public ObservableField<String> mac = new ObservableField<>("");
    public ObservableField<String> userId = new ObservableField<>("");

    /**
     * Stays -1 unless the constructor sets another value. While it is -1, bindBikeBrush sends no
     * report; 0, 1 and 2 pick the method label.
     */
    private ObservableInt bindType = new ObservableInt(-1);
    /**
     * Filled from isActivate() in the info response. When false, checkInfo routes the tap through
     * the popup instead of binding directly.
     */
    private ObservableBoolean isNeedActivate = new ObservableBoolean(false);
    private ConfirmDialog2 accDialog;
    /**
     * Holds the text of the latest Bluetooth loading message. The timeout runnable matches
     * substrings of it to choose which failure to report, so the messages passed to showBleLoading
     * must keep those key words.
     */
    private String orderContent = "";
    private Disposable disposable;
    private Disposable permissionDisposable;
    private BindBikeActivatePop bindBikeActivatePop;
    private ConfirmDialog2 bindBikeSuccessDialog;
    private Handler timeoutHandler = new Handler();
    /**
     * Runs 5000 ms after showBleLoading unless a 1019 or 1020 event removes it first. Example:
     * after showBleLoading("正在握手...") orderContent contains "握手", so with no reply the handshake
     * toast appears and the connection is reset before the BleManager is released.
     */
    private final Runnable timeoutRunnable = () -> {
        closeLoading();
        ThreadUtils.runOnUiThread(() -> {
            if (orderContent.contains("建立连接")) {
                ToastUtils.showShort("和蓝牙建立连接失败");
            } else if (orderContent.contains("握手")) {
                Log.e("AAA-tag", "握手无应答");
                ToastUtils.showShort("握手无应答,请重试");
                BleCommands.resetConnection();
            } else if (orderContent.contains("ACC")) {
                ToastUtils.showShort("获取ACC状态失败,请重试");
            }
            //每一次操作超时，都要释放蓝牙资源
            BleManager.getInstance().release();
        });
    };

    /**
     * code16 and bindType are stored before getUserBikeInfo runs, because that method reads code16
     * at once. The event subscription exists before any request or Bluetooth step starts.
     */
    public BindBikeVM(BaseActivity mActivity, String code16, int bindType) {
        super(mActivity);
        this.code16.set(code16);
        this.bindType.set(bindType);
        initRxBus();
        initPop();
        getUserBikeInfo();
    }

    /**
     * 获取用户车辆信息
     */
    private void getUserBikeInfo() {
        // An empty code stops here before any request. The confirm button closes the screen; the
        // cancel handler is empty.
        if (TextUtils.isEmpty(code16.get())) {
            new ConfirmDialog2(mActivity, "解析整车编码失败,请重新扫码",
                    "取消", "确定",
                    true, view -> {

            }, view -> {
                mActivity.finish();
            }).show();
            return;
        }
        showLoading(mActivity, "获取信息中");

        InstructionApi.getInstance().getScanUserInfo(code16.get(),
                new StandardBaseObserver<ScanUserInfoBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoading();
                    }

                    @Override
                    public void onResponseError(MyResultException e) {
                        super.onResponseError(e);
                        // Only these two server messages send the user back to the scan screen.
                        // Other errors get only the base observer's handling.
                        if (e.getInfo().contains("该车辆暂不支持绑定")
                                || e.getInfo().contains("整车条码错误")) {
                            ThreadUtils.runOnUiThread(() -> {
                                new ConfirmDialog2(mActivity, e.getInfo(),
                                        "", "好的",
                                        false, false, false,
                                        view -> {
                                        }, view -> {
                                    ActivityUtils.startActivity(new Intent(mActivity,
                                            HmsScanCode16Activity.class));
                                    mActivity.finish();
                                }).show();
                            });
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult<ScanUserInfoBean> result) {
                        bikeUrl.set(result.getData().getBikeurl());
                        bikeMode.set(result.getData().getPrefixname());
                        frameNum.set(result.getData().getChassisnumber());
                        bikeName.set(result.getData().getModel());
                        gpsId.set(result.getData().getGpsid());
                        userId.set(result.getData().getUserid());
                        isNeedActivate.set(result.getData().isActivate());
                        // Stored upper-case with Locale.ROOT, so the result does not depend on the
                        // device locale. An empty MAC later makes bind() skip Bluetooth entirely.
                        mac.set(result.getData().getBtmac().toUpperCase(Locale.ROOT));
                    }
                });
    }

    /**
     * 初始化弹框
     */
    private void initPop() {
        bindBikeActivatePop = (BindBikeActivatePop) new PopupBuilder.ConfirmDialogBuilder(mActivity)
                .setDismissOnTouchOutside(false)
                .setDismissOnBackPressed(false)
                .asCustom(new BindBikeActivatePop(mActivity));
        // Confirming the popup runs the same bind() path that checkInfo uses directly.
        bindBikeActivatePop.setOnSureClickListener(new OnSureClickListener() {
            @Override
            public void onSureClick(View v) {
                bind();
            }
        });
    }

    /**
     * 底部弹窗点击事件
     */
    public void checkInfo(View v) {
        // Entry point for the bottom action. It refuses to do anything until a vehicle code is
        // present.
        if (TextUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("整车编码为空");
            return;
        }
        // When isNeedActivate is false, the tap only reaches the popup, and only if its A() check
        // returns false. Binding then waits for the popup's sure click.
        if (!isNeedActivate.get()) {
            if (bindBikeActivatePop != null
                    && !bindBikeActivatePop.A()) {
                bindBikeActivatePop.I();
            }
            return;
        }
        bind();
    }

    /**
     * 绑定车辆
     */
    private void bind() {
        // With no MAC, the vehicle is bound on the server without any Bluetooth exchange. Loading
        // is shown here because bindBike itself never opens it.
        if (TextUtils.isEmpty(mac.get())) {
            showLoading(mActivity, "绑定车辆中...");
            bindBike();
            return;
        }
        if (!BluetoothHelper.getInstance().isBluetoothSupported()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }
        if (!BluetoothHelper.getInstance().isBluetoothEnabled()) {
            showOpenBleDialog();
            return;
        }
        if (!BleUtils.isValidMac(mac.get())) {
            ToastUtils.showShort("蓝牙地址错误");
            return;
        }
        // Writes this vehicle's MAC and user id into the static BleStatus and UserStore fields
        // before any Bluetooth command is issued. Resets connectPending at the same point.
        BleStatus.mac = mac.get().toUpperCase(Locale.ROOT);
        BleStatus.connectPending = false;
        UserStore.userId = userId.get();
        // State 3 skips connect and handshake and goes straight to the ACC query. State 0 starts a
        // new connection. Any other state is turned away with a retry toast.
        if (BleStatus.connectState == 3) {
            showBleLoading("正在获取ACC状态...");
            BleCommands.queryAccState();
        } else if (BleStatus.connectState == 0) {
            requestBlePermission();
        } else {
            ToastUtils.showShort("蓝牙连接中，请稍后重试");
        }
    }

    /**
     * 显示打开蓝牙弹框
     */
    private void showOpenBleDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (openBleDialog == null) {
            openBleDialog = new OpenBleDialog(mActivity);
        }
        if (!openBleDialog.isShowing()) {
            openBleDialog.show();
        }
    }

    /**
     * 权限
     */
    private void requestBlePermission() {
        // Android 12 (API 31) and later need the three runtime Bluetooth permissions; earlier
        // releases need the location permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.isGranted(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE)) {
                showBleLoading("正在和蓝牙建立连接...");
                // connectDevice is posted 100 ms later on the UI thread, after the loading dialog
                // and its timeout are already in place.
                ThreadUtils.runOnUiThreadDelayed(BleCommands::connectDevice,
                        100);
            } else {
                // RxPermissions emits true only when every requested permission is granted. On
                // denial nothing is shown and no timeout is armed. The subscription is kept so
                // onDestroy can unregister it.
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                showBleLoading("正在和蓝牙建立连接...");
                                ThreadUtils.runOnUiThreadDelayed(BleCommands::connectDevice,
                                        100);
                            }
                        });
            }
        } else {
            if (PermissionUtils.isGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                showBleLoading("正在和蓝牙建立连接...");
                ThreadUtils.runOnUiThreadDelayed(BleCommands::connectDevice,
                        100);
            } else {
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                showBleLoading("正在和蓝牙建立连接...");
                                ThreadUtils.runOnUiThreadDelayed(BleCommands::connectDevice,
                                        100);
                            }
                        });
            }
        }
    }

    /**
     * 接收RxBus消息
     */
    private void initRxBus() {
        disposable = EventBus.getInstance().observe(mActivity, BleEvent.class)
                .subscribe(bleEvent -> {
                    // Events are dropped while the guard reports this activity as not active.
                    if (!ActivityGuard.isActive(mActivity, mActivity.getClass().getName())) {
                        return;
                    }
                    int code = bleEvent.getCode();
                    // Closes the loading dialog and asks the user to retry. This branch does not
                    // touch the pending timeout.
                    if (code == 1002) {
                        Log.e(TAG, "蓝牙断开");
                        closeLoading();
                        ToastUtils.showShort("蓝牙已断开，请重试");
                    } else if (code == 1023) {
                        Log.e(TAG, "通知打开");
                        showBleLoading("正在握手...");
                        BleCommands.handshake();
                    } else if (code == 1019) {
                        // The timeout is removed first so it cannot fire after the ACC answer.
                        // Only "开启" (on) goes on to the server bind; "关闭" (off) asks the user to
                        // switch the vehicle on; any other text is shown in a toast.
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        if ("开启".equals(bleEvent.getMessage())) {
                            showLoading(mActivity, "绑定车辆中...");
                            bindBike();
                        } else if ("关闭".equals(bleEvent.getMessage())) {
                            closeLoading();
                            showAccDialog("请先开启车辆再进行绑定");
                        } else {
                            closeLoading();
                            ToastUtils.showShort("无法获取电源状态" + bleEvent.getMessage());
                        }
                    } else if (code == 1020) {
                        Log.e(TAG, "握手成功");
                        // Only "成功" moves on to the ACC query, and its showBleLoading arms a fresh
                        // timeout. Any other reply ends the flow with a connection-failure toast.
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        if ("成功".equals(bleEvent.getMessage())) {
                            showBleLoading("正在获取ACC状态...");
                            BleCommands.queryAccState();
                        } else {
                            closeLoading();
                            ToastUtils.showShort("和蓝牙建立连接失败");
                        }

                    }
                }, e -> {
                    Log.e(TAG, "rxbus-error:" + e.getMessage());
                });
    }

    /**
     * 绑车
     */
    public void bindBike() {
        // Shared by bind() and the ACC event handler. Both show the loading dialog before calling,
        // and onFinish here closes it.
        InstructionApi.getInstance().bindBike(code16.get(),
                new StandardBaseObserver<String>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoading();
                    }

                    @Override
                    public void onResponseError(MyResultException e) {
                        super.onResponseError(e);
                        // Uses info first, then error. If both are empty, the failure report
                        // carries an empty memo.
                        String errorMsg = "";
                        if (!TextUtils.isEmpty(e.getInfo())) {
                            errorMsg = e.getInfo();
                        } else if (!TextUtils.isEmpty(e.getError())) {
                            errorMsg = e.getError();
                        }
                        bindBikeBrush(0, errorMsg);
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        ToastUtils.showShort("绑车成功");
                        //绑定车辆成功，本地保存下
                        if (!TextUtils.isEmpty(bikeName.get())){
                            BikeCodeStore.saveRecentBike(bikeName.get()+","+code16.get());
                        } else if(!TextUtils.isEmpty(bikeMode.get())){
                            BikeCodeStore.saveRecentBike(bikeMode.get()+","+code16.get());
                        }

                        // Only a Bluetooth bind resets the link; a server-only bind never opened
                        // one.
                        if (!TextUtils.isEmpty(mac.get())) {
                            BleCommands.resetConnection();
                        }
                        bindBikeBrush(1, "成功");
                        EventBus.getInstance().post(new BusEvent(0));
                        EventBus.getInstance().post(new BusEvent(105));
                        EventBus.getInstance().post(new BusEvent(107));
                        // A Bluetooth bind waits for the user to confirm the success dialog, which
                        // then finishes the screen. A server-only bind finishes after 1000 ms.
                        if (!TextUtils.isEmpty(mac.get())) {
                            showBindBikeSuccessDialog();
                        } else {
                            ThreadUtils.runOnUiThreadDelayed(() -> {
                                mActivity.finish();
                            }, 1000);
                        }
                    }

                });
    }

    /**
     * 显示绑车成功弹框
     */
    private void showBindBikeSuccessDialog() {
        // Posted to the UI thread and skipped once the activity is finishing. The dialog is built
        // once, and a second call does not show it twice.
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (bindBikeSuccessDialog == null) {
                bindBikeSuccessDialog = new ConfirmDialog2(mActivity,
                        "恭喜您绑定成功\n您可以关闭车辆后通过APP对您的爱车车辆进行操作\n【温馨提醒：机械钥匙启动状态下APP无法关闭车辆电源】",
                        "", "我已知晓",
                        false, false, false,
                        null, view -> {
                    mActivity.finish();
                });
            }
            if (!bindBikeSuccessDialog.isShowing()) {
                bindBikeSuccessDialog.show();
            }
        });
    }

    /**
     * 绑车刷日志
     *
     * @param isSuccess  1:成功 0:失败
     */
    private void bindBikeBrush(int isSuccess, String resultMemo) {
        // Nothing is reported without a code or while bindType is still -1.
        if (TextUtils.isEmpty(code16.get())
                || bindType.get() == -1) {
            return;
        }
        String type = "";
        // A bindType outside 0 to 2 leaves the label empty, but the report is still sent.
        switch (bindType.get()) {
            case 0:
                type = "扫码";
                break;
            case 1:
                type = "蓝牙搜附近";
                break;
            case 2:
                type = "车架号";
                break;
            default:
                break;
        }
        // The response is ignored, so a failed report does not affect the bind flow or the UI.
        InstructionApi.getInstance().sendBrush(
                code16.get(),
                type,
                isSuccess,
                resultMemo,
                new StandardBaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                    }
                });
    }

    /**
     * 显示ACC状态提示弹框
     */
    private void showAccDialog(String msg) {
        // Built once with the first message. Later calls only replace the text through setContent,
        // and both button handlers are empty.
        if (accDialog == null) {
            accDialog = new ConfirmDialog2(mActivity,
                    msg,
                    "取消", "确定",
                    false,
                    v -> {
                    }, v -> {
            });
        }
        accDialog.setContent(msg);
        if (!accDialog.isShowing()) {
            accDialog.show();
        }
    }


    /**
     * 显示蓝牙加载中弹框
     */
    private void showBleLoading(String msg) {
        showLoading(mActivity, msg);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // Must be set before the runnable is posted, since the runnable reads it when it fires.
        orderContent = msg;
        // Removing first keeps at most one timeout pending, so each new step restarts the full
        // 5000 ms window.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * 关闭打开蓝牙弹窗
     */
    private void closeOpenBleDialog() {
        if (openBleDialog != null && openBleDialog.isShowing()) {
            openBleDialog.cancel();
        }
    }

    /**
     * 关闭ACC提示弹框
     */
    private void dimissAccDialog() {
        if (accDialog != null && accDialog.isShowing()) {
            accDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events, the permission callback and the pending timeout, so none of them reach
        // a destroyed activity.
        EventBus.getInstance().unregister(disposable);
        EventBus.getInstance().unregister(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }


    /**
     * 消除绑定提示
     */
    private void cancelBindBikeSuccessDialog() {
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (bindBikeSuccessDialog != null && bindBikeSuccessDialog.isShowing()) {
                bindBikeSuccessDialog.cancel();
            }
        });
    }
}
