/*
 * Switches the vehicle's energy-recovery setting between a transfer-handle mode and a brake mode
 * over Bluetooth. A radio-group change sends the matching BLE command through showBleDialog, which
 * records the command text and start time and arms a five-second timeout. Results come back as
 * RxBus MsgEvents of type 1075 or 1076. Each one cancels the timeout, then either saves the new
 * value to the server or re-checks the previous button, and logs the outcome through
 * instructionBrushNew. If no result arrives in time, timeoutRunnable reports the failure instead.
 * orderContent, startOpertationTime and revertingCheck are shared across these paths.
 */
package com.dalvero.custom.review.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityRecycleBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 回收模式
 */
public class RecycleActivity extends BaseCustomBindingActivity<ActivityRecycleBinding> {
    /**
     * Read from the intent. Its settingvalue picks the starting button, 0 for off and 1 for on.
     * Its settingmode and channel are read in the result and timeout paths, so it must be present
     * by then.
     */
    public ModeSettingBean modeBean = null;
    public String code16 = "";
    // 蓝牙操作开始时间
    public long startOpertationTime = 0;
    // 蓝牙操作结束时间
    public long endBleOpertationTime = 0;
    public String orderContent = "";
    // 蓝牙操作结果
    public String bleResult = "";
    // 硬件返回数据
    public String datapacket = "";
    public Disposable rxBusDisposable;
    // Set while a failed command's button is being re-checked, so no new command is sent.
    private boolean revertingCheck = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_recycle;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("能量回收模式");
        binding.toolbar.setActivityToolbarWhiteStyle(style);
        initRxbus();

