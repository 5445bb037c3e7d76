/*
 * Shows the live state of one battery in a pull-to-refresh screen. The battery is identified by
 * the "code16" intent extra. Every refresh ends in loadBatteryInfo, whether it comes from a pull,
 * the reload button or the automatic refresh in initView. loadBatteryInfo fetches the data, fills
 * the text views, progress bar and charge-time row, then stops the spinner. The history button
 * passes the same code on to ChargerSOEHistoryPortActivity.
 */
package com.dalvero.custom.review.ui.activity.port;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityDigitalBatterySoePortBinding;
import com.dalvero.custom.review.bean.SoeBatteryInfoPortBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import k5.BatteryApi;

import q5.TitleBarViewModel;

import x5.ActivityHelper;
import x5.TimeFormatter;

import x6.RefreshEvent;

public class DigitalBatterySOEPortActivity extends BaseCustomBindingActivity<ActivityDigitalBatterySoePortBinding> {

    /**
     * Battery code taken from the intent in initView, or null if the extra is absent; both the
     * info request and the history screen send it.
     */
    private String soeCode;


    private void openSoeHistory(View view) {
        Intent intent = new Intent(this, ChargerSOEHistoryPortActivity.class);
        intent.putExtra("code16", soeCode);
        ActivityUtils.startActivity(intent);
    }



    private void loadBatteryInfo() {
        BatteryApi.getInstance().getBatteryInfo(soeCode, new StandardBaseObserver() {
            @Override
            public void onFinish() {
                // Ends the refresh animation that autoRefresh or a pull started, so the layout is
                // ready for the next pull.
                binding.refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // A null payload changes nothing, so the values from the previous load stay on
                // screen.
                if (result.getData() != null) {
                    SoeBatteryInfoPortBean infoPortBean = (SoeBatteryInfoPortBean) result.getData();
                    binding.tvBattery.setText(infoPortBean.getBattery());
                    binding.tvBatteryTime.setText(infoPortBean.getBatteryTimestamp());
                    binding.tvCapacity.setText(infoPortBean.getCapacity());
                    binding.tvTemperature.setText(infoPortBean.getBatterytemperature());
                    // The battery text doubles as the progress value; text that is not a whole
                    // number, for example "85.5", throws and the bar falls back to 0.
                    try {
                        int i = Integer.parseInt(infoPortBean.getBattery());
                        binding.progressBattery.setProgress(i);
                    } catch (NumberFormatException e) {
                        binding.progressBattery.setProgress(0.0F);
                    }
                    // Charge status 0 or 3 hides the remaining-charge row; INVISIBLE rather than
                    // GONE keeps its space so the layout does not shift. Any other status shows
                    // the remaining time through TimeFormatter.
                    if (infoPortBean.getChargeStatus() == 0 || infoPortBean.getChargeStatus() ==3) {
                        binding.layoutChargeTime.setVisibility(View.INVISIBLE);
                    } else {
                        binding.tvChargeTime.setText("预计" + TimeFormatter.format(infoPortBean.getRemainingchargetime()) + "充满");
                        binding.layoutChargeTime.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void onRefresh(RefreshEvent refreshEvent) {
        loadBatteryInfo();
    }

    private void onReloadClick(View view) {
        loadBatteryInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        // Must be read before autoRefresh below, because the refresh runs loadBatteryInfo, which
        // sends this code.
        soeCode = getIntent().getStringExtra("code16");
        ActivityHelper.fitStatusBar(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("电池信息");
        binding.titleBar.setViewModel(titleBarViewModel);

        // The listener ignores the event and reloads, so autoRefresh and a manual pull both end in
        // loadBatteryInfo.
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.autoRefresh();
        binding.btnReload.setOnClickListener(this::onReloadClick);
        binding.btnHistory.setOnClickListener(this::openSoeHistory);
        binding.btnComingSoon.setOnClickListener(v -> ToastUtils.showShort("功能暂未开放"));
        binding.refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_digital_battery_soe_port;
    }
}
