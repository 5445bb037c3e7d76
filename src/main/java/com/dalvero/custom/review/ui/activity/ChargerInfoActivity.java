/*
 * Shows a charger's image, model, specification, id and formatted MAC from the server, and lets
 * the user unbind it. initView reads the charger id and MAC from the intent, subscribes to bus
 * events, wires the unbind button and starts loadChargerInfo; onDestroy unregisters that
 * subscription. Both the button and a bus event with code 1055 and a success result lead to
 * unbindCharger, which calls the server and, on success, posts two status events and closes the
 * screen. Each request shows the loading dialog and closes it in onFinish, whether the request
 * succeeds or fails.
 */
package com.dalvero.custom.review.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChargerInfoBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity;
import com.dalvero.custom.review.bean.ChargerInfoBean;

import api.ChargerInfoApi;

import bus.EventMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import broadcast.EventBus;

import util.ActivityHelper;

import ble.MacFormatter;

import message.StatusEvent;

import command.BleCommander;

import titlebar.ToolbarConfig;

/**
 * 充电器信息
 */
public class ChargerInfoActivity extends BaseBindingActivity<ActivityChargerInfoBinding> {
    public String chargerId = "";
    public String chargerMac = "";
    public Disposable subscription;
    public String pendingAction = "";
    public Handler handler = new Handler();
    /**
     * Goes through onTimeoutTask, which moves onUnbindTimeout onto the UI thread so its toast runs
     * there.
     */
    public Runnable timeoutTask = () -> onTimeoutTask();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_charger_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ActivityHelper.initStatusBarCompat(this);
        ToolbarConfig toolbarConfig = new ToolbarConfig(this);
        toolbarConfig.title.set("充电器信息");
        binding.toolbar.setViewModel(toolbarConfig);

        chargerId = getIntent().getStringExtra("chargerid");
        chargerMac = getIntent().getStringExtra("chargermac");
        // Subscribes on bus.EventBus, while the unbind success events go out on the imported
        // broadcast.EventBus; the two are separate classes.
        subscription = bus.EventBus.getInstance().toObservable(this, EventMessage.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onUnbindEvent(event));
        binding.btnUnbind.setOnClickListener(view -> onUnbindClick(view));
        loadChargerInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.EventBus.getInstance().unregister(subscription);
    }

    public final void onUnbindEvent(EventMessage event) {
        // The timeout is cancelled for every incoming event, before the code is checked.
        handler.removeCallbacks(timeoutTask);
        if (event.getCode() == 1055) {
            if ("成功".equals(event.getResult())) {
                unbindCharger();
            }
        }
    }

    public final void onUnbindClick(View view) {
        onUnbindClicked();
    }

    public final void onUnbindTimeout() {
        // The toast appears only when pendingAction mentions unbinding; the command reset happens
        // every time.
        if (pendingAction.contains("解绑充电器")) {
            ToastUtils.showShort("解绑充电器超时");
        }
        BleCommander.resetCommand();
    }

    public final void onUnbindClicked() {
        unbindCharger();
    }

    public final void onTimeoutTask() {
        ThreadUtils.runOnUiThread(() -> onUnbindTimeout());
    }

    public final void unbindCharger() {
        // With a null or empty id, no request is made and the loading dialog is never shown.
        if (TextUtils.isEmpty(chargerId)) {
            return;
        }
        showLoading();
        ChargerInfoApi.getInstance().unbindCharger(chargerId, new BaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Two status events are posted before finish so other screens can react to the
                // unbinding.
                EventBus.getInstance().post(new StatusEvent(10003, ""));
                EventBus.getInstance().post(new StatusEvent(100018, ""));
                finish();
            }
        });
    }

    public final void loadChargerInfo() {
        showLoading();
        ChargerInfoApi.getInstance().getChargerInfo(chargerId, new BaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // The response data is cast to ChargerInfoBean for each field; the MAC is passed
                // through MacFormatter before display.
                Glide.with(binding.ivCharger).load(((ChargerInfoBean) result.getData()).getChargerimg()).into(binding.ivCharger);
                binding.tvModel.setText(((ChargerInfoBean) result.getData()).getModel());
                binding.tvSpecification.setText(((ChargerInfoBean) result.getData()).getSpecification());
                binding.tvChargerId.setText(((ChargerInfoBean) result.getData()).getChargerid());
                binding.tvMac.setText(MacFormatter.format(((ChargerInfoBean) result.getData()).getBtmac10()));
            }
        });
    }

}
