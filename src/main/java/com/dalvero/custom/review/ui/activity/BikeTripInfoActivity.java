/*
 * Opens a riding-record screen whose data logic lives in BikeTripInfoVM, built from three intent
 * extras. The base activity drives it through getLayoutRes, createViewModel and getVariableId.
 * initTitleBar sets up a title bar with a right image and then hands the binding to the view
 * model. Tapping that image opens BikeCyclingStatisticsActivity with the view model's current
 * code16.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityTripInfoBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeTripInfoVM;

import titlebar.TitleBarViewModel;

import util.ActivityHelper;

public class BikeTripInfoActivity extends BaseCustomMVVMActivity<ActivityTripInfoBinding, BikeTripInfoVM> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_trip_info;
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    public void initView() {
        ActivityHelper.setup(this);
    }

    @Override
    public void initTitleBar() {
        TitleBarViewModel viewModel = new TitleBarViewModel(this);
        viewModel.title.set("骑行记录");
        viewModel.showRightImage.set(true);
        viewModel.rightImageRes.set(R.drawable.bike_ride_img);
        viewModel.setRightImageViewClickListener(this::onRightImageClick);
        binding.titleBar.setViewModel(viewModel);// ← 传入 ViewModel
        this.viewModel.setActivityTripInfoBinding(binding);
    }

    @Override
    public int getVariableId() {
        return 12;
    }

    @Override
    public BikeTripInfoVM createViewModel() {
        // getStringExtra returns null for a missing key, so code16 and jsonUrl may reach the view
        // model as null; the overdue flag defaults to false.
        String code16 = getIntent().getStringExtra("code16");
        String jsonUrl = getIntent().getStringExtra("bike_url");
        boolean carOverdue = getIntent().getBooleanExtra("carServiceOverdue", false);
        return new BikeTripInfoVM(this, code16, jsonUrl, carOverdue);
    }

    public final void onRightImageClick(View v) {
        ThreadUtils.runOnUiThread(this::openStatistics);
    }

    public final void openStatistics() {
        Intent intent = new Intent(this, BikeCyclingStatisticsActivity.class);
        // Forwards the view model's code16 under the same "code16" key this screen was started
        // with.
        intent.putExtra("code16", viewModel.code16.get());
        ActivityUtils.startActivity(intent);
    }
}
