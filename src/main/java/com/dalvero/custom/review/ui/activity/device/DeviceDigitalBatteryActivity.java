/*
 * Shows charging data for the charger held in BleConstant.chargerBleDevice. A refresh queues a
 * Bluetooth read only when the charger's connect status is 3. The reply comes back as an EventBus
 * MsgEvent of type 2004, and onMessageEvent ends the refresh, re-enables the refresh button and
 * hands the hex payload to handleBatteryData. That method trims fixed framing, checks that the
 * payload decodes to 44 bytes, and fills in temperatures, charge level, remaining time and a
 * further value, or dashes when the charging byte is not positive.
 */
package com.dalvero.custom.review.ui.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityDeviceDigitalBatteryBinding;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.ui.activity.bike.BatteryHealthReportActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.newversion.utils.common.MyNumberUtils;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.ui.activity.ChargerChargeHistoryActivity;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.newversion.utils.common.MyTimeUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数字化电池信息
 */
public class DeviceDigitalBatteryActivity extends BaseCustomBindingActivity<ActivityDeviceDigitalBatteryBinding> {

    /**
     * Set from payload byte 25 on each valid reply. It is true when that byte is positive.
     */
    public boolean isCharging = false;//是否充电中

    @Override
    public void initView() {
        super.initView();
        // Registration happens before the early return below, so the unregister call in onDestroy
        // always has a matching registration.
        registerEventBus();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);
        ActivityToolbarBikeStyle activityToolbarBikeStyle = new ActivityToolbarBikeStyle(this);
        activityToolbarBikeStyle.title.set("电池信息");

