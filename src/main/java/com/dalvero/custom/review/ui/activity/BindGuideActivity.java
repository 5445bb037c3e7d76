/*
 * Guide shown before binding a bike: it loads a power-on picture and routes to one of three
 * binding screens. The type extra, read once in initView, picks the target when Next is tapped.
 * The guide then marks itself as shown in the user session and finishes, so going back does not
 * return to it. A help link opens a web page in WebViewActivity.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import session.UserSession;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBindGuideBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

public class BindGuideActivity extends BaseCustomBindingActivity<ActivityBindGuideBinding> {

    /**
     * Routing choice read from the type extra: 0 opens BLE search, 1 opens code16 scanning and 2
     * opens frame number entry.
     */
    private int type = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bind_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setupTitleBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("");
        type = getIntent().getIntExtra("type", 0);
        binding.titleBar.setTitleViewModel(titleBarViewModel);
        Glide.with(binding.ivPowerOn).load("https://images.example/custom/BikeImage/Guide/poweron.png").into(binding.ivPowerOn);
        binding.btnNext.setOnClickListener(view -> {
            UserSession.setGuideShown(true);
            // Any other type starts nothing, but the shown flag is still saved and the guide still
            // closes.
            switch (type) {
                case 0:
                    ActivityUtils.startActivity(BikeBleSearchActivity.class);
                    break;
                case 1:
                    ActivityUtils.startActivity(HmsScanCode16Activity.class);
                    break;
                case 2:
                    ActivityUtils.startActivity(BikeFrameNumActivity.class);
                    break;
                default:
                    break;
            }
            finish();
        });

        binding.tvHelp.setOnClickListener(this::showHelp);
    }

    private void showHelp(View view) {
        Intent intent = new Intent(BindGuideActivity.this, WebViewActivity.class);
        // The page address is passed under the extra key URL.
        intent.putExtra("URL", "https://help.example/help/index2.html");
        ActivityUtils.startActivity(intent);
    }
}
