/*
 * Main screen of a charging cabinet. It links the pull-to-refresh header to a message panel so
 * that dragging stretches the panel, and it adds 5dp spacing to the function list. It also hands
 * the door icon, battery-charge icon and open-door views to the view model, and the exit icon
 * finishes the screen.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChargingCabinetBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM;
import com.dalvero.custom.review.widget.common.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

/**
 * 充电柜主页界面
 */
public class ChargingCabinetActivity extends BaseCustomMVVMActivity<ActivityChargingCabinetBinding, ChargingCabinetVM> {

    /**
     * Resting height of clMessage, cached in pixels; 0 means it has not been measured yet.
     */
    public int height = 0;

    @Override
    public ChargingCabinetVM getViewModel() {
        return new ChargingCabinetVM(this);
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);

        binding.smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // A panel set to GONE is left untouched, so hiding it also turns off the stretch
                // effect.
                if (binding.clMessage.getVisibility() == View.GONE) {
                    return;
                }
                // At rest, clMessage1 is shown in place of the stretchable clMessage; while the
                // header is pulled, the two swap.
                if (offset == 0) {
                    binding.clMessage.setVisibility(View.INVISIBLE);
                    binding.clMessage1.setVisibility(View.VISIBLE);
                }else {
                    binding.clMessage.setVisibility(View.VISIBLE);
                    binding.clMessage1.setVisibility(View.INVISIBLE);
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.clMessage.getLayoutParams();

                // The height is measured only once, so each later move adds its offset to the
                // resting height rather than to an already stretched one.
                if (height == 0) {
                    height = binding.clMessage.getMeasuredHeight();
                }
                // With a measured height of 200 px and an offset of 60, the panel becomes 260 px;
                // an offset of 0 restores it to 200.
                layoutParams.height = height + offset;
                binding.clMessage.setLayoutParams(layoutParams);


            }
        });

        binding.rvFunction.addItemDecoration(new SpaceItemDecoration(ConvertUtils.dp2px(5f)));

        viewModel.setIv_open_door_icon(binding.ivOpenDoorIcon);
        viewModel.setIv_battery_charge(binding.ivBatteryCharge);
        viewModel.setMl_open_door(binding.mlOpenDoor);
        binding.ivExit.setOnClickListener(view -> {
            finish();
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_charging_cabinet;
    }

    @Override
    public int getViewModelId() {
        return BR.chargingCabinetVM;
    }
}
