/*
 * Main experience-mode bike screen. A slide toggle drives bike power: opening the slider calls
 * setBikePower only when power is off, and closing it only when power is on, so the call is made
 * only when the slider and power state disagree. For slider type 1, the slider's position also
 * widens a background view. A connection label and a MotionLayout transition are first set from
 * whether the Bluetooth adapter is enabled. They are then kept current by a broadcast receiver
 * registered in initView and unregistered in onDestroy.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.clj.fastble.BleManager;
import net.sytaren.engine.map.R;
import com.dalvero.custom.databinding.ActivityExperienceBikeBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.dalvero.custom.review.widget.common.SpaceItemDecoration;

public class ExperienceBikeActivity extends BaseCustomMVVMActivity<ActivityExperienceBikeBinding, ExperienceBikeVM> {
    @Override
    public ExperienceBikeVM getViewModel() {
        return new ExperienceBikeVM(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_bike;
    }

    @Override
    public int getViewModelId() {
        return 33;
    }
    /**
     * Created and registered in initView and unregistered in onDestroy; those two calls must stay
     * paired.
     */
    public BleStatusReceiver bleStatusReceiver;
    public int height = 0;
    /**
     * 0 means the background's base width has not been captured yet.
     */
    public int slideWidth = 0;
    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);
        binding.slideToggleView.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {

            @Override
            public void onSlideClose(SlideToggleView slideToggleView) {
                // Example: power true and the slider closes, so setBikePower is called; power
                // already false, so nothing is sent.
                if (viewModel.power.get()) {
                    viewModel.setBikePower();
                }
            }

            @Override
            public void onSlideOpen(SlideToggleView slideToggleView) {
                Log.e("power_tag", "onSlideOpen:"+ viewModel.power.get());
                 if (!viewModel.power.get()) {
                     viewModel.setBikePower();
                 }
            }

            @Override
            public void onBlockPositionChanged(SlideToggleView slideToggleView, int w, int h, int maxPadding) {
                // For slider type 1 the background grows with the block position
                if (binding.slideToggleView.getStv_type() == 1) {
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) binding.tvBg.getLayoutParams();
                    // The base width is cached on the first callback, so each new width is base
                    // plus w and not grown width plus w. With a base of 120 px, w 40 gives 160,
                    // and a later w 60 gives 180, not 220.
                    if (slideWidth == 0) {
                        slideWidth = binding.tvBg.getMeasuredWidth();
                    }
                    layoutParams.width = slideWidth + w;
                    binding.tvBg.setLayoutParams(layoutParams);
                }
            }
        });
        binding.ivExitExperience.setOnClickListener(v -> {
            finish();
        });
        viewModel.setSlideToggleView(binding.slideToggleView);
        // 5 dp is converted to pixels for the spacing between function items.
        binding.rvFunction.addItemDecoration(new SpaceItemDecoration(ConvertUtils.dp2px(5)));
        // The starting label reflects only whether the Bluetooth adapter is on; afterwards
        // BleStatusReceiver updates it from state broadcasts.
        if (BleManager.getInstance().isBlueEnable()) {
            viewModel.bleConnectStatusText.set("蓝牙已连接");
            // A binding field is null when its view is absent from the layout variant in use,
            // which is why each mlConnect use is checked.
            if (binding.mlConnect != null) {
                binding.mlConnect.transitionToEnd();
            }
        }else {
            viewModel.bleConnectStatusText.set("蓝牙未连接");
            if (binding.mlConnect != null) {
                binding.mlConnect.transitionToStart();
            }
        }
        bleStatusReceiver = new BleStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 34 the receiver is registered as not exported, so other apps cannot send to it
        // while system broadcasts still arrive; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(bleStatusReceiver, filter,  RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(bleStatusReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(bleStatusReceiver);
        super.onDestroy();
    }

    public class BleStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null)
                return;
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The default 0 matches neither case, so a broadcast without the state extra
                // changes nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Intermediate states such as turning on or turning off match no case and leave
                // the label and transition as they are.
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        viewModel.bleConnectStatusText.set("蓝牙已连接");
                        if (binding.mlConnect != null) {
                            binding.mlConnect.transitionToEnd();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        viewModel.bleConnectStatusText.set("蓝牙未连接");
                        if (binding.mlConnect != null) {
                            binding.mlConnect.transitionToStart();
                        }
                        break;

                }
            }
        }
    }
}
