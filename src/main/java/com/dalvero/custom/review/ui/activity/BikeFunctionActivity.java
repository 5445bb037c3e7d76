/*
 * Screen for a bike's function settings. The activity builds a BikeFunctionVM from the code16 and
 * bikeMode extras of its Intent and binds it to the layout under BR.bikeFunctionVM. initView only
 * sets the status bar and a white toolbar titled 功能设置.
 */
package com.dalvero.custom.review.ui.activity;

import android.util.Log;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeFunctionBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.BikeFunctionVM;

public class BikeFunctionActivity extends BaseCustomMVVMActivity<ActivityBikeFunctionBinding, BikeFunctionVM> {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_function;
    }

    @Override
    public int getViewModelId() {
        return BR.bikeFunctionVM;
    }

    @Override
    public BikeFunctionVM getViewModel() {
        // Either extra is null if the starting Intent did not put it, and the values go to the
        // view model unchanged.
        String code16 = getIntent().getStringExtra("code16");
        String bikeMode = getIntent().getStringExtra("bikeMode");
        return new BikeFunctionVM(this, code16, bikeMode);
    }

    @Override
    public void initView() {
        // Unlike the other screens here, initView does not call super.initView() first.
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("功能设置");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }
}
