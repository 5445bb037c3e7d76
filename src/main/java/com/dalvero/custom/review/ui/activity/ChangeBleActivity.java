/*
 * Screen for replacing a bike's Bluetooth module, with the work done by ChangeBleVM.
 * BikeDetailActivity opens it after a scan and passes the bike's code16 and the scanned text as
 * newBle, which are read here to build the view model.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChangeBleBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.ChangeBleVM;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

public class ChangeBleActivity extends BaseCustomMVVMActivity<ActivityChangeBleBinding, ChangeBleVM> {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_ble;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setupTitleBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("蓝牙模块更换");
        binding.titleBar.setTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 20;
    }

    @Override
    protected ChangeBleVM createViewModel() {
        // Both extras are null if the screen is opened without them.
        return new ChangeBleVM(this, getIntent().getStringExtra("code16"), getIntent().getStringExtra("newBle"));
    }
}
