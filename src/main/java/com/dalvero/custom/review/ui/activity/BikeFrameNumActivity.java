/*
 * Screen for entering a bike frame number, with a title bar whose right-hand text button submits
 * the entry. Tapping that button calls the view model's getCode16, so the lookup runs only on that
 * tap.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeFrameNumBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeFrameNumVM;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

public class BikeFrameNumActivity extends BaseCustomMVVMActivity<ActivityBikeFrameNumBinding, BikeFrameNumVM> {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bike_frame_num;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setupTitleBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("输入车架号");
        // The right text appears only because showRightText is also set to true below.
        titleBarViewModel.rightText.set("完成");
        titleBarViewModel.rightTextColor.set(2131034177);
        titleBarViewModel.showRightText.set(true);
        titleBarViewModel.setRightBtnClickListener(view -> viewModel.getCode16());
        binding.titleBar.setTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 8;
    }

    @Override
    protected BikeFrameNumVM createViewModel() {
        return new BikeFrameNumVM(this);
    }
}
