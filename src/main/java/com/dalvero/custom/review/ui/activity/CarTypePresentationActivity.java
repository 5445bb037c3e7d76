/*
 * Screen that introduces a car model. The view model is built from the "imageUrl" extra. initView
 * sets a transparent status bar and a white toolbar titled with the screen name. All display logic
 * beyond the toolbar lives in CarTypePresentationVM.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityCarTypePresentationBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.CarTypePresentationVM;

public class CarTypePresentationActivity extends BaseCustomMVVMActivity<ActivityCarTypePresentationBinding, CarTypePresentationVM> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_car_type_presentation;
    }

    @Override
    public int getViewModelId() {
        return 21;
    }

    @Override
    public CarTypePresentationVM getViewModel() {
        // The view model gets the image URL straight from the intent, which is null when the extra
        // is missing.
        return new CarTypePresentationVM(this,getIntent().getStringExtra("imageUrl"));
    }

    @Override
    public void initView() {
        // Base setup runs before the status bar and toolbar are styled.
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("车型介绍");
        binding.toolbar.setActivityToolbarWhiteStyle(style);
    }
}
