/*
 * Ride statistics screen: it sets the title bar text, builds BikeCyclingStatisticsVM from the
 * intent's "code16" vehicle code, and passes the page binding to the view model.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsBinding;
import com.dalvero.custom.review.base.activity.BaseMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeCyclingStatisticsVM;

import widget.TitleBarViewModel;

import utils.ActivityHelper;

public class BikeCyclingStatisticsActivity extends BaseMVVMActivity<ActivityBikeCyclingStatisticsBinding, BikeCyclingStatisticsVM> {

    @Override
    public int getLayoutRes() {
        return 2131558461;
    }

    @Override
    public int getVariableId() {
        return 5;
    }

    @Override
    public void initView() {
        super.initView();
        ActivityHelper.initActivity(this);
        TitleBarViewModel viewModel = new TitleBarViewModel(this);
        viewModel.title.set("骑行统计");
        binding.titleBar.setViewModel(viewModel);
        // The view model receives the whole page binding directly, in addition to the bound
        // variable.
        this.viewModel.setActivityBikeCyclingStatisticsBinding(binding);
    }

    @Override
    public BikeCyclingStatisticsVM createViewModel() {
        // A missing "code16" extra reaches the view model as null.
        return new BikeCyclingStatisticsVM(this, getIntent().getStringExtra("code16"));
    }
}
