/*
 * Drives a switch that turns the bike's voice feature on or off over Bluetooth, then records the
 * new value on the server. The constructor seeds settingValue from the caller. For bikes that pass
 * its GPS and MAC check, it either queries a connected bike's voice state or requests permissions
 * and tries to connect. changeValue sends an open or close command after checking Bluetooth
 * support, adapter state and connection; replies, status reports and connection changes arrive as
 * MsgEvent values on RxBus and are handled in initRxbus. showBleDialog arms a five second timeout
 * that reverts the switch unless a reply cancels it, and updateSetting keeps settingValue, the
 * switch and the server in step. setSc_voice must be called before any bus reply or server
 * response arrives, because those paths use the switch without a null check.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.widget.common.CustomSwitchCompat;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BikeVoiceVM extends BaseActivityLifecycleVM {
    public ObservableField<String> code16 = new ObservableField<>();
    public ObservableInt voiceValue = new ObservableInt();
    public ObservableBoolean isShowVoice = new ObservableBoolean(false);
    public ObservableBoolean isShowAccent = new ObservableBoolean(false);
    /**
     * Last known voice state, 1 on and 0 off; the switch is reset from it after every refused or
     * failed action.
     */
    private ObservableInt settingValue = new ObservableInt(0);
    private ObservableField<String> bikeMode = new ObservableField<>("");
    public ObservableBoolean isConnected = new ObservableBoolean(false);
    public ObservableBoolean checked = new ObservableBoolean(false);
    private CustomSwitchCompat sc_voice;

    private CustomAlertDialog reConnectBleDialog;
    private OpenBleDialog openBleDialog;
    private Disposable disposable;
    private Disposable permissionDisposable;

    public BikeVoiceVM(BaseActivity activity, String code16, int bikeSettingValue, String mode) {
        super(activity);
        this.code16.set(code16);//车辆编码
        settingValue.set(bikeSettingValue);
        bikeMode.set(mode);
        // checked is set only here, from the value passed in.
        checked.set(settingValue.get() == 1);
        initRxbus();
        // Bluetooth setup runs when the bike has a GPS value or has no MAC; a bike with a MAC but
        // no GPS value skips it, which is the same case saveVoice refuses.
        if (!TextUtils.isEmpty(BikeDatastore.INSTANCE.getBikeGps()) || TextUtils.isEmpty(BikeDatastore.INSTANCE.getBikeMac())) {
            initBle();
        }
    }

    /**
     * Subscribes to MsgEvent on the bus tied to mActivity and keeps the Disposable so onDestroy
     * can unbind it.
     */
    private void initRxbus() {
        disposable = RxBus.getInstance()
                .toObservable(mActivity, MsgEvent.class)
                .subscribe(msg -> {
                    switch (msg.getType()) {
                        case 1020:   //获取语音状态
                            BleCommonManager.getVoice();
                            break;
                        // 1027 settles a close command: on success the value becomes 0 and is sent
                        // to the server, otherwise it stays 1. The timeout is removed first so it
                        // cannot flip the switch back after this reply.
                        case 1027:
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(msg.getMsg())) {
                                settingValue.set(0);
                                updateSetting(settingValue.get());
                            } else {
                                settingValue.set(1);
                            }
                            sc_voice.setChecked(settingValue.get() == 1);
                            break;
                        // 1026 mirrors 1027 for an open command: success stores 1 and sends it,
                        // failure stores 0.
                        case 1026:
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(msg.getMsg())) {
                                settingValue.set(1);
                                updateSetting(settingValue.get());
                            } else {
                                settingValue.set(0);
                            }
                            sc_voice.setChecked(settingValue.get() == 1);
                            break;
                        // 1024 reports the bike's current state; text other than the two known
                        // words leaves settingValue unchanged but still sends it to the server.
                        case 1024:
                            if ("开启".equals(msg.getMsg())) {
                                settingValue.set(1);
                            } else if ("关闭".equals(msg.getMsg())) {
                                settingValue.set(0);
                            }
                            updateSetting(settingValue.get());
                            break;
                        // 1002 marks the link as down and offers reconnection; 1001 only shows a
                        // toast, and isConnected is not set back to true here.
                        case 1002:
                            isConnected.set(false);
                            showReConnectBleDialog();
                            break;
                        case 1001:
                            ToastUtils.showShort("蓝牙连接成功");
                            break;
                    }
                });
    }


    /**
     * When already connected, the voice query runs on the UI thread 200 ms later and its answer
     * comes back as a bus event; otherwise permissions are requested and connectBle follows only
     * if they are granted.
     */
    private void initBle() {
        isConnected.set(BleCommonManager.isConnected());
        if (isConnected.get()) {
            //调一次语音接口拿到是否开启了语音功能
            ThreadUtils.runOnUiThreadDelayed(BleCommonManager::getVoice, 200);
        } else {
            requestBlePermission();
        }
    }

    /**
     * Syncs the switch to settingValue as soon as it is attached.
     */
    public void setSc_voice(CustomSwitchCompat sc_voice) {
        this.sc_voice = sc_voice;
        sc_voice.setChecked(settingValue.get() == 1);
    }

    /**
     * Click handler for the switch. Each early return puts the switch back to settingValue,
     * because the tap has already toggled it. Example: settingValue 1 with a connected bike leads
     * to saveVoice(0), a close command.
     */
    public void changeValue(View view) {
        // 判断手机是否支持蓝牙功能
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            sc_voice.setChecked(settingValue.get() == 1);
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {  //判断蓝牙开关是否打开
            sc_voice.setChecked(settingValue.get() == 1);
            showOpenBleDialog();
            return;
        }
        if (!isConnected.get()) {
            sc_voice.setChecked(settingValue.get() == 1);
            showReConnectBleDialog();
            return;
        }
        saveVoice(settingValue.get() == 0 ? 1 : 0);//正好和新的相反
    }


    /**
     * A Handler built without arguments posts to the looper of the thread that constructs this
     * view model.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Runs five seconds after showBleDialog unless a 1026 or 1027 reply removes it. When the
     * dialog text names an open command, the switch goes back to off; for a close command it goes
     * back to on. settingValue itself is not changed.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            closeLoading();
            //恢复到点击之前的位置,1是开启语音，0是关闭语音
            ThreadUtils.runOnUiThread(() -> {
                if (orderContent.contains("开启语音")) {
                    sc_voice.setChecked(false);
                } else if (orderContent.contains("关闭语音")) {
                    sc_voice.setChecked(true);
                }
                BleCommonManager.resetFunctionEnum();
            });
        }
    };

    /**
     * Text of the last progress dialog; timeoutRunnable reads it to tell which command timed out.
     */
    private String orderContent = "";

    /**
     * The dialog text is chosen from settingValue rather than voiceState; changeValue always
     * passes the opposite of settingValue, so the two agree.
     */
    private void saveVoice(int voiceState) {
        // Reverse of the constructor's check: a bike with a MAC but no GPS value gets a toast and
        // no command.
        if (TextUtils.isEmpty(BikeDatastore.INSTANCE.getBikeGps()) && !TextUtils.isEmpty(BikeDatastore.INSTANCE.getBikeMac())) {
            ToastUtils.showShort("该功能不支持GPS");
            return;
        }
        // 1 开启   0 关闭
        showBleDialog(settingValue.get() == 0 ? "开启语音中..." : "关闭语音中...");
        if (voiceState == 0) {
            BleCommonManager.closeVoice();
        } else {
            BleCommonManager.openVoice();
        }
    }

    private void requestBlePermission() {
        // Android 12及以上需要蓝牙权限，以下需要定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //蓝牙权限
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                ThreadUtils.runOnUiThreadDelayed(this::connectBle, 100);
            } else {
                // RxPermissions emits true only when every requested permission is granted; on
                // refusal nothing happens and no connection is attempted. The subscription is kept
                // for onDestroy.
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                ThreadUtils.runOnUiThreadDelayed(this::connectBle, 100);
                            }
                        });
            }

        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ThreadUtils.runOnUiThreadDelayed(this::connectBle, 100);
            } else {
                // Same request pattern as above, using the location permissions on releases before
                // Android 12.
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                ThreadUtils.runOnUiThreadDelayed(this::connectBle, 100);
                            }
                        });
            }
        }
    }

    /**
     * Sends the value to the server together with code16, bikeMode and a fixed 1. On success it
     * stores the value, syncs the switch and posts event 3; on failure the switch is reset to
     * settingValue, which 1026 and 1027 have already set to the bike's new state.
     */
    private void updateSetting(int settingvalue) {
        ModeSettingModel.getInstance().updateModelSettingValue(code16.get(), settingvalue, this.bikeMode.get(), 1, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> t) {
                BikeVoiceVM.this.settingValue.set(settingvalue);
                sc_voice.setChecked(BikeVoiceVM.this.settingValue.get() == 1);
                RxBus.getInstance().post(new MsgEvent(3));
            }

            @Override
            public void onFalse(final MyResultException ex) {
                super.onFalse(ex);
                sc_voice.setChecked(BikeVoiceVM.this.settingValue.get() == 1);
            }
        });
    }

    /**
     * 连接车辆蓝牙
     */
    public void connectBle() {
        // 判断手机是否支持蓝牙功能
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {  //判断蓝牙开关是否打开
            showOpenBleDialog();
            return;
        }
        // Event 999 is posted only when BleConstant.connectStatus is 0; this class has no case for
        // 999, and any other status posts nothing.
        if (BleConstant.connectStatus == 0) {
            RxBus.getInstance().post(new MsgEvent(999));
        }
    }

    /**
     * Stores the text for the timeout to read and arms the five second revert.
     */
    public void showBleDialog(final String content) {
        showLoading(mActivity, content);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        orderContent = content;
        timeoutHandler.postDelayed(timeoutRunnable, 5 * 1000);
    }

    /**
     * 显示蓝牙连接失败dialog
     */
    private void showReConnectBleDialog() {
        // The dialog is created once and reused, and shown only while the activity is alive and
        // the dialog is not already showing. Confirm calls connectBle; cancel does nothing.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (reConnectBleDialog == null) {
                reConnectBleDialog = new CustomAlertDialog(mActivity, "蓝牙断开连接，请重新连接蓝牙", "取消", "确定", true, false, false, view -> {
                }, view -> connectBle());
            }
            if (!reConnectBleDialog.isShowing()) {
                reConnectBleDialog.show();
            }
        }
    }

    /**
     * 打开蓝牙dialog
     */
    private void showOpenBleDialog() {
        // Same lazy creation and single-show guard as the reconnect dialog.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(mActivity);
            }
            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        }
    }

    private void closeOpenBleDialog() {
        if (openBleDialog != null && openBleDialog.isShowing()) {
            openBleDialog.cancel();
        }
    }

    /**
     * Unbinds both subscriptions and drops any pending timeout, so the revert cannot touch the
     * switch after the screen ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unbind(disposable);
        RxBus.getInstance().unbind(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
}
