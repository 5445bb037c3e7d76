/*
 * Function settings screen in experience mode. It builds an ExperienceBikeFunctionVM under
 * variable id 30, sets a black-icon transparent status bar and a white toolbar with its title in
 * initView, and its onDestroy only delegates to the base class.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import net.sytaren.engine.map.R;
import com.dalvero.custom.databinding.ActivityExperienceBikeFunctionBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeFunctionVM;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ExperienceBikeFunctionActivity extends BaseCustomMVVMActivity<ActivityExperienceBikeFunctionBinding, ExperienceBikeFunctionVM> {
    @Override
    public ExperienceBikeFunctionVM getViewModel() {
        return new ExperienceBikeFunctionVM(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_bike_function;
    }

    @Override
    public int getViewModelId() {
        return 30;
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle =
                new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("功能设置");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