        binding.toolbar.setActivityToolbarBikeStyle(activityToolbarBikeStyle);
        // With no charger device, the method returns before the refresh and click listeners are
        // attached and before autoRefresh, so the page keeps its layout defaults.
        if (BleConstant.chargerBleDevice == null) {
            return;
        }
        if (!TextUtils.isEmpty(BleConstant.chargerBleDevice.getChargerid())) {
            binding.tvChargerid.setText("充电器编码:" + BleConstant.chargerBleDevice.getChargerid());
        }
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> queryChargerConnectInfo());
        binding.smartRefreshLayout.autoRefresh();
        binding.clRefresh.setOnClickListener(view -> queryChargerConnectInfo());
        binding.llHistory.setOnClickListener(view -> ActivityUtils.startActivity(ChargerChargeHistoryActivity.class));
        binding.llHealth.setOnClickListener(view -> {
            Intent intent = new Intent(DeviceDigitalBatteryActivity.this, BatteryHealthReportActivity.class);
            intent.putExtra("code16", getIntent().getStringExtra("code16"));
            intent.putExtra("url", getIntent().getStringExtra("url"));
            ActivityUtils.startActivity(intent);
        });
        binding.tvUseGuide.setOnClickListener(view -> {
            Intent intent = new Intent(DeviceDigitalBatteryActivity.this, WebViewActivity.class);
            intent.putExtra("URL", UrlConstant.URL_DIGITAL_BATTERY_USE_GUIDE);
            intent.putExtra("title", "数字化电池使用指南");
            ActivityUtils.startActivity(intent);
        });
    }

    /**
     * Disables the refresh button for the length of a request. When a read is queued, the button
     * and the pull-to-refresh spinner are only released in onMessageEvent. In every other branch
     * they are released here straight away.
     */
    public void queryChargerConnectInfo() {
        binding.clRefresh.setEnabled(false);
        if (BleConstant.chargerBleDevice == null) {
            binding.smartRefreshLayout.finishRefresh();
            binding.clRefresh.setEnabled(true);
            return;
        }
        // Only connect status 3 is treated as connected and triggers a read. Any other status
        // clears the charging icon without touching the rest of the displayed data.
        if (BleConstant.chargerBleDevice.getConnectStatus() == 3) {
            binding.tvBindCharger.setText("充电器已连接");
            BleConstant.chargerBleDevice.addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_DIGITAL, BleQueueOrderTypeEnum.READ);
        } else {
            binding.tvBindCharger.setText("充电器未连接");
            binding.ivCharging.setVisibility(View.INVISIBLE);
            binding.smartRefreshLayout.finishRefresh();
            binding.clRefresh.setEnabled(true);
        }
    }


    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        // Only events of type 2004 carry charger data. Any other type leaves the spinner and
        // button unchanged.
        if (event.getType() != 2004) {
            return;
        }
        binding.smartRefreshLayout.finishRefresh();
        binding.clRefresh.setEnabled(true);

        /**
         * 处理设备端数据
         */
        handleBatteryData(event.getMsg());
    }


    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void handleBatteryData(String msg) {
        Log.e("handleBatteryData", "data:" + msg);
        // Removes 12 characters from the front and 4 from the end of the message, then a further
        // 10 from the front and 4 from the end. What is left is the hex payload that every offset
        // below indexes into.
        String originData = msg.substring(12, msg.length() - 4);
        String subEncrypt = originData.substring(10, originData.length() - 4);
        Log.e("handleBatteryData", "subEncrypt:" + subEncrypt);
        byte[] bytes = ParseSystemUtils.parseHexStr2Byte(subEncrypt);
        // Payloads that do not decode to exactly 44 bytes are dropped with no change to the UI,
        // but the refresh state has already been reset by the caller.
        if (bytes.length != 44) {
            return;
        }
        isCharging = bytes[25] > 0;
        if (isCharging) {
            binding.ivCharging.setVisibility(View.VISIBLE);
            // Each temperature is a 4-hex-digit field read as 0 to 65535. The display value is raw
            // * 0.1 - 50, so raw 0x02BC = 700 shows as "20". A raw probe reading of 0 is shown as
            // "0" with a toast instead of being converted.
            double temperature = Integer.parseInt(subEncrypt.substring(36, 40), 16);
            double temperatureCharger = Integer.parseInt(subEncrypt.substring(32, 36), 16);
            binding.tvChargerTemperature.setText(MyNumberUtils.INSTANCE.double2String("#.#", temperatureCharger * 0.1 - 50));
            if (temperature == 0) {
                binding.tvTemperature.setText("0");
                ToastUtils.showShort("温度探头未连接");
            } else {
                binding.tvTemperature.setText(MyNumberUtils.INSTANCE.double2String("#.#", temperature * 0.1 - 50));
            }
            // The charge percentage comes straight from the last payload byte. It is capped at 100
            // further down.
            double electricity = bytes[43];
            int timeLeft = Integer.parseInt(subEncrypt.substring(80, 84), 16);
            // Status value 0x01 subtracts 4500 from the remaining time, floored at 0: raw 6000
            // becomes 1500, and raw 3000 becomes 0, which shows "充电已完成". Value 0x11 forces 0
            // remaining time and 100%.
            switch (bytes[25]) {
                case 0x01: {
                    timeLeft = (timeLeft - 4500) > 0 ? timeLeft - 4500 : 0;
                    break;
                }
                case 0x11: {
                    timeLeft = 0;
                    electricity = 100;
                    break;
                }
            }
            if (electricity > 100) {
                electricity = 100;
                binding.tvElectricNum.setText("100%");
            } else {
                binding.tvElectricNum.setText((int) electricity + "%");
            }
            if (timeLeft != 0) {
                binding.tvLeftChargerTime.setText("预计" + MyTimeUtils.getDuringTimeUnit(timeLeft) + "充满");
            } else {
                binding.tvLeftChargerTime.setText("充电已完成");
            }
            binding.arcProgress.setProgress((int) electricity);
            // The 4-hex-digit field at characters 52–55 is divided by 1000 and shown to one
            // decimal place, so raw 3700 displays as "3.7".
            binding.tvTime.setText(MyNumberUtils.INSTANCE.double2String("#.#", (Integer.parseInt(subEncrypt.substring(52, 56), 16) / 1000.0)));
            binding.tvUpdateTime.setText("最近更新于 " + TimeUtils.getNowString());
        } else {
            // A charging byte of zero or below resets every reading to a placeholder, so values
            // from an earlier charging reply do not stay on screen.
            binding.ivCharging.setVisibility(View.INVISIBLE);
            binding.tvTemperature.setText("--");
            binding.tvChargerTemperature.setText("--");
            binding.tvElectricNum.setText("--%");
            binding.arcProgress.setProgress(0);
            binding.tvTime.setText("--");
            binding.tvLeftChargerTime.setText("");
            binding.tvUpdateTime.setText("最近更新于 --");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_device_digital_battery;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity stops receiving
        // MsgEvents.
        unregisterEventBus();
    }
}
