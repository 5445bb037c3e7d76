/*
 * Shows the account log-off explanation screen with a white toolbar titled "注销账户"; its button
 * opens LogOffActivity, where the log-off itself continues.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityLogOffExplainBinding;
import com.dalvero.custom.newversion.ui.activity.user.LogOffActivity;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class LogOffExplainActivity extends BaseBindingActivity<ActivityLogOffExplainBinding> {
    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle toolbarWhiteStyle = new ActivityToolbarWhiteStyle(LogOffExplainActivity.this);
        toolbarWhiteStyle.title.set("注销账户");
        binding.toolbar.setActivityToolbarWhiteStyle(toolbarWhiteStyle);

        // This screen stays in the back stack beneath LogOffActivity, so going back from there
        // returns here.
        binding.btnLogOff.setOnClickListener(v -> ActivityUtils.startActivity(new Intent(this, LogOffActivity.class)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_log_off_explain;
    }


}
