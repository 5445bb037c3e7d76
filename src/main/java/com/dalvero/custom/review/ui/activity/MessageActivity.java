/*
 * Vehicle messages screen backed by MessageVM, which is built from the "code16" intent extra. The
 * toolbar's right icon opens MessageSettingActivity and passes the view model's code16 to it. A
 * banner asking to turn on notifications shows only while they are disabled; onResume checks again
 * so the banner updates when the user returns from the system settings. Pressing back starts
 * MainActivity when none is left in the stack.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityMessageBinding;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.MessageVM;

/**
 * @Describe:车辆消息界面
 */
public class MessageActivity extends BaseCustomMVVMActivity<ActivityMessageBinding, MessageVM> {
    @Override
    public MessageVM getViewModel() {
        // code16 comes from the intent as is and may be null if the extra is absent.
        return new MessageVM(this, getIntent().getStringExtra("code16"));
    }

    @Override
    public int getViewModelId() {
        return 41;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle toolbarWhiteStyle = new ActivityToolbarWhiteStyle(MessageActivity.this);
        toolbarWhiteStyle.title.set("车辆消息");
        toolbarWhiteStyle.rightImageShow.set(true);
        toolbarWhiteStyle.rightImageResId.set(R.mipmap.message_activity_mipmap);
        toolbarWhiteStyle.setRightImageViewClickListener(v -> {
            Intent intent = new Intent(this, MessageSettingActivity.class);
            // Passes the value held by the view model, not a fresh read of the intent.
            intent.putExtra("code16", viewModel.code16.get());
            startActivity(intent);
        });
        binding.toolbar.setActivityToolbarWhiteStyle(toolbarWhiteStyle);

        binding.clOpenNotification.setVisibility(NotificationUtils.areNotificationsEnabled() ? View.GONE : View.VISIBLE);

        // Opens the system app-details settings, where the user can turn notifications on.
        binding.btnOpenNotification.setOnClickListener(v -> PermissionUtils.launchAppDetailsSettings());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again because the user may have changed the notification setting while away from
        // this screen.
        binding.clOpenNotification.setVisibility(NotificationUtils.areNotificationsEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Keeps the user from leaving the app with no MainActivity when this screen was the only
        // one left.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class))
            ActivityUtils.startActivity(MainActivity.class);
    }
}
