/*
 * Screen for changing the user's mobile number. It only sets its title bar and creates a
 * ChangeMobileVM that takes nothing but this activity, so it reads no launch extras.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChangeMobileBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.ChangeMobileVM;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

public class ChangeMobileActivity extends BaseCustomMVVMActivity<ActivityChangeMobileBinding, ChangeMobileVM> {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setupTitleBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("更换手机号");
        binding.titleBar.setTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 22;
    }

    @Override
    protected ChangeMobileVM createViewModel() {
        return new ChangeMobileVM(this);
    }
}
