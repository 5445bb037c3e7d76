/*
 * Static explanation screen for mileage statistics, opened from the help icon of the statistics
 * screen. initView runs the base setup, sets the status bar and puts a white toolbar titled 里程统计说明
 * on the layout returned by getLayoutRes.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsDescribeBinding;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class BikeMileageStatisticsDescribeActivity extends BaseBindingActivity<ActivityBikeMileageStatisticsDescribeBinding> {
    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("里程统计说明");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_mileage_statistics_describe;
    }
}
