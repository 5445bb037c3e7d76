/*
 * Settings screen for one cabinet. It passes the "deviceCode" intent extra to a CabinetSettingVM,
 * uses a transparent status bar with dark text and a white-style toolbar that carries the title,
 * and supplies its layout and binding variable id.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityCabinetSettingBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.cabinet.CabinetSettingVM;

/**
 * 充电柜设置界面
 */
public class CabinetSettingActivity extends BaseCustomMVVMActivity<ActivityCabinetSettingBinding, CabinetSettingVM> {

    @Override
    public CabinetSettingVM getViewModel() {
        // The code is read from the launching intent once, when the view model is created; a
        // missing extra arrives as null.
        return new CabinetSettingVM(this, getIntent().getStringExtra("deviceCode"));
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);

        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("设备设置");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_cabinet_setting;
    }

    @Override
    public int getViewModelId() {
        return BR.cabinetSettingVM;
    }
}
