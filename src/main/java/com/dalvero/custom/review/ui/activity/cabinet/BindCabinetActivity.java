/*
 * Screen for binding a cabinet given by the "deviceCode" intent extra. It passes that code to a
 * BindCabinetVM, sets a transparent status bar with white text and a bike-style toolbar with the
 * title, and asks the view model to check again when a matching result returns.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import android.content.Intent;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBindCabinetBinding;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.BindCabinetVM;

/**
 * 绑定充电柜界面
 */
public class BindCabinetActivity extends BaseCustomMVVMActivity<ActivityBindCabinetBinding, BindCabinetVM> {

    @Override
    public BindCabinetVM getViewModel() {
        // If the intent has no such extra, the view model receives null as its code.
        return new BindCabinetVM(this, getIntent().getStringExtra("deviceCode"));
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);

        ActivityToolbarBikeStyle activityToolbarStyle = new ActivityToolbarBikeStyle(this);
        activityToolbarStyle.title.set("设备绑定");
        binding.toolbar.setActivityToolbarBikeStyle(activityToolbarStyle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 1005 reaches the check; cancelled results and
        // other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            viewModel.checkInfo(null);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bind_cabinet;
    }

    @Override
    public int getViewModelId() {
        return BR.bindCabinetVM;
    }
}
