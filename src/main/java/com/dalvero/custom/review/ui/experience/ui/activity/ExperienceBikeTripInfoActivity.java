/*
 * Shows a ride-record screen whose view model is built from the "bike_url" string passed in the
 * starting intent. A white toolbar titled with the record heading carries a right-hand icon.
 * Tapping that icon opens the cycling statistics screen. The layout, view model, view-model id and
 * swipe setting are all supplied through the base class's hooks.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityExperienceBikeTripInfoBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeTripInfoVM;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ExperienceBikeTripInfoActivity extends BaseCustomMVVMActivity<ActivityExperienceBikeTripInfoBinding, ExperienceBikeTripInfoVM> {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_bike_trip_info;
    }

    @Override
    public int getViewModelId() {
        return 31;
    }

    @Override
    public ExperienceBikeTripInfoVM getViewModel() {
        // getStringExtra returns null when the intent has no "bike_url" extra, so the view model
        // can receive null.
        return new ExperienceBikeTripInfoVM(this,
                getIntent().getStringExtra("bike_url"));
    }

    @Override
    public void bindOtherViewModel() {
        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("骑行记录");
        activityToolbarStyle.rightImageShow.set(true);
        activityToolbarStyle.rightImageResId.set(R.mipmap.experience_bike_trip_info_activity_mipmap);
        // The click handler posts the navigation through ThreadUtils.runOnUiThread, so the new
        // activity is started on the main thread.
        activityToolbarStyle.setRightImageViewClickListener(v -> ThreadUtils.runOnUiThread(() -> {
            ActivityUtils.startActivity(new Intent(ExperienceBikeTripInfoActivity.this, ExperienceBikeCyclingStatisticsActivity.class));
        }));
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
    }

    @Override
    public boolean enableSwipe() {
        // Returning true turns on the base class's swipe behaviour for this screen.
        return true;
    }
}
