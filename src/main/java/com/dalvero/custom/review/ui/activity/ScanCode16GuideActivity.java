/*
 * Shows a guide image before the user scans the vehicle code, with Glide loading that image from a
 * remote URL. The scan button opens BikeScanCode16Activity and finishes this screen, so pressing
 * back in the scanner does not return to the guide.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityScanCode16GuideBinding;
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

/**
 * 扫描车辆码 指引界面
 */
public class ScanCode16GuideActivity extends BaseBindingActivity<ActivityScanCode16GuideBinding> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_scan_code16_guide;
    }

    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        // An empty title leaves the white toolbar blank and lets the image carry the guide.
        activityToolbarWhiteStyle.title.set("");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);

        // Glide is tied to the ImageView, so the load is dropped when that view's lifecycle ends.
        Glide.with(binding.ivImage)
                .load("https://image.vendor.example/custom/BikeImage/Guide/code16.png")
                .into(binding.ivImage);


        binding.btnScan.setOnClickListener(v -> {
            // Starting the scanner before finish keeps the user in the flow and removes the guide
            // from the back stack.
            startActivity(new Intent(this, BikeScanCode16Activity.class));
            finish();
        });
    }

}
