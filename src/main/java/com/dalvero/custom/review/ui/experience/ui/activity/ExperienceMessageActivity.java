/*
 * Shows the vehicle message screen, with a view model built from this activity. A banner asking
 * the user to enable notifications is visible only while notifications are disabled for the app.
 * Its button opens the app's system settings page. Because the user may change the setting there,
 * the banner's visibility is checked again every time the screen resumes.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityExperienceMessageBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.ui.experience.vm.ExperienceMessageVM;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ExperienceMessageActivity extends BaseCustomMVVMActivity<ActivityExperienceMessageBinding, ExperienceMessageVM> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_message;
    }

    @Override
    public ExperienceMessageVM getViewModel() {
        return new ExperienceMessageVM(this);
    }

    @Override
    public int getViewModelId() {
        return 34;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("车辆消息");
        activityToolbarStyle.rightImageShow.set(false);
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);
        // Initial check, done when the view is set up: the banner is hidden if notifications are
        // already allowed.
        binding.clOpenNotification.setVisibility(NotificationUtils.areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        binding.btnOpenNotification.setOnClickListener(v -> PermissionUtils.launchAppDetailsSettings());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on every resume so the banner disappears once the user has enabled
        // notifications in settings and come back.
        binding.clOpenNotification.setVisibility(NotificationUtils.areNotificationsEnabled() ? View.GONE : View.VISIBLE);
    }
}
