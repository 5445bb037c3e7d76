/*
 * Lets the user turn sensing unlock on or off and pick distance level 2 or 3, sending each change
 * to the vehicle over BLE only after a chain of checks. Every handler first sends an unpaired user
 * to the pair guide with the launching modeBean and code16 extras and finishes. It then requires
 * bluetooth to be on and connectState to equal 3. The view model, built from the same extras,
 * shows the progress and open-bluetooth dialogs, and commands go out on the UI thread 200 ms after
 * the tap.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityInsensibilitySettingBinding;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.InsensibilitySettingVM;

import command.BleCommander;

import bluetooth.BluetoothHelper;

import titlebar.TitleBarViewModel;

import util.BleUtils;
import util.ActivityHelper;

/**
 * 感应解锁
 */
public class InsensibilitySettingActivity extends BaseCustomMVVMActivity<ActivityInsensibilitySettingBinding, InsensibilitySettingVM> {


    /**
     * By the time this runs, the switch has already flipped its checked state. Each early exit
     * therefore sets it back, and isChecked further down reads the state the user asked for.
     */
    private void onSensitiveSwitchClick(View view) {
        //未配对时进入配对引导页
        if (!BleUtils.isPaired(this)) {

            Intent intent = new Intent(this, InsensibilityGuidePairActivity.class);
            intent.putExtra("modeBean",getIntent().getSerializableExtra("modeBean"));
            intent.putExtra("code16",getIntent().getStringExtra("code16"));

            ActivityUtils.startActivity(intent);

            finish();
            return;
        }
        //判断蓝牙功能
        if (!BluetoothHelper.getInstance().isBleSupported()) {
            //手机不支持蓝牙
            binding.switchInsensibility.setChecked(!binding.switchInsensibility.isChecked());
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }
        if (!BluetoothHelper.getInstance().isBleEnabled()) {
            //系统未开启蓝牙
            binding.switchInsensibility.setChecked(!binding.switchInsensibility.isChecked());
            viewModel.showOpenBleDialog();
            return;
        }

        // Any connectState other than 3 takes this not-connected path.
        if (BleConstant.connectState != 3) {
            //蓝牙未连接
            ToastUtils.showShort("请靠近车辆连接蓝牙，稍后重试");
            binding.switchInsensibility.setChecked(!binding.switchInsensibility.isChecked());
            return;
        }
        //判断协议
        switch (BleConstant.protocolType) {
            // Only the LY and ADB protocol types stamp the start time on the view model and send a
            // command. For any other type nothing is sent and the switch keeps its new state.
            case LY:
            case ADB:
                viewModel.startOpertationTime = TimeUtils.getNowMills();
                if (binding.switchInsensibility.isChecked()) {

                    ThreadUtils.runOnUiThreadDelayed(this::enableInsensibility, 200);
                } else {

                    ThreadUtils.runOnUiThreadDelayed(this::disableInsensibility, 200);
                }
                break;

            default:

                break;
        }

    }

    /**
     * Uses the same checks as the switch handler, minus the bluetooth-support test. On failure it
     * calls changeSettingValue instead of touching the switch, and it shows the progress dialog
     * before the 200 ms delay rather than inside it.
     */
    private void onDistanceLevel2Click(View view) {
        //未配对时进入配对引导页
        if (!BleUtils.isPaired(this)) {

            Intent intent = new Intent(this, InsensibilityGuidePairActivity.class);
            intent.putExtra("modeBean",getIntent().getSerializableExtra("modeBean"));
            intent.putExtra("code16",getIntent().getStringExtra("code16"));

            ActivityUtils.startActivity(intent);

            finish();
            return;
        }
        if (!BluetoothHelper.getInstance().isBleEnabled()) {
            viewModel.changeSettingValue();
            viewModel.showOpenBleDialog();
            return;
        }

        if (BleConstant.connectState != 3) {
            //蓝牙未连接
            ToastUtils.showShort("请靠近车辆连接蓝牙，稍后重试");
            viewModel.changeSettingValue();
            return;
        }

        viewModel.showBleDialog("正在设置无感距离...");

        ThreadUtils.runOnUiThreadDelayed(() -> BleCommander.setSensingDistance(2), 200);
    }

    /**
     * Identical to onDistanceLevel2Click except that level 3 is sent.
     */
    private void onDistanceLevel3Click(View view) {
        //未配对时进入配对引导页
        if (!BleUtils.isPaired(this)) {

            Intent intent = new Intent(this, InsensibilityGuidePairActivity.class);
            intent.putExtra("modeBean",getIntent().getSerializableExtra("modeBean"));
            intent.putExtra("code16",getIntent().getStringExtra("code16"));

            ActivityUtils.startActivity(intent);

            finish();
            return;
        }
        //判断蓝牙功能
        if (!BluetoothHelper.getInstance().isBleEnabled()) {
            viewModel.changeSettingValue();
            viewModel.showOpenBleDialog();
            return;
        }

        if (BleConstant.connectState != 3) {
            //蓝牙未连接
            ToastUtils.showShort("请靠近车辆连接蓝牙，稍后重试");
            viewModel.changeSettingValue();
            return;
        }

        viewModel.showBleDialog("正在设置无感距离...");
        ThreadUtils.runOnUiThreadDelayed(() -> BleCommander.setSensingDistance(3), 200);
    }

    /**
     * 设置无感
     */
    private void enableInsensibility() {
        // The dialog and the command are both issued inside the delayed runnable posted by
        // onSensitiveSwitchClick.
        viewModel.showBleDialog("开启无感中...");
        BleCommander.setInsensibilityEnabled(true);
    }

    private void disableInsensibility() {
        viewModel.showBleDialog("关闭无感中...");
        BleCommander.setInsensibilityEnabled(false);
    }


    @Override
    protected int getVariableId() {
        return 33;
    }

    @Override
    protected int getLayoutRes() {
        return 2131427449;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setup(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("感应解锁");
        binding.includeTitle.setViewModel(titleBarViewModel);

        // The view model gets the switch and distance layout before any click listener is attached
        // below.
        viewModel.setView(binding.switchInsensibility, binding.layoutDistance);


        binding.btnDistanceLevel2.setOnClickListener(this::onDistanceLevel2Click);
        binding.btnDistanceLevel3.setOnClickListener(this::onDistanceLevel3Click);
        binding.switchInsensibility.setOnClickListener(this::onSensitiveSwitchClick);
    }

    @Override
    protected InsensibilitySettingVM createViewModel() {
        // The modeBean extra is cast to ModeSettingBean; these are the same two extras the
        // handlers forward to the pair guide.
        return new InsensibilitySettingVM(this,(ModeSettingBean) getIntent().getSerializableExtra("modeBean"),getIntent().getStringExtra("code16"));
    }
}
