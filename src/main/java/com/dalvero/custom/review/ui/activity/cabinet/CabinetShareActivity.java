/*
 * Share screen for one cabinet, set up like the settings screen. The "deviceCode" intent extra
 * feeds a CabinetShareVM, the status bar is transparent with dark text, and a white-style toolbar
 * shows the title.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityCabinetShareBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM;

public class CabinetShareActivity extends BaseCustomMVVMActivity<ActivityCabinetShareBinding, CabinetShareVM> {

    @Override
    public CabinetShareVM getViewModel() {
        // A launch without the extra passes null to the view model as the device code.
        return new CabinetShareVM(this, getIntent().getStringExtra("deviceCode"));
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);

        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("设备分享");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_cabinet_share;
    }

    @Override
    public int getViewModelId() {
        return BR.cabinetShareVM;
    }
}
