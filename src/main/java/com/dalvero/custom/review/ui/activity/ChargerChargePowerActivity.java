/*
 * Lets the user pick one of five charger power levels, sends the choice over Bluetooth and, once
 * the device confirms it, saves it to the server. initContent reads the charger code and a
 * ModeSettingBean from the intent, subscribes to bus events and shows the stored level. A radio
 * change goes to onModeChecked, which records pendingValue, sends the command and arms a 5-second
 * timeout. An EventMessage with code 1077 cancels that timeout and either commits pendingValue and
 * calls sendSetting, or restores the radios; if the timeout fires first, onBleTimeout restores
 * them instead.
 */
package com.dalvero.custom.review.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChargerChargePowerBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.ModeSettingBean;

import api.ChargerApi;

import bus.EventBus;
import bus.EventMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import util.ActivityHelper;
import util.IntentParcelUtil;

import ble.BleState;

import command.BleCommander;

import titlebar.TitleBarViewModel;

public class ChargerChargePowerActivity extends BaseBindingActivity<ActivityChargerChargePowerBinding> {
    /**
     * Index 0–4 of the level the radios show; it starts from modeBean and changes only after the
     * device reports success.
     */
    public int settingValue = 0;
    /**
     * Index chosen by the user but not yet confirmed; copied into settingValue only on a success
     * event.
     */
    public int pendingValue = 0;
    public String chargerCode = "";
    public ModeSettingBean modeBean = null;
    public long startMillis = 0;
    public long endMillis = 0;
    public long timeMillis = 0;
    public String pendingAction = "";
    public String bleResult = "";
    public String datapacket = "";
    public Disposable subscription;
    public Handler handler = new Handler();
    /**
     * A single final instance, so removeCallbacks in onSettingEvent cancels exactly the Runnable
     * that showBleDialog posted.
     */
    public final Runnable timeoutTask = () -> onBleTimeout();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_charger_charge_power;
    }

    @Override
    public void initContent() {
        super.initContent();
        ActivityHelper.initStatusBar(this);
        TitleBarViewModel viewModel = new TitleBarViewModel(this);
        viewModel.title.set("充电器功率设置");
        binding.toolbar.setViewModel(viewModel);
        // Events are observed on the main thread, so onSettingEvent can touch views and the
        // handler directly.
        subscription = EventBus.getInstance().toObservable(this, EventMessage.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onSettingEvent(event));
        chargerCode = getIntent().getStringExtra("code16");
        modeBean = (ModeSettingBean) IntentParcelUtil.getParcelableExtra(getIntent(), "modeBean", ModeSettingBean.class);
        // Without a mode bean refreshRadioChecked is skipped, so the radios are not set and the
        // group gets no change listener here.
        if (modeBean == null) {
            return;
        }
        settingValue = modeBean.getSettingvalue();
        refreshRadioChecked();
    }

    private void onModeChecked(RadioGroup group, int checkedId) {
        // When not connected, the radios are reset to settingValue so they never show a choice
        // that was not sent.
        if (BleState.connectionState != 3) {
            ToastUtils.showShort("请先连接蓝牙");
            refreshRadioChecked();
            return;
        }
        showBleDialog("充电器功率");
        // Each button maps to an index kept in pendingValue and a different value passed to
        // setChargePower; e.g. the third branch stores 2 and sends 6. An id matching no branch
        // sends nothing, but the loading dialog and timeout are already armed.
        int id = checkedId;
        if (id == 2131361966) {
            pendingValue = 0;
            BleCommander.setChargePower(3);
        } else if (id == 2131361967) {
            pendingValue = 1;
            BleCommander.setChargePower(4);
        } else if (id == 2131361968) {
            pendingValue = 2;
            BleCommander.setChargePower(6);
        } else if (id == 2131361969) {
            pendingValue = 3;
            BleCommander.setChargePower(8);
        } else if (id == 2131361965) {
            pendingValue = 4;
            BleCommander.setChargePower(12);
        }
    }

    private void showBleDialog(String action) {
        showLoading();
        if (handler == null) {
            handler = new Handler();
        }
        pendingAction = action;
        // If no code-1077 event arrives within 5000 ms, onBleTimeout runs.
        handler.postDelayed(timeoutTask, 5000);
    }

    private void onBleTimeout() {
        bleResult = "操作超时";
        datapacket = BleCommander.getLastPacket();
        endMillis = TimeUtils.getNowMills();
        ToastUtils.showShort("指令超时");
        // The loading dialog is closed and the radios restored only when the pending action is the
        // power setting.
        if (pendingAction.contains("充电器功率")) {
            closeLoading();
            refreshRadioChecked();
        }
        // The pending command is reset on every timeout, whatever the action.
        BleCommander.resetCommand();
    }

    public final void onSettingEvent(EventMessage event) {
        // Other codes are ignored, so the timeout stays armed for them.
        if (event.getCode() != 1077) return;
        closeLoading();
        handler.removeCallbacks(timeoutTask);
        // Any result other than "成功" (success), including null, is treated as failure and the
        // radios roll back to settingValue.
        if ("成功".equals(event.getResult())) {
            settingValue = pendingValue;
            // settingValue is updated first because sendSetting sends settingValue, not
            // pendingValue.
            sendSetting();
        } else {
            ToastUtils.showShort("设置失败");
            refreshRadioChecked();
        }
    }

    public final void refreshRadioChecked() {
        // Showing the level does not count as the user choosing it, so the listener is off meanwhile.
        binding.radioGroup.setOnCheckedChangeListener(null);
        // A value outside 0–4 checks no button and leaves the current radio state as it is.
        switch (settingValue) {
            case 0:
                binding.rbPower3.setChecked(true);
                break;
            case 1:
                binding.rbPower4.setChecked(true);
                break;
            case 2:
                binding.rbPower6.setChecked(true);
                break;
            case 3:
                binding.rbPower8.setChecked(true);
                break;
            case 4:
                binding.rbPower12.setChecked(true);
                break;
        }
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChecked(group, checkedId));
    }

    public final void sendSetting() {
        // The server update is skipped without a bean or charger code, even though the device
        // already accepted the new level.
        if (modeBean == null || TextUtils.isEmpty(chargerCode)) return;
        ChargerApi.getInstance().updateChargerMode(chargerCode, settingValue, modeBean.getSettingmode(), 0, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // On server success, an EventMessage with code 3 is posted for other subscribers.
                EventBus.getInstance().post(new EventMessage(3));
            }
        });
    }
}
