/*
 * Battery information screen that builds a DigitalBatteryVM from five launch extras and otherwise
 * only sets its title. When it is destroyed it cancels any toast on display, so one raised here
 * does not outlive the screen.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityDigitalBatteryBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.DigitalBatteryVM;

import titlebar.SimpleTitleBarViewModel;

import helper.ActivityHelper;

public class DigitalBatteryActivity extends BaseCustomMVVMActivity<ActivityDigitalBatteryBinding, DigitalBatteryVM> {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_digital_battery;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setupSimpleTitle(this);
        SimpleTitleBarViewModel titleBarViewModel = new SimpleTitleBarViewModel(this);
        titleBarViewModel.title.set("电池信息");
        binding.titleBar.setSimpleTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 24;
    }

    @Override
    protected DigitalBatteryVM createViewModel() {
        Intent intent = getIntent();
        // Extras are passed in this order: code16, url, chargerbind, chargerid, chargermac16.
        // Missing strings arrive as null, while chargerbind defaults to true.
        return new DigitalBatteryVM(this,
                intent.getStringExtra("code16"),
                intent.getStringExtra("url"),
                intent.getBooleanExtra("chargerbind", true),
                intent.getStringExtra("chargerid"),
                intent.getStringExtra("chargermac16"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and clears whatever toast ToastUtils is showing at that
        // moment, including one raised by another screen.
        ToastUtils.cancel();
    }
}
