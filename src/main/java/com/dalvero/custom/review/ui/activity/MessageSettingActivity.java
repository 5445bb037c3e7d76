/*
 * Message settings screen whose MessageSettingVM is built from the "code16" intent extra; initView
 * runs the base setup, makes the status bar transparent with dark text and sets a white toolbar
 * titled "消息设置".
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityMessageSettingBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.MessageSettingVM;

/**
 * @Describe:消息设置界面
 */
public class MessageSettingActivity extends BaseCustomMVVMActivity<ActivityMessageSettingBinding, MessageSettingVM> {
    @Override
    public MessageSettingVM getViewModel() {
        // code16 is passed in by MessageActivity from its view model; it may be null if the extra
        // is absent.
        return new MessageSettingVM(this, getIntent().getStringExtra("code16"));
    }

    @Override
    public int getViewModelId() {
        return 40;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_message_setting;
    }

    @Override
    public void initView() {
        // Base setup runs first, then the status bar and toolbar are styled.
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle toolbarWhiteStyle = new ActivityToolbarWhiteStyle(MessageSettingActivity.this);
        toolbarWhiteStyle.title.set("消息设置");
        binding.toolbar.setActivityToolbarWhiteStyle(toolbarWhiteStyle);
    }
}
