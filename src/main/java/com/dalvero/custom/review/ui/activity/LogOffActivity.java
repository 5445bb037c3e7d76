/*
 * Account-cancellation screen: binds its layout to a LogOffVM created with this activity, sets the
 * title bar text and leaves the rest of the behaviour to the view model.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityLogOffBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.LogOffVM;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

public class LogOffActivity extends BaseCustomMVVMActivity<ActivityLogOffBinding, LogOffVM> {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_log_off;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.init(this);
        // A fresh title bar view model is set on the included title layout, the same pattern as
        // the other screens here.
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("注销账号");
        binding.includeTitle.setViewModel(titleBarViewModel);
    }

    @Override
    protected int getViewModelId() {
        return 34;
    }

    @Override
    protected LogOffVM createViewModel() {
        return new LogOffVM(this);
    }


}
