/*
 * Cycling statistics screen in experience mode. It builds an ExperienceBikeCyclingStatisticsVM
 * under variable id 28, and initView runs the base setup, sets a black-icon transparent status bar
 * and a white toolbar with its title, then gives the view model the binding itself.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import net.sytaren.engine.map.R;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsBinding;
import com.dalvero.custom.review.base.activity.BaseMVVMActivity;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingStatisticsVM;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ExperienceBikeCyclingStatisticsActivity extends BaseMVVMActivity<ActivityExperienceBikeCyclingStatisticsBinding, ExperienceBikeCyclingStatisticsVM> {
    @Override
    public ExperienceBikeCyclingStatisticsVM getViewModel() {
        return new ExperienceBikeCyclingStatisticsVM(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_bike_cycling_statistics;
    }

    @Override
    public int getViewModelId() {
        return 28;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(
                this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle =
                new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("骑行统计");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);
        // Done last in initView, after base setup and toolbar styling, so the view model gets the
        // binding those steps have already configured.
        viewModel.setActivityExperienceBikeCyclingStatisticsBinding(binding);
    }
}
