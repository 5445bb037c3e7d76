/*
 * Shows the information of one charging cabinet. It builds a CabinetInfoVM from the "deviceCode"
 * intent extra, makes the status bar transparent with white text, and sets a bike-style toolbar
 * showing the title; the other overrides supply the layout and the binding variable id.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityCabinetInfoBinding;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.cabinet.CabinetInfoVM;

public class CabinetInfoActivity extends BaseCustomMVVMActivity<ActivityCabinetInfoBinding, CabinetInfoVM> {

    @Override
    public CabinetInfoVM getViewModel() {
        // If the intent has no extra, the view model gets null as its code.
        return new CabinetInfoVM(this, getIntent().getStringExtra("deviceCode"));
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);

        ActivityToolbarBikeStyle activityToolbarStyle = new ActivityToolbarBikeStyle(this);
        activityToolbarStyle.title.set("设备信息");
        binding.toolbar.setActivityToolbarBikeStyle(activityToolbarStyle);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_cabinet_info;
    }

    @Override
    public int getViewModelId() {
        return BR.cabinetInfoVM;
    }
}