        modeBean = (ModeSettingBean) getIntent().getSerializableExtra("modeBean");
        code16 = getIntent().getStringExtra("code16");
        // The starting button is checked before the radio-group listener is registered, so it
        // sends no command. Any value other than 0 or 1 leaves both buttons unchecked.
        if (modeBean != null) {
            switch (modeBean.getSettingvalue()) {
                case 0:
                    binding.btnTransferHandleOff.setChecked(true);
                    break;
                case 1:
                    binding.btnTransferHandleOn.setChecked(true);
                    break;
            }
        }
        // Every checked change, other than re-checking after a failure, sends a BLE command and
        // arms a 5-second timeout.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (revertingCheck) {
                return;
            }
            // 转把模式
            if (checkedId == R.id.btn_transfer_handle_on) {
                // The text passed here becomes orderContent, which timeoutRunnable matches by
                // substring to pick its message.
                openModeSetting("开启转把模式");
            } else if (checkedId == R.id.btn_transfer_handle_off) {
                closeModeSetting("开启刹车模式");
            }
        });
    }

    private void initRxbus() {
        // Events are dropped unless this activity is in the foreground, so results are only acted
        // on while this screen is shown.
        rxBusDisposable = RxBus.getInstance().toObservable(this, MsgEvent.class).subscribe(messageEvent -> {
            Log.e("result:", datapacket);
            if (!CommonUtils.isForeground(this, this.getClass().getName())) {
                return;
            }
            switch (messageEvent.getType()) {
                // 蓝牙连接
                case 1020:
                    if ("成功".equals(messageEvent.getMsg())) {
                        ToastUtils.showShort("蓝牙连接成功");
                    }
                    break;
                // 开启转把模式结果
                case 1075:
                    // Removing the timeout first stops timeoutRunnable from also reporting this
                    // command. The end time gives the duration that gets logged.
                    datapacket = messageEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    closeLoading();
                    if ("成功".equals(messageEvent.getMsg())) {
                        // 开启成功 更新模式
                        updateModelSettingValue(1, modeBean.getSettingmode());
                        // The duration is the end time minus the start time. For example, a start
                        // at 10:00:00.000 and a result at 10:00:01.250 logs 1250 ms.
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启转把模式", "蓝牙",
                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime,
                                datapacket, "成功");
                    } else {
                        bleResult = messageEvent.getErrorDesc();
                        // setChecked calls the radio-group listener synchronously. The flag must
                        // be set around it, or the revert would send the opposite command. It is
                        // cleared right after.
                        revertingCheck = true;
                        binding.btnTransferHandleOff.setChecked(true);
                        revertingCheck = false;
                        ToastUtils.showShort("开启转把模式失败,请打开电源后重试");
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启转把模式", "蓝牙",
                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + messageEvent.getErrorDesc(), endBleOpertationTime - startOpertationTime,
                                datapacket, "失败");
                    }
                    break;
                // 开启刹车模式结果
                case 1076:
                    datapacket = messageEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    closeLoading();
                    if ("成功".equals(messageEvent.getMsg())) {
                        // 开启成功 更新模式
                        updateModelSettingValue(0, modeBean.getSettingmode());
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启刹车模式", "蓝牙",
                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime,
                                datapacket, "成功");
                    } else {
                        bleResult = messageEvent.getErrorDesc();
                        revertingCheck = true;
                        binding.btnTransferHandleOn.setChecked(true);
                        revertingCheck = false;
                        ToastUtils.showShort("开启刹车模式失败,请打开电源后重试");
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启刹车模式", "蓝牙",
                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + messageEvent.getErrorDesc(), endBleOpertationTime - startOpertationTime,
                                datapacket, "失败");
                    }
                    break;
            }
        });
    }

    public Handler timeoutHandler = new Handler();

    /**
     * Records "操作超时" (operation timeout) as the result and the last sent BLE data as the packet.
     * Only channel 0 gets the toast, the loading close and the log entry; other channels only get
     * the end time and the reset.
     */
    public final Runnable timeoutRunnable = () -> {
        bleResult = "操作超时";
        datapacket = BleCommonManager.getSendData();
        ThreadUtils.runOnUiThread(() -> {
            endBleOpertationTime = TimeUtils.getNowMills();
            // For a transfer-handle timeout, the off button is re-checked under revertingCheck so
            // no command goes out. The brake branch leaves the selection as it is.
            if (orderContent.contains("开启转把模式")) {
                if (modeBean.getChannel() == 0) {
                    closeLoading();
                    ToastUtils.showShort("开启转把模式失败,请重试");
                    revertingCheck = true;
                    binding.radioGroup.check(R.id.btn_transfer_handle_off);
                    revertingCheck = false;
                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启转把模式", "蓝牙",
                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, endBleOpertationTime - startOpertationTime,
                            datapacket, "失败");
                }
            } else if (orderContent.contains("开启刹车模式")) {
                if (modeBean.getChannel() == 0) {
                    closeLoading();
                    ToastUtils.showShort("开启刹车模式失败,请重试");
                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启刹车模式", "蓝牙",
                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, endBleOpertationTime - startOpertationTime,
                            datapacket, "失败");
                }
            }
            // Runs whichever branch was taken, and also when neither text matched.
            BleCommonManager.resetFunctionEnum();
        });
    };

    public final void openModeSetting(String orderContent) {
        showBleDialog(orderContent);
        BleCommonManager.setTransferHandleOn();
    }

    public final void closeModeSetting(String orderContent) {
        showBleDialog(orderContent);
        BleCommonManager.setTransferHandleOff();
    }

    private void showBleDialog(String orderContent) {
        showLoading(orderContent);
        // orderContent and the start time are set before posting, so the timeout and result
        // handlers read this command's values. A second tap before a reply posts another copy of
        // the runnable, and removeCallbacks clears every copy.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        this.orderContent = orderContent;
        startOpertationTime = TimeUtils.getNowMills();
        timeoutHandler.postDelayed(timeoutRunnable, 1000 * 5);
    }

    private void updateModelSettingValue(int settingValue, String settingMode) {
        // The server reply is ignored; the UI already shows the new mode.
        ModeSettingModel.getInstance().updateModelSettingValue(code16, settingValue, settingMode, 0, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
            }
        });
    }

    /**
     * 模式切换记录
     */
    private void instructionBrushNew(String operationBleDate, String orderContent, String bleServerResult,
                                     String bleOpertationResultInfo, long bleOpertationTime, String bleDatapacket, String result) {
        // Fields are logged joined by "---". The duration comes last in the log, though it is
        // passed before the data packet.
        Log.e("tag", operationBleDate + "---" + orderContent + "---" + bleServerResult + "---" + bleOpertationResultInfo+ "---" + bleDatapacket+ "---" + bleOpertationTime);
        // The background task returns early when there is no network or when code16 is empty.
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) {
                return;
            }
            if (TextUtils.isEmpty(code16)) {
                return;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the RxBus subscription and any pending timeout, so neither touches this activity's
        // views after it is destroyed.
        RxBus.getInstance().unbind(rxBusDisposable);
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
