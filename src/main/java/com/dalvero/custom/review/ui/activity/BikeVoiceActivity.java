/*
 * Screen that turns a bike's voice prompts on or off over Bluetooth. The view model is built from
 * the "code16", "settingValue" (0 when absent) and "bikeMode" extras. initView gives it the switch
 * and then attaches a click listener. That listener reads the switch's checked state, shows a
 * progress dialog through the view model and sends the matching open or close command through
 * BleCommonManager.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeVoiceBinding;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.BikeVoiceVM;

public class BikeVoiceActivity extends BaseCustomMVVMActivity<ActivityBikeVoiceBinding, BikeVoiceVM> {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_voice;
    }

    @Override
    public int getViewModelId() {
        return 51;
    }

    @Override
    public BikeVoiceVM getViewModel() {
        // A new view model is created on each call; missing string extras arrive as null.
        return new BikeVoiceVM(this,
                    getIntent().getStringExtra("code16"),
                    getIntent().getIntExtra("settingValue",0),
                    getIntent().getStringExtra("bikeMode"));
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("语音设置");
        binding.toolbar.setActivityToolbarWhiteStyle(style);
        // The switch is handed to the view model before the click listener is attached.
        viewModel.setSc_voice(binding.scVoice);
        binding.scVoice.setOnClickListener(view -> {
            // Checked sends the open command and unchecked sends the close command, each with its
            // own progress text.
            if (binding.scVoice.isChecked()) {
                viewModel.showBleDialog("开启语音中...");
                BleCommonManager.openVoice();
            } else {
                viewModel.showBleDialog("关闭语音中...");
                BleCommonManager.closeVoice();
            }
        });
    }
}
