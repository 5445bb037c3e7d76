/*
 * Takes a device number typed by the user and binds it, either to the vehicle from "code16" for
 * smart vehicles or on its own otherwise. The title bar's right button checks the input and calls
 * bindDevice. bindDevice shows a loading dialog that each request's onFinish closes. On success
 * both paths post bus events and finish. The smart path posts 107 and 0, while the other path also
 * stores new bike info and posts 0, 105 and 107.
 */
package com.dalvero.custom.review.ui.activity.device;

import store.BikeCodeStore;

import bus.BusEvent;
import bus.EventBus;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityDeviceNumBinding;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import api.DeviceRepository;

import helper.ActivityHelper;

import titlebar.TitleBarViewModel;

public class DeviceNumActivity extends BaseCustomBindingActivity<ActivityDeviceNumBinding> {

    private boolean isSmart = true;
    private String vehicleCode = "";
    /**
     * Comes from the intent and may be null; the smart bind sends "" in that case.
     */
    private String type;


    @Override
    protected int getLayoutRes() {
        return 2131427425;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.initStatusBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("输入设备号");
        titleBarViewModel.rightText.set("完成");
        titleBarViewModel.rightTextColor.set(2131034177);
        titleBarViewModel.rightVisible.set(true);
        isSmart = getIntent().getBooleanExtra("isSmart", true);
        type = getIntent().getStringExtra("type");
        vehicleCode = getIntent().getStringExtra("code16");
        titleBarViewModel.setRightBtnClickListener(view -> {
            // The input is not trimmed, so text of only spaces passes this check.
            if (TextUtils.isEmpty(binding.etDeviceNum.getText())) {
                ToastUtils.showShort("请输入设备编码");
                return;
            }
            bindDevice(binding.etDeviceNum.getText().toString());
        });
        binding.titleBar.setViewModel(titleBarViewModel);
    }

    private void bindDevice(String productName) {
        if (isSmart) {
            // Only the smart path needs a vehicle code. The empty-number check repeats the
            // button's guard for direct calls.
            if (TextUtils.isEmpty(vehicleCode)) {
                ToastUtils.showShort("车辆不存在");
                return;
            }
            if (TextUtils.isEmpty(productName)) {
                ToastUtils.showShort("智能设备不存在");
                return;
            }
            showLoading("正在绑定智能设备");
            DeviceRepository.getInstance().bindSmartDevice(vehicleCode, productName, type == null ? "" : type, new StandardBaseObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoading();
                }

                @Override
                public void onSuccess(HttpResult httpResult) {
                    // Code 107 closes DeviceListActivity, so the user comes back past that list.
                    EventBus.getInstance().post(new BusEvent(107));
                    EventBus.getInstance().post(new BusEvent(0));
                    finish();
                }
            });
        } else {
            if (TextUtils.isEmpty(productName)) {
                ToastUtils.showShort("智能设备不存在");
                return;
            }
            showLoading("正在绑定智能设备");
            // Non-smart binding sends only the number, with no vehicle code.
            DeviceRepository.getInstance().bindDevice(productName, new StandardBaseObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoading();
                }

                @Override
                public void onSuccess(HttpResult httpResult) {
                    ToastUtils.showShort("绑定成功");
                    // The response data is treated as a String and wrapped in commas: data "ABC"
                    // is stored as ",ABC,false".
                    BikeCodeStore.setBikeInfo("," + (String) httpResult.getData() + ",false");
                    EventBus.getInstance().post(new BusEvent(0));
                    EventBus.getInstance().post(new BusEvent(105));
                    EventBus.getInstance().post(new BusEvent(107));
                    finish();
                }
            });
        }
    }
}
