/*
 * Drives a screen that turns a proximity-unlock feature on or off and picks its range, keeping a
 * switch and a radio group in step with a Bluetooth device and a server. Commands go out through
 * BleCommander, and replies come back as BusEvent codes on AppBus. The subscription built in
 * initRxbus turns those codes into changes of settingValue, the views and server calls.
 * showBleDialog opens a loading dialog and arms a five-second timeout, and each matching reply
 * cancels it, so a lost reply still restores the UI and gets reported. Each command outcome is
 * uploaded by instructionBrushNew, and the resulting value is pushed by updateBlueToothValue.
 */
package com.dalvero.custom.review.viewModel;

import event.BusEvent;
import event.AppBus;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.widget.common.CustomSwitchCompat;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import ble.BleCommander;

import dialog.ConfirmDialog2;
import dialog.InsensibilityExplainDialog;
import dialog.OpenBleDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import api.InstructionApi;
import api.ValueApi;

import bluetooth.BluetoothHelper;

import utils.BleUtils;
import utils.ActivityGuard;

/**
 * Every handler here that changes settingValue then calls changeSettingValue, so the switch, radio
 * group and enabled flag are redrawn from that one value; nothing shows until setView supplies the
 * views.
 */
public class InsensibilitySettingVM extends BaseActivityLifecycleVM {
    private InsensibilityExplainDialog insensibilityExplainDialog;
    private OpenBleDialog openBleDialog;
    private ConfirmDialog2 isConnectBleDialog;
    public ObservableField<String> code16 = new ObservableField<String>("");
    private ModeSettingBean modeSettingBean;
    /**
     * changeSettingValue maps 0 to switch off with no radio button, 1 and 2 to the normal-range
     * button, and 3 to the far button; any other value leaves the views as they are.
     */
    public ObservableInt settingValue = new ObservableInt(0);//无感设置  0：关闭
    private Disposable disposable;
    /**
     * Set along with the switch: changeSettingValue makes it true for values 1 to 3, and it is
     * also set directly when the device reports the feature on.
     */
    public ObservableBoolean enabled = new ObservableBoolean(false);
    private CustomSwitchCompat switchCompat;
    private RadioGroup radioGroup;
    private Disposable permissionDisposable;//权限监听

