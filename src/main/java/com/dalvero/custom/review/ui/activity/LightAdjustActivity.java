/*
 * Lets the user set a device's display brightness with a seek bar over Bluetooth. Releasing the
 * bar at a new value while connected calls displayBrightness, which shows a loading dialog,
 * records the start time, arms a 5-second timeout and sends the command through BleCommonManager.
 * The reply arrives as an RxBus MsgEvent of type 1088 on the main thread. Success stores the new
 * value and sends it to the server through updateModelSettingValue; failure, or the timeout firing
 * first, puts the bar back to the last stored value. The result handler and timeoutRunnable share
 * value, datapacket, bleResult and the two time fields.
 */
package com.dalvero.custom.review.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityLightAdjustBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * @Describe:灯光设置
 */
public class LightAdjustActivity extends BaseBindingActivity<ActivityLightAdjustBinding> {
    /**
     * Kept so onDestroy can unbind this screen's RxBus subscription.
     */
    public Disposable rxBusDisposable;
    public String code16 = "";
    /**
     * Last brightness the device accepted, with 10 as the default when no mode extra is passed;
     * each failure path moves the bar back to it.
     */
    public int value = 10;
    /**
     * Nullable; when it is null, a successful Bluetooth change is not sent to the server.
     */
    public ModeSettingBean mode = null;
    /**
     * Label of the pending command; timeoutRunnable only runs its brightness failure path when
     * this contains "仪表亮度调节".
     */
    public String orderContent = "";
    public String bleResult = "";
    public String datapacket = "";
    public long startOpertationTime = 0;//开始操作时间
    public long endBleOpertationTime = 0; //结束蓝牙操作时间

    /**
     * Constructed with the activity, so it uses the main looper and timeoutRunnable starts on the
     * main thread.
     */
    public Handler timeoutHandler = new Handler();

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle toolbarWhiteStyle = new ActivityToolbarWhiteStyle(LightAdjustActivity.this);
        toolbarWhiteStyle.title.set("灯光设置");
        binding.toolbar.setActivityToolbarWhiteStyle(toolbarWhiteStyle);

        code16 = getIntent().getStringExtra("code16");
        mode = (ModeSettingBean) getIntent().getSerializableExtra("mode");

        // The bar starts at the saved setting when a mode is passed, otherwise at 10.
        if (mode != null) value = mode.getSettingvalue();
        binding.seekbar.setProgress(value);

        initRxbus();

        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar at the value already applied sends no command.
                if (value == seekBar.getProgress()) return;

                // Only connectStatus 3 counts as connected here; in any other state the bar snaps
                // back and nothing is sent.
                if (BleConstant.connectStatus != 3) {//未连接蓝牙设备
                    com.blankj.utilcode.util.ToastUtils.showShort("请先连接蓝牙,再重试");
                    binding.seekbar.setProgress(value);
                } else {
                    displayBrightness(seekBar.getProgress());
                }
            }
        });
    }

    private void initRxbus() {
        rxBusDisposable = RxBus.getInstance().toObservable(LightAdjustActivity.this, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    // Only type 1088, the command result, is handled; other event types are
                    // ignored.
                    switch (msgEvent.getType()) {
                        case 1088://指令运行结果
                            datapacket = msgEvent.getDesc();
                            // Cancels the pending timeout so a reply within 5 seconds does not
                            // also run the timeout failure path.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals(msgEvent.getMsg())) {
                                closeLoading();
                                // value changes only here, on success, so later failures and
                                // timeouts restore the bar to this position.
                                value = binding.seekbar.getProgress();
                                if (mode != null) updateModelSettingValue(value, mode.getSettingmode(), 0);
                                // The duration is end minus start; a send at 1000 ms with a reply
                                // at 1800 ms gives 800.
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "仪表亮度调节:" + value, "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime, datapacket, "成功");
                            } else {//失败
                                bleResult = msgEvent.getErrorDesc();
                                closeLoading();
                                com.blankj.utilcode.util.ToastUtils.showShort("设置仪表亮度失败,请重试");
                                binding.seekbar.setProgress(value);

                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "仪表亮度调节", "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), endBleOpertationTime - startOpertationTime, datapacket, "失败");
                            }
                            break;
                    }
                });
    }

    //调节仪盘亮度
    public final void displayBrightness(int brightness) {
        // Showing the dialog also arms the timeout, and the start time is taken before the send,
        // so both the result handler and the timeout measure from this point.
        showBleDialog("仪表亮度调节");
        startOpertationTime = TimeUtils.getNowMills();
        BleCommonManager.displayBrightness(brightness);
    }

    /**
     * 展示转圈，处理超时
     */
    private void showBleDialog(String str) {
        showLoading(str);
        // Recreates the handler if it was cleared, so postDelayed below always has a target.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        orderContent = str;
        // If no type 1088 event removes it within 5000 ms, timeoutRunnable treats the command as
        // failed; removeCallbacks clears every pending post of this runnable.
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * Records the timeout reason and the data last sent, then does the UI work on the main thread:
     * closes the dialog, shows a failure toast, restores the bar and logs a failed attempt.
     */
    public final Runnable timeoutRunnable = () -> {
        bleResult = "操作超时";
        datapacket = BleCommonManager.getSendData();
        ThreadUtils.runOnUiThread(() -> {
            endBleOpertationTime = TimeUtils.getNowMills();
            if (orderContent.contains("仪表亮度调节")) {
                closeLoading();
                com.blankj.utilcode.util.ToastUtils.showShort("设置仪表亮度失败,请重试");
                binding.seekbar.setProgress(value);

                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "仪表亮度调节", "蓝牙",
                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, endBleOpertationTime - startOpertationTime, datapacket, "失败");
            }
            // Runs whatever the pending label was, so the Bluetooth manager is reset after every
            // timeout.
            BleCommonManager.resetFunctionEnum();
        });
    };

    /**
     * 补刷指令
     *
     * @param startTimeStr  开始时间
     * @param orderContent  指令内容
     * @param orderPlatform 平台
     * @param resultDesc    运行结果描述
     * @param orderTimeLong 耗时
     * @param datapacket    蓝牙发送消息
     * @param status        运行完成状态
     */
    private void instructionBrushNew(String startTimeStr, String orderContent, String orderPlatform, String resultDesc, long orderTimeLong, String datapacket, String status) {
        // Logs all the fields, joined with "---", before the background step.
        Log.e("tag", startTimeStr + "---" + orderContent + "---" + orderPlatform + "---" + resultDesc + "---" + datapacket + "---" + orderTimeLong);
        // The background step returns at once when no network is available.
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) return;
            TextUtils.isEmpty(code16);
        });
    }

    /**
     * Saves the new setting for this device (code16) with the given mode and update type.
     */
    private void updateModelSettingValue(int settingValue, String settingmode, int updateType) {
        ModeSettingModel.getInstance().updateModelSettingValue(code16, settingValue, settingmode, updateType, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // Posts a type 107 event so other RxBus subscribers see that the server accepted
                // the change.
                RxBus.getInstance().post(new MsgEvent(107));
            }

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);

            }

            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
            }

            @Override
            public void onTimeout(Throwable e) {
                super.onTimeout(e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish closes the loading dialog whether the request succeeded or failed.
                LightAdjustActivity.this.closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds before any more events can reach a destroyed screen.
        RxBus.getInstance().unbind(rxBusDisposable);
        // Drops a pending timeout so it cannot touch the binding after the activity is gone.
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_light_adjust;
    }
}
