/*
 * Screen for binding a bike, showing a simple title bar and leaving the work to BindBikeVM. The
 * view model receives the bike's code16 and a bindType taken from the launching intent.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBindBikeBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BindBikeVM;

import titlebar.SimpleTitleBarViewModel;

import helper.ActivityHelper;

public class BindBikeActivity extends BaseCustomMVVMActivity<ActivityBindBikeBinding, BindBikeVM> {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bind_bike;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setupSimpleTitle(this);
        SimpleTitleBarViewModel titleBarViewModel = new SimpleTitleBarViewModel(this);
        titleBarViewModel.title.set("车辆绑定");
        binding.titleBar.setSimpleTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 13;
    }

    @Override
    protected BindBikeVM createViewModel() {
        // bindType falls back to -1 when the extra is missing, and code16 falls back to null.
        return new BindBikeVM(this, getIntent().getStringExtra("code16"), getIntent().getIntExtra("bindType", -1));
    }
}