    /**
     * Only read in this class; the logged delay is endBleOpertationTime minus this value, so a
     * start at 12:00:00.000 and a reply at 12:00:01.250 give 1250 ms.
     */
    public long startOpertationTime = 0;
    public long endBleOpertationTime = 0;//结束蓝牙配置的时间戳
    /**
     * Holds the label of the last loading dialog; the timeout runnable searches it for keywords to
     * learn which operation timed out, so a label matching none of them only cancels the pending
     * command.
     */
    private String orderContent = "";//指令内容
    /**
     * These two fields carry the failure text and the last raw packet into the next upload, and
     * both are cleared when an upload succeeds.
     */
    public String bleResult = "";
    public String datapacket="";
    /**
     * Carries the timeout posted by showBleDialog; every response handler that cancels a wait
     * removes the runnable from it.
     */
    private Handler timeoutHandler = new Handler();
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs five seconds after showBleDialog unless a reply removed it first: it drops the
            // loading dialog, records the timeout as the result and takes BleCommander's last
            // packet so the failure report carries it.
            closeLoading();
            bleResult = "操作超时";
            datapacket= BleCommander.getLastDataPacket();
            ThreadUtils.runOnUiThread(() -> {
                endBleOpertationTime = TimeUtils.getNowMills();
                 // The keyword checks run in order, and the first keyword found in orderContent
                 // picks the branch.
                 if (orderContent.contains("开启无感")) {
                      ToastUtils.showShort("开启感应解锁失败,请重试");
                      // A timed-out enable puts the switch back off and uploads a failed enable
                      // with the elapsed time.
                      switchCompat.setChecked(false);
                      instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:使能"+bleResult, endBleOpertationTime - startOpertationTime,datapacket, "失败");
                 } else if (orderContent.contains("关闭无感")) {
                      ToastUtils.showShort("关闭感应解锁失败,请重试");
                      // A timed-out disable puts the switch back on, because the device is assumed
                      // to still have the feature on.
                      switchCompat.setChecked(true);
                      instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:"+bleResult, endBleOpertationTime - startOpertationTime, datapacket,"失败");
                 } else if (orderContent.contains("设置无感距离")) {
                      ToastUtils.showShort("设置无感距离失败,请重试");
                      // Reapplies the unchanged settingValue, so the radio group returns to the
                      // last confirmed range.
                      changeSettingValue();
                 }
                 else if (orderContent.contains("获取无感距离")) {
                     // An unanswered range query falls back to 2, which shows the normal-range
                     // button with the switch on.
                     settingValue.set(2);
                     changeSettingValue();
                 }
                 else if (orderContent.contains("配对")) {
                     // A pairing timeout is reported to the user and uploaded under the enable
                     // operation.
                     ToastUtils.showShort("开启感应解锁失败,请重试");
                     switchCompat.setChecked(false);
                     instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:配对"+bleResult, endBleOpertationTime - startOpertationTime, datapacket,"失败");
                 }
                 // Runs after every branch, including when no keyword matched, so BleCommander
                 // stops waiting for the command.
                 BleCommander.cancelPendingCommand();
            });
        }
    };

    public InsensibilitySettingVM(BaseActivity activity, ModeSettingBean modeSettingBean, String code16) {
        super(activity);
        // A null bean returns before the bus subscription is made, and code16 keeps its empty
        // default, so this instance never reacts to events and both upload methods return early.
        if (modeSettingBean == null) {
            return;
        }
        this.code16.set(code16);
        this.modeSettingBean = modeSettingBean;
        initRxbus();
        // If setView has not been called yet, changeSettingValue returns here and setView applies
        // the value later.
        settingValue.set(modeSettingBean.getSettingvalue());//无感设置的值
        changeSettingValue();
        // Bluetooth off only shows the dialog. Bluetooth on with connectionState 3 asks the device
        // for its state when permission allows, or forces 0 otherwise. In both of those cases the
        // value is then pushed to the server.
        if (!BluetoothHelper.getInstance().isBluetoothEnabled()) {
            //未蓝牙,打开蓝牙
            showOpenBleDialog();

        } else if (BleConstant.connectionState == 3) {
            if (BleUtils.hasPermission(activity)) {
                //先查询是否开启了无感,有的话再查询距离
                BleCommander.queryInsensibilityState();
            } else {
                settingValue.set(0);
                changeSettingValue();
            }
            updateBlueToothValue();
        }
    }

    /**
     * 更新蓝牙里的无感设置
     */
    public void updateBlueToothValue() {
        // An empty code16 stops the push. Otherwise it sends the current value, the bean's setting
        // mode and the device MAC, and on success posts BusEvent code 3 for other listeners.
        if (TextUtils.isEmpty(code16.get())) return;
        Log.e("updateBlueToothValue", code16.get() + "---" + settingValue.get() + "---" + modeSettingBean.getBikemode() + "---" + DeviceUtils.getMacAddress());
        ValueApi.getInstance().updateInsensibilityValue(code16.get(), settingValue.get(), modeSettingBean.getSettingmode(), DeviceUtils.getMacAddress(), new StandardBaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                AppBus.getInstance().post(new BusEvent(3));
            }
        });
    }

    /**
     * 无感说明
     */
    public void onClickInsensibilityExplain(View view) {
        // The dialog is created once and reused on later clicks.
        showInsensibilityExplainDialog();
    }

    private void initRxbus() {
        // Results are delivered on the main thread, and events that arrive while this activity is
        // not on top are dropped. onDestroy releases the returned disposable.
        disposable = AppBus.getInstance().toObservable(mActivity, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (ActivityGuard.isTopActivity(mActivity, mActivity.getClass().getName())) {

                    switch (event.getCode()) {
                        case 1028:
                            // Code 1028 only closes the loading dialog and leaves any armed
                            // timeout running.
                            closeLoading();
                            break;
                        case 1025:
                            Log.e(TAG, "无感设置" + event.getResult());
                            // An on result checks the switch and asks for the range 500 ms later,
                            // and an off result resets to 0; any other text changes nothing.
                            if ("开启".equals(event.getResult())) {
                                enabled.set(true);
                                ThreadUtils.runOnUiThread(() -> {
                                    switchCompat.setChecked(true);
                                });
                                ThreadUtils.runOnUiThreadDelayed(BleCommander::queryInsensibilityDistance, 500);
                            } else if ("关闭".equals(event.getResult())) {
                                ThreadUtils.runOnUiThread(() -> {
                                    switchCompat.setChecked(false);
                                    settingValue.set(0);
                                    changeSettingValue();
                                });
                            }
                            break;
                        case 1020:
                            if ("成功".equals(event.getResult())) {
                                // A successful connection repeats the constructor's connected
                                // path: it queries state or forces 0, then pushes the value.
                                ToastUtils.showShort("蓝牙连接成功");
                                if (BleUtils.hasPermission(mActivity)) {
                                    //先查询是否开启了无感,有的话再查询距离
                                    BleCommander.queryInsensibilityState();
                                } else {
                                    settingValue.set(0);
                                    changeSettingValue();
                                }
                                updateBlueToothValue();
                            }
                            break;
                        case 1013: //开启无感
                            Log.e(TAG, "开启无感");
                            // The packet is saved and the timeout cancelled before the result is
                            // read, so the timeout runnable cannot also report this command.
                            datapacket=event.getDataPacket();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals(event.getResult())) {
                                enabled.set(true);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功:使能成功", endBleOpertationTime - startOpertationTime,datapacket, "成功");
                                // On success the loading dialog is kept: showBleDialog gets the
                                // range-query label and arms a new five-second timeout, which a
                                // 1015 to 1017 reply or that timeout ends.
                                if (BleUtils.hasPermission(mActivity)) {
                                    // 开启成功后获取当前无感距离
                                    showBleDialog("正在获取无感距离...");
                                    ThreadUtils.runOnUiThreadDelayed(BleCommander::queryInsensibilityDistance, 500);
                                }
                            } else {
                                // On failure the feature is shown off, that state is pushed, and
                                // the device's message is uploaded.
                                closeLoading();
                                settingValue.set(0);
                                changeSettingValue();
                                updateBlueToothValue();

                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:使能" + event.getMessage(), endBleOpertationTime - startOpertationTime,datapacket, "失败");
                            }
                            break;
                        case 1014://关闭无感
                            Log.e(TAG, "关闭无感");
                            datapacket=event.getDataPacket();
                            // On failure settingValue is left alone, so the changeSettingValue
                            // call below puts the switch back to the current value.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            closeLoading();
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals(event.getResult())) {
                                settingValue.set(0);

                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime,datapacket, "成功");
                            } else {
                                ToastUtils.showShort("关闭感应解锁失败,请重试");

                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭感应解锁", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:使能" + event.getMessage(), endBleOpertationTime - startOpertationTime,datapacket, "失败");
                            }
                            changeSettingValue();
                            updateBlueToothValue();
                            break;
                        case 1015:
                            Log.e(TAG, "近距离");
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            // Only a successful reply changes the value. The redraw and push run
                            // either way, so a failed reply puts the radio group back to the
                            // previous range.
                            if ("成功".equals(event.getResult())) {//近距离
                                settingValue.set(2);
                            }
                            changeSettingValue();
                            updateBlueToothValue();
                            break;
                        case 1016:
                            Log.e(TAG, "中距离");
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(event.getResult())) {//中距离
                                // Codes 1015 and 1016 both store 2, which changeSettingValue shows
                                // as the normal-range button.
                                settingValue.set(2);
                            }
                            changeSettingValue();
                            updateBlueToothValue();
                            break;
                        case 1017:
                            Log.e(TAG, "远距离");
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(event.getResult())) {//远距离
                                // Storing 3 selects the far button.
                                settingValue.set(3);
                            }
                            changeSettingValue();
                            updateBlueToothValue();
                            break;
                    }
                    }
                }, e -> {
                    // Errors are only logged, and after onError the subscription ends, so later
                    // bus events are no longer handled.
                    Log.e(TAG, "rxbus-error:" + e.getMessage());
                });
    }

    private void cancelInsensibilityExplainDialog() {
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity != null && !mActivity.isFinishing() && insensibilityExplainDialog.isShowing()) {
                insensibilityExplainDialog.cancel();
            }
        });
    }

    private void showInsensibilityExplainDialog() {
        // Posted to the UI thread, so it can be called from any thread; the dialog is created on
        // first use and not shown twice.
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (insensibilityExplainDialog == null) {
                    insensibilityExplainDialog = new InsensibilityExplainDialog(mActivity);
                }
                if (!insensibilityExplainDialog.isShowing()) {
                    insensibilityExplainDialog.show();
                }
            }
        });

    }

    public void showOpenBleDialog() {
        // Unlike the explain dialog, this runs on the caller's thread.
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
     * 显示加载框并开始超时计时
     */
    public void showBleDialog(String content) {
        // content becomes orderContent for the timeout runnable. Each call adds another pending
        // post of the same runnable, and a single removeCallbacks clears all of them.
        showLoading(mActivity, content);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        this.orderContent = content;
        timeoutHandler.postDelayed(timeoutRunnable, 5 * 1000);
    }

    public void changeSettingValue() {
        if (radioGroup == null || switchCompat == null) {
            return;
        }
        // check(-1) clears the radio selection, so value 0 leaves no range chosen.
        switch (settingValue.get()) {
            case 0:
                switchCompat.setChecked(false);
                enabled.set(false);
                radioGroup.check(-1);
                break;
            case 1:
            case 2:
                switchCompat.setChecked(true);
                enabled.set(true);
                radioGroup.check(R.id.rb_nor);
                break;
            case 3://远
                switchCompat.setChecked(true);
                enabled.set(true);
                radioGroup.check(R.id.rb_far);
                break;
        }
    }

    /**
     * The caller supplies the views after construction, and applying the value right away shows
     * any state that arrived before they were set.
     */
    public void setView(CustomSwitchCompat switchCompat, RadioGroup radioGroup) {
        this.switchCompat = switchCompat;
        this.radioGroup = radioGroup;
        changeSettingValue();
    }

    @Override
    public void onDestroy() {
        // Removing the timeout stops the runnable from touching the switch after the screen is
        // destroyed.
        super.onDestroy();
        Log.e("Tag","InsensibilitySettingVM---onDestroy");
        AppBus.getInstance().unsubscribe(disposable);
        AppBus.getInstance().unsubscribe(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
    /**
     * Uploads one command record on a cached thread pool, returning with nothing queued when the
     * network is down or code16 is empty. The datapacket parameter hides the field, so the success
     * callback clears the field through InsensibilitySettingVM.this.
     */
    public void instructionBrushNew(String startTime, String instruction, String routing, String platform_return, long delay, String datapacket,String instruction_result) {
        Log.e("tag", startTime + "---" + instruction + "---" + routing + "---" + platform_return + "---" + datapacket + "---" + delay);
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) return;
            if (TextUtils.isEmpty(code16.get())) return;
            InstructionApi.getInstance().uploadInstruction(code16.get(), startTime, instruction, routing, platform_return, delay, datapacket,instruction_result, new StandardBaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> result) {
                    bleResult = "";
                    InsensibilitySettingVM.this.datapacket = "";
                }
            });
        });
    }
}
