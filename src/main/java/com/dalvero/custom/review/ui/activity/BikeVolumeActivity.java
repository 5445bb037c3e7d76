/*
 * Screen that adjusts a bike's volume with a slider and saves it through a network request. The
 * starting value comes from the "volume" extra, along with "mode" and "code16". Releasing the
 * slider sends the new value with function type 1. On success an EventBus message with code 100023
 * is posted; on failure a toast is shown and the slider returns to the starting value.
 */
package com.dalvero.custom.review.ui.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeVolumeBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.eventbus.EventBusMsg;
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class BikeVolumeActivity extends BaseBindingActivity<ActivityBikeVolumeBinding> {


    /**
     * Bike code sent with every save request; taken from the "code16" extra.
     */
    public String mCode16;
    /**
     * Value read from the intent in initView; failure handling resets the slider to it.
     */
    public int volume = 0;
    public String mode = "";
    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_volume;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("音量调节");
        binding.toolbar.setActivityToolbarWhiteStyle(style);
        // Defaults to 100 when the extra is absent.
        volume= getIntent().getIntExtra("volume",100);
        mode = getIntent().getStringExtra("mode");
        mCode16 = getIntent().getStringExtra("code16");

        binding.slider.setProgress(volume);
        Log.e("TAG",binding.slider.getProgress()+"---" + volume );

        // Only onStopTrackingTouch sends a request, so one drag produces a single save when the
        // finger lifts, not one per step.
        binding.slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("tag",seekBar.getProgress() +"---");
                updateModelSettingValue(seekBar.getProgress(),mode,1);


            }
        });

    }

    private void updateModelSettingValue(int value, String bikeMode,int funcType) {
        // The loading view opened here is closed in onFinish below.
        showLoading("正在保存设置...");
        ModeSettingModel.getInstance().functionSetting(mCode16, value,bikeMode,funcType, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // Other screens learn about the saved setting through this event; the slider
                // already shows the new value, so nothing changes here.
                EventBus.getDefault().post(new EventBusMsg(100023, ""));
            }
            @Override
            public void onFalse(MyResultException resultException) {
                PopCenterUtils.INSTANCE.showToastPop(BikeVolumeActivity.this, "设置音量失败，请重试", 500L);
                // volume is set only in initView, so the slider returns to the value the screen
                // was opened with.
                binding.slider.setProgress(volume);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

}
