/*
 * Shows the insurance-claim success page. It has a transparent, untitled toolbar with a custom
 * back icon over a transparent status bar, and a heading made by filling the insurance_success
 * format string with the insurance_type intent extra.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityReceiveInsuranceSuccessBinding;
import com.dalvero.custom.review.style.ActivityToolbarStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;

/**
 * 领取保险成功页
 */
public class ReceiveInsuranceSuccessActivity extends BaseCustomBindingActivity<ActivityReceiveInsuranceSuccessBinding> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_receive_insurance_success;
    }

    @Override
    public void initView() {
        ActivityToolbarStyle style = new ActivityToolbarStyle(this);
        style.toolbarAlpha.set(0f);
        style.title.set("");
        style.backNavigationResId.set(R.drawable.receive_insurance_success_activity_drawable);
        binding.toolbar.setToolbarVM(style);
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this, binding.toolbar.clToolbar);
        binding.tvTitle.setText(String.format(getString(R.string.insurance_result_success), getIntent().getStringExtra("insurance_type")));
    }
}
