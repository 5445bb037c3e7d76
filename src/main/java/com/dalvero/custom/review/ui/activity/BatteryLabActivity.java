/*
 * Hosts the battery lab screen. initView hands the seven chart views from the layout binding to
 * BatteryLabVM. It then wires a two-button radio group that switches the temperature range between
 * 7 and 30, and only after that asks the view model for data. The order matters: the listener is
 * attached before the first button is checked, so the initial range request fires through
 * onRangeChecked.
 */
package com.dalvero.custom.review.ui.activity;

import android.widget.RadioGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBatteryLabBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BatteryLabVM;

import title.TitleBarVM;

public class BatteryLabActivity extends BaseCustomMVVMActivity<ActivityBatteryLabBinding, BatteryLabVM> {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_battery_lab;
    }

    @Override
    protected void initTitle() {
        TitleBarVM titleViewModel = new TitleBarVM(this);
        titleViewModel.title.set("电池研究室");
        binding.toolbarBinding.setTitleBarVM(titleViewModel);
    }

    @Override
    protected void initView() {
        ImmersionBar.m0(this)
                .c0(R.color.gray)
                .e0(true)
                .D();
        // Every chart is handed over before the range request and getData below, so each setter
        // has already run when those calls start.
        viewModel.setLc_battery_temperature_TAGI(binding.firstLineChart);
        viewModel.setRc_temperature(binding.radarChart);
        viewModel.setBc_max_temperature(binding.firstBarChart);
        viewModel.setLc_dynamic_consistency(binding.secondLineChart);
        viewModel.setBc_voltage(binding.thirdBarChart);
        viewModel.setLc_voltage_consistency(binding.thirdLineChart);
        viewModel.setBc_max_temperature_thirty(binding.secondBarChart);
        // Registered before the setChecked call on the next line, so that the call fires this
        // listener and issues the range-7 request.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId)->{
            onRangeChecked(group, checkedId);});
        binding.firstRadioButton.setChecked(true);
        viewModel.getData();
    }

    /**
     * The first button sets isShowMaxTemperatureSeven to true and asks for range 7. The second
     * clears the flag and asks for 30. Any other id leaves both untouched.
     */
    private void onRangeChecked(RadioGroup group, int checkedId){
        if(checkedId == R.id.first_radioButton){
            viewModel.isShowMaxTemperatureSeven.set(true);
            viewModel.getBatteryTemperatureChange(7);
        } else if(checkedId == R.id.second_radioButton){
            viewModel.isShowMaxTemperatureSeven.set(false);
            viewModel.getBatteryTemperatureChange(30);
        }
    }

    @Override
    protected int getTitleType() {
        return 4;
    }

    @Override
    protected BatteryLabVM createViewModel() {
        // As on the health screen, a missing "code16" extra reaches the view model as null.
        return new BatteryLabVM(this, getIntent().getStringExtra("code16"));
    }
}
