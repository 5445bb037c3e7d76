/*
 * Battery information screen in experience mode. It builds an ExperienceBatteryManagerVM,
 * registers it under variable id 27, attaches a bike-style toolbar with its title in
 * bindOtherViewModel, and makes the status bar transparent with white icons in initView.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import net.sytaren.engine.map.R;
import com.dalvero.custom.databinding.ActivityExperienceBatteryManagerBinding;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBatteryManagerVM;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ExperienceBatteryManagerActivity extends BaseCustomMVVMActivity<ActivityExperienceBatteryManagerBinding, ExperienceBatteryManagerVM> {
    @Override
    public ExperienceBatteryManagerVM getViewModel() {
        return new ExperienceBatteryManagerVM(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_battery_manager;
    }

    @Override
    public int getViewModelId() {
        return 27;
    }

    @Override
    public void bindOtherViewModel() {
        // The title is set on the style before the style is handed to the toolbar, so the toolbar
        // gets it through the style object.
        ActivityToolbarBikeStyle activityToolbarWhiteStyle =
                new ActivityToolbarBikeStyle(this);
        activityToolbarWhiteStyle.title.set("电池信息");
        binding.toolbar.setActivityToolbarBikeStyle(activityToolbarWhiteStyle);
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);

    }
}
