/*
 * Hosts the battery health screen: it supplies the layout, puts a fixed title into the toolbar
 * binding and builds a BatteryHealthVM from the "code16" intent extra.
 */
package com.dalvero.custom.review.ui.activity;

import com.gyf.immersionbar.ImmersionBar;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBatteryHealthBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BatteryHealthVM;

import title.TitleBarVM;

public class BatteryHealthActivity extends BaseCustomMVVMActivity<ActivityBatteryHealthBinding, BatteryHealthVM> {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_battery_health;
    }

    @Override
    protected void initTitle() {
        TitleBarVM titleViewModel = new TitleBarVM(this);
        titleViewModel.title.set("电池健康信息");
        binding.toolbarBinding.setTitleBarVM(titleViewModel);
    }

    @Override
    protected void initView() {
        ImmersionBar.m0(this)
                .c0(R.color.gray)
                .e0(true)
                .D();
    }

    @Override
    protected int getTitleType() {
        return 3;
    }

    @Override
    protected BatteryHealthVM createViewModel() {
        // getStringExtra returns null when the extra is missing, so the view model can receive a
        // null code16.
        return new BatteryHealthVM(this, getIntent().getStringExtra("code16"));
    }
}
